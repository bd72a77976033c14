package com.dalvanex.blesdk.decode.entity.sport;

/**
 * Stand-in of the SNBLE device SDK (not served by any registry): one workout recorded on the band (distance in metres,
 * calories in small calories, times "yyyy-MM-dd HH:mm:ss").
 */
public class SportModeBean {
    private final int modeType;
    private final String date, begin, end;
    private final int distance, calorie, step, heartRateAvg, heartRateMax, heartRateMin, takeMinutes;

    public SportModeBean(int modeType, String date, String begin, String end, int distance, int calorie, int step,
                         int heartRateAvg, int heartRateMax, int heartRateMin, int takeMinutes) {
        this.modeType = modeType;
        this.date = date;
        this.begin = begin;
        this.end = end;
        this.distance = distance;
        this.calorie = calorie;
        this.step = step;
        this.heartRateAvg = heartRateAvg;
        this.heartRateMax = heartRateMax;
        this.heartRateMin = heartRateMin;
        this.takeMinutes = takeMinutes;
    }

    public int getModeType() {
        return modeType;
    }

    public String getDate() {
        return date;
    }

    public String getBeginDateTime() {
        return begin;
    }

    public String getEndDateTime() {
        return end;
    }

    public int getDistance() {
        return distance;
    }

    public int getCalorie() {
        return calorie;
    }

    public int getStep() {
        return step;
    }

    public int getHeartRateAvg() {
        return heartRateAvg;
    }

    public int getHeartRateMax() {
        return heartRateMax;
    }

    public int getHeartRateMin() {
        return heartRateMin;
    }

    public int getTakeMinutes() {
        return takeMinutes;
    }
}
