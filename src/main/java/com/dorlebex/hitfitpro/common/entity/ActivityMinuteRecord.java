/*
 * Plain mutable holder for one row of activity figures: steps, calories, distance, a start and end
 * time and an active time, tied to a parent through dailyId. All state sits in private fields
 * reached by get/set pairs, with no checks or derived values, so whatever a caller sets is what a
 * later read returns.
 */
package com.dorlebex.hitfitpro.common.entity;

/** Row of table ht_daily_segment, stored through common.db.DailyStepsSegmentDao. */
public class ActivityMinuteRecord {
    /**
     * Boxed so it can be null; neither constructor sets it, so a new record carries null until a
     * caller assigns one, and unboxing it into a long before then throws NullPointerException.
     */
    private Long id;
    /**
     * Primitive, so an unset link reads 0 rather than null.
     */
    private long dailyId;
    private int stepsCount;
    private float calorieCount;
    private int distanceCount;
    /**
     * startTime and endTime are int while createTime and updateTime are long; the class never
     * compares or orders them, so an endTime earlier than startTime is accepted as is.
     */
    private int startTime;
    private int endTime;
    private int activeTime;
    private long createTime;
    private long updateTime;

    public ActivityMinuteRecord() {
    }

    /**
     * Leaves id, createTime and updateTime unset, so they read null, 0 and 0 until set.
     */
    public ActivityMinuteRecord(long dailyId, int stepsCount, float calorieCount, int distanceCount, int startTime, int endTime, int activeTime) {
        this.dailyId = dailyId;
        this.stepsCount = stepsCount;
        this.calorieCount = calorieCount;
        this.distanceCount = distanceCount;
        this.startTime = startTime;
        this.endTime = endTime;
        this.activeTime = activeTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getDailyId() {
        return dailyId;
    }

    public void setDailyId(long dailyId) {
        this.dailyId = dailyId;
    }

    public int getStepsCount() {
        return stepsCount;
    }

    public void setStepsCount(int stepsCount) {
        this.stepsCount = stepsCount;
    }

    public float getCalorieCount() {
        return calorieCount;
    }

    public void setCalorieCount(float calorieCount) {
        this.calorieCount = calorieCount;
    }

    public int getDistanceCount() {
        return distanceCount;
    }

    public void setDistanceCount(int distanceCount) {
        this.distanceCount = distanceCount;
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

    public int getActiveTime() {
        return activeTime;
    }

    public void setActiveTime(int activeTime) {
        this.activeTime = activeTime;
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
