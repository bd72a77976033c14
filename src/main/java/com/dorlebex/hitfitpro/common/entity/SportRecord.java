/*
 * Mutable summary of one sport session for a user and a device: totals for steps, calories,
 * distance and altitude, average pace, average and maximum heart rate, a sport time, start and end
 * times as long values, and the day given both as a date string and as year, month and day
 * numbers. It implements java.io.Serializable with only primitive, String and Long fields, so a
 * whole summary serializes as it stands. Its totals and averages are stored exactly as given;
 * nothing here reads SportPoint values to sum or average them.
 */
package com.dorlebex.hitfitpro.common.entity;

/** Row of table ht_sport, stored through common.db.SportDao. */
public class SportRecord implements java.io.Serializable {
    /**
     * Null until assigned, since the constructor does not set it.
     */
    private Long id;
    private String userId;
    private String deviceId;
    private int totalSteps;
    private float totalCalorie;
    private float totalDistance;
    /**
     * Float, like distance and calories, while steps stay int.
     */
    private float totalAltitude;
    /**
     * Stored, not computed: the class does not derive it from totalDistance and sportTime, so a
     * caller changing either must reset it too.
     */
    private float avgPace;
    private int avgHeartRate;
    private int maxHeartRate;
    /**
     * sportTime is an int while startTime and endTime are long, and no rule ties sportTime to
     * endTime minus startTime, so the three can disagree.
     */
    private int sportTime;
    private long startTime;
    private long endTime;
    /**
     * Stored apart from date; setting one form of the day leaves the other untouched.
     */
    private int year;
    private int month;
    private int day;
    private String date;
    /**
     * An int code whose values are not listed here; no range is checked.
     */
    private int sportType;
    private long createTime;
    private long updateTime;

    public SportRecord() {
    }

    /**
     * Takes seventeen arguments in a fixed order, several of the same type, so swapping two
     * neighbouring floats such as totalDistance and totalAltitude compiles without error; id,
     * createTime and updateTime stay null, 0 and 0.
     */
    public SportRecord(String userId, String deviceId, int totalSteps, float totalCalorie, float totalDistance, float totalAltitude, float avgPace, int avgHeartRate, int maxHeartRate, int sportTime, long startTime, long endTime, int year, int month, int day, String date, int sportType) {
        this.userId = userId;
        this.deviceId = deviceId;
        this.totalSteps = totalSteps;
        this.totalCalorie = totalCalorie;
        this.totalDistance = totalDistance;
        this.totalAltitude = totalAltitude;
        this.avgPace = avgPace;
        this.avgHeartRate = avgHeartRate;
        this.maxHeartRate = maxHeartRate;
        this.sportTime = sportTime;
        this.startTime = startTime;
        this.endTime = endTime;
        this.year = year;
        this.month = month;
        this.day = day;
        this.date = date;
        this.sportType = sportType;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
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

    public int getTotalSteps() {
        return totalSteps;
    }

    public void setTotalSteps(int totalSteps) {
        this.totalSteps = totalSteps;
    }

    public float getTotalCalorie() {
        return totalCalorie;
    }

    public void setTotalCalorie(float totalCalorie) {
        this.totalCalorie = totalCalorie;
    }

    public float getTotalDistance() {
        return totalDistance;
    }

    public void setTotalDistance(float totalDistance) {
        this.totalDistance = totalDistance;
    }

    public float getTotalAltitude() {
        return totalAltitude;
    }

    public void setTotalAltitude(float totalAltitude) {
        this.totalAltitude = totalAltitude;
    }

    public float getAvgPace() {
        return avgPace;
    }

    public void setAvgPace(float avgPace) {
        this.avgPace = avgPace;
    }

    public int getAvgHeartRate() {
        return avgHeartRate;
    }

    public void setAvgHeartRate(int avgHeartRate) {
        this.avgHeartRate = avgHeartRate;
    }

    public int getMaxHeartRate() {
        return maxHeartRate;
    }

    public void setMaxHeartRate(int maxHeartRate) {
        this.maxHeartRate = maxHeartRate;
    }

    public int getSportTime() {
        return sportTime;
    }

    public void setSportTime(int sportTime) {
        this.sportTime = sportTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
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

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getSportType() {
        return sportType;
    }

    public void setSportType(int sportType) {
        this.sportType = sportType;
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
