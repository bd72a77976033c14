/*
 * Connects GpsSportGoalAct's eight bound fields to views found by id in a source view, and sends
 * clicks on the back icon and the set-up text to its onViewClicked. The constructor does every
 * lookup at once and fails if a required view is absent or has another type. unbind undoes this
 * and may run only once.
 */
package com.dorlebex.hitfitpro.main.sportdetail.appgpssport;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorlebex.hitfitpro.R;

public class GpsSportGoalAct_ViewBinding implements Unbinder {
  private GpsSportGoalAct target;

  /**
   * Kept only so unbind can remove the click listener it set; tvSetupView below serves the same
   * purpose.
   */
  private View ivBackView;

  private View tvSetupView;

  @UiThread
  public GpsSportGoalAct_ViewBinding(final GpsSportGoalAct target, View source) {
    this.target = target;

    View view;
    // The view is found once and then cast, so one lookup serves both the field and the click
    // listener.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // The debouncing listener drops a click that follows another too closely, so one quick double
    // tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_setup, "field 'tvSetup' and method 'onViewClicked'");
    target.tvSetup = Utils.castView(view, R.id.tv_setup, "field 'tvSetup'", TextView.class);
    tvSetupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvSetYourself = Utils.findRequiredViewAsType(source, R.id.tv_set_yourself, "field 'tvSetYourself'", TextView.class);
    target.etGoalValueStart = Utils.findRequiredViewAsType(source, R.id.et_sport_goal_start, "field 'etGoalValueStart'", EditText.class);
    target.etGoalValueEnd = Utils.findRequiredViewAsType(source, R.id.et_sport_goal_end, "field 'etGoalValueEnd'", EditText.class);
    target.tvGoalMiddle = Utils.findRequiredViewAsType(source, R.id.tv_sport_goal_middle, "field 'tvGoalMiddle'", TextView.class);
    target.tvGoalUnit = Utils.findRequiredViewAsType(source, R.id.tv_sport_goal_unit, "field 'tvGoalUnit'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GpsSportGoalAct target = this.target;
    // A second call throws instead of clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.tvSetup = null;
    target.tvSetYourself = null;
    target.etGoalValueStart = null;
    target.etGoalValueEnd = null;
    target.tvGoalMiddle = null;
    target.tvGoalUnit = null;

    // Removing the listeners drops their reference to the activity, which they reach through
    // target.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvSetupView.setOnClickListener(null);
    tvSetupView = null;
  }
}
