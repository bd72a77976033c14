/*
 * Each request method sends a GET with a command id through the PedometerProtocol singleton. Each
 * handle method takes the matching reply and stores it in DataRepository, prefs or
 * DeviceDataHandler, often sending a RET with the same id back. Each setting method either sends a
 * SET or only logs. The sync hooks at the end delegate to these same methods, so a subclass that
 * overrides one request or sender also changes every hook built on it. Replies arrive split on
 * commas, with the command word at 0 and the id at 1.
 */
package com.dorlebex.hitfitpro.bluetooth;

import android.content.Context;
import android.os.Build;
import android.telecom.TelecomManager;
import android.text.TextUtils;
import android.util.Log;

import com.dorlebex.hitfitpro.bluetooth.control.PhoneFinder;
import com.dorlebex.hitfitpro.bluetooth.controller.BatteryController;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.db.DataRepository;
import com.dorlebex.hitfitpro.common.entity.DeviceRecord;
import com.dorlebex.hitfitpro.common.util.PrefsUtils;
import com.dorlebex.hitfitpro.config.BoundDeviceManager;
import com.htsmart.wristband2.bean.WristbandConfig;
import com.mediatek.wearable.DeviceNameListener;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

/**
 * Base of every IoManager. Its defaults speak the MTK text protocol of the watches (GET/SET/RET
 * frames through PedometerProtocol, replies parsed by WatchSyncManager); the subclasses for the
 * KCT, SNBLE, htsmart and zjw devices override the commands their SDK carries. A command a model
 * has no frame for is logged and dropped.
 */
public abstract class BaseBleSync implements IoManager {

    protected static final String TAG = "wearsync_io";

    /**
     * Logs at warn level with the concrete class name, so the log shows which model lacked the
     * command; nothing is sent.
     */
    protected void unsupported(String command) {
        Log.w(TAG, getClass().getSimpleName() + " has no command for " + command);
    }

    // ---------------------------------------------------------------- GET requests

    @Override
    public void requestBattery() {
        // Every GET here goes out with an empty body except sleep (packet "1") and screen-off (the
        // stored time).
        PedometerProtocol.getInstance().sendGet(0, "");
    }

    @Override
    public void requestMessageFrom() {
        PedometerProtocol.getInstance().sendGet(10, "");
    }

    @Override
    public void requestSteps() {
        PedometerProtocol.getInstance().sendGet(11, "");
    }

    @Override
    public void requestMacAddress() {
        PedometerProtocol.getInstance().sendGet(12, "");
    }

    @Override
    public void requestVersion() {
        PedometerProtocol.getInstance().sendGet(13, "");
    }

    @Override
    public void requestHeartRate() {
        PedometerProtocol.getInstance().sendGet(14, "");
    }

    @Override
    public void requestBlacklist() {
        PedometerProtocol.getInstance().sendGet(17, "");
    }

    /**
     * The sleep reply comes in numbered packets ("GET,18,sum,index,..."); the request asks from
     * packet 1.
     */
    @Override
    public void requestSedentarySleep() {
        PedometerProtocol.getInstance().sendGet(18, "1");
    }

    @Override
    public void requestHeartRateMode() {
        PedometerProtocol.getInstance().sendGet(19, "");
    }

    @Override
    public void requestWatchFace() {
        PedometerProtocol.getInstance().sendGet(50, "");
    }

    /** Asks for the screen-off time; the stored value is sent along so the watch can answer with its own. */
    @Override
    public void requestScreenOff() {
        // With no stored value the body is the default 5.
        PedometerProtocol.getInstance().sendGet(51,
                String.valueOf(PrefsUtils.getInt(HitFitApplication.getInstance(), "SCREEN_OFF_TIME", 5)));
    }

    // ---------------------------------------------------------------- replies

    /** "GET,0,85": the battery percentage. */
    @Override
    public void handleBatteryResponse(String[] data) {
        // A reply with no value field is ignored; "GET,0,85" passes "85" on.
        if (data.length > 2) {
            syncBatteryLevel(data[2]);
        }
    }

    @Override
    public void handleMessageFromResponse(String[] data) {
        // Only acknowledges with RET 10; the reply's fields are not read.
        PedometerProtocol.getInstance().sendRet(10, "");
    }

    /** "GET,11,date,steps,distance,calories,...": the daily totals, stored by DeviceDataHandler. */
    @Override
    public void handleStepResponse(String data) {
        // The whole frame is split, command word and id included, so DeviceDataHandler gets them
        // at 0 and 1.
        new DeviceDataHandler().saveActivityRecords(data.split(","));
    }

    /** "GET,12,mac[,...]": the watch's own address and the devices it is bound to. */
    @Override
    public void handleMacAddressResponse(String[] data) {
        // The bound devices are updated before RET 12 goes back.
        BoundDeviceManager.getInstance().updateDevices(data);
        PedometerProtocol.getInstance().sendRet(12, "");
    }

