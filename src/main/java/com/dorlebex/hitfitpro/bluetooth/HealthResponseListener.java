/*
 * Receives bracelet SDK callbacks and turns them into app events and database rows. Photo,
 * find-phone and live heart-rate callbacks are only passed on to EventBus or PhoneFinder. The
 * device info, sleep, stored heart-rate and motion callbacks each advance DeviceSyncController's
 * progress and write through DataRepository. onResponseComplete posts 100 percent progress. Sleep
 * segments and hourly activity rows attach to the id of the summary record saved earlier in the
 * same callback.
 */
package com.dorlebex.hitfitpro.bluetooth;

import android.util.Log;

import com.dorlebex.hitfitpro.bluetooth.control.DeviceSyncController;
import com.dorlebex.hitfitpro.bluetooth.control.PhoneFinder;
import com.dorlebex.hitfitpro.common.entity.ActivityMinuteRecord;
import com.dorlebex.hitfitpro.common.entity.BloodPressureRecord;
import com.dorlebex.hitfitpro.common.entity.DailyStepRecord;
import com.dorlebex.hitfitpro.common.entity.DeviceRecord;
import com.dorlebex.hitfitpro.common.entity.HeartRateRecord;
import com.dorlebex.hitfitpro.common.entity.SleepRecord;
import com.dorlebex.hitfitpro.common.entity.SleepSegment;
import com.dorlebex.hitfitpro.common.db.DataRepository;
import com.dorlebex.hitfitpro.common.event.DeviceEvent;
import com.dorlebex.hitfitpro.common.event.HeartRateEvent;
import com.dorlebex.hitfitpro.common.event.SyncProgressEvent;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.config.BoundDeviceManager;
import com.dorlebex.hitfitpro.config.DeviceFeatures;
import com.dorlebex.hitfitpro.main.blood.event.BloodDataEvent;
import com.zjw.zhbraceletsdk.bean.DeviceInfo;
import com.zjw.zhbraceletsdk.bean.HeartInfo;
import com.zjw.zhbraceletsdk.bean.MotionInfo;
import com.zjw.zhbraceletsdk.bean.OffBpInfo;
import com.zjw.zhbraceletsdk.bean.SleepData;
import com.zjw.zhbraceletsdk.bean.SleepInfo;
import com.zjw.zhbraceletsdk.bean.WoHeartInfo;
import com.zjw.zhbraceletsdk.linstener.SimplePerformerListener;

import org.greenrobot.eventbus.EventBus;

import java.util.Calendar;
import java.util.List;

/**
 * 健康设备事件监听器
 */
public class HealthResponseListener extends SimplePerformerListener {

    static HealthResponseListener instance;

    /**
     * The instance is created on the first call and reused afterwards.
     */
    public static HealthResponseListener getInstance() {
        if (instance == null)
            instance = new HealthResponseListener();
        return instance;
    }

    /**
     * 拍照
     */
    @Override
    public void onResponsePhoto() {
        super.onResponsePhoto();
        EventBus.getDefault().post(new DeviceEvent(1));
    }

    /**
     * 手表找手机
     */
    @Override
    public void onResponseFindPhone() {
        super.onResponseFindPhone();
        PhoneFinder.getInstance().handleCommand("1");
    }

    //实时心率数据响应
    @Override
    public void onResponseHeartInfo(HeartInfo heartinfo) {
        // Live readings are posted, not stored. The heart rate goes out as a HeartRateEvent, and
        // the blood pressure as a BloodDataEvent of type 3 whose value is "DBP,SBP", with the
        // current time in all three time fields. A null payload posts nothing.
        super.onResponseHeartInfo(heartinfo);
        if (heartinfo != null) {
            int hr = heartinfo.getHeartInfoHR();
            EventBus.getDefault().post(new HeartRateEvent(hr));
            BloodPressureRecord bloodPressureRecord = new BloodPressureRecord(DataRepository.getInstance().getUserId(),
                    BoundDeviceManager.getInstance().getBoundAddress(),
                    1,
                    heartinfo.getHeartInfoDBP()+","+heartinfo.getHeartInfoSBP(),
                    System.currentTimeMillis(),
                    System.currentTimeMillis(),
                    System.currentTimeMillis()
            );
            EventBus.getDefault().post(new BloodDataEvent(3, bloodPressureRecord));
        }
    }

    //设备信息
    @Override
    public void onResponseDeviceInfo(DeviceInfo deviceInfo) {
        super.onResponseDeviceInfo(deviceInfo);
        // The sync progress advances first, so it does even when no active device record exists.
        DeviceSyncController.getInstance().advanceProgress();
        DeviceRecord record = DataRepository.getInstance().getActiveDevice();
        if (record != null) {
            // The stored version is the model prefix followed by the device's version name.
            record.setVersion(DeviceFeatures.getModelPrefix() + deviceInfo.getDeviceVersionName());
            DataRepository.getInstance().updateDevice(record);
        }
    }

