/*
 * Mutable holder for one stretch within a sleep: start and end times, a type code and the sleepId
 * it belongs under, with create and update times. It checks nothing and derives nothing.
 */
package com.dorlebex.hitfitpro.common.entity;

/** Row of table ht_sleep_segment, stored through common.db.SleepSegmentDao. */
public class SleepSegment {
    private Long id;
    /**
     * Boxed, so a segment can hold a null parent; the constructor takes a Long and passes null
     * through unchanged.
     */
    private Long sleepId;
    private int startTime;
    private int endTime;
    /**
     * An int code whose meaning is not defined here; no range is checked.
     */
    private int type;
    private long createTime;
    private long updateTime;

    public SleepSegment() {
    }

    /**
     * Leaves id, createTime and updateTime unset.
     */
    public SleepSegment(Long sleepId, int startTime, int endTime, int type) {
        this.sleepId = sleepId;
        this.startTime = startTime;
        this.endTime = endTime;
        this.type = type;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getSleepId() {
        return sleepId;
    }

    public void setSleepId(Long sleepId) {
        this.sleepId = sleepId;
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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
