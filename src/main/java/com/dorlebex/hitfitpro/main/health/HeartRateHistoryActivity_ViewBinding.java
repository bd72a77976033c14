/*
 * Wires HeartRateHistoryActivity to its layout: the constructor finds each required view by id in
 * source, casts it and stores it in the activity's package-visible fields, and gives the back icon
 * a click listener that calls onViewClicked. unbind clears those fields and the listener, and a
 * second call throws.
 */
package com.dorlebex.hitfitpro.main.health;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;

public class HeartRateHistoryActivity_ViewBinding implements Unbinder
{
    private HeartRateHistoryActivity target;

    /**
     * Kept so unbind can detach the click listener.
     */
    private View ivBackView;

    @UiThread
    public HeartRateHistoryActivity_ViewBinding(final HeartRateHistoryActivity target, View source)
    {
        this.target = target;

        View view;
        // A missing view fails with an exception whose message uses the field and method
        // description given here.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        ivBackView = view;
        // DebouncingOnClickListener collapses rapid repeated taps into a single call.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.onViewClicked();
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", NormalTextView.class);
        target.tvSetup = Utils.findRequiredViewAsType(source, R.id.tv_setup, "field 'tvSetup'", NormalTextView.class);
        target.layoutTitle = Utils.findRequiredViewAsType(source, R.id.layout_title, "field 'layoutTitle'", RelativeLayout.class);
        target.heartRateList = Utils.findRequiredViewAsType(source, R.id.heart_rate_list, "field 'heartRateList'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        HeartRateHistoryActivity target = this.target;
        if (target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared first so any later unbind reaches the exception above.
        this.target = null;

        target.ivBack = null;
        target.tvTitle = null;
        target.tvSetup = null;
        target.layoutTitle = null;
        target.heartRateList = null;

        ivBackView.setOnClickListener(null);
        ivBackView = null;
    }
}
