package com.htsmart.wristband2.bean;

/**
 * Stand-in of the htsmart wristband2 device SDK (not served by any registry): which dial UI the band runs.
 */
public class DialUiInfo {
    private final int uiNum, uiSerial;

    public DialUiInfo(int uiNum, int uiSerial) {
        this.uiNum = uiNum;
        this.uiSerial = uiSerial;
    }

    public int getUiNum() {
        return uiNum;
    }

    public int getUiSerial() {
        return uiSerial;
    }
}
