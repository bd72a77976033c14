/*
 * Sets a bundled font asset on the edit field in every constructor, so fields from layouts and
 * from code share one look.
 */
package com.dorlebex.hitfitpro.common.widget.normal;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/**
 * Edit field in Montserrat Regular, like NormalTextView, in all three constructors.
 */
public class NormalEditText extends AppCompatEditText {
    public NormalEditText(Context context) {
        super(context);
        // Each field loads the asset again through createFromAsset, which throws if the font file
        // is absent from the assets.
        this.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Montserrat-Regular.otf"));
    }

    public NormalEditText(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Montserrat-Regular.otf"));
    }

    public NormalEditText(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Montserrat-Regular.otf"));
    }
}
