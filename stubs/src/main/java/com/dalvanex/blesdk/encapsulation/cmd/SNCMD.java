package com.dalvanex.blesdk.encapsulation.cmd;

import com.dalvanex.blesdk.encapsulation.ble.SimulatedSnWatch;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in of the SNBLE device SDK (not served by any registry): builds the command frames that
 * SNBLEManager.sendCMD hands to the band. Each frame carries the command name and its arguments
 * (see SimulatedSnWatch), so the simulated band can act on them and a test can read them back.
 */
public class SNCMD {
    private static SNCMD instance;

    public static synchronized SNCMD getInstance() {
        if (instance == null) instance = new SNCMD();
        return instance;
    }

    private static byte[] cmd(String name, Object... args) {
        return SimulatedSnWatch.encode(name, args);
    }

    private static List<byte[]> message(String name, String title, String text) {
        List<byte[]> frames = new ArrayList<>();
        frames.add(cmd(name, title, text));
        return frames;
    }

    public byte[] setDeviceTime(long timeMillis) {
        return cmd("setDeviceTime", timeMillis);
    }

    public byte[] getDeviceInfo() {
        return cmd("getDeviceInfo");
    }

    public byte[] setDeviceRestart() {
        return cmd("setDeviceRestart");
    }

    public byte[] setDeviceUserInfo(int gender, int age, float height, float weight, int wearHand, int timeType,
                                    int hourFormat, int unit, int language, int stepGoal) {
        return cmd("setDeviceUserInfo", gender, age, height, weight, wearHand, timeType, hourFormat, unit, language, stepGoal);
    }

    public byte[] setDeviceWeatherInfo(int code, int now, int max, int min, int day) {
        return cmd("setDeviceWeatherInfo", code, now, max, min, day);
    }

    public List<byte[]> setCallMessage(String title, String text) {
        return message("setCallMessage", title, text);
    }

    public List<byte[]> setSMSMessage(String title, String text) {
        return message("setSMSMessage", title, text);
    }

    public List<byte[]> setAppMessage(String title, String text) {
        return message("setAppMessage", title, text);
    }

    public byte[] setFindDeviceStatus(boolean on) {
        return cmd("setFindDeviceStatus", on);
    }

    public byte[] setCameraModeStatus(boolean on) {
        return cmd("setCameraModeStatus", on);
    }

    public byte[] setDeviceConfigInfo(boolean flag0, boolean wristScreen, boolean flag2, boolean heartRateMonitor, boolean flag4, int value) {
        return cmd("setDeviceConfigInfo", flag0, wristScreen, flag2, heartRateMonitor, flag4, value);
    }

    public byte[] setSedentaryReminderInfo(boolean on, boolean[] weekdays, int startHour, int startMinute,
                                           int endHour, int endMinute, int interval) {
        return cmd("setSedentaryReminderInfo", on, weekdays, startHour, startMinute, endHour, endMinute, interval);
    }

    public byte[] setDrinkReminderInfo(boolean on, boolean[] weekdays, int startHour, int startMinute,
                                       int endHour, int endMinute, int interval) {
        return cmd("setDrinkReminderInfo", on, weekdays, startHour, startMinute, endHour, endMinute, interval);
    }

    public byte[] setAlarmReminderInfo(boolean on, int index, boolean[] weekdays, int hour, int minute, int type) {
        return cmd("setAlarmReminderInfo", on, index, weekdays, hour, minute, type);
    }

    public byte[] setDeviceNightModeInfo(boolean on, int startHour, int startMinute, int endHour, int endMinute) {
        return cmd("setDeviceNightModeInfo", on, startHour, startMinute, endHour, endMinute);
    }

    public byte[] setScheduleReminderInfo(boolean on, int index, String dateTime, int type) {
        return cmd("setScheduleReminderInfo", on, index, dateTime, type);
    }

    public byte[] getRealTimeSportData() {
        return cmd("getRealTimeSportData");
    }

    public byte[] getHistorySportData() {
        return cmd("getHistorySportData");
    }

    public byte[] getHistoryHeartRateData() {
        return cmd("getHistoryHeartRateData");
    }

    public byte[] getHistorySportModelData() {
        return cmd("getHistorySportModelData");
    }

    public byte[] getHistorySleepData() {
        return cmd("getHistorySleepData");
    }

    public byte[] setHeartRateStatus(boolean on) {
        return cmd("setHeartRateStatus", on);
    }

    public byte[] setBloodPressureStatus(boolean on) {
        return cmd("setBloodPressureStatus", on);
    }

    public byte[] setBloodOxygenStatus(boolean on) {
        return cmd("setBloodOxygenStatus", on);
    }
}
