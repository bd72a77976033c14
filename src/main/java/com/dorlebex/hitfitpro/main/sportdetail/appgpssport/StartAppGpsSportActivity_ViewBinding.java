/*
 * Connects StartAppGpsSportActivity's bound fields to views found by id in a source view, and
 * routes clicks on ten of them to its single onViewClicked method. The constructor looks up every
 * view at once and fails if one is absent or has a different type than its field. Because of this,
 * the layout and the field types must change together. unbind nulls every field and removes each
 * click listener, and may run only once per binding.
 */
package com.dorlebex.hitfitpro.main.sportdetail.appgpssport;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cunoraz.gifview.library.GifView;
import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextViewHal;
import com.dorlebex.hitfitpro.main.sportdetail.appgpssport.view.GpsOverView;
import com.dorlebex.hitfitpro.main.sportdetail.appgpssport.view.GpsProgressView;

public class StartAppGpsSportActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are set. unbind clears it, which is how a second unbind is detected.
   */
  private StartAppGpsSportActivity target;

  /**
   * Each of these ten fields keeps a view that received a click listener, so unbind can remove
   * that listener later. Views bound without a listener are not kept here.
   */
  private View btnLocationView;

  private View ivBackMapView;

  private View ivBackView;

  private View tvTitleView;

  private View gpsLbsBthView;

  private View rlayStartView;

  private View pauseLayoutView;

  private View reStartLayoutView;

  private View gpsSportLockView;

  private View startGpsLayoutView;

  @UiThread
  public StartAppGpsSportActivity_ViewBinding(final StartAppGpsSportActivity target, View source) {
    this.target = target;

    View view;
    // The map container is bound as a plain FrameLayout, with no listener.
    target.mapContent = Utils.findRequiredViewAsType(source, R.id.map_content, "field 'mapContent'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_location, "field 'btnLocation' and method 'onViewClicked'");
    // castView throws when the found view is not an ImageView, naming the field in its message.
    target.btnLocation = Utils.castView(view, R.id.btn_location, "field 'btnLocation'", ImageView.class);
    btnLocationView = view;
    // Debouncing drops a click that comes too soon after another, so a double tap on location does
    // not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back_map, "field 'ivBackMap' and method 'onViewClicked'");
    target.ivBackMap = Utils.castView(view, R.id.iv_back_map, "field 'ivBackMap'", ImageView.class);
    ivBackMapView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // ivMapBack is bound without a click listener, unlike ivBackMap above, so tapping it reaches
    // no handler through this binding.
    target.ivMapBack = Utils.findRequiredViewAsType(source, R.id.iv_map_back, "field 'ivMapBack'", ImageView.class);
    target.tvMapTitle = Utils.findRequiredViewAsType(source, R.id.tv_map_title, "field 'tvMapTitle'", NormalTextView.class);
    target.layoutTitle = Utils.findRequiredViewAsType(source, R.id.layout_title, "field 'layoutTitle'", RelativeLayout.class);
    target.mapContentLayout = Utils.findRequiredViewAsType(source, R.id.map_content_layout, "field 'mapContentLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The title is both a text field and a click target.
    view = Utils.findRequiredView(source, R.id.tv_title, "field 'tvTitle' and method 'onViewClicked'");
    target.tvTitle = Utils.castView(view, R.id.tv_title, "field 'tvTitle'", NormalTextView.class);
    tvTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // tvSetup is bound here only for display and gets no listener.
    target.tvSetup = Utils.findRequiredViewAsType(source, R.id.tv_setup, "field 'tvSetup'", NormalTextView.class);
    view = Utils.findRequiredView(source, R.id.gps_lbs_bth, "field 'gpsLbsBth' and method 'onViewClicked'");
    target.gpsLbsBth = Utils.castView(view, R.id.gps_lbs_bth, "field 'gpsLbsBth'", ImageView.class);
    gpsLbsBthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The progress view, the free-mode value and the three icon, value and unit groups are bound
    // for display only; none of them gets a listener.
    target.gpsProgress = Utils.findRequiredViewAsType(source, R.id.gps_progress, "field 'gpsProgress'", GpsProgressView.class);
    target.progressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'progressLayout'", RelativeLayout.class);
    target.freeMidValue = Utils.findRequiredViewAsType(source, R.id.free_mid_value, "field 'freeMidValue'", NormalTextViewHal.class);
    target.freeMidUnit = Utils.findRequiredViewAsType(source, R.id.free_mid_unit, "field 'freeMidUnit'", NormalTextView.class);
    target.freeLayout = Utils.findRequiredViewAsType(source, R.id.free_layout, "field 'freeLayout'", RelativeLayout.class);
    target.midLayout = Utils.findRequiredViewAsType(source, R.id.mid_layout, "field 'midLayout'", RelativeLayout.class);
    target.common1Icon = Utils.findRequiredViewAsType(source, R.id.common_1_icon, "field 'common1Icon'", ImageView.class);
    target.common1Value = Utils.findRequiredViewAsType(source, R.id.common_1_value, "field 'common1Value'", NormalTextViewHal.class);
    target.common1Unit = Utils.findRequiredViewAsType(source, R.id.common_1_unit, "field 'common1Unit'", NormalTextView.class);
    target.common2Icon = Utils.findRequiredViewAsType(source, R.id.common_2_icon, "field 'common2Icon'", ImageView.class);
    target.common2Value = Utils.findRequiredViewAsType(source, R.id.common_2_value, "field 'common2Value'", NormalTextViewHal.class);
    target.common2Unit = Utils.findRequiredViewAsType(source, R.id.common_2_unit, "field 'common2Unit'", NormalTextView.class);
    target.common3Icon = Utils.findRequiredViewAsType(source, R.id.common_3_icon, "field 'common3Icon'", ImageView.class);
    target.common3Value = Utils.findRequiredViewAsType(source, R.id.common_3_value, "field 'common3Value'", NormalTextViewHal.class);
    target.common3Unit = Utils.findRequiredViewAsType(source, R.id.common_3_unit, "field 'common3Unit'", NormalTextView.class);
    target.dataLayout = Utils.findRequiredViewAsType(source, R.id.data_layout, "field 'dataLayout'", LinearLayout.class);
    target.overTipLayout = Utils.findRequiredViewAsType(source, R.id.over_tip_layout, "field 'overTipLayout'", LinearLayout.class);
    // The start image has no listener of its own; only rlayStart receives clicks.
    target.ivStart = Utils.findRequiredViewAsType(source, R.id.iv_start, "field 'ivStart'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rlay_start, "field 'rlayStart' and method 'onViewClicked'");
    target.rlayStart = Utils.castView(view, R.id.rlay_start, "field 'rlayStart'", RelativeLayout.class);
    rlayStartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // btnPause is likewise bound without a listener, while pauseLayout takes the clicks;
    // btnReStart and reStartLayout below follow the same split.
    target.btnPause = Utils.findRequiredViewAsType(source, R.id.btn_pause, "field 'btnPause'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.pause_layout, "field 'pauseLayout' and method 'onViewClicked'");
    target.pauseLayout = Utils.castView(view, R.id.pause_layout, "field 'pauseLayout'", LinearLayout.class);
    pauseLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.btnReStart = Utils.findRequiredViewAsType(source, R.id.btn_re_start, "field 'btnReStart'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.re_start_layout, "field 'reStartLayout' and method 'onViewClicked'");
    target.reStartLayout = Utils.castView(view, R.id.re_start_layout, "field 'reStartLayout'", LinearLayout.class);
    reStartLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // GpsOverView, and GifView further down, are custom types. The lookup fails if the layout uses
    // another class for these ids.
    target.sportOverView = Utils.findRequiredViewAsType(source, R.id.sport_over_view, "field 'sportOverView'", GpsOverView.class);
    target.layoutPause = Utils.findRequiredViewAsType(source, R.id.layout_pause, "field 'layoutPause'", LinearLayout.class);
    // The lock icon takes clicks, while gpsSportUnlock below is bound without a listener.
    view = Utils.findRequiredView(source, R.id.gps_sport_lock, "field 'gpsSportLock' and method 'onViewClicked'");
    target.gpsSportLock = Utils.castView(view, R.id.gps_sport_lock, "field 'gpsSportLock'", ImageView.class);
    gpsSportLockView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.btnLayout = Utils.findRequiredViewAsType(source, R.id.btn_layout, "field 'btnLayout'", RelativeLayout.class);
    // The GifView is only bound here; nothing in this binding starts or stops it.
    target.prepareSport = Utils.findRequiredViewAsType(source, R.id.prepare_sport, "field 'prepareSport'", GifView.class);
    target.gifLayout = Utils.findRequiredViewAsType(source, R.id.gif_layout, "field 'gifLayout'", LinearLayout.class);
    target.gpsSportUnlock = Utils.findRequiredViewAsType(source, R.id.gps_sport_unlock, "field 'gpsSportUnlock'", ImageView.class);
    target.layoutUnlock = Utils.findRequiredViewAsType(source, R.id.layout_unlock, "field 'layoutUnlock'", RelativeLayout.class);
    target.layoutLock = Utils.findRequiredViewAsType(source, R.id.layout_lock, "field 'layoutLock'", RelativeLayout.class);
    target.top = Utils.findRequiredViewAsType(source, R.id.top, "field 'top'", TextView.class);
    target.mid = Utils.findRequiredViewAsType(source, R.id.mid, "field 'mid'", TextView.class);
    // startGpsLayout is the last of the ten views that get a listener.
    view = Utils.findRequiredView(source, R.id.start_gps_layout, "field 'startGpsLayout' and method 'onViewClicked'");
    target.startGpsLayout = Utils.castView(view, R.id.start_gps_layout, "field 'startGpsLayout'", RelativeLayout.class);
    startGpsLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.runIndoorWearLayout = Utils.findRequiredViewAsType(source, R.id.run_indoor_wear_layout, "field 'runIndoorWearLayout'", RelativeLayout.class);
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'contentLayout'", RelativeLayout.class);
    // The test mode text and layout are bound last and need no listener.
    target.testModeText = Utils.findRequiredViewAsType(source, R.id.testMode_text, "field 'testModeText'", TextView.class);
    target.testModeLayout = Utils.findRequiredViewAsType(source, R.id.testMode_layout, "field 'testModeLayout'", RelativeLayout.class);
  }

  /**
   * Clears target before touching any field, so a repeated call fails at the check instead of
   * nulling fields twice.
   */
  @Override
  @CallSuper
  public void unbind() {
    StartAppGpsSportActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field the constructor set is nulled, so the activity no longer holds its views after
    // unbinding.
    target.mapContent = null;
    target.btnLocation = null;
    target.ivBackMap = null;
    target.ivMapBack = null;
    target.tvMapTitle = null;
    target.layoutTitle = null;
    target.mapContentLayout = null;
    target.ivBack = null;
    target.tvTitle = null;
    target.tvSetup = null;
    target.gpsLbsBth = null;
    target.gpsProgress = null;
    target.progressLayout = null;
    target.freeMidValue = null;
    target.freeMidUnit = null;
    target.freeLayout = null;
    target.midLayout = null;
    target.common1Icon = null;
    target.common1Value = null;
    target.common1Unit = null;
    target.common2Icon = null;
    target.common2Value = null;
    target.common2Unit = null;
    target.common3Icon = null;
    target.common3Value = null;
    target.common3Unit = null;
    target.dataLayout = null;
    target.overTipLayout = null;
    target.ivStart = null;
    target.rlayStart = null;
    target.btnPause = null;
    target.pauseLayout = null;
    target.btnReStart = null;
    target.reStartLayout = null;
    target.sportOverView = null;
    target.layoutPause = null;
    target.gpsSportLock = null;
    target.btnLayout = null;
    target.prepareSport = null;
    target.gifLayout = null;
    target.gpsSportUnlock = null;
    target.layoutUnlock = null;
    target.layoutLock = null;
    target.top = null;
    target.mid = null;
    target.startGpsLayout = null;
    target.runIndoorWearLayout = null;
    target.contentLayout = null;
    target.testModeText = null;
    target.testModeLayout = null;

    // Each listener is removed from its view before the stored reference is dropped, so those
    // views can no longer call back into the activity.
    btnLocationView.setOnClickListener(null);
    btnLocationView = null;
    ivBackMapView.setOnClickListener(null);
    ivBackMapView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvTitleView.setOnClickListener(null);
    tvTitleView = null;
    gpsLbsBthView.setOnClickListener(null);
    gpsLbsBthView = null;
    rlayStartView.setOnClickListener(null);
    rlayStartView = null;
    pauseLayoutView.setOnClickListener(null);
    pauseLayoutView = null;
    reStartLayoutView.setOnClickListener(null);
    reStartLayoutView = null;
    gpsSportLockView.setOnClickListener(null);
    gpsSportLockView = null;
    startGpsLayoutView.setOnClickListener(null);
    startGpsLayoutView = null;
  }
}
