/*
 * Connects ExerciseReasonActivity's fields to the views found in a source view and routes their
 * clicks back to it. The constructor finds each id, casts the view to the field's type and assigns
 * it. For the five clickable views it also keeps the view and installs a DebouncingOnClickListener
 * that calls target.onViewClicked. unbind reverses all of this and may be called only once.
 */
package com.dorlebex.hitfitpro.guidesettings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;

public class ExerciseReasonActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind tests it to reject a second call.
   */
  private ExerciseReasonActivity target;

  /**
   * The five clickable views are held only so that unbind can clear their listeners.
   */
  private View backView;

  private View shapingOptionView;

  private View slimmingOptionView;

  private View keepingHealthyOptionView;

  private View confirmView;

  @UiThread
  public ExerciseReasonActivity_ViewBinding(final ExerciseReasonActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not found under source, and the quoted description
    // names the field and method in that error. castView fails in the same way if the view is not
    // an ImageView.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    backView = view;
    // The debouncing listener ignores a repeat click that arrives before the first click's reset,
    // so a quick double tap produces one onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views that take no clicks are found and cast in one call and are not kept for unbind.
    target.tvIntroSportModeOptionShaping = Utils.findRequiredViewAsType(source, R.id.tv_intro_sport_mode_option_shaping, "field 'tvIntroSportModeOptionShaping'", NormalTextView.class);
    view = Utils.findRequiredView(source, R.id.rlay_intro_sport_mode_option_shaping, "field 'rlayIntroSportModeOptionShaping' and method 'onViewClicked'");
    target.rlayIntroSportModeOptionShaping = Utils.castView(view, R.id.rlay_intro_sport_mode_option_shaping, "field 'rlayIntroSportModeOptionShaping'", RelativeLayout.class);
    shapingOptionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvIntroSportModeOptionSlimming = Utils.findRequiredViewAsType(source, R.id.tv_intro_sport_mode_option_slimming, "field 'tvIntroSportModeOptionSlimming'", NormalTextView.class);
    view = Utils.findRequiredView(source, R.id.rlay_intro_sport_mode_option_slimming, "field 'rlayIntroSportModeOptionSlimming' and method 'onViewClicked'");
    target.rlayIntroSportModeOptionSlimming = Utils.castView(view, R.id.rlay_intro_sport_mode_option_slimming, "field 'rlayIntroSportModeOptionSlimming'", RelativeLayout.class);
    slimmingOptionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvIntroSportModeOptionKeepingHealthy = Utils.findRequiredViewAsType(source, R.id.tv_intro_sport_mode_option_keeping_healthy, "field 'tvIntroSportModeOptionKeepingHealthy'", NormalTextView.class);
    view = Utils.findRequiredView(source, R.id.rlay_intro_sport_mode_option_keeping_healthy, "field 'rlayIntroSportModeOptionKeepingHealthy' and method 'onViewClicked'");
    target.rlayIntroSportModeOptionKeepingHealthy = Utils.castView(view, R.id.rlay_intro_sport_mode_option_keeping_healthy, "field 'rlayIntroSportModeOptionKeepingHealthy'", RelativeLayout.class);
    keepingHealthyOptionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvConfirm = Utils.findRequiredViewAsType(source, R.id.tv_confirm, "field 'tvConfirm'", NormalTextView.class);
    view = Utils.findRequiredView(source, R.id.rly_confirm, "field 'rlyConfirm' and method 'onViewClicked'");
    target.rlyConfirm = Utils.castView(view, R.id.rly_confirm, "field 'rlyConfirm'", RelativeLayout.class);
    confirmView = view;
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
    ExerciseReasonActivity target = this.target;
    // target is cleared before the fields, so a second unbind throws here instead of working on
    // views that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvIntroSportModeOptionShaping = null;
    target.rlayIntroSportModeOptionShaping = null;
    target.tvIntroSportModeOptionSlimming = null;
    target.rlayIntroSportModeOptionSlimming = null;
    target.tvIntroSportModeOptionKeepingHealthy = null;
    target.rlayIntroSportModeOptionKeepingHealthy = null;
    target.tvConfirm = null;
    target.rlyConfirm = null;

    // Removing the listeners means the views no longer reach the activity through the anonymous
    // listeners created in the constructor.
    backView.setOnClickListener(null);
    backView = null;
    shapingOptionView.setOnClickListener(null);
    shapingOptionView = null;
    slimmingOptionView.setOnClickListener(null);
    slimmingOptionView = null;
    keepingHealthyOptionView.setOnClickListener(null);
    keepingHealthyOptionView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
