/*
 * Shows and edits the settings of the bound watch. On each start it fills the screen from stored
 * preferences and the bound-device state, and it reads the active device record on a background
 * thread whose result reaches the UI through a main-looper Handler. The toggles and the hand
 * chooser write their preference first and then push the change to the watch through the sync
 * manager's IO manager. Row clicks open sub-screens, or confirmation dialogs for reset and unbind
 * that appear only while a BLE connection is up. EventBus registration follows onStart/onStop, so
 * IntHolder result events are handled only while the screen is visible.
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
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.config.BoundDeviceManager;
import com.dorlebex.hitfitpro.config.BleConnectionManager;
import com.dorlebex.hitfitpro.config.DeviceFeatures;
import com.dorlebex.hitfitpro.bluetooth.WatchSyncManager;
import com.dorlebex.hitfitpro.bluetooth.control.device.BleDeviceHelper;
import com.dorlebex.hitfitpro.common.base.BaseActivity;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.entity.DeviceRecord;
import com.dorlebex.hitfitpro.common.db.DataRepository;
import com.dorlebex.hitfitpro.common.event.IntHolder;
import com.dorlebex.hitfitpro.common.event.NameHolder;
import com.dorlebex.hitfitpro.common.util.AppConstants;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.common.util.PrefsUtils;
import com.dorlebex.hitfitpro.common.session.UserProfile;
import com.dorlebex.hitfitpro.common.widget.SwitchButton;
import com.dorlebex.hitfitpro.common.widget.normal.CustomDialog;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;
import com.dorlebex.hitfitpro.main.sidepage.dialog.BooleanChoiceListener;
import com.dorlebex.hitfitpro.main.sidepage.dialog.TipDialog;
import com.dorlebex.hitfitpro.main.sidepage.devicesetting.AlarmRefreshListener;
import com.dorlebex.hitfitpro.main.sidepage.devicesetting.alarm.WatchAlarmListActivity;
import com.dorlebex.hitfitpro.main.sidepage.devicesetting.drinkwater.DrinkingWaterM1;
import com.dorlebex.hitfitpro.main.sidepage.devicesetting.sedentary.SedentaryAlertActivity;
import com.dorlebex.hitfitpro.main.sidepage.devicesetting.washinghand.WashingHandActivity;
import com.dorlebex.hitfitpro.bindingdevice.DeviceManager;
import com.htsmart.wristband2.WristbandApplication;
import com.mediatek.wearable.DeviceNameListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Besides the settings screen, it acts as an alarm-refresh listener (a no-op here) and a
 * device-name listener, which copies a reported name into the user session.
 */
public class DeviceSettingActivityM1 extends BaseActivity implements AlarmRefreshListener, DeviceNameListener {

    @BindView(R.id.iv_back)
    ImageView ivBack;//返回
    @BindView(R.id.firmware_version)
    NormalTextView firmwareVersion;//固件版本


