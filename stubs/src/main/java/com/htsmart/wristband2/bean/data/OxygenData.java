package com.htsmart.wristband2.bean.data;

/**
 * Stand-in of the htsmart wristband2 device SDK (not served by any registry): a stored blood oxygen (percent).
 */
public class OxygenData extends AbstractData {
    private final int oxygen;

    public OxygenData(long timeStamp, int oxygen) {
        super(timeStamp);
        this.oxygen = oxygen;
    }

    public int getOxygen() {
        return oxygen;
    }
}
