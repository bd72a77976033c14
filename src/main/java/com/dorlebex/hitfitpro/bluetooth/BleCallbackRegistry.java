/*
 * Receives decoded watch responses through onReceive, turns the command byte into the range 0..255
 * and dispatches on it. The handlers save sleep, step, heart rate, sport, blood readings and
 * device settings through DataRepository, preferences and EventBus events. startSync drives a
 * history sync: it picks recent days not yet marked synced, sends their request packs, and queues
 * the dates. Each step response then marks the current date synced and moves on to the next one.
 * The synced-date map is kept in memory and persisted per bound address. Step and sport saves run
 * one at a time on a single background thread, while the other handlers run on the thread that
 * calls onReceive.
 */
package com.dorlebex.hitfitpro.bluetooth;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.entity.ActivityMinuteRecord;
import com.dorlebex.hitfitpro.common.entity.Alarm;
import com.dorlebex.hitfitpro.common.entity.BloodPressureRecord;
import com.dorlebex.hitfitpro.common.entity.DailyStepRecord;
import com.dorlebex.hitfitpro.common.entity.DeviceRecord;
import com.dorlebex.hitfitpro.common.entity.HeartRateRecord;
import com.dorlebex.hitfitpro.common.entity.SleepRecord;
import com.dorlebex.hitfitpro.common.entity.SleepSegment;
import com.dorlebex.hitfitpro.common.entity.SportPoint;
import com.dorlebex.hitfitpro.common.entity.SportRecord;
import com.dorlebex.hitfitpro.common.db.DataRepository;
import com.dorlebex.hitfitpro.common.event.DeviceEvent;
import com.dorlebex.hitfitpro.common.event.HeartRateEvent;
import com.dorlebex.hitfitpro.common.event.SettingChangedEvent;
import com.dorlebex.hitfitpro.common.event.SyncProgressEvent;
import com.dorlebex.hitfitpro.common.util.AppConstants;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.common.util.PrefsUtils;
import com.dorlebex.hitfitpro.common.util.StringUtils;
import com.dorlebex.hitfitpro.config.BoundDeviceManager;
import com.dorlebex.hitfitpro.config.DeviceFeatures;
import com.dorlebex.hitfitpro.bluetooth.control.DeviceSyncController;
import com.dorlebex.hitfitpro.bluetooth.control.PhoneFinder;
import com.dorlebex.hitfitpro.main.BubbleManager;
import com.dorlebex.hitfitpro.main.blood.event.BloodDataEvent;
import com.dorlebex.hitfitpro.main.sidepage.devicesetting.model.GestureConfig;
import com.dorlebex.hitfitpro.main.sportdatacenter.sporttimeline.model.SportType;
import com.valbelia.bluetooth.KCTBluetoothManager;
import com.valbelia.command.BLEBluetoothManager;
import com.valbelia.command.IReceiveListener;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Held as a lazily created singleton. The constructor loads the persisted synced-date map when
 * getInstance first runs, so the bound address at that moment decides which stored entry is
 * loaded.
 */
public class BleCallbackRegistry implements IReceiveListener {
    static BleCallbackRegistry instance;
    boolean syncing;
    /**
     * Flips on every 0x13 response. The progress event 100 is posted only when this was true
     * before the flip, and setToggle lets other code reset the phase.
     */
    boolean toggle;
    /**
     * Date whose step response is awaited next. It is set from pendingDates in startSync and on
     * each 0xA3 response, and it is marked synced when that response arrives.
     */
    String currentDate;
    int timeoutMillis = 10000;
    Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Dates still queued after currentDate, in the same order that startSync sent their requests.
     */
    List<String> pendingDates = new ArrayList<>();
    /**
     * One background thread, so step and sport saves queued from onReceive run one at a time, in
     * the order they were submitted.
     */
    ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Maps a date string to 1 for a finished past day or to 0 for a day still to be requested. A
     * date that is absent also counts as unsynced. markDateSynced persists this map under the
     * bound address.
     */
    HashMap syncedDates;

    public static BleCallbackRegistry getInstance() {
        if (instance == null) {
            instance = new BleCallbackRegistry();
        }
        return instance;
    }

    public BleCallbackRegistry() {
        syncing = false;
        if (syncedDates == null) {
            // The stored map is keyed by getUserKey, so each bound address, or "temp" when none is
            // bound, keeps its own synced-date table.
            HashMap<String, HashMap> syncDataHashMap = (HashMap<String, HashMap>) PrefsUtils.getObject(HitFitApplication.getInstance(), AppConstants.SYNC_DATA_HASHMAP_020);
            if (syncDataHashMap!=null){
                syncedDates = syncDataHashMap.get(getUserKey());
            }
        }
        // Falls back to an empty map when nothing was stored or there is no entry for this key, so
        // later put and get calls need no null check.
        if (syncedDates == null) {
            syncedDates = new HashMap();
        }
    }

