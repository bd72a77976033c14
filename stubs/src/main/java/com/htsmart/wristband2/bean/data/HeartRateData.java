package com.htsmart.wristband2.bean.data;

/**
 * Stand-in of the htsmart wristband2 device SDK (not served by any registry): a stored heart rate.
 */
public class HeartRateData extends AbstractData {
    private final int heartRate;

    public HeartRateData(long timeStamp, int heartRate) {
        super(timeStamp);
        this.heartRate = heartRate;
    }

    public int getHeartRate() {
        return heartRate;
    }
}
