/*
 * One period's totals, set once through the constructor and read through getters; only the date
 * can be changed afterwards.
 */
package com.dorlebex.hitfitpro.main.history.model;

/**
 * Totals of one day, week or month on the history screen: date ("yyyy-MM-dd", the last day of the
 * span), calories, steps, distance (km) and active time (minutes).
 */
public class DailyData {
    private String date;
    private double cal;
    private double step;
    private double distance;
    private double time;

    /**
     * Steps arrive as a double like the other totals, and nothing here rounds them.
     */
    public DailyData(String date, double cal, double step, double distance, double time) {
        this.date = date;
        this.cal = cal;
        this.step = step;
        this.distance = distance;
        this.time = time;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public double getCal() {
        return cal;
    }

    public double getStep() {
        return step;
    }

    public double getDistance() {
        return distance;
    }

    public double getTime() {
        return time;
    }
}
