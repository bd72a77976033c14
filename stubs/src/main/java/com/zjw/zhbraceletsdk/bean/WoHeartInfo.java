package com.zjw.zhbraceletsdk.bean;

import java.util.List;

/**
 * Stand-in of the ZhBracelet device SDK (not served by any registry): a day of stored heart rates, one value per 5 minutes (0 = none).
 */
public class WoHeartInfo {
    private final String date;
    private final List<Integer> data;

    public WoHeartInfo(String date, List<Integer> data) {
        this.date = date;
        this.data = data;
    }

    public List<Integer> getWoHeartData() {
        return data;
    }

    public String getWoHeartDate() {
        return date;
    }
}
