/*
 * Adds nothing to View beyond the three standard constructors, which forward their arguments
 * unchanged. It defines no drawing, sizing or fields, so on screen it behaves as a plain View.
 */
package com.dorlebex.hitfitpro.main.sportdetail.ui;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

public class AltitudeLineView extends View {
    public AltitudeLineView(Context context) {
        super(context);
    }

    public AltitudeLineView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AltitudeLineView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
