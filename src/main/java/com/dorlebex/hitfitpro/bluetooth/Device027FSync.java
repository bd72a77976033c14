/*
 * Maps each generic device command onto one ZhBraceletService call for the 027F band, guarded by
 * the bound check in service(). Settings are read from shared preferences and DataRepository at
 * call time, and most of the passed arguments go unread. syncDeviceState asks for device info and
 * then the history records. syncAlarms ends by pushing the sedentary window and setUserProfile
 * ends by pushing body data, so one screen action can send several commands.
 */
package com.dorlebex.hitfitpro.bluetooth;

import android.util.Log;

import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.db.DataRepository;
import com.dorlebex.hitfitpro.common.entity.Alarm;
import com.dorlebex.hitfitpro.common.entity.StepRecord;
import com.dorlebex.hitfitpro.common.entity.UserInfo;
import com.dorlebex.hitfitpro.common.util.AppConfig;
import com.dorlebex.hitfitpro.common.util.AppConstants;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.common.util.PrefsUtils;
import com.dorlebex.hitfitpro.weather.entity.WeatherDay;
import com.zjw.zhbraceletsdk.service.ZhBraceletService;

import java.util.List;

/**
 * The 027F band (model 5), driven through the ZhBracelet service. Its replies (records, device
 * info, live heart rate) come back to HealthResponseListener.
 */
public class Device027FSync extends BaseBleSync {

    /**
     * syncAlarms writes all five slots each time, so stored alarms beyond the fifth are never
     * sent.
     */
    private static final int ALARM_SLOTS = 5;

    /** Null while the service is not bound; every command then waits for the next sync. */
    private ZhBraceletService service() {
        ZhBraceletService service = HitFitApplication.getInstance().getZhBraceletService();
        if (service == null) {
            Log.w(TAG, "ZhBracelet service not bound yet");
        }
        return service;
    }

    @Override
    public void requestBattery() {
        ZhBraceletService s = service();
        // No separate battery query is sent; the whole device-info request goes out instead.
        if (s != null) s.getDeviceInfo();
    }

    @Override
    public void requestHeartRate() {
        // Heart rate is not fetched as one value here: this opens the live measurement, and only
        // setDeviceFlag(false) closes it again.
        setDeviceFlag(true);
    }

    @Override
    public void setDeviceFlag(boolean on) {
        ZhBraceletService s = service();
        if (s == null) return;
        if (on) {
            s.openMeasurement();
        } else {
            s.closeMeasurement();
        }
    }

    @Override
    public void setTimeInfo(String data) {
        ZhBraceletService s = service();
        if (s != null) s.syncTime();
    }

    /** The profile screen and the time-format choice both end here. */
    @Override
    public void setUserProfile(String data) {
        ZhBraceletService s = service();
        if (s == null) return;
        // The 24-hour choice comes from the TIMEFORMAT pref, true when unset, so the data argument
        // is not used.
        s.setTimeFormat(PrefsUtils.getBoolean(HitFitApplication.getInstance(), "TIMEFORMAT", true));
        syncAlgorithm();
    }

    @Override
    public void syncTargetSteps() {
        ZhBraceletService s = service();
        StepRecord goal = DataRepository.getInstance().getDefaultGoal();
        // Nothing is sent while no default goal is stored; only the goal's daily step count
        // reaches the band.
        if (s != null && goal != null) s.setTargetStep(goal.getDayStep());
    }

    @Override
    public void syncDeviceState() {
        // Device info is asked for first, then history; both are skipped without error while the
        // service is unbound.
        requestBattery();
        syncRequiredData();
    }

    /** The band's step and calorie algorithm works from the wearer's body data. */
    @Override
    public void syncAlgorithm() {
        ZhBraceletService s = service();
        UserInfo user = DataRepository.getInstance().getCurrentUser();
        if (s == null || user == null) return;
        // Age falls back to 25 without a birthday; height and weight are cast to int, so 172.8
        // becomes 172.
        int age = user.getBirthday() == null ? 25 : DateUtils.yearsSince(user.getBirthday());
        s.setUserInfo(user.getGender(), age, (int) user.getHeight(), (int) user.getWeight());
    }

    /** ...and from the goal it counts toward. */
    @Override
    public void syncAlgorithmParams() {
        syncTargetSteps();
    }

