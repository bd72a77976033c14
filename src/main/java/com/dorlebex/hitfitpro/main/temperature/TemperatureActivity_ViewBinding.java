/*
 * Connects TemperatureActivity's annotated fields and click handler to the views of its layout.
 * The constructor finds each view by id in source, casts it to the field's type and stores it on
 * the target. The back, previous and next views also get a click listener that forwards to
 * onViewClicked. unbind undoes this by clearing the fields and detaching the listeners, and it
 * works only once.
 */
package com.dorlebex.hitfitpro.main.temperature;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextViewHal;

public class TemperatureActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind; null means the bindings are already cleared.
     */
    private TemperatureActivity target;

    /**
     * The three clickable views are kept here so unbind can detach their listeners even after the
     * target's fields are set to null.
     */
    private View ivBackView;
    private View btnPreView;
    private View btnNextView;

    @UiThread
    public TemperatureActivity_ViewBinding(final TemperatureActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing from source; the description string names
        // the field and method in that error.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        ivBackView = view;
        // DebouncingOnClickListener drops rapid repeat clicks before passing a click on to
        // doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", NormalTextView.class);
        target.tvSetup = Utils.findRequiredViewAsType(source, R.id.tv_setup, "field 'tvSetup'", NormalTextView.class);
        target.layoutTitle = Utils.findRequiredViewAsType(source, R.id.layout_title, "field 'layoutTitle'", RelativeLayout.class);
        target.dailyTemperatureView = Utils.findRequiredViewAsType(source, R.id.daily_temperature_view, "field 'dailyTemperatureView'", TemperatureChart.class);
        target.tvLowestTemp = Utils.findRequiredViewAsType(source, R.id.tv_lowest_temp, "field 'tvLowestTemp'", NormalTextViewHal.class);
        target.tvHighestTemp = Utils.findRequiredViewAsType(source, R.id.tv_highest_temp, "field 'tvHighestTemp'", NormalTextViewHal.class);
        target.tempList = Utils.findRequiredViewAsType(source, R.id.temp_list, "field 'tempList'", ListView.class);
        view = Utils.findRequiredView(source, R.id.btn_pre, "field 'btnPre' and method 'onViewClicked'");
        target.btnPre = Utils.castView(view, R.id.btn_pre, "field 'btnPre'", ImageView.class);
        btnPreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onViewClicked'");
        target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", ImageView.class);
        btnNextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.tvTemperatureTime = Utils.findRequiredViewAsType(source, R.id.tv_temperature_time, "field 'tvTemperatureTime'", TextView.class);
        target.tvAbnormalTitle = Utils.findRequiredViewAsType(source, R.id.tv_abnormal_title, "field 'tvAbnormalTitle'", NormalTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TemperatureActivity target = this.target;
        // A second unbind call throws instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBack = null;
        target.tvTitle = null;
        target.tvSetup = null;
        target.layoutTitle = null;
        target.dailyTemperatureView = null;
        target.tvLowestTemp = null;
        target.tvHighestTemp = null;
        target.tempList = null;
        target.btnPre = null;
        target.btnNext = null;
        target.tvTemperatureTime = null;
        target.tvAbnormalTitle = null;

        // Removing the listeners stops the views from referencing the activity through the
        // anonymous classes.
        ivBackView.setOnClickListener(null);
        ivBackView = null;
        btnPreView.setOnClickListener(null);
        btnPreView = null;
        btnNextView.setOnClickListener(null);
        btnNextView = null;
    }
}
