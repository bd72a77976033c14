package com.htsmart.wristband2.bean.data;

import java.io.Serializable;

/**
 * Stand-in of the htsmart wristband2 device SDK (not served by any registry): one stretch of sleep in one state
 * (1 deep, 2 light, 3 awake), times in ms.
 */
public class SleepItemData implements Serializable {
    private final long startTime, endTime;
    private final int status;

    public SleepItemData(long startTime, long endTime, int status) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.status = status;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getStatus() {
        return status;
    }
}
