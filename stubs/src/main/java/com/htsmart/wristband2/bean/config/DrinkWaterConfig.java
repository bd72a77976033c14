package com.htsmart.wristband2.bean.config;

/**
 * Stand-in of the htsmart wristband2 device SDK (not served by any registry): drink-water reminder (interval in minutes).
 */
public class DrinkWaterConfig extends TimeRangeConfig {
    private int interval;

    public int getInterval() { return interval; }
    public void setInterval(int interval) { this.interval = interval; }
}
