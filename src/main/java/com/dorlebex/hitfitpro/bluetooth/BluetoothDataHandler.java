/*
 * Receives decoded data and device events from the watch SDK and turns them into stored records
 * and app events. onDeviceDataChanged picks a handler by numeric code. History codes step
 * DeviceSyncController progress, then save workouts, daily steps with per-slot activity detail,
 * sleep with segments, or heart rate through DataRepository; each record carries the
 * DataRepository user id and the BoundDeviceManager address. Measurement codes save blood pressure
 * or blood oxygen and post a BloodDataEvent, while real-time heart rate, battery and firmware data
 * are only posted on EventBus. onDeviceEventChanged maps watch-side events to phone finding, media
 * keys or a DeviceEvent.
 */
package com.dorlebex.hitfitpro.bluetooth;

import android.util.Log;

import com.dorlebex.hitfitpro.bluetooth.control.DeviceSyncController;
import com.dorlebex.hitfitpro.bluetooth.control.PhoneFinder;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.db.DataRepository;
import com.dorlebex.hitfitpro.common.event.DeviceEvent;
import com.dorlebex.hitfitpro.common.event.FirmwareEvent;
import com.dorlebex.hitfitpro.common.event.HeartRateEvent;
import com.dorlebex.hitfitpro.common.event.SyncProgressEvent;
import com.dorlebex.hitfitpro.common.entity.BloodPressureRecord;
import com.dorlebex.hitfitpro.common.entity.ActivityMinuteRecord;
import com.dorlebex.hitfitpro.common.entity.DailyStepRecord;
import com.dorlebex.hitfitpro.common.entity.DeviceRecord;
import com.dorlebex.hitfitpro.common.entity.HeartRateRecord;
import com.dorlebex.hitfitpro.common.entity.SleepRecord;
import com.dorlebex.hitfitpro.common.entity.SleepSegment;
import com.dorlebex.hitfitpro.common.entity.SportRecord;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.common.util.LogRecorder;
import com.dorlebex.hitfitpro.common.util.MediaKeyController;
import com.dorlebex.hitfitpro.config.BoundDeviceManager;
import com.dorlebex.hitfitpro.config.DeviceFeatures;
import com.dorlebex.hitfitpro.core.device.DeviceType;
import com.dorlebex.hitfitpro.main.BubbleManager;
import com.dorlebex.hitfitpro.main.blood.event.BloodDataEvent;
import com.dorlebex.hitfitpro.main.sidepage.devicesetting.checkfirmware.event.BatteryEvent;
import com.dorlebex.hitfitpro.main.sportdatacenter.sporttimeline.model.SportType;
import com.dalvanex.blesdk.decode.entity.device.DeviceInfoBean;
import com.dalvanex.blesdk.decode.entity.health.BloodOxygenValue;
import com.dalvanex.blesdk.decode.entity.health.BloodPressureValue;
import com.dalvanex.blesdk.decode.entity.health.HeartRateBean;
import com.dalvanex.blesdk.decode.entity.health.HeartRateValue;
import com.dalvanex.blesdk.decode.entity.sleep.SleepBean;
import com.dalvanex.blesdk.decode.entity.sport.SportBean;
import com.dalvanex.blesdk.decode.entity.sport.SportModeBean;
import com.dalvanex.blesdk.interfaces.OnDeviceDataReceiveListener;
import com.dalvanex.blesdk.interfaces.OnDeviceEventListener;
import com.dalvanex.blesdk.util.SNDeviceData;

import org.greenrobot.eventbus.EventBus;

import java.util.Calendar;
import java.util.List;

public class BluetoothDataHandler implements OnDeviceDataReceiveListener, OnDeviceEventListener {
    /**
     * Only field of the class; getInstance fills it on first use and returns it afterwards.
     */
    static BluetoothDataHandler instance;
    public BluetoothDataHandler() {
    }

    /**
     * Lazily creates the shared handler on the first call. The constructor is public, so code
     * calling new gets a separate instance that this method does not return.
     */
    public static BluetoothDataHandler getInstance() {
        if(instance==null){
            instance = new BluetoothDataHandler();
        }
        return instance;
    }

