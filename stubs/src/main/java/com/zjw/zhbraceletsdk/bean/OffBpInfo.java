package com.zjw.zhbraceletsdk.bean;

/**
 * Stand-in of the ZhBracelet device SDK (not served by any registry): one stored blood pressure reading.
 */
public class OffBpInfo {
    private final String time;
    private final int sbp, dbp;

    public OffBpInfo(String time, int sbp, int dbp) {
        this.time = time;
        this.sbp = sbp;
        this.dbp = dbp;
    }

    public String getTime() {
        return time;
    }

    public int getSbp() {
        return sbp;
    }

    public int getDbp() {
        return dbp;
    }
}
