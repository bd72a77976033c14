package com.htsmart.wristband2.bean.data;

import java.util.List;

/**
 * Stand-in of the htsmart wristband2 device SDK (not served by any registry): one workout (distance in km, duration in s).
 */
public class SportData extends AbstractData {
    private final int sportType;
    private final int steps;
    private final float calories;
    private final float distance;
    private final int duration;
    private final List<SportItem> items;

    public SportData(long timeStamp, int sportType, int steps, float calories, float distance, int duration, List<SportItem> items) {
        super(timeStamp);
        this.sportType = sportType;
        this.steps = steps;
        this.calories = calories;
        this.distance = distance;
        this.duration = duration;
        this.items = items;
    }

    public int getSportType() {
        return sportType;
    }

    public int getSteps() {
        return steps;
    }

    public float getCalories() {
        return calories;
    }

    public float getDistance() {
        return distance;
    }

    public int getDuration() {
        return duration;
    }

    public List<SportItem> getItems() {
        return items;
    }
}
