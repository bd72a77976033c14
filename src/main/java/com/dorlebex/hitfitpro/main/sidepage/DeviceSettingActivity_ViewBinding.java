/*
 * Binds DeviceSettingActivity's view fields to the views of a layout and sends clicks on the back
 * arrow and on every settings row to the activity's single onViewClicked handler. The constructor
 * looks up each required view by id in the source hierarchy, casts it to the field's declared type
 * and stores it on the target. For each clickable view it also keeps its own reference and
 * attaches a debounced listener. unbind undoes this: it nulls every target field, detaches each
 * stored listener and clears the stored references. The constructor runs first, and unbind may run
 * only once per instance.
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
 * Holds the bound activity and the clickable views between construction and unbind; a non-null
 * target means the bindings are still live.
 */
public class DeviceSettingActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared at the start of unbind, so a second unbind call sees null
   * and throws.
   */
  private DeviceSettingActivity target;

  /**
   * Each clickable view is also kept here, not only on the target. unbind clears the target's
   * fields first and still needs these references to remove the listeners.
   */
  private View viewIvBack;

  private View viewRlayEdtBlueTooth;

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
   * Runs on the UI thread with a source hierarchy that must contain every id used below.
   * findRequiredView and findRequiredViewAsType throw when an id is missing or the view has the
   * wrong class. A layout that drops a row therefore fails here rather than leaving a null field
   * in the activity.
   */
  @UiThread
  public DeviceSettingActivity_ViewBinding(DeviceSettingActivity target, View source) {
    this.target = target;

    // One local is reused for every clickable view: it is looked up untyped, cast for the target
    // field, remembered in a field of this class, then given a listener.
    View view;
    // The description string is used only in the exception message if the id is absent.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    viewIvBack = view;
    // DebouncingOnClickListener ignores further clicks, on this or any other debounced view, until
    // the reset it posts to the main thread has run. A quick double tap on a row therefore reaches
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Every listener passes the clicked view itself, so onViewClicked must tell the back arrow
        // and the rows apart by the view's id.
        target.onViewClicked(clickedView);
      }
    });
    // Display-only views get no listener and no stored reference; unbind only nulls their fields
    // on the target.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", NormalTextView.class);
    target.tvSetup = Utils.findRequiredViewAsType(source, R.id.tv_setup, "field 'tvSetup'", NormalTextView.class);
    target.ivDeviceIcon = Utils.findRequiredViewAsType(source, R.id.iv_deviceIcon, "field 'ivDeviceIcon'", ImageView.class);
    target.tvSyncTime = Utils.findRequiredViewAsType(source, R.id.tv_syncTime, "field 'tvSyncTime'", NormalTextView.class);
    target.firmwareVersion = Utils.findRequiredViewAsType(source, R.id.firmware_version, "field 'firmwareVersion'", NormalTextView.class);
    // This field is cast to LinearLayout, not a text view, so the activity's field must accept a
    // LinearLayout or binding throws.
    target.tvDevicInfo = Utils.findRequiredViewAsType(source, R.id.tv_devicInfo, "field 'tvDevicInfo'", LinearLayout.class);
    target.tvDeviceName = Utils.findRequiredViewAsType(source, R.id.tv_device_name, "field 'tvDeviceName'", NormalTextView.class);
    target.ivEdtBlueTooth = Utils.findRequiredViewAsType(source, R.id.iv_edtBlueTooth, "field 'ivEdtBlueTooth'", ImageView.class);
    // The Bluetooth row follows the same sequence as the back arrow: find, cast, remember, attach
    // a listener. The icon bound just above is a plain field with no listener of its own.
    view = Utils.findRequiredView(source, R.id.rlay_edtBlueTooth, "field 'rlayEdtBlueTooth' and method 'onViewClicked'");
    target.rlayEdtBlueTooth = Utils.castView(view, R.id.rlay_edtBlueTooth, "field 'rlayEdtBlueTooth'", RelativeLayout.class);
    viewRlayEdtBlueTooth = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tvPhotoSwitch = Utils.findRequiredViewAsType(source, R.id.tv_photo_switch, "field 'tvPhotoSwitch'", NormalTextView.class);
    target.ivPhotoSwitch = Utils.findRequiredViewAsType(source, R.id.iv_photo_switch, "field 'ivPhotoSwitch'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rlay_photo_switch, "field 'rlayPhotoSwitch' and method 'onViewClicked'");
    target.rlayPhotoSwitch = Utils.castView(view, R.id.rlay_photo_switch, "field 'rlayPhotoSwitch'", RelativeLayout.class);
    viewRlayPhotoSwitch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tvAlarmSetting = Utils.findRequiredViewAsType(source, R.id.tv_alarm_setting, "field 'tvAlarmSetting'", NormalTextView.class);
    target.ivAlarmSetting = Utils.findRequiredViewAsType(source, R.id.iv_alarm_setting, "field 'ivAlarmSetting'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rlay_alarm_setting, "field 'rlayAlarmSetting' and method 'onViewClicked'");
    target.rlayAlarmSetting = Utils.castView(view, R.id.rlay_alarm_setting, "field 'rlayAlarmSetting'", RelativeLayout.class);
    viewRlayAlarmSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The sedentary-alert row binds four display views (label, icon, value text and unit text),
    // separate from the clickable container bound below.
    target.tvAlertTime = Utils.findRequiredViewAsType(source, R.id.tv_alertTime, "field 'tvAlertTime'", NormalTextView.class);
    target.ivAlertTime = Utils.findRequiredViewAsType(source, R.id.iv_alertTime, "field 'ivAlertTime'", ImageView.class);
    target.tvAlertTimeValue = Utils.findRequiredViewAsType(source, R.id.tv_alertTimeValue, "field 'tvAlertTimeValue'", NormalTextView.class);
    target.tvAlertTimeUnit = Utils.findRequiredViewAsType(source, R.id.tv_alertTimeUnit, "field 'tvAlertTimeUnit'", NormalTextView.class);
    view = Utils.findRequiredView(source, R.id.rlay_sedentaryAlert, "field 'rlaySedentaryAlert' and method 'onViewClicked'");
    target.rlaySedentaryAlert = Utils.castView(view, R.id.rlay_sedentaryAlert, "field 'rlaySedentaryAlert'", RelativeLayout.class);
    viewRlaySedentaryAlert = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Each settings row that follows repeats the same pattern: display views first, then the
    // clickable RelativeLayout container with its listener.
    target.tvDrinkingWaterSetting = Utils.findRequiredViewAsType(source, R.id.tv_drinking_water_setting, "field 'tvDrinkingWaterSetting'", NormalTextView.class);
    target.ivDrinkingWaterSetting = Utils.findRequiredViewAsType(source, R.id.iv_drinking_water_setting, "field 'ivDrinkingWaterSetting'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rlay_drinking_water_setting, "field 'rlayDrinkingWaterSetting' and method 'onViewClicked'");
    target.rlayDrinkingWaterSetting = Utils.castView(view, R.id.rlay_drinking_water_setting, "field 'rlayDrinkingWaterSetting'", RelativeLayout.class);
    viewRlayDrinkingWaterSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The do-not-disturb row, like the sedentary row, has separate value and unit text views, so
    // the two can be set independently.
    target.tvNoDisturb = Utils.findRequiredViewAsType(source, R.id.tv_noDisturb, "field 'tvNoDisturb'", NormalTextView.class);
    target.ivNoDisturb = Utils.findRequiredViewAsType(source, R.id.iv_noDisturb, "field 'ivNoDisturb'", ImageView.class);
    target.tvNoDisturbValue = Utils.findRequiredViewAsType(source, R.id.tv_noDisturbValue, "field 'tvNoDisturbValue'", NormalTextView.class);
    target.tvNoDisturbUnit = Utils.findRequiredViewAsType(source, R.id.tv_noDisturbUnit, "field 'tvNoDisturbUnit'", NormalTextView.class);
    view = Utils.findRequiredView(source, R.id.rlay_noDisturb, "field 'rlayNoDisturb' and method 'onViewClicked'");
    target.rlayNoDisturb = Utils.castView(view, R.id.rlay_noDisturb, "field 'rlayNoDisturb'", RelativeLayout.class);
    viewRlayNoDisturb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tvReminderMode = Utils.findRequiredViewAsType(source, R.id.tv_reminder_mode, "field 'tvReminderMode'", NormalTextView.class);
    target.ivReminderMode = Utils.findRequiredViewAsType(source, R.id.iv_reminder_mode, "field 'ivReminderMode'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rlay_reminder_mode, "field 'rlayReminderMode' and method 'onViewClicked'");
    target.rlayReminderMode = Utils.castView(view, R.id.rlay_reminder_mode, "field 'rlayReminderMode'", RelativeLayout.class);
    viewRlayReminderMode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tvHeartRateSetting = Utils.findRequiredViewAsType(source, R.id.tv_heart_rate_setting, "field 'tvHeartRateSetting'", NormalTextView.class);
    target.ivHeartRateSetting = Utils.findRequiredViewAsType(source, R.id.iv_heart_rate_setting, "field 'ivHeartRateSetting'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rlay_heart_rate_setting, "field 'rlayHeartRateSetting' and method 'onViewClicked'");
    target.rlayHeartRateSetting = Utils.castView(view, R.id.rlay_heart_rate_setting, "field 'rlayHeartRateSetting'", RelativeLayout.class);
    viewRlayHeartRateSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tvGestureSetting = Utils.findRequiredViewAsType(source, R.id.tv_gesture_setting, "field 'tvGestureSetting'", NormalTextView.class);
    target.ivGestureSetting = Utils.findRequiredViewAsType(source, R.id.iv_gesture_setting, "field 'ivGestureSetting'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rlay_gesture_setting, "field 'rlayGestureSetting' and method 'onViewClicked'");
    target.rlayGestureSetting = Utils.castView(view, R.id.rlay_gesture_setting, "field 'rlayGestureSetting'", RelativeLayout.class);
    viewRlayGestureSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The message-push row binds only its clickable container; no label or icon fields exist for
    // it here.
    view = Utils.findRequiredView(source, R.id.rlay_messagePush, "field 'rlayMessagePush' and method 'onViewClicked'");
    target.rlayMessagePush = Utils.castView(view, R.id.rlay_messagePush, "field 'rlayMessagePush'", RelativeLayout.class);
    viewRlayMessagePush = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The bright-screen row again splits its label, icon, value and unit into four fields ahead of
    // its container.
    target.tvBrightScreen = Utils.findRequiredViewAsType(source, R.id.tv_brightScreen, "field 'tvBrightScreen'", NormalTextView.class);
    target.ivBrightScreen = Utils.findRequiredViewAsType(source, R.id.iv_brightScreen, "field 'ivBrightScreen'", ImageView.class);
    target.tvBrightScreenValue = Utils.findRequiredViewAsType(source, R.id.tv_brightScreenValue, "field 'tvBrightScreenValue'", NormalTextView.class);
    target.tvBrightScreenUnit = Utils.findRequiredViewAsType(source, R.id.tv_brightScreenUnit, "field 'tvBrightScreenUnit'", NormalTextView.class);
    view = Utils.findRequiredView(source, R.id.rlay_brightScreen, "field 'rlayBrightScreen' and method 'onViewClicked'");
    target.rlayBrightScreen = Utils.castView(view, R.id.rlay_brightScreen, "field 'rlayBrightScreen'", RelativeLayout.class);
    viewRlayBrightScreen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // This container is bound without a listener. Each lookup is independent of the others, so its
    // place among the clickable rows does not matter.
    target.lyDeviceSetting = Utils.findRequiredViewAsType(source, R.id.ly_deviceSetting, "field 'lyDeviceSetting'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.rlay_personalizeDial, "field 'rlayPersonalizeDial' and method 'onViewClicked'");
    target.rlayPersonalizeDial = Utils.castView(view, R.id.rlay_personalizeDial, "field 'rlayPersonalizeDial'", RelativeLayout.class);
    viewRlayPersonalizeDial = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlay_checkFirmwareVersion, "field 'rlayCheckFirmwareVersion' and method 'onViewClicked'");
    target.rlayCheckFirmwareVersion = Utils.castView(view, R.id.rlay_checkFirmwareVersion, "field 'rlayCheckFirmwareVersion'", RelativeLayout.class);
    viewRlayCheckFirmwareVersion = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The unpair row is the last clickable view; its container is bound and wired like the others.
    view = Utils.findRequiredView(source, R.id.rlay_unpaird, "field 'rlayUnpaird' and method 'onViewClicked'");
    target.rlayUnpaird = Utils.castView(view, R.id.rlay_unpaird, "field 'rlayUnpaird'", RelativeLayout.class);
    viewRlayUnpaird = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The last binding. If this id is missing, the exception comes after all listeners above have
    // already been attached to views in the source hierarchy.
    target.tvDeviceMacAddress = Utils.findRequiredViewAsType(source, R.id.tv_device_mac_address, "field 'tvDeviceMacAddress'", NormalTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and the field is cleared before any other work. A repeat
    // call then fails at the null check instead of running the cleanup again.
    DeviceSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here on the activity's view fields read null, so activity code that runs after unbind
    // must not touch them.
    target.ivBack = null;
    target.tvTitle = null;
    target.tvSetup = null;
    target.ivDeviceIcon = null;
    target.tvSyncTime = null;
    target.firmwareVersion = null;
    target.tvDevicInfo = null;
    target.tvDeviceName = null;
    target.ivEdtBlueTooth = null;
    target.rlayEdtBlueTooth = null;
    target.tvPhotoSwitch = null;
    target.ivPhotoSwitch = null;
    target.rlayPhotoSwitch = null;
    target.tvAlarmSetting = null;
    target.ivAlarmSetting = null;
    target.rlayAlarmSetting = null;
    target.tvAlertTime = null;
    target.ivAlertTime = null;
    target.tvAlertTimeValue = null;
    target.tvAlertTimeUnit = null;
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

    // Listeners are removed through the stored references because the target fields were already
    // nulled above. The anonymous listeners capture the target, so detaching them stops the views
    // from keeping the activity reachable.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewRlayEdtBlueTooth.setOnClickListener(null);
    viewRlayEdtBlueTooth = null;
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
    // Each pair detaches one listener and then forgets the view; the order among the pairs has no
    // effect.
    viewRlayUnpaird.setOnClickListener(null);
    viewRlayUnpaird = null;
  }
}
