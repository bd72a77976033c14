package com.zjw.zhbraceletsdk.bean;

import java.util.List;

/**
 * Stand-in of the ZhBracelet device SDK (not served by any registry): one night of sleep (minutes, date "yyyy-MM-dd").
 */
public class SleepInfo {
    private final String date;
    private final int deep, light;
    private final List<SleepData> data;

    public SleepInfo(String date, int deepMinutes, int lightMinutes, List<SleepData> data) {
        this.date = date;
        this.deep = deepMinutes;
        this.light = lightMinutes;
        this.data = data;
    }

    public List<SleepData> getSleepData() {
        return data;
    }

    public int getSleepDeepTime() {
        return deep;
    }

    public int getSleepLightTime() {
        return light;
    }

    public String getSleepDate() {
        return date;
    }
}
