/*
 * Fills the settings screen for the bound watch and sends the user's changes to it. Each time the
 * screen becomes visible, refreshSettings fills the labels, switches and device image from stored
 * preferences and the bound address. loadDeviceInfo reads the active device record on a worker
 * thread and hands it to a main-looper handler, which shows the firmware version. Toggling a
 * switch writes a preference and then calls WatchSyncManager's io manager. Taps go through
 * onViewClicked, which opens other activities or dialogs; the water and sedentary dialogs call
 * refreshSettings again when dismissed, so their labels pick up any edits.
 */
package com.dorlebex.hitfitpro.main.sidepage;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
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
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.entity.DeviceRecord;
import com.dorlebex.hitfitpro.common.db.DataRepository;
import com.dorlebex.hitfitpro.common.event.NameHolder;
import com.dorlebex.hitfitpro.common.session.UserProfile;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.common.util.AppConstants;
import com.dorlebex.hitfitpro.common.util.PrefsUtils;
import com.dorlebex.hitfitpro.common.widget.SwitchButton;
import com.dorlebex.hitfitpro.common.widget.normal.CustomDialog;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;
import com.dorlebex.hitfitpro.config.BleConnectionManager;
import com.dorlebex.hitfitpro.config.BoundDeviceManager;
import com.dorlebex.hitfitpro.config.DeviceFeatures;
import com.dorlebex.hitfitpro.main.sidepage.dialog.BooleanChoiceListener;
import com.dorlebex.hitfitpro.main.sidepage.dialog.TipDialog;
import com.dorlebex.hitfitpro.main.sidepage.devicesetting.AlarmRefreshListener;
import com.dorlebex.hitfitpro.main.sidepage.devicesetting.MessagePushActivity;
import com.dorlebex.hitfitpro.main.sidepage.devicesetting.alarm.WatchAlarmListActivity;
import com.dorlebex.hitfitpro.main.sidepage.devicesetting.schedule.WatchScheduleListActivity;
import com.dorlebex.hitfitpro.main.sidepage.devicesetting.sedentary.SedentaryHalfHourDialog;
import com.dorlebex.hitfitpro.main.sidepage.devicesetting.water.DrinkWaterDialog;
import com.mediatek.wearable.DeviceNameListener;

import org.greenrobot.eventbus.EventBus;

/**
 * Describe:设备设置
 */
