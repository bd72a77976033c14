package com.dorlebex.hitfitpro.common.event;

/**
 * 时间戳
 */
public class TimeStamp {
    private long time;

    /**
     * Stored as given; no unit or range check is made here.
     */
    public TimeStamp(long time) {
        this.time = time;
    }

    public long getTime() {
        return time;
    }
}
