package com.htsmart.wristband2.bean.data;

import java.io.Serializable;

/**
 * Stand-in of the htsmart wristband2 device SDK (not served by any registry): base of the synced records (time in ms).
 */
public abstract class AbstractData implements Serializable {
    private final long timeStamp;

    protected AbstractData(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public long getTimeStamp() {
        return timeStamp;
    }
}
