/*
 * Mutable holder for one heart rate entry of a user and a device: a date string, a time held as
 * secondsOfTime, a single heartRate value, an isHeart flag and a series kept in hrArray as one
 * string. It adds create, update and upload times and does no checks or conversion, so each getter
 * hands back what was last set.
 */
package com.dorlebex.hitfitpro.common.entity;

/** Row of table ht_heart_rate, stored through common.db.HeartRateDao. */
public class HeartRateRecord {
    /**
     * Boxed key, null until assigned; the constructor leaves it unset.
     */
    private Long heartRateId;
    private String userId;
    private String deviceId;
    /**
     * Because the field is named isHeart, its accessors are getIsHeart and setIsHeart and the bean
     * property is isHeart, not heart.
     */
    private boolean isHeart;
    private String date;
    private int secondsOfTime;
    private int heartRate;
    /**
     * The series is one String; this class never splits or parses it, so its layout is up to
     * whoever fills it.
     */
    private String hrArray;
    private long createTime;
    private long updateTime;
    private long uploadTime;

    public HeartRateRecord() {
    }

    /**
     * Leaves heartRateId and the three time stamps unset, so they read null, 0, 0 and 0.
     */
    public HeartRateRecord(String userId, String deviceId, boolean isHeart, String date, int secondsOfTime, int heartRate, String hrArray) {
        this.userId = userId;
        this.deviceId = deviceId;
        this.isHeart = isHeart;
        this.date = date;
        this.secondsOfTime = secondsOfTime;
        this.heartRate = heartRate;
        this.hrArray = hrArray;
    }

    public Long getHeartRateId() {
        return heartRateId;
    }

    public void setHeartRateId(Long heartRateId) {
        this.heartRateId = heartRateId;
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

    public boolean getIsHeart() {
        return isHeart;
    }

    public void setIsHeart(boolean isHeart) {
        this.isHeart = isHeart;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getSecondsOfTime() {
        return secondsOfTime;
    }

    public void setSecondsOfTime(int secondsOfTime) {
        this.secondsOfTime = secondsOfTime;
    }

    public int getHeartRate() {
        return heartRate;
    }

    public void setHeartRate(int heartRate) {
        this.heartRate = heartRate;
    }

    public String getHrArray() {
        return hrArray;
    }

    public void setHrArray(String hrArray) {
        this.hrArray = hrArray;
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

    public long getUploadTime() {
        return uploadTime;
    }

    public void setUploadTime(long uploadTime) {
        this.uploadTime = uploadTime;
    }
}
