package com.dalvanex.blesdk.decode.entity.health;

/**
 * Stand-in of the SNBLE device SDK (not served by any registry): a live heart rate.
 */
public class HeartRateValue {
    private final int heartRate;

    public HeartRateValue(int heartRate) {
        this.heartRate = heartRate;
    }

    public int getHeartRate() {
        return heartRate;
    }
}
