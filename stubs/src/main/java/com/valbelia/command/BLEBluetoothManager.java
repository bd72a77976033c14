// Stand-in of the KCT device SDK (not served by any registry).
package com.valbelia.command;

import android.content.Context;
import android.text.format.DateFormat;

import com.valbelia.bluetooth.SimulatedKctWatch;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Stand-in of the KCT device SDK (not served by any registry): builds the app-to-watch (a2d)
 * frames. Each frame carries the command name and its arguments (see SimulatedKctWatch), so the
 * simulated watch can keep them and a test can read them back.
 */
public class BLEBluetoothManager {

    /** type 1 sleep, 2 steps, 3 heart rate, 4 current data, 5 sport; date as the app formats it */
    public static byte[] BLE_COMMAND_a2d_synData_pack(int type, String date) {
        return SimulatedKctWatch.encode("synData", type, date);
    }

    public static byte[] BLE_COMMAND_a2d_getFirmwareData_pack() {
        return SimulatedKctWatch.encode("getFirmwareData");
    }

    public static byte[] BLE_COMMAND_a2d_settime_pack() {
        return SimulatedKctWatch.encode("settime", System.currentTimeMillis(), TimeZone.getDefault().getID());
    }

    public static byte[] BLE_COMMAND_a2d_findDevice_pack() {
        return SimulatedKctWatch.encode("findDevice");
    }

    public static byte[] BLE_COMMAND_a2d_getBraceletSet_pack() {
        return SimulatedKctWatch.encode("getBraceletSet");
    }

    public static byte[] BLE_COMMAND_a2d_setUnit_pack(int distanceUnit, int temperatureUnit) {
        return SimulatedKctWatch.encode("setUnit", distanceUnit, temperatureUnit);
    }

    public static byte[] BLE_COMMAND_a2d_setTakePhoto_pack(int mode) {
        return SimulatedKctWatch.encode("setTakePhoto", mode);
    }

    public static byte[] BLE_COMMAND_a2d_setAlertMode_pack(int mode) {
        return SimulatedKctWatch.encode("setAlertMode", mode);
    }

    public static byte[] BLE_COMMAND_a2d_setGestureData_pack(int hand, boolean raise, boolean wrist) {
        return SimulatedKctWatch.encode("setGestureData", hand, raise, wrist);
    }

    /** The phone's 12/24-hour setting and language. */
    public static byte[] BLE_COMMAND_a2d_setSystemData_pack(Context context) {
        return SimulatedKctWatch.encode("setSystemData", DateFormat.is24HourFormat(context),
                Locale.getDefault().getLanguage());
    }

    /** map keys: sex, weight, height, age, goal */
    public static byte[] BLE_COMMAND_a2d_setInformation_pack(Context context, Map<String, ?> map) {
        return SimulatedKctWatch.encode("setInformation", map);
    }

    /** map keys: enable, start_page, end, repeat, time, threshold */
    public static byte[] BLE_COMMAND_a2d_setSedentary_pack(Map<String, ?> map) {
        return SimulatedKctWatch.encode("setSedentary", map);
    }

    /** each map: enable, hour, minute, repeat, type */
    public static byte[] BLE_COMMAND_a2d_setAlarmClock_pack(List<? extends Map<String, ?>> alarms) {
        return SimulatedKctWatch.encode("setAlarmClock", alarms);
    }

    /** map keys: enable, startHour, startMin, endHour, endMin, repeat, interval */
    public static byte[] BLE_COMMAND_a2d_setDrink_pack(Map<String, ?> map) {
        return SimulatedKctWatch.encode("setDrink", map);
    }

    /** map keys: enable, startHour, startMin, endHour, endMin, interval */
    public static byte[] BLE_COMMAND_a2d_setAutoHeartData_pack(Map<String, ?> map) {
        return SimulatedKctWatch.encode("setAutoHeartData", map);
    }

    /** map keys: enable, startHour, startMin, endHour, endMin */
    public static byte[] BLE_COMMAND_a2d_setDisturb_pack(Map<String, ?> map) {
        return SimulatedKctWatch.encode("setDisturb", map);
    }

    public static byte[] BLE_COMMAND_a2d_sendNotificationData_pack(int type, String text) {
        return SimulatedKctWatch.encode("sendNotificationData", type, text);
    }

    /** one map per day from today: lowTem, highTem, code (today also curTem) */
    @SafeVarargs
    public static byte[] BLE_COMMAND_a2d_synWeatherData_pack(Map<String, ?>... days) {
        return SimulatedKctWatch.encode("synWeatherData", (Object[]) days);
    }
}