    @Override
    public void onReceive(int cmd, boolean isSuccess, Object... objs) {
        Log.d("fitband0531a", "sportType onReceive\t" + cmd + "\t" + isSuccess + "\t");

        Log.d("fitband1", "onReceive:  " + cmd + " " + isSuccess);
        // Any response counts as activity, so the pending timeout in WatchSyncManager is cancelled
        // before dispatch.
        WatchSyncManager.getInstance().cancelPendingTimeout();


        // The command arrives as a signed byte value. Adding 256 maps negatives onto 0..255: for
        // example, -94 becomes 162, which is 0xA2.
        if (cmd < 0)
            cmd = 256 + cmd;
        // Codes without a case, and 0x2F after its own handling, only reach the default log line.
        switch (cmd) {
            // Starting from false, the first 0x13 only flips toggle. The second posts
            // SyncProgressEvent(100) and flips it back, the third only flips it again, and so on.
            case 0x13:
                //同步进度
                if (toggle) {
                    EventBus.getDefault().post(new SyncProgressEvent(100));

                }
                toggle = !toggle;
                // The version needs more than three payload values and is stored as the model
                // prefix followed by objs[0]. When no device row exists for the bound address, one
                // is created first, so the version is saved either way.
                if (isSuccess && objs != null && objs.length > 3) {
                    String verision2 = DeviceFeatures.getModelPrefix() + objs[0];
                    DeviceRecord deviceRecord = DataRepository.getInstance().queryDevice(BoundDeviceManager.getInstance().getBoundAddress());
                    if (deviceRecord==null){
                        deviceRecord=new DeviceRecord(BoundDeviceManager.getInstance().getBoundAddress(), DataRepository.getInstance().getUserId(), BoundDeviceManager.getInstance().getBoundName(), "FitbandWatch", verision2, true,null,"",0L,0L,0L);
                    }
                    deviceRecord.setVersion(verision2);
                    DataRepository.getInstance().saveDevice(deviceRecord);
                }

                Log.d("fitband1", "onReceive: device version " + isSuccess + " " + (objs != null && objs.length > 0 ? objs[0] : null));
                break;
            case 0x20:
                Log.d("fitband1", "onReceive: sync time " + isSuccess);
                break;
            case 0x41:
                break;
            case 0x51:
                // Every 0x51 response passes "1" to PhoneFinder.
                PhoneFinder.getInstance().handleCommand("1");
                break;
            case 0xAB:
                //保存实时心率
                saveRealHeart(objs[0]);

                break;
            case 0x46:
                // Posts DeviceEvent(2) only when the timestamp stored under "temp" is more than
                // 1500 ms away from now, in either direction. For example, a value stored 800 ms
                // ago suppresses the event.
                if (Math.abs(PrefsUtils.getLong(HitFitApplication.getInstance(), "temp", 0L) - System.currentTimeMillis()) > 1500L) {
                    EventBus.getDefault().post(new DeviceEvent(2));
                }
                break;
            case 0x47:
                EventBus.getDefault().post(new DeviceEvent(1));
                break;
            case 0x48:
                EventBus.getDefault().post(new DeviceEvent(0));
                break;
            case 0xA2:
                // Each of 0xA2 to 0xA5 advances the progress started in startSync before its data
                // is saved.
                DeviceSyncController.getInstance().advanceProgress();
                //睡眠
                saveSleep(objs);

                break;
            case 0xA3:
                DeviceSyncController.getInstance().advanceProgress();
                saveStep(objs);
                // A step response closes the current date: the date is marked synced and the next
                // queued date becomes current. Step responses must therefore arrive in the order
                // the dates were requested.
                if (!StringUtils.isEmpty(currentDate)) {
                    markDateSynced(currentDate);
                }
                // When the queue is empty, currentDate keeps its value, so a further step response
                // marks the same date again.
                if (pendingDates.size() > 0) {
                    currentDate = pendingDates.remove(0);
                }
                break;
            case 0xA4:
                DeviceSyncController.getInstance().advanceProgress();
                //保存心率
                //判断是数组还是字符串
                saveHeart(objs);

                break;
            case 0xA5:
                DeviceSyncController.getInstance().advanceProgress();
                //运动数据
                if (objs[0] instanceof String && objs[0].equals("")) {
                    Log.d("fitband0531a", "0xA5 break\t null");
                    break;
                }

                if (objs[0] instanceof ArrayList) {
                    Log.d("fitband0531a", "0xA5 arrayLsit" + objs[0].toString());
                    saveSports((ArrayList<HashMap<String, Object>>) objs[0]);
                } else if (objs[0] instanceof HashMap) {
                    Log.d("fitband0531a", "0xA5 hashMap\t" + objs[0].toString());
                    saveSport((HashMap<String, Object>) objs[0]);
                } else {
                    Log.d("fitband0531a", "0xA5 else\t" + (objs[0] == null ? "" : objs[0].toString()));
                }
                break;
            case 0xB1:
                //保存血压
                if (objs.length > 1) {
                    saveRecordPair(objs[0], objs[1]);
                }

                break;
            case 0xB2:
                //保存血氧
                saveRecordOne(objs[0]);

                break;
            // A settings response is parsed by saveDeviceSettings. Because there is no break, the
            // default log also runs.
            case 0x2F:
                Log.d("fitband1", "onReceive: " + objs[0]);
                saveDeviceSettings(objs);
                // falls through to the common log below
            default:
                Log.d("fitbnd1", "onReceive: ");

                break;
        }
    }

