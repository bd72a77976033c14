/*
 * Wires SedentaryAlertActivity's view fields to the views in a layout and sends clicks on the back
 * icon, the save text and the time-setting row to its onViewClicked; unbind undoes both. The
 * layout must already be in place, because each required lookup throws if its view is missing or
 * of the wrong type.
 */
package com.dorlebex.hitfitpro.main.sidepage.devicesetting.sedentary;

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

public class SedentaryAlertActivity_ViewBinding implements Unbinder {
  /**
   * Target of the bindings; unbind sets it to null, and that is how a second unbind is detected.
   */
  private SedentaryAlertActivity activity;

  private View viewIvBack;

  private View viewTvSetup;

  /**
   * The time-setting row has no field in the activity, so this reference is kept only so that
   * unbind can detach its listener.
   */
  private View viewTimeSetting;

  @UiThread
  public SedentaryAlertActivity_ViewBinding(final SedentaryAlertActivity target, View source) {
    this.activity = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", NormalTextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    viewIvBack = view;
    // DebouncingOnClickListener ignores a click that arrives right after another debounced click,
    // so a quick double tap does not call onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.swbtnTurnSedentaryAlert = Utils.findRequiredViewAsType(source, R.id.swbtn_turnSedentaryAlert, "field 'swbtnTurnSedentaryAlert'", SwitchButton.class);
    target.swbtnTurnLunchBack = Utils.findRequiredViewAsType(source, R.id.swbtn_turnLunchBack, "field 'swbtnTurnLunchBack'", SwitchButton.class);
    target.tvSedentaryAlertValue = Utils.findRequiredViewAsType(source, R.id.tv_sedentary_alert_setting, "field 'tvSedentaryAlertValue'", NormalTextView.class);
    view = Utils.findRequiredView(source, R.id.tv_setup, "field 'tvSetup' and method 'onViewClicked'");
    target.tvSetup = Utils.castView(view, R.id.tv_setup, "field 'tvSetup'", NormalTextView.class);
    viewTvSetup = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlay_sedentary_alert_timesetting, "method 'onViewClicked'");
    viewTimeSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SedentaryAlertActivity target = this.activity;
    // A second call fails at once instead of working on listeners and fields that were already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    target.tvTitle = null;
    target.ivBack = null;
    target.swbtnTurnSedentaryAlert = null;
    target.swbtnTurnLunchBack = null;
    target.tvSedentaryAlertValue = null;
    target.tvSetup = null;

    // Removing the listeners drops the anonymous listeners, which each hold the captured target,
    // so the views stop referencing the activity.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewTvSetup.setOnClickListener(null);
    viewTvSetup = null;
    viewTimeSetting.setOnClickListener(null);
    viewTimeSetting = null;
  }
}
