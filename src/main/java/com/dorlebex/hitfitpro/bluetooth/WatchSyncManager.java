/*
 * Keeps the phone in sync with a connected watch or band. A lazily created singleton picks an
 * IoManager implementation from the bound device type and the connection's model number, and every
 * request, setting and reply goes through that object. syncData throttles repeated calls, resets
 * the shared reply counter and runs a sequence of requests and settings chosen by model. Some of
 * these sequences arm a 12-second timer that disconnects the device unless a reply cancels it
 * first. Byte replies arrive through handleResponse, are parsed on a thread pool and are routed by
 * keyword and id to the IoManager, EventBus events or controller singletons.
 */
package com.dorlebex.hitfitpro.bluetooth;

import android.content.Intent;
import android.os.Handler;
import android.text.format.DateFormat;
import android.util.Log;

import com.dorlebex.hitfitpro.bluetooth.control.DeviceSyncController;
import com.dorlebex.hitfitpro.bluetooth.control.PhoneFinder;
import com.dorlebex.hitfitpro.bluetooth.control.SportController;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.db.DataRepository;
import com.dorlebex.hitfitpro.common.event.CameraEvent;
import com.dorlebex.hitfitpro.common.event.ConnectEvent2;
import com.dorlebex.hitfitpro.common.event.DeviceEvent;
import com.dorlebex.hitfitpro.common.event.IntHolder;
import com.dorlebex.hitfitpro.common.event.SyncProgressEvent;
import com.dorlebex.hitfitpro.common.event.TagHolder;
import com.dorlebex.hitfitpro.common.entity.StepRecord;
import com.dorlebex.hitfitpro.common.entity.UserInfo;
import com.dorlebex.hitfitpro.common.util.AppConfig;
import com.dorlebex.hitfitpro.common.util.AppConstants;
import com.dorlebex.hitfitpro.common.util.AppRegistry;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.common.util.PrefsUtils;
import com.dorlebex.hitfitpro.config.BleConnectionManager;
import com.dorlebex.hitfitpro.config.BoundDeviceManager;
import com.dorlebex.hitfitpro.core.device.DeviceType;
import com.dorlebex.hitfitpro.main.heartrate.HeartRateDataEvent;
import com.dorlebex.hitfitpro.main.sidepage.personalizedial.hetang.WatchFaceManager;
import com.dorlebex.hitfitpro.test.TextHolder;
import com.dorlebex.hitfitpro.weather.WeatherService;
import com.htsmart.wristband2.WristbandApplication;
import com.htsmart.wristband2.bean.WristbandConfig;
import com.valbelia.bluetooth.KCTBluetoothManager;
import com.valbelia.command.BLEBluetoothManager;
import com.mediatek.camera.service.RemoteCameraController;
import com.mediatek.wearable.DeviceNameListener;
import com.mediatek.wearable.WearableManager;

