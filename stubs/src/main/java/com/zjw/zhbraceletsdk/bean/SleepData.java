package com.zjw.zhbraceletsdk.bean;

/**
 * Stand-in of the ZhBracelet device SDK (not served by any registry): one sleep state change: its type as the bracelet reports it ("0" awake) from startTime ("HH:mm").
 */
public class SleepData {
    private final String sleepType, startTime;

    public SleepData(String sleepType, String startTime) {
        this.sleepType = sleepType;
        this.startTime = startTime;
    }

    public String getSleep_type() {
        return sleepType;
    }

    public String getStartTime() {
        return startTime;
    }
}
