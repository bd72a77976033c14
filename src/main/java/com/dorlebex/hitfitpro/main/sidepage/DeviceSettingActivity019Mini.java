/*
 * Shows and edits the settings of the bound watch. onStart registers for EventBus events and fills
 * the rows from shared preferences, BoundDeviceManager and the database; onStop unregisters and
 * hides the firmware-check row. Taps either open a dedicated settings screen, open a dialog that
 * writes preferences and calls WatchSyncManager, or unbind or restart the device. The firmware
 * version is read on a worker thread and handed to uiHandler on the main looper, which shows it
 * and caches it in preferences. Time ranges are stored as half-hour slot numbers and turned into
 * hour and minute text in refreshSettings and refreshAlarmTime.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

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
import com.dorlebex.hitfitpro.common.camera.MirrorActivity;
import com.dorlebex.hitfitpro.common.db.DataRepository;
import com.dorlebex.hitfitpro.common.event.IntHolder;
import com.dorlebex.hitfitpro.common.event.NameHolder;
import com.dorlebex.hitfitpro.common.event.TextReader;
import com.dorlebex.hitfitpro.common.entity.DeviceRecord;
import com.dorlebex.hitfitpro.common.session.UserProfile;
import com.dorlebex.hitfitpro.common.util.AppConstants;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.common.util.PrefsUtils;
import com.dorlebex.hitfitpro.common.util.StringUtils;
import com.dorlebex.hitfitpro.common.widget.SwitchButton;
import com.dorlebex.hitfitpro.common.widget.normal.CustomDialog;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;
import com.dorlebex.hitfitpro.config.BleConnectionManager;
import com.dorlebex.hitfitpro.config.BoundDeviceManager;
import com.dorlebex.hitfitpro.config.DeviceFeatures;
import com.dorlebex.hitfitpro.core.device.DeviceType;
import com.dorlebex.hitfitpro.main.sidepage.devicesetting.AlarmRefreshListener;
import com.dorlebex.hitfitpro.main.sidepage.devicesetting.BrightScreenDialog;
import com.dorlebex.hitfitpro.main.sidepage.devicesetting.MessagePushActivity;
import com.dorlebex.hitfitpro.main.sidepage.devicesetting.NoDisturbDialog;
import com.dorlebex.hitfitpro.main.sidepage.devicesetting.alarm.WatchAlarmListActivity;
import com.dorlebex.hitfitpro.main.sidepage.devicesetting.checkfirmware.CheckFirmware019MiniActivity;
import com.dorlebex.hitfitpro.main.sidepage.devicesetting.schedule.WatchScheduleListActivity;
import com.dorlebex.hitfitpro.main.sidepage.devicesetting.sedentary.Sedentary019miniActivity;
import com.dorlebex.hitfitpro.main.sidepage.devicesetting.water.Water019MiniActivity;
import com.dorlebex.hitfitpro.main.sidepage.dialog.BooleanChoiceListener;
import com.dorlebex.hitfitpro.main.sidepage.dialog.CommonDialog;
import com.dorlebex.hitfitpro.main.sidepage.dialog.EditUserNameDialog;
import com.dorlebex.hitfitpro.main.sidepage.dialog.TipDialog;
import com.dorlebex.hitfitpro.main.sidepage.personalizedial.PersonalizedialActivity;
import com.mediatek.wearable.DeviceNameListener;
import com.dalvanex.blesdk.encapsulation.ble.SNBLEManager;
import com.dalvanex.blesdk.encapsulation.cmd.SNCMD;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

// Device settings screen for the 019 Mini watch.
public class DeviceSettingActivity019Mini extends BaseActivity implements AlarmRefreshListener, DeviceNameListener {

    @BindView(R.id.ly_deviceSetting)
    LinearLayout lyDeviceSetting;
    @BindView(R.id.tv_temp)
    NormalTextView tvTemp;
    @BindView(R.id.iv_temperature)
    ImageView ivTemperature;
    @BindView(R.id.rlay_temperatary)
    RelativeLayout rlayTemperatary;
    @BindView(R.id.tv_alertTime)
    NormalTextView tvAlertTime;
    @BindView(R.id.tv_alertTimeUnit)
    NormalTextView tvAlertTimeUnit;
    @BindView(R.id.iv_alertTime)
    ImageView ivAlertTime;
    @BindView(R.id.tv_device_mac_address)
    NormalTextView tvDeviceMacAddress;
    @BindView(R.id.rlay_sedentaryAlert)
    RelativeLayout rlaySedentaryAlert;
    @BindView(R.id.tv_drinking_water_setting)
    NormalTextView tvDrinkingWaterSetting;
    @BindView(R.id.rlay_drinking_water_setting)
    RelativeLayout rlayDrinkingWaterSetting;
    @BindView(R.id.tv_alarm_setting)
    NormalTextView tvAlarmSetting;
    @BindView(R.id.iv_alarm_setting)
    ImageView ivAlarmSetting;
    @BindView(R.id.rlay_alarm_setting)
    RelativeLayout rlayAlarmSetting;
    @BindView(R.id.tv_brightScreen)
    NormalTextView tvBrightScreen;
    @BindView(R.id.firmware_version)
    NormalTextView firmwareVersion;
    @BindView(R.id.tv_title)
    NormalTextView tvTitle;
    @BindView(R.id.tv_setup)
    NormalTextView tvSetup;
    @BindView(R.id.iv_edtBlueTooth)
    ImageView ivEdtBlueTooth;
    @BindView(R.id.rlay_edtBlueTooth)
    RelativeLayout rlayEdtBlueTooth;
    @BindView(R.id.tv_device_name)
    NormalTextView tvDeviceName;
    @BindView(R.id.iv_deviceIcon)
    ImageView ivDeviceIcon;
    @BindView(R.id.rlay_unpaird)
    RelativeLayout rlayUnpaird;
    @BindView(R.id.tv_syncTime)
    NormalTextView tvSyncTime;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_devicInfo)
    LinearLayout tvDevicInfo;
    @BindView(R.id.tv_timeFormat)
    NormalTextView tvTimeFormat;
    @BindView(R.id.iv_timeFormat)
    ImageView ivTimeFormat;
    @BindView(R.id.rlay_timeFormat)
    RelativeLayout rlayTimeFormat;
    @BindView(R.id.tv_noDisturb)
    NormalTextView tvNoDisturb;
    @BindView(R.id.tv_noDisturbUnit)
    NormalTextView tvNoDisturbUnit;
    @BindView(R.id.iv_noDisturb)
    ImageView ivNoDisturb;
    @BindView(R.id.rlay_noDisturb)
    RelativeLayout rlayNoDisturb;
    @BindView(R.id.tv_noDisturbValue)
    NormalTextView tvNoDisturbValue;
    @BindView(R.id.tv_turnWristLight)
    NormalTextView tvTurnWristLight;
    @BindView(R.id.swbtn_turnWristLigh)
    SwitchButton swbtnTurnWristLigh;
    @BindView(R.id.rlay_turnWristLight)
    RelativeLayout rlayTurnWristLight;
    @BindView(R.id.tv_brightScreenUnit)
    NormalTextView tvBrightScreenUnit;
    @BindView(R.id.tv_brightScreenValue)
    NormalTextView tvBrightScreenValue;
    @BindView(R.id.iv_brightScreen)
    ImageView ivBrightScreen;
    @BindView(R.id.rlay_brightScreen)
    RelativeLayout rlayBrightScreen;
    @BindView(R.id.tv_autoHeartRate)
    NormalTextView tvAutoHeartRate;
    @BindView(R.id.swbtn_autoHeartRate)
    SwitchButton swbtnAutoHeartRate;
    @BindView(R.id.rlay_autoHeartRate)
    RelativeLayout rlayAutoHeartRate;
    @BindView(R.id.tv_schedule_setting)
    NormalTextView tvScheduleSetting;
    @BindView(R.id.rlay_schedule_setting)
    RelativeLayout rlayScheduleSetting;
    @BindView(R.id.rlay_messagePush)
    RelativeLayout rlayMessagePush;
    @BindView(R.id.rlay_checkFirmwareVersion)
    RelativeLayout rlayCheckFirmwareVersion;
    @BindView(R.id.rlay_personalizeDial)
    RelativeLayout rlayPersonalizeDial;
    @BindView(R.id.tv_photo_switch)
    NormalTextView tvPhotoSwitch;
    @BindView(R.id.rlay_photo_switch)
    RelativeLayout rlayPhotoSwitch;
    @BindView(R.id.iv_photo_switch)
    ImageView ivPhotoSwitch;
    @BindView(R.id.rlay_reset)
    RelativeLayout rlayReset;
    @BindView(R.id.rlay_findWatch)
    RelativeLayout rlayFindWatch;

    /**
     * These dialogs are created on first use and reused by later taps, except unpairDialog, which
     * is rebuilt on every unbind tap.
     */
    BrightScreenDialog brightScreenDialog;
    NoDisturbDialog noDisturbDialog;
    TipDialog timeFormatDialog;
    CustomDialog unpairDialog;
    EditUserNameDialog editNameDialog;
    /**
     * Guards the wrist-light switch listener: while true, a check change neither writes the
     * preference nor syncs. refreshSettings sets it to false after binding the switch.
     */
    private boolean ignoreWristLightChange;
    /**
     * Set in onCreate; uiHandler uses it as the Context when it stores the firmware version.
     */
    Context activityContext;

    /**
     * Bound to the main looper, so whichever thread sends to it, handleMessage runs on the UI
     * thread and may touch views. loadFirmwareInfo queries the database on a worker thread and
     * relies on this. A message whose obj is a null record leaves the label and the preference
     * unchanged.
     */
    Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DeviceRecord dbData = (DeviceRecord) msg.obj;
            if (dbData == null) {
                return;
            }
            // The same stripped version string is both shown and stored under
            // CURRENT_FIRMWARE_VERSION.
            firmwareVersion.setText(DeviceFeatures.stripModelPrefix(dbData.getVersion()));
            PrefsUtils.put(activityContext, AppConstants.CURRENT_FIRMWARE_VERSION, (DeviceFeatures.stripModelPrefix(dbData.getVersion())));
        }
    };

    /**
     * Registers with EventBus before refreshing, so the toast subscriber is active while the
     * screen is visible. onStop unregisters, and the two calls must stay paired because EventBus
     * rejects a second registration of the same subscriber. The firmware row hidden in onStop is
     * shown again here.
     */
    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
        refreshSettings();
        rlayCheckFirmwareVersion.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_setting_019_mini);
        ButterKnife.bind(this);
        activityContext = this;
    }

    /**
     * Re-reads the displayed settings from preferences and the bound-device manager, attaches new
     * listeners to the two switches and starts a firmware lookup. It runs on every start and again
     * whenever the no-disturb dialog is dismissed.
     */
    private void refreshSettings() {
        tvTitle.setText(getResources().getString(R.string.deviceCenter_title));
        tvSetup.setText("");
        String deviceName = BoundDeviceManager.getInstance().getBoundName();
        tvDeviceName.setText(deviceName);
        // When LAST_SYNC is absent or 0, the label keeps whatever text it had. Otherwise the epoch
        // milliseconds are formatted as day-month-year hours:minutes.
        long lastSync = PrefsUtils.get(DeviceSettingActivity019Mini.this, AppConstants.LAST_SYNC, 0L);
        if (0 != lastSync) {
            tvSyncTime.setText(DateUtils.formatEpochMillis(lastSync, "dd-MM-yyyy HH:mm"));
        }
        // The shown bright-screen value is the stored BRIGHT_DURATION plus 3, so a stored 0 shows
        // 3 and a stored 5 shows 8. refreshAlarmTime uses the same offset.
        int dur = PrefsUtils.get(context, AppConstants.BRIGHT_DURATION, 0) + 3;
        tvBrightScreenValue.setText((dur + ""));

        String address = BoundDeviceManager.getInstance().getBoundAddress();
        tvDeviceMacAddress.setText(address + "");

        // The no-disturb range is shown only when BRIGHT_SWITCH is true, which defaults to false;
        // otherwise the value label is hidden.
        if (PrefsUtils.get(context,AppConstants.BRIGHT_SWITCH,false)){
            int startTime1 = PrefsUtils.get(context, AppConstants.BRIGHT_START_TIME_1, 0);
            // Times are half-hour slot numbers: the hour is slot / 2 and the minute is 30 when the
            // slot is odd. The stored end slot is incremented first, so start 15 and stored end 17
            // give hour 7, minute 30 to hour 9, minute 0, each part passed through padDigits.
            int endTime1 = PrefsUtils.get(context, AppConstants.BRIGHT_END_TIME_1, 0) + 1;

            String formatHS1 = DateUtils.padDigits(startTime1 / 2);
            String formatAS1 = DateUtils.padDigits((startTime1 % 2) * 30);
            String formatHE1 = DateUtils.padDigits(endTime1 / 2);
            String formatAE1 = DateUtils.padDigits((endTime1 % 2) * 30);
            String data = formatHS1 + ":" + formatAS1 + "-" + formatHE1 + ":" + formatAE1;
            tvNoDisturbValue.setVisibility(View.VISIBLE);
            tvNoDisturbValue.setText(data);
        }else {
            tvNoDisturbValue.setVisibility(View.GONE);
        }


        // Builds the heart-rate range text with the same half-hour slot rule. HEART_RATE_SWITCH
        // defaults to true, unlike BRIGHT_SWITCH.
        if (PrefsUtils.get(context,AppConstants.HEART_RATE_SWITCH,true)){
            int startTime = PrefsUtils.get(context,AppConstants.HEART_RATE_START_TIME,0);
            int endTime = PrefsUtils.get(context,AppConstants.HEART_RATE_END_TIME,0) + 1;
            String formatHS = DateUtils.padDigits(startTime /2 );
            String formatAS = DateUtils.padDigits((startTime %2)*30);
            String formatHE = DateUtils.padDigits(endTime /2);
            String formatAE = DateUtils.padDigits((endTime %2)*30);
            String data = formatHS + ":" + formatAS + "-" + formatHE + ":" +formatAE;
        }

        // TURN_WRIST_LIGHT and, below, HEART_RATE_MONITOR both default to true when nothing is
        // stored.
        boolean turnWristLight = PrefsUtils.get(context, "TURN_WRIST_LIGHT", true);
        swbtnTurnWristLigh.setChecked(turnWristLight);
        // A toggle stores the new state and then calls syncDeviceInfo on the IO manager. Each
        // refresh replaces the listener with a new one.
        swbtnTurnWristLigh.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (!ignoreWristLightChange) {
                    PrefsUtils.put(context, "TURN_WRIST_LIGHT", isChecked);
                    WatchSyncManager.getInstance().getIoManager().syncDeviceInfo();
                }
            }
        });


        // TIMEFORMAT is read through the application instance and defaults to true, which is shown
        // as 24-hour. showTimeFormatDialog writes the same key.
        boolean isTwentyFourHour = PrefsUtils.get(HitFitApplication.getInstance(), "TIMEFORMAT", true);
        tvTimeFormat.setText(isTwentyFourHour ? R.string.deviceCenter_time24 : R.string.deviceCenter_time12);
        ignoreWristLightChange = false;

        boolean heartRateMonitor = PrefsUtils.get(this, "HEART_RATE_MONITOR", true);
        swbtnAutoHeartRate.setChecked(heartRateMonitor);
        // This listener has no guard flag, unlike the wrist-light one, so any check change writes
        // HEART_RATE_MONITOR and syncs.
        swbtnAutoHeartRate.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                PrefsUtils.put(DeviceSettingActivity019Mini.this, "HEART_RATE_MONITOR", isChecked);
                WatchSyncManager.getInstance().getIoManager().syncDeviceInfo();
            }
        });

        // The placeholder is the default icon for the bound device type. Names containing 019Lite
        // load a bundled drawable as a bitmap; any other name loads the image URL from
        // BleDeviceHelper.
        RequestOptions opt = new RequestOptions()
                .placeholder(BleDeviceHelper.getDefaultIcon(BoundDeviceManager.getInstance().getDeviceType()));
        if (BleDeviceHelper.getDeviceName().contains("019Lite")) {
            Glide.with(context).asBitmap().apply(opt).load(R.drawable.device_select_09lite).into(ivDeviceIcon);
        } else {
            Glide.with(this).load(BleDeviceHelper.getDeviceImageUrl()).apply(opt).into(ivDeviceIcon);
        }

        checkDeviceFlag();
        loadFirmwareInfo();
    }

    private void checkDeviceFlag() {
        boolean isDeviceVibratorOpen = PrefsUtils.get(this, AppConstants.SETTING_REMINDER, true);
    }

    /**
     * Runs the active-device query on a new thread, keeping it off the main thread. The record,
     * possibly null, is sent to uiHandler in the obj of a pooled Message. Each call starts its own
     * thread.
     */
    private void loadFirmwareInfo() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                DeviceRecord dbData = DataRepository.getInstance().getActiveDevice();
                Message m = Message.obtain();
                m.obj = dbData;
                uiHandler.sendMessage(m);
            }
        }).start();
    }

    /**
     * Handles taps for every id in the list; views not listed never reach it. The auto heart rate
     * row is listed but its case does nothing, because that setting is changed through its switch
     * listener.
     */
    @OnClick({R.id.iv_back, R.id.rlay_schedule_setting, R.id.rlay_messagePush, R.id.rlay_personalizeDial,
            R.id.rlay_autoHeartRate, R.id.rlay_brightScreen, R.id.rlay_noDisturb,
            R.id.rlay_reset, R.id.rlay_photo_switch, R.id.rlay_alarm_setting,
            R.id.rlay_timeFormat, R.id.rlay_edtBlueTooth,
            R.id.rlay_unpaird, R.id.rlay_checkFirmwareVersion,
            R.id.rlay_drinking_water_setting, R.id.rlay_sedentaryAlert, R.id.rlay_temperatary})
    public void onViewClicked(View view) {
        Intent its_scheduleSetting;
        switch (view.getId()) {
            case R.id.rlay_edtBlueTooth:
                showEditNameDialog();
                break;
            case R.id.rlay_timeFormat:
                showTimeFormatDialog();
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.rlay_alarm_setting:
                openAlarmList();
                break;
            case R.id.rlay_autoHeartRate:
                break;
            case R.id.rlay_photo_switch:
                // A DEVICE_007B device gets only a tip screen. Any other type first calls
                // setPhotoSwitch(true) on the IO manager and then opens the mirror camera screen.
                if (BoundDeviceManager.getInstance().getDeviceType() == DeviceType.DEVICE_007B) {
                    startActivity(new Intent(this, CameraTipActivity.class));
                } else {
                    WatchSyncManager.getInstance().getIoManager().setPhotoSwitch(true);
                    startActivity(new Intent(this, MirrorActivity.class));
                }
                break;
            case R.id.rlay_messagePush:
                Intent its_messagePush = new Intent(this, MessagePushActivity.class);
                startActivity(its_messagePush);
                break;
            case R.id.rlay_schedule_setting:
                its_scheduleSetting = new Intent(this, WatchScheduleListActivity.class);
                startActivity(its_scheduleSetting);
                break;
            case R.id.rlay_checkFirmwareVersion:
                // The firmware screen receives the firmware title string as its title extra.
                Intent intent = new Intent(this,CheckFirmware019MiniActivity.class);
                intent.putExtra("title",getString(R.string.firm_title));
                startActivity(intent);
                break;
            case R.id.rlay_personalizeDial:
                Intent its_personalize = new Intent(this, PersonalizedialActivity.class);
                startActivity(its_personalize);
                break;
            case R.id.rlay_brightScreen:
                showBrightScreenDialog();
                break;
            case R.id.rlay_drinking_water_setting:
                Intent it = new Intent(this, Water019MiniActivity.class);
                startActivity(it);
                break;
            case R.id.rlay_sedentaryAlert:
                startActivity(new Intent(this, Sedentary019miniActivity.class));
                break;
            case R.id.rlay_noDisturb:
                showNoDisturbDialog();
                break;
            case R.id.rlay_unpaird: {
                // The unbind dialog is shown only when isConnected returns true; otherwise the
                // tap has no effect. The dialog is rebuilt on every tap.
                if (BleConnectionManager.getInstance().isConnected()) {
                    unpairDialog = new CustomDialog.Builder(this).setTheme(R.style.Dialog)
                            .setHeight(R.dimen.common_dialog_height).setWidth(R.dimen.common_dialog_width).setCancelable(false)
                            .setContentView2(R.layout.commondialog).setText2(R.id.tv_title, getResources().getString(R.string.commonUI_systemTip))
                            .setText2(R.id.tv_tipMessageMain,
                                    getString(R.string.deviceCenter_msgUnbind))
                            .setOnClickListener2(R.id.rlay_confirm, new View.OnClickListener() {
                                @Override
                                public void onClick(View arg0) {
                                    // Confirm unbinds, closes the dialog, opens the binding screen
                                    // and finishes this one, then posts NameHolder with the text
                                    // upair. This activity has no NameHolder subscriber, so only
                                    // other registered subscribers receive it.
                                    BleConnectionManager.getInstance().unbindDevice();
                                    unpairDialog.dismiss();
                                    DeviceManager.getInstance().openBindingActivity(DeviceSettingActivity019Mini.this);
                                    DeviceSettingActivity019Mini.this.finish();
                                    EventBus.getDefault().post(new NameHolder("upair"));
                                }
                            })
                            .setOnClickListener2(R.id.rlay_cancel, new View.OnClickListener() {
                                @Override
                                public void onClick(View arg0) {
                                    unpairDialog.dismiss();
                                }
                            }).create();
                    unpairDialog.show();
                }
                break;
            }
            case R.id.rlay_reset:
                // Reset asks for confirmation first; the title text is a literal, not a resource.
                final CommonDialog commonDialog = new CommonDialog(context);
                commonDialog.setTitle("System hints");
                commonDialog.setTailText(getString(R.string.deviceCenter_resetTip));
                commonDialog.setConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The restart command is built by SNCMD and sent through SNBLEManager
                        // before unbindDevice is called. The screen then finishes without opening
                        // the binding screen, unlike unbind.
                        byte[] cmd = SNCMD.getInstance().setDeviceRestart();
                        SNBLEManager.getInstance().sendCMD(cmd);
                        commonDialog.dismiss();
                        BleConnectionManager.getInstance().unbindDevice();
                        DeviceSettingActivity019Mini.this.finish();
                    }
                });
                commonDialog.show();
                break;
            default:
                break;
        }
    }

    private void openAlarmList() {
        startActivity(new Intent(this, WatchAlarmListActivity.class));
    }

    /**
     * Created once, with this activity, an AlarmRefreshListener, passed to the dialog.
     */
    private void showBrightScreenDialog() {
        Log.d("dorlebex_device", "bright");
        if (brightScreenDialog == null) {
            brightScreenDialog = new BrightScreenDialog(this, R.style.Dialog, this);
        }
        brightScreenDialog.show();
    }

    private void showNoDisturbDialog() {
        Log.d("dorlebex_device", "disturb");
        if (noDisturbDialog == null) {
            noDisturbDialog = new NoDisturbDialog(this, R.style.Dialog, true, this);
        }
        // The dismiss listener is set again on each show and reruns refreshSettings, so the labels
        // and switches reflect what the dialog saved. Any exception from that refresh is printed
        // and swallowed rather than thrown out of the dismiss callback.
        noDisturbDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                try {
                    refreshSettings();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        noDisturbDialog.show();
    }

    private void showEditNameDialog() {
        String deviceName = BoundDeviceManager.getInstance().getBoundName();
        showEditDialog(deviceName);
    }

    /**
     * A name longer than 7 characters is cut to its first 7, so a 10-character name shows only
     * those 7 in the field. The dialog and its confirm listener are built once; later calls only
     * replace the prefilled name. On confirm, the trimmed field text is sent to WatchSyncManager
     * with this activity as the DeviceNameListener, and an empty entry is ignored.
     */
    public void showEditDialog(String name) {
        String configName = name;
        if (!StringUtils.isEmpty(configName)) {
            if (configName.length() > 7) {
                configName = configName.substring(0, 7);
            }
        }
        if (editNameDialog == null) {
            editNameDialog = new EditUserNameDialog(this, R.style.Dialog, configName, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EditText edtName = (EditText) editNameDialog.findViewById(R.id.edt_userName);
                    if (edtName != null) {
                        String userName = edtName.getText().toString().trim();
                        if (!StringUtils.isEmpty(userName)) {
                            WatchSyncManager.getInstance().setDeviceName(userName, DeviceSettingActivity019Mini.this);
                        }
                    }
                }
            });
        } else {
            editNameDialog.setUserName(configName);
        }
        editNameDialog.show();
    }

    /**
     * Called with the new name after a rename. It stores the name in the user session and sets the
     * session back on the application. A Runnable posted to uiHandler runs on the main thread
     * without going through handleMessage, so the DeviceRecord cast there is not involved.
     */
    @Override
    public void notifyDeviceName(final String deviceName) {
        UserProfile session = HitFitApplication.getInstance().getSession();
        session.setBluetoothDeviceName(deviceName);
        HitFitApplication.getInstance().setSession(session);
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * The dialog is built once with the 24-hour and 12-hour labels, but its listener is replaced
     * on each show.
     */
    private void showTimeFormatDialog() {
        if (timeFormatDialog == null) {
            timeFormatDialog = new TipDialog(context, R.style.Dialog, getResources().getString(R.string.deviceCenter_time24), getResources().getString(R.string.deviceCenter_time12));
        }
        timeFormatDialog.setListener(new BooleanChoiceListener() {
            @Override
            public void onChoice(boolean ch) {
                PrefsUtils.put(HitFitApplication.getInstance(), "TIMEFORMAT", ch);
                WatchSyncManager.getInstance().getIoManager().setUserProfile("");
                tvTimeFormat.setText(ch ? R.string.deviceCenter_time24 : R.string.deviceCenter_time12);
            }
        });
        timeFormatDialog.show();
    }

    /**
     * Delivered on the main thread only while registered, between onStart and onStop. A count of 0
     * shows the no-disturb failure toast, 1 the success toast, and any other count is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getWristRollScreenOnMsg(IntHolder data) {
        switch (data.getCount()) {
            case 0:
                Toast.makeText(DeviceSettingActivity019Mini.this, getString(R.string.deviceCenter_noDisturbFail), Toast.LENGTH_SHORT).show();
                break;
            case 1:
                Toast.makeText(DeviceSettingActivity019Mini.this, getString(R.string.deviceCenter_noDisturbOk), Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getSedntaryMessage(TextReader data) {
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * onRestart is followed by onStart, whose refreshSettings also calls loadFirmwareInfo, so a
     * restart starts two lookups. Both post to uiHandler, and the last to arrive sets the label.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        loadFirmwareInfo();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Matches the registration in onStart, so events posted while the screen is stopped are
        // not delivered here.
        EventBus.getDefault().unregister(this);
        // The firmware-check row is hidden on every stop and shown again on the next start.
        rlayCheckFirmwareVersion.setVisibility(View.GONE);
    }

    /**
     * Redraws the bright-screen duration and the no-disturb range from preferences. It skips the
     * BRIGHT_SWITCH check, so the range label's visibility is left as it was.
     */
    @Override
    public void refreshAlarmTime() {
        int dur = PrefsUtils.get(context, AppConstants.BRIGHT_DURATION, 0) + 3;
        tvBrightScreenValue.setText((dur + ""));


        int startTime1 = PrefsUtils.get(context, AppConstants.BRIGHT_START_TIME_1, 0);
        int endTime1 = PrefsUtils.get(context,AppConstants.BRIGHT_END_TIME_1,0) + 1;
        // Unlike refreshSettings, hours here are taken modulo 24. A stored end slot of 47 becomes
        // 48 and shows hour 0, minute 0, where refreshSettings would show hour 24.
        String formatHS1 = DateUtils.padDigits(startTime1 / 2  % 24);
        String formatAS1 = DateUtils.padDigits((startTime1 % 2) * 30);
        String formatHE1 = DateUtils.padDigits(endTime1 / 2 % 24);
        String formatAE1 = DateUtils.padDigits((endTime1 % 2) * 30);
        String data = formatHS1 + ":" + formatAS1 + "-" + formatHE1 + ":" + formatAE1;
        tvNoDisturbValue.setText(data);

        // The heart-rate range uses the same slot rule but without the modulo.
        int startTime = PrefsUtils.get(context,AppConstants.HEART_RATE_START_TIME,0);
        int endTime = PrefsUtils.get(context,AppConstants.HEART_RATE_END_TIME,0) + 1;
        String formatHS = DateUtils.padDigits(startTime /2 );
        String formatAS = DateUtils.padDigits((startTime %2)*30);
        String formatHE = DateUtils.padDigits(endTime /2);
        String formatAE = DateUtils.padDigits((endTime %2)*30);
        String data2 = formatHS + ":" + formatAS + "-" + formatHE + ":" +formatAE;
    }
}
