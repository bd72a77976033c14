/*
 * Builds the watch settings screen in layers: onCreate binds the layout that getLayoutId names,
 * onStart refreshes every shown value from preferences and BoundDeviceManager and loads the
 * firmware version from the database on a worker thread, and clicks open one screen or dialog per
 * row. Dialogs get this activity as AlarmRefreshListener or refresh the rows on dismiss, so the
 * texts follow whatever they saved. getLayoutId, showSedentaryValue, openSedentary, openHeartRate
 * and saveReminderMode are the hooks DeviceSetting020Activity overrides; uiHandler carries both
 * the firmware result and the rename confirmation back to the UI thread.
 */
package com.dorlebex.hitfitpro.main.sidepage;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.bindingdevice.DeviceManager;
import com.dorlebex.hitfitpro.bluetooth.WatchSyncManager;
import com.dorlebex.hitfitpro.bluetooth.control.device.BleDeviceHelper;
import com.dorlebex.hitfitpro.common.base.BaseActivity;
import com.dorlebex.hitfitpro.common.camera.MirrorActivity;
import com.dorlebex.hitfitpro.common.db.DataRepository;
import com.dorlebex.hitfitpro.common.entity.DeviceRecord;
import com.dorlebex.hitfitpro.common.event.NameHolder;
import com.dorlebex.hitfitpro.common.util.AppConfig;
import com.dorlebex.hitfitpro.common.util.AppConstants;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.common.util.PrefsUtils;
import com.dorlebex.hitfitpro.common.util.StringUtils;
import com.dorlebex.hitfitpro.common.widget.normal.CustomDialog;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;
import com.dorlebex.hitfitpro.config.BleConnectionManager;
import com.dorlebex.hitfitpro.config.BoundDeviceManager;
import com.dorlebex.hitfitpro.config.DeviceFeatures;
import com.dorlebex.hitfitpro.main.sidepage.devicesetting.AlarmRefreshListener;
import com.dorlebex.hitfitpro.main.sidepage.devicesetting.BrightScreenDialog;
import com.dorlebex.hitfitpro.main.sidepage.devicesetting.GestureSettingActivity;
import com.dorlebex.hitfitpro.main.sidepage.devicesetting.HeartRateDialog;
import com.dorlebex.hitfitpro.main.sidepage.devicesetting.MessagePushActivity;
import com.dorlebex.hitfitpro.main.sidepage.devicesetting.NoDisturbDialog;
import com.dorlebex.hitfitpro.main.sidepage.devicesetting.SedentaryDialog;
import com.dorlebex.hitfitpro.main.sidepage.devicesetting.alarm.WatchAlarmListActivity;
import com.dorlebex.hitfitpro.main.sidepage.devicesetting.checkfirmware.CheckFirmware019MiniActivity;
import com.dorlebex.hitfitpro.main.sidepage.devicesetting.checkfirmware.CheckFirmwareHTActivity;
import com.dorlebex.hitfitpro.main.sidepage.devicesetting.water.WaterActivity;
import com.dorlebex.hitfitpro.main.sidepage.dialog.BooleanChoiceListener;
import com.dorlebex.hitfitpro.main.sidepage.dialog.EditUserNameDialog;
import com.dorlebex.hitfitpro.main.sidepage.dialog.TipDialog;
import com.dorlebex.hitfitpro.main.sidepage.personalizedial.PersonalizedialActivity;
import com.mediatek.wearable.DeviceNameListener;

import org.greenrobot.eventbus.EventBus;

/**
 * Settings of the 028 watch and of every watch without a screen of its own: device summary, then
 * one row per setting. Rows open the setting screens and dialogs of devicesetting/; values are kept
 * in preferences and pushed to the watch through the IoManager. DeviceSetting020Activity reuses
 * this screen with the 020 (advanced) rows.
 */
