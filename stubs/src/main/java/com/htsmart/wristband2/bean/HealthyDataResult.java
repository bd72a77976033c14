package com.htsmart.wristband2.bean;

/**
 * Stand-in of the htsmart wristband2 device SDK (not served by any registry): one real-time health reading.
 */
public class HealthyDataResult {
    private final int heartRate;

    public HealthyDataResult(int heartRate) {
        this.heartRate = heartRate;
    }

    public int getHeartRate() {
        return heartRate;
    }
}
