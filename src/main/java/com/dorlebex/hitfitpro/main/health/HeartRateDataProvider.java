/*
 * Reads heart-rate and blood-pressure records from DataRepository and reshapes them into untyped
 * HashMaps for display, keyed by literal "HEALTH_*" strings and AppConstants keys, holding value
 * lists, HH:mm time labels and max/min figures. It also starts or stops live heart-rate
 * measurement on the bound device. The read methods do not depend on each other: each one queries
 * the repository, parses or filters values, and tracks max and min with 0 as the "not set yet"
 * marker. The per-day methods return null when the query finds nothing, while getLatestHeartRate
 * returns a map with empty values. The measurement methods choose a command path from
 * BoundDeviceManager's device type.
 */
package com.dorlebex.hitfitpro.main.health;

import android.util.Log;

import com.dorlebex.hitfitpro.bluetooth.WatchSyncManager;
import com.dorlebex.hitfitpro.bluetooth.WristbandSyncManager;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.entity.BloodPressureRecord;
import com.dorlebex.hitfitpro.common.entity.HeartRateRecord;
import com.dorlebex.hitfitpro.common.db.DataRepository;
import com.dorlebex.hitfitpro.common.util.AppConstants;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.config.BoundDeviceManager;
import com.dalvanex.blesdk.encapsulation.ble.SNBLEManager;
import com.dalvanex.blesdk.encapsulation.cmd.SNCMD;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

/**
 * 心率数据提供者类，管理心率数据的获取、转换与设备控制。
 * 支持数据库查询、开始/停止测量、数据格式化等功能。
 *
 * 主要功能：
 * - 从数据库中获取心率数据并转换为 UI 层所需的 HashMap 格式；
 * - 启动或停止不同设备的心率测量（如 M1、019、007B 等）。
 *
 */
public class HeartRateDataProvider {
    private List<Integer> heartRateList = new ArrayList<>();

    private long lastUpdateTime = 0;

    /**
     * 获取指定日期的心率数据
     *
     * @param date 查询日期
     * @return 包含心率值列表、时间点、最大最小心率、开始结束时间的 HashMap
     */
    public HashMap getHeartRateByDate(String date) {
        List<HeartRateRecord> records = DataRepository.getInstance().listHeartRatesByDate(date, false);
        // A null or empty result gives null rather than an empty map, so callers must check for
        // null before reading keys.
        if (records == null || records.size() == 0) {
            return null;
        }

        List<Integer> hr = new ArrayList<>();
        List<String> time = new ArrayList<>();
        // These "00:00" defaults survive when every record has a rate of 0, because the start flag
        // then stays false.
        String startTime = "00:00";
        String endTime = "00:00";
        // Becomes true once any non-zero reading is kept, which guards time.get(0) below against
        // an empty list.
        boolean start = false;
        int max = 0, min = 0;

        // 去除心率为 0 的数据并统计 max/min
        for (HeartRateRecord item : records) {
            if (item.getHeartRate() != 0) {
                hr.add(item.getHeartRate());
                // The record date is parsed as "yyyy-MM-dd HH:mm:ss" and re-rendered as HH:mm, so
                // time[i] labels hr[i] index for index.
                time.add(DateUtils.formatTimestamp(DateUtils.parseMillis(item.getDate(), "yyyy-MM-dd HH:mm:ss"), "HH:mm"));

                // Example: readings 72, 0, 65, 90 give hr [72, 65, 90], max 90 and min 65, because
                // the zero is skipped entirely.
                if (max == 0 || item.getHeartRate() > max) {
                    max = item.getHeartRate();
                }
                if (min == 0 || item.getHeartRate() < min) {
                    min = item.getHeartRate();
                }
                start = true;
            }
        }

        if (start) {
            // Start and end come from the first and last kept entries, in the order the repository
            // returned them.
            startTime = time.get(0);
            endTime = time.get(time.size() - 1);
        }

        HashMap map = new HashMap();
        // The keys mix literal strings and AppConstants names, and consumers must read them with
        // the same keys.
        map.put("HEALTH_LIST", hr);
        map.put(AppConstants.HEALTH_LIST_DATE, time);
        map.put(AppConstants.HEALTH_START, startTime);
        map.put(AppConstants.HEALTH_END, endTime);
        map.put("HEALTH_MAX", max);
        map.put("HEALTH_MIN", min);

        return map;
    }