public class DeviceSettingActivity extends BaseActivity implements AlarmRefreshListener, DeviceNameListener {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    NormalTextView tvTitle;
    @BindView(R.id.tv_setup)
    NormalTextView tvSetup;
    @BindView(R.id.iv_deviceIcon)
    ImageView ivDeviceIcon;
    @BindView(R.id.tv_syncTime)
    NormalTextView tvSyncTime;
    @BindView(R.id.firmware_version)
    NormalTextView firmwareVersion;
    @BindView(R.id.tv_devicInfo)
    LinearLayout tvDevicInfo;
    @BindView(R.id.tv_device_name)
    NormalTextView tvDeviceName;
    @BindView(R.id.iv_edtBlueTooth)
    ImageView ivEdtBlueTooth;
    @BindView(R.id.rlay_edtBlueTooth)
    RelativeLayout rlayEdtBlueTooth;
    @BindView(R.id.tv_photo_switch)
    NormalTextView tvPhotoSwitch;
    @BindView(R.id.iv_photo_switch)
    ImageView ivPhotoSwitch;
    @BindView(R.id.rlay_photo_switch)
    RelativeLayout rlayPhotoSwitch;
    @BindView(R.id.tv_alarm_setting)
    NormalTextView tvAlarmSetting;
    @BindView(R.id.iv_alarm_setting)
    ImageView ivAlarmSetting;
    @BindView(R.id.rlay_alarm_setting)
    RelativeLayout rlayAlarmSetting;
    @BindView(R.id.tv_alertTime)
    NormalTextView tvAlertTime;
    @BindView(R.id.iv_alertTime)
    ImageView ivAlertTime;
    @BindView(R.id.tv_alertTimeValue)
    NormalTextView tvAlertTimeValue;
    @BindView(R.id.tv_alertTimeUnit)
    NormalTextView tvAlertTimeUnit;
    @BindView(R.id.rlay_sedentaryAlert)
    RelativeLayout rlaySedentaryAlert;
    @BindView(R.id.tv_drinking_water_setting)
    NormalTextView tvDrinkingWaterSetting;
    @BindView(R.id.iv_drinking_water_setting)
    ImageView ivDrinkingWaterSetting;
    @BindView(R.id.rlay_drinking_water_setting)
    RelativeLayout rlayDrinkingWaterSetting;
    @BindView(R.id.tv_noDisturb)
    NormalTextView tvNoDisturb;
    @BindView(R.id.iv_noDisturb)
    ImageView ivNoDisturb;
    @BindView(R.id.tv_noDisturbValue)
    NormalTextView tvNoDisturbValue;
    @BindView(R.id.tv_noDisturbUnit)
    NormalTextView tvNoDisturbUnit;
    @BindView(R.id.rlay_noDisturb)
    RelativeLayout rlayNoDisturb;
    @BindView(R.id.tv_reminder_mode)
    NormalTextView tvReminderMode;
    @BindView(R.id.iv_reminder_mode)
    ImageView ivReminderMode;
    @BindView(R.id.rlay_reminder_mode)
    RelativeLayout rlayReminderMode;
    @BindView(R.id.tv_heart_rate_setting)
    NormalTextView tvHeartRateSetting;
    @BindView(R.id.iv_heart_rate_setting)
    ImageView ivHeartRateSetting;
    @BindView(R.id.rlay_heart_rate_setting)
    RelativeLayout rlayHeartRateSetting;
    @BindView(R.id.tv_gesture_setting)
    NormalTextView tvGestureSetting;
    @BindView(R.id.iv_gesture_setting)
    ImageView ivGestureSetting;
    @BindView(R.id.rlay_gesture_setting)
    RelativeLayout rlayGestureSetting;
    @BindView(R.id.rlay_messagePush)
    RelativeLayout rlayMessagePush;
    @BindView(R.id.tv_brightScreen)
    NormalTextView tvBrightScreen;
    @BindView(R.id.iv_brightScreen)
    ImageView ivBrightScreen;
    @BindView(R.id.tv_brightScreenValue)
    NormalTextView tvBrightScreenValue;
    @BindView(R.id.tv_brightScreenUnit)
    NormalTextView tvBrightScreenUnit;
    @BindView(R.id.rlay_brightScreen)
    RelativeLayout rlayBrightScreen;
    @BindView(R.id.ly_deviceSetting)
    LinearLayout lyDeviceSetting;
    @BindView(R.id.rlay_personalizeDial)
    RelativeLayout rlayPersonalizeDial;
    @BindView(R.id.rlay_checkFirmwareVersion)
    RelativeLayout rlayCheckFirmwareVersion;
    @BindView(R.id.rlay_unpaird)
    RelativeLayout rlayUnpaird;
    @BindView(R.id.tv_device_mac_address)
    NormalTextView tvDeviceMacAddress;