    @Override
    public void syncAlarms(Object alarm) {
        ZhBraceletService s = service();
        if (s == null) return;
        List<Alarm> alarms = DataRepository.getInstance().listDueAlarms();
        // Slot i takes the i-th due alarm and leftover slots are sent as off at 00:00, so alarms
        // removed in the app are cleared on the band; with two due alarms, slots 0 and 1 are set
        // and 2 to 4 are cleared.
        for (int i = 0; i < ALARM_SLOTS; i++) {
            if (alarms != null && i < alarms.size()) {
                Alarm a = alarms.get(i);
                // A null or empty repeat becomes the all-zero seven-character pattern also sent
                // for cleared slots.
                String repeat = a.getRepeat() == null || a.getRepeat().isEmpty() ? "0000000" : a.getRepeat();
                // The reminder time is split as seconds of the day: 27000 gives hour 27000 / 3600
                // = 7 and minute (27000 % 3600) / 60 = 30.
                s.setAlarm(i, a.getStatus(), (int) (a.getReminderTime() / 3600L),
                        (int) ((a.getReminderTime() % 3600L) / 60L), repeat);
            } else {
                s.setAlarm(i, false, 0, 0, "0000000");
            }
        }
        // The 027F settings screen saves its sedentary window and then asks for this sync.
        setSedentaryTime(alarm);
    }

    @Override
    public void setSedentaryTime(Object data) {
        ZhBraceletService s = service();
        if (s == null) return;
        // SedentaryHalfHourDialog keeps the window as half-hour slots: slot n starts at n/2 hours.
        boolean open = PrefsUtils.getBoolean(HitFitApplication.getInstance(), AppConstants.SEDENTARY_SWITCH, false);
        int interval = PrefsUtils.getInt(HitFitApplication.getInstance(), AppConstants.SEDENTARY_TIME, AppConfig.RETRY_INTERVAL);
        // Integer division rounds the start down to a whole hour: start slot 17 (08:30) is sent as
        // 8.
        int start = PrefsUtils.getInt(HitFitApplication.getInstance(), AppConstants.SEDENTARY_START_TIME, 0) / 2;
        // The end is rounded up instead: slot 35 (17:30) gives (35 + 1) / 2 = 18, so the band's
        // window covers at least the chosen one.
        int end = (PrefsUtils.getInt(HitFitApplication.getInstance(), AppConstants.SEDENTARY_END_TIME, 0) + 1) / 2;
        s.setSedentary(open, start, end, interval);
    }

    @Override
    public void setUnit(boolean imperial) {
        ZhBraceletService s = service();
        // The service gets the inverse of imperial, so metric is sent as true.
        if (s != null) s.setUnit(!imperial);
    }

    @Override
    public void syncNoDisturbSetting(boolean off) {
        ZhBraceletService s = service();
        // A saved DISTURB_SETTING pref decides the value; the argument only counts, as !off, when
        // that pref was never saved.
        if (s != null) s.setNotDisturb(PrefsUtils.getBoolean(HitFitApplication.getInstance(), "DISTURB_SETTING", !off));
    }

    @Override
    public void setTurnWristLighting(boolean on) {
        ZhBraceletService s = service();
        if (s != null) s.setTurnWristLight(on);
    }

    @Override
    public void syncHeartRateSetting() {
        ZhBraceletService s = service();
        if (s != null) s.setHeartRateMonitor(PrefsUtils.getBoolean(HitFitApplication.getInstance(), "HEART_RATE_MONITOR", true));
    }

    @Override
    public void findWatch() {
        ZhBraceletService s = service();
        if (s != null) s.findDevice();
    }

    @Override
    public void setPhotoSwitch(boolean on) {
        ZhBraceletService s = service();
        if (s != null) s.setPhotoMode(on);
    }

    /** Today's weather from the stored forecast (WeatherService keeps it under WEATHER_DATA). */
    @Override
    public void syncWeather(String data) {
        ZhBraceletService s = service();
        List<WeatherDay> days = (List<WeatherDay>) PrefsUtils.getObject(HitFitApplication.getInstance(), AppConstants.WEATHER_DATA);
        if (s == null || days == null || days.isEmpty()) return;
        // The first stored day is sent as today; the rest of the forecast is not used.
        WeatherDay today = days.get(0);
        s.setWeather(today.getWeatherCode(), today.getNowTemp(), today.getMinTemp(), today.getMaxTemp());
    }

    /** A phone message for the band: the text is the last value (SmsObserver passes 4, body). */
    @Override
    public void sendCommand(int type, Object... content) {
        ZhBraceletService s = service();
        if (s != null && content.length > 0) {
            // Only the last content value is sent, as text via String.valueOf, with type passed
            // through; empty content sends nothing.
            s.sendNotification(type, String.valueOf(content[content.length - 1]));
        }
    }

    /** The band answers with its motion, sleep, heart-rate and blood-pressure records. */
    @Override
    public void syncRequiredData() {
        ZhBraceletService s = service();
        if (s != null) s.syncHistoryData();
    }
}
