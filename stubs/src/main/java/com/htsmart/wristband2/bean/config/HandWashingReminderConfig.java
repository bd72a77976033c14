package com.htsmart.wristband2.bean.config;

/**
 * Stand-in of the htsmart wristband2 device SDK (not served by any registry): hand-washing reminder (interval in minutes).
 */
public class HandWashingReminderConfig extends TimeRangeConfig {
    private int interval;

    public int getInterval() { return interval; }
    public void setInterval(int interval) { this.interval = interval; }
}