    /**
     * editNameDialog and reminderDialog are created on first use and reused; unpairDialog is
     * rebuilt by every showUnpairDialog call.
     */
    private CustomDialog unpairDialog;
    private EditUserNameDialog editNameDialog;
    private TipDialog reminderDialog;

    /** Receives the device record read off the main thread and shows its firmware version. */
    private final Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Only the Message sent from onStart reaches this method; Runnables posted by
            // notifyDeviceName run on their own without it, so msg.obj is always a DeviceRecord or
            // null.
            DeviceRecord record = (DeviceRecord) msg.obj;
            if (record != null) {
                // A null record leaves the version text as the layout has it; otherwise
                // DeviceFeatures strips the model prefix before it is shown.
                firmwareVersion.setText(DeviceFeatures.stripModelPrefix(record.getVersion()));
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout comes from the overridable getLayoutId and must be set before
        // ButterKnife.bind, which looks up every bound view in it.
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        tvTitle.setText(R.string.deviceCenter_title);
        // The title bar's setup text is emptied; this screen has no action there.
        tvSetup.setText("");
    }

    protected int getLayoutId() {
        return R.layout.activity_device_setting;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, not only on creation, so values changed on a setting screen show
        // again when the user returns.
        refreshSettings();
        // getActiveDevice runs off the main thread and its record returns through uiHandler, so
        // the firmware text can fill in after the rest.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message m = Message.obtain();
                m.obj = DataRepository.getInstance().getActiveDevice();
                uiHandler.sendMessage(m);
            }
        }).start();
    }

    protected void refreshSettings() {
        if (tvDeviceName != null) {
            tvDeviceName.setText(BoundDeviceManager.getInstance().getBoundName());
        }
        tvDeviceMacAddress.setText(BoundDeviceManager.getInstance().getBoundAddress());
        // 0 is the default for no stored sync, which leaves the sync-time text as it was.
        long lastSync = PrefsUtils.get(this, AppConstants.LAST_SYNC, 0L);
        if (lastSync != 0) {
            tvSyncTime.setText(DateUtils.formatEpochMillis(lastSync, "dd-MM-yyyy HH:mm"));
        }
        // The model's default icon is shown while Glide loads the device image from its URL.
        RequestOptions options = new RequestOptions()
                .placeholder(BleDeviceHelper.getDefaultIcon(BoundDeviceManager.getInstance().getDeviceType()));
        Glide.with(this).load(BleDeviceHelper.getDeviceImageUrl()).apply(options).into(ivDeviceIcon);
        // Ends by redrawing the row values, which also reaches the sedentary hook a subclass
        // overrides.
        refreshAlarmTime();
    }

    /** Redraws the value texts of the rows from the stored settings. */
    @Override
    public void refreshAlarmTime() {
        // The stored duration is three less than what is shown, e.g. a stored 2 shows 5.
        tvBrightScreenValue.setText(String.valueOf(PrefsUtils.get(this, AppConstants.BRIGHT_DURATION, 0) + 3));
        // The no-disturb row's range is read from BRIGHT_SWITCH and the BRIGHT_*_TIME_1 keys;
        // while that switch is off the value text is hidden.
        if (PrefsUtils.get(this, AppConstants.BRIGHT_SWITCH, false)) {
            // Half-hour slots; the end slot is shown where it ends.
            int start = PrefsUtils.get(this, AppConstants.BRIGHT_START_TIME_1, 0);
            // Example: stored start 44 and end 13 give slots 44 and 14, that is hour 22 minute 0
            // and hour 7 minute 0.
            int end = PrefsUtils.get(this, AppConstants.BRIGHT_END_TIME_1, 0) + 1;
            tvNoDisturbValue.setText(formatSlot(start) + "-" + formatSlot(end));
            tvNoDisturbValue.setVisibility(View.VISIBLE);
        } else {
            tvNoDisturbValue.setVisibility(View.GONE);
        }
        showSedentaryValue();
    }

    protected void showSedentaryValue() {
        boolean on = PrefsUtils.getBoolean(this, AppConstants.SEDENTARY_TIME_OPEN, false);
        // When on, shows SEDENTARY_TIME, defaulting to AppConfig.RETRY_INTERVAL if unset; when off
        // the text is emptied and the unit hidden.
        tvAlertTimeValue.setText(on ? String.valueOf(PrefsUtils.getInt(this, AppConstants.SEDENTARY_TIME, AppConfig.RETRY_INTERVAL)) : "");
        tvAlertTimeUnit.setVisibility(on ? View.VISIBLE : View.GONE);
    }

    private static String formatSlot(int slot) {
        // Each slot is half an hour: slot / 2 gives the hour and the odd bit adds 30 minutes, e.g.
        // slot 15 is hour 7 minute 30; % 24 wraps slot 48, the end of the last slot, round to hour
        // 0.
        return DateUtils.padDigits(slot / 2 % 24) + ":" + DateUtils.padDigits((slot % 2) * 30);
    }

    @OnClick({R.id.iv_back, R.id.rlay_edtBlueTooth, R.id.rlay_photo_switch, R.id.rlay_alarm_setting,
            R.id.rlay_sedentaryAlert, R.id.rlay_drinking_water_setting, R.id.rlay_noDisturb,
            R.id.rlay_reminder_mode, R.id.rlay_heart_rate_setting, R.id.rlay_gesture_setting,
            R.id.rlay_messagePush, R.id.rlay_brightScreen, R.id.rlay_personalizeDial,
            R.id.rlay_checkFirmwareVersion, R.id.rlay_unpaird})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rlay_edtBlueTooth:
                showEditNameDialog();
                break;
            case R.id.rlay_photo_switch:
                // setPhotoSwitch(true) is sent through the IoManager before MirrorActivity opens.
                WatchSyncManager.getInstance().getIoManager().setPhotoSwitch(true);
                startActivity(new Intent(this, MirrorActivity.class));
                break;
            case R.id.rlay_alarm_setting:
                startActivity(new Intent(this, WatchAlarmListActivity.class));
                break;
            case R.id.rlay_sedentaryAlert:
                openSedentary();
                break;
            case R.id.rlay_drinking_water_setting:
                startActivity(new Intent(this, WaterActivity.class));
                break;
            case R.id.rlay_noDisturb:
                // NoDisturbDialog gets this screen as its listener and also refreshes the rows
                // when dismissed.
                showDialogThenRefresh(new NoDisturbDialog(this, R.style.Dialog, true, this));
                break;
            case R.id.rlay_reminder_mode:
                showReminderModeDialog();
                break;
            case R.id.rlay_heart_rate_setting:
                // openSedentary and openHeartRate are hooks, so the 020 screen swaps in its own
                // screen and dialog on these rows.
                openHeartRate();
                break;
            case R.id.rlay_gesture_setting:
                startActivity(new Intent(this, GestureSettingActivity.class));
                break;
            case R.id.rlay_messagePush:
                startActivity(new Intent(this, MessagePushActivity.class));
                break;
            case R.id.rlay_brightScreen:
                // Unlike no-disturb, this dialog refreshes only through the listener it is given,
                // not on dismiss.
                new BrightScreenDialog(this, R.style.Dialog, this).show();
                break;
            case R.id.rlay_personalizeDial:
                startActivity(new Intent(this, PersonalizedialActivity.class));
                break;
            case R.id.rlay_checkFirmwareVersion:
                // Same choice as the main drawer: models 2 and 15 use the OTA screen.
                int model = BleConnectionManager.getInstance().getDeviceModel();
                startActivity(new Intent(this, model == 2 || model == 15
                        ? CheckFirmware019MiniActivity.class : CheckFirmwareHTActivity.class));
                break;
            case R.id.rlay_unpaird:
                showUnpairDialog();
                break;
        }
    }

    protected void openSedentary() {
        // Sedentary goes through showDialogThenRefresh, so the row text is redrawn however the
        // dialog closes.
        showDialogThenRefresh(new SedentaryDialog(this, R.style.Dialog, this));
    }

    protected void openHeartRate() {
        new HeartRateDialog(this, R.style.Dialog, this).show();
    }

    protected void showDialogThenRefresh(android.app.Dialog dialog) {
        // setOnDismissListener replaces any listener the dialog already had, and dismissal follows
        // a cancel too, so the refresh runs on every close.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                refreshAlarmTime();
            }
        });
        dialog.show();
    }

    /** Vibration on or off for the watch's reminders; the 020 screen stores its own mode value. */
    private void showReminderModeDialog() {
        if (reminderDialog == null) {
            reminderDialog = new TipDialog(this, R.style.Dialog, getString(R.string.screens_reminderVibrate),
                    getString(R.string.screens_reminderSilent));
        }
        // The listener is set again on every open; saveReminderMode, possibly the 020 override,
        // chooses what is stored and the value sent through the IoManager.
        reminderDialog.setListener(new BooleanChoiceListener() {
            @Override
            public void onChoice(boolean vibrate) {
                WatchSyncManager.getInstance().getIoManager().setReminderMode(saveReminderMode(vibrate));
            }
        });
        reminderDialog.show();
    }

    /** Stores the chosen mode and returns the value sent to the watch (1 vibrate, 0 silent). */
    protected Integer saveReminderMode(boolean vibrate) {
        PrefsUtils.put(this, AppConstants.SETTING_REMINDER, vibrate);
        return vibrate ? 1 : 0;
    }

    private void showEditNameDialog() {
        String name = BoundDeviceManager.getInstance().getBoundName();
        // Names longer than seven characters are cut to their first seven for the dialog, e.g.
        // "ABCDEFGHIJ" becomes "ABCDEFG"; a null or empty name skips the cut.
        if (!StringUtils.isEmpty(name) && name.length() > 7) {
            name = name.substring(0, 7);
        }
        // The dialog and its click handler are built once; later opens only reset the shown name.
        if (editNameDialog == null) {
            editNameDialog = new EditUserNameDialog(this, R.style.Dialog, name, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EditText edtName = editNameDialog.findViewById(R.id.edt_userName);
                    // A missing field, or a name that is empty after trimming, sends nothing;
                    // otherwise the rename goes to the watch with this screen as listener, and the
                    // answer arrives in notifyDeviceName.
                    String newName = edtName == null ? "" : edtName.getText().toString().trim();
                    if (!StringUtils.isEmpty(newName)) {
                        WatchSyncManager.getInstance().setDeviceName(newName, DeviceSettingActivity.this);
                    }
                }
            });
        } else {
            editNameDialog.setUserName(name);
        }
        editNameDialog.show();
    }

    /** The watch confirmed its new name. */
    @Override
    public void notifyDeviceName(final String deviceName) {
        // The confirmation may come on a thread other than the main one, so the view update is
        // posted to uiHandler.
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (tvDeviceName != null) {
                    tvDeviceName.setText(deviceName);
                }
            }
        });
    }

    private void showUnpairDialog() {
        // Not cancelable, so only the confirm or cancel button closes it.
        unpairDialog = new CustomDialog.Builder(this).setTheme(R.style.Dialog)
                .setHeight(R.dimen.common_dialog_height).setWidth(R.dimen.common_dialog_width).setCancelable(false)
                .setContentView2(R.layout.commondialog)
                .setText2(R.id.tv_title, getString(R.string.commonUI_systemTip))
                .setText2(R.id.tv_tipMessageMain, getString(R.string.deviceCenter_msgUnbind))
                .setOnClickListener2(R.id.rlay_confirm, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog is dismissed before finish so its window does not outlive the
                        // activity; the unbind and the binding screen come next, and the
                        // NameHolder event goes out last for other screens to react to the
                        // unpairing.
                        unpairDialog.dismiss();
                        BleConnectionManager.getInstance().unbindDevice();
                        DeviceManager.getInstance().openBindingActivity(DeviceSettingActivity.this);
                        finish();
                        EventBus.getDefault().post(new NameHolder("upair"));
                    }
                })
                .setOnClickListener2(R.id.rlay_cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        unpairDialog.dismiss();
                    }
                }).create();
        unpairDialog.show();
    }
}
