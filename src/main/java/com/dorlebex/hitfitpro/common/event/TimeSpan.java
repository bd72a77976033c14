package com.dorlebex.hitfitpro.common.event;

/**
 * 时间段
 */
public class TimeSpan {
    private long millis;
    public long getMillis() {
        return millis;
    }
    /**
     * Length in milliseconds, stored as given; negative values are not rejected.
     */
    public TimeSpan(long millis){
        this.millis = millis;
    }
}
