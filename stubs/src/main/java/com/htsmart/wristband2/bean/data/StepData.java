package com.htsmart.wristband2.bean.data;

/**
 * Stand-in of the htsmart wristband2 device SDK (not served by any registry): steps of one 5-minute slot (distance in km).
 */
public class StepData extends AbstractData {
    private final int step;
    private final float distance;
    private final float calories;

    public StepData(long timeStamp, int step, float distance, float calories) {
        super(timeStamp);
        this.step = step;
        this.distance = distance;
        this.calories = calories;
    }

    public int getStep() {
        return step;
    }

    public float getDistance() {
        return distance;
    }

    public float getCalories() {
        return calories;
    }
}
