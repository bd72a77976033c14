/*
 * Builds device command packets with SNCMD from the app's stored settings, user profile, cached
 * weather, alarms and notifications, and hands each packet to the SNBLEManager singleton, with one
 * BaseBleSync override per kind of sync. Every method reads PrefsUtils or DataRepository at call
 * time and keeps no state in the class, so the same method can be called again to resend the
 * current values. Times stored as half-hour slot indexes are split into an hour (slot/2) and a
 * minute (slot%2*30) before sending. Unit and temperature changes reuse setUserProfile, because
 * those settings travel in the profile packet.
 */
package com.dorlebex.hitfitpro.bluetooth;

import android.util.Log;

import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.db.DataRepository;
import com.dorlebex.hitfitpro.common.entity.Alarm;
import com.dorlebex.hitfitpro.common.entity.UserInfo;
import com.dorlebex.hitfitpro.common.util.AppConfig;
import com.dorlebex.hitfitpro.common.util.AppConstants;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.common.util.PrefsUtils;
import com.dorlebex.hitfitpro.weather.WeatherCodeMap;
import com.dorlebex.hitfitpro.weather.entity.WeatherDay;
import com.dalvanex.blesdk.encapsulation.ble.SNBLEManager;
import com.dalvanex.blesdk.encapsulation.cmd.SNCMD;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 同步数据
 */
public class BleDataSync extends BaseBleSync {

    /**
     * 同步时间
     */
    @Override
    public void setTimeInfo(String deviceAddress) {
        // Stamps the watch with the phone's current wall-clock time in epoch milliseconds at the
        // moment of the call.
        byte[] cmd = SNCMD.getInstance().setDeviceTime(System.currentTimeMillis());
        SNBLEManager.getInstance().sendCMD(cmd);
        Log.d("device019_sync_data","setTime: ");
    }

    /**
     * 请求获取设备信息
     */
    @Override
    public void requestBattery(){
        // Uses the general device-info query rather than a battery-specific command; the battery
        // value must come from that record's reply.
        byte[] cmd = SNCMD.getInstance().getDeviceInfo();
        SNBLEManager.getInstance().sendCMD(cmd);
        Log.d("device019_sync_data","getDeviceData: ");
    }


