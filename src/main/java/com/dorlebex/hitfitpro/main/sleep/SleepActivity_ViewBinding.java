/*
 * Connects SleepActivity's fields and click handler to its layout. The constructor looks up each
 * id in the source view, casts it to the field's type and assigns it to the target. The back,
 * previous and next views also get a debouncing click listener that forwards to
 * target.onViewClicked. Those three views are kept in fields so that unbind can detach their
 * listeners after it nulls every bound field on the target.
 */
package com.dorlebex.hitfitpro.main.sleep;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextViewPFRegular;

public class SleepActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; null means the bindings have been cleared.
   */
  private SleepActivity target;

  /**
   * The clickable views are kept only so unbind can remove their listeners.
   */
  private View viewSleepMonitorBack;

  private View viewBtnPre;

  private View viewBtnNext;

  @UiThread
  public SleepActivity_ViewBinding(final SleepActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is missing from the layout; the description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.sleep_monitor_back, "field 'sleepMonitorBack' and method 'onViewClicked'");
    // castView checks that the found view is an ImageView before it is assigned.
    target.sleepMonitorBack = Utils.castView(view, R.id.sleep_monitor_back, "field 'sleepMonitorBack'", ImageView.class);
    viewSleepMonitorBack = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks before doClick runs;
    // onViewClicked then switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views without a click handler are looked up and cast in one call.
    target.tvSetupSleep = Utils.findRequiredViewAsType(source, R.id.tv_setup_sleep, "field 'tvSetupSleep'", NormalTextViewPFRegular.class);
    target.sleepMonitorBarTitle = Utils.findRequiredViewAsType(source, R.id.sleep_monitor_bar_title, "field 'sleepMonitorBarTitle'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_pre, "field 'btnPre' and method 'onViewClicked'");
    target.btnPre = Utils.castView(view, R.id.btn_pre, "field 'btnPre'", ImageView.class);
    viewBtnPre = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvSleepTime = Utils.findRequiredViewAsType(source, R.id.tv_sleep_time, "field 'tvSleepTime'", TextView.class);
    target.viewSleepSection = Utils.findRequiredViewAsType(source, R.id.view_sleep_section, "field 'viewSleepSection'", SleepSectionView.class);
    target.tvSleepStart = Utils.findRequiredViewAsType(source, R.id.tv_sleep_start, "field 'tvSleepStart'", TextView.class);
    target.tvSleepEnd = Utils.findRequiredViewAsType(source, R.id.tv_sleep_end, "field 'tvSleepEnd'", TextView.class);
    target.tvSleepSegmentDuration = Utils.findRequiredViewAsType(source, R.id.tv_sleep_segment_duration, "field 'tvSleepSegmentDuration'", TextView.class);
    target.tvSleepSumDuration = Utils.findRequiredViewAsType(source, R.id.tv_sleep_sum_duration, "field 'tvSleepSumDuration'", TextView.class);
    target.tvSumDurationHour = Utils.findRequiredViewAsType(source, R.id.tv_sleep_sum_duration_h, "field 'tvSumDurationHour'", TextView.class);
    target.tvSumDurationMin = Utils.findRequiredViewAsType(source, R.id.tv_sleep_sum_duration_min, "field 'tvSumDurationMin'", TextView.class);
    target.tvSumDeepHour = Utils.findRequiredViewAsType(source, R.id.tv_sleep_sum_deep_h, "field 'tvSumDeepHour'", TextView.class);
    target.tvSumDeepMin = Utils.findRequiredViewAsType(source, R.id.tv_sleep_sum_deep_min, "field 'tvSumDeepMin'", TextView.class);
    target.tvSumLightHour = Utils.findRequiredViewAsType(source, R.id.tv_sleep_sum_light_h, "field 'tvSumLightHour'", TextView.class);
    target.tvSumLightMin = Utils.findRequiredViewAsType(source, R.id.tv_sleep_sum_light_min, "field 'tvSumLightMin'", TextView.class);
    target.tvSumAwakeHour = Utils.findRequiredViewAsType(source, R.id.tv_sleep_sum_awake_h, "field 'tvSumAwakeHour'", TextView.class);
    target.tvSumAwakeMin = Utils.findRequiredViewAsType(source, R.id.tv_sleep_sum_awake_min, "field 'tvSumAwakeMin'", TextView.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tv_sleep_no_data, "field 'tvNoData'", TextView.class);
    target.rlaySleepAllSum = Utils.findRequiredViewAsType(source, R.id.rlay_sleep_all_sum, "field 'rlaySleepAllSum'", RelativeLayout.class);
    // Bound in the same way as the other two buttons; all three clicks reach the same
    // onViewClicked.
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onViewClicked'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", ImageView.class);
    viewBtnNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.sleepMonitorChartLl = Utils.findRequiredViewAsType(source, R.id.sleep_monitor_chart_ll, "field 'sleepMonitorChartLl'", LinearLayout.class);
    target.sleepMonitorScrollView = Utils.findRequiredViewAsType(source, R.id.sleep_monitor_scroll_view, "field 'sleepMonitorScrollView'", NestedScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SleepActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so the bindings count as released before the fields are nulled.
    this.target = null;

    target.sleepMonitorBack = null;
    target.tvSetupSleep = null;
    target.sleepMonitorBarTitle = null;
    target.btnPre = null;
    target.tvSleepTime = null;
    target.viewSleepSection = null;
    target.tvSleepStart = null;
    target.tvSleepEnd = null;
    target.tvSleepSegmentDuration = null;
    target.tvSleepSumDuration = null;
    target.tvSumDurationHour = null;
    target.tvSumDurationMin = null;
    target.tvSumDeepHour = null;
    target.tvSumDeepMin = null;
    target.tvSumLightHour = null;
    target.tvSumLightMin = null;
    target.tvSumAwakeHour = null;
    target.tvSumAwakeMin = null;
    target.tvNoData = null;
    target.rlaySleepAllSum = null;
    target.btnNext = null;
    target.sleepMonitorChartLl = null;
    target.sleepMonitorScrollView = null;

    // The listeners capture target, so detaching them stops the views from keeping the activity
    // reachable.
    viewSleepMonitorBack.setOnClickListener(null);
    viewSleepMonitorBack = null;
    viewBtnPre.setOnClickListener(null);
    viewBtnPre = null;
    viewBtnNext.setOnClickListener(null);
    viewBtnNext = null;
  }
}
