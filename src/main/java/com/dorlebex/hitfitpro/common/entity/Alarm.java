/*
 * Mutable holder for one alarm belonging to a user and a device: title, reminder time, type,
 * on/off status, repeat text, message and ring title, plus create, update and upload times. It
 * implements java.io.Serializable and every field is a primitive, String or Long, so a whole
 * instance can go through Java serialization as it stands. No method checks or derives anything,
 * and each getter returns exactly what was last set.
 */
package com.dorlebex.hitfitpro.common.entity;

/** Row of table ht_alarm, stored through common.db.AlarmDao. */
public class Alarm implements java.io.Serializable {
    /**
     * Boxed key, null until assigned; the full constructor leaves it unset, so a new alarm has no
     * id until one is set.
     */
    private Long alarmId;
    private String userId;
    private String deviceId;
    private String title;
    /**
     * Boxed, unlike the other times, so it may be null; nothing here unboxes it, but a caller
     * reading it into a long must handle null or get a NullPointerException.
     */
    private Long reminderTime;
    private int alarmType;
    /**
     * Read through getStatus rather than isStatus; Java Beans introspection accepts either form
     * for a boolean property.
     */
    private boolean status;
    /**
     * Repeat rule kept as free text; nothing here parses or checks it, so its format is whatever
     * the writer chose.
     */
    private String repeat;
    private String message;
    private String ringTitle;
    private long createTime;
    private long updateTime;
    private long uploadTime;

    public Alarm() {
    }

    /**
     * Sets every field except alarmId, including all three time stamps, which are taken as given
     * rather than read from a clock.
     */
    public Alarm(String userId, String deviceId, String title, Long reminderTime, int alarmType, boolean status, String repeat, String message, String ringTitle, long createTime, long updateTime, long uploadTime) {
        this.userId = userId;
        this.deviceId = deviceId;
        this.title = title;
        this.reminderTime = reminderTime;
        this.alarmType = alarmType;
        this.status = status;
        this.repeat = repeat;
        this.message = message;
        this.ringTitle = ringTitle;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.uploadTime = uploadTime;
    }

    public Long getAlarmId() {
        return alarmId;
    }

    public void setAlarmId(Long alarmId) {
        this.alarmId = alarmId;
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Long getReminderTime() {
        return reminderTime;
    }

    public void setReminderTime(Long reminderTime) {
        this.reminderTime = reminderTime;
    }

    public int getAlarmType() {
        return alarmType;
    }

    public void setAlarmType(int alarmType) {
        this.alarmType = alarmType;
    }

    public boolean getStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getRepeat() {
        return repeat;
    }

    public void setRepeat(String repeat) {
        this.repeat = repeat;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getRingTitle() {
        return ringTitle;
    }

    public void setRingTitle(String ringTitle) {
        this.ringTitle = ringTitle;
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
