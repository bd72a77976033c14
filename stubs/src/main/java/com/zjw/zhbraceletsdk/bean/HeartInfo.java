package com.zjw.zhbraceletsdk.bean;

/**
 * Stand-in of the ZhBracelet device SDK (not served by any registry): live heart rate and blood pressure.
 */
public class HeartInfo {
    private final int hr, dbp, sbp;

    public HeartInfo(int hr, int dbp, int sbp) {
        this.hr = hr;
        this.dbp = dbp;
        this.sbp = sbp;
    }

    public int getHeartInfoHR() {
        return hr;
    }

    public int getHeartInfoDBP() {
        return dbp;
    }

    public int getHeartInfoSBP() {
        return sbp;
    }
}
