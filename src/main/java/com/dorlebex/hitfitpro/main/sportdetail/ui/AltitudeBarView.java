/*
 * A View subclass with only the three standard constructors, each passing straight to View. It
 * adds no drawing, measuring or state, so it renders as a plain View.
 */
package com.dorlebex.hitfitpro.main.sportdetail.ui;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

public class AltitudeBarView extends View {
    public AltitudeBarView(Context context) {
        super(context);
    }

    public AltitudeBarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AltitudeBarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
