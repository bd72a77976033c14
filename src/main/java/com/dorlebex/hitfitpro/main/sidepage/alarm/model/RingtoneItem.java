/*
 * Plain holder of a title and a string state; both are null until set, and RingToneAdapter treats
 * only "1" as chosen.
 */
package com.dorlebex.hitfitpro.main.sidepage.alarm.model;

/**
 * One alarm ringtone row: its title and state ("1" chosen, "0" not).
 */
public class RingtoneItem {
    private String ringTitle;
    private String ringState;

    public String getRingTitle() {
        return ringTitle;
    }

    public void setRingTitle(String ringTitle) {
        this.ringTitle = ringTitle;
    }

    public String getRingState() {
        return ringState;
    }

    public void setRingState(String ringState) {
        this.ringState = ringState;
    }
}
