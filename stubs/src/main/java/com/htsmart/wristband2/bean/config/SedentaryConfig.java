package com.htsmart.wristband2.bean.config;

/**
 * Stand-in of the htsmart wristband2 device SDK (not served by any registry): sedentary reminder.
 */
public class SedentaryConfig extends TimeRangeConfig {
    private boolean notDisturbEnable;

    public boolean isNotDisturbEnable() { return notDisturbEnable; }
    public void setNotDisturbEnable(boolean notDisturbEnable) { this.notDisturbEnable = notDisturbEnable; }
}