    @BindView(R.id.tv_syncTime)
    NormalTextView tvSyncTime;
    @BindView(R.id.tv_device_mac_address)
    NormalTextView tvDeviceMacAddress;
    @BindView(R.id.rlay_unpaird)
    RelativeLayout rlayUnpaird;
    @BindView(R.id.rlay_alarm_setting)
    RelativeLayout rlayAlarmSetting;
    @BindView(R.id.ly_deviceSetting)
    LinearLayout lyDeviceSetting;//设备设置界面
    @BindView(R.id.swbtn_turnWristLigh)
    SwitchButton swbtnTurnWristLigh;
    @BindView(R.id.iv_deviceIcon)
    ImageView ivDeviceIcon;
    @BindView(R.id.tv_devicInfo)
    LinearLayout tvDevicInfo;//设备信息
    @BindView(R.id.rlay_autoHeartRate)
    RelativeLayout rlayAutoHeartRate;
    @BindView(R.id.tv_autoHeartRate)
    NormalTextView tvAutoHeartRate;
    @BindView(R.id.rlay_turnWristLight)
    RelativeLayout rlayTurnWristLight;//翻腕亮屏
    @BindView(R.id.tv_turnWristLight)
    NormalTextView tvTurnWristLight;
    @BindView(R.id.tv_title)
    NormalTextView tvTitle;
    @BindView(R.id.rlay_messagePush)
    RelativeLayout rlayMessagePush;
    @BindView(R.id.rlay_sedentaryAlert)
    RelativeLayout rlaySedentaryAlert;
    @BindView(R.id.iv_alertTime)
    ImageView ivAlertTime;
    @BindView(R.id.tv_alertTime)
    NormalTextView tvAlertTime;
    @BindView(R.id.tv_alertTimeValue)
    NormalTextView tvAlertTimeValue;
    @BindView(R.id.rlay_drinking_water_setting)
    RelativeLayout rlayDrinkingWaterSetting;
    @BindView(R.id.iv_drinking_water_setting)
    ImageView ivDrinkingWaterSetting;
    @BindView(R.id.tv_drinking_water_setting)
    NormalTextView tvDrinkingWaterSetting;
    @BindView(R.id.iv_alarm_setting)
    ImageView ivAlarmSetting;
    @BindView(R.id.tv_alarm_setting)
    NormalTextView tvAlarmSetting;
    @BindView(R.id.swbtn_autoHeartRate)
    SwitchButton swbtnAutoHeartRate;
    @BindView(R.id.tv_setup)
    NormalTextView tvSetup;
    @BindView(R.id.rlay_leftHand)
    RelativeLayout rlayLeftHand;
    @BindView(R.id.iv_leftHand)
    ImageView ivLeftHand;
    @BindView(R.id.tv_leftHand)
    NormalTextView tvLeftHand;
    @BindView(R.id.rlay_reset)
    RelativeLayout rlayReset;
    @BindView(R.id.rlay_photo_switch)
    RelativeLayout  rlayPhotoSwitch;
    @BindView(R.id.iv_photo_switch)
    ImageView  ivPhotoSwitch;
    @BindView(R.id.tv_photo_switch)
    NormalTextView tvPhotoSwitch;
    @BindView(R.id.rlay_washing_hand_setting)
    RelativeLayout  rlayWashingHandSetting;

    /**
     * Rebuilt each time the reset confirmation is shown. The confirm handler reads this field to
     * dismiss the dialog it belongs to.
     */
    private CustomDialog resetDialog;
    /**
     * Rebuilt on each unbind request, like resetDialog, and dismissed through this field from its
     * own click handlers.
     */
    CustomDialog unbindDialog;
    /**
     * Created lazily on the first hand-row click and then reused, while its choice and dismiss
     * listeners are attached again on every show.
     */
    TipDialog handDialog;

    /**
     * Assigned in onCreate, which runs before onStart, so refreshSettings and the Handler can use
     * it.
     */
    Context context;