public class DeviceSettingActivity027F extends BaseActivity implements AlarmRefreshListener,
        DeviceNameListener {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    NormalTextView tvTitle;
    @BindView(R.id.tv_setup)
    NormalTextView tvSetup;
    @BindView(R.id.iv_deviceIcon)
    ImageView ivDeviceIcon;
    @BindView(R.id.tv_device_mac_address)
    NormalTextView tvDeviceMacAddress;
    @BindView(R.id.firmware_version)
    NormalTextView firmwareVersion;
    @BindView(R.id.tv_syncTime)
    NormalTextView tvSyncTime;
    @BindView(R.id.ly_deviceSetting)
    LinearLayout lyDeviceSetting;
    @BindView(R.id.rlay_messagePush)
    RelativeLayout rlayMessagePush;
    @BindView(R.id.tv_drinking_water_setting)
    NormalTextView tvDrinkingWaterSetting;
    @BindView(R.id.iv_drinking_water_setting)
    ImageView ivDrinkingWaterSetting;
    @BindView(R.id.rlay_drinking_water_setting)
    RelativeLayout rlayDrinkingWaterSetting;
    @BindView(R.id.tv_alarm_setting)
    NormalTextView tvAlarmSetting;
    @BindView(R.id.iv_alarm_setting)
    ImageView ivAlarmSetting;
    @BindView(R.id.rlay_alarm_setting)
    RelativeLayout rlayAlarmSetting;
    @BindView(R.id.tv_noDisturb)
    NormalTextView tvNoDisturb;
    @BindView(R.id.swbtn_Disturb)
    SwitchButton swbtnDisturb;
    @BindView(R.id.rlay_noDisturb)
    RelativeLayout rlayNoDisturb;
    @BindView(R.id.tv_autoHeartRate)
    NormalTextView tvAutoHeartRate;
    @BindView(R.id.swbtn_autoHeartRate)
    SwitchButton swbtnAutoHeartRate;
    @BindView(R.id.rlay_autoHeartRate)
    RelativeLayout rlayAutoHeartRate;
    @BindView(R.id.tv_turnWristLight)
    NormalTextView tvTurnWristLight;
    @BindView(R.id.swbtn_turnWristLigh)
    SwitchButton swbtnTurnWristLigh;
    @BindView(R.id.rlay_turnWristLight)
    RelativeLayout rlayTurnWristLight;
    @BindView(R.id.iv_timeFormat)
    ImageView ivTimeFormat;
    @BindView(R.id.tv_timeFormat)
    NormalTextView tvTimeFormat;
    @BindView(R.id.rlay_timeFormat)
    RelativeLayout rlayTimeFormat;
    @BindView(R.id.rlay_reset)
    RelativeLayout rlayReset;
    @BindView(R.id.rlay_unpaird)
    RelativeLayout rlayUnpaird;
    @BindView(R.id.rlay_sedentaryAlert)
    RelativeLayout rlaySedentaryAlert;
    @BindView(R.id.tv_alertTimeValue)
    NormalTextView tvAlertTimeValue;
    @BindView(R.id.iv_alertTime)
    ImageView ivAlertTime;
    @BindView(R.id.tv_alertTime)
    NormalTextView tvAlertTime;
    @BindView(R.id.tv_schedule_setting)
    NormalTextView tvScheduleSetting;
    @BindView(R.id.iv_schedule_setting)
    ImageView ivScheduleSetting;
    @BindView(R.id.rlay_schedule_setting)
    RelativeLayout rlayScheduleSetting;
    @BindView(R.id.tv_photo_switch)
    NormalTextView tvPhotoSwitch;
    @BindView(R.id.iv_photo_switch)
    ImageView ivPhotoSwitch;
    @BindView(R.id.rlay_photo_switch)
    RelativeLayout rlayPhotoSwitch;
    @BindView(R.id.tv_devicInfo)
    LinearLayout tvDevicInfo;
    /**
     * Assigned in onCreate. The handler uses it when it writes the firmware preference, and it is
     * null before onCreate runs.
     */
    Context activityContext;
    /**
     * Created on the first tap and then reused; its choice listener is set again before each show.
     */
    TipDialog timeFormatDialog;
    /**
     * Created once with this activity as its AlarmRefreshListener and reused on later taps.
     */
    DrinkWaterDialog drinkingWaterDialog;
    SedentaryHalfHourDialog sedentaryDialog;
    /**
     * Built again on every confirmed tap while connected, and kept in a field so the dialog's own
     * buttons can dismiss it.
     */
    CustomDialog unbindDialog;


    /**
     * Bound to the main looper so it can touch views; it receives the DeviceRecord that
     * loadDeviceInfo posts from its worker thread.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DeviceRecord deviceRecord = (DeviceRecord) msg.obj;
            // A null record, meaning no active device was found, leaves the firmware label and the
            // stored preference unchanged.
            if (deviceRecord != null) {
                String origin = DeviceFeatures.stripModelPrefix(deviceRecord.getVersion());
                // Only the text after the first dot is shown, with a "V" in front. For example, a
                // stripped version "2.1.4" has its first dot at index 1, so the label reads
                // "V1.4". Text with no dot is shown as it is.
                if (origin.contains(".")) {
                    try {
                        int index = origin.indexOf(".");
                        firmwareVersion.setText("V" + origin.substring(index + 1));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    firmwareVersion.setText(origin);
                }
                //存储本地
                PrefsUtils.putString(activityContext, AppConstants.CURRENT_FIRMWARE_VERSION, DeviceFeatures.stripModelPrefix(deviceRecord.getVersion()));
            }
        }
    };
    /**
     * Rebuilt on each connected tap of reset; the field lets the confirm and cancel listeners
     * dismiss the instance that was just shown.
     */
    private CustomDialog resetDialog;


    /**
     * Runs each time the activity becomes visible again, so values changed in sub-activities are
     * reloaded. Both calls depend on the views bound in onCreate.
     */
    @Override
    protected void onStart() {
        super.onStart();
        refreshSettings();
        loadDeviceInfo();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind must come after setContentView, because it looks up the annotated views
        // in the inflated layout; before that point every bound field is null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_setting_027f);
        ButterKnife.bind(this);
        activityContext = this;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * Reads only stored state (preferences, the bound address, the device type) and the image URL.
     * It touches no device and can be called again whenever a dialog closes.
     */
    private void refreshSettings() {
        tvTitle.setText(getResources().getString(R.string.deviceCenter_title));
        tvSetup.setText("");

        // 0L is the default for "never synced". In that case the sync-time label keeps whatever
        // text it already has.
        long lastSync = PrefsUtils.getLong(this, AppConstants.LAST_SYNC, 0L);
        if (lastSync != 0)
            tvSyncTime.setText(DateUtils.formatEpochMillis(lastSync, "dd-MM-yyyy HH:mm"));

        // Concatenation with "" turns a null address into the text "null" instead of throwing.
        tvDeviceMacAddress.setText(String.valueOf("" + BoundDeviceManager.getInstance().getBoundAddress()));

        boolean waterSwitch = PrefsUtils.getBoolean(context, AppConstants.WATER_SWITCH, false);
        if (waterSwitch) {
            int startTime = PrefsUtils.getInt(context, AppConstants.WATER_START_TIME, 0);
            // Start and end are stored as half-hour slot indexes, and 1 is added to the end so the
            // range shows where the last slot finishes. Example: start 17 gives hour 8 and minute
            // 30; a stored end of 35 becomes 36, giving hour 18 and minute 0.
            int endTime = PrefsUtils.getInt(context, AppConstants.WATER_END_TIME, 0) + 1;
            String showTime = DateUtils.padDigits(startTime / 2) + ":" + DateUtils.padDigits((startTime % 2) * 30) +
                    "-" + DateUtils.padDigits(endTime / 2) + ":" + DateUtils.padDigits((endTime % 2) * 30);
            tvDrinkingWaterSetting.setText(showTime);
        } else {
            tvDrinkingWaterSetting.setText("");
        }

        // Same half-hour slot encoding and end+1 rule as the water reminder above.
        boolean sedentarySwith = PrefsUtils.getBoolean(context, AppConstants.SEDENTARY_SWITCH, false);
        if (sedentarySwith) {
            int startTime = PrefsUtils.getInt(context, AppConstants.SEDENTARY_START_TIME, 0);
            int endTime = PrefsUtils.getInt(context, AppConstants.SEDENTARY_END_TIME, 0) + 1;
            String showTime = DateUtils.padDigits(startTime / 2) + ":" + DateUtils.padDigits((startTime % 2) * 30) +
                    "-" + DateUtils.padDigits(endTime / 2) + ":" + DateUtils.padDigits((endTime % 2) * 30);
            tvAlertTimeValue.setText(showTime);
        } else {
            tvAlertTimeValue.setText("");
        }


        //noDisturb
        boolean disturb = PrefsUtils.getBoolean(context, "DISTURB_SETTING", false);
        swbtnDisturb.setChecked(disturb);
        swbtnDisturb.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (!ignoreChanges) {
                    PrefsUtils.putBoolean(context, "DISTURB_SETTING", isChecked);
                    // The preference stores isChecked, while the device call receives its
                    // negation.
                    WatchSyncManager.getInstance().getIoManager().syncNoDisturbSetting(!isChecked);
                }
            }
        });

        //turnWristLight
        boolean turnWristLight = PrefsUtils.getBoolean(context, "TURN_WRIST_LIGHT", true);
        swbtnTurnWristLigh.setChecked(turnWristLight);
        swbtnTurnWristLigh.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (!ignoreChanges) {
                    PrefsUtils.putBoolean(context, "TURN_WRIST_LIGHT", isChecked);
                    WatchSyncManager.getInstance().getIoManager().setTurnWristLighting(isChecked);
                }
            }
        });

        //autoHeartRate
        boolean autoHeartRate = PrefsUtils.getBoolean(this, "HEART_RATE_MONITOR", true);
        swbtnAutoHeartRate.setChecked(autoHeartRate);
        swbtnAutoHeartRate.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                PrefsUtils.putBoolean(DeviceSettingActivity027F.this, "HEART_RATE_MONITOR", isChecked);
                WatchSyncManager.getInstance().getIoManager().syncHeartRateSetting();
            }
        });

        //timeFormat
        boolean tiemFormat = PrefsUtils.getBoolean(HitFitApplication.getInstance(), "TIMEFORMAT", true);
        tvTimeFormat.setText(tiemFormat ? R.string.deviceCenter_time24 : R.string.deviceCenter_time12);

        // Cleared only after the switches have their initial state, which lets user toggles
        // through from then on.
        ignoreChanges = false;

        // The placeholder is the default icon for the bound device type; it stays shown while the
        // image at the device URL loads, and stays if that image cannot be loaded.
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(BleDeviceHelper.getDefaultIcon(BoundDeviceManager.getInstance().getDeviceType()));
        Glide.with(this).load(BleDeviceHelper.getDeviceImageUrl()).apply(requestOptions).into(ivDeviceIcon);
    }

    /**
     * Declared after the methods, but still initialised to true when the activity is constructed,
     * before onStart can run.
     */
    boolean ignoreChanges = true;

    /**
     * The repository read runs on a new thread, and the result, null included, travels to the main
     * thread as a Message. Each call starts a separate thread.
     */
    private void loadDeviceInfo() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                DeviceRecord deviceRecord = DataRepository.getInstance().getActiveDevice();

                Message msg = Message.obtain();
                msg.obj = deviceRecord;
                handler.sendMessage(msg);
            }
        }).start();
    }


    private void showSedentaryDialog() {
        // The dialog and its refresh callback are created once; the callback syncs alarms by
        // passing an empty string as an Object.
        if (sedentaryDialog == null) {
            sedentaryDialog = new SedentaryHalfHourDialog(this, R.style.Dialog, true, new AlarmRefreshListener() {
                @Override
                public void refreshAlarmTime() {
                    WatchSyncManager.getInstance().getIoManager().syncAlarms((Object) "");
                }
            });
        }
        // The dismiss listener is set again on every show; it re-runs refreshSettings so the
        // alert-time label matches the new schedule.
        sedentaryDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                refreshSettings();
            }
        });

        sedentaryDialog.show();
    }

    /**
     * Callback from the wearable library's DeviceNameListener. It stores the name on the current
     * UserProfile and sets that profile back on the application.
     */
    @Override
    public void notifyDeviceName(String deviceName) {
        UserProfile session = HitFitApplication.getInstance().getSession();
        session.setBluetoothDeviceName(deviceName);
        HitFitApplication.getInstance().setSession(session);
        handler.post(new Runnable() {
            @Override
            public void run() {
            }
        });
    }


    /**
     * The activity is handed to DrinkWaterDialog as its AlarmRefreshListener, and this method does
     * nothing. The water label is updated only by that dialog's dismiss listener.
     */
    @Override
    public void refreshAlarmTime() {

    }


    @Override
    protected void onRestart() {
        super.onRestart();
        loadDeviceInfo();
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * ButterKnife sends taps on each listed id to this method. The switch then finishes the
     * activity, starts another activity, or opens a dialog.
     */
    @OnClick({R.id.iv_back, R.id.rlay_reset, R.id.rlay_unpaird, R.id.rlay_alarm_setting,
            R.id.rlay_messagePush,R.id.rlay_schedule_setting, R.id.rlay_timeFormat, R.id.rlay_drinking_water_setting,
            R.id.rlay_sedentaryAlert, R.id.rlay_photo_switch})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rlay_messagePush: {
                Intent intent = new Intent(this, MessagePushActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.rlay_reset:
                showResetDialog();
                break;
            case R.id.rlay_unpaird:
                showUnbindDialog();
                break;
            case R.id.rlay_alarm_setting:
                openAlarmList();
                break;
            case R.id.rlay_schedule_setting: {
                Intent Intent = new Intent(this, WatchScheduleListActivity.class);
                startActivity(Intent);
                break;
            }

            case R.id.rlay_timeFormat:
                showTimeFormatDialog();
                break;
            case R.id.rlay_drinking_water_setting:
                showDrinkingWaterDialog();
                break;
            case R.id.rlay_sedentaryAlert:
                showSedentaryDialog();
                break;
            case R.id.rlay_photo_switch: {
                Intent intent = new Intent(this, CameraTipActivity.class);
                startActivity(intent);
                break;
            }
        }
    }

    private void showResetDialog() {
        // The dialog is built only when isConnected() returns true. Otherwise the tap does
        // nothing. A new dialog is built on each call.
        if (BleConnectionManager.getInstance().isConnected()) {
            // Not cancelable, so the dialog closes only through the confirm or cancel buttons.
            resetDialog = new CustomDialog.Builder(this)
                    .setTheme(R.style.Dialog)
                    .setHeight(R.dimen.common_dialog_height)
                    .setWidth(R.dimen.common_dialog_width)
                    .setCancelable(false)
                    .setContentView2(R.layout.commondialog)
                    .setText2(R.id.tv_title, getResources().getString(R.string.commonUI_systemTip))
                    .setText2(R.id.tv_tipMessageMain, getString(R.string.deviceCenter_resetTip))
                    .setOnClickListener2(R.id.rlay_confirm, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            resetDialog.dismiss();
                            // The device is unbound before the factory-restore command is sent.
                            // finish() only schedules teardown, so the lines after it still run,
                            // and the restore is skipped when the bracelet service is null.
                            BleConnectionManager.getInstance().unbindDevice();
                            finish();
                            if (HitFitApplication.getInstance().getZhBraceletService() != null)
                                HitFitApplication.getInstance().getZhBraceletService().restore_factory();

                        }
                    })
                    .setOnClickListener2(R.id.rlay_cancel, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            resetDialog.dismiss();
                        }
                    })
                    .create();
            resetDialog.show();
        }
    }

    /**
     * 闹钟列表
     */
    private void openAlarmList() {
        // Opens the alarm list; any alarm changes are made there.
        Intent intent = new Intent(this, WatchAlarmListActivity.class);
        startActivity(intent);
    }

    private void showTimeFormatDialog() {
        if (timeFormatDialog == null) {
            timeFormatDialog = new TipDialog(context, R.style.Dialog,
                    getResources().getString(R.string.deviceCenter_time24),
                    getResources().getString(R.string.deviceCenter_time12));
        }
        timeFormatDialog.setListener(new BooleanChoiceListener() {
            @Override
            public void onChoice(boolean value24) {
                // The preference is written first, then setUserProfile is called with an empty
                // string, and the label is set with the same true-means-24-hour mapping that
                // refreshSettings uses.
                PrefsUtils.putBoolean(HitFitApplication.getInstance(), "TIMEFORMAT", value24);
                WatchSyncManager.getInstance().getIoManager().setUserProfile("");
                tvTimeFormat.setText(value24 ? R.string.deviceCenter_time24 :
                        R.string.deviceCenter_time12);
            }
        });
        timeFormatDialog.show();
    }

    private void showDrinkingWaterDialog() {
        // Debug log only; it has no effect on the dialog.
        Log.d("acmefit0418device","water");
        if (drinkingWaterDialog == null) {
            drinkingWaterDialog = new DrinkWaterDialog(this, R.style.Dialog, true, this);
        }
        // The title is set on every show, including when the cached instance is reused.
        drinkingWaterDialog.setTitleText(getString(R.string.dataCenter_drinkingAlert));
        // Like the sedentary dialog, closing it re-runs refreshSettings so the water time range
        // label matches what was saved.
        drinkingWaterDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                refreshSettings();
            }
        });
        drinkingWaterDialog.show();
    }

    private void showUnbindDialog() {

        // Same gate as reset: the dialog appears only when isConnected() returns true.
        if (BleConnectionManager.getInstance().isConnected()) {
            unbindDialog = new CustomDialog.Builder(this)
                    .setTheme(R.style.Dialog)
                    .setHeight(R.dimen.common_dialog_height)
                    .setWidth(R.dimen.common_dialog_width)
                    .setCancelable(false)
                    .setContentView2(R.layout.commondialog)
                    .setText2(R.id.tv_title, getResources().getString(R.string.commonUI_systemTip))
                    .setText2(R.id.tv_tipMessageMain, getString(R.string.deviceCenter_msgUnbind))
                    .setOnClickListener2(R.id.rlay_confirm, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Order on confirm: unbind, dismiss, open the binding screen, finish,
                            // then post NameHolder("upair") on the default EventBus for any
                            // subscribers.
                            BleConnectionManager.getInstance().unbindDevice();
                            unbindDialog.dismiss();

                            DeviceManager.getInstance().openBindingActivity(DeviceSettingActivity027F.this);
                            finish();
                            EventBus.getDefault().post(new NameHolder("upair"));
                        }
                    })
                    .setOnClickListener2(R.id.rlay_cancel, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            unbindDialog.dismiss();

                        }
                    })
                    .create();
            unbindDialog.show();
        }
    }



}
