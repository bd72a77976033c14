/*
 * Connects the sync interface of BaseBleSync to the pedometer command set. Most overrides only
 * call the base class. Some call the base and then send a PedometerProtocol frame (weather, time,
 * units). Others skip the base and send a frame alone (user profile, sedentary time, language,
 * heart-rate mode, do-not-disturb, generic commands). A unit change always goes out as one
 * combined SET 35 holding both units. The photo switch reply goes through RemoteCameraManager.
 */
package com.dorlebex.hitfitpro.bluetooth;

import android.util.Log;

import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.util.AppConstants;
import com.dorlebex.hitfitpro.common.util.PrefsUtils;
import com.dorlebex.hitfitpro.config.BoundDeviceManager;
import com.dorlebex.hitfitpro.media.remotecamera.RemoteCameraManager;
import com.mediatek.wearable.DeviceNameListener;

public class WatchIo extends BaseBleSync {
    @Override
    public void requestBattery() {
        super.requestBattery();
    }

    @Override
    public void syncBraceletStatus() {
        super.syncBraceletStatus();
    }

    @Override
    public void syncHeartRateStatus() {
        super.syncHeartRateStatus();
    }

    @Override
    public void syncStepsStatus() {
        super.syncStepsStatus();
    }

    @Override
    public void syncSleepStatus() {
        super.syncSleepStatus();
    }

    @Override
    public void getHeartRateRecords() {
        super.getHeartRateRecords();
        Log.d("corvel_heartrate", "WatchIO028 getHeartRateRecords");
    }

    @Override
    public void syncAlarmStatus() {
        super.syncAlarmStatus();
    }

    @Override
    public void syncSportRecords() {
        super.syncSportRecords();
    }

    @Override
    public void syncHealthData(String[] healthColumns) {
        super.syncHealthData(healthColumns);
    }


    @Override
    public void syncContacts(String[] contactsColumns) {
        super.syncContacts(contactsColumns);
    }


    @Override
    public void syncFirmwareVersion(String version) {
        super.syncFirmwareVersion(version);
    }


    @Override
    public void syncSmsNotices(String[] smsColumns) {
        super.syncSmsNotices(smsColumns);
    }

    @Override
    public void syncBatteryLevel(String battery) {
        super.syncBatteryLevel(battery);
    }



    @Override
    public void syncCallLogs(String[] callogColumns) {
        super.syncCallLogs(callogColumns);
    }


    @Override
    public void syncAppNotices(String[] appNotices) {
        super.syncAppNotices(appNotices);
    }

    @Override
    public void syncSystemInfo(String systemInfo) {
        super.syncSystemInfo(systemInfo);
    }

    @Override
    public void syncDeviceInfo(String deviceInfo) {
        super.syncDeviceInfo(deviceInfo);
    }

    @Override
    public void syncAppList(String encodedAppList) {
        super.syncAppList(encodedAppList);
    }

    @Override
    public void syncWeatherCode(String weatherCode) {
        super.syncWeatherCode(weatherCode);
    }

    @Override
    public void syncFindPhone(String status) {
        super.syncFindPhone(status);
    }

    @Override
    public void syncMusicInfo(String jsonStr) {
        super.syncMusicInfo(jsonStr);
    }

    @Override
    public void syncNotificationInfo(String jsonStr) {
        super.syncNotificationInfo(jsonStr);
    }

    @Override
    public void sendCommand(String dataStr, int i) {
        // The int is the SET command number and dataStr its payload, so sendCommand("x", 31) sends
        // "SET,31,x".
        PedometerProtocol.getInstance().sendSet(i, dataStr);
    }

    @Override
    public void handleMacAddressResponse(String[] columns) {
        // The base class is not called; the columns go straight to BoundDeviceManager.
        BoundDeviceManager.getInstance().updateDevices(columns);
    }

    @Override
    public void syncLanguageText(String dataStr) {
        // SET 36 carries the text as given, with no base call.
        PedometerProtocol.getInstance().sendSet(36, dataStr);
    }

