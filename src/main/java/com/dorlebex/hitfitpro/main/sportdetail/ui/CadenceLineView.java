/*
 * Consists only of the three View constructors delegating to super, with no drawing, measurement
 * or state of its own. Anything placed with it shows as an empty View.
 */
package com.dorlebex.hitfitpro.main.sportdetail.ui;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

public class CadenceLineView extends View {
    public CadenceLineView(Context context) {
        super(context);
    }

    public CadenceLineView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CadenceLineView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