    @Override
    protected void onStart() {
        super.onStart();
        // Registered here and unregistered in onStop, so the pair stays balanced across every
        // visible period of the screen.
        EventBus.getDefault().register(this);
        // Runs on every start, so values changed in the child settings screens are shown again
        // when the user returns here.
        refreshSettings();
        loadDeviceInfo();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_setting_m1);
        ButterKnife.bind(this);
        context = this;
    }

    /**
     * Rebuilds every label, icon and switch from preferences and the bound-device state. It also
     * re-attaches the switch listeners each time it is called.
     */
    private void refreshSettings() {
        tvTitle.setText(getResources().getString(R.string.deviceCenter_title));
        tvSetup.setText("");
        // A stored value of 0 means no sync time was ever saved, and in that case the sync label
        // keeps its layout text.
        long lastTime = PrefsUtils.get(this, AppConstants.LAST_SYNC, 0L);
        if( 0!=lastTime ) {
            tvSyncTime.setText(DateUtils.formatEpochMillis(lastTime, "dd-MM-yyyy HH:mm"));
        }
        // String concatenation turns a null bound address into the text "null" rather than
        // throwing.
        tvDeviceMacAddress.setText(String.valueOf(""+ BoundDeviceManager.getInstance().getBoundAddress()));
        boolean swtich = PrefsUtils.get(context,AppConstants.WATER_SWITCH,false);
        if(swtich) {
            //时间以半小时为单位存储
            int startTime = PrefsUtils.get(context, AppConstants.WATER_START_TIME, 16);
            // Times are stored as half-hour slot indexes. Adding one to the end slot makes the
            // label show the boundary after that slot, so the default 43 becomes 44 and reads as
            // hour 22, minute 0 instead of 21:30.
            int endTIme = PrefsUtils.get(context, AppConstants.WATER_END_TIME, 43) + 1;
            // Slot index divided by 2 gives the hour, and the remainder times 30 gives the
            // minutes. For example, the default start 16 gives hour 8 and minute 0.
            String time = DateUtils.padDigits((startTime / 2)) + ":" + DateUtils.padDigits((startTime % 2) * 30)
                    + "-" + DateUtils.padDigits((endTIme / 2)) + ":" + DateUtils.padDigits((endTIme % 2) * 30);
            tvDrinkingWaterSetting.setText(time);
        }else{
            tvDrinkingWaterSetting.setText("");
        }

        // True, which is also the default, is shown as left hand. The hand dialog stores its
        // boolean choice under the same key.
        boolean leftHand=PrefsUtils.get(this,AppConstants.SETTING_HAND,true);
        if( leftHand ) {
            tvLeftHand.setText(getString(R.string.deviceCenter_leftHand));
        }else{
            tvLeftHand.setText(getString(R.string.deviceCenter_rightHand));
        }
        //久坐
        boolean sedentaryMessageswitch = PrefsUtils.get(context,AppConstants.SEDENTARY_SWITCH,false);
        if(sedentaryMessageswitch) {
            int startTime = PrefsUtils.get(context, AppConstants.SEDENTARY_START_TIME, 16);
            // Uses the same half-slot encoding and plus-one end adjustment as the drinking-water
            // label, with the same defaults of 16 and 43.
            int endTIme = PrefsUtils.get(context, AppConstants.SEDENTARY_END_TIME, 43 ) + 1;
            String time = DateUtils.padDigits((startTime / 2)) + ":" + DateUtils.padDigits((startTime % 2) * 30)
                    + "-" + DateUtils.padDigits((endTIme / 2)) + ":" + DateUtils.padDigits((endTIme % 2) * 30);
            tvAlertTimeValue.setText(time);
        }else {
            tvAlertTimeValue.setText("");
        }
        rlayTurnWristLight.setVisibility(View.VISIBLE);


        RequestOptions requestOptions = new RequestOptions();
        // The placeholder is the default icon for the bound device type. It is shown while Glide
        // loads, and it stays visible if the remote image URL fails to load.
        requestOptions = requestOptions.placeholder(BleDeviceHelper.getDefaultIcon(BoundDeviceManager.getInstance().getDeviceType()));
        Log.v("YHF_TEST", "DeviceConfiguration.getDeviceInfoName() = " + BleDeviceHelper.getDeviceName());
        // The first matching substring wins. The "M1" and "M2" checks are case-sensitive, while
        // the "027X" and "019LITE2" checks upper-case the name first. Any other name falls back to
        // the image URL supplied by BleDeviceHelper.
        if (BleDeviceHelper.getDeviceName().contains("M1")) {
            Glide.with(context).asBitmap().apply(requestOptions).load(R.drawable.device_select_m1).into(ivDeviceIcon);
        } else if (BleDeviceHelper.getDeviceName().contains("M2")) {
            Glide.with(context).asBitmap().apply(requestOptions).load(R.drawable.device_select_m2).into(ivDeviceIcon);
        } else if (BleDeviceHelper.getDeviceName().toUpperCase().contains("027X")) {
            Glide.with(context).asBitmap().apply(requestOptions).load(R.drawable.device_select_027x).into(ivDeviceIcon);
        } else if (BleDeviceHelper.getDeviceName().toUpperCase().contains("019LITE2")) {
            Glide.with(context).asBitmap().apply(requestOptions).load(R.drawable.device_select_09lite2).into(ivDeviceIcon);
        } else {
            Glide.with(this).load(BleDeviceHelper.getDeviceImageUrl()).apply(requestOptions).into(ivDeviceIcon);
        }

        boolean turnliang = PrefsUtils.get(this,"TURN_WRIST_LIGHTING",true);
        // The saved state is applied before the listener is set, so this initial setChecked does
        // not send a command to the watch.
        swbtnTurnWristLigh.setChecked(turnliang);
        swbtnTurnWristLigh.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // The preference is stored before the command is sent. The success toast follows
                // the call immediately, without waiting for a reply from the watch.
                PrefsUtils.put(DeviceSettingActivityM1.this, "TURN_WRIST_LIGHTING", isChecked);
                WatchSyncManager.getInstance().getIoManager().setTurnWristLighting(isChecked);
                Toast.makeText(DeviceSettingActivityM1.this,getString(R.string.commonUI_success), Toast.LENGTH_SHORT).show();
            }
        });
        boolean hearteRate = PrefsUtils.get(this,"HEART_RATE_MONITOR",true);
        swbtnAutoHeartRate.setChecked(hearteRate);
        swbtnAutoHeartRate.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // Stores the new flag and then sends the whole config held by the wristband
                // manager, instead of a single heart-rate command.
                PrefsUtils.put(DeviceSettingActivityM1.this,"HEART_RATE_MONITOR",isChecked);
                WatchSyncManager.getInstance().getIoManager().syncWristbandConfig(WristbandApplication.getWristbandManager().getWristbandConfig());
            }
        });

    }

    /**
     * Bound to the main looper, so text set here runs on the UI thread even though the record is
     * read on a worker thread. A null record leaves the firmware label and the stored version
     * unchanged.
     */
    Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DeviceRecord d = (DeviceRecord) msg.obj;
            if (d != null) {
                // The model prefix is stripped from the version string, and the result is both
                // displayed and saved as the current firmware version.
                firmwareVersion.setText(DeviceFeatures.stripModelPrefix(d.getVersion()));
                PrefsUtils.put(context, AppConstants.CURRENT_FIRMWARE_VERSION,
                        DeviceFeatures.stripModelPrefix(d.getVersion()) );
            }
        }
    };

    /**
     * Each call starts a new thread so the repository lookup stays off the main thread. The result
     * is handed to uiHandler as the message object.
     */
    private void loadDeviceInfo() {

        Thread t = new Thread(new Runnable() {
            public void run() {
                DataRepository repo = DataRepository.getInstance();
                DeviceRecord active = repo.getActiveDevice();
                // Message.obtain takes a message from the platform's shared pool instead of
                // allocating a new one.
                Message lastmessage = Message.obtain();
                lastmessage.obj = active;
                uiHandler.sendMessage(lastmessage);
            }
        });
        t.start();
    }

    private void showHandDialog() {
        if( handDialog == null ) {
            handDialog = new TipDialog(context, R.style.Dialog,
                    getString(R.string.deviceCenter_leftHand),
                    getString(R.string.deviceCenter_rightHand) );
        }

        // Set on every show, so only the newest listener handles the choice. The choice is saved
        // to SETTING_HAND before the config is synced to the watch.
        handDialog.setListener(new BooleanChoiceListener() {
            @Override
            public void onChoice(boolean choice) {
                PrefsUtils.put(DeviceSettingActivityM1.this, AppConstants.SETTING_HAND, choice);
                WatchSyncManager.getInstance().getIoManager().syncWristbandConfig(WristbandApplication.getWristbandManager().getWristbandConfig());
            }
        });
        // Dismissing the dialog, whether or not a choice was made, reruns refreshSettings so the
        // left/right label matches the stored value.
        handDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                refreshSettings();
            }
        });
        handDialog.show();
    }


    @Override
    public void refreshAlarmTime() {
    }


    /**
     * Delivered on the main thread by EventBus. Count 0 shows the failure toast, count 1 shows the
     * success toast, and any other value is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getWristRollScreenOnMsg(IntHolder msg) {
        switch (msg.getCount()) {
            case 0:
                Toast.makeText(this, getString(R.string.deviceCenter_noDisturbFail), Toast.LENGTH_SHORT).show();
                return;
            case 1:
                Toast.makeText(this, getString(R.string.deviceCenter_noDisturbOk), Toast.LENGTH_SHORT).show();
                return;
            default:
                return;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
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

    @Override
    public void notifyDeviceName(String deviceName) {
        // The session is read, changed and then stored again through setSession, so the new device
        // name becomes part of the application-wide session.
        UserProfile session = HitFitApplication.getInstance().getSession();
        session.setBluetoothDeviceName(deviceName);
        HitFitApplication.getInstance().setSession(session);

        uiHandler.post(new Runnable() {
            @Override
            public void run() {

            }
        });
    }


    @OnClick({R.id.iv_back,R.id.rlay_leftHand,R.id.rlay_drinking_water_setting,
            R.id.rlay_alarm_setting,R.id.rlay_sedentaryAlert,
            R.id.rlay_unpaird,R.id.rlay_reset,R.id.rlay_messagePush,R.id.rlay_photo_switch,
            R.id.rlay_washing_hand_setting})
    public void onViewClicked(View view) {
        // Handles only the ids listed in the annotation. The ids are compared against R constants,
        // which is why each case matches exactly one row.
        switch (view.getId()) {
            case R.id.iv_back:
                this.finish();
                break;
            case R.id.rlay_leftHand:
                showHandDialog();
                break;
            case R.id.rlay_drinking_water_setting:
            startActivity(new Intent(this, DrinkingWaterM1.class));
                break;
            case  R.id.rlay_sedentaryAlert:{
                startActivity(new Intent(this, SedentaryAlertActivity.class));

                break;
            }
            case R.id.rlay_unpaird:
                showUnbindDialog();
                break;
            case R.id.rlay_reset:
                showResetDialog();
                break;
            case R.id.rlay_alarm_setting:
                openAlarmList();
                break;
            case R.id.rlay_messagePush:
                startActivity(new Intent(this, MessagePushHTActivity.class));
                break;
            case R.id.rlay_photo_switch:
                startActivity(new Intent(this, CameraTipActivity.class));
                break;
            case  R.id.rlay_washing_hand_setting:
                startActivity(new Intent(this, WashingHandActivity.class));
                break;
        }
    }

    private void showResetDialog() {
        // When no BLE connection is up, no dialog is shown and the click has no visible effect.
        if( BleConnectionManager.getInstance().isConnected() ) {
            resetDialog = new CustomDialog.Builder(this).setTheme(R.style.Dialog)
                    .setHeight(R.dimen.common_dialog_height).setWidth(R.dimen.common_dialog_width)
                    .setCancelable(false).setContentView2(R.layout.commondialog)
                    .setText2(R.id.tv_title, getResources().getString(R.string.commonUI_systemTip))
                    .setText2(R.id.tv_tipMessageMain, getString(R.string.deviceCenter_resetTip))
                    .setOnClickListener2(R.id.rlay_confirm, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The dialog is dismissed and the activity finished before the reset
                            // is requested. The reset itself still runs, and its result is
                            // observed on the main thread.
                            resetDialog.dismiss();
                            finish();
                            WristbandApplication.getWristbandManager().resetWristband()
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Action() {
                                        @Override
                                        public void run() throws Exception {

                                            // Only after the watch confirms the reset is the
                                            // current connection dropped and a success toast
                                            // shown.
                                            BleConnectionManager.getInstance().disconnectCurrent();
                                            Toast.makeText(DeviceSettingActivityM1.this,
                                                    getString(R.string.deviceCenter_reset)+" "
                                                            + getString(R.string.commonUI_success),
                                                    Toast.LENGTH_SHORT).show();
                                        }
                                    }, new Consumer<Throwable>() {
                                        // On failure, the connection is left as it was. An error
                                        // toast is shown and the throwable is logged.
                                        @Override
                                        public void accept(Throwable throwable) throws Exception {
                                            Toast.makeText(DeviceSettingActivityM1.this,
                                                    getString(R.string.deviceCenter_reset)+" "
                                                            + getString(R.string.commonUI_error),
                                                    Toast.LENGTH_SHORT).show();
                                            Log.e("sample", "", throwable);
                                            Log.d("dorlebexM1", "run: fail setAlarmList");
                                        }
                                    });
                        }
                    }).setOnClickListener2(R.id.rlay_cancel, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            resetDialog.dismiss();
                        }
                    }).create();
            resetDialog.show();
        }
    }


    private void openAlarmList() {
        startActivity(new Intent(this, WatchAlarmListActivity.class));
    }

    private void showUnbindDialog() {
        // As with reset, the unbind dialog is shown only while a connection is up.
        if( BleConnectionManager.getInstance().isConnected() ) {
            unbindDialog = new CustomDialog.Builder(this).setTheme(R.style.Dialog)
                    .setHeight(R.dimen.common_dialog_height).setWidth(R.dimen.common_dialog_width)
                    .setCancelable(false).setContentView2(R.layout.commondialog)
                    .setText2(R.id.tv_title, getResources().getString(R.string.commonUI_systemTip))
                    .setText2(R.id.tv_tipMessageMain, getString(R.string.deviceCenter_msgUnbind))
                    .setOnClickListener2(R.id.rlay_confirm, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // Disconnects first, then dismisses the dialog and opens the binding
                            // screen before this activity finishes.
                            BleConnectionManager.getInstance().disconnectCurrent();
                            unbindDialog.dismiss();
                            DeviceManager.getInstance().openBindingActivity(DeviceSettingActivityM1.this);

                            DeviceSettingActivityM1.this.finish();
                            // Posts a NameHolder carrying "upair" for other EventBus subscribers.
                            // This activity has no handler for that type.
                            EventBus.getDefault().post(new NameHolder("upair"));
                        }
                    }).setOnClickListener2(R.id.rlay_cancel, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            unbindDialog.dismiss();
                        }
                    }).create();
            unbindDialog.show();
        }
    }
}
