package com.zjw.zhbraceletsdk.bean;

import java.util.List;

/**
 * Stand-in of the ZhBracelet device SDK (not served by any registry): a day of steps (distance in km, steps per hour in motionData).
 */
public class MotionInfo {
    private final String date;
    private final int step;
    private final float calorie, distance;
    private final List<Integer> data;

    public MotionInfo(String date, int step, float calorie, float distanceKm, List<Integer> stepsPerHour) {
        this.date = date;
        this.step = step;
        this.calorie = calorie;
        this.distance = distanceKm;
        this.data = stepsPerHour;
    }

    public String getMotionDate() {
        return date;
    }

    public int getMotionStep() {
        return step;
    }

    public float getMotionCalorie() {
        return calorie;
    }

    public float getMotionDistance() {
        return distance;
    }

    public List<Integer> getMotionData() {
        return data;
    }
}
