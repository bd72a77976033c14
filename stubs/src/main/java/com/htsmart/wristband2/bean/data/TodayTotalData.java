package com.htsmart.wristband2.bean.data;

/**
 * Stand-in of the htsmart wristband2 device SDK (not served by any registry): today's totals (calories in small calories, distance in m, sleep in minutes).
 */
public class TodayTotalData extends AbstractData {
    private final int step;
    private final int distance;
    private final int calorie;
    private final int deepSleep;
    private final int lightSleep;
    private final int heartRate;
    private final int deltaStep;
    private final int deltaDistance;
    private final int deltaCalorie;

    public TodayTotalData(long timeStamp, int step, int distance, int calorie, int deepSleep, int lightSleep, int heartRate, int deltaStep, int deltaDistance, int deltaCalorie) {
        super(timeStamp);
        this.step = step;
        this.distance = distance;
        this.calorie = calorie;
        this.deepSleep = deepSleep;
        this.lightSleep = lightSleep;
        this.heartRate = heartRate;
        this.deltaStep = deltaStep;
        this.deltaDistance = deltaDistance;
        this.deltaCalorie = deltaCalorie;
    }

    public int getStep() {
        return step;
    }

    public int getDistance() {
        return distance;
    }

    public int getCalorie() {
        return calorie;
    }

    public int getDeepSleep() {
        return deepSleep;
    }

    public int getLightSleep() {
        return lightSleep;
    }

    public int getHeartRate() {
        return heartRate;
    }

    public int getDeltaStep() {
        return deltaStep;
    }

    public int getDeltaDistance() {
        return deltaDistance;
    }

    public int getDeltaCalorie() {
        return deltaCalorie;
    }
}
