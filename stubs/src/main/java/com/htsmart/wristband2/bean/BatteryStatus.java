package com.htsmart.wristband2.bean;

/**
 * Stand-in of the htsmart wristband2 device SDK (not served by any registry): the band's battery.
 */
public class BatteryStatus {
    private final int percentage;

    public BatteryStatus(int percentage) {
        this.percentage = percentage;
    }

    public int getPercentage() {
        return percentage;
    }
}
