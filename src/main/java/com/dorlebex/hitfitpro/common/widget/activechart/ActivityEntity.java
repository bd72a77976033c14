/*
 * Holds one day's activity: weekday and date text, a count that toString prints under the key
 * "number", and a list of hour spans.
 */
package com.dorlebex.hitfitpro.common.widget.activechart;

import java.util.ArrayList;

public class ActivityEntity {
    String weekdays;
    String date;
    int count;
    ArrayList<DayDetail> dayDetails;

    /**
     * An hour span; ChartActive reads both ends to decide which hour cells to light.
     */
    public static class DayDetail{
        int startHour;
        int endHour;

        public int getStartHour() {
            return startHour;
        }

        public int getEndHour() {
            return endHour;
        }
    }

    @Override
    public String toString() {
        return "ActivityEntity{" +
                "weekdays='" + weekdays + '\'' +
                ", date='" + date + '\'' +
                ", number=" + count +
                ", dayDetailDatalist=" + dayDetails +
                '}';
    }
}
