/*
 * Sets the system sans-serif-black family on a text view in every constructor, without reading any
 * asset.
 */
package com.dorlebex.hitfitpro.common.widget.normal;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * Text view in the heavy weight of the PF family.
 * The app ships no PF font file, so the system sans-serif at that weight stands in.
 */
public class NormalTextViewPFHeavy extends AppCompatTextView {
    public NormalTextViewPFHeavy(Context context) {
        super(context);
        // Typeface.create with a family name returns a system face, and it falls back to a default
        // face rather than failing when the device lacks that family.
        this.setTypeface(Typeface.create("sans-serif-black", Typeface.NORMAL));
    }

    public NormalTextViewPFHeavy(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.setTypeface(Typeface.create("sans-serif-black", Typeface.NORMAL));
    }

    public NormalTextViewPFHeavy(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setTypeface(Typeface.create("sans-serif-black", Typeface.NORMAL));
    }
}