    /**
     * Reads fixed payload positions: 0 is the alarm list, 1 the sedentary map, 4 the bright map, 7
     * the water map and 9 the gesture map, while 3 is only logged. Map values are unboxed by cast,
     * so a missing key or a different boxed type throws instead of using a default.
     */
    private void saveDeviceSettings(Object[] objs) {
        List<HashMap> alarmsMap = (List<HashMap>) objs[0];
        HashMap sedentary = (HashMap) objs[1];
        HashMap bright = (HashMap) objs[4];
        HashMap water = (HashMap) objs[7];
        HashMap anti = (HashMap) objs[5];
        // 手势配置的回调
        HashMap gesturesMap = (HashMap) objs[9];

        GestureConfig gestureSetting = new GestureConfig(
                (int) gesturesMap.get("hand"),
                (boolean) gesturesMap.get("raise"),
                (boolean) gesturesMap.get("wrist"));


        // The gesture settings are stored as one object in preferences under GESTURESETTING.
        PrefsUtils.putObject(HitFitApplication.getInstance(), AppConstants.GESTURESETTING, gestureSetting);
        Log.d("fitband020", "saveDeviceSetting: " + (int) objs[3]);
        // Local alarms are matched to device entries by position, and only when the device reports
        // at least as many entries as listDueAlarms returns. For example, 3 local alarms and 5
        // device entries update the first 3, while 3 local alarms and 2 device entries update
        // none.
        List<Alarm> alarms = DataRepository.getInstance().listDueAlarms();
        if (alarms != null && alarmsMap.size() >= alarms.size()) {
            for (int i = 0; i < alarms.size(); i++) {
                HashMap hashMap = alarmsMap.get(i);
                Alarm alarm = alarms.get(i);
                alarm.setStatus((boolean) hashMap.get("enable"));
                DataRepository.getInstance().saveAlarm(alarm);
            }
        }

        boolean enable = (boolean) sedentary.get("enable");
        PrefsUtils.putBoolean(HitFitApplication.getInstance(), AppConstants.SEDENTARY_OPEN_020, enable);
        Log.d("fitband_device_sed", "parse 020 put\t" + enable);
        boolean enableBright = (boolean) bright.get("enable");
        PrefsUtils.putBoolean(HitFitApplication.getInstance(), AppConstants.BRIGHT_SWITCH, enableBright);
        saveEnableFlag(water);

        // Posted after all preference writes, so listeners that read them see the new values.
        EventBus.getDefault().post(new SettingChangedEvent());
    }

    /**
     * Writes only the water switch flag, taken from the map's enable value.
     */
    private void saveEnableFlag(HashMap<String, Object> map) {
        boolean enable = (boolean) map.get("enable");
        PrefsUtils.putBoolean(HitFitApplication.getInstance(), AppConstants.WATER_SWITCH, enable);
    }

    /**
     * Stores a single reading as a type-2 BloodPressureRecord whose value is the payload as text.
     * It then posts BloodDataEvent(2) so views of that type can refresh. The three time fields
     * each read the clock separately.
     */
    private void saveRecordOne(Object objs) {
        BloodPressureRecord bloodPressureRecord = new BloodPressureRecord(DataRepository.getInstance().getUserId(),
                BoundDeviceManager.getInstance().getBoundAddress(),
                2,
                objs + "",
                System.currentTimeMillis(),
                System.currentTimeMillis(),
                System.currentTimeMillis());
        DataRepository.getInstance().saveBlood(bloodPressureRecord);
        EventBus.getDefault().post(new BloodDataEvent(2));
    }

    /**
     * Stores a type-1 record whose value joins the second payload value, then the first. For
     * example, objs[0] = 120 and objs[1] = 80 give "80,120". It then posts BloodDataEvent(1).
     */
    private void saveRecordPair(Object objs, Object objs1) {
        BloodPressureRecord bloodPressureRecord = new BloodPressureRecord(DataRepository.getInstance().getUserId(),
                BoundDeviceManager.getInstance().getBoundAddress(),
                1,
                objs1 + "," + objs,
                System.currentTimeMillis(),
                System.currentTimeMillis(),
                System.currentTimeMillis());
        DataRepository.getInstance().saveBlood(bloodPressureRecord);
        EventBus.getDefault().post(new BloodDataEvent(1));
    }

    /**
     * Real-time heart rate is not stored. The payload is cast to int and only posted as a
     * HeartRateEvent.
     */
    private void saveRealHeart(Object objs) {
        Log.d("fitband1", "saveRealHeart: ");
        EventBus.getDefault().post(new HeartRateEvent((int) objs));
    }


