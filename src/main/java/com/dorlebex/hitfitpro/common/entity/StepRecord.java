/*
 * Plain mutable holder for one goal row: the no-argument constructor is for filling a record
 * through setters, and the ten-argument one is for the values a new goal starts with. Nothing is
 * validated or derived, so every getter returns exactly what was last set.
 */
package com.dorlebex.hitfitpro.common.entity;

/** Row of table ht_goal, stored through common.db.GoalDao. */
public class StepRecord {
    /**
     * goalId is a boxed Long that neither constructor sets, so null means no id has been assigned
     * yet; unboxing it to a long before that throws a NullPointerException.
     */
    private Long goalId;
    private String userId;
    private String goalName;
    private int goalType;
    private int dayStep;
    private int dayStartSleep;
    private int dayEndSleep;
    private int sportType;
    private int goalValue;
    private int goalCount;
    /**
     * uploadTime is an int while createTime and updateTime are longs; neither constructor sets the
     * two long times, so they read 0 until a setter is called.
     */
    private int uploadTime;
    private long createTime;
    private long updateTime;

    public StepRecord() {
    }

    /**
     * Argument order matters because eight of the parameters are ints. Swapping two of them, for
     * example goalValue and goalCount, still compiles but stores each value in the wrong field.
     */
    public StepRecord(String userId, String goalName, int goalType, int dayStep, int dayStartSleep, int dayEndSleep, int sportType, int goalValue, int goalCount, int uploadTime) {
        this.userId = userId;
        this.goalName = goalName;
        this.goalType = goalType;
        this.dayStep = dayStep;
        this.dayStartSleep = dayStartSleep;
        this.dayEndSleep = dayEndSleep;
        this.sportType = sportType;
        this.goalValue = goalValue;
        this.goalCount = goalCount;
        this.uploadTime = uploadTime;
    }

    public Long getGoalId() {
        return goalId;
    }

    public void setGoalId(Long goalId) {
        this.goalId = goalId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getGoalName() {
        return goalName;
    }

    public void setGoalName(String goalName) {
        this.goalName = goalName;
    }

    public int getGoalType() {
        return goalType;
    }

    public void setGoalType(int goalType) {
        this.goalType = goalType;
    }

    public int getDayStep() {
        return dayStep;
    }

    public void setDayStep(int dayStep) {
        this.dayStep = dayStep;
    }

    public int getDayStartSleep() {
        return dayStartSleep;
    }

    public void setDayStartSleep(int dayStartSleep) {
        this.dayStartSleep = dayStartSleep;
    }

    public int getDayEndSleep() {
        return dayEndSleep;
    }

    public void setDayEndSleep(int dayEndSleep) {
        this.dayEndSleep = dayEndSleep;
    }

    public int getSportType() {
        return sportType;
    }

    public void setSportType(int sportType) {
        this.sportType = sportType;
    }

    public int getGoalValue() {
        return goalValue;
    }

    public void setGoalValue(int goalValue) {
        this.goalValue = goalValue;
    }

    public int getGoalCount() {
        return goalCount;
    }

    public void setGoalCount(int goalCount) {
        this.goalCount = goalCount;
    }

    public int getUploadTime() {
        return uploadTime;
    }

    public void setUploadTime(int uploadTime) {
        this.uploadTime = uploadTime;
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