import org.greenrobot.eventbus.EventBus;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class WatchSyncManager {

    private static WatchSyncManager instance;

    /**
     * Static, so one implementation is shared by every caller; getIoManager only returns this
     * field, so a device change takes effect only after updateIoManager runs again.
     */
    private static IoManager ioManager;
    /**
     * Set by one exact reply string and cleared by another; every other reply leaves it unchanged.
     */
    boolean mtkMsctrlEnabled;
    /**
     * Time in milliseconds of the last accepted syncData call; it starts at 0, so the first call
     * always passes the 6-second throttle.
     */
    long lastSyncTime;
    /**
     * Reply parsing runs on these pool threads rather than the caller's thread, and up to five
     * replies can be parsed at once.
     */
    private Executor executor = Executors.newFixedThreadPool(5);
    private SyncCounter syncCounter = new SyncCounter();
    /**
     * The no-argument Handler binds to the Looper of the thread that builds the singleton, so the
     * timeout and delayed-sync runnables run on that thread.
     */
    Handler handler = new Handler();
    /**
     * True from startTimeout until a reply arrives, so cancelPendingTimeout removes the callback
     * only while one is armed.
     */
    boolean timeoutPending;

    /**
     * Counts GET replies against an expected count so that completion is reported once per sync;
     * syncData calls reset before each sequence.
     */
    class SyncCounter {
        private int expectedCount = 0;
        private int receivedCount = 0;
        private boolean completed = false;

        public SyncCounter() {
            reset();
        }

        public synchronized void reset() {
            expectedCount = 0;
            receivedCount = 0;
            completed = false;
        }
        public synchronized void incrementExpected() {
            expectedCount++;
        }
        /**
         * With an expected count of 3, the third reply posts SyncProgressEvent(100) and later
         * replies only advance progress; with an expected count of 0, the first reply completes
         * the sync. The completed flag stops a second post until the next reset.
         */
        public synchronized void onResponseReceived() {
            receivedCount++;
            DeviceSyncController.getInstance().advanceProgress();
            if (receivedCount >= expectedCount && !completed) {
                completed = true;
                EventBus.getDefault().post(new SyncProgressEvent(100));
            }
        }
    }
    /**
     * Runs 12 seconds after startTimeout unless a parsed reply removes it first. For device models
     * 2 and 15 it calls initNooenData before dropping the connection.
     */
    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            if (BleConnectionManager.getInstance().getDeviceModel() == 2||BleConnectionManager.getInstance().getDeviceModel() == 15){
                HitFitApplication.getInstance().initNooenData();
            }
            BleConnectionManager.getInstance().disconnectCurrent();
        }
    };
    /**
     * The second, lighter pass for models 2 and 15 passes a027FSync false, so it schedules no
     * further pass, and step true, so it arms no new timeout.
     */
    private Runnable delayedSyncRunnable = new Runnable() {
        @Override
        public void run() {
            syncDevice2(false,true);
        }
    };

    private WatchSyncManager() {
        // Every branch of updateIoManager assigns a value when the field is null, so getIoManager
        // returns a non-null object once the singleton exists.
        updateIoManager();
    }

    /**
     * Created on the first call with no locking, and kept for the life of the process.
     */
    public static WatchSyncManager getInstance() {
        if (instance == null) {
            instance = new WatchSyncManager();
        }
        return instance;
    }

    public SyncCounter getSyncCounter() {
        return syncCounter;
    }

    public void updateIoManager() {
        // Branches are tested in order and the first match wins. A type check in an earlier branch
        // therefore beats a model number in a later one: a DEVICE_019 type with model 0 gets
        // DeviceDataHandler, not WatchIo. An instance that is already of the right class is kept,
        // so its state survives repeated calls.
        DeviceType type = BoundDeviceManager.getInstance().getDeviceType();
        Log.d("wearsync_bt", "current device type enum is " + type + ".");

        if (type == DeviceType.DEVICE_018S) {
            if (ioManager == null || !(ioManager instanceof Device018SSync)) {
                ioManager = new Device018SSync();
            }
        } else if (type == DeviceType.DEVICE_019 || type == DeviceType.DEVICE_019_PRO ||
                BleConnectionManager.getInstance().getDeviceModel() == 9) {
            if (ioManager == null || !(ioManager instanceof DeviceDataHandler)) {
                ioManager = new DeviceDataHandler();
            }
        } else if (type == DeviceType.DEVICE_028 || type == DeviceType.DEVICE_G703 ||
                BleConnectionManager.getInstance().getDeviceModel() == 0) {
            if (ioManager == null || !(ioManager instanceof WatchIo)) {
                ioManager = new WatchIo();
            }
        } else if (type == DeviceType.DEVICE_027 || BleConnectionManager.getInstance().getDeviceModel() == 8 ||
                type == DeviceType.DEVICE_027S ||
                BleConnectionManager.getInstance().getDeviceModel() == 12) {
            if (ioManager == null || !(ioManager instanceof Device027SSync)) {
                ioManager = new Device027SSync();
            }
        } else if (type == DeviceType.DEVICE_020 || type == DeviceType.DEVICE_026 ||
                type == DeviceType.DEVICE_027P ||
                type == DeviceType.DEVICE_028G ||
                type == DeviceType.DEVICE_027C) {
            if (ioManager == null || !(ioManager instanceof BraceletCommandSender)) {
                ioManager = new BraceletCommandSender();
            }
        } else if (type == DeviceType.DEVICE_019_MINI || type == DeviceType.DEVICE_007B ||
                type == DeviceType.DEVICE_019LITE) {
            if (ioManager == null || !(ioManager instanceof BleDataSync)) {
                ioManager = new BleDataSync();
            }
        } else if (type == DeviceType.DEVICE_M1 || type == DeviceType.DEVICE_026P ||
                type == DeviceType.DEVICE_026B ||
                16 == BleConnectionManager.getInstance().getDeviceModel()||
                4 == BleConnectionManager.getInstance().getDeviceModel()) {
            if (ioManager == null || !(ioManager instanceof WristbandSettingsSync)) {
                ioManager = new WristbandSettingsSync();
            }
        } else if (type == DeviceType.DEVICE_027F || 5 == BleConnectionManager.getInstance().getDeviceModel()) {
            if (ioManager == null || !(ioManager instanceof Device027FSync)) {
                ioManager = new Device027FSync();
            }
        } else {
            // The fallback keeps whatever implementation is current, even one chosen by an earlier
            // branch for another device, and builds a WatchIo only when none exists.
            if (ioManager == null) {
                ioManager = new WatchIo();
            }
        }

    }

    public IoManager getIoManager() {
        return ioManager;
    }


    // request codes match the GET response ids handled in parseResponseData
    public void deliverRequest(int index) {
        // Any index not listed here is ignored, and nothing is sent.
        switch (index) {
            case 0:
                getIoManager().requestBattery();
                break;
            case 10:
                getIoManager().requestMessageFrom();
                break;
            case 11:
                getIoManager().requestSteps();
                break;
            case 12:
                getIoManager().requestMacAddress();
                break;
            case 13:
                getIoManager().requestVersion();
                break;
            case 14:
                Log.d("wearsync_heartrate", "WatchIOManager deliverRequest heart rate");
                getIoManager().requestHeartRate();
                break;
            case 17:
                getIoManager().requestBlacklist();
                break;
            case 18:
                getIoManager().requestSedentarySleep();
                break;
            case 19:
                getIoManager().requestHeartRateMode();
                break;
            case 50:
                getIoManager().requestWatchFace();
                break;
            case 51:
                getIoManager().requestScreenOff();
                break;
        }
    }

    public void handleResponse(final Intent intent) {

        android.util.Log.d("wearsync_bt_0311", "handle response");
        // Returns at once; parsing happens later on a pool thread, so replies handed in together
        // may be processed out of order.
        Runnable r = new Runnable() {
            @Override
            public void run() {
                parseResponseData(intent);
            }
        };
        executor.execute(r);
    }

    public void parseResponseData(Intent intent) {

        android.util.Log.d("wearsync_bt_0311", "parse data");
        // The bytes are decoded with the platform default charset. The whole reply text is also
        // posted as a TextHolder before any parsing.
        byte[] data = intent.getByteArrayExtra("EXTRA_DATA");
        String d = new String(data);
        Log.d("wearsync_bt", "Data response from device\t" + d);

        if (d.equals("mtk_msctrl msctrl_apk 0 1 1 1 FF")) {
            mtkMsctrlEnabled = true;
        }
        if (d.equals("mtk_msctrl msctrl_apk 0 1 2 1 FF")) {
            mtkMsctrlEnabled = false;
        }
        TextHolder textHolder = new TextHolder();
        textHolder.setText(d);
        EventBus.getDefault().post(textHolder);
        boolean sosCheck = d.contains("onekeysos mtk_onekeysos 0 14");

        String dataStr = "";
        String[] data2 = null;
        // Fields are read from the fifth space-separated token onward and rejoined with spaces
        // before splitting on commas. For example, "a b c d GET,0,85" gives dataStr "GET,0,85" and
        // data2 ["GET","0","85"].
        if (!d.isEmpty()) {
            String[] ss = d.split(" ");
            if (ss.length >= 5) {
                for (int i = 4; i < ss.length; i++) {
                    dataStr += ss[i] + " ";
                }
                dataStr = dataStr.substring(0, dataStr.length() - 1);
            }
            data2 = dataStr.split(",");
        }
        // Any reply cancels the disconnect timer, even one that the switches below then ignore.
        cancelPendingTimeout();
        // data2 is null only for an empty reply. A reply with fewer than five tokens gives data2
        // [""], which reaches the default branch and returns.
        if (data2 == null) {
            return;
        }
        switch (data2[0]) {
            case "GET":
                // In GET replies the second field is the request id sent by deliverRequest.
                switch (data2[1]) {
                    case "0":
                        getIoManager().handleBatteryResponse(data2);
                        break;
                    case "10":
                        getIoManager().handleMessageFromResponse(data2);
                        break;
                    case "11":
                        getIoManager().handleStepResponse(dataStr);
                        break;
                    case "12":
                        getIoManager().handleMacAddressResponse(data2);
                        break;
                    case "13":
                        getIoManager().handleVersionResponse(dataStr);
                        break;
                    case "14":
                        getIoManager().handleHeartRateResponse(data2);
                        EventBus.getDefault().post(new HeartRateDataEvent(data2));

                        break;
                    case "17":
                        getIoManager().handleBlacklistResponse(data2);
                        break;
                    case "18":
                        getIoManager().handleSedentarySleepResponse(dataStr);
                        break;
                    // The heart rate mode is taken from the third field and is used only when that
                    // field exists.
                    case "19": {
                        if (data2.length > 2) {
                            getIoManager().handleHeartRateModeResponse(data2[2]);
                        }
                        break;
                    }
                    case "50":
                        getIoManager().handleWatchFaceResponse(data2);
                        break;
                    case "51":
                        getIoManager().handleScreenOffResponse(dataStr);
                        break;
                }
                // Each GET reply counts toward the sync counter, including one with an id not
                // handled above. It then returns before the trailing switch.
                getInstance().getSyncCounter().onResponseReceived();
                return;
            case "RET":
                for (int i = 0; i < data2.length; i++) {
                    Log.i("RemoteCamera",  "" + data2[i]);
                }

                // In RET replies the id is in the third field, and the fourth field carries the
                // quantity for id 50.
                switch (data2[2]) {
                    case "34":
                    case "31":
                        getIoManager().handleCallPhone(data2);
                        break;
                    case "36":
                        EventBus.getDefault().post(new CameraEvent(data2));
                        break;
                    case "40":
                        SportController.getInstance().handleDeviceRequest();
                        break;
                    case "50":
                        int quantity = Integer.parseInt(data2[3]);
                        android.util.Log.d("wearsync_bt", "data[3]=" + data2[3] + "\t" + quantity);
                        EventBus.getDefault().post(new IntHolder(quantity));
                        break;
                }
                // RET replies also go through the SET handling below
            case "SET":
                // SET replies use their second field as the id. RET replies also reach this
                // switch, so their second field is checked here too.
                switch (data2[1]) {
                    case "35":
                        RemoteCameraController.getInstance().handleCameraCommand(data2[2]);
                        break;
                    case "14":
                        Log.e("远程拍照", "parseResponseData: " );
                        String s = data2[2];
                        // A value of 2 posts DeviceEvent(1); for any other number, the photo
                        // switch is turned on only when the value is 1.
                        if (Integer.parseInt(s) == 2) {
                            EventBus.getDefault().post(new DeviceEvent(1));
                         }else {
                            Log.d("photo_switch", "manager\t");
                            getIoManager().setPhotoSwitch(Integer.parseInt(s) == 1);
                        }
                        break;
                    case "40":
                        // The find-phone command is passed on only when the reply has exactly
                        // three fields.
                        if (data2.length == 3) {
                            PhoneFinder.getInstance().handleCommand(data2[2]);
                        }
                        break;
                }
                break;
            case "SEND":
                break;
            default:
                return;
        }

        // Reached by RET, SET and SEND replies. If the second field is 12, the third field is
        // passed on as the photo result.
        switch (data2[1]) {
            case "12":
                RemoteCameraController.getInstance().handlePhotoResult(data2[2]);
                break;

        }
    }

    private void restartServiceIfNeeded() {
        // Asks for a restart only when no wearable controllers are registered and a service named
        // "MainService" is still running.
        if (WearableManager.getInstance().getControllers().isEmpty()) {
            if (AppRegistry.isServiceRunning(HitFitApplication.getInstance(), "MainService")) {
                EventBus.getDefault().post(new TagHolder("reStart"));
            }
        }
    }

    public void syncData(boolean a027FSync) {
        // Math.abs rejects any call within 6000 ms on either side of the last accepted one. A call
        // 1000 ms after it returns at once, without resetting the counter.
        if (Math.abs(this.lastSyncTime - java.lang.System.currentTimeMillis()) < 6000) {
            return;
        }

        // A full sync first clears the watch face manager's handler.
        if (a027FSync) {
            WatchFaceManager.getInstance().setHandler(null);
        }
        lastSyncTime = java.lang.System.currentTimeMillis();
        syncCounter.reset();
        restartServiceIfNeeded();
        Log.d("wearsync1", "syncData: getControllers " + BleConnectionManager.getInstance().getDeviceModel());
        // The connection's model number picks the sequence; models not listed, including 0, use
        // the default sequence.
        switch (BleConnectionManager.getInstance().getDeviceModel()) {
            case 1:
            case 3:
            case 10:
            case 11:
            case 14:
                syncDevice020(a027FSync);
                break;
            case 2:
            case 15:
                syncDevice2(a027FSync,false);
                break;
            case 4:
            case 16:
                syncDevice4(a027FSync);
                break;
            case 5:
                syncDevice5(a027FSync);
                break;
            case 12:
                syncLegacyDevice();
                break;
            default:
                syncDefaultDevice();
                break;
        }

    }


    /**
     * Model 12 gets the timezone, a battery request and device state, with 7 passed as the
     * progress count.
     */
    private void syncLegacyDevice() {
        syncTimezone();
        deliverRequest(0);
        DeviceSyncController.getInstance().startProgress(0, 7);
        getIoManager().syncDeviceState();
    }

    private void syncDevice5(boolean a027FSync) {
        // Model 5 always syncs target steps, time and device state. The profile, algorithm,
        // alarms, unit, display and weather settings are sent only when a027FSync is set.
        DeviceSyncController.getInstance().startProgress(0, 4);
        if (a027FSync) {
            getIoManager().setUserProfile("");
        }
        getIoManager().syncTargetSteps();
        getIoManager().setTimeInfo("");
        getIoManager().syncDeviceState();
        if (a027FSync) {
            //算法
            getIoManager().syncAlgorithm();
            getIoManager().syncAlgorithmParams();
            getIoManager().setOptionSwitch(false);
            getIoManager().syncNotificationSettings();
            getIoManager().syncAlarms(null);
            getIoManager().setSedentaryTime((Object) "");
            getIoManager().setUnit(PrefsUtils.getBoolean(HitFitApplication.getInstance(), AppConstants.SETTING_UNIT, AppConfig.isImperialDefault));
            getIoManager().setDisplaySettings((Object) "");
            getIoManager().syncWeather("");
        }
        EventBus.getDefault().post(new ConnectEvent2("ray"));
    }

    /**
     * sync brace data
     */
    private void syncDevice4(boolean a027FSync) {
        // Models 4 and 16 read the wristband config once and use it both to store the firmware
        // version and to push settings. syncData2 runs on every sync, whether or not a027FSync is
        // set.
        DeviceSyncController.getInstance().startProgress(0, 5);
        getIoManager().syncTargetSteps();
        getIoManager().syncDeviceState();
        getIoManager().syncHeartRateSetting();
            if(a027FSync) {
                WristbandConfig wristbandConfig = WristbandApplication.getWristbandManager().getWristbandConfig();
                WristbandSyncManager.getInstance().saveFirmwareVersion(wristbandConfig);
                getIoManager().setUserProfile("");
                getIoManager().setSedentaryTime((Object) "");
                getIoManager().syncAlarms(null);
                getIoManager().setDisplaySettings((Object) "");
                getIoManager().syncWristbandConfig(wristbandConfig);
                getIoManager().syncWeather("");
                getIoManager().setOptionSwitch(false);
            }
            WristbandSyncManager.getInstance().syncData2();
        EventBus.getDefault().post(new ConnectEvent2("ray"));
    }

    /**
     * sync watch data
     */
    private void syncDevice2(boolean a027FSync,boolean step) {
        // For models 2 and 15 the fuller branch also queues a second pass 6 seconds later.
        DeviceSyncController.getInstance().startProgress(0, 4);
        getIoManager().requestBattery();
        getIoManager().setTimeInfo("");
        getIoManager().syncDeviceInfo();
        getIoManager().syncHeartRateSetting();
        getIoManager().setUserProfile("");
        if (a027FSync) {
            getIoManager().setSedentaryTime((Object) "");
            getIoManager().setDisplaySettings((Object) "");
            getIoManager().syncAlarms(null);
            getIoManager().syncNotificationSettings();
            scheduleDelayedSync();
        }
        getIoManager().syncRequiredData();
        // The delayed second pass returns here, so only the first pass arms the disconnect timer.
        if(step)return;
        startTimeout();
    }


    /**
     * sync default
     */
    private void syncDefaultDevice() {
        // The fallback sequence sends the timezone, battery and status requests, the sedentary
        // time, and the option switch read from preferences, which defaults to false.
        syncTimezone();
        DeviceSyncController.getInstance().startProgress(0, 8);
        deliverRequest(0);
        requestAllStatus();
        sendSettingValue();
        getIoManager().setOptionSwitch(PrefsUtils.getBoolean(HitFitApplication.getInstance(), AppConstants.OPTION_SWITCH, false));
    }

    private void sendSettingValue() {
        // When the sedentary switch is off, "0" is sent; otherwise the stored value is sent,
        // defaulting to AppConfig.RETRY_INTERVAL.
        boolean isOpen = PrefsUtils.getBoolean(HitFitApplication.getInstance(), AppConstants.SEDENTARY_TIME_OPEN, false);
        String sedentaryStatus =
                String.valueOf(PrefsUtils.getInt(HitFitApplication.getInstance(), AppConstants.SEDENTARY_TIME, AppConfig.RETRY_INTERVAL));
        String time = !isOpen ? "0" : sedentaryStatus;
        getIoManager().setSedentaryTime((Object) time);
    }

    public void requestAllStatus() {
        // Requests 10 to 14 are always sent. The blacklist, heart rate mode and watch face
        // requests are skipped when the current implementation is Device027SSync.
        deliverRequest(10);
        deliverRequest(11);
        deliverRequest(12);
        deliverRequest(13);
        deliverRequest(14);
        if (!(getIoManager() instanceof Device027SSync)) {
            deliverRequest(17);
            deliverRequest(19);
            // Calls the watch face request directly, which does the same as deliverRequest(50).
            getInstance().getIoManager().requestWatchFace();

        }
        SportController.getInstance().restoreState();
        sendUserProfile();
        sendDistanceUnit();
        WeatherService.getInstance().sendWeatherToWatch();
        EventBus.getDefault().post(new ConnectEvent2("ray"));
    }

    private void syncDevice020(boolean a027FSync) {
        // Models 1, 3, 10, 11 and 14 get time info, the firmware request, profile, required data
        // and weather in every sync. Display, reminder mode, battery and units are added only when
        // a027FSync is set.
        DeviceSyncController.getInstance().startProgress(0, 5);
        Log.d("wearsync1", "Sync020Data: ");
        getIoManager().setTimeInfo("");
        requestFirmwareInfo();
        if (a027FSync) {
            getIoManager().setDisplaySettings((Object) "");
            // The reminder mode defaults to 3 when none is stored.
            int saved = PrefsUtils.getInt(HitFitApplication.getInstance(), AppConstants.SETTING_REMINDER_020, 3);
            getIoManager().setReminderMode(Integer.valueOf(saved));
            getIoManager().requestBattery();
            boolean imperial = PrefsUtils.getBoolean(HitFitApplication.getInstance(), AppConstants.SETTING_UNIT, AppConfig.isImperialDefault);
            getIoManager().setUnit(imperial);
            boolean isTemperatureUnit = PrefsUtils.getBoolean(HitFitApplication.getInstance(), AppConstants.SETTING_UNIT_TEMP, AppConfig.isFahrenheitDefault);
            getIoManager().setTemperatureUnit(isTemperatureUnit);
        }
        //同步目标步数
        getIoManager().setUserProfile("");
        getIoManager().syncRequiredData();
        WeatherService.getInstance().sendWeatherToBle();
        //同步固件版本号
        requestFirmwareInfo();
        EventBus.getDefault().post(new ConnectEvent2("ray"));
        startTimeout();
    }

    private void requestFirmwareInfo() {
        Log.d("wearsync1", "getDeviceFirmwareInfo: **** ");
        // Builds the firmware-data packet and sends it over the KCT connection rather than through
        // the IoManager.
        byte[] bytes = com.valbelia.command.BLEBluetoothManager.BLE_COMMAND_a2d_getFirmwareData_pack();
        KCTBluetoothManager.getInstance().sendCommand_a2d(bytes);
    }

    //获取心率
    public void requestHeartRate() {
        // The timestamp is sent only in the packet for models 1, 3 and 10. Other models go through
        // request id 14, whose reply returns as GET 14.
        String timeStamp = DateUtils.formatEpochMillis(java.lang.System.currentTimeMillis(), "yyyy-MM-dd-HH-mm-ss");
        if (BleConnectionManager.getInstance().getDeviceModel() == 1 ||
                BleConnectionManager.getInstance().getDeviceModel() == 3 ||
                BleConnectionManager.getInstance().getDeviceModel() == 10) {
            Log.d("wearsync_heartrate", "device MTK 020 | 026 | 027C");
            byte[] data = com.valbelia.command.BLEBluetoothManager.BLE_COMMAND_a2d_synData_pack(2, timeStamp);
            KCTBluetoothManager.getInstance().sendCommand_a2d(data);
        } else {
            Log.d("wearsync_heartrate", "device not MTK 020|026|027");
            deliverRequest(14);
        }
    }

    public void cancelPendingTimeout() {
        if (timeoutPending) {
            timeoutPending = false;
            android.util.Log.d("wearsync1", "removeRunnable: ");
            handler.removeCallbacks(timeoutRunnable);
        }
    }

    private void startTimeout() {
        // Posts the disconnect runnable on the Handler thread after 12000 ms. parseResponseData
        // removes it when any reply arrives.
        timeoutPending = true;
        handler.postDelayed(timeoutRunnable, 12000);
    }

    private void scheduleDelayedSync() {
        // Runs the lighter second pass of syncDevice2 6000 ms later. Nothing in this class cancels
        // it.
        handler.postDelayed(delayedSyncRunnable, 6000);
    }

    public void sendDistanceUnit() {
        // Reads the unit preference, falling back to AppConfig.isImperialDefault, and passes the
        // boolean to the device.
        boolean imperial = PrefsUtils.getBoolean(HitFitApplication.getInstance(), AppConstants.SETTING_UNIT, AppConfig.isImperialDefault);
        getIoManager().setUnit(imperial);
    }

    /**
     * Sends nothing when there is no default goal. Any exception, for example from a missing user
     * or birthday, is printed and nothing is sent.
     */
    public void sendUserProfile() {
        try {
            UserInfo user = DataRepository.getInstance().getCurrentUser();
            StepRecord step = DataRepository.getInstance().getDefaultGoal();
            if (step != null) {
                // A true gender value is sent as 1 and false as 0.
                int gender = user.getGender() ? 1 : 0;
                // round the goal up to a multiple of 1000
                int goalStep = step.getDayStep() % 1000 == 0 ? step.getDayStep() : (step.getDayStep() / 1000 + 1) * 1000;
                // Height and weight are cut to whole numbers, not rounded.
                int height = (int) user.getHeight();
                int weight = (int) user.getWeight();
                String birthday = DateUtils.formatEpochMillis(user.getBirthday().getTime(), "yyyy-MM-dd");

                // Gives a pipe-separated string such as "8000|1|175|70|2000|100|3600|yyyy-MM-dd",
                // where the three middle values are fixed.
                String value = goalStep + "" +
                        "|" + gender +
                        "|" + height +
                        "|" + weight +
                        "|2000"
                        + "|" + "100" + "|" + "3600" + "|" + birthday;

                getIoManager().setUserProfile(value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This method and the three after it pass their arguments straight to the current IoManager,
     * so they follow whichever implementation updateIoManager chose last.
     */
    public void sendDeviceCommand(String command, int value) {
        getIoManager().sendCommand(command, value);
    }

    public void sendDeviceString(String value) {
        getIoManager().sendString(value);
    }

    public void setDeviceFlag(boolean state) {
        getIoManager().setDeviceFlag(state);
    }

    public void setDeviceName(String name, DeviceNameListener listener) {
        getIoManager().setDeviceName(name, listener);
    }

    /**
     * Synchronized, so concurrent callers build and send the time info one at a time. The string
     * sent is the 24-hour flag, then the whole-hour offset without its sign, then a Unix time.
     */
    public synchronized void syncTimezone() {

        boolean is24;
        is24 = DateFormat.is24HourFormat(HitFitApplication.getInstance());
        String m = is24 ? "1" : "0";
        String timeOffset = DateUtils.getTimeZoneOffsetHours();
        /**
         * deal with ZoneOffset as pattern:
         * -0.5
         * +0.75
         * */
        String TimezoneOffset = timeOffset;
        // Half-hour offsets are cut to their whole hours, keeping a one- or two-digit hour. For
        // example, "-3.5" gives "-3", "-10.5" gives "-10", "5.5" gives "5" and "10.5" gives "10".
        // Offsets ending in ".75" are cut to their whole hours the same way.
        if (timeOffset.startsWith("-")) {
            if (timeOffset.endsWith(".5") || timeOffset.endsWith(".75")) {
                // In "-3.5" the dot is at index 2, so the else branch keeps "-3"; in "-10.5" it is
                // at index 3, so three characters "-10" are kept.
                if (3 == timeOffset.indexOf(".")) {
                    TimezoneOffset = timeOffset.substring(0, 3);
                } else {
                    TimezoneOffset = timeOffset.substring(0, 2);
                }
            }
        } else {
            if (timeOffset.endsWith(".5") || timeOffset.endsWith(".75")) {
                if (2 == timeOffset.indexOf(".")) {
                    TimezoneOffset = timeOffset.substring(0, 2);
                } else {
                    TimezoneOffset = timeOffset.substring(0, 1);
                }

            }
        }
        String Unix = timeOffset;
        // The offset fraction cut off above is added back into the timestamp instead: 1800 seconds
        // for ".5" and 2700 for ".75", subtracted when the offset is negative.
        if (timeOffset.endsWith(".5") && !timeOffset.startsWith("-")) {
            Unix = String.valueOf(Long.valueOf(DateUtils.getNowUnixTime()) + 1800);
        } else if (timeOffset.endsWith(".5") && timeOffset.startsWith("-")) {
            Unix = String.valueOf(Long.valueOf(DateUtils.getNowUnixTime()) - 1800);
        } else if (timeOffset.endsWith(".75") && !timeOffset.startsWith("-")) {
            Unix = String.valueOf(Long.valueOf(DateUtils.getNowUnixTime()) + 2700);
        } else if (timeOffset.endsWith(".75") && timeOffset.startsWith("-")) {
            Unix = String.valueOf(Long.valueOf(DateUtils.getNowUnixTime()) - 2700);
        } else {
            Unix = DateUtils.getNowUnixTime();
        }
        // Long.valueOf below needs whole-number text without a sign. The truncation above gives
        // this for ".5" and ".75" offsets, and this step removes the sign.
        if (TimezoneOffset.startsWith("-")) {
            TimezoneOffset = TimezoneOffset.substring(1);
        }
        //Unix 时间戳 西方时区 时间为减数 东方时区为加数
        if (DateUtils.getTimeZoneOffsetHours().startsWith("-")) {
            // For "-3.5": the offset becomes "3", Unix becomes now - 1800, then now - 1800 - 3 × 2
            // × 3600 = now - 23400.
            Unix = String.valueOf(Long.valueOf(Unix) - (Long.valueOf(TimezoneOffset) * 2 * 3600));
        }

        // For example, a 24-hour clock with offset "5.5" sends "1|5|" followed by the current Unix
        // time plus 1800.
        String data = m
                + "|" +
                TimezoneOffset
                + "|" +
                Unix
                ;

        Log.e("Timezone 测试 m 的值为", data + "");
        Log.e("Timezone 测试 时区 的值为", timeOffset + "");
        Log.e("Timezone 测试 45hao", "时区" + TimezoneOffset + "时间戳" + Unix);
        Log.e("Timezone 测试 默认时区", DateUtils.getTimeZoneName());

        getIoManager().setTimeInfo(data);
    }
}