    /**
     * 获取最近一次的心率数据
     *
     * @return 包含心率列表、最大值、最小值、时间范围的 HashMap
     */
    public HashMap getLatestHeartRate() {
        // A null entity still yields a map, with an empty list, max and min of 0, and blank times.
        HeartRateRecord entity = DataRepository.getInstance().getLatestHeartRate();

        List<Integer> hr = new ArrayList<>();
        String startTime = "", endTime = "";
        int max = 0, min = 0;

        if (entity != null) {
            try {
                // 从 JSON 字符串恢复心率数组
                JSONArray json = new JSONArray(entity.getHrArray());
                for (int i = 0; i < json.length(); i++) {
                    hr.add(json.getInt(i));

                    if (max == 0 || json.getInt(i) > max) {
                        max = json.getInt(i);
                    }
                    if (min == 0 || json.getInt(i) < min) {
                        min = json.getInt(i);
                    }
                }
            } catch (Exception e) {
                // On a parse failure, values read so far stay in the list and the times below are
                // still filled in.
                e.printStackTrace();
            }

            // 转换开始与结束时间
            startTime = DateUtils.formatTimestamp(DateUtils.parseMillis(entity.getDate(), "yyyy-MM-dd HH:mm:ss"), "HH:mm");
            endTime = DateUtils.formatTimestamp(entity.getCreateTime(), "HH:mm");
        }

        HashMap map = new HashMap();
        map.put("HEALTH_LIST", hr);
        map.put("HEALTH_MAX", max);
        map.put("HEALTH_MIN", min);
        map.put(AppConstants.HEALTH_START, startTime);
        map.put(AppConstants.HEALTH_END, endTime);

        return map;
    }

    /**
     * 获取心率记录列表，用于列表展示
     *
     * @return 每项为每段心率数据的 HashMap 列表
     */
    public List<HashMap> getHeartRateRecords(int page, int limit) {
        List<HashMap> heartRateRecords = new ArrayList<>();
        // page and limit pass straight to the repository. Each record becomes one map with the
        // same keys as getLatestHeartRate.
        List<HeartRateRecord> entities = DataRepository.getInstance().listHeartRatesPage(page, limit);

        for (int i = 0; i < entities.size(); i++) {
            HeartRateRecord entity = entities.get(i);
            List<Integer> hr = new ArrayList<>();
            int max = 0, min = 0;

            try {
                // 从 JSON 恢复心率数组并统计
                JSONArray json = new JSONArray(entity.getHrArray());
                for (int j = 0; j < json.length(); j++) {
                    hr.add(json.getInt(j));

                    if (max == 0 || json.getInt(j) > max) {
                        max = json.getInt(j);
                    }
                    if (min == 0 || json.getInt(j) < min) {
                        min = json.getInt(j);
                    }
                }
            } catch (Exception e) {
                // A bad JSON entry is still added, with whatever values were parsed before the
                // failure.
                e.printStackTrace();
            }

            // 时间格式化
            String startTime = DateUtils.formatTimestamp(DateUtils.parseMillis(entity.getDate(), "yyyy-MM-dd HH:mm:ss"), "HH:mm");
            String endTime = DateUtils.formatTimestamp(entity.getCreateTime(), "HH:mm");

            HashMap map = new HashMap();
            map.put("HEALTH_LIST", hr);
            map.put("HEALTH_MAX", max);
            map.put("HEALTH_MIN", min);
            map.put(AppConstants.HEALTH_START, startTime);
            map.put(AppConstants.HEALTH_END, endTime);
            heartRateRecords.add(map);
        }

        return heartRateRecords;
    }

    /**
     * 获取指定日期的血压数据（舒张压和收缩压）
     *
     * @param date 日期字符串
     * @return 包含 SBP/DBP 列表、最大最小值及平均值的 HashMap
     */
    public HashMap getBloodPressureByDate(String date) {
        // The day window runs from midnight of date to one millisecond before midnight of the next
        // day, so only that day's records match.
        Long dateTimeDayBegin = DateUtils.parseTimeMillis(date, "yyyy-MM-dd");
        Long dateTimeDayEnd = DateUtils.parseTimeMillis(DateUtils.nextDayOf(date), "yyyy-MM-dd");

        List<BloodPressureRecord> bloodPressure = DataRepository.getInstance().listBloodType1Asc(
                dateTimeDayBegin,
                dateTimeDayEnd-1 );
        if (bloodPressure == null || bloodPressure.size() == 0) {
            return null;
        }

        List<Integer> listH = new ArrayList<>();
        List<Integer> listL = new ArrayList<>();
        int max = 0, min = 0;
        int sumH = 0, sumL = 0;
        int countH = 0, countL = 0;
        for (BloodPressureRecord item : bloodPressure) {
            // Value is a "low,high" pair, for example "80,120" gives high 120 and low 80. A
            // malformed value throws out of this method, since nothing here catches it.
            int highValue = Integer.parseInt( item.getValue().split(",")[1]);
            int lowValue = Integer.parseInt( item.getValue().split(",")[0]);

            // 舒张压收缩压任意一个值为0不保存
            if (highValue == 0 || lowValue == 0) {
                continue;
            }

            sumH += highValue;
            sumL += lowValue;

            countH++;
            listH.add(highValue);

            countL++;
            listL.add(lowValue);

            // max and min span both series: pairs 80/120 and 70/135 give max 135 and min 70.
            if (max == 0 || highValue > max) {
                max = highValue;
            }
            if (lowValue > max) {
                max = lowValue;
            }

            if (min == 0 || lowValue < min) {
                min = lowValue;
            }
            if (highValue < min) {
                min = highValue;
            }
        }

        HashMap map = new HashMap();
        map.put("HEALTH_LIST_SBP", listH);
        map.put("HEALTH_LIST_DBP", listL);
        map.put("HEALTH_MAX", max);
        map.put("HEALTH_MIN", min);
        // The averages use integer division, so lows 80 and 75 average to 77. The two counts
        // always move together, and a zero count yields 0.
        map.put("HEALTH_AVG_DBP", countL == 0 ? 0 : sumL / countL);
        map.put("HEALTH_AVG_SBP", countH == 0 ? 0 : sumH / countH);

        return map;
    }

