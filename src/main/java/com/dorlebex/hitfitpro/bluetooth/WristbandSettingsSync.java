/*
 * Pushes the app's settings and data to a connected wristband through the manager returned by
 * WristbandApplication.getWristbandManager(). Each method reads its inputs from PrefsUtils,
 * DataRepository or the band's cached WristbandConfig, builds or edits an SDK object, and sends it
 * with an Rx call whose success and failure are only logged. syncWristbandConfig is the common
 * path for the unit, heart-rate and reconnect entry points, and it also resends the notification
 * and function configs. Except for syncAlarmList, callers get no result back from the band.
 */
package com.dorlebex.hitfitpro.bluetooth;

import android.text.format.DateFormat;
import android.util.Log;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.entity.Alarm;
import com.dorlebex.hitfitpro.common.entity.StepRecord;
import com.dorlebex.hitfitpro.common.entity.UserInfo;
import com.dorlebex.hitfitpro.common.db.DataRepository;
import com.dorlebex.hitfitpro.common.util.AppConfig;
import com.dorlebex.hitfitpro.common.util.AppConstants;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.common.util.PrefsUtils;
import com.dorlebex.hitfitpro.common.util.StringUtils;
import com.dorlebex.hitfitpro.weather.WeatherCodeMap;
import com.dorlebex.hitfitpro.weather.entity.WeatherDay;
import com.dorlebex.hitfitpro.bluetooth.controller.BatteryController;
import com.htsmart.wristband2.WristbandApplication;
import com.htsmart.wristband2.bean.BatteryStatus;
import com.htsmart.wristband2.bean.WristbandAlarm;
import com.htsmart.wristband2.bean.WristbandConfig;
import com.htsmart.wristband2.bean.WristbandNotification;
import com.htsmart.wristband2.bean.config.DrinkWaterConfig;
import com.htsmart.wristband2.bean.config.FunctionConfig;
import com.htsmart.wristband2.bean.config.HandWashingReminderConfig;
import com.htsmart.wristband2.bean.config.HealthyConfig;
import com.htsmart.wristband2.bean.config.NotificationConfig;
import com.htsmart.wristband2.bean.config.SedentaryConfig;
import com.htsmart.wristband2.bean.config.TurnWristLightingConfig;
import com.htsmart.wristband2.bean.weather.WeatherForecast;
import com.htsmart.wristband2.bean.weather.WeatherToday;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * BaseBleSync subclass whose overrides turn the generic sync calls into wristband SDK requests;
 * several call the base method first and then talk to the band.
 */
public class WristbandSettingsSync extends BaseBleSync {

    //++++++++++++++++++++++++++++++++通用API+++++++++++++++++++++++++++++++++++++

    /**
     * 相机开关状态的设置同步状态
     * @param openOrClose true：打开  false：关闭
     */
    @Override
    public void setPhotoSwitch(boolean openOrClose){
        // The base class runs first, so its handling of the camera switch comes before the band is
        // told.
        super.setPhotoSwitch(openOrClose);
        Log.d("photo_switch", "m1\t"+openOrClose);
        // The band is told whether the camera is open; the result is only logged, and the switch
        // is not changed on failure.
        WristbandApplication.getWristbandManager().setCameraStatus(openOrClose).subscribe(new Action() {
            @Override
            public void run() throws Exception {
                Log.d("dorlebexM1", "run: success setCameraStatus" );
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Log.e("sample", "", throwable);
                Log.d("dorlebexM1", "run: fail setCameraStatus" );
            }
        });
    }

