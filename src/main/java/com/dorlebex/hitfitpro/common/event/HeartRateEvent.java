/*
 * Wraps a single beats-per-minute value, fixed at construction and read through getBpm.
 */
package com.dorlebex.hitfitpro.common.event;

/**
 * One live heart-rate sample from the watch.
 */
public class HeartRateEvent {

    private int bpm;

    public HeartRateEvent(int bpm) {
        this.bpm = bpm;
    }

    public int getBpm() {
        return bpm;
    }
}
