/*
 * Mutable data carrier: the producer fills each field through its setter and subscribers read the
 * values back, with nothing computed here.
 */
package com.dorlebex.hitfitpro.main.sportdetail.appgpssport.model;

/**
 * Snapshot of a running GPS sport posted every second by GpsSportTracker: pace (s/km, or speed for
 * biking), calories, distance (km), steps and elapsed time (s).
 */
public class SportDataEvent {
    private float pace;
    private float calorie;
    private float distance;
    private int steps;
    /**
     * Written through setSportTime but read through getElapsedTime; both use this one field, in
     * seconds.
     */
    private int sportTime;

    public float getPace() {
        return pace;
    }

    public void setPace(float pace) {
        this.pace = pace;
    }

    public float getCalorie() {
        return calorie;
    }

    public void setCalorie(float calorie) {
        this.calorie = calorie;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public int getSteps() {
        return steps;
    }

    public void setSteps(int steps) {
        this.steps = steps;
    }

    public void setSportTime(int sportTime) {
        this.sportTime = sportTime;
    }

    public int getElapsedTime() {
        return sportTime;
    }
}
