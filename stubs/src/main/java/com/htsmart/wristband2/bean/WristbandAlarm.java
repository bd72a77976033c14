package com.htsmart.wristband2.bean;

import java.io.Serializable;

/**
 * Stand-in of the htsmart wristband2 device SDK (not served by any registry): one alarm (repeat: a bit per weekday).
 */
public class WristbandAlarm implements Serializable {
    private int alarmId, hour, minute, year, month, day;
    private String label;
    private boolean enable;
    private byte repeat;

    public int getAlarmId() { return alarmId; }
    public void setAlarmId(int alarmId) { this.alarmId = alarmId; }
    public String getLabel() { return label; }
    public void setLabel(String label) { this.label = label; }
    public int getHour() { return hour; }
    public void setHour(int hour) { this.hour = hour; }
    public int getMinute() { return minute; }
    public void setMinute(int minute) { this.minute = minute; }
    public int getYear() { return year; }
    public void setYear(int year) { this.year = year; }
    public int getMonth() { return month; }
    public void setMonth(int month) { this.month = month; }
    public int getDay() { return day; }
    public void setDay(int day) { this.day = day; }
    public boolean isEnable() { return enable; }
    public void setEnable(boolean enable) { this.enable = enable; }
    public byte getRepeat() { return repeat; }
    public void setRepeat(byte repeat) { this.repeat = repeat; }
}
