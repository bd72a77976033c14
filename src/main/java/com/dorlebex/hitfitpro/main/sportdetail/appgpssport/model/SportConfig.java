/*
 * Serializable, so it can travel as an Intent extra, and holds the four values fixed when a GPS
 * sport starts; the constructor sets every field and they are only read afterwards.
 */
package com.dorlebex.hitfitpro.main.sportdetail.appgpssport.model;

import java.io.Serializable;

/**
 * What the GPS sport setting screen hands to StartAppGpsSportActivity (extra "data"): the sport
 * type code, the goal as an index into GoalType.values(), the goal value (km for a distance goal,
 * seconds for a time goal) and whether the run is free (no goal).
 */
public class SportConfig implements Serializable {
    private int sportType;
    /**
     * An index into GoalType.values() rather than GoalType.value(); the setting screen converts
     * one into the other before building this.
     */
    private int goalType;
    private float goalValue;
    private boolean free;

    public SportConfig(int sportType, int goalType, float goalValue, boolean free) {
        this.sportType = sportType;
        this.goalType = goalType;
        this.goalValue = goalValue;
        this.free = free;
    }

    public int getSportType() {
        return sportType;
    }

    public int getGoalType() {
        return goalType;
    }

    public float getGoalValue() {
        return goalValue;
    }

    public boolean isFree() {
        return free;
    }
}