    /**
     * Entry point for every decoded packet. It cancels the sync wait timer before dispatching, so
     * any code (including ignored or unknown ones) counts as activity. Each case calls exactly one
     * save or post helper with the raw SDK arguments.
     */
    @Override
    public void onDeviceDataChanged(int i, Object... objects) {
        Log.d("brightfit_heartrate", "WatchDataParse019mini onDeviceDataChanged");
        Log.d("brightfit019","onDeviceDataChanged: "+i);
        // 只要收到蓝牙数据，立即取消同步等待定时器
        WatchSyncManager.getInstance().cancelPendingTimeout();

        // Every history code advances the sync progress before saving. Only heart rate history
        // finishes it and reports 100 progress, so it must stay the last history kind handled in a
        // sync.
        switch (i){
            case 1048578:
                DeviceSyncController.getInstance().advanceProgress();
                saveSleepHistory(objects);
                break;
            case 1048577:
                DeviceSyncController.getInstance().advanceProgress();
                saveStepHistory(objects);
                break;
            case 1048579:
                DeviceSyncController.getInstance().advanceProgress();
                saveHeartRateHistory(objects);
                // Runs after saveHeartRateHistory has stored all records. Listeners of
                // SyncProgressEvent(100) therefore see completion only once the data is in the
                // repository.
                DeviceSyncController.getInstance().finishProgress();
                EventBus.getDefault().post(new SyncProgressEvent(100));
                break;
            case 2097155:
                saveBloodOxygen(objects);
                break;
            case 2097156:
                saveBloodPressure(objects);
                break;
            case 2097160:
                saveDeviceInfo(objects);
                break;
            case 2097154:
                Log.d("brightfit_heartrate", "WatchDataParse019mini 实时体检心率");
                postRealtimeHeartRate(objects);
                break;
            case 1048584:
                DeviceSyncController.getInstance().advanceProgress();
                saveSportHistory(objects);
                break;
            // These two codes are accepted and dropped; they differ from the default branch only
            // in skipping the log line.
            case 1048576:
                break;
            case 2097153:
                break;
            default:
                Log.d("brightfit019","onDeviceDataChanged: ");
                break;
        }

    }

    /**
     * Turns each workout from the SDK into a SportRecord. Start and end come from "yyyy-MM-dd
     * HH:mm:ss" strings, duration is derived from them, and year, month and day are taken from the
     * separate date string.
     */
    private void saveSportHistory(Object... objects) {
        List<SportModeBean> sportModeBeanList = SNDeviceData.getSportModeBean(objects);
        for (final SportModeBean sportData : sportModeBeanList) {
            int sportType = convertSportType(sportData.getModeType());
            if(sportType==-1){
                continue;
            }

            LogRecorder.getInstance(HitFitApplication.getInstance()).logInfo("brightfit019mini"," sportData------ dateTime: distance: "+sportData.getDistance()+ " modeType:"+sportData.getModeType()+" date:"+sportData.getDate()+" startTime:"+sportData.getBeginDateTime()+" endTime:"+sportData.getEndDateTime()+" cal:"+sportData.getCalorie()+" heartAvg:"+sportData.getHeartRateAvg()+" heartMax:"+sportData.getHeartRateMax()+" heartMin:"+sportData.getHeartRateMin()+" step:"+sportData.getStep()+" takeMin:"+sportData.getTakeMinutes());
            String date = sportData.getDate(); // 格式: yyyy-MM-dd
            // The date is expected as "yyyy-MM-dd", so parts holds year, month and day in that
            // order. A different layout makes the Integer.parseInt calls below throw.
            String[] parts = date.split("-");
            long startTime = DateUtils.parseMillis(sportData.getBeginDateTime(),"yyyy-MM-dd HH:mm:ss");
            long endTime = DateUtils.parseMillis(sportData.getEndDateTime(),"yyyy-MM-dd HH:mm:ss");
            // Milliseconds are turned into whole seconds, for example begin 10:00:00 and end
            // 10:30:00 give 1800000 / 1000 = 1800. Going through String.valueOf and
            // Integer.parseInt throws NumberFormatException if the gap exceeds the int range.
            int duration = Integer.parseInt(String.valueOf((endTime - startTime) / 1000));

            // Uses the device distance and the duration just computed, so the pace and the stored
            // duration agree.
            float pace = calculatePace(sportData.getModeType(), sportData.getDistance(), duration);
            // Calories are divided by 1000 (52000 becomes 52.0), distance is only widened to
            // float, and start and end are stored in seconds rather than milliseconds.
            SportRecord sportRecord = new SportRecord(
                    DataRepository.getInstance().getUserId(),
                    BoundDeviceManager.getInstance().getBoundAddress(),
                    sportData.getStep(),                       // step
                    sportData.getCalorie() / 1000.0f,           // calories
                    sportData.getDistance() / 1.0f,              // distance
                    0.0f,
                    pace,                                       // pace (sec/km)
                    sportData.getHeartRateAvg(),                // avgHeart
                    sportData.getHeartRateMax(),                // maxHeart
                    duration,                             // duration (sec)
                    startTime/1000,                          // startTime(sec)
                    endTime/1000,                            // endTime(sec)
                    Integer.parseInt(parts[0]),                 // year
                    Integer.parseInt(parts[1]),                 // month
                    Integer.parseInt(parts[2]),                  // day
                    sportData.getDate(),                         // date
                    sportType//sportType
            );

            // Looks up an existing workout with the same start and end seconds. The bubble is
            // notified only when none exists, but saveSport runs in both cases, and DataRepository
            // decides whether that inserts or replaces.
            SportRecord querySport = DataRepository.getInstance().querySport(sportRecord.getStartTime(), sportRecord.getEndTime());
            if(querySport==null){
                BubbleManager.getInstance().notifyInsertFinished();
            }
            DataRepository.getInstance().saveSport(sportRecord);

        }

    }

