/*
 * Gives a text view the bundled condensed bold face in whichever constructor builds it, from a
 * layout or from code.
 */
package com.dorlebex.hitfitpro.common.widget.normal;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * Text view in Halvett Ultra Compressed Bold (the figures font), in all three constructors.
 */
public class NormalTextViewHal extends AppCompatTextView {
    public NormalTextViewHal(Context context) {
        super(context);
        // The typeface is read from assets for each view; a missing font file makes
        // createFromAsset throw while the view is being built.
        this.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/HalvettUltraCompressed-Bold.ttf"));
    }

    public NormalTextViewHal(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/HalvettUltraCompressed-Bold.ttf"));
    }

    public NormalTextViewHal(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/HalvettUltraCompressed-Bold.ttf"));
    }
}