    /**
     * 获取指定日期的心率数据
     *
     * @param date 日期字符串
     * @return 包含心率列表、最大值、最小值的 HashMap
     */
    public HashMap getHeartRateStatsByDate(String date) {
        // Same one-day window as getBloodPressureByDate.
        Long dateTimeDayBegin = DateUtils.parseTimeMillis(date, "yyyy-MM-dd");
        Long dateTimeDayEnd = DateUtils.parseTimeMillis(DateUtils.nextDayOf(date), "yyyy-MM-dd");

        // Type-2 rows are read as BloodPressureRecord, but here the value is a single integer
        // string.
        List<BloodPressureRecord> heartRate = DataRepository.getInstance().listBloodType2Asc(
                dateTimeDayBegin,
                dateTimeDayEnd-1);
        if (heartRate == null || heartRate.size() == 0) {
            return null;
        }

        List<Integer> list = new ArrayList<>();
        int max = 0, min = 0;
        for (BloodPressureRecord item : heartRate) {
            // A non-numeric value throws out of the method.
            int value = Integer.parseInt(item.getValue());

            // 为0不保存
            if (value == 0) {
                continue;
            }

            if (max == 0 || value > max) {
                max = value;
            }

            if (min == 0 || value < min) {
                min = value;
            }

            list.add(value);
        }

        // Unlike getHeartRateByDate, no time list or start/end entries are produced.
        HashMap map = new HashMap();
        map.put("HEALTH_LIST", list);
        map.put("HEALTH_MAX", max);
        map.put("HEALTH_MIN", min);
        return map;
    }

    public HeartRateDataProvider() {}

    /**
     * Types 020, 026 and 027C, and any type not listed, send nothing. The 027F path is skipped
     * when the bracelet service is null.
     */
    public void stopMeasurement(){
        switch (BoundDeviceManager.getInstance().getDeviceType()){
            case DEVICE_020:
            case DEVICE_026:
            case DEVICE_027C:
                break;
            case DEVICE_019_PRO:
            case DEVICE_019:
            case DEVICE_028:
            case DEVICE_027:
            case DEVICE_027S:
                WatchSyncManager.getInstance().setDeviceFlag(false);
                // 继续执行下面 M1 分支的停止操作
            case DEVICE_M1:
            case DEVICE_026P:
            case DEVICE_026B:
                //m1手环数据命令
                WristbandSyncManager.getInstance().stopRealTimeData();
                break;
            case DEVICE_019LITE:
            case DEVICE_019_MINI:
            case DEVICE_007B:
                // Builds the heart-rate-off command bytes and hands them to SNBLEManager for
                // sending.
                byte[] bytes = SNCMD.getInstance().setHeartRateStatus(false);
                SNBLEManager.getInstance().sendCMD(bytes);
                break;
            case DEVICE_027F:
                if (HitFitApplication.getInstance().getZhBraceletService() != null) {
                    HitFitApplication.getInstance().getZhBraceletService().closeMeasurement();
                }
                break;
        }
    }

    /**
     * Mirrors stopMeasurement case for case with true in place of false, so a device type added to
     * one switch needs the same handling here.
     */
    public void startMeasurement() {
        switch (BoundDeviceManager.getInstance().getDeviceType()){
            case DEVICE_020:
            case DEVICE_026:
            case DEVICE_027C:
                Log.d("acme_heartrate", "startMeasurement 020/026/027c");
                break;
            case DEVICE_019_PRO:
            case DEVICE_019:
            case DEVICE_028:
            case DEVICE_027:
            case DEVICE_027S:
                Log.d("acme_heartrate", "startMeasurement 019pro/019/028/027/027s");
                WatchSyncManager.getInstance().setDeviceFlag(true);
                // 继续执行下面 M1 分支的启动操作
            case DEVICE_M1:
            case DEVICE_026P:
            case DEVICE_026B:
                //m1手环数据命令
                Log.d("acme_heartrate", "startMeasurement M1");
                WristbandSyncManager.getInstance().startRealTimeData();
                break;
            case DEVICE_019LITE:
            case DEVICE_019_MINI:
            case DEVICE_007B:
                Log.d("acme_heartrate", "startMeasurement 019 mini");
                // Same command as in stopMeasurement with the status set to true.
                byte[] bytes = SNCMD.getInstance().setHeartRateStatus(true);
                SNBLEManager.getInstance().sendCMD(bytes);
                break;
            case DEVICE_027F:
                Log.d("acme_heartrate", "startMeasurement 027f");
                if (HitFitApplication.getInstance().getZhBraceletService() != null) {
                    HitFitApplication.getInstance().getZhBraceletService().openMeasurement();
                }
                break;
        }
    }
}
