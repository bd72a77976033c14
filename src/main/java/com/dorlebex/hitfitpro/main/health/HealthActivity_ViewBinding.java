/*
 * Connects a HealthActivity to the views of its layout, and later releases them. The constructor
 * looks up each view by resource id under a given root view, casts it to the widget type the
 * activity declares, and stores it in a field of the activity. For nineteen of these views it also
 * installs a click listener that forwards to the activity's single onViewClicked(View) handler,
 * and keeps its own reference to the view. unbind may run only once after construction; it clears
 * every activity field this class set, detaches those listeners and drops its reference to the
 * activity.
 */
package com.dorlebex.hitfitpro.main.health;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.widget.normal.NormalButton;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextViewHal;

/**
 * Implements Unbinder, so the activity can hold this object and call unbind when it tears down its
 * views, without knowing which fields were set.
 */
public class HealthActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. It is non-null from construction until the first unbind, and that
   * null check is how a second unbind is detected.
   */
  private HealthActivity target;

  /**
   * This field and the eighteen below it each hold one view that got a click listener. They are
   * kept separately from the activity's fields so unbind can still reach the views after it has
   * nulled those fields.
   */
  private View viewHeartRateBack;

  private View viewIvHeartRate;

  private View viewTvHeartRateHistory;

  private View viewIvDailyHeartRate;

  private View viewTvDailyHeartRateHistory;

  private View viewIvDynamicHeartRate;

  private View viewTvDynamicHeartRateHistory;

  private View viewBtnDynamicHeartMonitor;

  private View viewIvBloodPressure;

  private View viewTvBloodPressureHistory;

  private View viewBtnBloodPressure;

  private View viewIvDailyBloodPressure;

  private View viewTvDailyBloodPressureHistory;

  private View viewIvBloodOxygen;

  private View viewTvBloodOxygenHistory;

  /**
   * Unlike its neighbours, this is a RelativeLayout container rather than an icon or text, yet it
   * is made clickable the same way.
   */
  private View viewBloodOxygenBtnLayout;

  private View viewIvDailyBloodOxygen;

  private View viewTvDailyBloodOxygenHistory;

  /**
   * Assigned last in the constructor, although it is declared after all other clickable-view
   * fields.
   */
  private View viewBtnHeartRate;

  /**
   * Must run on the main thread because it installs listeners on live views. Lookups happen in
   * declaration order, so the first missing or mistyped id throws and the remaining fields of the
   * activity stay unset.
   */
  @UiThread
  public HealthActivity_ViewBinding(HealthActivity target, View source) {
    this.target = target;

    // Reused scratch variable: each clickable view is fetched once into it, cast for the activity
    // field, remembered in its own field, and then given a listener.
    View view;
    // findRequiredView throws IllegalStateException with this description in the message if no
    // view with this id exists under source. The text names both the field and the method, so the
    // error points at the right binding.
    view = Utils.findRequiredView(source, R.id.heart_rate_back, "field 'heartRateBack' and method 'onViewClicked'");
    // castView throws if the found view is not an ImageView, which catches a layout whose widget
    // type no longer matches the activity field.
    target.heartRateBack = Utils.castView(view, R.id.heart_rate_back, "field 'heartRateBack'", ImageView.class);
    viewHeartRateBack = view;
    // DebouncingOnClickListener drops further clicks that arrive before the main thread has run
    // again after the first. A quick double tap therefore reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every clickable view in this class calls the same handler, so the activity has to tell
        // them apart by v's id. A newly bound clickable view needs a matching case there.
        target.onViewClicked(v);
      }
    });
    // findRequiredViewAsType combines the lookup and the cast in one call. It is used for views
    // that only need a field and no listener, so no local copy is kept.
    target.aboutHeart = Utils.findRequiredViewAsType(source, R.id.about_heart, "field 'aboutHeart'", ImageView.class);
    target.heartRateTitle = Utils.findRequiredViewAsType(source, R.id.heart_rate_title, "field 'heartRateTitle'", RelativeLayout.class);
    target.tvHeartRateText = Utils.findRequiredViewAsType(source, R.id.tv_heart_rate_text, "field 'tvHeartRateText'", NormalTextView.class);
    // Same three steps as the back button: require the view, cast it for the field, keep it for
    // unbind, and then attach the forwarding listener. The history text beside this icon follows
    // the same pattern.
    view = Utils.findRequiredView(source, R.id.iv_heart_rate, "field 'ivHeartRate' and method 'onViewClicked'");
    target.ivHeartRate = Utils.castView(view, R.id.iv_heart_rate, "field 'ivHeartRate'", ImageView.class);
    viewIvHeartRate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_heart_rate_history, "field 'tvHeartRateHistory' and method 'onViewClicked'");
    target.tvHeartRateHistory = Utils.castView(view, R.id.tv_heart_rate_history, "field 'tvHeartRateHistory'", NormalTextView.class);
    viewTvHeartRateHistory = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The heart rate value text and its enclosing layout are display-only, so they get no
    // listener.
    target.tvHeartRateValue = Utils.findRequiredViewAsType(source, R.id.tv_heart_rate_value, "field 'tvHeartRateValue'", NormalTextView.class);
    target.heartRateLayout = Utils.findRequiredViewAsType(source, R.id.heart_rate_layout, "field 'heartRateLayout'", LinearLayout.class);
    target.tvDailyHeartRateText = Utils.findRequiredViewAsType(source, R.id.tv_daily_heart_rate_text, "field 'tvDailyHeartRateText'", NormalTextView.class);
    view = Utils.findRequiredView(source, R.id.iv_daily_heart_rate, "field 'ivDailyHeartRate' and method 'onViewClicked'");
    target.ivDailyHeartRate = Utils.castView(view, R.id.iv_daily_heart_rate, "field 'ivDailyHeartRate'", ImageView.class);
    viewIvDailyHeartRate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_daily_heart_rate_history, "field 'tvDailyHeartRateHistory' and method 'onViewClicked'");
    target.tvDailyHeartRateHistory = Utils.castView(view, R.id.tv_daily_heart_rate_history, "field 'tvDailyHeartRateHistory'", NormalTextView.class);
    viewTvDailyHeartRateHistory = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The daily heart rate chart is bound as the custom HealthHeartRateChart type. A layout that
    // uses another widget under this id fails the cast here, not later when the activity draws.
    target.dailyHeartRateView = Utils.findRequiredViewAsType(source, R.id.daily_heart_rate_view, "field 'dailyHeartRateView'", HealthHeartRateChart.class);
    target.tvLowestHeartRate = Utils.findRequiredViewAsType(source, R.id.tv_lowest_heart_rate, "field 'tvLowestHeartRate'", NormalTextViewHal.class);
    target.tvHighestHeartRate = Utils.findRequiredViewAsType(source, R.id.tv_highest_heart_rate, "field 'tvHighestHeartRate'", NormalTextViewHal.class);
    target.dailyHeartRateLayout = Utils.findRequiredViewAsType(source, R.id.daily_heart_rate_layout, "field 'dailyHeartRateLayout'", LinearLayout.class);
    target.tvDynamicHeartRateText = Utils.findRequiredViewAsType(source, R.id.tv_dynamic_heart_rate_text, "field 'tvDynamicHeartRateText'", NormalTextView.class);
    view = Utils.findRequiredView(source, R.id.iv_dynamic_heart_rate, "field 'ivDynamicHeartRate' and method 'onViewClicked'");
    target.ivDynamicHeartRate = Utils.castView(view, R.id.iv_dynamic_heart_rate, "field 'ivDynamicHeartRate'", ImageView.class);
    viewIvDynamicHeartRate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_dynamic_heart_rate_history, "field 'tvDynamicHeartRateHistory' and method 'onViewClicked'");
    target.tvDynamicHeartRateHistory = Utils.castView(view, R.id.tv_dynamic_heart_rate_history, "field 'tvDynamicHeartRateHistory'", NormalTextView.class);
    viewTvDynamicHeartRateHistory = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The dynamic heart rate section uses HealthLevelView plus a text label for its level, and the
    // same chart type as the daily section.
    target.dynamicHeartRateLevelView = Utils.findRequiredViewAsType(source, R.id.dynamic_heart_rate_level_view, "field 'dynamicHeartRateLevelView'", HealthLevelView.class);
    target.dynamicHeartRateLevelText = Utils.findRequiredViewAsType(source, R.id.dynamic_heart_rate_level_text, "field 'dynamicHeartRateLevelText'", NormalTextView.class);
    target.dynamicHeartRateView = Utils.findRequiredViewAsType(source, R.id.dynamic_heart_rate_view, "field 'dynamicHeartRateView'", HealthHeartRateChart.class);
    // Cast to NormalButton. Its click goes to onViewClicked like the plain icons and texts, so the
    // activity does not handle buttons separately.
    view = Utils.findRequiredView(source, R.id.btn_dynamic_heart_monitor, "field 'btnDynamicHeartMonitor' and method 'onViewClicked'");
    target.btnDynamicHeartMonitor = Utils.castView(view, R.id.btn_dynamic_heart_monitor, "field 'btnDynamicHeartMonitor'", NormalButton.class);
    viewBtnDynamicHeartMonitor = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.dynamicHeartRateLayout = Utils.findRequiredViewAsType(source, R.id.dynamic_heart_rate_layout, "field 'dynamicHeartRateLayout'", LinearLayout.class);
    target.tvBloodPressureText = Utils.findRequiredViewAsType(source, R.id.tv_blood_pressure_text, "field 'tvBloodPressureText'", NormalTextView.class);
    view = Utils.findRequiredView(source, R.id.iv_blood_pressure, "field 'ivBloodPressure' and method 'onViewClicked'");
    target.ivBloodPressure = Utils.castView(view, R.id.iv_blood_pressure, "field 'ivBloodPressure'", ImageView.class);
    viewIvBloodPressure = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_blood_pressure_history, "field 'tvBloodPressureHistory' and method 'onViewClicked'");
    target.tvBloodPressureHistory = Utils.castView(view, R.id.tv_blood_pressure_history, "field 'tvBloodPressureHistory'", NormalTextView.class);
    viewTvBloodPressureHistory = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The blood pressure section mirrors the dynamic heart rate section: a level view, a level
    // text, and then the two value fields below.
    target.bloodPressureLevelView = Utils.findRequiredViewAsType(source, R.id.blood_pressure_level_view, "field 'bloodPressureLevelView'", HealthLevelView.class);
    target.bloodPressureLevelText = Utils.findRequiredViewAsType(source, R.id.blood_pressure_level_text, "field 'bloodPressureLevelText'", NormalTextView.class);
    // Systolic and diastolic texts are NormalTextViewHal, not NormalTextView. The requested class
    // must match the field type in the activity, or the assignment would not compile.
    target.tvBloodPressureSbp = Utils.findRequiredViewAsType(source, R.id.tv_blood_pressure_sbp, "field 'tvBloodPressureSbp'", NormalTextViewHal.class);
    target.tvBloodPressureDbp = Utils.findRequiredViewAsType(source, R.id.tv_blood_pressure_dbp, "field 'tvBloodPressureDbp'", NormalTextViewHal.class);
    target.layoutBloodPressureValue = Utils.findRequiredViewAsType(source, R.id.layout_blood_pressure_value, "field 'layoutBloodPressureValue'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_blood_pressure, "field 'btnBloodPressure' and method 'onViewClicked'");
    target.btnBloodPressure = Utils.castView(view, R.id.btn_blood_pressure, "field 'btnBloodPressure'", NormalButton.class);
    viewBtnBloodPressure = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.bloodPressureLayout = Utils.findRequiredViewAsType(source, R.id.blood_pressure_layout, "field 'bloodPressureLayout'", LinearLayout.class);
    target.tvDailyBloodPressureText = Utils.findRequiredViewAsType(source, R.id.tv_daily_blood_pressure_text, "field 'tvDailyBloodPressureText'", NormalTextView.class);
    view = Utils.findRequiredView(source, R.id.iv_daily_blood_pressure, "field 'ivDailyBloodPressure' and method 'onViewClicked'");
    target.ivDailyBloodPressure = Utils.castView(view, R.id.iv_daily_blood_pressure, "field 'ivDailyBloodPressure'", ImageView.class);
    viewIvDailyBloodPressure = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_daily_blood_pressure_history, "field 'tvDailyBloodPressureHistory' and method 'onViewClicked'");
    target.tvDailyBloodPressureHistory = Utils.castView(view, R.id.tv_daily_blood_pressure_history, "field 'tvDailyBloodPressureHistory'", NormalTextView.class);
    viewTvDailyBloodPressureHistory = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The daily blood pressure chart has its own chart type. The two average texts after it are
    // also NormalTextViewHal.
    target.dailyBloodPressureView = Utils.findRequiredViewAsType(source, R.id.daily_blood_pressure_view, "field 'dailyBloodPressureView'", HealthBloodPressureChart.class);
    target.tvAverageSbp = Utils.findRequiredViewAsType(source, R.id.tv_average_sbp, "field 'tvAverageSbp'", NormalTextViewHal.class);
    target.tvAverageDbp = Utils.findRequiredViewAsType(source, R.id.tv_average_dbp, "field 'tvAverageDbp'", NormalTextViewHal.class);
    target.dailyBloodPressureLayout = Utils.findRequiredViewAsType(source, R.id.daily_blood_pressure_layout, "field 'dailyBloodPressureLayout'", LinearLayout.class);
    target.tvBloodOxygenText = Utils.findRequiredViewAsType(source, R.id.tv_blood_oxygen_text, "field 'tvBloodOxygenText'", NormalTextView.class);
    view = Utils.findRequiredView(source, R.id.iv_blood_oxygen, "field 'ivBloodOxygen' and method 'onViewClicked'");
    target.ivBloodOxygen = Utils.castView(view, R.id.iv_blood_oxygen, "field 'ivBloodOxygen'", ImageView.class);
    viewIvBloodOxygen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_blood_oxygen_history, "field 'tvBloodOxygenHistory' and method 'onViewClicked'");
    target.tvBloodOxygenHistory = Utils.castView(view, R.id.tv_blood_oxygen_history, "field 'tvBloodOxygenHistory'", NormalTextView.class);
    viewTvBloodOxygenHistory = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The blood oxygen value uses NormalTextViewHal, unlike the heart rate value, which uses
    // NormalTextView.
    target.tvBloodOxygenValue = Utils.findRequiredViewAsType(source, R.id.tv_blood_oxygen_value, "field 'tvBloodOxygenValue'", NormalTextViewHal.class);
    // The clickable element for blood oxygen is a RelativeLayout cast, so taps anywhere inside
    // that container reach onViewClicked with this layout as v.
    view = Utils.findRequiredView(source, R.id.blood_oxygen_btn_layout, "field 'bloodOxygenBtnLayout' and method 'onViewClicked'");
    target.bloodOxygenBtnLayout = Utils.castView(view, R.id.blood_oxygen_btn_layout, "field 'bloodOxygenBtnLayout'", RelativeLayout.class);
    viewBloodOxygenBtnLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.bloodOxygenLayout = Utils.findRequiredViewAsType(source, R.id.blood_oxygen_layout, "field 'bloodOxygenLayout'", LinearLayout.class);
    target.tvDailyBloodOxygenText = Utils.findRequiredViewAsType(source, R.id.tv_daily_blood_oxygen_text, "field 'tvDailyBloodOxygenText'", NormalTextView.class);
    view = Utils.findRequiredView(source, R.id.iv_daily_blood_oxygen, "field 'ivDailyBloodOxygen' and method 'onViewClicked'");
    target.ivDailyBloodOxygen = Utils.castView(view, R.id.iv_daily_blood_oxygen, "field 'ivDailyBloodOxygen'", ImageView.class);
    viewIvDailyBloodOxygen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_daily_blood_oxygen_history, "field 'tvDailyBloodOxygenHistory' and method 'onViewClicked'");
    target.tvDailyBloodOxygenHistory = Utils.castView(view, R.id.tv_daily_blood_oxygen_history, "field 'tvDailyBloodOxygenHistory'", NormalTextView.class);
    viewTvDailyBloodOxygenHistory = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The chart and the layout around it close the daily blood oxygen section. The fields after
    // this point are bound out of section order.
    target.dailyBloodOxygenView = Utils.findRequiredViewAsType(source, R.id.daily_blood_oxygen_view, "field 'dailyBloodOxygenView'", HealthBloodOxygenChart.class);
    target.dailyBloodOxygenLayout = Utils.findRequiredViewAsType(source, R.id.daily_blood_oxygen_layout, "field 'dailyBloodOxygenLayout'", LinearLayout.class);
    target.lastHeartRateTime = Utils.findRequiredViewAsType(source, R.id.last_heart_rate_time, "field 'lastHeartRateTime'", NormalTextView.class);
    // btnHeartRate is a RelativeLayout, not a NormalButton, so any code that treats it as a Button
    // would fail.
    view = Utils.findRequiredView(source, R.id.btn_heart_rate, "field 'btnHeartRate' and method 'onViewClicked'");
    target.btnHeartRate = Utils.castView(view, R.id.btn_heart_rate, "field 'btnHeartRate'", RelativeLayout.class);
    viewBtnHeartRate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Each of the five "no data" placeholders is a RelativeLayout. They sit beside their charts
    // and are only bound here, not made clickable.
    target.ivIconHeartRate = Utils.findRequiredViewAsType(source, R.id.iv_icon_heart_rate, "field 'ivIconHeartRate'", ImageView.class);
    target.dailyHeartRateNoData = Utils.findRequiredViewAsType(source, R.id.daily_heart_rate_no_data, "field 'dailyHeartRateNoData'", RelativeLayout.class);
    target.dynamicHeartRateNoData = Utils.findRequiredViewAsType(source, R.id.dynamic_heart_rate_no_data, "field 'dynamicHeartRateNoData'", RelativeLayout.class);
    target.bloodPressureNoData = Utils.findRequiredViewAsType(source, R.id.blood_pressure_no_data, "field 'bloodPressureNoData'", RelativeLayout.class);
    target.dailyBloodPressureNoData = Utils.findRequiredViewAsType(source, R.id.daily_blood_pressure_no_data, "field 'dailyBloodPressureNoData'", RelativeLayout.class);
    target.ivIconSpo2 = Utils.findRequiredViewAsType(source, R.id.iv_icon_spo2, "field 'ivIconSpo2'", ImageView.class);
    target.dailyBloodOxygenNoData = Utils.findRequiredViewAsType(source, R.id.daily_blood_oxygen_no_data, "field 'dailyBloodOxygenNoData'", RelativeLayout.class);
    target.tvSpo2End = Utils.findRequiredViewAsType(source, R.id.tv_spo2_end, "field 'tvSpo2End'", NormalTextView.class);
    target.tvHeartRateEnd = Utils.findRequiredViewAsType(source, R.id.tv_heart_rate_end, "field 'tvHeartRateEnd'", NormalTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied into a local so the field can be nulled before the clearing starts. A second call
    // then finds null and throws, even if this one fails partway through.
    HealthActivity target = this.target;
    // Calling unbind twice is a usage error and is reported instead of being ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference here means this binder no longer keeps the activity reachable once
    // unbind returns.
    this.target = null;

    // Sets to null each of the sixty-two activity fields the constructor assigned, so the activity
    // holds no views after unbind. A field added to the constructor needs a matching line here.
    target.heartRateBack = null;
    target.aboutHeart = null;
    target.heartRateTitle = null;
    target.tvHeartRateText = null;
    target.ivHeartRate = null;
    target.tvHeartRateHistory = null;
    target.tvHeartRateValue = null;
    target.heartRateLayout = null;
    target.tvDailyHeartRateText = null;
    target.ivDailyHeartRate = null;
    target.tvDailyHeartRateHistory = null;
    target.dailyHeartRateView = null;
    target.tvLowestHeartRate = null;
    target.tvHighestHeartRate = null;
    target.dailyHeartRateLayout = null;
    target.tvDynamicHeartRateText = null;
    target.ivDynamicHeartRate = null;
    target.tvDynamicHeartRateHistory = null;
    target.dynamicHeartRateLevelView = null;
    target.dynamicHeartRateLevelText = null;
    target.dynamicHeartRateView = null;
    target.btnDynamicHeartMonitor = null;
    target.dynamicHeartRateLayout = null;
    target.tvBloodPressureText = null;
    target.ivBloodPressure = null;
    target.tvBloodPressureHistory = null;
    target.bloodPressureLevelView = null;
    target.bloodPressureLevelText = null;
    target.tvBloodPressureSbp = null;
    target.tvBloodPressureDbp = null;
    target.layoutBloodPressureValue = null;
    target.btnBloodPressure = null;
    target.bloodPressureLayout = null;
    target.tvDailyBloodPressureText = null;
    target.ivDailyBloodPressure = null;
    target.tvDailyBloodPressureHistory = null;
    target.dailyBloodPressureView = null;
    target.tvAverageSbp = null;
    target.tvAverageDbp = null;
    target.dailyBloodPressureLayout = null;
    target.tvBloodOxygenText = null;
    target.ivBloodOxygen = null;
    target.tvBloodOxygenHistory = null;
    target.tvBloodOxygenValue = null;
    target.bloodOxygenBtnLayout = null;
    target.bloodOxygenLayout = null;
    target.tvDailyBloodOxygenText = null;
    target.ivDailyBloodOxygen = null;
    target.tvDailyBloodOxygenHistory = null;
    target.dailyBloodOxygenView = null;
    target.dailyBloodOxygenLayout = null;
    target.lastHeartRateTime = null;
    target.btnHeartRate = null;
    target.ivIconHeartRate = null;
    target.dailyHeartRateNoData = null;
    target.dynamicHeartRateNoData = null;
    target.bloodPressureNoData = null;
    target.dailyBloodPressureNoData = null;
    target.ivIconSpo2 = null;
    target.dailyBloodOxygenNoData = null;
    target.tvSpo2End = null;
    target.tvHeartRateEnd = null;

    // Detaches the listener before dropping the reference. The view itself may outlive this
    // binder, and its listener would otherwise still call onViewClicked on the activity.
    viewHeartRateBack.setOnClickListener(null);
    viewHeartRateBack = null;
    viewIvHeartRate.setOnClickListener(null);
    viewIvHeartRate = null;
    viewTvHeartRateHistory.setOnClickListener(null);
    viewTvHeartRateHistory = null;
    viewIvDailyHeartRate.setOnClickListener(null);
    viewIvDailyHeartRate = null;
    viewTvDailyHeartRateHistory.setOnClickListener(null);
    viewTvDailyHeartRateHistory = null;
    viewIvDynamicHeartRate.setOnClickListener(null);
    viewIvDynamicHeartRate = null;
    viewTvDynamicHeartRateHistory.setOnClickListener(null);
    viewTvDynamicHeartRateHistory = null;
    viewBtnDynamicHeartMonitor.setOnClickListener(null);
    viewBtnDynamicHeartMonitor = null;
    viewIvBloodPressure.setOnClickListener(null);
    viewIvBloodPressure = null;
    viewTvBloodPressureHistory.setOnClickListener(null);
    viewTvBloodPressureHistory = null;
    viewBtnBloodPressure.setOnClickListener(null);
    viewBtnBloodPressure = null;
    viewIvDailyBloodPressure.setOnClickListener(null);
    viewIvDailyBloodPressure = null;
    viewTvDailyBloodPressureHistory.setOnClickListener(null);
    viewTvDailyBloodPressureHistory = null;
    viewIvBloodOxygen.setOnClickListener(null);
    viewIvBloodOxygen = null;
    viewTvBloodOxygenHistory.setOnClickListener(null);
    viewTvBloodOxygenHistory = null;
    // The container's listener is removed the same way as the icons' and texts', because it was
    // registered through the same path.
    viewBloodOxygenBtnLayout.setOnClickListener(null);
    viewBloodOxygenBtnLayout = null;
    viewIvDailyBloodOxygen.setOnClickListener(null);
    viewIvDailyBloodOxygen = null;
    viewTvDailyBloodOxygenHistory.setOnClickListener(null);
    viewTvDailyBloodOxygenHistory = null;
    // The last of the nineteen listeners. Each view field set in the constructor has a pair of
    // lines here, and a new clickable view must add one, or its listener stays attached.
    viewBtnHeartRate.setOnClickListener(null);
    viewBtnHeartRate = null;
  }
}
