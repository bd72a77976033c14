/*
 * Carries the watch's heart-rate reply fields to subscribers; the array is stored as given,
 * without a copy.
 */
package com.dorlebex.hitfitpro.main.heartrate;

/**
 * Posted when the watch answers the heart-rate request (GET 14); carries the reply fields.
 */
public class HeartRateDataEvent {
    private final String[] data;

    public HeartRateDataEvent(String[] data) {
        this.data = data;
    }

    public String[] getData() {
        return data;
    }
}
