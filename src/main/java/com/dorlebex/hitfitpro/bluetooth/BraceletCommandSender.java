/*
 * Builds command packets for a bracelet or watch and sends each one through the
 * KCTBluetoothManager singleton's sendCommand_a2d. Settings come from PrefsUtils, the current user
 * and the DataRepository. They are gathered into a HashMap of named fields, and
 * BLEBluetoothManager encodes that map into bytes. Some overrides first call the BaseBleSync
 * version before sending. Distance and temperature units travel in one packet, so each unit setter
 * reads the other unit from preferences. Heart-rate and do-not-disturb ranges are stored as
 * half-hour slot indices and converted to hour and minute here.
 */
package com.dorlebex.hitfitpro.bluetooth;

import android.util.Log;

import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.entity.Alarm;
import com.dorlebex.hitfitpro.common.entity.StepRecord;
import com.dorlebex.hitfitpro.common.entity.UserInfo;
import com.dorlebex.hitfitpro.common.db.DataRepository;
import com.dorlebex.hitfitpro.common.util.AppConfig;
import com.dorlebex.hitfitpro.common.util.AppConstants;
import com.dorlebex.hitfitpro.common.util.PrefsUtils;
import com.dorlebex.hitfitpro.main.sidepage.devicesetting.model.GestureConfig;
import com.valbelia.bluetooth.KCTBluetoothManager;
import com.valbelia.command.BLEBluetoothManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 手环/手表指令发送器
 * <p>
 * 设备特有的指令实现，包括时间同步、闹钟设置、心率设置等
 */
public class BraceletCommandSender extends BaseBleSync {

    /**
     * Sends the temperature unit together with the stored distance unit, because the unit packet
     * carries both. For example, imperial true with Celsius gives setUnit_pack(1, 0).
     */
    @Override
    public void setTemperatureUnit(boolean isF) {
        super.setTemperatureUnit(isF);
        boolean isI = PrefsUtils.getBoolean(HitFitApplication.getInstance(), AppConstants.SETTING_UNIT, AppConfig.isImperialDefault);
        Log.d("dorlebex0531", "temp isI\t" + isI);
        Log.d("dorlebex0531", "temp isF\t" + isF);
        byte[] pack = BLEBluetoothManager.BLE_COMMAND_a2d_setUnit_pack(isI ? 1 : 0, isF ? 1 : 0);
        KCTBluetoothManager.getInstance().sendCommand_a2d(pack);
    }

    @Override
    public void setPhotoSwitch(boolean enable) {
        super.setPhotoSwitch(enable);
        // The device expects 1 for on and 2 for off, not 0.
        byte[] pack = BLEBluetoothManager.BLE_COMMAND_a2d_setTakePhoto_pack(enable ? 1 : 2);
        KCTBluetoothManager.getInstance().sendCommand_a2d(pack);
    }

    @Override
    public void setUnit(boolean isI) {
        super.setUnit(isI);

        // Mirrors setTemperatureUnit: it reads the stored Fahrenheit flag so that changing the
        // distance unit does not reset the temperature unit on the device.
        boolean isF = PrefsUtils.getBoolean(HitFitApplication.getInstance(), AppConstants.SETTING_UNIT_TEMP, AppConfig.isFahrenheitDefault);
        Log.d("dorlebex0531", "unit isI\t" + isI);
        Log.d("dorlebex0531", "unit isF\t" + isF);
        byte[] pack = BLEBluetoothManager.BLE_COMMAND_a2d_setUnit_pack(isI ? 1 : 0, isF ? 1 : 0);
        KCTBluetoothManager.getInstance().sendCommand_a2d(pack);
    }

