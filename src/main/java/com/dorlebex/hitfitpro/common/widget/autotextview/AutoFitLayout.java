/*
 * A FrameLayout that gives each added child its own AutoFitHelper. Each helper is configured from
 * the layout's own AutoFitTextView attributes: the enable flag, minimum size and precision.
 * Helpers are kept in a WeakHashMap keyed by the child.
 */
package com.dorlebex.hitfitpro.common.widget.autotextview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dorlebex.hitfitpro.R;

import java.util.WeakHashMap;

public class AutoFitLayout extends FrameLayout {
    private WeakHashMap<View, AutoFitHelper> helpers;
    private boolean autoFitEnabled;
    private float minTextSize;
    private float precision;
    public AutoFitLayout(Context context) {
        super(context);
        helpers = new WeakHashMap<>();
        readAttributes(context, null, 0);
    }

    public AutoFitLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        helpers = new WeakHashMap<>();
        readAttributes(context, attrs, 0);
    }

    public AutoFitLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        helpers = new WeakHashMap<>();
        readAttributes(context, attrs, defStyleAttr);
    }

    private void readAttributes(Context context, final AttributeSet attrs, final int defStyle) {
        final float minTextSize, precision;
        final boolean sizeToFit;
        if (attrs != null) {
            final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AutoFitTextView, defStyle, 0);
            sizeToFit = a.getBoolean(2, true);
            // -1 marks an attribute as absent, so the helper keeps its default.
            minTextSize = a.getDimensionPixelSize(0, -1);
            precision = a.getFloat(1, -1);
            a.recycle();
        } else {
            sizeToFit = true;
            minTextSize = -1;
            precision = -1;
        }
        this.autoFitEnabled = sizeToFit;
        this.minTextSize = minTextSize;
        this.precision = precision;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);

        // Every child must be a TextView; any other view fails this cast.
        final TextView textView = (TextView)child;
        // create without attributes enables fitting, and the layout's flag can then switch it off.
        final AutoFitHelper helper = AutoFitHelper.create(textView).setEnabled(autoFitEnabled);

        // Only values read from attributes override the helper defaults.
        if (precision > 0) {
            helper.setPrecision(precision);
        }

        if (minTextSize > 0) {
            helper.setMinTextSize(TypedValue.COMPLEX_UNIT_PX, minTextSize);
        }

        helpers.put(textView, helper);
    }
}