    /**
     * objs[0..2] hold the year, month and day, as values whose text parses as int. objs[3] is a
     * time-ordered list of maps with sleepMode, sleepHour and sleepMinute. An empty string in
     * objs[0] means no data, and nothing is saved.
     */
    private void saveSleep(Object[] objs) {
        if (objs[0] instanceof String && StringUtils.isEmpty(String.valueOf(objs[0]))) {
            Log.e("fitband1", "data null saveSleep");
        } else {
            String sleepYear = String.valueOf(objs[0]);
            String sleepMonth = String.valueOf(objs[1]);
            String sleepDay = String.valueOf(objs[2]);
            int sileepYear = Integer.parseInt(sleepYear);
            int sileepMonth = Integer.parseInt(sleepMonth);
            int sileepDay = Integer.parseInt(sleepDay);
            ArrayList<HashMap<String, Object>> dataList = (ArrayList<HashMap<String, Object>>) objs[3];
            String dateTime = DateUtils.padDateString(sileepYear + "-" + sileepMonth + "-" + sileepDay);

            int lightSleep = 0;
            int sleepDead = 0;
            int sleepStart = 0;
            int sleepEnd = 0;
            // lastTimeSleep is overwritten at i == 0 before it is first read, so its initial value
            // never counts.
            int lastTimeSleep = 1;
            int lastSleepTime = 0;

            for (int i = 0; i < dataList.size(); i++) {
                HashMap<String, Object> dataListTmp = dataList.get(i);
                int sleepMode = (int) dataListTmp.get("sleepMode");
                int sleepHour = (int) dataListTmp.get("sleepHour");
                int sleepMinute = (int) dataListTmp.get("sleepMinute");

                if (i == 0) {
                    sleepStart = sleepHour * 60 + sleepMinute;
                    lastSleepTime = sleepStart;
                } else {
                    int nowSleepTime = sleepHour * 60 + sleepMinute;
                    // A clock time earlier than the previous entry means midnight was crossed, so
                    // 1440 minutes are added. For example, 23:00 then 01:30 gives 1380 and 1530,
                    // an interval of 150 minutes.
                    if (nowSleepTime < lastSleepTime) {
                        nowSleepTime = nowSleepTime + 24 * 60;
                    }
                    // Each interval is credited to the mode of the entry that opened it. Mode 1
                    // adds to lightSleep, mode 2 adds to sleepDead, and any other mode adds to
                    // neither.
                    if (lastTimeSleep == 1) {
                        lightSleep = lightSleep + (nowSleepTime - lastSleepTime);
                    } else if (lastTimeSleep == 2) {
                        sleepDead = sleepDead + (nowSleepTime - lastSleepTime);
                    }
                    lastSleepTime = nowSleepTime;
                }

                if (i == dataList.size() - 1) {
                    // sleepEnd is the raw minute of day of the last entry, without the midnight
                    // offset. For example, 03:00 gives 180 even after midnight was crossed.
                    sleepEnd = sleepHour * 60 + sleepMinute;
                }
                lastTimeSleep = sleepMode;


                Log.e("fitband1", "sleepYear = " + sileepYear + " ;  sleepMonth = " + sileepMonth + " ;  sleepDay = " + sileepDay + " ;  sleepMode = " + sleepMode + " ; sleepHour = " + sleepHour + " ;  sleepMinute = " + sleepMinute);
            }

            // Worked example with entries 23:00 mode 1, 01:30 mode 2 and 03:00 mode 3: light is
            // 150, dead is 90, total is 240, start is 1380 and end is 180. The last entry's mode
            // never counts, because no interval follows it.
            int sleepTotal = lightSleep + sleepDead;

            // The record's date string is the day after the reported date, from
            // DateUtils.nextDayOf, while the year, month and day fields keep the reported values.
            SleepRecord sleepRecord = new SleepRecord(DataRepository.getInstance().getUserId(), BoundDeviceManager.getInstance().getBoundAddress(), sleepStart, sleepEnd, sleepTotal, sleepDead, lightSleep, 0, DateUtils.nextDayOf(dateTime), sileepYear, sileepMonth, sileepDay);
            // The returned id links the segments saved below to this record.
            long sleepId = DataRepository.getInstance().saveSleep(sleepRecord);

            // Saves one segment per adjacent pair of entries, so n entries give n - 1 segments.
            // Each segment runs from entry i's minute to entry i+1's minute and carries entry i's
            // mode. Minutes are raw clock values, so a segment that crosses midnight ends below
            // its start.
            for (int i = 0; i < dataList.size() - 1; i++) {
                HashMap<String, Object> dataListTmp = dataList.get(i);
                int sleepMode = (int) dataListTmp.get("sleepMode");
                int leastSleep = (int) dataListTmp.get("sleepHour") * 60 + (int) dataListTmp.get("sleepMinute");
                HashMap<String, Object> dataListTmp2 = dataList.get(i + 1);
                int mostSleep = (int) dataListTmp2.get("sleepHour") * 60 + (int) dataListTmp2.get("sleepMinute");

                SleepSegment segment = new SleepSegment(sleepId, leastSleep, mostSleep, sleepMode);
                DataRepository.getInstance().saveSleepSegment(segment);
            }
        }
    }

