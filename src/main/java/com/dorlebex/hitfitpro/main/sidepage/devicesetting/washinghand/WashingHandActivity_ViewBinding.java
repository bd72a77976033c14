/*
 * Wires WashingHandActivity's views for ButterKnife. The constructor looks up each required view
 * in the source view, assigns it to the activity's fields, and routes clicks on the back icon, the
 * Save text and the two setting rows to onViewClicked. The clickable views are also kept here, so
 * unbind can detach their listeners and drop every reference. After that, a second unbind throws.
 */
package com.dorlebex.hitfitpro.main.sidepage.devicesetting.washinghand;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.widget.SwitchButton;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;

public class WashingHandActivity_ViewBinding implements Unbinder {
  private WashingHandActivity target;

  private View viewIvBack;
  private View viewTvSetup;
  private View viewTimeSetting;
  private View viewIntervals;

  @UiThread
  public WashingHandActivity_ViewBinding(final WashingHandActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from the source; the description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    viewIvBack = view;
    // DebouncingOnClickListener drops a click that follows another too quickly before forwarding
    // to the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", NormalTextView.class);
    view = Utils.findRequiredView(source, R.id.tv_setup, "field 'tvSetup' and method 'onViewClicked'");
    target.tvSetup = Utils.castView(view, R.id.tv_setup, "field 'tvSetup'", NormalTextView.class);
    viewTvSetup = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvDringWaterSetting = Utils.findRequiredViewAsType(source, R.id.tv_drinking_water_setting, "field 'tvDringWaterSetting'", NormalTextView.class);
    target.swbtnTurnDrinkingWater = Utils.findRequiredViewAsType(source, R.id.swbtn_turnDrinkingWater, "field 'swbtnTurnDrinkingWater'", SwitchButton.class);
    target.tvDringWaterIntervals = Utils.findRequiredViewAsType(source, R.id.tv_drinking_water_intervals, "field 'tvDringWaterIntervals'", NormalTextView.class);
    // The settings rows have no field in the activity; the view is kept here only so unbind can
    // remove its listener.
    view = Utils.findRequiredView(source, R.id.rlay_drinking_water_timesetting, "method 'onViewClicked'");
    viewTimeSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlay_drinking_water_intervals, "method 'onViewClicked'");
    viewIntervals = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WashingHandActivity target = this.target;
    // Clearing target first makes a repeated unbind fail at once instead of working on fields
    // already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.tvSetup = null;
    target.tvDringWaterSetting = null;
    target.swbtnTurnDrinkingWater = null;
    target.tvDringWaterIntervals = null;

    // Removing the listeners stops the views from holding the activity through the anonymous click
    // listeners.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewTvSetup.setOnClickListener(null);
    viewTvSetup = null;
    viewTimeSetting.setOnClickListener(null);
    viewTimeSetting = null;
    viewIntervals.setOnClickListener(null);
    viewIntervals = null;
  }
}