    //睡眠数据
    @Override
    public void onResponseSleepInfo(SleepInfo sleepInfo) {
        super.onResponseSleepInfo(sleepInfo);
        // Advances the sync progress before parsing, so a parse failure below still counts.
        DeviceSyncController.getInstance().advanceProgress();
        String sleepdate;
        int start_time = 0, end_time = 0, perSleepTime;
        int sleepDeepTime, sleepLightTime;
        // The summary's start is the first sleeping entry's time and its end is the last entry's
        // time, both in minutes after midnight. Segments run from each non-awake entry to the next
        // entry's time.
        if (sleepInfo != null) {
            List<SleepData> sleepData = sleepInfo.getSleepData();
            if (sleepData != null && sleepData.size() > 0) {
                String strStart;
                // When the first entry is awake ("0"), sleep starts at the second entry, if one
                // exists.
                if (sleepData.size() > 1 && sleepData.get(0).getSleep_type().equals("0")) {//第一条数据为清醒状态
                    strStart = sleepData.get(1).getStartTime();
                } else {//第一条数据为睡眠状态
                    strStart = sleepData.get(0).getStartTime();
                }
                // The last entry's start time marks the end of sleep.
                String strEnd = sleepData.get(sleepData.size() - 1).getStartTime();
                String[] split_start = strStart.split(":");
                String[] split_end = strEnd.split(":");
                start_time = Integer.parseInt(split_start[0]) * 60 + Integer.parseInt(split_start[1]);
                end_time = Integer.parseInt(split_end[0]) * 60 + Integer.parseInt(split_end[1]);
            }
            sleepDeepTime = sleepInfo.getSleepDeepTime();
            sleepLightTime = sleepInfo.getSleepLightTime();
            sleepdate = sleepInfo.getSleepDate();
            // Awake minutes are the span minus deep and light sleep, adding a day when the span
            // crosses midnight. Start 22:40 (1360) and end 06:30 (390) give 1830 - 1360 = 470
            // minutes; with 140 deep and 250 light, 80 remain. With no entries, start and end stay
            // 0.
            perSleepTime = (start_time > end_time ? (end_time + 60 * 24) : end_time) - start_time - sleepDeepTime - sleepLightTime;
            Calendar calendar = Calendar.getInstance();
            // The sleep date is parsed once to fill year, month (Calendar's zero-based month plus
            // 1) and day.
            long calendar_time = DateUtils.parseDateMillis(sleepdate);
            calendar.setTimeInMillis(calendar_time);
            SleepRecord sleepRecord = new SleepRecord(
                    DataRepository.getInstance().getUserId(),
                    BoundDeviceManager.getInstance().getBoundAddress(),
                    start_time,
                    end_time,
                    sleepDeepTime + sleepLightTime,
                    sleepDeepTime,
                    sleepLightTime,
                    perSleepTime,
                    sleepdate,
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH) + 1,
                    calendar.get(Calendar.DATE)
            );
            // The returned id links the segments saved below to this record.
            long sleepId = DataRepository.getInstance().saveSleep(sleepRecord);
            //数据存储到本地数据库
            if (sleepData != null && sleepData.size() > 2) {
                // The last entry never opens a segment, because no later time exists to end it,
                // and segments are written only when there are at least three entries. Entries
                // 22:10 awake, 22:40 type 2, 01:00 type 3 and 06:30 awake give segments 1360-60
                // (local type 1) and 60-390 (local type 2).
                for (int i = 0; i < sleepData.size() - 1; i++) {
                    if (!sleepData.get(i).getSleep_type().equals("0")) {
                        SleepData mData = sleepData.get(i);
                        String[] split_start = mData.getStartTime().split(":");
                        int start = Integer.parseInt(split_start[0]) * 60 + Integer.parseInt(split_start[1]);
                        String[] split_end = sleepData.get(i + 1).getStartTime().split(":");
                        int end = Integer.parseInt(split_end[0]) * 60 + Integer.parseInt(split_end[1]);
                        SleepSegment sleepSegment = new SleepSegment(sleepId, start, end, mapSleepType(Integer.parseInt(mData.getSleep_type())));
                        DataRepository.getInstance().saveSleepSegment(sleepSegment);
                    }
                }
            }
        }
    }

    //非实时心率
    @Override
    public void onResponseWoHeartInfo(WoHeartInfo woHeartInfo) {
        // Advances the sync progress even when the payload is null.
        super.onResponseWoHeartInfo(woHeartInfo);
        DeviceSyncController.getInstance().advanceProgress();
        if (woHeartInfo != null) {
            //每个下标代表5分钟，值为0表示没有数据
            String heart_date = "";
            List<Integer> heart_data = woHeartInfo.getWoHeartData();
            if (heart_data != null && heart_data.size() > 0) {
                // Slot i is i * 5 minutes after midnight, so slot 100 becomes "08:20:00" after
                // each part is padded by DateUtils.padDigits. Slots holding 0 are skipped.
                for (int i = 0; i < heart_data.size(); i++) {
                    if (heart_data.get(i) != 0) {
                        // The date is reloaded for each reading, so only one time suffix is
                        // appended per key.
                        heart_date = woHeartInfo.getWoHeartDate();
                        String time = DateUtils.padDigits(5 * i / 60) + ":" + DateUtils.padDigits(5 * i % 60) + ":00";
                        heart_date = heart_date + " " + time;
                        // Readings are upserted by date-time: an existing row's id is reused,
                        // otherwise the new row gets a create time.
                        HeartRateRecord queryRecord = DataRepository.getInstance().queryHeartRate(heart_date);
                        HeartRateRecord record = new HeartRateRecord(
                                DataRepository.getInstance().getUserId(),
                                BoundDeviceManager.getInstance().getBoundAddress(),
                                false,
                                heart_date,
                                0,
                                heart_data.get(i),
                                null);
                        Calendar calendar = Calendar.getInstance();
                        long time_millis = calendar.getTimeInMillis();
                        record.setUpdateTime(time_millis);
                        if (queryRecord != null) {
                            record.setHeartRateId(queryRecord.getHeartRateId());
                        } else {
                            record.setCreateTime(time_millis);
                        }
                        DataRepository.getInstance().saveHeartRate(record);
                    }
                }
            }

        }
    }

    @Override
    public void onResponseComplete() {
        super.onResponseComplete();
        // Reports full progress once the SDK signals completion.
        EventBus.getDefault().post(new SyncProgressEvent(100));
    }

    @Override
    public void onResponseCloseCall() {
        super.onResponseCloseCall();
    }


    @Override
    public void onResponseOffBpList(List<OffBpInfo> offBpInfo) {
        super.onResponseOffBpList(offBpInfo);
        // The blood-pressure list is only logged, not stored.
        Log.d("dorlebex027F","onResponseOffBpList: " );
    }

    @Override
    public void onResponseMotionInfo(MotionInfo motionInfo) {
        super.onResponseMotionInfo(motionInfo);
        Log.d("dorlebex027F","onResponseMotionInfo: " );

        DeviceSyncController.getInstance().advanceProgress();
        Calendar calendar = Calendar.getInstance();
        long calendar_time = DateUtils.parseDateMillis(motionInfo.getMotionDate());
        calendar.setTimeInMillis(calendar_time);
        // Distance is multiplied by 1000 for storage, and the last value is that figure / 66 * 60.
        // A distance of 2.5 gives 2500 and (int)(37.87 * 60) = 2272.
        DailyStepRecord sportRecord = new DailyStepRecord(DataRepository.getInstance().getUserId(),
                BoundDeviceManager.getInstance().getBoundAddress(),
                motionInfo.getMotionDate(),
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DATE),
                motionInfo.getMotionStep(),
                motionInfo.getMotionCalorie(),
                (int) (motionInfo.getMotionDistance() * 1000),
                (int) ((motionInfo.getMotionDistance() * 1000 / 66) * 60));
        DataRepository.getInstance().saveDailySteps(sportRecord);

        //运动数据
        DailyStepRecord dailyStepRecord = DataRepository.getInstance().queryDailySteps(motionInfo.getMotionDate());
        // The day record is read back after saving to get its id; if none is found, no hourly rows
        // are written.
        if (dailyStepRecord == null) {
            return;
        }
        List<Integer> sports_list = motionInfo.getMotionData();

        // Index i covers minutes i * 60 to i * 60 + 59 with a 60-minute duration, so index 9 spans
        // 540-599. Null entries are skipped, and calories are stored as 0.
        for (int i = 0; i < sports_list.size(); i++) {
            if (sports_list.get(i) != null) {
                ActivityMinuteRecord sportDataRecord = new ActivityMinuteRecord(Integer.parseInt(dailyStepRecord.getId() + ""),
                        sports_list.get(i),
                        0.0f, 0,
                        i * 60,
                        i * 60 + 59,
                        60);
                DataRepository.getInstance().saveActivityMinute(sportDataRecord);
            }
        }
    }


    //设备睡眠类型转换为本地睡眠类型
    private int mapSleepType(int type){
        // Band types 2 and 3 become local types 1 and 2; every other value, including awake 0,
        // becomes 0.
        switch (type){
            case 2:
                return 1;
            case 3:
                return 2;
            default:
                return 0;
        }
    }
}