    /**
     * 设置天气状态的同步状态
     * @param data
     */
    @Override
    public void syncWeather(String data){
        super.syncWeather(data);
        Log.v("YHF_TEST_1", "发送天气日志前");
        // One timestamp is taken before any reads so the logged time and the time sent with the
        // extended forecast are the same value.
        long liveTime = System.currentTimeMillis();
        // The forecast list comes from the prefs cache; with nothing cached or an empty list the
        // method returns and the band keeps its previous weather.
        List<WeatherDay> weekdays = (List) PrefsUtils.getObject(HitFitApplication.getInstance(), AppConstants.WEATHER_DATA);        if (weekdays == null||weekdays.size()<=0) return;
        WeatherDay today = weekdays.get(0);
        // The first cached day must carry today's date in yyyy-MM-dd form; a cache from yesterday
        // is not sent, so stale weather never reaches the band.
        if(!today.getDate().equals(DateUtils.formatEpochMillis(System.currentTimeMillis(), "yyyy-MM-dd"))) return;
        WristbandConfig wristbandConfig = WristbandApplication.getWristbandManager().getWristbandConfig();
        // Without a config or version the band's forecast capability is unknown, so nothing is
        // sent.
        if (wristbandConfig == null||wristbandConfig.getWristbandVersion()==null) return;
        // Bands reporting the extended-forecast feature get today plus a per-day list; other bands
        // get only today's values through the shorter setWeather overload.
        if(wristbandConfig.getWristbandVersion().isExtWeatherForecast()){
            WeatherToday wt = new WeatherToday();
            wt.setLowTemperature(today.getMinTemp());
            wt.setHighTemperature(today.getMaxTemp());
            // App weather codes are translated through the M1 map; a code missing from the map
            // yields null from get.
            wt.setWeatherCode(WeatherCodeMap.getInstance().weatherCodeM1Map().get(today.getWeatherCode()));
            wt.setCurrentTemperature(today.getNowTemp());

            Log.v("YHF_TEST_1", wt.getCurrentTemperature()+" "+liveTime+" "+today.getCity()+" "+wristbandConfig.getWristbandVersion().isWeatherEnabled());
            List<WeatherForecast> weatherForecastList = new ArrayList();
            // The loop starts at index 0, so the forecast list also contains today; with 7 cached
            // days the band receives 7 forecast entries.
            for (int i = 0;i<weekdays.size();i++){
                WeatherForecast w = new WeatherForecast();
                w.setLowTemperature(weekdays.get(i).getMinTemp());
                w.setHighTemperature(weekdays.get(i).getMaxTemp());
                w.setWeatherCode(WeatherCodeMap.getInstance().weatherCodeM1Map().get(weekdays.get(i).getWeatherCode()));
                weatherForecastList.add(w);
            }
            for (WeatherForecast wf : weatherForecastList) {
                Log.v("YHF_TEST_1", wf.getHighTemperature()+" "+wf.getLowTemperature()+" "+wf.getWeatherCode());
            }

            // City, timestamp, today's detail and the forecast list go out in one request.
            WristbandApplication.getWristbandManager().setWeather(today.getCity(), liveTime, wt,weatherForecastList).subscribe(new Action() {
                @Override
                public void run() throws Exception {

                    Log.d("YHF_TEST_1", "run: success setWeather_11111" );
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    Log.e("YHF_TEST_1", "", throwable);
                    Log.d("YHF_TEST_1", "run: fail setWeather" );
                }
            });

        }else {
            // The shorter overload takes the current, low and high temperature, the mapped code
            // and the city, all from the first cached day.
            WristbandApplication.getWristbandManager().setWeather(
                    today.getNowTemp(),
                    today.getMinTemp(),
                    today.getMaxTemp(),
                    WeatherCodeMap.getInstance().weatherCodeM1Map().get(today.getWeatherCode()),
                    today.getCity()
            ).subscribe(new Action() {
                @Override
                public void run() throws Exception {
                    Log.d("YHF_TEST_1", "run: success setWeather" );
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    Log.e("YHF_TEST_1", "", throwable);
                    Log.d("YHF_TEST_1", "run: fail setWeather" );
                }
            });
        }

        Log.v("YHF_TEST_1", "发送天气日志后");


    }

