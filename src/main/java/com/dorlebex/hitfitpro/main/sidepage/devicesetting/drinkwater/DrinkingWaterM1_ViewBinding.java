/*
 * Binds the activity's views and click handlers. The constructor looks up each required view by id
 * and assigns it to the activity's field. For the four clickable views it also installs a listener
 * that forwards to onViewClicked. Those views are kept in fields so that unbind can detach their
 * listeners and drop every reference, after which this binder cannot be used again.
 */
package com.dorlebex.hitfitpro.main.sidepage.devicesetting.drinkwater;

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

public class DrinkingWaterM1_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null afterwards marks the binding as released.
   */
  private DrinkingWaterM1 target;

  private View backView;

  private View setupView;

  private View timeSettingView;

  private View intervalsView;

  @UiThread
  public DrinkingWaterM1_ViewBinding(final DrinkingWaterM1 target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, with this description in the message, if the layout lacks the id,
    // so a renamed view fails at bind time rather than later.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    backView = view;
    // DebouncingOnClickListener ignores a click that arrives while an earlier one is still
    // pending, so a quick double tap on back or save runs once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", NormalTextView.class);
    view = Utils.findRequiredView(source, R.id.tv_setup, "field 'tvSetup' and method 'onViewClicked'");
    target.tvSetup = Utils.castView(view, R.id.tv_setup, "field 'tvSetup'", NormalTextView.class);
    setupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvDringWaterSetting = Utils.findRequiredViewAsType(source, R.id.tv_drinking_water_setting, "field 'tvDringWaterSetting'", NormalTextView.class);
    target.swbtnTurnDrinkingWater = Utils.findRequiredViewAsType(source, R.id.swbtn_turnDrinkingWater, "field 'swbtnTurnDrinkingWater'", SwitchButton.class);
    target.tvDringWaterIntervals = Utils.findRequiredViewAsType(source, R.id.tv_drinking_water_intervals, "field 'tvDringWaterIntervals'", NormalTextView.class);
    // The two row layouts have no field in the activity; they are looked up only to receive
    // clicks.
    view = Utils.findRequiredView(source, R.id.rlay_drinking_water_timesetting, "method 'onViewClicked'");
    timeSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlay_drinking_water_intervals, "method 'onViewClicked'");
    intervalsView = view;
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
    DrinkingWaterM1 target = this.target;
    // A second unbind is rejected with an exception rather than ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.tvSetup = null;
    target.tvDringWaterSetting = null;
    target.swbtnTurnDrinkingWater = null;
    target.tvDringWaterIntervals = null;

    // Listeners are removed before the references are dropped, so the views no longer hold
    // listeners that point back at the activity.
    backView.setOnClickListener(null);
    backView = null;
    setupView.setOnClickListener(null);
    setupView = null;
    timeSettingView.setOnClickListener(null);
    timeSettingView = null;
    intervalsView.setOnClickListener(null);
    intervalsView = null;
  }
}