    /**
     * Maps device mode codes 1, 2, 3, 4, 10 and 11 to SportType values; any other code yields 0.
     */
    private int convertSportType(int sportType) {
        int type;
        switch (sportType) {
            case 1:type = SportType.WALK.value();break;
            case 2:type = SportType.RUN.value();break;
            case 3:type = SportType.HIKE.value();break;
            case 4:type = SportType.BIKE.value();break;
            case 10:type = SportType.TENNIS.value();break;
            case 11:type = SportType.SWIM.value();break;
            default:type = 0;break;
        }
        return type;
    }

    /**
     * Flattens the SDK beans: each detail entry becomes one HeartRateRecord keyed by its dateTime,
     * so a sync that repeats a timestamp reuses the stored row.
     */
    private void saveHeartRateHistory(Object... objects) {

        List<HeartRateBean> heartRateBeanList = SNDeviceData.getHeartRateBean(objects);

        for (final HeartRateBean heartRateBean : heartRateBeanList) {
            for (final HeartRateBean.HeartRateDetailsBean heartRateData : heartRateBean.getHeartRateDetails()) {
                LogRecorder.getInstance(HitFitApplication.getInstance()).logInfo("brightfit019mini"," historyHeart------ dateTime:"+heartRateData.getDateTime() +" value:"+heartRateData.getValue()+" index:"+heartRateData.getIndex()+" type:"+heartRateData.getType());
                // A zero reading is dropped entirely and neither creates nor updates a record.
                if (heartRateData.getValue() == 0) {
                    continue;
                }

                // The existing record for this exact timestamp decides below whether the save
                // updates or inserts.
                HeartRateRecord model = DataRepository.getInstance().queryHeartRate(heartRateData.getDateTime());

                HeartRateRecord heartRate = new HeartRateRecord(
                        DataRepository.getInstance().getUserId(),
                        BoundDeviceManager.getInstance().getBoundAddress(),
                        false,
                        heartRateData.getDateTime(), // dateTime
                        0,
                        heartRateData.getValue(),
                        null
                );
                // updateTime is always set to now. createTime is set only for new rows, so an
                // update keeps the original creation time stored under the reused id.
                long currentTimeMillis = Calendar.getInstance().getTimeInMillis();
                heartRate.setUpdateTime(currentTimeMillis);

                if (model != null) {
                    heartRate.setHeartRateId(model.getHeartRateId());
                } else {
                    heartRate.setCreateTime(currentTimeMillis);
                }
                DataRepository.getInstance().saveHeartRate(heartRate);
            }
        }
    }


