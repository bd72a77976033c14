/*
 * A custom View with the three standard View constructors, each passing straight to the
 * superclass; it adds no fields, measuring or drawing, so it behaves as a plain View.
 */
package com.dorlebex.hitfitpro.main.sportdetail.ui;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

public class StrideLineView extends View {

    public StrideLineView(Context context) {
        super(context);
    }

    public StrideLineView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public StrideLineView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    
}
