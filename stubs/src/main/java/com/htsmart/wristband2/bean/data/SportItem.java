package com.htsmart.wristband2.bean.data;

/**
 * Stand-in of the htsmart wristband2 device SDK (not served by any registry): one stretch of a workout (distance in km, duration in s since the start).
 */
public class SportItem extends AbstractData {
    private final float distance;
    private final float calories;
    private final int duration;
    private final int heartRate;
    private final int steps;

    public SportItem(long timeStamp, float distance, float calories, int duration, int heartRate, int steps) {
        super(timeStamp);
        this.distance = distance;
        this.calories = calories;
        this.duration = duration;
        this.heartRate = heartRate;
        this.steps = steps;
    }

    public float getDistance() {
        return distance;
    }

    public float getCalories() {
        return calories;
    }

    public int getDuration() {
        return duration;
    }

    public int getHeartRate() {
        return heartRate;
    }

    public int getSteps() {
        return steps;
    }
}