    /**
     * Saves one blood pressure reading when the SDK returns one; a null value saves nothing and
     * posts no event.
     */
    private void saveBloodPressure(Object... objects) {
        BloodPressureValue bloodPressureValue = SNDeviceData.getBloodPressureValue(objects);
        if (bloodPressureValue != null) {
            // The type argument 1 marks pressure, and the reading is packed as
            // "diastolic,systolic", for example diastolic 80 and systolic 120 give "80,120". The
            // three time arguments are all the current clock.
            BloodPressureRecord blood = new BloodPressureRecord(
                    DataRepository.getInstance().getUserId(),
                    BoundDeviceManager.getInstance().getBoundAddress(),
                    1, // 表示血压记录
                    bloodPressureValue.getDiastolic()+"," + bloodPressureValue.getSystolic(),
                    System.currentTimeMillis(),
                    System.currentTimeMillis(),
                    System.currentTimeMillis()
            );

            // The record is saved before BloodDataEvent(1) is posted, so listeners that reload
            // from the repository find the new reading.
            DataRepository.getInstance().saveBlood(blood);
            // 发送血压数据更新事件
            EventBus.getDefault().post(new BloodDataEvent(1));
            Log.d("brightfit019","bloodPressure: "+bloodPressureValue.getDiastolic()+","+bloodPressureValue.getSystolic());
        }
    }

    /**
     * Saves a blood oxygen reading as a type-2 BloodPressureRecord unless one was stored within
     * the last minute.
     */
    private void saveBloodOxygen(Object... objects) {
        BloodOxygenValue bloodOxygenValue = SNDeviceData.getBloodOxygenValue(objects);

        // Fetched before the new record is built, so it is the previous type-2 entry and never the
        // one being added.
        BloodPressureRecord model = DataRepository.getInstance().getLatestBloodType2();
        BloodPressureRecord blood = new BloodPressureRecord(
                DataRepository.getInstance().getUserId(),
                BoundDeviceManager.getInstance().getBoundAddress(),
                2, // 血氧记录
                bloodOxygenValue.getBloodOxygen()+"", // 血氧值
                System.currentTimeMillis(),
                System.currentTimeMillis(),
                System.currentTimeMillis()
        );
        if(model!=null){
            // Readings less than 60000 ms apart are treated as duplicates. For example, a reading
            // 45 s after the last one gives a difference of 45000 and is dropped, and no
            // BloodDataEvent is posted.
            if(Math.abs(model.getTimestamp()-blood.getTimestamp())<60000){
                Log.d("brightfit019"," remove bloodOxygenValue: "+bloodOxygenValue.getBloodOxygen());
                return;
            }
        }
        DataRepository.getInstance().saveBlood(blood);

        // 发送血氧数据更新事件
        EventBus.getDefault().post(new BloodDataEvent(2));
        Log.d("brightfit019","bloodOxygenValue: "+bloodOxygenValue.getBloodOxygen());
    }

    /**
     * Real-time heart rate is not stored; the value is only posted as a HeartRateEvent for
     * listeners such as a live display.
     */
    private void postRealtimeHeartRate(Object... objects) {
        Log.d("brightfit_heartrate", "EventBus 发送");
        HeartRateValue heartRateValue = SNDeviceData.getHeartRateValue(objects);
        EventBus.getDefault().post(new HeartRateEvent(heartRateValue.getHeartRate()));
    }

    /**
     * Handles the device info packet by posting battery data, updating the stored firmware version
     * for the bound device, then posting a FirmwareEvent.
     */
    private void saveDeviceInfo(Object... objects) {
        DeviceInfoBean deviceInfoBean = SNDeviceData.getDeviceInfoBean(objects);
        if (deviceInfoBean == null) {
            return;
        }
        // Posted before any database work, with the raw bean, so battery listeners are not delayed
        // by the device lookup.
        EventBus.getDefault().post(new BatteryEvent(deviceInfoBean));

        // The device row is keyed by the bound address. When it is missing, a new one is built
        // from the bound name and model prefix, with empty or zero values for the remaining
        // fields.
        DeviceRecord model = DataRepository.getInstance().queryDevice(BoundDeviceManager.getInstance().getBoundAddress());
        if (model == null) {
            model = new DeviceRecord(BoundDeviceManager.getInstance().getBoundAddress(), DataRepository.getInstance().getUserId(),  BoundDeviceManager.getInstance().getBoundName(), "BrightfitWatch", DeviceFeatures.getModelPrefix(), true, null, "", 0L, 0L, 0L);
        }

        // The stored version is the model prefix followed by formatVersion output, for example
        // prefix plus "V1.105" for version 105.
        String version = DeviceFeatures.getModelPrefix() + formatVersion(deviceInfoBean.getDeviceVersion());

        model.setVersion(version);
        DataRepository.getInstance().saveDevice(model);

        // Posted after the save and carries the raw integer version rather than the formatted
        // string.
        EventBus.getDefault().post(new FirmwareEvent(deviceInfoBean.getDeviceVersion(),deviceInfoBean.getDeviceBatteryLevel()));
    }
    /**
     * Builds the display version. Numbers of 100 or more are appended directly (105 gives
     * "V1.105"); smaller ones get a "0" in front (7 gives "V1.07", 23 gives "V1.023").
     */
    public String formatVersion(int version) {
        if(version >= 100){
            return "V1."+version;
        }else {
            return "V1.0"+version;
        }
    }

