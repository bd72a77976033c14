/*
 * Mutable holder for one sleep summary of a user and a device: start and end times, a total time
 * split into deep, light and awake parts, and the day given both as a date string and as year,
 * month and day numbers. Its sleepId has the same name and boxed type as the sleepId field of
 * SleepSegment. The class computes nothing: no total is derived from the parts, no part is checked
 * against the total, and the two forms of the day are never compared.
 */
package com.dorlebex.hitfitpro.common.entity;

/** Row of table ht_sleep, stored through common.db.SleepDao. */
public class SleepRecord {
    /**
     * Null until assigned, as the constructor never sets it.
     */
    private Long sleepId;
    private String userId;
    private String deviceId;
    /**
     * Plain int values with no ordering rule, so an end before the start is stored as given.
     */
    private int startTime;
    private int endTime;
    /**
     * Stored as given: if deep 120, light 240 and awake 30 are passed with total 400, the record
     * keeps 400, not their sum of 390.
     */
    private int totalTime;
    private int deepSleepTime;
    private int lightSleepTime;
    private int awakeSleepTime;
    /**
     * Both forms of the day are stored independently, so setDate does not update year, month or
     * day.
     */
    private String date;
    private int year;
    private int month;
    private int day;
    private long createTime;
    private long updateTime;

    public SleepRecord() {
    }

    /**
     * Sets all but sleepId, createTime and updateTime, which stay null, 0 and 0.
     */
    public SleepRecord(String userId, String deviceId, int startTime, int endTime, int totalTime, int deepSleepTime, int lightSleepTime, int awakeSleepTime, String date, int year, int month, int day) {
        this.userId = userId;
        this.deviceId = deviceId;
        this.startTime = startTime;
        this.endTime = endTime;
        this.totalTime = totalTime;
        this.deepSleepTime = deepSleepTime;
        this.lightSleepTime = lightSleepTime;
        this.awakeSleepTime = awakeSleepTime;
        this.date = date;
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public Long getSleepId() {
        return sleepId;
    }

    public void setSleepId(Long sleepId) {
        this.sleepId = sleepId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    public int getDeepSleepTime() {
        return deepSleepTime;
    }

    public void setDeepSleepTime(int deepSleepTime) {
        this.deepSleepTime = deepSleepTime;
    }

    public int getLightSleepTime() {
        return lightSleepTime;
    }

    public void setLightSleepTime(int lightSleepTime) {
        this.lightSleepTime = lightSleepTime;
    }

    public int getAwakeSleepTime() {
        return awakeSleepTime;
    }

    public void setAwakeSleepTime(int awakeSleepTime) {
        this.awakeSleepTime = awakeSleepTime;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
