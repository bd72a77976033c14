/*
 * Rewrites both measure specs as EXACTLY before handing them to DrawerLayout, using the offered
 * size or, when none is offered, the display size.
 */
package com.dorlebex.hitfitpro.common.widget.normal;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.View;

/**
 * DrawerLayout that also works inside a parent that measures it loosely: DrawerLayout needs exact
 * measure specs, so wrap_content or unspecified sizes are turned into the size on offer (or the
 * screen size).
 */
public class NormalDrawerlayout extends DrawerLayout {
    public NormalDrawerlayout(Context context) {
        super(context);
    }

    public NormalDrawerlayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NormalDrawerlayout(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(exact(widthMeasureSpec, getResources().getDisplayMetrics().widthPixels),
                exact(heightMeasureSpec, getResources().getDisplayMetrics().heightPixels));
    }

    private static int exact(int measureSpec, int fallback) {
        // Only UNSPECIFIED uses the fallback, and AT_MOST keeps its bound. An AT_MOST 720 width
        // becomes EXACTLY 720, while an UNSPECIFIED height, as inside a scroll view, becomes the
        // display height in pixels.
        int size = View.MeasureSpec.getMode(measureSpec) == View.MeasureSpec.UNSPECIFIED
                ? fallback : View.MeasureSpec.getSize(measureSpec);
        return View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY);
    }
}
