/*
 * Connects the activity's annotated fields and its back-button click to views found under a source
 * view, and undoes both on unbind. The constructor looks up each required view by id and casts it
 * into the matching field. Unbind nulls those fields and detaches the click listener, and it may
 * run only once.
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
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextViewHal;

public class DynamicHeartRateHistoryActivity_ViewBinding implements Unbinder {
  private DynamicHeartRateHistoryActivity target;

  private View backClickView;

  @UiThread
  public DynamicHeartRateHistoryActivity_ViewBinding(final DynamicHeartRateHistoryActivity target,
      View source) {
    this.target = target;

    View view;
    // The description names both the field and the click method, so a missing view reports both in
    // the failure.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    // Kept so unbind can detach the listener later.
    backClickView = view;
    // Debouncing stops rapid repeat taps from calling onViewClicked several times in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    // Each lookup fails if the id is missing or the view is not the given type; the string is used
    // in that failure message.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", NormalTextView.class);
    target.tvSetup = Utils.findRequiredViewAsType(source, R.id.tv_setup, "field 'tvSetup'", NormalTextView.class);
    target.layoutTitle = Utils.findRequiredViewAsType(source, R.id.layout_title, "field 'layoutTitle'", RelativeLayout.class);
    target.dynamicHeartRateLevelView = Utils.findRequiredViewAsType(source, R.id.dynamic_heart_rate_level_view, "field 'dynamicHeartRateLevelView'", HealthLevelView.class);
    target.dynamicHeartRateLevelText = Utils.findRequiredViewAsType(source, R.id.dynamic_heart_rate_level_text, "field 'dynamicHeartRateLevelText'", NormalTextView.class);
    target.dynamicHeartRateView = Utils.findRequiredViewAsType(source, R.id.dynamic_heart_rate_view, "field 'dynamicHeartRateView'", HealthHeartRateChart.class);
    target.tvLowestHeartRate = Utils.findRequiredViewAsType(source, R.id.tv_lowest_heart_rate, "field 'tvLowestHeartRate'", NormalTextViewHal.class);
    target.tvHighestHeartRate = Utils.findRequiredViewAsType(source, R.id.tv_highest_heart_rate, "field 'tvHighestHeartRate'", NormalTextViewHal.class);
    target.heartRateList = Utils.findRequiredViewAsType(source, R.id.heart_rate_list, "field 'heartRateList'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DynamicHeartRateHistoryActivity target = this.target;
    // Target is nulled on the first call, so a second unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references stops the activity from holding views after unbinding.
    target.ivBack = null;
    target.tvTitle = null;
    target.tvSetup = null;
    target.layoutTitle = null;
    target.dynamicHeartRateLevelView = null;
    target.dynamicHeartRateLevelText = null;
    target.dynamicHeartRateView = null;
    target.tvLowestHeartRate = null;
    target.tvHighestHeartRate = null;
    target.heartRateList = null;

    // The listener is removed before the reference is dropped, so the view can no longer call into
    // the activity.
    backClickView.setOnClickListener(null);
    backClickView = null;
  }
}
