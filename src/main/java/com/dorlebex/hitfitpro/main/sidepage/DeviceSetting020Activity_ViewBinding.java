/*
 * Wires a device-settings screen's layout to its activity: the constructor finds each view by
 * resource id in the given source view, casts it, and stores it in a field of the activity.
 * Fourteen rows, plus the back icon, get a debounced click listener that sends every click to the
 * activity's single onViewClicked handler. The binding keeps its own references to those clickable
 * views so that unbind can later detach their listeners after the activity's fields are nulled.
 * The constructor must run before any of the activity's view fields are read, and unbind may be
 * called only once.
 */
package com.dorlebex.hitfitpro.main.sidepage;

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
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;

/**
 * Each instance serves one bind of one activity. It holds that activity until unbind releases it,
 * and its state is the target plus the fourteen clickable views.
 */
public class DeviceSetting020Activity_ViewBinding implements Unbinder {
  /**
   * This field is non-null from construction until unbind. A null value is how unbind detects that
   * the bindings were already cleared.
   */
  private DeviceSetting020Activity target;

  /**
   * These view fields duplicate the clickable entries of the target so unbind can still reach them
   * after it has nulled the target's fields. One exists for each view that has a click listener,
   * and none exists for display-only views.
   */
  private View viewIvBack;

  private View viewRlayPhotoSwitch;

  private View viewRlayAlarmSetting;

  private View viewRlaySedentaryAlert;

  private View viewRlayDrinkingWaterSetting;

  private View viewRlayNoDisturb;

  private View viewRlayReminderMode;

  private View viewRlayHeartRateSetting;

  private View viewRlayGestureSetting;

  private View viewRlayMessagePush;

  private View viewRlayBrightScreen;

  private View viewRlayPersonalizeDial;

  private View viewRlayCheckFirmwareVersion;

  private View viewRlayUnpaird;