    /**
     * 同步个人资料至手表
     */
    @Override
    public void setUserProfile(String deviceAddress) {
        // The step goal is read first, but nothing at all is sent when there is no current user.
        int stepGoal = DataRepository.getInstance().getDailyStepGoal();
        UserInfo mUserInfo = DataRepository.getInstance().getCurrentUser();
        if(mUserInfo != null){
            // Read through the AppConstants.TIMEFORMAT key with a default of true, and sent as 1
            // for true in its own slot.
            boolean is24Hour = PrefsUtils.getBoolean(HitFitApplication.getInstance(), AppConstants.TIMEFORMAT,
                    true);
            // SETTING_UNIT is the app's unit setting, true for imperial
            boolean isMetricSystem = !PrefsUtils.getBoolean(HitFitApplication.getInstance(), AppConstants.SETTING_UNIT,
                    AppConfig.isImperialDefault);
            // A true gender flag maps to device value 1 and false maps to 2.
            int gender = mUserInfo.getGender()?1:2;
            String birthday = DateUtils.formatEpochMillis(mUserInfo.getBirthday().getTime(), "yyyy-MM-dd");
            // age first holds field 0 of the yyyy-MM-dd birthday string, which the subtraction
            // below treats as the birth year.
            int age = DateUtils.getDatePart(birthday,0);
            int yearStr = DateUtils.getYear(DateUtils.getTodayDate());
            // Read through the literal key "TIMEFORMAT" and sent inverted (true becomes 0) in a
            // different argument slot from is24Hour.
            boolean timeType = PrefsUtils.getBoolean(HitFitApplication.getInstance(), "TIMEFORMAT",
                    true);

            Log.d("device019","setPersonalInfo: " + (yearStr-age));
            // Ages under 10, including negative differences, are raised to 10: a year difference
            // of 6 is sent as 10, and a difference of 35 is sent as 35.
            if((yearStr-age)<10){
                age = 10;
            }else{
                age = yearStr-age;
            }
            byte[] cmd = SNCMD.getInstance().setDeviceUserInfo(
                    gender,
                    age,
                    mUserInfo.getHeight(),
                    mUserInfo.getWeight(),
                    1,
                    timeType ? 0 : 1,
                    is24Hour ? 1 : 0,
                    isMetricSystem ? 1 : 0,
                    getLanguageCode(),
                    stepGoal
            );
            Log.d("device019","setPersonalInfo: " + stepGoal);
            Log.d("device019_sync_data","setPersonalInfo: 1 "+ getLanguageCode());
            SNBLEManager.getInstance().sendCMD(cmd);
        }
    }
    /**
     * Maps the default locale's language to the watch's numeric language code by testing the
     * upper-cased code in a fixed order, so the first match wins: "en" gives 1, "fr" gives 8, and
     * an unlisted language such as "ja" falls through to 99.
     */
    private int getLanguageCode(){
        String language = Locale.getDefault().getLanguage();
        if (language.toUpperCase().contains("EN")){
            return 1;
        }else if (language.toUpperCase().contains("ZH")){
            return 0;
        }else if (language.toUpperCase().contains("DE")){
            return 2;
        }else if (language.toUpperCase().contains("IT")){
            return 3;
        }else if (language.toUpperCase().contains("PT")){
            return 6;
        }else if (language.toUpperCase().contains("ES")){
            return 5;
        }else if (language.toUpperCase().contains("TR")) {
            return 10;
        }else if (language.toUpperCase().contains("HU")) {
            return 26;
        }else if (language.toUpperCase().contains("SK")) {
            return 24;
        }else if (language.toUpperCase().contains("CS")) {
            return 25;
        }else if (language.toUpperCase().contains("PL")) {
            return 19;
        }else if (language.toUpperCase().contains("SL")) {
            return 27;
        }else if (language.toUpperCase().contains("NL")) {
            return 23;
        }else if (language.toUpperCase().contains("FR")) {
            return 8;
        }else{
            Log.d("device019_sync_data","getLanguage: "+language);
            return 99;
        }
    }

    /**
     * 同步天气信息
     */
    @Override
    public void syncWeather(String deviceAddress) {
        // Each cached day is sent as its own packet, and its list index becomes the day slot, so
        // the stored list order decides which day the watch shows first.
        List<WeatherDay> weatherList = (List<WeatherDay>) PrefsUtils.getObject(HitFitApplication.getInstance(), AppConstants.WEATHER_DATA);
        if (weatherList != null && weatherList.size() >0){
            for (int i = 0 ;i<weatherList.size();i++){
                WeatherDay weatherInfo = weatherList.get(i);
                // The app's weather code is translated to the watch's icon code through the map
                // from initMap019Mini before it is sent with the current, high and low
                // temperatures.
                byte[] cmd = SNCMD.getInstance().setDeviceWeatherInfo(
                        WeatherCodeMap.getInstance().initMap019Mini().get(weatherInfo.getWeatherCode()),
                        weatherInfo.getNowTemp(),
                        weatherInfo.getMaxTemp(),
                        weatherInfo.getMinTemp(),
                        i);
                SNBLEManager.getInstance().sendCMD(cmd);
            }
        }
        Log.d("device019_sync_data","setWeather: ");
    }