    /** "GET,13,version" */
    @Override
    public void handleVersionResponse(String data) {
        String prefix = "GET,13,";
        // Only the text after the seven-character prefix is kept, commas included, so "GET,13,A,B"
        // stores "A,B". A bare prefix or another prefix stores nothing.
        if (data.startsWith(prefix) && data.length() > prefix.length()) {
            syncFirmwareVersion(data.substring(prefix.length()));
        }
    }

    /** "GET,14,time,bpm,...": the readings; WatchSyncManager also posts them to the heart-rate screen. */
    @Override
    public void handleHeartRateResponse(String[] data) {
        // Passes the whole split frame on through syncHealthData, which a subclass can override.
        syncHealthData(data);
    }

    /** "GET,17,number,...": the numbers whose calls the watch blocks, kept for the settings screen. */
    @Override
    public void handleBlacklistResponse(String[] data) {
        // Joins fields 2 onward with commas, so {"GET","17","111","222"} is stored as "111,222"; a
        // reply with no numbers stores an empty list.
        StringBuilder numbers = new StringBuilder();
        for (int i = 2; i < data.length; i++) {
            if (numbers.length() > 0) numbers.append(',');
            numbers.append(data[i]);
        }
        PrefsUtils.put(HitFitApplication.getInstance(), "WATCH_BLACKLIST", numbers.toString());
    }

    /** "GET,18,date,deep,light,...": the nights (deep and light sleep as "HH:mm"), stored by DeviceDataHandler. */
    @Override
    public void handleSedentarySleepResponse(String data) {
        new DeviceDataHandler().saveSleepRecords(data.split(","));
    }

    /** "1" when the watch measures heart rate on its own. */
    @Override
    public void handleHeartRateModeResponse(String mode) {
        // Any value but exactly "1", null included, stores false.
        PrefsUtils.put(HitFitApplication.getInstance(), "HEART_RATE_MONITOR", "1".equals(mode));
    }

    @Override
    public void handleWatchFaceResponse(String[] data) {
        if (data.length > 2) {
            syncWatchFace(data[2]);
        }
    }