    /**
     * 个人信息的同步状态
     * @param data
     */
    @Override
    public void setUserProfile(String data){
        UserInfo user = DataRepository.getInstance().getCurrentUser();
        if (user == null) return;
        // Age is derived from the stored birthday by DateUtils.yearsSince; with no current user
        // the method returns before anything is sent.
        WristbandApplication.getWristbandManager().setUserInfo(user.getGender(), DateUtils.yearsSince(user.getBirthday()), user.getHeight(), user.getWeight())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action() {
                    @Override
                    public void run() throws Exception {
                        Log.d("dorlebexM1", "run: success setPersonalInfo");
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.e("sample", "", throwable);
                        Log.d("dorlebexM1", "run: fail setPersonalInfo");
                    }
                });
    }

    /**
     * 查找手环的同步状态
     */
    @Override
    public void findWatch(){
        WristbandApplication.getWristbandManager().findWristband()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action() {
                    @Override
                    public void run() throws Exception {
                        Log.d("dorlebexM1", "run: success findwristband");
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.e("sample", "", throwable);
                        Log.d("dorlebexM1", "run: fail findwristband");
                    }
                });
    }

    /**
     * 同步语言类型到手环
     */
    public void syncLanguage(){
        // Only the language part of the default locale is used, so region variants such as zh-TW
        // and zh-CN map to the same value.
        String language = Locale.getDefault().getLanguage();
        int languageType = 0;
        // The checks run in order and each match overwrites the value, so the last matching code
        // wins; a language matching none of them keeps 0. For "en" the result is 3, for "fr" it is
        // 8.
        languageType = language.toUpperCase().contains("EN") ? 3 : languageType;
        languageType = language.toUpperCase().contains("ZH") ? 1 : languageType;
        languageType = language.toUpperCase().contains("DE") ? 4 : languageType;
        languageType = language.toUpperCase().contains("RU") ? 5 : languageType;
        languageType = language.toUpperCase().contains("ES") ? 6 : languageType;
        languageType = language.toUpperCase().contains("PL") ? 25: languageType;
        languageType = language.toUpperCase().contains("CS") ? 15: languageType;
        languageType = language.toUpperCase().contains("FR") ? 8: languageType;
        languageType = language.toUpperCase().contains("SK") ? 37: languageType;
        languageType = language.toUpperCase().contains("SL") ? 38: languageType;
        languageType = language.toUpperCase().contains("ET") ? 49: languageType;
        languageType = language.toUpperCase().contains("NL") ? 11: languageType;
        languageType = language.toUpperCase().contains("HU") ? 20: languageType;
        languageType = language.toUpperCase().contains("EL") ? 17: languageType;

        // The chosen value is narrowed to a byte; every value assigned above fits in the byte
        // range.
        WristbandApplication.getWristbandManager()
                .setLanguage((byte) languageType)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action() {
                    @Override
                    public void run() throws Exception {
                        Log.d("dorlebexM1", "run: success findwristband");
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.e("sample", "", throwable);
                        Log.d("dorlebexM1", "run: fail findwristband");
                    }
                });


    }

    /**
     * 同步步数目标和运动目标
     */
    @Override
    public void syncTargetSteps(){
        // The day step target comes from the default goal record, falling back to 8000 steps when
        // none is stored.
        StepRecord step = DataRepository.getInstance().getDefaultGoal();

        int stepTarget = 8000;
        if (step != null) stepTarget = step.getDayStep();
        int height;
        int weight;
        boolean gender;
        UserInfo user = DataRepository.getInstance().getCurrentUser();
        // Without a user profile, fixed height 170, weight 70 and gender true stand in so the
        // distance and calorie targets can still be computed.
        if (user == null) {
            height = 170;
            gender = true;
            weight = 70;
        } else {
            height = (int) user.getHeight();
            weight = (int) user.getWeight();

            gender = user.getGender();
        }
        // The ratio uses height and gender, the distance uses the step target and that ratio, and
        // the calories use the truncated distance and the weight; all three come from
        // WristbandSyncManager.
        float strideRatio = WristbandSyncManager.calculateStrideRatio(height, gender);
        float distance = WristbandSyncManager.calculateStepDistance(stepTarget, strideRatio);
        int dis=(int) distance;
        int cal = (int) WristbandSyncManager.calculateCalories((float) dis, (float) weight);
        Log.i("dorlebexM1", "setExerciseTarget: "+dis +"  "+cal);
        // The distance is scaled by 100000 and the calories by 1000 before sending; a truncated
        // distance of 5 becomes 500000 and 300 calories become 300000.
        WristbandApplication.getWristbandManager()
                .setExerciseTarget(stepTarget, dis*1000* 100, cal*1000)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action() {
                    @Override
                    public void run() throws Exception {
                        Log.d("dorlebexM1", "run: success setExerciseTarget");

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.e("sample", "", throwable);
                        Log.d("dorlebexM1", "run: fail setExerciseTarget");
                    }
                });
    }

    /**
     * 推送消息同步状态
     * @param type
     * @param content
     */
    @Override
    public void sendCommand(int type, Object... content){
        super.sendCommand(type,content);
        // A push needs at least three values: the type, the content and the sender name. Shorter
        // calls do only the base class work.
        if(content.length>2){
            WristbandNotification notification = new WristbandNotification();
            // The first value is cast to Byte, so callers must pass a boxed byte; any other type
            // throws ClassCastException here.
            notification.setType((Byte) content[0]);
            notification.setContent(String.valueOf(content[1]));
            notification.setName(String.valueOf(content[2]));
            Log.i("dorlebexM1", "message push "+content[0]+" "+content[1]);
            // The notification is sent only while the band is connected; otherwise it is dropped
            // with no queueing.
            if (WristbandApplication.getWristbandManager().isConnected()){
                WristbandApplication.getWristbandManager()
                        .sendWristbandNotification(notification)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action() {
                            @Override
                            public void run() throws Exception {
                                Log.i("dorlebexM1", "run: success message push");
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                            }
                        });
            }
        }
    }

    /**
     * 同步闹钟
     * @param object
     */
    @Override
    public void syncAlarms(Object object){
        super.syncAlarms(object);
        // The whole due alarm list is rebuilt and sent each time, so the band's list is replaced
        // rather than patched.
        List<WristbandAlarm> alarmList = buildAlarms();
        WristbandApplication.getWristbandManager()
                .setAlarmList(alarmList)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action() {
                    @Override
                    public void run() throws Exception {
                        Log.d("dorlebexM1", "run: success setAlarmList");

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.e("sample", "", throwable);
                        Log.d("dorlebexM1", "run: fail setAlarmList");
                    }
                });

    }

    /**
     * 同步闹钟
     * @param action
     * @param errorConsumer
     */
    @Override
    public void syncAlarmList(Action action, Consumer<? super Throwable> errorConsumer){
        Log.d("dorlebexM1", "run:  setAlarmList");

        // Same list as syncAlarms, but the caller's callbacks receive the result on the main
        // thread instead of it only being logged.
        List<WristbandAlarm> alarmList = buildAlarms();
        WristbandApplication.getWristbandManager()
                .setAlarmList(alarmList)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(action, errorConsumer);

    }

    /**
     * Turns the repository's due alarms into SDK alarms, each with a repeat byte and an hour and
     * minute; with no due alarms an empty list is returned and sending it clears the band's
     * alarms.
     */
    private List<WristbandAlarm> buildAlarms(){
        List<Alarm> alarms = DataRepository.getInstance().listDueAlarms();
        List<WristbandAlarm> wristbandAlarm = new ArrayList<>();
        if(alarms.size()>0){
            for (int i = 0; i<alarms.size(); i++){
                Alarm alarm = alarms.get(i);
                // The repeat field is a string of binary digits; its first character keeps its
                // place and the rest are written in reverse order.
                char[] chars = alarm.getRepeat().toCharArray();
                // 首位保留，其余位倒序，得到手环的重复位掩码
                StringBuilder s = new StringBuilder();
                // For j>0 the character at length-j is appended. For "0110000" this gives
                // c0,c6,c5,c4,c3,c2,c1 = "0000011".
                for (int j =0 ; j<chars.length; j++){
                    if(j != 0){
                        s.append(String.valueOf(chars[chars.length-j]));
                    }else {
                        s.append(chars[0]);
                    }
                }
                // Parsed in base 2, "0000011" becomes 3. An empty string, or a value above 127
                // such as eight digits starting with 1, makes parseByte throw
                // NumberFormatException.
                byte select = Byte.parseByte(s.toString(), 2);
                Log.d("dorlebex1", "syncAlarmSetting: "+s.toString()+"  "+select);
                // The reminder time counts seconds from midnight: 27000 gives hour 27000/3600 = 7
                // and minute 27000%3600/60 = 30.
                WristbandAlarm buildAlarm = buildAlarm(i, alarm, select,
                        (int)(alarm.getReminderTime()/3600),
                        (int)(alarm.getReminderTime()%3600/60));
                wristbandAlarm.add(buildAlarm);
            }

        }
        return wristbandAlarm;
    }
    /**
     * Copies one app alarm into an SDK alarm. Its id is the list index from buildAlarms, so ids
     * run from 0 upward in list order.
     */
    private WristbandAlarm buildAlarm(int id, Alarm data, byte repeat,int hour,int min) {
        // An empty ring title falls back to the app's localized alarm-clock string.
        String title = StringUtils.isEmpty(data.getRingTitle())
                ? HitFitApplication.getInstance().getResources().getString(R.string.alarmCenter_alarmClock)
                : data.getRingTitle();
        WristbandAlarm alarm = new WristbandAlarm();
        alarm.setAlarmId(id);
        alarm.setLabel(title);
        alarm.setHour(hour);
        alarm.setMinute(min);
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(data.getUpdateTime());
        alarm.setYear(instance.get(Calendar.YEAR));
        // Calendar.MONTH counts from 0, so 1 is added; an update time in March gives month 3.
        // Year, month and day come from the alarm's last update time, not from its next ring.
        alarm.setMonth(instance.get(Calendar.MONTH) + 1);
        alarm.setDay(instance.get(Calendar.DAY_OF_MONTH));
        alarm.setEnable(data.getStatus());
        alarm.setRepeat(repeat);
        return alarm;
    }
    /**
     * 同步手环喝水提醒时间
     */
    @Override
    public void sendWaterReminder() {
        // Defaults apply when nothing is stored: the reminder is off, the start is 16 and the end
        // is 43.
        boolean phone = PrefsUtils.getBoolean(HitFitApplication.getInstance(), AppConstants.WATER_SWITCH, false);
        int start = PrefsUtils.getInt(HitFitApplication.getInstance(), AppConstants.WATER_START_TIME, 16);
        int end = PrefsUtils.getInt(HitFitApplication.getInstance(), AppConstants.WATER_END_TIME, 43);
        // The stored end value is inclusive, so it is moved one step on before scaling: 43 becomes
        // 44, which is 44*30 = 1320.
        end+=1;
        DrinkWaterConfig drinkWaterConfig = WristbandApplication.getWristbandManager().getWristbandConfig().getDrinkWaterConfig();
        drinkWaterConfig.setEnable(phone);
        // Start values are multiplied by 30 to get the band's value: the default 16 gives 480.
        drinkWaterConfig.setStart(start * 30);
        // An end of 48 would be 1440, one past the band's last value, so it is capped at 1439.
        drinkWaterConfig.setEnd(end==48?1439:end * 30);
        // The drink-water interval is always 30, whatever the user stored.
        drinkWaterConfig.setInterval(30);

        WristbandApplication.getWristbandManager().setDrinkWaterConfig(drinkWaterConfig)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action() {
                    @Override
                    public void run() throws Exception {
                        Log.d("dorlebexM1", "run: success setDrinkWaterTimeZone");
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.e("sample", "", throwable);
                        Log.d("dorlebexM1", "run: fail setDrinkWaterTimeZone");
                    }
                });
    }

    /**
     * 久坐提醒时长扩展
     * @param object
     */
    @Override
    public void setSedentaryTime(Object object){
        super.setSedentaryTime(object);

        // Same value scheme as the water reminder: the defaults 16 and 43 become start 480 and end
        // (43+1)*30 = 1320.
        int start = PrefsUtils.getInt(HitFitApplication.getInstance(), AppConstants.SEDENTARY_START_TIME, 16);
        int end = PrefsUtils.getInt(HitFitApplication.getInstance(), AppConstants.SEDENTARY_END_TIME, 43);
        end+=1;
        boolean sedentaryTimezone = PrefsUtils.getBoolean(HitFitApplication.getInstance(), AppConstants.SEDENTARY_SWITCH, false);

        // The band's cached sedentary config is edited in place, so fields not set here keep the
        // values the band reported.
        SedentaryConfig sedentaryConfig = WristbandApplication.getWristbandManager().getWristbandConfig().getSedentaryConfig();
        sedentaryConfig.setEnable(sedentaryTimezone);
        sedentaryConfig.setStart(start * 30);
        sedentaryConfig.setEnd(end==48?1439:end * 30);
        // Do-not-disturb inside the sedentary window is always turned off here.
        sedentaryConfig.setNotDisturbEnable(false);


        WristbandApplication.getWristbandManager().setSedentaryConfig(sedentaryConfig)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action() {
                    @Override
                    public void run() throws Exception {
                        Log.d("dorlebexM1", "run: success setSedentaryAlert");

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.e("sample", "", throwable);
                        Log.d("dorlebexM1", "run: fail setSedentaryAlert");
                    }
                });
    }

    /**
     * 同步手环参数信息
     * @param WristbandConfig
     */

    @Override
    public void syncWristbandConfig(WristbandConfig WristbandConfig){
        // With a null config nothing is sent; the reconnect, unit and heart-rate entry points all
        // depend on this check.
        if(WristbandConfig != null){
            super.syncWristbandConfig(WristbandConfig);
            HealthyConfig healthyConfig = WristbandConfig.getHealthyConfig();
            boolean open = PrefsUtils.getBoolean(HitFitApplication.getInstance(), "HEART_RATE_MONITOR", true);
            // The healthy config is resent only when it differs from an all-day window with the
            // stored monitoring switch, so repeated calls do not send it again.
            if (healthyConfig.getStart() != 0 || healthyConfig.getEnd() !=1439 || open != healthyConfig.isEnable()){
                healthyConfig.setEnable(open);
                healthyConfig.setStart(0);
                healthyConfig.setEnd(1439);
                WristbandApplication.getWristbandManager().setHealthyConfig(healthyConfig).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action() {
                    @Override
                    public void run() throws Exception {
                        Log.d("dorlebexM1", "run: success healthyConfig");

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.e("sample", "", throwable);
                        Log.d("dorlebexM1", "run: fail healthyConfig");
                    }
                });
            }

            FunctionConfig functionConfig = WristbandConfig.getFunctionConfig();
            // Unit preferences default to the AppConfig build values when unset; the values sent
            // come from these preferences, not from method parameters.
            boolean tempUnit = PrefsUtils.getBoolean(HitFitApplication.getInstance(), AppConstants.SETTING_UNIT_TEMP, AppConfig.isFahrenheitDefault.booleanValue());
            boolean distanceUnit = PrefsUtils.getBoolean(HitFitApplication.getInstance(), AppConstants.SETTING_UNIT, AppConfig.isImperialDefault.booleanValue());
            boolean autoBrightness = PrefsUtils.getBoolean(HitFitApplication.getInstance(), AppConstants.AUTO_BRIGHTNESS, false);

            // is24HourFormat returns true for a 24-hour device clock, which gives 0 here, so flag
            // 2 is set only for a 12-hour clock.
            int hour24H = DateFormat.is24HourFormat(HitFitApplication.getInstance()) ? 0 : 1;
            functionConfig.setFlagEnable(0, autoBrightness);             //自动亮度
            // Flag 1 is always cleared.
            functionConfig.setFlagEnable(1, false);
            functionConfig.setFlagEnable(2, hour24H == 1);               //12小时制
            functionConfig.setFlagEnable(3, distanceUnit);               //公制  英制
            functionConfig.setFlagEnable(4, tempUnit);                   //摄氏度 华氏度
            // The notification config request starts before the function config request; each
            // subscribes on its own and neither waits for the other.
            syncNotificationConfig(WristbandConfig);
            WristbandApplication.getWristbandManager().setFunctionConfig(functionConfig)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action() {
                        @Override
                        public void run() throws Exception {
                            Log.d("dorlebexM1", "run: success functionConfig");

                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            Log.e("sample", "", throwable);
                            Log.d("dorlebexM1", "run: fail functionConfig");
                        }
                    });


        }
    }
    /**
     * Reads per-app notification switches (each defaulting to on) into the band's
     * NotificationConfig flags and sends it; a null config only logs.
     */
    private void syncNotificationConfig(WristbandConfig WristbandConfig) {
        if(WristbandConfig != null) {
            boolean alipay = PrefsUtils.getBoolean(HitFitApplication.getInstance(), AppConstants.M_SMS, true);
            boolean phone = PrefsUtils.getBoolean(HitFitApplication.getInstance(), AppConstants.M_CALL, true);
            PrefsUtils.getBoolean(HitFitApplication.getInstance(), AppConstants.WECHAT, true);
            boolean mm = PrefsUtils.getBoolean(HitFitApplication.getInstance(), AppConstants.QQ, true);
            boolean skype = PrefsUtils.getBoolean(HitFitApplication.getInstance(), AppConstants.SKYPE, true);
            boolean twitter = PrefsUtils.getBoolean(HitFitApplication.getInstance(), AppConstants.TWITTER, true);
            boolean whatsApp = PrefsUtils.getBoolean(HitFitApplication.getInstance(), AppConstants.WHATAPP, true);
            boolean wechats = PrefsUtils.getBoolean(HitFitApplication.getInstance(), AppConstants.WECHAT, true);
            boolean facebook = PrefsUtils.getBoolean(HitFitApplication.getInstance(), AppConstants.FACEBOOK, true);
            PrefsUtils.getBoolean(HitFitApplication.getInstance(), AppConstants.GMAIL, true);


            // The band's cached notification config is edited, so flags not set below keep the
            // values the band reported.
            NotificationConfig notificationConfig = WristbandConfig.getNotificationConfig();

            notificationConfig.setFlagEnable(0, phone);              //来电提醒
            notificationConfig.setFlagEnable(1, alipay);           //短信/imessage提醒
            notificationConfig.setFlagEnable(2, mm);                //qq提醒
            notificationConfig.setFlagEnable(3, wechats);            //wechat提醒
            notificationConfig.setFlagEnable(4, facebook);           //facebook提醒
            notificationConfig.setFlagEnable(5, twitter);            //twitter提醒
            notificationConfig.setFlagEnable(6, false);            //zalo提醒
            notificationConfig.setFlagEnable(7, false);            //lineApp提醒
            notificationConfig.setFlagEnable(8, false);            //telegramApp提醒
            notificationConfig.setFlagEnable(9, whatsApp);           //whatsApp提醒
            notificationConfig.setFlagEnable(10, false);           //KakaoTalk提醒
            // Flag 11 follows the same facebook preference as flag 4, so one switch controls both.
            notificationConfig.setFlagEnable(11, facebook);        //Facebook Messger提醒
            notificationConfig.setFlagEnable(12, false);           //Instagram提醒
            notificationConfig.setFlagEnable(13, skype);            //Skype提醒
            // Flag 14 is cleared only on bands that report the extended ANCS email feature; on
            // other bands it is left as reported.
            if (WristbandConfig.getWristbandVersion().isExtAncsEmail()) {
                notificationConfig.setFlagEnable(14, false);           //邮箱提醒
            }
            notificationConfig.setFlagEnable(31, false);//电子书翻页
            WristbandApplication.getWristbandManager()
                    .setNotificationConfig(notificationConfig)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action() {
                        @Override
                        public void run() throws Exception {
                            Log.d("dorlebexM1", "success ");
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            Log.e("sample", "", throwable);
                            Log.e("dorlebexM1", "fail ");
                        }
                    });

        } else {
            Log.e("dorlebexM1", "fail ");
        }
    }

    /**
     * 重新同步手环参数信息
     * @param object
     */
    public void resyncConfigAfterConnect(boolean object) {
        // The flag is ignored; the cached config is read again and passed on, and a null config
        // sends nothing.
        syncWristbandConfig(WristbandApplication.getWristbandManager().getWristbandConfig());
    }

    /**
     * 重新同步手环参数信息
     * @param object
     */
    public void resyncConfigAfterBind(boolean object) {
        // Same as after connect: the flag is ignored and the current cached config is resynced.
        syncWristbandConfig(WristbandApplication.getWristbandManager().getWristbandConfig());
    }

    /**
     * 翻腕亮屏
     */
    @Override
    public void setTurnWristLighting(boolean force){
        // The switch defaults to on when never stored.
        boolean aBoolean = PrefsUtils.getBoolean(HitFitApplication.getInstance(), "TURN_WRIST_LIGHTING", true);
        TurnWristLightingConfig turnWristLightingConfig = WristbandApplication.getWristbandManager().getWristbandConfig().getTurnWristLightingConfig();
        // The window always covers the whole day, 0 to 1439; only the switch comes from the
        // preferences.
        turnWristLightingConfig.setStart(0);
        turnWristLightingConfig.setEnd(1439);
        turnWristLightingConfig.setEnable(aBoolean);
        WristbandApplication.getWristbandManager().setTurnWristLightingConfig(turnWristLightingConfig)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action() {
                    @Override
                    public void run() throws Exception {
                        Log.d("dorlebexM1", "success ");
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.e("sample", "", throwable);
                        Log.e("dorlebexM1", "fail ");
                    }
                });
    }

    /**
     * 同步洗手提醒
     */
    @Override
    public void syncHandWashingReminder(){
        // Defaults are switch off, start 16, end 43 and interval 30, and they are scaled like the
        // water reminder: 16 gives 480 and 43 gives 1320.
        boolean wash = PrefsUtils.getBoolean(HitFitApplication.getInstance(), AppConstants.WASHING_SWITCH, false);
        int start = PrefsUtils.getInt(HitFitApplication.getInstance(), AppConstants.WASHING_START_TIME, 16);
        int end = PrefsUtils.getInt(HitFitApplication.getInstance(), AppConstants.WASHING_END_TIME, 43);
        end+=1;
        // The interval is passed on unscaled, unlike the start and end values.
        int time = PrefsUtils.getInt(HitFitApplication.getInstance(), AppConstants.WASHING_INTERVAL_TIME, 30);

        HandWashingReminderConfig handWashingAlert = WristbandApplication.getWristbandManager().getWristbandConfig().getHandWashingReminderConfig();
        // When the band reported no hand-washing config, a new one is built so the request can
        // still be sent.
        if(handWashingAlert==null){
            Log.v("YHF_TEST", "HandWashingConfig == null ");
            handWashingAlert = new HandWashingReminderConfig();
        }
        handWashingAlert.setEnable(wash);
        handWashingAlert.setStart(start * 30);
        handWashingAlert.setEnd(end==48?1439:end * 30);
        handWashingAlert.setInterval(time);
        Log.d("dorlebexM1", "setHandWashingTimeZone: "+end+" "+start);
        WristbandApplication.getWristbandManager().setHandWashingReminderConfig(handWashingAlert)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action() {
                    @Override
                    public void run() throws Exception {
                        Log.d("dorlebexM1", "run: success setHandWashingTimeZonee");

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.e("sample", "", throwable);
                        Log.d("dorlebexM1", "run: fail setHandWashingTimeZone");
                    }
                });

    }

    /** The band's battery level, reported like the watches' BAS level. */
    @Override
    public void requestBattery() {
        // No observeOn here, so the callback runs on whatever thread the manager emits on.
        WristbandApplication.getWristbandManager().requestBattery()
                .subscribe(new Consumer<BatteryStatus>() {
                    @Override
                    public void accept(BatteryStatus status) throws Exception {
                        // Only the percentage is passed on, together with a true flag, to
                        // BatteryController.
                        BatteryController.onBatteryReport(status.getPercentage(), true);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.e("dorlebexM1", "requestBattery", throwable);
                    }
                });
    }

    /** The units travel in the band's function config (the screens store them first). */
    @Override
    public void setUnit(boolean imperial) {
        // syncWristbandConfig reads SETTING_UNIT from the preferences rather than using the
        // parameter, so the preference must already hold the new value.
        super.setUnit(imperial);
        syncWristbandConfig(WristbandApplication.getWristbandManager().getWristbandConfig());
    }

    @Override
    public void setTemperatureUnit(boolean fahrenheit) {
        // The Fahrenheit flag is read from SETTING_UNIT_TEMP inside syncWristbandConfig, so the
        // stored preference decides what the band receives.
        super.setTemperatureUnit(fahrenheit);
        syncWristbandConfig(WristbandApplication.getWristbandManager().getWristbandConfig());
    }

    /** The heart-rate monitoring switch travels in the band's healthy config. */
    @Override
    public void syncHeartRateSetting() {
        // The HEART_RATE_MONITOR preference reaches the band through the healthy-config check in
        // syncWristbandConfig; this call also resends the function and notification configs.
        syncWristbandConfig(WristbandApplication.getWristbandManager().getWristbandConfig());
    }

    /** The band's records come through WristbandSyncManager. */
    @Override
    public void syncRequiredData() {
        // Record syncing is handed entirely to WristbandSyncManager's syncData2.
        WristbandSyncManager.getInstance().syncData2();
    }
}