    /**
     * Stores one SleepRecord per night plus its SleepSegment rows. Start and end are minutes since
     * midnight taken from the first and last detail blocks, and segments are laid out by adding
     * each entry's minutes to a running cursor.
     */
    private void saveSleepHistory(Object... objects) {
        List<SleepBean> sleepBeans = SNDeviceData.getSleepBean(objects);
        for (SleepBean sleepData : sleepBeans) {

            String dateStr = sleepData.getDate(); // 格式: "YYYY-MM-DD"

            // The year, month and day fields are read back from the parsed date through a
            // default-zone Calendar rather than split from the string.
            long timeMillis = DateUtils.parseDateMillis(dateStr);

            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(timeMillis);
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DAY_OF_MONTH);

            // 日志和格式转换

            LogRecorder.getInstance(HitFitApplication.getInstance()).logInfo("brightfit019mini", "historySleep---- LightTotal:" + sleepData.getLightTotal() + " DeepTotal:" + sleepData.getDeepTotal() + " SoberTotal:" + sleepData.getSoberTotal() + " date:" + sleepData.getDate());

            // A night without detail blocks produces no SleepRecord at all, only the log line
            // above.
            if (sleepData.getSleepDetailsBeans() != null) {
                // Both values are minutes since midnight and stay 0 if the detail list is empty.
                int startTime = 0;
                int endTime = 0;
                for (int i = 0; i < sleepData.getSleepDetailsBeans().size(); i++) {
                    SleepBean.SleepDetailsBean detailsBean = sleepData.getSleepDetailsBeans().get(i);
                    LogRecorder.getInstance(HitFitApplication.getInstance()).logInfo("brightfit019mini", "historySleep----- SleepDetailsBean: Begin:" + detailsBean.getBeginDateTime() + " end：" + detailsBean.getEndDateTime() + " deep:" + detailsBean.getDeep() + " light:" + detailsBean.getLight() + " sober:" + detailsBean.getSober());

                    // The first block's begin time sets the start, for example 22:15 gives 22 * 60
                    // + 15 = 1335.
                    if (i == 0) {
                        timeMillis = DateUtils.parseMillis(detailsBean.getBeginDateTime(),"yyyy-MM-dd HH:mm:ss");
                        calendar.setTimeInMillis(timeMillis);
                        int hour = calendar.get(Calendar.HOUR_OF_DAY);
                        hour *= 60;
                        startTime = hour + calendar.get(Calendar.MINUTE);
                    }

                    // The last block's end time sets the end. With a single block, this and the
                    // branch above both run on the same bean.
                    if (i == sleepData.getSleepDetailsBeans().size() - 1) {
                        timeMillis = DateUtils.parseMillis(detailsBean.getEndDateTime(),"yyyy-MM-dd HH:mm:ss");
                        calendar.setTimeInMillis(timeMillis);
                        int hour = calendar.get(Calendar.HOUR_OF_DAY);
                        hour *= 60;
                        endTime = hour + calendar.get(Calendar.MINUTE);
                    }
                }

                // The id returned by saveSleep links every segment saved below to this night's
                // record. The total is deep + light + sober in both branches.
                long sleepId;
                if (BoundDeviceManager.getInstance().getDeviceType() == DeviceType.DEVICE_007B) {
                    Log.d("brightfit019", "historySleep: " + (sleepData.getDeepTotal() + sleepData.getLightTotal()));
                    SleepRecord data = new SleepRecord(
                            DataRepository.getInstance().getUserId(),
                            BoundDeviceManager.getInstance().getBoundAddress(),
                            startTime,
                            endTime,
                            sleepData.getDeepTotal() + sleepData.getLightTotal() + sleepData.getSoberTotal(),
                            sleepData.getDeepTotal(), // 深睡
                            sleepData.getLightTotal(), // 浅睡
                            sleepData.getSoberTotal(), // 清醒
                            dateStr,
                            year,
                            month,
                            day
                    );
                    sleepId = DataRepository.getInstance().saveSleep(data);
                } else {
                    Log.d("brightfit019", "historySleep: " + (sleepData.getDeepTotal() + sleepData.getLightTotal()));
                    SleepRecord data = new SleepRecord(
                            DataRepository.getInstance().getUserId(),
                            BoundDeviceManager.getInstance().getBoundAddress(),
                            startTime,
                            endTime,
                            sleepData.getDeepTotal() + sleepData.getLightTotal() + sleepData.getSoberTotal(),
                            sleepData.getDeepTotal(), // 深睡
                            sleepData.getLightTotal(), // 浅睡
                            sleepData.getSoberTotal(), // 清醒
                            dateStr,
                            year,
                            month,
                            day
                    );
                    sleepId = DataRepository.getInstance().saveSleep(data);
                }

                // Walks every entry of every detail block in order, and startTime now acts as a
                // running cursor that each entry's minutes advance.
                for (int i = 0; i < sleepData.getSleepDetailsBeans().size(); i++) {
                    for (int i2 = 0; i2 < sleepData.getSleepDetailsBeans().get(i).getSleepData().size(); i2++) {
                        SleepBean.SleepDetailsBean.SleepData sleepInfo = sleepData.getSleepDetailsBeans().get(i).getSleepData().get(i2);
                        int value = sleepInfo.getValue();
                        int minutes = sleepInfo.getMinutes();
                        int status = sleepInfo.getStatus();
                        LogRecorder.getInstance(HitFitApplication.getInstance()).logInfo("brightfit019mini", "historySleep----- SleepData: value: " + sleepInfo.getValue() + " Minutes:" + sleepInfo.getMinutes() + " Status:" + sleepInfo.getStatus());
                        // startMin is the cursor before the entry and entStart is the cursor after
                        // it. For example, cursor 1335 plus 150 minutes gives 1335..1485, stored
                        // as 1335 and 45 after % 1440 wraps past midnight.
                        int startMin = startTime;
                        startTime += minutes;
                        int entStart = startTime;
                        // Entries with both value and minutes at zero add nothing to the cursor
                        // and create no segment.
                        if (value == 0 && minutes == 0) {
                            continue;
                        }

                        SleepSegment data2 = new SleepSegment(
                                sleepId,
                                startMin % 1440,
                                entStart % 1440,
                                convertSleepStatus(status)
                        );

                        DataRepository.getInstance().saveSleepSegment(data2);
                    }
                }
            }
        }
    }

    /**
     * Maps the device sleep status 0 to 1 and 1 to 2; every other status becomes 0.
     */
    private int convertSleepStatus(int sp16Status) {
        switch (sp16Status) {
            case 0: return 1;
            case 1: return 2;
            default: return 0;
        }

    }


    /**
     * Saves one DailyStepRecord per day, then re-reads it to get its id and stores each non-empty
     * 30-unit detail slot as an ActivityMinuteRecord linked to that id.
     */
    private void saveStepHistory(final Object... objects) {

        final List<SportBean> sportBeanList = SNDeviceData.getSportBean(objects);

        for (int i = 0; i < sportBeanList.size(); i++) {
            final SportBean sportData = sportBeanList.get(i);
            LogRecorder.getInstance(HitFitApplication.getInstance()).logInfo("brightfit019mini","historySteps----- date: "+ sportData.getDate() + " cal:"+sportData.getCalorieTotal()+" distance: "+sportData.getDistanceTotal()+ " step:"+sportData.getStepTotal());

            // Year, month and day come from the parsed date through Calendar, as in the sleep
            // handler.
            long timeMillis = DateUtils.parseDateMillis(sportData.getDate());
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(timeMillis);
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DAY_OF_MONTH);

            int distanceTotal = sportData.getDistanceTotal();
            // The last argument uses integer arithmetic, dividing before multiplying: 6650 / 66 =
            // 100, then 100 * 60 = 6000, and any total below 66 gives 0.
            DailyStepRecord stepData = new DailyStepRecord(
                    DataRepository.getInstance().getUserId(),
                    BoundDeviceManager.getInstance().getBoundAddress(),
                    sportData.getDate(),
                    year,
                    month,
                    day,
                    sportData.getStepTotal(),
                    sportData.getCalorieTotal(),
                    distanceTotal,
                    sportData.getDistanceTotal()/66*60
            );

            DataRepository.getInstance().saveDailySteps(stepData);
            Log.d("brightfit1","historySteps: " + stepData);
            // The day is read back after saving to get the stored id. If the lookup returns null,
            // the day total stays saved but no detail slots are written.
            DailyStepRecord dailySteps = DataRepository.getInstance().queryDailySteps(sportData.getDate());
            if (dailySteps != null) {

                List<SportBean.StepBean> stepDetailsBeans = sportData.getSteps();
                List<SportBean.CalorieBean> calorieDetailsBeans = sportData.getCalories();
                List<SportBean.DistanceBean> distanceDetailsBeans = sportData.getDistances();
                // The step list sets the slot count. The calorie and distance lists are read at
                // the same index, so they must be at least as long, or get throws
                // IndexOutOfBoundsException.
                for (int i1 = 0; i1 < stepDetailsBeans.size(); i1++) {
                    SportBean.StepBean sportInfo1 = stepDetailsBeans.get(i1);
                    SportBean.CalorieBean sportInfo2 = calorieDetailsBeans.get(i1);
                    SportBean.DistanceBean sportInfo3 = distanceDetailsBeans.get(i1);

                    LogRecorder.getInstance(HitFitApplication.getInstance()).logInfo("brightfit019mini","historySteps----Segment  step:"+sportInfo1.getValue()+" cal: "+sportInfo2.getValue()+ " distance:"+sportInfo3.getValue());
                    // A slot is skipped only when step, calorie and distance are all zero; a slot
                    // with any non-zero value is stored.
                    if(sportInfo1.getValue()==0&&sportInfo2.getValue()==0&&sportInfo3.getValue()==0){
                        continue;
                    }

                    DailyStepRecord model = dailySteps;

                    // The id goes through a string so it can be passed as an int, and this throws
                    // if it exceeds the int range. Slot i1 spans i1 * 30 to (i1 + 1) * 30, for
                    // example index 3 covers 90 to 120 with length 30.
                    ActivityMinuteRecord sportDb = new ActivityMinuteRecord(
                            Integer.parseInt(""+model.getId()),
                            sportInfo1.getValue(),
                            sportInfo2.getValue(),
                            sportInfo3.getValue(),
                            i1 * 30,
                            (i1 + 1) * 30,
                            30
                    );
                    DataRepository.getInstance().saveActivityMinute(sportDb);
                }
            }
        }

    }

    /**
     * Handles watch-initiated events: phone finding, play or pause, next and previous media keys,
     * and one code that posts DeviceEvent(1). Unknown codes are only logged.
     */
    @Override
    public void onDeviceEventChanged(int deviceEvent) {
        Log.d("brightfit019","onDeviceEventChanged: "+deviceEvent);
        switch(deviceEvent){
            case 2097159:
                // Passes the fixed command "1" to PhoneFinder for this event code.
                PhoneFinder.getInstance().handleCommand("1");
                break;
            case 2097161:
                MediaKeyController.getInstance().togglePlayback(HitFitApplication.getInstance());
                break;
            case 2097168:
                MediaKeyController.getInstance().sendNext(HitFitApplication.getInstance());
                break;
            case 2097169:
                MediaKeyController.getInstance().sendPrevious(HitFitApplication.getInstance());
                break;
            case 2097152:
                // Posts only when DateUtils.isIntervalElapsed(1500L) returns true, so repeated
                // events of this code can be dropped instead of each producing a DeviceEvent.
                if (DateUtils.isIntervalElapsed(1500L)) {
                   EventBus.getDefault().post(new DeviceEvent(1));
                }
                break;
            default:
                break;
        }
    }


        /**
         * 计算配速
         *
         * @param sportType
         * 运动类型
         * @param distance
         * （米）
         * @param duration
         * （秒）
         * @return 单位：s/km
         */

    private float calculatePace(int sportType, int distance, int duration) {
        // Zero distance returns 0 instead of dividing by zero, which would give Infinity.
        // Otherwise seconds are divided by kilometres, for example 1800 s over 5000 m gives 1800 /
        // 5.0 = 360 s/km.
        if (distance == 0) {
            return 0.0f;
        }
        return duration / (distance / 1000.0f);
    }


}
