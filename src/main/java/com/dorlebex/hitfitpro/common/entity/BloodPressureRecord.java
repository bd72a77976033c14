/*
 * Mutable holder for one reading of a kind given by type, with its value kept as a string and its
 * time as a long timestamp, owned by a user and a device. The first full constructor derives a
 * yyyy-MM-dd date from the timestamp; the second delegates to it and then replaces that date with
 * the one passed in. No setter keeps date and timestamp in step afterwards.
 */
package com.dorlebex.hitfitpro.common.entity;

/** Row of table ht_blood, stored through common.db.BloodDao. */
public class BloodPressureRecord {
    private Long id;
    private String userId;
    private String deviceId;
    private int type;
    private String value;
    private long timestamp;
    private long createTime;
    private long updateTime;
    /**
     * Derived only in the first full constructor; setTimestamp does not refresh it, so the two
     * drift apart if the timestamp is changed later.
     */
    private String date;

    public BloodPressureRecord() {
    }

    /**
     * new Date(timestamp) reads the value as milliseconds since the epoch and the format uses the
     * default time zone, so timestamp 0 gives 1970-01-01 in UTC but 1969-12-31 in any zone west of
     * UTC.
     */
    public BloodPressureRecord(String userId, String deviceId, int type, String value, long timestamp, long createTime, long updateTime) {
        this.userId = userId;
        this.deviceId = deviceId;
        this.type = type;
        this.value = value;
        this.timestamp = timestamp;
        this.createTime = createTime;
        this.updateTime = updateTime;
        // the day of the reading, the key of the daily lists
        this.date = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.getDefault()).format(new java.util.Date(timestamp));
    }

    /**
     * The date passed in wins even when it disagrees with the timestamp or is null, because it is
     * written after the delegated call has set the derived one.
     */
    public BloodPressureRecord(String userId, String deviceId, int type, String value, String date, long timestamp, long createTime, long updateTime) {
        this(userId, deviceId, type, value, timestamp, createTime, updateTime);
        this.date = date;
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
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

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
