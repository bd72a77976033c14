/*
 * Binds DailyHeartRateHistoryActivity's views from a root view and connects its back, previous and
 * next controls to onViewClicked. The constructor finds and type-checks each view by id, stores it
 * in the activity, and keeps the three clickable views so it can detach their debounced listeners
 * later. unbind nulls every bound activity field, then removes the listeners. It throws when
 * called a second time.
 */
package com.dorlebex.hitfitpro.main.health;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextViewHal;

/**
 * Links layout ids to the heart rate activity's fields, including the chart and the lowest and
 * highest labels.
 */
public class DailyHeartRateHistoryActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and the first unbind, which is how a repeated unbind is
   * detected.
   */
  private DailyHeartRateHistoryActivity target;

  /**
   * The clickable views are held here so unbind still reaches them after it has nulled the
   * activity's own fields.
   */
  private View backView;

  private View preView;

  private View nextView;

  @UiThread
  public DailyHeartRateHistoryActivity_ViewBinding(DailyHeartRateHistoryActivity target,
      View source) {
    this.target = target;

    View view;
    // Fails with an exception naming the field and method if the id is missing, then casts the
    // view to ImageView.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    backView = view;
    // The debounced listener passes the view through to onViewClicked, whose switch on the view id
    // chooses back, previous or next.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Found and type-checked in one call; no listener is needed, so no reference to the view is
    // kept here.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", NormalTextView.class);
    target.tvSetup = Utils.findRequiredViewAsType(source, R.id.tv_setup, "field 'tvSetup'", NormalTextView.class);
    target.layoutTitle = Utils.findRequiredViewAsType(source, R.id.layout_title, "field 'layoutTitle'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_pre, "field 'btnPre' and method 'onViewClicked'");
    target.btnPre = Utils.castView(view, R.id.btn_pre, "field 'btnPre'", ImageView.class);
    preView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.weekStartDate = Utils.findRequiredViewAsType(source, R.id.week_start_date, "field 'weekStartDate'", TextView.class);
    target.btnSelectDate = Utils.findRequiredViewAsType(source, R.id.btn_select_date, "field 'btnSelectDate'", LinearLayout.class);
    // Bound the same way as previous; onViewClicked enables or disables this control depending on
    // the date.
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onViewClicked'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", ImageView.class);
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.layoutDate = Utils.findRequiredViewAsType(source, R.id.layout_date, "field 'layoutDate'", LinearLayout.class);
    // The chart and both heart rate labels are found by type; handleMessage writes to them after
    // each load.
    target.dailyHeartRateView = Utils.findRequiredViewAsType(source, R.id.daily_heart_rate_view, "field 'dailyHeartRateView'", HealthHeartRateChart.class);
    target.tvLowestHeartRate = Utils.findRequiredViewAsType(source, R.id.tv_lowest_heart_rate, "field 'tvLowestHeartRate'", NormalTextViewHal.class);
    target.tvHighestHeartRate = Utils.findRequiredViewAsType(source, R.id.tv_highest_heart_rate, "field 'tvHighestHeartRate'", NormalTextViewHal.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing this.target before the fields means any later unbind hits the guard and throws.
    DailyHeartRateHistoryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once these are null, updateDateLabel and updateNextButton skip their work through their null
    // checks.
    target.ivBack = null;
    target.tvTitle = null;
    target.tvSetup = null;
    target.layoutTitle = null;
    target.btnPre = null;
    target.weekStartDate = null;
    target.btnSelectDate = null;
    target.btnNext = null;
    target.layoutDate = null;
    target.dailyHeartRateView = null;
    target.tvLowestHeartRate = null;
    target.tvHighestHeartRate = null;

    // Removing the three listeners drops their links to the activity, which they reach through the
    // captured target.
    backView.setOnClickListener(null);
    backView = null;
    preView.setOnClickListener(null);
    preView = null;
    nextView.setOnClickListener(null);
    nextView = null;
  }
}