    @Override
    public void setDeviceName(String name, DeviceNameListener listener) {
        super.setDeviceName(name, listener);
    }

    @Override
    public void setSedentaryTime(Object object) {
        // Only a String is sent, as SET 12; any other object, null included, is dropped without a
        // frame.
        if (object instanceof String)
            PedometerProtocol.getInstance().sendSet(12, (String) object);
    }


    @Override
    public void setTemperatureUnit(boolean fahrenheit) {
        super.setTemperatureUnit(fahrenheit);
        // The base handler runs first, then SET 35 goes out as "distance unit|temperature unit",
        // the stored distance unit first and the new temperature unit second.
        PedometerProtocol.getInstance().sendTemperatureUnit(fahrenheit);

    }

    @Override
    public void setUnit(boolean imperial) {
        super.setUnit(imperial);
        // Same SET 35 as setTemperatureUnit, but sendDistanceUnit puts the new distance unit first and
        // the stored temperature unit second.
        PedometerProtocol.getInstance().sendDistanceUnit(imperial);
    }

    @Override
    public void syncWeather(String dataStr) {
        super.syncWeather(dataStr);
        // The base runs first, then the same string goes out raw as command 1001 with no "SET,"
        // wrapper.
        PedometerProtocol.getInstance().sendSet(1001, dataStr);
    }

    @Override
    public void requestHeartRateMode() {
        // GET 19 takes no data, so the empty string is ignored; sending it also raises the sync
        // counter's expected count.
        PedometerProtocol.getInstance().sendGet(19, "");
    }

    @Override
    public void syncWatchFace(String dataStr) {
        super.syncWatchFace(dataStr);
    }

    @Override
    public void setUserProfile(String dataStr) {
        // Replaces the base handler entirely with SET 10.
        PedometerProtocol.getInstance().sendSet(10, dataStr);
    }

    @Override
    public void setTimeInfo(String dataStr) {
        super.setTimeInfo(dataStr);
        // After the base handler, the same string is sent as SET 45.
        PedometerProtocol.getInstance().sendSet(45, dataStr);
    }

    @Override
    public void syncNoDisturbSetting(boolean isOpen) {

        // stored times count half-hour slots
        int startMinutes = PrefsUtils.getInt(HitFitApplication.getInstance(), AppConstants.BRIGHT_START_TIME_1, 0);
        int endMinutes = PrefsUtils.getInt(HitFitApplication.getInstance(), AppConstants.BRIGHT_END_TIME_1, 0);
        // Pushes the end one half-hour later: stored start 44 and end 13 give start 22:00 and end
        // 7:00.
        endMinutes++;
        // Slot n is hour n/2, plus 30 minutes when n is odd; slot 45 is 22:30.
        int startHour = startMinutes / 2;
        int startMinuteValue = startMinutes % 2 * 30;
        int endHour = endMinutes / 2;
        int endMinuteValue = endMinutes % 2 * 30;

        // When isOpen is true the stored times are ignored and the fixed "0,0,24,0" is sent.
        if (isOpen){
            PedometerProtocol.getInstance().sendSet(50, "0,0,24,0");
        }else {
            // The end time goes first, then the start: the example above sends "7,0,22,0".
            String dataStr = endHour + "," + endMinuteValue + "," + startHour + "," + startMinuteValue;
            PedometerProtocol.getInstance().sendSet(50, dataStr);
        }

        Log.d("corvel_0313", startMinutes + "," + endMinutes + "," +
                endHour + "," + endMinuteValue + "," + startHour + "," + startMinuteValue);
    }

    @Override
    public void setPhotoSwitch(boolean is) {
        // The base class is not called: state 1 or 0 is stored first, then "RET,SET,14,1" or
        // "RET,SET,14,0" is sent as the reply.
        RemoteCameraManager.getInstance().setState(is?1:0);
        RemoteCameraManager.getInstance().sendReply("RET,SET,14," +(is?1:0));
    }

}
