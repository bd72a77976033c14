package com.htsmart.wristband2.bean.data;

/**
 * Stand-in of the htsmart wristband2 device SDK (not served by any registry): a stored blood pressure.
 */
public class BloodPressureData extends AbstractData {
    private final int sbp;
    private final int dbp;

    public BloodPressureData(long timeStamp, int sbp, int dbp) {
        super(timeStamp);
        this.sbp = sbp;
        this.dbp = dbp;
    }

    public int getSbp() {
        return sbp;
    }

    public int getDbp() {
        return dbp;
    }
}
