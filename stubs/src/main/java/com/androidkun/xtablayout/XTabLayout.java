// Stand-in for the XTabLayout library (com.androidkun.xtablayout), which no registry serves here; own small replacement.
package com.androidkun.xtablayout;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;

/**
 * Stand-in of the XTabLayout library (com.androidkun.xtablayout, not served by any registry): a
 * tab strip bound to a ViewPager. The library extends the design TabLayout with styling options
 * the app does not use, so the support library's TabLayout does the work (setupWithViewPager,
 * getTabAt(i).select()).
 */
public class XTabLayout extends TabLayout {

    public XTabLayout(Context context) {
        super(context);
    }

    public XTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
