package com.htsmart.wristband2.bean.config;

import java.io.Serializable;

/**
 * Stand-in of the htsmart wristband2 device SDK (not served by any registry): a switch with a daily window (start and end
 * in minutes of the day).
 */
public class TimeRangeConfig implements Serializable {
    private boolean enable;
    private int start, end;

    public boolean isEnable() { return enable; }
    public void setEnable(boolean enable) { this.enable = enable; }
    public int getStart() { return start; }
    public void setStart(int start) { this.start = start; }
    public int getEnd() { return end; }
    public void setEnd(int end) { this.end = end; }
}
