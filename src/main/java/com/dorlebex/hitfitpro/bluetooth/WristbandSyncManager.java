/*
 * Connects a wristband SDK manager to the app's local database and event bus. subscribeMessages
 * registers this object as the consumer of wristband message codes, which reach handleCommand on
 * the main thread and are turned into phone-finder, device-event and media-key actions.
 * startRealTimeData and stopRealTimeData share realTimeDisposable and forward each live heart-rate
 * reading as a HeartRateEvent. syncData2 streams raw sync packets on an io thread, picks a parser
 * by each packet's data type and writes the parsed rows through DataRepository, then posts a
 * SyncProgressEvent of 100 when the stream completes or fails. Static helpers estimate stride,
 * distance and calories for step packets that lack device values.
 */
package com.dorlebex.hitfitpro.bluetooth;

import android.annotation.SuppressLint;
import android.util.Log;

import com.dorlebex.hitfitpro.bluetooth.control.DeviceSyncController;
import com.dorlebex.hitfitpro.bluetooth.control.PhoneFinder;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.db.DataRepository;
import com.dorlebex.hitfitpro.common.entity.DailyStepRecord;
import com.dorlebex.hitfitpro.common.entity.DeviceRecord;
import com.dorlebex.hitfitpro.common.entity.BloodPressureRecord;
import com.dorlebex.hitfitpro.common.entity.HeartRateRecord;
import com.dorlebex.hitfitpro.common.entity.SleepRecord;
import com.dorlebex.hitfitpro.common.entity.SleepSegment;
import com.dorlebex.hitfitpro.common.entity.SportRecord;
import com.dorlebex.hitfitpro.common.entity.SportPoint;
import com.dorlebex.hitfitpro.common.entity.ActivityMinuteRecord;
import com.dorlebex.hitfitpro.common.entity.UserInfo;
import com.dorlebex.hitfitpro.common.event.DeviceEvent;
import com.dorlebex.hitfitpro.common.event.HeartRateEvent;
import com.dorlebex.hitfitpro.common.event.SyncProgressEvent;
import com.dorlebex.hitfitpro.common.util.AppConstants;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.common.util.FileLogger;
import com.dorlebex.hitfitpro.common.util.MediaKeyController;
import com.dorlebex.hitfitpro.common.util.StringUtils;
import com.dorlebex.hitfitpro.config.BoundDeviceManager;
import com.dorlebex.hitfitpro.config.DeviceFeatures;
import com.dorlebex.hitfitpro.main.BubbleManager;
import com.dorlebex.hitfitpro.main.sportdatacenter.sporttimeline.model.SportType;
import com.dorlebex.hitfitpro.main.temperature.FeverTipManager;
import com.htsmart.wristband2.WristbandApplication;
import com.htsmart.wristband2.bean.HealthyDataResult;
import com.htsmart.wristband2.bean.SyncDataRaw;
import com.htsmart.wristband2.bean.WristbandConfig;
import com.htsmart.wristband2.bean.WristbandVersion;
import com.htsmart.wristband2.bean.data.BloodPressureData;
import com.htsmart.wristband2.bean.data.HeartRateData;
import com.htsmart.wristband2.bean.data.OxygenData;
import com.htsmart.wristband2.bean.data.SleepData;
import com.htsmart.wristband2.bean.data.SleepItemData;
import com.htsmart.wristband2.bean.data.SportData;
import com.htsmart.wristband2.bean.data.SportItem;
import com.htsmart.wristband2.bean.data.StepData;
import com.htsmart.wristband2.bean.data.TemperatureData;
import com.htsmart.wristband2.bean.data.TodayTotalData;
import com.htsmart.wristband2.packet.SleepCalculateHelper;
import com.htsmart.wristband2.packet.SyncDataParser;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * The class is its own subscriber for the wristband message stream: implementing Consumer<Integer>
 * lets subscribeMessages pass this object straight to subscribe.
 */
public class WristbandSyncManager implements Consumer<Integer> {
    /**
     * Set by startRealTimeData and read by stopRealTimeData, which disposes it to stop the live
     * heart-rate stream.
     */
    private Disposable realTimeDisposable;
    static WristbandSyncManager instance;
    /**
     * Lazy singleton: the first call creates the instance and every later call returns that same
     * object.
     */
    public static WristbandSyncManager getInstance(){
        if (instance==null){
            instance = new WristbandSyncManager();
        }
        return instance;
    }

    /**
     * Tracks the message subscription so subscribeMessages can tell whether one is already active.
     */
    Disposable messageDisposable;