    /** "GET,51,seconds" */
    @Override
    public void handleScreenOffResponse(String data) {
        // Splits the raw frame itself. "GET,51, 10 " stores 10 after trimming, and a non-number
        // leaves the stored time as it was.
        String[] fields = data.split(",");
        if (fields.length > 2) {
            try {
                PrefsUtils.put(HitFitApplication.getInstance(), "SCREEN_OFF_TIME", Integer.parseInt(fields[2].trim()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * "RET,...,31" / "RET,...,34": the wearer answered (31) or rejected (34) the incoming call on
     * the watch. Needs the ANSWER_PHONE_CALLS permission; without it the phone keeps ringing.
     */
    @Override
    public void handleCallPhone(String[] data) {
        // Returns without acting when the status field is missing or the system is below API level
        // P, the level TelecomManager.endCall needs.
        if (data.length < 3 || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }
        TelecomManager telecom = (TelecomManager) HitFitApplication.getInstance().getSystemService(Context.TELECOM_SERVICE);
        try {
            // Only "31" accepts; every other status, "34" included, ends the call.
            if ("31".equals(data[2])) {
                telecom.acceptRingingCall();
            } else {
                telecom.endCall();
            }
        } catch (SecurityException e) {
            Log.w(TAG, "no permission to handle the call", e);
        }
    }

    // ---------------------------------------------------------------- settings

    @Override
    public void setTimeInfo(String data) {
        // Only logs here; the time string is not sent.
        Log.d(TAG, getClass().getSimpleName() + " time " + data);
    }

    @Override
    public void setUserProfile(String data) {
        // The profile text goes out as SET 10 as it is given.
        PedometerProtocol.getInstance().sendSet(10, data);
    }

    /** The step goal travels inside the user profile on the watches. */
    @Override
    public void syncTargetSteps() {
        WatchSyncManager.getInstance().sendUserProfile();
    }

    @Override
    public void syncDeviceState() {
        requestBattery();
    }

    @Override
    public void syncDeviceInfo() {
        // Two separate GETs, version first.
        requestVersion();
        requestMacAddress();
    }

    @Override
    public void syncAlgorithm() {
        unsupported("syncAlgorithm");
    }

    @Override
    public void syncAlgorithmParams() {
        unsupported("syncAlgorithmParams");
    }

    /** SET 11 carries the on/off flag of the watch's message options. */
    @Override
    public void setOptionSwitch(boolean on) {
        PedometerProtocol.getInstance().sendSet(11, on ? "1" : "0");
    }

    @Override
    public void syncNotificationSettings() {
        unsupported("syncNotificationSettings");
    }

    @Override
    public void syncAlarms(Object alarm) {
        // Only logs; the alarm argument is not read, so null is accepted.
        Log.d(TAG, getClass().getSimpleName() + " alarms");
    }

    /** Sends the alarms, then reports success to onDone (onError gets what it throws). */
    @Override
    public void syncAlarmList(Action onDone, Consumer<? super Throwable> onError) {
        // onDone runs only if syncAlarms returns. A Throwable from syncAlarms or from onDone
        // itself goes to onError, and an exception onError throws is printed and dropped.
        // syncAlarms gets null, so an override must handle a null alarm.
        try {
            syncAlarms(null);
            onDone.run();
        } catch (Throwable t) {
            try {
                onError.accept(t);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setSedentaryTime(Object data) {
        Log.d(TAG, getClass().getSimpleName() + " sedentary " + data);
    }

    /**
     * The logging setters send nothing in this base; subclasses that support the setting override
     * them.
     */
    @Override
    public void setUnit(boolean imperial) {
        Log.d(TAG, getClass().getSimpleName() + " unit " + imperial);
    }

    @Override
    public void setTemperatureUnit(boolean fahrenheit) {
        Log.d(TAG, getClass().getSimpleName() + " temperature unit " + fahrenheit);
    }

    @Override
    public void setDisplaySettings(Object data) {
        // Ignores its argument and applies the stored TURN_WRIST_LIGHT flag, true when unset,
        // through setTurnWristLighting. Here that method only logs; subclasses that override it
        // get the flag sent.
        setTurnWristLighting(PrefsUtils.getBoolean(HitFitApplication.getInstance(), "TURN_WRIST_LIGHT", true));
    }

    @Override
    public void syncWeather(String data) {
        Log.d(TAG, getClass().getSimpleName() + " weather " + data);
    }

    @Override
    public void syncWristbandConfig(WristbandConfig config) {
        Log.d(TAG, getClass().getSimpleName() + " config");
    }

    /** The watches push their records as GET replies once asked. */
    @Override
    public void syncRequiredData() {
        // Three GETs in this order: steps (11), sleep from packet 1 (18), heart rate (14).
        requestSteps();
        requestSedentarySleep();
        requestHeartRate();
    }

    @Override
    public void setReminderMode(Object mode) {
        unsupported("setReminderMode");
    }

    @Override
    public void setPhotoSwitch(boolean on) {
        Log.d(TAG, getClass().getSimpleName() + " photo " + on);
    }

    @Override
    public void syncNoDisturbSetting(boolean off) {
        unsupported("syncNoDisturbSetting");
    }

    @Override
    public void sendWaterReminder() {
        unsupported("sendWaterReminder");
    }

    @Override
    public void syncHandWashingReminder() {
        unsupported("syncHandWashingReminder");
    }

    @Override
    public void setTurnWristLighting(boolean on) {
        unsupported("setTurnWristLighting");
    }

    @Override
    public void syncHeartRateSetting() {
        unsupported("syncHeartRateSetting");
    }

    @Override
    public void sendGestureConfig(Object config) {
        unsupported("sendGestureConfig");
    }

    /** SET 40 rings the watch (the watch uses the same id to ring the phone). */
    @Override
    public void findWatch() {
        PedometerProtocol.getInstance().sendSet(40, "1");
    }

    @Override
    public void sendCommand(String data, int command) {
        // The body comes first and the id second here, swapped when passed to sendSet.
        PedometerProtocol.getInstance().sendSet(command, data);
    }

    @Override
    public void sendCommand(int type, Object... content) {
        Log.d(TAG, getClass().getSimpleName() + " message type " + type);
    }

    /** A frame body sent as it is. */
    @Override
    public void sendString(String data) {
        // Goes out through sendSet under id 1001, so PedometerProtocol's framing for that id
        // applies; the sync hooks below that send text all come through here.
        PedometerProtocol.getInstance().sendSet(1001, data);
    }

    /** Starts (true) or stops live heart-rate measuring: SET 15. */
    @Override
    public void setDeviceFlag(boolean on) {
        // Turning on also asks for the current readings at once; turning off sends only the flag.
        PedometerProtocol.getInstance().sendSet(15, on ? "1" : "0");
        if (on) {
            requestHeartRate();
        }
    }

    /** Renames the watch: SET 44 carries the new name; the listener hears it once sent. */
    @Override
    public void setDeviceName(String name, DeviceNameListener listener) {
        // The SET goes out first. The local record is renamed and saved only when there is an
        // active device, and the bound-device list is then reloaded. The listener hears the name
        // even when no record exists.
        PedometerProtocol.getInstance().sendSet(44, name);
        DeviceRecord record = DataRepository.getInstance().getActiveDevice();
        if (record != null) {
            record.setName(name);
            DataRepository.getInstance().saveDevice(record);
            BoundDeviceManager.getInstance().reloadBoundDevice();
        }
        if (listener != null) {
            listener.notifyDeviceName(name);
        }
    }

    // ---------------------------------------------------------------- hooks the handlers refine

    /** Reported like the watch's BAS level, to the listener MainService registers. */
    public void syncBatteryLevel(String battery) {
        try {
            // The field is trimmed first, so " 85" gives 85; text that is not a number is printed
            // and nothing is reported.
            BatteryController.onBatteryReport(Integer.parseInt(battery.trim()), true);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    public void syncFirmwareVersion(String version) {
        // Without an active device the version is dropped.
        DeviceRecord record = DataRepository.getInstance().getActiveDevice();
        if (record != null) {
            record.setVersion(version);
            DataRepository.getInstance().saveDevice(record);
        }
    }

    public void syncWatchFace(String dataStr) {
        // Stored as received, without parsing.
        PrefsUtils.put(HitFitApplication.getInstance(), "WATCH_FACE", dataStr);
    }

    /** The heart-rate readings, stored by DeviceDataHandler. */
    public void syncHealthData(String[] healthColumns) {
        new DeviceDataHandler().handleHeartRateResponse(healthColumns);
    }

    public void syncLanguageText(String dataStr) {
        // The language text goes out as SET 36 without changes.
        PedometerProtocol.getInstance().sendSet(36, dataStr);
    }

    /** Acknowledges the motion records once stored (asking again would bring them back). */
    public void forwardCommandE(String command) {
        // E and F send the same RET 11 with the given text, so choosing between them changes
        // nothing on the wire here.
        PedometerProtocol.getInstance().sendRet(11, command);
    }

    /** Acknowledges motion packet "sum,index". */
    public void forwardCommandF(String command) {
        PedometerProtocol.getInstance().sendRet(11, command);
    }

    /** Acknowledges the sleep records once stored. */
    public void forwardCommandG(String command) {
        PedometerProtocol.getInstance().sendRet(18, command);
    }

    /** Acknowledges sleep packet "sum,index". */
    public void forwardCommandH(String command) {
        PedometerProtocol.getInstance().sendRet(18, command);
    }

    /** Acknowledges the heart-rate records once stored. */
    public void forwardCommandI(String command) {
        PedometerProtocol.getInstance().sendRet(14, command);
    }

    /** Acknowledges the heart-rate records. */
    public void forwardCommandJ(String command) {
        PedometerProtocol.getInstance().sendRet(14, command);
    }

    /**
     * The status hooks below only call the matching request or sync method, so an override of that
     * method changes the hook too; this one ends in requestBattery.
     */
    public void syncBraceletStatus() {
        syncDeviceState();
    }

    public void syncHeartRateStatus() {
        requestHeartRateMode();
    }

    public void syncStepsStatus() {
        requestSteps();
    }

    public void syncSleepStatus() {
        requestSedentarySleep();
    }

    public void getHeartRateRecords() {
        requestHeartRate();
    }

    public void syncAlarmStatus() {
        // Passes null, as syncAlarmList does.
        syncAlarms(null);
    }

    public void syncSportRecords() {
        syncRequiredData();
    }

    public void syncFindPhone(String status) {
        // The status text is handed to PhoneFinder unchanged.
        PhoneFinder.getInstance().handleCommand(status);
    }

    public void syncWeatherCode(String weatherCode) {
        syncWeather(weatherCode);
    }

    public void syncDeviceInfo(String deviceInfo) {
        syncFirmwareVersion(deviceInfo);
    }

    /** Phone-side lists and texts for the watch go out as one unframed body each. */
    public void syncContacts(String[] contactsColumns) {
        // Each list is joined with commas into a single sendString body, so {"a","b"} goes out as
        // "a,b".
        sendString(TextUtils.join(",", contactsColumns));
    }

    public void syncSmsNotices(String[] smsColumns) {
        sendString(TextUtils.join(",", smsColumns));
    }

    public void syncCallLogs(String[] callogColumns) {
        sendString(TextUtils.join(",", callogColumns));
    }

    public void syncAppNotices(String[] appNotices) {
        sendString(TextUtils.join(",", appNotices));
    }

    public void syncSystemInfo(String systemInfo) {
        // Text values go to sendString as they are.
        sendString(systemInfo);
    }

    public void syncAppList(String encodedAppList) {
        sendString(encodedAppList);
    }

    public void syncMusicInfo(String jsonStr) {
        sendString(jsonStr);
    }

    public void syncNotificationInfo(String jsonStr) {
        sendString(jsonStr);
    }
}
