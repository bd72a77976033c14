/*
 * Mutable holder for one sample taken during a sport session: its time, steps, calorie, distance,
 * pace, heart rate and a latitude, longitude and altitude position, tied to a session by sportId.
 * It implements java.io.Serializable and all fields are primitive or Long, so an instance
 * serializes as it stands. Nothing is derived or validated; pace, for instance, is stored as given
 * rather than computed from distance and time.
 */
package com.dorlebex.hitfitpro.common.entity;

/** Row of table ht_sport_segment, stored through common.db.SportSegmentDao. */
public class SportPoint implements java.io.Serializable {
    /**
     * Null until assigned; the constructor leaves it and both stamp fields unset.
     */
    private Long id;
    private long sportId;
    /**
     * A long here, while the sample position fields are float; nothing checks it against other
     * samples, so out-of-order times are kept.
     */
    private long time;
    private int steps;
    private float calorie;
    private float distance;
    private float pace;
    private int heartRate;
    /**
     * Latitude and longitude are float, which keeps about seven significant digits: near 123
     * degrees adjacent float values are 2^-17, about 0.0000076, apart, so finer detail is lost on
     * storing.
     */
    private float latitude;
    private float longitude;
    private float altitude;
    private long createTime;
    private long updateTime;

    public SportPoint() {
    }

    /**
     * Sets every field but id, createTime and updateTime.
     */
    public SportPoint(long sportId, long time, int steps, float calorie, float distance, float pace, int heartRate, float latitude, float longitude, float altitude) {
        this.sportId = sportId;
        this.time = time;
        this.steps = steps;
        this.calorie = calorie;
        this.distance = distance;
        this.pace = pace;
        this.heartRate = heartRate;
        this.latitude = latitude;
        this.longitude = longitude;
        this.altitude = altitude;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getSportId() {
        return sportId;
    }

    public void setSportId(long sportId) {
        this.sportId = sportId;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getSteps() {
        return steps;
    }

    public void setSteps(int steps) {
        this.steps = steps;
    }

    public float getCalorie() {
        return calorie;
    }

    public void setCalorie(float calorie) {
        this.calorie = calorie;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public float getPace() {
        return pace;
    }

    public void setPace(float pace) {
        this.pace = pace;
    }

    public int getHeartRate() {
        return heartRate;
    }

    public void setHeartRate(int heartRate) {
        this.heartRate = heartRate;
    }

    public float getLatitude() {
        return latitude;
    }

    public void setLatitude(float latitude) {
        this.latitude = latitude;
    }

    public float getLongitude() {
        return longitude;
    }

    public void setLongitude(float longitude) {
        this.longitude = longitude;
    }

    public float getAltitude() {
        return altitude;
    }

    public void setAltitude(float altitude) {
        this.altitude = altitude;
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