    @SuppressLint("CheckResult")
    public void subscribeMessages() {
      Log.d("dorlebex123","init: M1***  ");
        // A new subscription is made only when none exists yet or the old one was disposed, so
        // repeated calls do not register this consumer twice.
        if (messageDisposable==null|| messageDisposable.isDisposed()){
            // observeOn(mainThread) means accept, and so handleCommand with its media-key and
            // EventBus calls, runs on the Android main thread.
            messageDisposable = WristbandApplication.getWristbandManager()
                    .observerWristbandMessage()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this);
        }
    }

    /**
     * Every message code from the wristband goes straight to handleCommand; an exception thrown
     * there reaches the RxJava subscriber and ends the message subscription.
     */
    @Override
    public void accept(Integer messageAction) throws Exception {

        handleCommand(messageAction);
    }
    public void startRealTimeData(){
        WristbandApplication.getWristbandManager().getWristbandConfig();

        // Each HealthyDataResult is delivered on the main thread and its heart rate is posted as a
        // HeartRateEvent for any EventBus subscribers.
        realTimeDisposable = WristbandApplication.getWristbandManager()
                .openHealthyRealTimeData(1, 255)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    // Only logs when the subscription starts.
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                       Log.d("dorlebexM1","accept: stop");
                    }
                })
                .doOnTerminate(new Action() {
                    @Override
                    public void run() throws Exception {
                    }
                })
                .doOnDispose(new Action() {
                    @Override
                    public void run() throws Exception {
                    }
                })
                .subscribe(new Consumer<HealthyDataResult>() {
                    // Runs once per live reading; the whole result object is not kept, only its
                    // heart rate is posted and logged.
                    @Override
                    public void accept(HealthyDataResult healthyDataResult) throws Exception {
                        //show data
                        EventBus.getDefault().post(new HeartRateEvent(healthyDataResult.getHeartRate()));
                        Log.d("dorlebexM1","accept: "+healthyDataResult.getHeartRate());
                    }
                }, new Consumer<Throwable>() {
                    // An error is logged and ends the stream; realTimeDisposable then refers to a
                    // finished subscription, so live data resumes only after another
                    // startRealTimeData call.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.w("RealTimeData", "RealTimeData", throwable);
                        //获取实时数据失败
                    }
                });
    }
    /**
     * Writes a formatted firmware version onto the active device record. A null config, no active
     * device, or an app version string that is blank or four characters or shorter leaves the
     * device unchanged.
     */
    public void saveFirmwareVersion(WristbandConfig config) {
        if (config == null) return;
        WristbandVersion version = config.getWristbandVersion();
        DeviceRecord device = DataRepository.getInstance().getActiveDevice();
        if (device != null) {
            String firmwareVersion = version.getApp();
            if (!StringUtils.isBlank(firmwareVersion) && firmwareVersion.length() > 4) {
                // The last four characters are split into two pairs: an app version ending in
                // "0123" gives dot "01" and value "23", so the stored text is the model prefix
                // followed by "V01.23".
                String dot = firmwareVersion.substring(firmwareVersion.length() - 4, firmwareVersion.length() - 2);
                String value = firmwareVersion.substring(firmwareVersion.length() - 2);
                firmwareVersion = "V" + dot + "." + value;
                device.setVersion(DeviceFeatures.getModelPrefix() + firmwareVersion);
                DataRepository.getInstance().saveDevice(device);
            }
        }
    }
    /**
     * Disposes the live-data subscription when one was started; before any start it does nothing,
     * and disposing an already disposed subscription has no further effect.
     */
    public void stopRealTimeData(){
        if (realTimeDisposable!=null){
            realTimeDisposable.dispose();
        }
    }
    @SuppressLint("CheckResult")
    public void syncData2() {

        // Each SyncDataRaw packet is handled inside flatMapCompletable by its getDataType code;
        // types 1, 2, 3, 16 and -1 also advance the sync progress, while types 4, 5 and 17 are
        // stored without advancing it.
        WristbandApplication.getWristbandManager()
                .syncData()
                .observeOn(Schedulers.io(), true)
                .flatMapCompletable(new Function<SyncDataRaw, CompletableSource>() {
                    @Override
                    public CompletableSource apply(SyncDataRaw raw) throws Exception {
                        // Type 3 carries heart-rate samples; each one is stored as its own
                        // HeartRateRecord with the bound device address.
                        if (raw.getDataType() == 3) {
                            DeviceSyncController.getInstance().advanceProgress();
                            List<HeartRateData> heartRateDataList = SyncDataParser.parserHeartRateData(raw.getDatas());
                            if (heartRateDataList != null && heartRateDataList.size() > 0) {
                                //iterate the list
                                for (HeartRateData data : heartRateDataList) {
                                    FileLogger.getInstance().logInfo("hinteenM1data", " TYPE_HEART_RATE------" +
                                            "value:" + data.getHeartRate() + " time:" + data.getTimeStamp());
                                    //insert to the table
                                    String recordDate = DateUtils.formatEpochMillis(data.getTimeStamp(), "yyyy-MM-dd HH:mm:ss");
                                    Calendar c = Calendar.getInstance();
                                    c.setTimeInMillis(data.getTimeStamp());
                                    // Seconds since local midnight of the sample: a reading at
                                    // 14:05:30 gives 14*3600 + 5*60 + 30 = 50730.
                                    int time = (c.get(Calendar.HOUR_OF_DAY) * 60 * 60 + c.get(Calendar.MINUTE) * 60 + c.get(Calendar.SECOND));
                                    HeartRateRecord heartRate = new HeartRateRecord(DataRepository.getInstance().getUserId(),
                                            BoundDeviceManager.getInstance().getBoundAddress(), false,
                                            recordDate, time, data.getHeartRate(), null);
                                    DataRepository.getInstance().saveHeartRate(heartRate);
                                }
                            }
                        } else if (raw.getDataType() == 5) {
                            // Type 5 carries blood pressure; each sample becomes a
                            // BloodPressureRecord of kind 1 whose value string holds the dbp
                            // before the sbp, for example "80,120".
                            List<BloodPressureData> bloodPressureDataList = SyncDataParser.parserBloodPressureData(raw.getDatas());
                            if (bloodPressureDataList != null && bloodPressureDataList.size() > 0) {
                                for (BloodPressureData data : bloodPressureDataList) {

                                    FileLogger.getInstance().logInfo("hinteenM1data", " TYPE_BLOOD_PRESSURE------" +
                                            "value: dbp:" + data.getDbp() + " sbp:" + data.getSbp() + " time:" + data.getTimeStamp());
                                    BloodPressureRecord record = new BloodPressureRecord(DataRepository.getInstance().getUserId(),
                                            BoundDeviceManager.getInstance().getBoundAddress(), 1,
                                            data.getDbp() + "," + data.getSbp(), data.getTimeStamp(),data.getTimeStamp(),data.getTimeStamp());
                                    DataRepository.getInstance().saveBlood(record);
                                }
                            }

                        }  else if (raw.getDataType() == 4) {
                            // Type 4 carries oxygen readings, stored in the same
                            // BloodPressureRecord table as kind 2 with the reading turned into a
                            // string.
                            List<OxygenData> oxygenDataList = SyncDataParser.parserOxygenData(raw.getDatas());
                            if (oxygenDataList != null && oxygenDataList.size() > 0) {

                                for (OxygenData data : oxygenDataList) {
                                    FileLogger.getInstance().logInfo("hinteenM1data", " TYPE_OXYGEN------" +
                                            "value: dbp:" + data.getOxygen() + " time:" + data.getTimeStamp());
                                    BloodPressureRecord record = new BloodPressureRecord(DataRepository.getInstance().getUserId(),
                                            BoundDeviceManager.getInstance().getBoundAddress(), 2,
                                            data.getOxygen() + "", data.getTimeStamp(),data.getTimeStamp(),data.getTimeStamp());
                                    DataRepository.getInstance().saveBlood(record);
                                }
                            }

                        } else if (raw.getDataType() == 2) {
                            //1. Parse sleep data  睡眠数据
                            DeviceSyncController.getInstance().advanceProgress();

                            // The sleep parser takes the current wristband config along with the
                            // raw bytes.
                            List<SleepData> sleepDataList = SyncDataParser.parserSleepData(raw.getDatas(), WristbandApplication.getWristbandManager().getWristbandConfig());
                            //2. Logic processing  处理逻辑
                            if (sleepDataList != null && sleepDataList.size() > 0) {

                                Calendar calendar = Calendar.getInstance();
                                for (SleepData sleepData : sleepDataList) {
                                    // Index 0 is deep, 1 light and 2 awake sleep, as the log
                                    // labels and the record fields below use them; each is divided
                                    // by 60 with integer division, so 5430 becomes 90.
                                    int[] sleepDuration = SleepCalculateHelper.calculateDuration(sleepData.getItems());
                                    FileLogger.getInstance().logInfo("hinteenM1data", " TYPE_SLEEP------" +
                                            "SleepData: LightSleep:" + sleepDuration[1] + " DeepSleep:" + sleepDuration[0] + " SoberSleep:" + sleepDuration[2] + " time:" + sleepData.getTimeStamp());
                                    List<SleepItemData> sleepItemDataList = sleepData.getItems();
                                    if (sleepItemDataList != null && sleepItemDataList.size() > 0) {
                                        calendar.setTimeInMillis(sleepItemDataList.get(0).getStartTime());
                                        // Start and end are minutes since midnight of the first
                                        // item's start and the last item's end; 23:30 gives 23*60
                                        // + 30 = 1410.
                                        int startTime = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
                                        calendar.setTimeInMillis(sleepItemDataList.get(sleepItemDataList.size() - 1).getEndTime());
                                        int endTime = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
                                        calendar.setTimeInMillis(sleepData.getTimeStamp());
                                        String recordDate = DateUtils.formatEpochMillis(sleepData.getTimeStamp(), "yyyy-MM-dd");
                                        SleepRecord sleep = DataRepository.getInstance().querySleep(recordDate);
                                        // 660 minutes is 11:00. The existing record is extended
                                        // when the new block starts after the old one ends on the
                                        // same side of 11:00, or starts before 11:00 while the old
                                        // one ended after it. Example: old end 23:50 (1430) and
                                        // new start 01:10 (70) match the third case. A start or
                                        // end exactly at 660 matches no case and gives a new
                                        // record.
                                        if (sleep != null && (
                                                ((startTime > 660) && (sleep.getEndTime() > 660) && (sleep.getEndTime() <= startTime))
                                                        || ((startTime < 660) && (sleep.getEndTime() < 660) && (sleep.getEndTime() <= startTime))
                                                        || (((startTime < 660) && (sleep.getEndTime() > 660) && (sleep.getEndTime() <= startTime + 24 * 60)))
                                        )) {
                                            // The merged record keeps the old start, takes the new
                                            // block's end and adds the new durations to the old
                                            // totals.
                                            sleep = new SleepRecord(DataRepository.getInstance().getUserId(),
                                                    BoundDeviceManager.getInstance().getBoundAddress(), sleep.getStartTime(), endTime,
                                                    sleep.getTotalTime() + (sleepDuration[0] + sleepDuration[1]) / 60, sleep.getDeepSleepTime() + sleepDuration[0] / 60,
                                                    sleep.getLightSleepTime() + sleepDuration[1] / 60, sleep.getAwakeSleepTime() + sleepDuration[2]/60, recordDate,
                                                    calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));

                                        } else {
                                            // Otherwise the record is built only from this block's
                                            // values.
                                            sleep = new SleepRecord(DataRepository.getInstance().getUserId(),
                                                    BoundDeviceManager.getInstance().getBoundAddress(),
                                                    startTime, endTime, (sleepDuration[0] + sleepDuration[1]) / 60,
                                                    sleepDuration[0] / 60, sleepDuration[1] / 60,
                                                    sleepDuration[2]/60, recordDate,
                                                    calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
                                        }
                                        // The id returned by saveSleep links every segment saved
                                        // below to this record.
                                        long sleepId = DataRepository.getInstance().saveSleep(sleep);
                                        // Leading items whose mapped status is 0 are skipped; once
                                        // one item maps to a non-zero status, that item and all
                                        // later ones are saved, including later 0 items.
                                        boolean sleepStart = false;
                                        for (int i = 0;i < sleepItemDataList.size(); i++) {
                                            SleepItemData sleepItemData = sleepItemDataList.get(i);
                                            if (mapSleepStatus(sleepItemData.getStatus()) != 0)
                                                sleepStart = true;
                                            if (sleepStart) {
                                                FileLogger.getInstance().logInfo("hinteenM1data", " TYPE_SLEEP------" + "SleepData: Status:" + sleepItemData.getStatus() + " start:" + sleepItemData.getStartTime() + " end:" + sleepItemData.getEndTime());
                                                // Segment start and end are also stored as minutes
                                                // since midnight, so a segment crossing midnight has
                                                // an end smaller than its start.
                                                calendar.setTimeInMillis(sleepItemData.getStartTime());
                                                int sleepItemStartTime = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
                                                calendar.setTimeInMillis(sleepItemData.getEndTime());
                                                int sleepItemEndTime = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
                                                SleepSegment sleepSegment = new SleepSegment(sleepId, sleepItemStartTime, sleepItemEndTime, mapSleepStatus(sleepItemData.getStatus()));
                                                DataRepository.getInstance().saveSleepSegment(sleepSegment);
                                            }

                                        }

                                    }

                                }
                            }
                        } else if (raw.getDataType() == 16) {
                            // Type 16 carries sport sessions; each session with data becomes a
                            // SportRecord, and its items become SportPoint rows linked by the
                            // returned id.
                            DeviceSyncController.getInstance().advanceProgress();

                            //运动数据
                            List<SportData> sportDataList = SyncDataParser.parserSportData(raw.getDatas(), raw.getConfig());
                            if (sportDataList != null && sportDataList.size() > 0) {
                                for (SportData sportData : sportDataList) {
                                    FileLogger.getInstance().logInfo("hinteenM1data", "TYPE_SPORT------ " + "sportType:" +
                                            sportData.getSportType() + " Steps:" + sportData.getSteps() + " Cal:" + sportData.getCalories() +
                                            " Distance:" + sportData.getDistance() + " Duration:" + sportData.getDuration());
                                    // A session whose steps, distance and calories are all zero is
                                    // logged but not stored.
                                    if(sportData.getSteps()!=0||sportData.getDistance()!=0||sportData.getCalories()!=0) {


                                        Calendar calendar = Calendar.getInstance();
                                        calendar.setTimeInMillis(sportData.getTimeStamp());
                                        // Converts the SDK sport code to the app's SportType
                                        // value; unknown codes become OTHER.
                                        int sportType = getSportTypeValue(sportData, 0);
                                        float pace = 0;
                                        if (sportData.getDistance() != 0) {
                                            // Pace is duration over distance in the units the SDK
                                            // returns, for example 1800 over 5 gives 360; it stays
                                            // 0 when the distance is 0.
                                            pace = sportData.getDuration() / sportData.getDistance();
                                        }
                                        // Distance is stored times 1000; start time is the
                                        // time-zone adjusted timestamp in seconds, and end time
                                        // adds the duration to it.
                                        SportRecord sport = new SportRecord(DataRepository.getInstance().getUserId(),
                                                BoundDeviceManager.getInstance().getBoundAddress(),
                                                sportData.getSteps(), sportData.getCalories(),
                                                sportData.getDistance() * 1000, 0, pace, 0, 0, sportData.getDuration(),
                                                DateUtils.addTimeZoneOffset(sportData.getTimeStamp()) / 1000,
                                                DateUtils.addTimeZoneOffset(sportData.getTimeStamp()) / 1000 + sportData.getDuration(),
                                                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH),
                                                DateUtils.formatEpochMillis(sportData.getTimeStamp(), "yyyy-MM-dd"), sportType);

                                        // sportId links each SportPoint below to this session.
                                        long sportId = DataRepository.getInstance().saveSport(sport);
                                        if (sportData.getItems() != null && sportData.getItems().size() > 0) {
                                            // distance sums item distances to fill in the session
                                            // total if the record's own total is 0; lastDuration
                                            // keeps the previous item's duration.
                                            float distance = 0;
                                            int lastDuration = 0;
                                            for (int i = 0; i < sportData.getItems().size(); i++) {

                                                SportItem sportItem = sportData.getItems().get(i);

                                                distance += sportItem.getDistance();
                                                FileLogger.getInstance().logInfo("hinteenM1data", " TYPE_SPORT------ " + "item " +
                                                        " Distance:" + sportItem.getDistance() +
                                                        " cal:" + sportItem.getCalories() + " duration:" + sportItem.getDuration() +
                                                        " heart:" + sportItem.getHeartRate() + " step" + sportItem.getSteps());
                                                // Item durations are treated as offsets from the
                                                // session start, so each point's time is the session
                                                // start in seconds plus the item's duration.
                                                long recordTime = DateUtils.addTimeZoneOffset(sportData.getTimeStamp()) / 1000 + sportItem.getDuration();
                                                float size;
                                                if (sportItem.getDistance() > 0) {
                                                    // Per-item pace uses the time since the previous
                                                    // item: lastDuration 600, item duration 900 and item
                                                    // distance 0.5 give 300 / 0.5 = 600.
                                                    size = (sportItem.getDuration() - lastDuration) / sportItem.getDistance();
                                                } else {
                                                    size = 0;
                                                }
                                                // Pace, distance times 1000 and the duration delta
                                                // are truncated to int before the type-specific
                                                // metric is computed.
                                                float metric = calculateSportMetric(sportType, (int) size, (int) (sportItem.getDistance() * 1000),
                                                        (sportItem.getDuration() - lastDuration));
                                                SportPoint sportSegment = new SportPoint(sportId, recordTime, sportItem.getSteps(), sportItem.getCalories(),
                                                        sportItem.getDistance() * 1000, metric, sportItem.getHeartRate(),
                                                        0, 0, 0);
                                                DataRepository.getInstance().saveSportSegment(sportSegment);
                                                // Updated after the point is saved so the next
                                                // item's delta is measured from this one.
                                                lastDuration = sportItem.getDuration();
                                                Log.d("dorlebex1", "apply: size" + size + "   " + metric);
                                            }
                                            Log.d("dorlebex1", "apply: size" + sportData.getItems().size());
                                            //设置距离
                                            if (sport.getTotalDistance() == 0) {
                                                sport.setTotalDistance(distance * 1000);
                                                DataRepository.getInstance().updateSport(sport);
                                            }
                                        }
                                    }
                                }
                                // Called once for each packet with a non-empty list, even when
                                // every session in it was skipped.
                                BubbleManager.getInstance().notifyInsertFinished();

                            }

                        } else if (raw.getDataType() == 1) {
                            // Type 1 carries step samples; each becomes an ActivityMinuteRecord
                            // under a DailyStepRecord for its date, and totals of past dates are
                            // then recomputed.
                            DeviceSyncController.getInstance().advanceProgress();

                            //计步数据
                            List<StepData> stepDataList = SyncDataParser.parserStepData(raw.getDatas(), raw.getConfig());
                             // Defaults of 170 height, 70 weight and a true gender flag are used
                             // when there is no current user.
                             float height = 170f;
                            float weight = 70f;

                            boolean gender = true;
                            UserInfo user = DataRepository.getInstance().getCurrentUser();
                            if (user != null) {
                                height = user.getHeight();
                                weight = user.getWeight();
                                gender = user.getGender();
                            }
                            if (stepDataList != null && stepDataList.size() > 0) {
                                // Collects each distinct date, other than today, seen in this
                                // packet so its daily totals can be recomputed after all samples
                                // are stored.
                                List<String> recordTimes = new ArrayList<>();
                                for (StepData stepData : stepDataList) {

                                    FileLogger.getInstance().logInfo("hinteenM1data", "TYPE_STEP-----" + " stepData " +
                                            " distance:" + stepData.getDistance() + " cal:" + stepData.getCalories() + " step:" +
                                            stepData.getStep() + " time:" + stepData.getTimeStamp());

                                    String recordDate = DateUtils.formatEpochMillis(stepData.getTimeStamp(), "yyyy-MM-dd");
                                    DailyStepRecord daily = DataRepository.getInstance().queryDailySteps(recordDate);
                                    Calendar c = Calendar.getInstance();
                                    c.setTimeInMillis(stepData.getTimeStamp());
                                    if (!recordDate.equals(DateUtils.getTodayDate())&&!recordTimes.contains(recordDate))
                                        recordTimes.add(recordDate);
                                    float distance=0;
                                    float calorie=0;
                                    // With isExtStepExtra the device's distance and calories are
                                    // used unless the sample has steps but both values are zero;
                                    // without it, distance and calories are always estimated from
                                    // height and weight.
                                    if (raw.getConfig().getWristbandVersion().isExtStepExtra()) {

                                        if (stepData.getStep() == 0 || stepData.getCalories() != 0 || stepData.getDistance() != 0) {
                                            distance = stepData.getDistance() * 1000;
                                            calorie = stepData.getCalories();
                                        } else {
                                            // Estimate for 1000 steps at height 170 and gender
                                            // true: stride 170 * 0.415 = 70.55, scaled to 0.7055;
                                            // distance 0.7055 km gives 705.5; calories 70 * 0.78 *
                                            // 0.7055 is about 38.5.
                                            float manStride = calculateStrideRatio(height, gender);
                                            distance =1000* calculateStepDistance(stepData.getStep(),manStride);
                                            calorie = calculateCalories(distance/1000, weight);
                                        }
                                    }else {
                                        float manStride = calculateStrideRatio(height, gender);
                                        distance =1000* calculateStepDistance(stepData.getStep(),manStride);
                                        calorie = calculateCalories(distance/1000, weight);
                                    }
                                    // Active duration is distance / 66 * 60 in float, truncated to
                                    // int: 705.5 gives 641.
                                    int duration=(int)(distance/66.0f*60.0f);
                                    // Minutes since midnight of the sample; each activity segment
                                    // spans from this minute to five minutes later.
                                    int time = c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
                                    if (daily == null) {
                                        daily = new DailyStepRecord(DataRepository.getInstance().getUserId(),
                                                BoundDeviceManager.getInstance().getBoundAddress(), recordDate,
                                                c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH),
                                                stepData.getStep(), calorie, (int)(distance), duration);
                                        // The id returned by saveDailySteps is turned into an int
                                        // through its string form and links the first segment of
                                        // the day to the new daily row.
                                        int dailyId = Integer.parseInt(DataRepository.getInstance().saveDailySteps(daily) + "");//save and get the dailyId
                                        ActivityMinuteRecord segment = new ActivityMinuteRecord(dailyId, stepData.getStep(), calorie, (int)(distance), time, time + 5,duration);
                                        DataRepository.getInstance().saveActivityMinute(segment);
                                    } else {
                                        // For an existing daily row the segment is linked to its
                                        // stored id; the row's own totals are not changed here.
                                        int dailyId = Integer.parseInt(daily.getId() + "");//从数据库中取出来的设置dailyId
                                        ActivityMinuteRecord segment = new ActivityMinuteRecord(dailyId, stepData.getStep(), calorie, (int)(distance), time, time + 5,duration);
                                        DataRepository.getInstance().saveActivityMinute(segment);
                                    }
                                }
                                // For past dates, each total summed from the day's segments
                                // replaces the stored value only when it is larger, so stored
                                // totals never go down.
                                for (String recordTime : recordTimes) {
                                    DailyStepRecord daily=DataRepository.getInstance().queryDailySteps(recordTime);
                                    if (daily==null)
                                        continue;
                                    HashMap<String,Object> data=DataRepository.getInstance().getDailySegmentTotals(daily.getId()+"");
                                    // The map must hold all four keys with boxed Integer or Float
                                    // values; a missing key or another type throws, which fails
                                    // the whole sync.
                                    int totalStep=(int) data.get(AppConstants.TOTAL_SPORT_STEPS);
                                    float totalCal=(float) data.get(AppConstants.TOTAL_CAL);
                                    int totalDistance=(int) data.get(AppConstants.TOTAL_DISTANCE);
                                    int totalTime=(int) data.get(AppConstants.TOTAL_SPORT_TIME);
                                    if(totalStep>daily.getTotalSteps())
                                        daily.setTotalSteps(totalStep);
                                    if(totalCal>daily.getTotalCalorie())
                                        daily.setTotalCalorie(totalCal);
                                    if(totalDistance>daily.getTotalDistance())
                                        daily.setTotalDistance(totalDistance);
                                    if(totalTime>daily.getTotalActiveTime())
                                        daily.setTotalActiveTime(totalTime);
                                    DataRepository.getInstance().saveDailySteps(daily);
                                }

                            }
                        } else if (raw.getDataType() == 17) {
                            // Type 17 carries temperature readings, stored as BloodPressureRecord
                            // of kind 3 with a "body,wrist" value string and, unlike kinds 1 and
                            // 2, the date string as the fourth argument.
                            List<TemperatureData> temperatureDataList = SyncDataParser.parserTemperatureData(raw.getDatas());
                            if (temperatureDataList != null && temperatureDataList.size() > 0) {
                                List<BloodPressureRecord> temList= new ArrayList<>();
                                for (TemperatureData data : temperatureDataList) {

                                    FileLogger.getInstance().logInfo("hinteenM1data", " TYPE_TEMPERATURE----" + " Wrist: " + data.getWrist() + " Body :" + data.getBody() + "  TimeStamp :" + data.getTimeStamp());
                                    // Both readings pass through StringUtils.round before they are
                                    // joined into the value string.
                                    double body = StringUtils.round(data.getBody(), 1, 0);
                                    double wrist = StringUtils.round(data.getWrist(), 1, 0);

                                    BloodPressureRecord record = new BloodPressureRecord(DataRepository.getInstance().getUserId(),
                                            BoundDeviceManager.getInstance().getBoundAddress(), 3,
                                            body + "," + wrist, DateUtils.formatEpochMillis(data.getTimeStamp(), "yyyy-MM-dd"),
                                            data.getTimeStamp(), data.getTimeStamp(), data.getTimeStamp());
                                    DataRepository.getInstance().saveBlood(record);
                                    String recordDate = DateUtils.formatEpochMillis(data.getTimeStamp(), "yyyy-MM-dd");

                                    // Only readings dated today are collected for the fever check.
                                    if (recordDate.equals(DateUtils.getTodayDate())) {
                                        temList.add(record);
                                    }
                                }
                            
                                // The fever tip is considered only when today has at least one
                                // reading and hasFeverStreak accepts the list.
                                if (temList.size()>0&&FeverTipManager.getInstance().hasFeverStreak(temList)){
                                    FeverTipManager.getInstance().showTipIfNeeded();
                                }
                            }
                        } else if (raw.getDataType() == -1) {
                            // Type -1 carries today's running totals; a new DailyStepRecord is
                            // built from them and saved.
                            DeviceSyncController.getInstance().advanceProgress();

                            TodayTotalData todayTotalData = SyncDataParser.parserTotalData(raw.getDatas());
                            if (todayTotalData != null) {

                                FileLogger.getInstance().logInfo("hinteenM1data", " TYPE_TOTAL_DATA----" + " cal:" + todayTotalData.getCalorie() + " dSleep:" + todayTotalData.getDeepSleep() + " dCal:" + todayTotalData.getDeltaCalorie() + " dDistance:" + todayTotalData.getDeltaDistance() + " dStep:" + todayTotalData.getDeltaStep() + " lSleep:" + todayTotalData.getLightSleep() + " heart:" + todayTotalData.getHeartRate() + " step:" + todayTotalData.getStep() + " distance:" + todayTotalData.getDistance() + " time:" + todayTotalData.getTimeStamp());
                                // Distance is rounded down to a multiple of 10 (1234 gives 1230)
                                // and calories are divided by 1000; active time uses the unrounded
                                // distance with integer division, so 1234 / 66 * 60 = 18 * 60 =
                                // 1080.
                                String date = DateUtils.formatEpochMillis(todayTotalData.getTimeStamp(), "yyyy-MM-dd");
                                Calendar c = Calendar.getInstance();
                                c.setTimeInMillis(todayTotalData.getTimeStamp());
                                //today step data
                                int distance=(todayTotalData.getDistance()/10)*10;
                                DailyStepRecord daily=new DailyStepRecord(DataRepository.getInstance().getUserId(),
                                        BoundDeviceManager.getInstance().getBoundAddress(), date,
                                        c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH),
                                        todayTotalData.getStep(), todayTotalData.getCalorie()/1000f, distance, todayTotalData.getDistance()/66*60);
                                // The record is a new object built each time, so what happens to
                                // an existing row for the same date depends on saveDailySteps.
                                DataRepository.getInstance().saveDailySteps(daily);
                            }
                        }
                        // Every packet type, including unknown ones, completes right away so the
                        // stream moves on to the next packet.
                        return Completable.complete();
                    }
                })
                .subscribe(new Action() {
                    @Override
                    public void run() throws Exception {
                        Log.d("dorlebexM1", "Sync Data Success");
                        EventBus.getDefault().post(new SyncProgressEvent(100));


                    }
                }, new Consumer<Throwable>() {
                    // Any parser or repository exception from a packet arrives here and ends the
                    // sync; packets after it are not processed.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.e("dorlebexM1", "Sync Data Failed", throwable);
                        EventBus.getDefault().post(new SyncProgressEvent(100));

                    }
                });

    }

    /**
     * Maps SDK sport codes to SportType values; codes 5 and 9 both map to RUN, and any unlisted
     * code falls to OTHER. The pos argument is not read.
     */
    private int getSportTypeValue(SportData item, int pos) {
        Log.d("dorlebexM1", "getSprotType: " + item.getSportType());
        // M1 SDK 运动类型映射到本应用的运动类型
        switch (item.getSportType()) {
            case 1:
                // 骑行
                return SportType.BIKE.value();
            case 5:
            case 9:
                return SportType.RUN.value();
            case 13:
                return SportType.WALK.value();
            case 17:
                return SportType.HIKE.value();
            case 21:
                return SportType.BASKETBALL.value();
            case 29:
                return SportType.BADMINTON.value();
            case 33:
                return SportType.FOOTBALL.value();
            case 37:
                // 椭圆机
                return SportType.ELLIPTICAL.value();
            case 41:
                // 瑜伽
                return SportType.YOGA.value();
            default:
                return SportType.OTHER.value();
        }
    }


    /**
     * Codes 0 and 2, and any code not listed, are ignored. Code 1 calls PhoneFinder with "1", code
     * 3 posts DeviceEvent(1), and codes 11 to 15 drive media playback and volume.
     */
    public void handleCommand(Integer msgAction) throws Exception {
        Log.d("dorlebex1", "accept: " + (msgAction));
        // Unboxing means a null code would throw a NullPointerException here.
        int action = (msgAction);
        switch (action) {
            case 0:
                break;
            case 1:
                PhoneFinder.getInstance().handleCommand(1 + "");
                break;
            case 2:
                break;
            case 3:
                EventBus.getDefault().post(new DeviceEvent(1));
                break;
            case 11:
                // Play/pause runs only when DateUtils.isIntervalElapsed(800) returns true; next
                // and previous use 1000 the same way, while volume codes 14 and 15 are not gated.
                if (DateUtils.isIntervalElapsed(800)) {
                    MediaKeyController.getInstance().togglePlayback(HitFitApplication.getInstance());
                }
                break;
            case 12:
                if (DateUtils.isIntervalElapsed(1000)) {
                    MediaKeyController.getInstance().sendNext(HitFitApplication.getInstance());
                }
                break;
            case 13:
                if (DateUtils.isIntervalElapsed(1000)) {
                    MediaKeyController.getInstance().sendPrevious(HitFitApplication.getInstance());
                }
                break;
            case 14:
                MediaKeyController.getInstance().volumeUp(HitFitApplication.getInstance());
                break;
            case 15:
                MediaKeyController.getInstance().volumeDown(HitFitApplication.getInstance());
                break;
        }
    }

    /**
     * Per-segment value for the sport type: pace by default, pace * 10 for bike,
     * seconds per km for indoor run, distance per hour for hike.
     */
    private int calculateSportMetric(int sportType, int pace, int distance, int value) {
        // Bike: pace 300 gives 3000.
        if (SportType.BIKE.value() == sportType) {

            return pace * 10;
        } else if (SportType.RUNINDOOR.value() == (sportType)) {
            // A zero distance returns 0 instead of dividing by zero.
            if (distance == 0)
                return 0;
            // value 300 over distance 500 scaled to 0.5 gives 600.
            return (int) (value / (distance / 1000f));
        } else if (SportType.HIKE.value() == (sportType)) {
            // A zero duration returns 0 instead of dividing by zero; otherwise distance 500 over
            // 300 / 3600 hours gives 6000.
            if (value == 0)
                return 0;
            return (int) (distance / (value / 3600f));
        } else if (SportType.RUN.value() == (sportType)) {

            // Run, walk and trail run, like any other type, return the pace unchanged.
            return pace;
        } else if (SportType.WALK.value() == (sportType)) {

            return pace;
        } else if (SportType.TRAILRUN.value() == (sportType)) {

            return pace;
        }
        return pace;
    }
    /**
     * Calories are weight times 0.78 times kilometres: 70 and 0.7055 give about 38.5.
     */
    public static float calculateCalories(float distanceKm, float kg) {
        return kg * 0.78f * distanceKm;
    }
    /**
     * Stride is height times 0.415 when man is true and 0.413 otherwise, clamped to the range 30
     * to 100, then divided by 100.
     */
    public static float calculateStrideRatio(float stature, boolean man) {
//        步距计算步距，男人步距=身高cm * 0.415；女人步距=身高cm * 0.413
        float ratio = Float.valueOf(0.413f);
        if (man) {
            ratio = Float.valueOf(0.415f);
        }
        // Example: 160 with man false gives 66.08, so 0.6608 is returned.
        float manStride = stature * ratio;
        // Clamping keeps odd heights in range: 50 with man true gives 20.75, raised to 30, so 0.30
        // is returned.
        if (manStride < 30) {
            manStride = (float) 30;
        }
        if (manStride > 100) {
            manStride = (float) 100;
        }
        manStride = manStride / 100;
        return manStride;
    }
    /**
     * Steps times stride, divided by 1000: 1000 steps at 0.7055 give 0.7055, which the step branch
     * treats as kilometres.
     */
    public static float calculateStepDistance(int steps, float stride) {
        return (stride * steps) / 1000;
    }

    // 将M1的睡眠状态映射到HitFitApp定义的睡眠状态
    private int mapSleepStatus(int status) {
        // Status 1 and 2 are swapped, and every other status becomes 0, which the sleep segment
        // loop treats as not yet asleep.
        switch (status) {
            case 1:
                return 2;
            case 2:
                return 1;
            default:
                return 0;
        }
    }

}