  /**
   * The constructor must run on the main thread. Lookups run top to bottom, so if a required id is
   * absent or has the wrong type, the library throws at that point. Fields and listeners after
   * that point are then never set, while those before it stay assigned.
   */
  @UiThread
  public DeviceSetting020Activity_ViewBinding(final DeviceSetting020Activity target,
      View source) {
    this.target = target;

    View view;
    // The quoted description only feeds the library's error message when the id is not found. It
    // names both the field and the click method so a failure points at both.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    // The cast is checked against ImageView. If the layout puts another widget type at this id,
    // the bind fails here instead of failing later at first use.
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    viewIvBack = view;
    // The debouncing wrapper drops a repeat click that arrives before its posted re-enable has
    // run. As a result, a fast double tap reaches onViewClicked once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All fourteen listeners call the same method with the clicked view. The activity must
        // therefore tell the rows apart by the view's id, and any new clickable row needs a
        // matching case there.
        target.onViewClicked(v);
      }
    });
    // Display-only views are looked up and cast in one call. They get no listener and no saved
    // reference, so unbind only nulls the target field for them.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", NormalTextView.class);
    target.tvSetup = Utils.findRequiredViewAsType(source, R.id.tv_setup, "field 'tvSetup'", NormalTextView.class);
    target.ivDeviceIcon = Utils.findRequiredViewAsType(source, R.id.iv_deviceIcon, "field 'ivDeviceIcon'", ImageView.class);
    target.tvSyncTime = Utils.findRequiredViewAsType(source, R.id.tv_syncTime, "field 'tvSyncTime'", NormalTextView.class);
    target.firmwareVersion = Utils.findRequiredViewAsType(source, R.id.firmware_version, "field 'firmwareVersion'", NormalTextView.class);
    // This id is bound as a LinearLayout, not a text view. The layout must keep a LinearLayout at
    // tv_devicInfo or the checked cast throws.
    target.tvDevicInfo = Utils.findRequiredViewAsType(source, R.id.tv_devicInfo, "field 'tvDevicInfo'", LinearLayout.class);
    target.tvPhotoSwitch = Utils.findRequiredViewAsType(source, R.id.tv_photo_switch, "field 'tvPhotoSwitch'", NormalTextView.class);
    target.ivPhotoSwitch = Utils.findRequiredViewAsType(source, R.id.iv_photo_switch, "field 'ivPhotoSwitch'", ImageView.class);
    // Each settings row follows the same three steps: find the view, cast it to RelativeLayout for
    // the target field, then keep the uncast view here for unbind. The row's text and icon
    // children above it are bound as plain fields only.
    view = Utils.findRequiredView(source, R.id.rlay_photo_switch, "field 'rlayPhotoSwitch' and method 'onViewClicked'");
    target.rlayPhotoSwitch = Utils.castView(view, R.id.rlay_photo_switch, "field 'rlayPhotoSwitch'", RelativeLayout.class);
    viewRlayPhotoSwitch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvAlarmSetting = Utils.findRequiredViewAsType(source, R.id.tv_alarm_setting, "field 'tvAlarmSetting'", NormalTextView.class);
    target.ivAlarmSetting = Utils.findRequiredViewAsType(source, R.id.iv_alarm_setting, "field 'ivAlarmSetting'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rlay_alarm_setting, "field 'rlayAlarmSetting' and method 'onViewClicked'");
    target.rlayAlarmSetting = Utils.castView(view, R.id.rlay_alarm_setting, "field 'rlayAlarmSetting'", RelativeLayout.class);
    viewRlayAlarmSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvAlertTime = Utils.findRequiredViewAsType(source, R.id.tv_alertTime, "field 'tvAlertTime'", NormalTextView.class);
    target.ivAlertTime = Utils.findRequiredViewAsType(source, R.id.iv_alertTime, "field 'ivAlertTime'", ImageView.class);
    target.tvAlertTimeValue = Utils.findRequiredViewAsType(source, R.id.tv_alertTimeValue, "field 'tvAlertTimeValue'", NormalTextView.class);
    view = Utils.findRequiredView(source, R.id.rlay_sedentaryAlert, "field 'rlaySedentaryAlert' and method 'onViewClicked'");
    target.rlaySedentaryAlert = Utils.castView(view, R.id.rlay_sedentaryAlert, "field 'rlaySedentaryAlert'", RelativeLayout.class);
    viewRlaySedentaryAlert = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvDrinkingWaterSetting = Utils.findRequiredViewAsType(source, R.id.tv_drinking_water_setting, "field 'tvDrinkingWaterSetting'", NormalTextView.class);
    target.ivDrinkingWaterSetting = Utils.findRequiredViewAsType(source, R.id.iv_drinking_water_setting, "field 'ivDrinkingWaterSetting'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rlay_drinking_water_setting, "field 'rlayDrinkingWaterSetting' and method 'onViewClicked'");
    target.rlayDrinkingWaterSetting = Utils.castView(view, R.id.rlay_drinking_water_setting, "field 'rlayDrinkingWaterSetting'", RelativeLayout.class);
    viewRlayDrinkingWaterSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvNoDisturb = Utils.findRequiredViewAsType(source, R.id.tv_noDisturb, "field 'tvNoDisturb'", NormalTextView.class);
    target.ivNoDisturb = Utils.findRequiredViewAsType(source, R.id.iv_noDisturb, "field 'ivNoDisturb'", ImageView.class);
    target.tvNoDisturbValue = Utils.findRequiredViewAsType(source, R.id.tv_noDisturbValue, "field 'tvNoDisturbValue'", NormalTextView.class);
    target.tvNoDisturbUnit = Utils.findRequiredViewAsType(source, R.id.tv_noDisturbUnit, "field 'tvNoDisturbUnit'", NormalTextView.class);
    view = Utils.findRequiredView(source, R.id.rlay_noDisturb, "field 'rlayNoDisturb' and method 'onViewClicked'");
    target.rlayNoDisturb = Utils.castView(view, R.id.rlay_noDisturb, "field 'rlayNoDisturb'", RelativeLayout.class);
    viewRlayNoDisturb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvReminderMode = Utils.findRequiredViewAsType(source, R.id.tv_reminder_mode, "field 'tvReminderMode'", NormalTextView.class);
    target.ivReminderMode = Utils.findRequiredViewAsType(source, R.id.iv_reminder_mode, "field 'ivReminderMode'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rlay_reminder_mode, "field 'rlayReminderMode' and method 'onViewClicked'");
    target.rlayReminderMode = Utils.castView(view, R.id.rlay_reminder_mode, "field 'rlayReminderMode'", RelativeLayout.class);
    viewRlayReminderMode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvHeartRateSetting = Utils.findRequiredViewAsType(source, R.id.tv_heart_rate_setting, "field 'tvHeartRateSetting'", NormalTextView.class);
    target.ivHeartRateSetting = Utils.findRequiredViewAsType(source, R.id.iv_heart_rate_setting, "field 'ivHeartRateSetting'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rlay_heart_rate_setting, "field 'rlayHeartRateSetting' and method 'onViewClicked'");
    target.rlayHeartRateSetting = Utils.castView(view, R.id.rlay_heart_rate_setting, "field 'rlayHeartRateSetting'", RelativeLayout.class);
    viewRlayHeartRateSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvGestureSetting = Utils.findRequiredViewAsType(source, R.id.tv_gesture_setting, "field 'tvGestureSetting'", NormalTextView.class);
    target.ivGestureSetting = Utils.findRequiredViewAsType(source, R.id.iv_gesture_setting, "field 'ivGestureSetting'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rlay_gesture_setting, "field 'rlayGestureSetting' and method 'onViewClicked'");
    target.rlayGestureSetting = Utils.castView(view, R.id.rlay_gesture_setting, "field 'rlayGestureSetting'", RelativeLayout.class);
    viewRlayGestureSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The message-push row is bound with no label, icon or value views of its own. Only the
    // clickable container is bound.
    view = Utils.findRequiredView(source, R.id.rlay_messagePush, "field 'rlayMessagePush' and method 'onViewClicked'");
    target.rlayMessagePush = Utils.castView(view, R.id.rlay_messagePush, "field 'rlayMessagePush'", RelativeLayout.class);
    viewRlayMessagePush = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvBrightScreen = Utils.findRequiredViewAsType(source, R.id.tv_brightScreen, "field 'tvBrightScreen'", NormalTextView.class);
    target.ivBrightScreen = Utils.findRequiredViewAsType(source, R.id.iv_brightScreen, "field 'ivBrightScreen'", ImageView.class);
    target.tvBrightScreenValue = Utils.findRequiredViewAsType(source, R.id.tv_brightScreenValue, "field 'tvBrightScreenValue'", NormalTextView.class);
    target.tvBrightScreenUnit = Utils.findRequiredViewAsType(source, R.id.tv_brightScreenUnit, "field 'tvBrightScreenUnit'", NormalTextView.class);
    view = Utils.findRequiredView(source, R.id.rlay_brightScreen, "field 'rlayBrightScreen' and method 'onViewClicked'");
    target.rlayBrightScreen = Utils.castView(view, R.id.rlay_brightScreen, "field 'rlayBrightScreen'", RelativeLayout.class);
    viewRlayBrightScreen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // This container is bound as a plain LinearLayout field with no listener. It is not among the
    // views unbind detaches.
    target.lyDeviceSetting = Utils.findRequiredViewAsType(source, R.id.ly_deviceSetting, "field 'lyDeviceSetting'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.rlay_personalizeDial, "field 'rlayPersonalizeDial' and method 'onViewClicked'");
    target.rlayPersonalizeDial = Utils.castView(view, R.id.rlay_personalizeDial, "field 'rlayPersonalizeDial'", RelativeLayout.class);
    viewRlayPersonalizeDial = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlay_checkFirmwareVersion, "field 'rlayCheckFirmwareVersion' and method 'onViewClicked'");
    target.rlayCheckFirmwareVersion = Utils.castView(view, R.id.rlay_checkFirmwareVersion, "field 'rlayCheckFirmwareVersion'", RelativeLayout.class);
    viewRlayCheckFirmwareVersion = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlay_unpaird, "field 'rlayUnpaird' and method 'onViewClicked'");
    target.rlayUnpaird = Utils.castView(view, R.id.rlay_unpaird, "field 'rlayUnpaird'", RelativeLayout.class);
    viewRlayUnpaird = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The MAC address text is the last lookup. It runs after all fourteen listeners are attached,
    // so a missing id here throws with every listener already set.
    target.tvDeviceMacAddress = Utils.findRequiredViewAsType(source, R.id.tv_device_mac_address, "field 'tvDeviceMacAddress'", NormalTextView.class);
  }

  /**
   * Subclasses that override unbind must call this version, per the CallSuper annotation. The work
   * happens in a fixed order: check, drop the target, null its fields, then detach listeners.
   */
  @Override
  @CallSuper
  public void unbind() {
    DeviceSetting020Activity target = this.target;
    // A second call finds target already null and throws. Callers must therefore unbind exactly
    // once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before any other work, so the next call fails fast at the check above.
    // The local copy keeps the activity reachable for the nulling below.
    this.target = null;

    // Every field the constructor set on the activity is nulled here: forty-five in all, including
    // the display-only ones. This stops the activity from holding views past this point.
    target.ivBack = null;
    target.tvTitle = null;
    target.tvSetup = null;
    target.ivDeviceIcon = null;
    target.tvSyncTime = null;
    target.firmwareVersion = null;
    target.tvDevicInfo = null;
    target.tvPhotoSwitch = null;
    target.ivPhotoSwitch = null;
    target.rlayPhotoSwitch = null;
    target.tvAlarmSetting = null;
    target.ivAlarmSetting = null;
    target.rlayAlarmSetting = null;
    target.tvAlertTime = null;
    target.ivAlertTime = null;
    target.tvAlertTimeValue = null;
    target.rlaySedentaryAlert = null;
    target.tvDrinkingWaterSetting = null;
    target.ivDrinkingWaterSetting = null;
    target.rlayDrinkingWaterSetting = null;
    target.tvNoDisturb = null;
    target.ivNoDisturb = null;
    target.tvNoDisturbValue = null;
    target.tvNoDisturbUnit = null;
    target.rlayNoDisturb = null;
    target.tvReminderMode = null;
    target.ivReminderMode = null;
    target.rlayReminderMode = null;
    target.tvHeartRateSetting = null;
    target.ivHeartRateSetting = null;
    target.rlayHeartRateSetting = null;
    target.tvGestureSetting = null;
    target.ivGestureSetting = null;
    target.rlayGestureSetting = null;
    target.rlayMessagePush = null;
    target.tvBrightScreen = null;
    target.ivBrightScreen = null;
    target.tvBrightScreenValue = null;
    target.tvBrightScreenUnit = null;
    target.rlayBrightScreen = null;
    target.lyDeviceSetting = null;
    target.rlayPersonalizeDial = null;
    target.rlayCheckFirmwareVersion = null;
    target.rlayUnpaird = null;
    target.tvDeviceMacAddress = null;

    // Removing each listener matters because every anonymous listener captured the final target
    // parameter. Without this, a view that outlives the activity would keep the activity reachable
    // and could still call onViewClicked.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewRlayPhotoSwitch.setOnClickListener(null);
    viewRlayPhotoSwitch = null;
    viewRlayAlarmSetting.setOnClickListener(null);
    viewRlayAlarmSetting = null;
    viewRlaySedentaryAlert.setOnClickListener(null);
    viewRlaySedentaryAlert = null;
    viewRlayDrinkingWaterSetting.setOnClickListener(null);
    viewRlayDrinkingWaterSetting = null;
    viewRlayNoDisturb.setOnClickListener(null);
    viewRlayNoDisturb = null;
    viewRlayReminderMode.setOnClickListener(null);
    viewRlayReminderMode = null;
    viewRlayHeartRateSetting.setOnClickListener(null);
    viewRlayHeartRateSetting = null;
    viewRlayGestureSetting.setOnClickListener(null);
    viewRlayGestureSetting = null;
    viewRlayMessagePush.setOnClickListener(null);
    viewRlayMessagePush = null;
    viewRlayBrightScreen.setOnClickListener(null);
    viewRlayBrightScreen = null;
    viewRlayPersonalizeDial.setOnClickListener(null);
    viewRlayPersonalizeDial = null;
    viewRlayCheckFirmwareVersion.setOnClickListener(null);
    viewRlayCheckFirmwareVersion = null;
    viewRlayUnpaird.setOnClickListener(null);
    // After the last listener is removed and its reference dropped, this binding holds no views
    // and no activity. It cannot be reused.
    viewRlayUnpaird = null;
  }
}