    @Override
    public void setUserProfile(String userName) {
        UserInfo u = DataRepository.getInstance().getCurrentUser();
        // With no current user, nothing is sent.
        if (u != null) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("sex", u.getGender() ? 1 : 0);
            map.put("weight", u.getWeight());
            map.put("height", u.getHeight());
            // Age is always sent as 25; the user record's age is not used.
            map.put("age", 25);
            StepRecord s = DataRepository.getInstance().getDefaultGoal();
            // When no default goal exists, the goal key is left out of the map.
            if (s != null) {
                map.put("goal", s.getDayStep());
            }
            byte[] pack = BLEBluetoothManager.BLE_COMMAND_a2d_setInformation_pack(HitFitApplication.getInstance(), map);
            KCTBluetoothManager.getInstance().sendCommand_a2d(pack);
        }
    }

    @Override
    public void setTimeInfo(String model) {
        super.setTimeInfo(model);
        // Two packets go out in order: the clock first, then system data built from the
        // application context.
        byte[] timePack = BLEBluetoothManager.BLE_COMMAND_a2d_settime_pack();
        KCTBluetoothManager.getInstance().sendCommand_a2d(timePack);
        byte[] systemPack = BLEBluetoothManager.BLE_COMMAND_a2d_setSystemData_pack(HitFitApplication.getInstance());
        KCTBluetoothManager.getInstance().sendCommand_a2d(systemPack);
    }

    @Override
    public void findWatch() {
        byte[] pack = BLEBluetoothManager.BLE_COMMAND_a2d_findDevice_pack();
        KCTBluetoothManager.getInstance().sendCommand_a2d(pack);
    }

    @Override
    public void setSedentaryTime(Object data) {
        boolean io = PrefsUtils.getBoolean(HitFitApplication.getInstance(), AppConstants.SEDENTARY_OPEN_020, false);
        Log.d("dorlebex_device_sed", "watch io 020 get\t" + io);
        int startTime = PrefsUtils.getInt(HitFitApplication.getInstance(), AppConstants.SEDENTARY_START_TIME_020_1, 0);
        // The stored end hour is made exclusive by adding one, so the default end of 23 is sent as
        // 24.
        int endTime = PrefsUtils.getInt(HitFitApplication.getInstance(), AppConstants.SEDENTARY_END_TIME_020, 23) + 1;
        boolean[] weekday = (boolean[]) PrefsUtils.getObject(HitFitApplication.getInstance(), AppConstants.SEDENTARY_WEEKDAY);
        String repeat;
        if (weekday == null) {
            repeat = "00000000";
        } else {
            // Indices 1 to 6 come first and index 0 is moved to the end. For example, all days
            // true except index 0 gives "1111110".
            repeat = "" + (weekday[1] ? 1 : 0) + (weekday[2] ? 1 : 0) + (weekday[3] ? 1 : 0) + (weekday[4] ? 1 : 0) + (weekday[5] ? 1 : 0) + (weekday[6] ? 1 : 0) + (weekday[0] ? 1 : 0);
        }

        HashMap<String, Object> map = new HashMap<>();
        map.put("enable", io);
        map.put("start_page", startTime);
        map.put("end", endTime);
        map.put("repeat", repeat);
        // The sedentary interval and threshold are fixed values; they are not read from
        // preferences.
        map.put("time", 60);
        map.put("threshold", 30);
        byte[] pack = BLEBluetoothManager.BLE_COMMAND_a2d_setSedentary_pack(map);
        KCTBluetoothManager.getInstance().sendCommand_a2d(pack);
    }

    @Override
    public void syncAlarms(Object data) {
        List<Alarm> alarms = DataRepository.getInstance().listDueAlarms();
        ArrayList<HashMap<String, Object>> lists = new ArrayList<>();
        for (Alarm alarm : alarms) {
            HashMap<String, Object> map = new HashMap<>();
            // An empty repeat becomes seven zeros. The first character is then rotated to the end,
            // so "1000001" is sent as "0000011".
            String repeat = alarm.getRepeat().length() < 1 ? "0000000" : alarm.getRepeat();
            String head = repeat.substring(0, 1);
            map.put("enable", alarm.getStatus());
            // The reminder time is seconds since midnight. For example, 27000 gives hour
            // 27000/3600 = 7 and minute (27000 % 3600)/60 = 30.
            map.put("hour", (int) (alarm.getReminderTime() / 3600L));
            map.put("minute", (int) ((alarm.getReminderTime() % 3600L) / 60L));
            map.put("repeat", repeat.substring(1) + head);
            map.put("type", 1);
            lists.add(map);
        }
        // Every due alarm goes into a single packet; with no alarms, an empty list is encoded.
        byte[] pack = BLEBluetoothManager.BLE_COMMAND_a2d_setAlarmClock_pack(lists);
        KCTBluetoothManager.getInstance().sendCommand_a2d(pack);
    }

    @Override
    public void sendGestureConfig(Object data) {
        // Data of any other type is ignored and nothing is sent.
        if (data instanceof GestureConfig) {
            GestureConfig gc = (GestureConfig) data;
            byte[] pack = BLEBluetoothManager.BLE_COMMAND_a2d_setGestureData_pack(
                    gc.getHand(), gc.isRaise(), gc.isWrist());
            KCTBluetoothManager.getInstance().sendCommand_a2d(pack);
        }
    }

    @Override
    public void setReminderMode(Object data) {
        // Only an Integer mode is sent; any other data is dropped.
        if (data instanceof Integer) {
            Integer mode = (Integer) data;
            byte[] pack = BLEBluetoothManager.BLE_COMMAND_a2d_setAlertMode_pack(mode);
            KCTBluetoothManager.getInstance().sendCommand_a2d(pack);
        }
    }

    @Override
    public void sendWaterReminder() {
        boolean[] weekday = (boolean[]) PrefsUtils.getObject(HitFitApplication.getInstance(), AppConstants.WATER_WEEKDAY);
        boolean io = PrefsUtils.getBoolean(HitFitApplication.getInstance(), AppConstants.WATER_SWITCH, false);
        int startTime = PrefsUtils.getInt(HitFitApplication.getInstance(), AppConstants.WATER_START_TIME_020, 0);
        // The end hour is made exclusive with +1, so an unset end of 0 is sent as hour 1. Minutes
        // are always 0 and the interval is fixed at 60.
        int endTime = PrefsUtils.getInt(HitFitApplication.getInstance(), AppConstants.WATER_END_TIME_020, 0) + 1;
        String repeat;
        if (weekday == null) {
            repeat = "00000000";
        } else {
            // Uses the same weekday order as the sedentary setting: index 0 goes last.
            repeat = "" + (weekday[1] ? 1 : 0) + (weekday[2] ? 1 : 0) + (weekday[3] ? 1 : 0) + (weekday[4] ? 1 : 0) + (weekday[5] ? 1 : 0) + (weekday[6] ? 1 : 0) + (weekday[0] ? 1 : 0);
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("enable", io);
        map.put("startHour", startTime);
        map.put("startMin", 0);
        map.put("endHour", endTime);
        map.put("endMin", 0);
        map.put("repeat", repeat);
        map.put("interval", 60);
        byte[] pack = BLEBluetoothManager.BLE_COMMAND_a2d_setDrink_pack(map);
        KCTBluetoothManager.getInstance().sendCommand_a2d(pack);
    }

    @Override
    public void syncHeartRateSetting() {
        boolean io = PrefsUtils.getBoolean(HitFitApplication.getInstance(), AppConstants.HEART_RATE_SWITCH, true);
        int startTime = PrefsUtils.getInt(HitFitApplication.getInstance(), AppConstants.HEART_RATE_START_TIME_020, 0);
        // Times are half-hour slot indices. The end slot gets +1 so that the chosen slot is
        // included, and the default 47 becomes 48, sent as 24:00.
        int endTime = PrefsUtils.getInt(HitFitApplication.getInstance(), AppConstants.HEART_RATE_END_TIME_020, 47) + 1;
        Log.d("dorlebex1", "setHeartRateTimeZone: ");

        HashMap<String, Object> map = new HashMap<>();
        map.put("enable", io);
        // Slot times 30 gives minutes. For example, slot 15 is 450 minutes, which is 7:30.
        map.put("startHour", (startTime * 30) / 60);
        map.put("startMin", (startTime * 30) % 60);
        map.put("endHour", (endTime * 30) / 60);
        map.put("endMin", (endTime * 30) % 60);
        map.put("interval", 30);
        byte[] pack = BLEBluetoothManager.BLE_COMMAND_a2d_setAutoHeartData_pack(map);
        KCTBluetoothManager.getInstance().sendCommand_a2d(pack);
    }

    @Override
    public void syncNoDisturbSetting(boolean io) {
        int startTime = PrefsUtils.getInt(HitFitApplication.getInstance(), AppConstants.BRIGHT_START_TIME_1, 0);
        // Uses the same half-hour slots with an exclusive end. For example, a stored end of 44
        // becomes 45, which is 22:30.
        int endTime = PrefsUtils.getInt(HitFitApplication.getInstance(), AppConstants.BRIGHT_END_TIME_1, 0) + 1;

        // Dividing by 2 gives the hour and the remainder picks :00 or :30, which is equivalent to
        // the times-30 arithmetic used for heart rate.
        int startHour = startTime / 2;
        int startMin = (startTime % 2) * 30;
        int endHour = endTime / 2;
        int endMin = (endTime % 2) * 30;

        HashMap<String, Object> map = new HashMap<>();
        // The device's enable flag is the inverse of the io argument.
        map.put("enable", !io);
        map.put("startHour", startHour);
        map.put("startMin", startMin);
        map.put("endHour", endHour);
        map.put("endMin", endMin);
        byte[] pack = BLEBluetoothManager.BLE_COMMAND_a2d_setDisturb_pack(map);
        KCTBluetoothManager.getInstance().sendCommand_a2d(pack);
        Log.d("dorlebex_disturb", !io + "\t" + "start_page" + "\t" + startHour + ":" + startMin + "\t" + "end" + "\t" + endHour + ":" + endMin);
    }

    @Override
    public void syncRequiredData() {
        // No packet is built here; the work goes to the BleCallbackRegistry singleton's startSync.
        BleCallbackRegistry.getInstance().startSync();
    }

    public void fetchBraceletSettings() {
        // Sends an argument-free query for the bracelet's settings; this method does not read the
        // reply.
        byte[] pack = BLEBluetoothManager.BLE_COMMAND_a2d_getBraceletSet_pack();
        KCTBluetoothManager.getInstance().sendCommand_a2d(pack);
    }
}