    /**
     * Step data runs on the single-thread executor, so it is stored in the order received,
     * interleaved with sport saves. Each entry is one hour. Step, calorie and distance values are
     * running totals, so each hour gets the difference from the previous entry.
     */
    private void saveStep(Object[] objs) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Runs on the executor, so the payload array is read there after onReceive has
                // returned. An empty string in objs[0] means no data.
                if (objs[0] instanceof String && objs[0].equals("")) {
                    Log.e("fitband1", "saveStep data null");
                } else {
                    ArrayList<HashMap<String, Object>> dataList = (ArrayList<HashMap<String, Object>>) objs[0];

                    ArrayList<ActivityMinuteRecord> recordList = new ArrayList<>();
                    int dayYear_tmp = 0;
                    int dayMonth_tmp = 0;
                    int dayDay_tmp = 0;
                    int leastSteps = 0;
                    double leastSportCalorie = 0.0;
                    double leastDistance = 0.0;
                    // step, calorie and distance totals of the previous entry
                    int lastSteps = 0;
                    double lastSportCalorie = 0.0;
                    double lastDistance = 0.0;
                    for (int i = 0; i < dataList.size(); i++) {
                        HashMap<String, Object> dataListTmp = dataList.get(i);
                        dayYear_tmp = (int) dataListTmp.get("year");
                        dayMonth_tmp = (int) dataListTmp.get("month");
                        dayDay_tmp = (int) dataListTmp.get("day");
                        int leastHour = (int) dataListTmp.get("hour");
                        int leastSteps_tmp = (int) dataListTmp.get("step");
                        double leastCalorie_tmp = (double) dataListTmp.get("calorie");
                        double leastDistance_tmp = (double) dataListTmp.get("distance");

                        // leastSteps and the matching calorie and distance keep the last entry
                        // with non-zero steps, and these become the day totals below. Trailing
                        // zero entries do not reset them.
                        if (leastSteps_tmp != 0) {
                            leastSteps = leastSteps_tmp;
                            leastSportCalorie = leastCalorie_tmp;
                            leastDistance = leastDistance_tmp;
                        }
                        // With totals of 1200 at 8:00 and 1500 at 9:00, the 9:00 record gets 300
                        // steps. The first entry is compared with 0, so it keeps its full total.
                        int minusSteps = leastSteps_tmp - lastSteps;
                        double minusDistance = leastDistance_tmp - lastDistance;

                        double minusSportCalorie = leastCalorie_tmp - lastSportCalorie;
                        String minusSportCalorie_string = "" + minusSportCalorie;
                        // The calorie difference goes through its text form to become a float.
                        float minusSportCalorie_float = Float.parseFloat(minusSportCalorie_string);

                        // Distance arrives in kilometres and is converted to metres. Walk time
                        // assumes 66 m per minute: for example, 0.33 km gives 330 m and 300
                        // seconds.
                        double walkDistance_tmp = minusDistance * 1000;
                        int walkSecond = (int) (walkDistance_tmp / 66.0 * 60.0);
                        int hour = leastHour;
                        // Each record spans minutes hour*60 to hour*60+59 of the day, so hour 9
                        // covers 540 to 599. The daily id is filled in after the day row has been
                        // saved.
                        ActivityMinuteRecord record = new ActivityMinuteRecord(0, minusSteps, minusSportCalorie_float, (int) walkDistance_tmp, hour * 60, hour * 60 + 59, walkSecond);
                        // A negative difference, such as a running total that dropped, is stored
                        // as 0 steps, calories, distance and walk time instead of a negative hour.
                        if (record.getStepsCount()<0){
                            record.setStepsCount(0);
                            record.setCalorieCount(0);
                            record.setDistanceCount(0);
                            record.setActiveTime(0);
                        }
                        recordList.add(record);
                        lastSteps = leastSteps_tmp;
                        lastSportCalorie = leastCalorie_tmp;
                        lastDistance = leastDistance_tmp;
                    }
                    // The date comes from the last entry only, so all entries are taken as one
                    // day. With an empty list, the date is built from zeros.
                    String date = DateUtils.padDateString(dayYear_tmp + "-" + dayMonth_tmp + "-" + dayDay_tmp);

                    if ((leastDistance * 1000) % 100f != 0) {
                        leastDistance = (((leastDistance * 1000) / 100) + 1) * 100f / 1000;
                    }

                    // Day totals use the last non-zero entry. Distance is stored in metres, and
                    // active time uses the same 66 m per minute rule.
                    DailyStepRecord stepRecord = new DailyStepRecord(DataRepository.getInstance().getUserId(), BoundDeviceManager.getInstance().getBoundAddress(), date, dayYear_tmp, dayMonth_tmp, dayDay_tmp, (int) leastSteps, Float.parseFloat(leastSportCalorie + ""), (int) (leastDistance * 1000), (int) (leastDistance * 1000 / 66.0 * 60.0));
                    DataRepository.getInstance().saveDailySteps(stepRecord);
                    // The day row is read back by date to get its id, and every hourly record is
                    // linked to that id. If the read returns null, the hourly records are not
                    // saved.
                    DailyStepRecord recordFromDB = DataRepository.getInstance().queryDailySteps(date);
                    if (recordFromDB != null) {
                        long id = recordFromDB.getId();

                        for (ActivityMinuteRecord record : recordList) {
                            record.setDailyId(Integer.parseInt(id + ""));
                            DataRepository.getInstance().saveActivityMinute(record);
                        }
                    }


                    // SyncProgressEvent(101) is posted only when the synced day is today.
                    if (date.equals(DateUtils.getTodayDate())) {
                        EventBus.getDefault().post(new SyncProgressEvent(101));
                    }
                }
            }
        });

    }

    /**
     * objs[0] is a list of maps with year, month, day, hour, minute, second and heart, and an
     * empty string means no data. Each kept entry is saved at once on the calling thread, not on
     * the executor.
     */
    private void saveHeart(Object[] objs) {
        if (objs[0] instanceof String && objs[0].equals("")) {
            Log.e("fitband1", "data null");
        } else {
            ArrayList<HashMap<String, Object>> dataList = (ArrayList<HashMap<String, Object>>) objs[0];

            for (int i = 0; i < dataList.size(); i++) {
                HashMap<String, Object> dataListTmp = dataList.get(i);
                int heartYear = (int) dataListTmp.get("year");
                int heartMonth = (int) dataListTmp.get("month");
                int heartDay = (int) dataListTmp.get("day");
                int heartHour = (int) dataListTmp.get("hour");
                int heartMinute = (int) dataListTmp.get("minute");
                int heartSecond = (int) dataListTmp.get("second");
                int heart = (int) dataListTmp.get("heart");

                // only entries on the full or half hour are stored
                if (heartMinute % 30 !=0){
                    Log.e("fitband1", " error   heartYear = " + heartYear + " ;  heartMonth = " + heartMonth + " ;  heartDay = " + heartDay + " ;  heartHour = " + heartHour + " ; heartMinute = " + heartMinute + " ; heartSecond = " + heartSecond + " ;  heart = " + heart);
                   continue;
                }

                // The timestamp joins the padded parts as year-month-day hour:minute:second.
                String sportTime = DateUtils.padDigits(heartYear) + "-" + DateUtils.padDigits(heartMonth) + "-" + DateUtils.padDigits(heartDay) + " " + DateUtils.padDigits(heartHour) + ":" + DateUtils.padDigits(heartMinute) + ":" + DateUtils.padDigits(heartSecond);

                String userId = DataRepository.getInstance().getUserId();
                HeartRateRecord heartRateRecord = new HeartRateRecord(userId, BoundDeviceManager.getInstance().getBoundAddress(), false, sportTime, 0, heart, null);
                DataRepository.getInstance().saveHeartRate(heartRateRecord);
                Log.e("fitband1", "heartYear = " + heartYear + " ;  heartMonth = " + heartMonth + " ;  heartDay = " + heartDay + " ;  heartHour = " + heartHour + " ; heartMinute = " + heartMinute + " ; heartSecond = " + heartSecond + " ;  heart = " + heart);
            }
        }
    }

    /**
     * Holds the latest list passed to saveSports; it is cleared and refilled on every call.
     */
    ArrayList<HashMap<String, Object>> sportList = new ArrayList<>();

    private void saveSports(ArrayList<HashMap<String, Object>> mSportsList) {
        // Only building and submitting the task is covered here. An exception inside run() happens
        // on the executor thread and is not caught by this block.
        try {
            sportList.clear();
            sportList.addAll(mSportsList);
            // The executor works on its own copy, so a later call that clears sportList does not
            // change a batch still being saved.
            final ArrayList<HashMap<String, Object>> batch = new ArrayList<>(sportList);
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < batch.size(); i++) {

                        HashMap<String, Object> map = batch.get(i);
                        int startYear = (int) map.get("year");
                        int startMonth = (int) map.get("month");
                        int startDay = (int) map.get("day");
                        int startSportHour = (int) map.get("startHour");
                        int startSportMinute = (int) map.get("startMin");
                        int endSportHour = (int) map.get("endHour");
                        int endSportMinute = (int) map.get("endMin");
                        int sportType = (int) map.get("type");
                        int sportSteps = (int) map.get("step");
                        float sportCalorie = (float) map.get("calorie");

                        // Types that transitionSportType maps to -1 are skipped and not saved.
                        sportType = transitionSportType(sportType);
                        if (sportType == -1) {
                            Log.d("fitband0531a", "sport\t-1 continue");
                            continue;
                        }
                        // The end time is built on the start date, so only the hour and minute
                        // differ between the two strings.
                        String startTime = startYear + "-" + startMonth + "-" + startDay + "-" + startSportHour + "-" + startSportMinute + "-" + "0";
                        long sportStartTime = DateUtils.parseMillis(startTime, "yyyy-MM-dd-HH-mm-ss");
                        String endTime = startYear + "-" + startMonth + "-" + startDay + "-" + endSportHour + "-" + endSportMinute + "-" + "0";
                        long sportEndTime = DateUtils.parseMillis(endTime, "yyyy-MM-dd-HH-mm-ss");
                        // Duration in seconds is the clock difference times 60. For example, 08:50
                        // to 09:20 gives (1*60 - 30)*60 = 1800. Start and end are stored as epoch
                        // seconds.
                        SportRecord record = new SportRecord(
                                DataRepository.getInstance().getUserId(),
                                BoundDeviceManager.getInstance().getBoundAddress(), sportSteps, sportCalorie,
                                0.0f, 0.0f, 0.0f, 0, 0, ((endSportHour - startSportHour) * 60 + (endSportMinute - startSportMinute)) * 60,
                                sportStartTime / 1000, sportEndTime / 1000, startYear, startMonth, startDay,
                                DateUtils.formatEpochMillis(DateUtils.parseMillis(startTime, "yyyy-MM-dd-HH-mm-ss"), "yyyy-MM-dd"), sportType);
                        Log.d("fitband0531a", "sport\t"+record.toString());

                        Long record_id = DataRepository.getInstance().saveSport(record);
                        // BubbleManager is notified only when saveSport returns an id.
                        if (record_id != null) {
                            BubbleManager.getInstance().notifyInsertFinished();
                        }


                    }

                }
            });
        } catch (Exception e) {
            Log.d("fitband0531a", "exception\t" + e.toString());

        }
    }

    /**
     * Saves one detailed sport session on the executor thread, with its distance, heart values,
     * pace-derived speed and GPS track.
     */
    private void saveSport(HashMap map) {
        try {
            executor.execute(new Runnable() {
                @Override
                public void run() {

                    Log.d("fitband0531a", "sportType saveSport\tmap");

                    int sportType = (int) map.get("type");
                    int startYear = (int) map.get("year");
                    int startMonth = (int) map.get("month");
                    int startDay = (int) map.get("day");
                    int startSportHour = (int) map.get("hour");
                    int startSportMinute = (int) map.get("minute");
                    int startSportSecond = (int) map.get("second");
                    int sportTime = (int) map.get("sportTime");
                    int sportDistance = (int) map.get("sportDistance");
                    int sportCalorie = (int) map.get("sportCalorie");
                    int sportSteps = (int) map.get("sportStep");
                    int sportHeartMax = (int) map.get("maxHeart");
                    int sportHeartAvg = (int) map.get("avgHeart");
                    int sportHeartMin = (int) map.get("minHeart");
                    int sportGaitMax = (int) map.get("maxFrequency");
                    int sportGaitAvg = (int) map.get("avgFrequency");
                    int sportGaitMin = (int) map.get("minFrequency");
                    int sportStepMax = (int) map.get("maxPace");
                    int sportStepAvg = (int) map.get("avgPace");
                    int sportStepMin = (int) map.get("minPace");
                    int pointSize = (int) map.get("gpsNumber");
                    String startTime = startYear + "-" + startMonth + "-" + startDay + "-" + startSportHour + "-" + startSportMinute + "-" + startSportSecond;
                    long startSportTime = DateUtils.parseMillis(startTime, "yyyy-MM-dd-HH-mm-ss");

                    sportType = transitionSportType(sportType);
                    // The value stored as average speed depends on the mapped type; see
                    // computeSportMetric.
                    int speedAvg = computeSportMetric(sportType, sportStepAvg, sportDistance, sportTime);
                    String userId = DataRepository.getInstance().getUserId();
                    // Calories are divided by 1000 in int arithmetic, so 2500 becomes 2. The end
                    // time is the start plus sportTime seconds, and both are stored as epoch
                    // seconds.
                    SportRecord record = new SportRecord(userId, BoundDeviceManager.getInstance().getBoundAddress(), sportSteps, sportCalorie / 1000, sportDistance, 0.0f, speedAvg, sportHeartAvg, sportHeartMax, sportTime, startSportTime / 1000l, (startSportTime + sportTime * 1000) / 1000, startYear, startMonth, startDay, DateUtils.formatEpochMillis(DateUtils.parseMillis(startTime, "yyyy-MM-dd-HH-mm-ss"), "yyyy-MM-dd"), sportType);
                    Long record_id = DataRepository.getInstance().saveSport(record);
                    if (record_id != null) {
                        BubbleManager.getInstance().notifyInsertFinished();
                    }
                    // Points are saved only after the session row exists, and each point is linked
                    // to it by the returned id.
                    if (record_id != null) {
                        ArrayList<String> sportPointList = (ArrayList<String>) map.get("gpsList");
                        if (sportPointList != null) {
                            for (int j = 0; j < sportPointList.size(); j++) {
                                String data = sportPointList.get(j);
                                // Each point is one "|"-separated string that needs at least nine
                                // fields: six date and time parts, then latitude, longitude and
                                // altitude. Shorter strings are skipped.
                                String[] dataTmp = data.split("\\|");
                                if (dataTmp.length > 8) {
                                    String pointYear = dataTmp[0];
                                    String pointMonth = dataTmp[1];
                                    String pointDay = dataTmp[2];
                                    String pointHour = dataTmp[3];
                                    String pointMinute = dataTmp[4];
                                    String pointSecond = dataTmp[5];
                                    float latitude = Float.parseFloat(dataTmp[6]);
                                    float longitude = Float.parseFloat(dataTmp[7]);
                                    float altitude = Float.parseFloat(dataTmp[8]);
                                    String pointTime = pointYear + "-" + pointMonth + "-" + pointDay + "-" + pointHour + "-" + pointMinute + "-" + pointSecond;
                                    long time = 0;

                                    time = DateUtils.parseMillis(pointTime, "yyyy-MM-dd-HH-mm-ss");
                                    SportPoint sportPoint = new SportPoint(record_id, time, 0, 0.0f, 0.0f, 0.0f, 0, latitude, longitude, altitude);
                                    DataRepository.getInstance().saveSportSegment(sportPoint);
                                }
                            }
                        }
                    }

                }
            });
        } catch (Exception e) {
            Log.d("fitband0531a", "exception\t" + e.toString());

        }

    }

    /**
     * Chooses the stored speed by type. Bike gives avgPace times 10. Indoor run gives seconds per
     * km: 1800 s over 5000 m gives 360. Hike gives metres per hour: 3000 m in 1800 s gives 6000.
     * Every other type passes avgPace through unchanged, and zero distance or time gives 0 instead
     * of dividing.
     */
    private int computeSportMetric(int sportType, int sportStepAvg, int sportDistance, int sportTime) {
        int speedAvg = 0;
        if (SportType.BIKE.value() == sportType) {
            speedAvg = sportStepAvg * 10;
        } else if (SportType.RUNINDOOR.value() == sportType) {
            if (sportDistance == 0) {
                speedAvg = 0;
            } else {
                speedAvg = (int) (sportTime / (sportDistance / 1000f));
            }
        } else if (SportType.HIKE.value() == sportType) {
            if (sportTime == 0) {
                speedAvg = 0;
            } else {
                speedAvg = (int) (sportDistance / (sportTime / 3600f));
            }
        } else if (SportType.RUN.value() == sportType) {
            speedAvg = sportStepAvg;
        } else if (SportType.WALK.value() == sportType) {
            speedAvg = sportStepAvg;
        } else if (SportType.TRAILRUN.value() == sportType) {
            speedAvg = sportStepAvg;
        } else {
            speedAvg = sportStepAvg;
        }
        return speedAvg;
    }

    /**
     * Maps device sport codes onto SportType values. Code 1 is walk; 2, 6 and 7 are run; 3 is
     * indoor run; 4 is hike; 5 is trail run; 11 is bike; and 18 is swim. Every other code returns
     * -1.
     */
    private int transitionSportType(int sportType) {
        Log.d("fitband0531a", "sportType transitionSportType\t" + sportType);
        switch (sportType) {
            case 1:
                sportType = SportType.WALK.value();
                break;
            case 2:
            case 6:
            case 7:
                sportType = SportType.RUN.value();
                break;
            case 3:
                sportType = SportType.RUNINDOOR.value();
                break;
            case 4:
                sportType = SportType.HIKE.value();
                break;
            case 5:
                sportType = SportType.TRAILRUN.value();
                break;
            case 8:
            case 9:
            case 10:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
                sportType = -1;
                break;
            case 11:
                sportType = SportType.BIKE.value();
                break;
            case 18:
                sportType = SportType.SWIM.value();
                break;
            default:
                sportType = -1;
                break;
        }
        return sportType;
    }

    //保存一个已经同步的日期
    private void markDateSynced(String date) {


        // Past dates are stored as 1 and today as 0, so today is requested again on the next sync
        // even after its data has arrived.
        syncedDates.put(date, !DateUtils.getTodayDate().equals(date) ? 1 : 0);


        // The whole persisted map is re-read before writing, so entries under other keys survive,
        // and only this key's entry is replaced with syncedDates.
        HashMap<String, HashMap> syncDataHashMap = (HashMap<String, HashMap>) PrefsUtils.getObject(HitFitApplication.getInstance(), AppConstants.SYNC_DATA_HASHMAP_020);
        if (syncDataHashMap == null) {
            syncDataHashMap = new HashMap<>();
        }
        syncDataHashMap.put(getUserKey(), syncedDates);
        PrefsUtils.putObject(HitFitApplication.getInstance(), AppConstants.SYNC_DATA_HASHMAP_020, syncDataHashMap);


    }

    /**
     * Uses the bound address as the key, or "temp" when none is bound.
     */
    private String getUserKey() {
        if (StringUtils.isEmpty(BoundDeviceManager.getInstance().getBoundAddress())) {
            return "temp";
        } else {
            return BoundDeviceManager.getInstance().getBoundAddress();
        }
    }

    public List<String> getUnsyncedDates() {
        //获取数据库中最新一条huodongrecord
        DailyStepRecord dailyStepRecord = DataRepository.getInstance().getLatestDailySteps();
        // The newest stored day is reset to 0, so it is requested again even if an earlier sync
        // marked it done.
        if (dailyStepRecord != null) {
            syncedDates.put(dailyStepRecord.getDate(), 0);
        }
        List<String> last = DateUtils.getRecentThreeDays();
        List<String> unsyncedList = new ArrayList<>();
        // Walks the recent days from the last element back to the first. A date is unsynced when
        // it is missing or stored as 0.
        for (int i = last.size() - 1; i >= 0; --i) {
            String date = last.get(i);
            if (syncedDates.get(date) == null || (int) syncedDates.get(date) == 0) {
                unsyncedList.add(date);
            }
        }

        return unsyncedList;
    }

    /**
     * Requests every unsynced date and sizes the progress to three steps per date plus one, so two
     * dates give 7. It queues the dates for the step responses. About 300 ms later, on the main
     * looper, it sends a type-4 pack carrying the current time.
     */
    public void startSync() {
        // Clearing first drops any dates left from an earlier sync that did not finish.
        pendingDates.clear();
        Log.d("fitband123", "syncData020: ");
        List<String> list = BleCallbackRegistry.getInstance().getUnsyncedDates();
        syncing = true;
        for (String data : list) {
            syncDataByDate(data);
        }
        DeviceSyncController.getInstance().startProgress(0, (list.size()) * 3 + 1);

        // Filled after the requests are sent, and the first date is taken out at once. For
        // example, [d1, d2] leaves currentDate as d1 and pendingDates as [d2].
        pendingDates.addAll(list);
        if (pendingDates.size() > 0) {
            currentDate = pendingDates.remove(0);
        }

        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                byte[] command = (BLEBluetoothManager.BLE_COMMAND_a2d_synData_pack(4, DateUtils.formatEpochMillis(System.currentTimeMillis(), "yyyy-MM-dd-HH-mm-ss")));
                KCTBluetoothManager.getInstance().sendCommand_a2d(command);

            }
        }, 300);


    }

    /**
     * Sends four request packs for one date, with types 1, 2, 5 and 3 in that order. Type 1 gets
     * the date converted by DateUtils.toSyncDate, and the others get the date string as given.
     */
    public void syncDataByDate(String date) {
        Log.d("fitband1", "syncDataByDate: ");

        byte[] bytes = BLEBluetoothManager.BLE_COMMAND_a2d_synData_pack(1, DateUtils.toSyncDate(date));
        KCTBluetoothManager.getInstance().sendCommand_a2d(bytes);

        byte[] bytes1 = BLEBluetoothManager.BLE_COMMAND_a2d_synData_pack(2, date);
        KCTBluetoothManager.getInstance().sendCommand_a2d(bytes1);
        byte[] command = BLEBluetoothManager.BLE_COMMAND_a2d_synData_pack(5, date);
        KCTBluetoothManager.getInstance().sendCommand_a2d(command);

        byte[] command2 = BLEBluetoothManager.BLE_COMMAND_a2d_synData_pack(3, date);
        KCTBluetoothManager.getInstance().sendCommand_a2d(command2);
    }

    /**
     * Exposes the 0x13 phase flag, so other code can read it or, through setToggle, reset it.
     */
    public boolean getToggle() {
        return toggle;
    }

    public void setToggle(boolean toggle) {
        this.toggle = toggle;
    }
}
