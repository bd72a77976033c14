/*
 * Mutable holder for one device bound to a user: its identifier, name, model, tags, version,
 * free-form info, an active flag, an auto-connect flag and create, update and upload times. Unlike
 * the other records in this package, its key is the String deviceId supplied by the caller rather
 * than a boxed Long, and the class does no checks of its own.
 */
package com.dorlebex.hitfitpro.common.entity;

/** Row of table ht_device, stored through common.db.DeviceDao. */
public class DeviceRecord {
    /**
     * String key set by the caller; it stays null if never set, since nothing here requires it.
     */
    private String deviceId;
    private String userId;
    private String name;
    private String model;
    /**
     * Kept as one string; nothing here splits or parses the tags.
     */
    private String tags;
    /**
     * Read through getActive, while autoConnect is read through isAutoConnect; Java Beans
     * introspection accepts either form for a boolean property.
     */
    private boolean active;
    private String version;
    /**
     * Stored as one opaque string; no method reads any structure from it.
     */
    private String deviceInfo;
    private long createTime;
    private long updateTime;
    private long uploadTime;
    private boolean autoConnect;

    public DeviceRecord() {
    }

    /**
     * Takes every field but autoConnect, which stays false until setAutoConnect is called.
     */
    public DeviceRecord(String deviceId, String userId, String name, String model, String tags, boolean active, String version, String deviceInfo, long createTime, long updateTime, long uploadTime) {
        this.deviceId = deviceId;
        this.userId = userId;
        this.name = name;
        this.model = model;
        this.tags = tags;
        this.active = active;
        this.version = version;
        this.deviceInfo = deviceInfo;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.uploadTime = uploadTime;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public boolean getActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(String deviceInfo) {
        this.deviceInfo = deviceInfo;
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

    public boolean isAutoConnect() {
        return autoConnect;
    }

    public void setAutoConnect(boolean autoConnect) {
        this.autoConnect = autoConnect;
    }
}