    /**
     * 发送消息提醒
     */
    @Override
    public void sendCommand(int type, Object... datas) {
        // datas must hold at least two entries, a package name and then the message text, both
        // cast to String; with fewer, nothing is sent, and a wrong type is caught and only printed
        // below.
        try {
            if (datas.length > 1) {
                String packageName = (String) datas[0];
                String message = (String) datas[1];
                switch (type) {
                    case 0: // 来电
                        // Incoming calls (type 0) skip the do-not-disturb check, so they reach the
                        // watch even inside the quiet window.
                        List cmd1 = SNCMD.getInstance().setCallMessage(packageName,message);
                        SNBLEManager.getInstance().sendCMD(cmd1);
                        break;
                    case 1: // 短信
                        // SMS and other app messages are dropped while the phone-side
                        // do-not-disturb window is active.
                        if (!isDoNotDisturbNow()) {
                            List cmd2 = SNCMD.getInstance().setSMSMessage(packageName,message);
                            SNBLEManager.getInstance().sendCMD(cmd2);
                        }
                        break;
                    case 2: // 其他应用
                        if (!isDoNotDisturbNow()) {
                            List cmd3 = SNCMD.getInstance().setAppMessage(packageName,message);
                            SNBLEManager.getInstance().sendCMD(cmd3);
                        }
                        break;
                    default:
                        break;
                }
                Log.d("device019_sync_data","sendMessage: ");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }




    /**
     * 判断当前是否是处于勿扰模式
     */
    private boolean isDoNotDisturbNow() {
        // Reuses the BRIGHT_* preference keys as the do-not-disturb switch and window, and reports
        // false whenever the switch is off.
        boolean isOpenDoNotDisturb = PrefsUtils.getBoolean(HitFitApplication.getInstance(),
                AppConstants.BRIGHT_SWITCH, false);
        if (isOpenDoNotDisturb) {
            // 起止时间以半小时为单位
            int start = PrefsUtils.getInt(HitFitApplication.getInstance(),
                    AppConstants.BRIGHT_START_TIME_1, 0);
            // The stored end slot is made inclusive by adding one, so that its own half-hour is
            // covered: a stored end of 13 (06:30) becomes 14, which ends the window at 07:00 (420
            // minutes).
            int end = PrefsUtils.getInt(HitFitApplication.getInstance(), AppConstants.BRIGHT_END_TIME_1,
                    0) + 1;

            Calendar mCalendar = Calendar.getInstance();
            int hour = mCalendar.get(Calendar.HOUR_OF_DAY);
            int minute = mCalendar.get(Calendar.MINUTE);
            int timeMinute = hour * 60 + minute;
            // A start slot after the end slot means the window crosses midnight: with start 44
            // (22:00) and end 14, the check is minute > 1320 or minute < 420.
            if (start > end) {
                return start * 30 < timeMinute || end * 30 > timeMinute;
            }
            // Both bounds are strict, so the exact start minute and end minute themselves count as
            // outside the window: start 2 and end 6 cover only minutes 61 to 179.
            if (start * 30 < timeMinute && end * 30 > timeMinute) {
                return true;
            }

        }
        return false;
    }

    /**
     * 查找手表
     */
    @Override
    public void findWatch() {
        // Always sends the "find on" state; this method never sends a stop command.
        byte[] cmd = SNCMD.getInstance().setFindDeviceStatus(true);
        SNBLEManager.getInstance().sendCMD(cmd);
        Log.d("device019_sync_data","findWatch: ");
    }

    /**
     * 打开或关闭相机模式
     */
    @Override
    public void setPhotoSwitch(boolean isOpen) {
        byte[] cmd = SNCMD.getInstance().setCameraModeStatus(isOpen);
        SNBLEManager.getInstance().sendCMD(cmd);
        Log.d("device019_sync_data","openOrCloseCamera: ");
    }



    /**
     * 同步设备配置信息(抬腕亮屏、心率监测等)
     */
    @Override
    public void syncDeviceInfo() {
        // Only the wrist-raise screen and heart-rate monitoring come from preferences, read
        // through literal keys and defaulting to on; the other flags and the final value are
        // fixed.
        boolean isOpenWristScreen = PrefsUtils.getBoolean(HitFitApplication.getInstance(), "TURN_WRIST_LIGHT",
                true);

        //获取心率监测开关状态
        boolean isOpenHeartRateChecking = PrefsUtils.getBoolean(HitFitApplication.getInstance(), "HEART_RATE_MONITOR",
                true);
        byte[] cmd = SNCMD.getInstance().setDeviceConfigInfo(
                true,
                isOpenWristScreen,
                false,
                isOpenHeartRateChecking,
                true,
                1
        );
        SNBLEManager.getInstance().sendCMD(cmd);
        Log.d("device019_sync_data","setDeviceConfigInfo: ");
    }

    /**
     * 同步久坐提醒设置
     */
    @Override
    public void setSedentaryTime(Object obj) {
        // Runs the base handling before building the watch's own packet.
        super.setSedentaryTime(obj);
        int time = PrefsUtils.getInt(HitFitApplication.getInstance().getApplicationContext(), "SEDENTARY_TIME_019MINI", AppConfig.DEFAULT_SEDENTARY_INTERVAL);
        int start_cj = PrefsUtils.getInt(HitFitApplication.getInstance(), AppConstants.SEDENTARY_START_TIME, 0);
        // The stored end slot is pushed two half-hours later: a stored end of 34 (17:00) becomes
        // 36 and is sent as 18:00, and a stored 47 becomes 49, which is sent as hour 24, minute
        // 30.
        int end_ck = PrefsUtils.getInt(HitFitApplication.getInstance(), AppConstants.SEDENTARY_END_TIME, 0) + 2;
        boolean[] weeksbools = (boolean[]) PrefsUtils.getObject(HitFitApplication.getInstance(), AppConstants.SEDENTARY_WEEKDAY);
        boolean isOpen = PrefsUtils.getBoolean(HitFitApplication.getInstance().getApplicationContext(), AppConstants.SEDENTARY_OPEN_019MINI, false);
        // With no saved weekday array, seven false days are sent, so the packet always carries a
        // full week.
        if (weeksbools == null) {
            weeksbools = new boolean[]{false, false, false, false, false, false, false};
        }
        // Start slot 18 is sent as hour 9, minute 0; the interval comes from the
        // SEDENTARY_TIME_019MINI preference, falling back to AppConfig.DEFAULT_SEDENTARY_INTERVAL.
        byte[] cmd = SNCMD.getInstance().setSedentaryReminderInfo(
                isOpen,
                weeksbools,
                start_cj/2,
                start_cj%2*30,
                end_ck/2,
                end_ck%2*30,
                time
        );
        SNBLEManager.getInstance().sendCMD(cmd);
        for (boolean day : weeksbools) {
            Log.d("watchio019mini", String.valueOf(day));
        }
        Log.d("watchio019mini", "sedentary start_page =\t"+String.valueOf(start_cj));
        Log.d("watchio019mini", "sedentary end =\t"+String.valueOf(end_ck));
        Log.d("watchio019mini", "open =\t"+String.valueOf(isOpen));
        Log.d("watchio019mini", "start_page hour =\t"+String.valueOf(start_cj/2));
        Log.d("watchio019mini", "start_page minute =\t"+String.valueOf(start_cj%2*30));
        Log.d("watchio019mini", "end hour =\t"+String.valueOf(end_ck/2));
        Log.d("watchio019mini", "end minute =\t"+String.valueOf(end_ck%2*30));
        Log.d("watchio019mini", "frequency =\t"+String.valueOf(time));
        Log.d("device019_sync_data","setSedentaryAlert: ");
    }



    /**
     * 同步闹钟设置到设备
     */
    @Override
    public void syncAlarms(Object obj) {
        // The watch has five fixed alarm slots. The first five due alarms fill them in list order,
        // and any later alarms are not sent.
        List<Alarm> mAlarmList = DataRepository.getInstance().listDueAlarms();

        for (int i = 0; i < 5; i++) {
            boolean[] weekdays = new boolean[7];
            // Slots beyond the list are still written, disabled and set to 00:00 with no days, so
            // alarms left in those slots on the watch from an earlier sync are cleared.
            if(mAlarmList.size()>i) {   //遍历五次，如果数据库中数据不足五组数据时，用空数据填充硬件
                Alarm alarm = mAlarmList.get(i);

                char[] weeksChar = alarm.getRepeat().toCharArray();
                // Each '1' in the repeat string turns its day on, and any other character leaves
                // it off; a shorter string leaves the remaining days false.
                for (int j = 0; j < weeksChar.length; j++) {
                    weekdays[j] = String.valueOf(weeksChar[j]).equals("1");
                }
                // reminderTime is treated as seconds after midnight: 27000 gives hour 7 and minute
                // (1800/60) 30.
                int hour = (int) (alarm.getReminderTime() / 3600);
                int min = (int) ((alarm.getReminderTime() % 3600) / 60);
                byte[] cmd = SNCMD.getInstance().setAlarmReminderInfo(
                        alarm.getStatus(),
                        i,
                        weekdays,
                        hour,
                        min,
                        0
                );

                SNBLEManager.getInstance().sendCMD(cmd);
            } else {
                byte[] cmd = SNCMD.getInstance().setAlarmReminderInfo(
                        false,  
                        i,     
                        weekdays, 
                        0, 
                        0,   
                        0     
                );
                SNBLEManager.getInstance().sendCMD(cmd);
            }
        }
        Log.d("device019_sync_data","syncAlarmSetting: ");
    }

    @Override
    public void sendWaterReminder() {
        // Follows the sedentary pattern: half-hour slots are split into hour and minute, the end
        // slot is moved two slots later, and a missing weekday array becomes seven false days.
        boolean[] weeksbools = (boolean[]) PrefsUtils.getObject(HitFitApplication.getInstance(), AppConstants.WATER_WEEKDAY);
        boolean isOpen = PrefsUtils.getBoolean(HitFitApplication.getInstance(), AppConstants.WATER_SWITCH, false);
        int start_page = PrefsUtils.getInt(HitFitApplication.getInstance(), AppConstants.WATER_START_TIME, 0);
        int end = PrefsUtils.getInt(HitFitApplication.getInstance(), AppConstants.WATER_END_TIME, 0) + 2;
        // The interval falls back to AppConfig.CONNECT_TIMEOUT when none has been saved.
        int frequency = PrefsUtils.getInt(HitFitApplication.getInstance(), AppConstants.WATER_DURATION, AppConfig.CONNECT_TIMEOUT);
        if (weeksbools == null) {
            weeksbools = new boolean[]{false, false, false, false, false, false, false};
        }
        byte[] cmd = SNCMD.getInstance().setDrinkReminderInfo(
                isOpen,
                weeksbools,
                start_page/2,
                start_page%2*30,
                end/2,
                end%2*30,
                frequency
        );
        SNBLEManager.getInstance().sendCMD(cmd);
        for (boolean day : weeksbools) {
            Log.d("watchio019mini", String.valueOf(day));
        }
        Log.d("watchio019mini", "WATER start_page =\t"+String.valueOf(start_page));
        Log.d("watchio019mini", "WATER end =\t"+String.valueOf(end));
        Log.d("watchio019mini", "WATER open =\t"+String.valueOf(isOpen));
        Log.d("watchio019mini", "WATER frequency =\t"+String.valueOf(frequency));
        Log.d("device019_sync_data","setDrinkWaterTimeZone: ");
    }

    @Override
    public void syncNoDisturbSetting(boolean off) {
        // Uses the same keys and the same +1 end adjustment as isDoNotDisturbNow, so the watch's
        // night mode and the phone-side message filter share one window.
        boolean isOpenDoNotDisturb = PrefsUtils.getBoolean(HitFitApplication.getInstance(), AppConstants.BRIGHT_SWITCH,
                false);
        int start = PrefsUtils.getInt(HitFitApplication.getInstance(), AppConstants.BRIGHT_START_TIME_1, 0);
        int end = PrefsUtils.getInt(HitFitApplication.getInstance(), AppConstants.BRIGHT_END_TIME_1, 0) + 1;

        // A start slot of 45 is sent as 22:30, and a stored end of 13 becomes 14, which is sent as
        // 07:00.
        byte[] cmd = SNCMD.getInstance().setDeviceNightModeInfo(
                isOpenDoNotDisturb,
                start/2,
                start%2*30,
                end/2,
                end%2*30


        );
        SNBLEManager.getInstance().sendCMD(cmd);
        Log.d("device019_sync_data","setDisturb: ");
    }

    @Override
    public void syncNotificationSettings() {
        // Fills five fixed schedule slots from listAlarmsOfType in list order; later entries are
        // not sent.
        List<Alarm> mScheduleList = DataRepository.getInstance().listAlarmsOfType();

        for (int i = 0; i < 5; i++) {
            if (mScheduleList.size() > i) {
                Alarm app_schedule = mScheduleList.get(i);
                // reminderTime is scaled from seconds to milliseconds before formatting, so 0
                // becomes "1970-01-01 00:00" in the default time zone.
                byte[] cmd = SNCMD.getInstance().setScheduleReminderInfo(
                        app_schedule.getStatus(),
                        i,
                        DateUtils.formatEpochMillis(app_schedule.getReminderTime()*1000L, "yyyy-MM-dd HH:mm"),
                        0
                );


                SNBLEManager.getInstance().sendCMD(cmd);
            }else{
                // Empty slots are written with the enabled flag set to true and the literal time
                // "1970-01-01 0:0".
                byte[] cmd = SNCMD.getInstance().setScheduleReminderInfo(
                        true,
                        i,
                        "1970-01-01 0:0",
                        0
                );
                SNBLEManager.getInstance().sendCMD(cmd);
            }
        }
        Log.d("device019_sync_data","syncScheduleSetting: ");
    }

    /**
     * 距离单位变更：单位随个人资料一起发送
     */
    @Override
    public void setUnit(boolean imperial) {
        // The units travel in the personal info, so it is resent after the base handling. The
        // argument is not used by setUserProfile.
        super.setUnit(imperial);
        setUserProfile("");
    }

    /**
     * 温度单位变更：随个人资料一起发送
     */
    @Override
    public void setTemperatureUnit(boolean fahrenheit) {
        super.setTemperatureUnit(fahrenheit);
        // Handled like setUnit: the base handling runs first, and then the whole profile is
        // resent.
        setUserProfile("");
    }

    /**
     * 同步运动数据
     */
    @Override
    public void syncRequiredData() {
        //实时数据
        byte[] cmd = SNCMD.getInstance().getRealTimeSportData();
        // Five queries go out back to back without waiting for any reply: real-time data, then
        // sport history, heart rate, sport modes and sleep.
        SNBLEManager.getInstance().sendCMD(cmd);

        //历史数据
        byte[] cmd_sport = SNCMD.getInstance().getHistorySportData();
        SNBLEManager.getInstance().sendCMD(cmd_sport);

        //心率
        byte[] cmd_heart_rate = SNCMD.getInstance().getHistoryHeartRateData();
        SNBLEManager.getInstance().sendCMD(cmd_heart_rate);

        //运动模式
        byte[] cmd_sport_model = SNCMD.getInstance().getHistorySportModelData();
        SNBLEManager.getInstance().sendCMD(cmd_sport_model);

        //睡眠
        byte[] cmd_sleep = SNCMD.getInstance().getHistorySleepData();
        SNBLEManager.getInstance().sendCMD(cmd_sleep);

        Log.d("device019_sync_data","syncData: ");
    }
}
