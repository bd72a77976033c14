/*
 * Plain mutable bean with the default no-argument constructor: every field is 0, false or null
 * until set, and the object is stored and restored whole.
 */
package com.dorlebex.hitfitpro.main.sidepage.menstruation.model;

import java.io.Serializable;

/**
 * Saved cycle state (preference MENSTRUAL3): current phase (1 period, 2 ovulation, 3 safe), whether
 * a phase change is still unseen (red dot), cycle and period length in days and the last period's
 * start date ("yyyy-MM-dd").
 */
public class MenstrualStatus implements Serializable {
    private int type;
    private boolean red;
    /**
     * Nothing ties menstrualLength to periodLength; the setters accept any ints.
     */
    private int menstrualLength;
    private int periodLength;
    /**
     * Kept as text, so callers parse the date themselves; no format check is made here.
     */
    private String lastDate;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isRed() {
        return red;
    }

    public void setRed(boolean red) {
        this.red = red;
    }

    public int getMenstrualLength() {
        return menstrualLength;
    }

    public void setMenstrualLength(int menstrualLength) {
        this.menstrualLength = menstrualLength;
    }

    public int getPeriodLength() {
        return periodLength;
    }

    public void setPeriodLength(int periodLength) {
        this.periodLength = periodLength;
    }

    public String getLastDate() {
        return lastDate;
    }

    public void setLastDate(String lastDate) {
        this.lastDate = lastDate;
    }
}
