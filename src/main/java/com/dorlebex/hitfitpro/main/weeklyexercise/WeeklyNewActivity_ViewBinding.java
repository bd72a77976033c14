/*
 * Wires WeeklyNewActivity's layout views into its fields and routes clicks on nine of them to its
 * onViewClicked method, using ButterKnife's Unbinder contract. The constructor looks up every view
 * by resource id in the given source view, casts it to the field's declared type and stores it on
 * the target. For clickable views it also keeps its own reference, so listeners can be detached
 * later. unbind reverses this by clearing every target field and removing each listener it set.
 * The constructor runs once before unbind, and unbind may run only once, since a second call finds
 * the target already cleared and throws.
 */
package com.dorlebex.hitfitpro.main.weeklyexercise;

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

import de.hdodenhof.circleimageview.CircleImageView;

public class WeeklyNewActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and reset to null by unbind; unbind uses its nullness to refuse a
   * second call.
   */
  private WeeklyNewActivity target;

  /**
   * Each view* field keeps the clickable View itself, apart from the typed target field, so unbind
   * can still remove its listener after the target fields have been nulled.
   */
  private View viewIvBack;

  private View viewTvSetup;

  private View viewBtnPre;

  private View viewBtnSelectDate;

  private View viewBtnNext;

  private View viewLayoutStep;

  private View viewLayoutDistance;

  private View viewLayoutCal;

  private View viewLayoutTime;

  /**
   * Must run on the main thread, as it attaches click listeners to live views. findRequiredView
   * and castView throw IllegalStateException when an id is absent from source or its view is not
   * of the requested class. The quoted description string names the field and method in that
   * message, so a layout without, say, R.id.tv_setup fails here at bind time rather than later
   * with a null field.
   */
  @UiThread
  public WeeklyNewActivity_ViewBinding(final WeeklyNewActivity target, View source) {
    // Stored so that unbind later clears the fields of this same activity instance.
    this.target = target;

    View view;
    // Clickable views are found untyped first, so the same View object can be both cast into the
    // field and kept in viewIvBack for unbinding.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    viewIvBack = view;
    // All nine listeners forward to the same target.onViewClicked, so the activity tells them
    // apart by the id of v. The debouncing base class drops any further click, on this or any
    // other debounced view, until a runnable it posts to the view has run.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // target is the final constructor parameter captured by this listener, so the listener
        // keeps the activity reachable until unbind detaches it.
        target.onViewClicked(v);
      }
    });
    // findRequiredViewAsType does the lookup and the cast in one call for views that need no
    // listener.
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
    target.layoutTitle = Utils.findRequiredViewAsType(source, R.id.layout_title, "field 'layoutTitle'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_pre, "field 'btnPre' and method 'onViewClicked'");
    target.btnPre = Utils.castView(view, R.id.btn_pre, "field 'btnPre'", ImageView.class);
    viewBtnPre = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The start and end date labels get no listener; clicks in the date area arrive only through
    // btnSelectDate below.
    target.weekStartDate = Utils.findRequiredViewAsType(source, R.id.week_start_date, "field 'weekStartDate'", TextView.class);
    target.weekEndDate = Utils.findRequiredViewAsType(source, R.id.week_end_date, "field 'weekEndDate'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_select_date, "field 'btnSelectDate' and method 'onViewClicked'");
    target.btnSelectDate = Utils.castView(view, R.id.btn_select_date, "field 'btnSelectDate'", LinearLayout.class);
    viewBtnSelectDate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onViewClicked'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", ImageView.class);
    viewBtnNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llayPreNext = Utils.findRequiredViewAsType(source, R.id.llay_pre_next, "field 'llayPreNext'", LinearLayout.class);
    target.tvHelloTip = Utils.findRequiredViewAsType(source, R.id.tv_hello_tip, "field 'tvHelloTip'", NormalTextView.class);
    target.ivUserIcon = Utils.findRequiredViewAsType(source, R.id.iv_userIcon, "field 'ivUserIcon'", CircleImageView.class);
    target.tvMostDay = Utils.findRequiredViewAsType(source, R.id.tv_most_day, "field 'tvMostDay'", NormalTextView.class);
    target.layoutMost = Utils.findRequiredViewAsType(source, R.id.layout_most, "field 'layoutMost'", LinearLayout.class);
    target.tvLeastDay = Utils.findRequiredViewAsType(source, R.id.tv_least_day, "field 'tvLeastDay'", NormalTextView.class);
    target.layoutLeast = Utils.findRequiredViewAsType(source, R.id.layout_least, "field 'layoutLeast'", LinearLayout.class);
    target.iconStep = Utils.findRequiredViewAsType(source, R.id.icon_step, "field 'iconStep'", ImageView.class);
    target.tvMidText = Utils.findRequiredViewAsType(source, R.id.tv_mid_text, "field 'tvMidText'", NormalTextView.class);
    target.tvTotalStep = Utils.findRequiredViewAsType(source, R.id.tv_total_step, "field 'tvTotalStep'", NormalTextView.class);
    target.tvAverageStepValue = Utils.findRequiredViewAsType(source, R.id.tv_average_step_value, "field 'tvAverageStepValue'", NormalTextView.class);
    target.tvBestDayStepValue = Utils.findRequiredViewAsType(source, R.id.tv_best_day_step_value, "field 'tvBestDayStepValue'", NormalTextView.class);
    // Each of the four summary panels (step, distance, cal, time) binds its icon and text views
    // first and then its RelativeLayout container. The container is the only part of the panel
    // that gets a click listener.
    view = Utils.findRequiredView(source, R.id.layout_step, "field 'layoutStep' and method 'onViewClicked'");
    target.layoutStep = Utils.castView(view, R.id.layout_step, "field 'layoutStep'", RelativeLayout.class);
    viewLayoutStep = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.iconDistance = Utils.findRequiredViewAsType(source, R.id.icon_distance, "field 'iconDistance'", ImageView.class);
    target.tvDistanceMidText = Utils.findRequiredViewAsType(source, R.id.tv_distance_mid_text, "field 'tvDistanceMidText'", NormalTextView.class);
    target.tvTotalDistance = Utils.findRequiredViewAsType(source, R.id.tv_total_distance, "field 'tvTotalDistance'", NormalTextView.class);
    target.tvAverageDistanceValue = Utils.findRequiredViewAsType(source, R.id.tv_average_distance_value, "field 'tvAverageDistanceValue'", NormalTextView.class);
    target.tvBestDayDistanceValue = Utils.findRequiredViewAsType(source, R.id.tv_best_day_distance_value, "field 'tvBestDayDistanceValue'", NormalTextView.class);
    view = Utils.findRequiredView(source, R.id.layout_distance, "field 'layoutDistance' and method 'onViewClicked'");
    target.layoutDistance = Utils.castView(view, R.id.layout_distance, "field 'layoutDistance'", RelativeLayout.class);
    viewLayoutDistance = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.iconCal = Utils.findRequiredViewAsType(source, R.id.icon_cal, "field 'iconCal'", ImageView.class);
    target.tvCalMidText = Utils.findRequiredViewAsType(source, R.id.tv_cal_mid_text, "field 'tvCalMidText'", NormalTextView.class);
    target.tvTotalCal = Utils.findRequiredViewAsType(source, R.id.tv_total_cal, "field 'tvTotalCal'", NormalTextView.class);
    target.tvAverageCalValue = Utils.findRequiredViewAsType(source, R.id.tv_average_cal_value, "field 'tvAverageCalValue'", NormalTextView.class);
    target.tvBestDayCalValue = Utils.findRequiredViewAsType(source, R.id.tv_best_day_cal_value, "field 'tvBestDayCalValue'", NormalTextView.class);
    view = Utils.findRequiredView(source, R.id.layout_cal, "field 'layoutCal' and method 'onViewClicked'");
    target.layoutCal = Utils.castView(view, R.id.layout_cal, "field 'layoutCal'", RelativeLayout.class);
    viewLayoutCal = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.iconTime = Utils.findRequiredViewAsType(source, R.id.icon_time, "field 'iconTime'", ImageView.class);
    target.tvTimeMidText = Utils.findRequiredViewAsType(source, R.id.tv_time_mid_text, "field 'tvTimeMidText'", NormalTextView.class);
    target.tvTotalTime = Utils.findRequiredViewAsType(source, R.id.tv_total_time, "field 'tvTotalTime'", NormalTextView.class);
    target.tvAverageTimeValue = Utils.findRequiredViewAsType(source, R.id.tv_average_time_value, "field 'tvAverageTimeValue'", NormalTextView.class);
    target.tvBestDayTimeValue = Utils.findRequiredViewAsType(source, R.id.tv_best_day_time_value, "field 'tvBestDayTimeValue'", NormalTextView.class);
    view = Utils.findRequiredView(source, R.id.layout_time, "field 'layoutTime' and method 'onViewClicked'");
    target.layoutTime = Utils.castView(view, R.id.layout_time, "field 'layoutTime'", RelativeLayout.class);
    viewLayoutTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The three distance unit labels are bound last and carry no listener, so unbind only nulls
    // their fields.
    target.tvTotalDistanceUnit = Utils.findRequiredViewAsType(source, R.id.tv_total_distance_unit, "field 'tvTotalDistanceUnit'", NormalTextView.class);
    target.tvAvgDistanceUnit = Utils.findRequiredViewAsType(source, R.id.tv_avg_distance_unit, "field 'tvAvgDistanceUnit'", NormalTextView.class);
    target.tvBestDistanceUnit = Utils.findRequiredViewAsType(source, R.id.tv_best_distance_unit, "field 'tvBestDistanceUnit'", NormalTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading into a local and nulling this.target before any other work means a second unbind
    // throws at once instead of clearing a second time.
    WeeklyNewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields lets the views be collected even if the activity outlives this
    // binding; any later access through those fields sees null.
    target.ivBack = null;
    target.tvTitle = null;
    target.tvSetup = null;
    target.layoutTitle = null;
    target.btnPre = null;
    target.weekStartDate = null;
    target.weekEndDate = null;
    target.btnSelectDate = null;
    target.btnNext = null;
    target.llayPreNext = null;
    target.tvHelloTip = null;
    target.ivUserIcon = null;
    target.tvMostDay = null;
    target.layoutMost = null;
    target.tvLeastDay = null;
    target.layoutLeast = null;
    target.iconStep = null;
    target.tvMidText = null;
    target.tvTotalStep = null;
    target.tvAverageStepValue = null;
    target.tvBestDayStepValue = null;
    target.layoutStep = null;
    target.iconDistance = null;
    target.tvDistanceMidText = null;
    target.tvTotalDistance = null;
    target.tvAverageDistanceValue = null;
    target.tvBestDayDistanceValue = null;
    target.layoutDistance = null;
    target.iconCal = null;
    target.tvCalMidText = null;
    target.tvTotalCal = null;
    target.tvAverageCalValue = null;
    target.tvBestDayCalValue = null;
    target.layoutCal = null;
    target.iconTime = null;
    target.tvTimeMidText = null;
    target.tvTotalTime = null;
    target.tvAverageTimeValue = null;
    target.tvBestDayTimeValue = null;
    target.layoutTime = null;
    target.tvTotalDistanceUnit = null;
    target.tvAvgDistanceUnit = null;
    target.tvBestDistanceUnit = null;

    // Each listener is removed before its reference is dropped, since the anonymous listener
    // captures the activity and would otherwise keep it reachable from the view.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewTvSetup.setOnClickListener(null);
    viewTvSetup = null;
    viewBtnPre.setOnClickListener(null);
    viewBtnPre = null;
    viewBtnSelectDate.setOnClickListener(null);
    viewBtnSelectDate = null;
    viewBtnNext.setOnClickListener(null);
    viewBtnNext = null;
    viewLayoutStep.setOnClickListener(null);
    viewLayoutStep = null;
    viewLayoutDistance.setOnClickListener(null);
    viewLayoutDistance = null;
    viewLayoutCal.setOnClickListener(null);
    viewLayoutCal = null;
    viewLayoutTime.setOnClickListener(null);
    viewLayoutTime = null;
  }
}
