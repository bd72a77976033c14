/*
 * Connects a SportDetailActivity to its inflated layout. The constructor looks up each required
 * child of the source view by resource id, checks its class and stores it in a field of the
 * activity. It also attaches click listeners to six of those views, and every one forwards to the
 * activity's onViewClicked. The binder keeps the activity and those six clickable views in its own
 * fields so that unbind can later null every activity field, detach the listeners and drop its
 * references. Calls must go constructor first, then unbind once, both on the UI thread; a second
 * unbind throws.
 */
package com.dorlebex.hitfitpro.main.sportdetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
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
import com.dorlebex.hitfitpro.main.sportdetail.ui.HealthHeartRateChart;
import com.dorlebex.hitfitpro.main.sportdetail.ui.ShadowLinearLayout;
import com.dorlebex.hitfitpro.main.sportdetail.ui.SportBaseBarView;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Implements the ButterKnife Unbinder contract, so the activity can hold this object as an
 * Unbinder and release every view reference through a single unbind call.
 */
public class SportDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind; unbind sets it to null, and a later unbind
   * call detects the null and throws.
   */
  private SportDetailActivity target;

  /**
   * These six fields hold only the views that got click listeners. Unbind needs them because it
   * must detach those listeners after the activity's own fields have already been nulled.
   */
  private View cameraView;

  private View locationView;

  private View backView;

  private View shareView;

  private View paceKm1View;

  private View paceKm5View;

  /**
   * Must run on the main thread, since it reads views and sets listeners on them. The source is
   * expected to be the root that holds every id below; any one missing id makes the lookup fail
   * and aborts the whole binding.
   */
  @UiThread
  public SportDetailActivity_ViewBinding(final SportDetailActivity target, View source) {
    this.target = target;

    // A scratch variable reused for each clickable view: it is found once, cast into the activity
    // field, saved in the binder field and given its listener.
    View view;
    // Each findRequiredViewAsType call finds the view by id and casts it to the given class. The
    // quoted text names the target field and only appears in the exception message when the id is
    // absent or the class does not match. For example, if R.id.user_name were missing, binding
    // would stop there with an error naming field 'userName'.
    target.shareLogoBottomLayout = Utils.findRequiredViewAsType(source, R.id.share_logo_bottom_layout, "field 'shareLogoBottomLayout'", RelativeLayout.class);
    target.ivNoGpsDataDefault = Utils.findRequiredViewAsType(source, R.id.iv_noGpsDataDefault, "field 'ivNoGpsDataDefault'", ImageView.class);
    target.noGpsDataBitmap = Utils.findRequiredViewAsType(source, R.id.no_gps_data_bitmap, "field 'noGpsDataBitmap'", RelativeLayout.class);
    target.rlayMapView = Utils.findRequiredViewAsType(source, R.id.rlay_mapView, "field 'rlayMapView'", RelativeLayout.class);
    target.mapContent = Utils.findRequiredViewAsType(source, R.id.map_content, "field 'mapContent'", FrameLayout.class);
    target.sportTotalDistance = Utils.findRequiredViewAsType(source, R.id.sport_total_distance, "field 'sportTotalDistance'", NormalTextViewHal.class);
    target.sportTotalTopUnit = Utils.findRequiredViewAsType(source, R.id.sport_total_top_unit, "field 'sportTotalTopUnit'", NormalTextView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", NormalTextView.class);
    target.sportTotalStartTime = Utils.findRequiredViewAsType(source, R.id.sport_total_start_time, "field 'sportTotalStartTime'", NormalTextView.class);
    target.ivUserIcon = Utils.findRequiredViewAsType(source, R.id.iv_userIcon, "field 'ivUserIcon'", CircleImageView.class);
    target.layoutUerInfo = Utils.findRequiredViewAsType(source, R.id.layout_uer_info, "field 'layoutUerInfo'", LinearLayout.class);
    target.sportLeftCal = Utils.findRequiredViewAsType(source, R.id.sport_left_cal, "field 'sportLeftCal'", ImageView.class);
    target.sportTotalCal = Utils.findRequiredViewAsType(source, R.id.sport_total_cal, "field 'sportTotalCal'", NormalTextViewHal.class);
    target.calLayout = Utils.findRequiredViewAsType(source, R.id.cal_layout, "field 'calLayout'", LinearLayout.class);
    target.sportLeftCalUnit = Utils.findRequiredViewAsType(source, R.id.sport_left_cal_unit, "field 'sportLeftCalUnit'", TextView.class);
    target.sportTotalTime = Utils.findRequiredViewAsType(source, R.id.sport_total_time, "field 'sportTotalTime'", NormalTextViewHal.class);
    target.timeLayout = Utils.findRequiredViewAsType(source, R.id.time_layout, "field 'timeLayout'", LinearLayout.class);
    target.ivBottom = Utils.findRequiredViewAsType(source, R.id.iv_bottom, "field 'ivBottom'", ImageView.class);
    target.sportTotalSpeed = Utils.findRequiredViewAsType(source, R.id.sport_total_speed, "field 'sportTotalSpeed'", NormalTextViewHal.class);
    target.speedLayout = Utils.findRequiredViewAsType(source, R.id.speed_layout, "field 'speedLayout'", LinearLayout.class);
    target.sportTotalSpeedUnit = Utils.findRequiredViewAsType(source, R.id.sport_total_speed_unit, "field 'sportTotalSpeedUnit'", NormalTextView.class);
    target.llaySportDetailDetail = Utils.findRequiredViewAsType(source, R.id.llay_sport_detail_detail, "field 'llaySportDetailDetail'", RelativeLayout.class);
    target.layoutTotal = Utils.findRequiredViewAsType(source, R.id.layout_total, "field 'layoutTotal'", RelativeLayout.class);
    // No class is passed here, so viewMiddle is stored as a plain View and no cast check is made.
    target.viewMiddle = Utils.findRequiredView(source, R.id.view_middle, "field 'viewMiddle'");
    target.tvSpeed = Utils.findRequiredViewAsType(source, R.id.tv_sport_detail_total_speed, "field 'tvSpeed'", TextView.class);
    target.tvFastest = Utils.findRequiredViewAsType(source, R.id.tv_fastest, "field 'tvFastest'", TextView.class);
    target.layoutContent = Utils.findRequiredViewAsType(source, R.id.layout_content, "field 'layoutContent'", ShadowLinearLayout.class);
    // The description names both the field and the click method, because without this view neither
    // the field nor the handler could be bound.
    view = Utils.findRequiredView(source, R.id.iv_camera, "field 'ivCamera' and method 'onViewClicked'");
    // castView checks the view already found against ImageView, so a layout that used another
    // widget class under this id fails here instead of at first use.
    target.ivCamera = Utils.castView(view, R.id.iv_camera, "field 'ivCamera'", ImageView.class);
    // Saved before the listener is set, so unbind can reach this exact view to remove its listener
    // even after target.ivCamera has been nulled.
    cameraView = view;
    // The anonymous listener captures target, so the view holds a reference to the activity until
    // unbind removes it. DebouncingOnClickListener passes only the first of several rapid clicks
    // on to doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The clicked view is passed through, so a single handler method on the activity serves
        // all six clickable views.
        target.onViewClicked(v);
      }
    });
    // Bound in the same way as the camera view: required lookup, ImageView cast check, then saved
    // in locationView and given a forwarding listener.
    view = Utils.findRequiredView(source, R.id.btn_location, "field 'btnLocation' and method 'onViewClicked'");
    target.btnLocation = Utils.castView(view, R.id.btn_location, "field 'btnLocation'", ImageView.class);
    locationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rlayLocatCuctom = Utils.findRequiredViewAsType(source, R.id.rlay_locatCuctom, "field 'rlayLocatCuctom'", RelativeLayout.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", FrameLayout.class);
    // Bound like the other clickable image views; its listener calls the same onViewClicked
    // handler as the rest.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvSportType = Utils.findRequiredViewAsType(source, R.id.tv_sportType, "field 'tvSportType'", NormalTextView.class);
    // The share button follows the same pattern, keeping its own reference in shareView for
    // unbind.
    view = Utils.findRequiredView(source, R.id.iv_share, "field 'ivShare' and method 'onViewClicked'");
    target.ivShare = Utils.castView(view, R.id.iv_share, "field 'ivShare'", ImageView.class);
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rlayTitle = Utils.findRequiredViewAsType(source, R.id.rlay_title, "field 'rlayTitle'", RelativeLayout.class);
    // These text labels, layouts and the RecyclerView for this group are bound purely as fields
    // and get no listeners, so unbind only has to null them.
    target.tvPaceBarPace = Utils.findRequiredViewAsType(source, R.id.tv_pace_bar_pace, "field 'tvPaceBarPace'", TextView.class);
    target.rlayBasic = Utils.findRequiredViewAsType(source, R.id.rlay_sport_detail_basic, "field 'rlayBasic'", RelativeLayout.class);
    target.llayPaceLine = Utils.findRequiredViewAsType(source, R.id.llay_sport_detail_pace_line, "field 'llayPaceLine'", LinearLayout.class);
    target.rlayPaceBar = Utils.findRequiredViewAsType(source, R.id.rlay_sport_detail_pace_bar, "field 'rlayPaceBar'", RelativeLayout.class);
    target.llayAltitudeLine = Utils.findRequiredViewAsType(source, R.id.llay_sport_detail_altitude_line, "field 'llayAltitudeLine'", LinearLayout.class);
    target.rlayAltitudeBar = Utils.findRequiredViewAsType(source, R.id.rlay_sport_detail_altitude_bar, "field 'rlayAltitudeBar'", RelativeLayout.class);
    target.llayCacence = Utils.findRequiredViewAsType(source, R.id.llay_sport_detail_cadence, "field 'llayCacence'", LinearLayout.class);
    target.llayStride = Utils.findRequiredViewAsType(source, R.id.llay_sport_detail_stride, "field 'llayStride'", LinearLayout.class);
    target.tvPaceMax = Utils.findRequiredViewAsType(source, R.id.tv_pace_max, "field 'tvPaceMax'", TextView.class);
    target.tvPaceAverage = Utils.findRequiredViewAsType(source, R.id.tv_pace_average, "field 'tvPaceAverage'", TextView.class);
    target.rvPaceBar = Utils.findRequiredViewAsType(source, R.id.rv_pace_bar, "field 'rvPaceBar'", RecyclerView.class);
    target.tvPaceLineUnit = Utils.findRequiredViewAsType(source, R.id.tv_pace_line_unit, "field 'tvPaceLineUnit'", TextView.class);
    target.tvPaceTitle = Utils.findRequiredViewAsType(source, R.id.tv_pace_title, "field 'tvPaceTitle'", TextView.class);
    // These two text views are the only clickable TextViews. Both forward to onViewClicked, so the
    // activity can tell them apart only through the view it receives.
    view = Utils.findRequiredView(source, R.id.tv_pace_km1, "field 'tvPaceKm1' and method 'onViewClicked'");
    target.tvPaceKm1 = Utils.castView(view, R.id.tv_pace_km1, "field 'tvPaceKm1'", TextView.class);
    paceKm1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Same as the view above; the reference is kept in paceKm5View so unbind can detach this
    // listener on its own.
    view = Utils.findRequiredView(source, R.id.tv_pace_km5, "field 'tvPaceKm5' and method 'onViewClicked'");
    target.tvPaceKm5 = Utils.castView(view, R.id.tv_pace_km5, "field 'tvPaceKm5'", TextView.class);
    paceKm5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvPaceBarUnit = Utils.findRequiredViewAsType(source, R.id.per_km, "field 'tvPaceBarUnit'", TextView.class);
    target.tvAltitudeUnit = Utils.findRequiredViewAsType(source, R.id.tv_altitude_unit, "field 'tvAltitudeUnit'", TextView.class);
    target.tvStrideUnit = Utils.findRequiredViewAsType(source, R.id.tv_stride_unit, "field 'tvStrideUnit'", TextView.class);
    // Custom chart and bar classes are cast like the standard widgets, so each id must refer to
    // exactly that class (or a subclass) in the layout.
    target.dynamicHeartRateView = Utils.findRequiredViewAsType(source, R.id.daily_heart_rate_view, "field 'dynamicHeartRateView'", HealthHeartRateChart.class);
    target.tvHeartLow = Utils.findRequiredViewAsType(source, R.id.tv_lowest_heart_rate, "field 'tvHeartLow'", TextView.class);
    target.tvHeartHight = Utils.findRequiredViewAsType(source, R.id.tv_highest_heart_rate, "field 'tvHeartHight'", TextView.class);
    // Each of these SportBaseBarView bars has a matching TextView bound a few lines below. Both
    // are required, so a layout that drops either one fails the whole binding.
    target.progressAnaerobic = Utils.findRequiredViewAsType(source, R.id.heart_rate_zone_anaerobic_limit_progress, "field 'progressAnaerobic'", SportBaseBarView.class);
    target.progressEndurance = Utils.findRequiredViewAsType(source, R.id.heart_rate_zone_endurance_progress, "field 'progressEndurance'", SportBaseBarView.class);
    target.progressCardiopulmonary = Utils.findRequiredViewAsType(source, R.id.heart_rate_zone_cardiopulmonary_progress, "field 'progressCardiopulmonary'", SportBaseBarView.class);
    target.progressFat = Utils.findRequiredViewAsType(source, R.id.heart_rate_zone_fat_burning_progress, "field 'progressFat'", SportBaseBarView.class);
    target.progressRest = Utils.findRequiredViewAsType(source, R.id.heart_rate_zone_resting_progress, "field 'progressRest'", SportBaseBarView.class);
    target.tvValueAnaerobic = Utils.findRequiredViewAsType(source, R.id.heart_rate_zone_anaerobic_limit_value, "field 'tvValueAnaerobic'", TextView.class);
    target.tvValueEndurance = Utils.findRequiredViewAsType(source, R.id.heart_rate_zone_endurance_value, "field 'tvValueEndurance'", TextView.class);
    target.tvValueCardiopulmonary = Utils.findRequiredViewAsType(source, R.id.heart_rate_zone_cardiopulmonary_value, "field 'tvValueCardiopulmonary'", TextView.class);
    target.tvValueFat = Utils.findRequiredViewAsType(source, R.id.heart_rate_zone_fat_burning_value, "field 'tvValueFat'", TextView.class);
    target.tvValueRest = Utils.findRequiredViewAsType(source, R.id.heart_rate_zone_resting_value, "field 'tvValueRest'", TextView.class);
    target.rlayHeartLine = Utils.findRequiredViewAsType(source, R.id.rlay_sport_detail_heart_line, "field 'rlayHeartLine'", RelativeLayout.class);
    target.rlayHeartBar = Utils.findRequiredViewAsType(source, R.id.rlay_sport_detail_heart_bar, "field 'rlayHeartBar'", RelativeLayout.class);
    target.tvAltitudeDown = Utils.findRequiredViewAsType(source, R.id.tv_altitude_max, "field 'tvAltitudeDown'", TextView.class);
    target.tvAltitudeUphill = Utils.findRequiredViewAsType(source, R.id.tv_altitude_average, "field 'tvAltitudeUphill'", TextView.class);
    // Lookups for ids in this group follow the same required-and-cast rule; order within the
    // constructor does not matter, because no lookup depends on another.
    target.progressAltitudeUphill = Utils.findRequiredViewAsType(source, R.id.altitude_uphill_progress, "field 'progressAltitudeUphill'", SportBaseBarView.class);
    target.progressAltitudeDown = Utils.findRequiredViewAsType(source, R.id.altitude_downgill_progress, "field 'progressAltitudeDown'", SportBaseBarView.class);
    target.progressAltitudeFlat = Utils.findRequiredViewAsType(source, R.id.altitude_flat_progress, "field 'progressAltitudeFlat'", SportBaseBarView.class);
    target.tvTimeAltitudeUphill = Utils.findRequiredViewAsType(source, R.id.altitude_uphill_time, "field 'tvTimeAltitudeUphill'", TextView.class);
    target.tvTimeAltitudeDown = Utils.findRequiredViewAsType(source, R.id.altitude_downgill_time, "field 'tvTimeAltitudeDown'", TextView.class);
    target.tvTimeAltitudeFlat = Utils.findRequiredViewAsType(source, R.id.altitude_flat_time, "field 'tvTimeAltitudeFlat'", TextView.class);
    target.tvCadenceAverage = Utils.findRequiredViewAsType(source, R.id.tv_cadence_average, "field 'tvCadenceAverage'", TextView.class);
    target.tvCadenceMax = Utils.findRequiredViewAsType(source, R.id.tv_cadence_max, "field 'tvCadenceMax'", TextView.class);
    target.tvStrideAverage = Utils.findRequiredViewAsType(source, R.id.tv_stride_average, "field 'tvStrideAverage'", TextView.class);
    target.tvStrideMax = Utils.findRequiredViewAsType(source, R.id.tv_stride_max, "field 'tvStrideMax'", TextView.class);
    // Last field assignment. After this returns, every listed activity field is non-null and stays
    // so until unbind.
    target.tvTimeTopText = Utils.findRequiredViewAsType(source, R.id.tv_time_top_text, "field 'tvTimeTopText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the activity fields can still be cleared after this.target is set to
    // null.
    SportDetailActivity target = this.target;
    // Guards against a second call. Without it, the nulled fields would be walked again and the
    // listener removal further down would hit null view references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field resets, so the binder drops its activity reference as soon as the
    // already-cleared check has passed.
    this.target = null;

    // Nulling each field lets the views be garbage-collected with the layout even if the activity
    // object outlives it. Code in the activity that touches these fields after unbind will get
    // null.
    target.shareLogoBottomLayout = null;
    target.ivNoGpsDataDefault = null;
    target.noGpsDataBitmap = null;
    target.rlayMapView = null;
    target.mapContent = null;
    target.sportTotalDistance = null;
    target.sportTotalTopUnit = null;
    target.userName = null;
    target.sportTotalStartTime = null;
    target.ivUserIcon = null;
    target.layoutUerInfo = null;
    target.sportLeftCal = null;
    target.sportTotalCal = null;
    target.calLayout = null;
    target.sportLeftCalUnit = null;
    target.sportTotalTime = null;
    target.timeLayout = null;
    target.ivBottom = null;
    target.sportTotalSpeed = null;
    target.speedLayout = null;
    target.sportTotalSpeedUnit = null;
    target.llaySportDetailDetail = null;
    target.layoutTotal = null;
    target.viewMiddle = null;
    target.tvSpeed = null;
    target.tvFastest = null;
    target.layoutContent = null;
    target.ivCamera = null;
    target.btnLocation = null;
    target.rlayLocatCuctom = null;
    target.content = null;
    target.ivBack = null;
    target.tvSportType = null;
    target.ivShare = null;
    target.rlayTitle = null;
    target.tvPaceBarPace = null;
    target.rlayBasic = null;
    target.llayPaceLine = null;
    target.rlayPaceBar = null;
    target.llayAltitudeLine = null;
    target.rlayAltitudeBar = null;
    target.llayCacence = null;
    target.llayStride = null;
    target.tvPaceMax = null;
    target.tvPaceAverage = null;
    target.rvPaceBar = null;
    target.tvPaceLineUnit = null;
    target.tvPaceTitle = null;
    target.tvPaceKm1 = null;
    target.tvPaceKm5 = null;
    target.tvPaceBarUnit = null;
    target.tvAltitudeUnit = null;
    target.tvStrideUnit = null;
    target.dynamicHeartRateView = null;
    target.tvHeartLow = null;
    target.tvHeartHight = null;
    target.progressAnaerobic = null;
    target.progressEndurance = null;
    target.progressCardiopulmonary = null;
    target.progressFat = null;
    target.progressRest = null;
    target.tvValueAnaerobic = null;
    target.tvValueEndurance = null;
    target.tvValueCardiopulmonary = null;
    target.tvValueFat = null;
    target.tvValueRest = null;
    target.rlayHeartLine = null;
    target.rlayHeartBar = null;
    target.tvAltitudeDown = null;
    target.tvAltitudeUphill = null;
    target.progressAltitudeUphill = null;
    target.progressAltitudeDown = null;
    target.progressAltitudeFlat = null;
    target.tvTimeAltitudeUphill = null;
    target.tvTimeAltitudeDown = null;
    target.tvTimeAltitudeFlat = null;
    target.tvCadenceAverage = null;
    target.tvCadenceMax = null;
    target.tvStrideAverage = null;
    target.tvStrideMax = null;
    target.tvTimeTopText = null;

    // Removing each listener drops the anonymous listener that captured target, so the view no
    // longer keeps the activity reachable. The stored view reference is then nulled as well.
    cameraView.setOnClickListener(null);
    cameraView = null;
    locationView.setOnClickListener(null);
    locationView = null;
    backView.setOnClickListener(null);
    backView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    paceKm1View.setOnClickListener(null);
    paceKm1View = null;
    // The final pair; after it the binder holds no views and no activity, and only a new binder
    // can bind the activity again.
    paceKm5View.setOnClickListener(null);
    paceKm5View = null;
  }
}
