/*
 * The constructor walks the fields in steps of four from index 2, making one record per full
 * group. Values are trimmed and kept as strings, not parsed.
 */
package com.dorlebex.hitfitpro.bluetooth;

import java.util.ArrayList;
import java.util.List;

/**
 * Daily totals of a watch reply split on commas: after the two reply fields ("GET", id) come
 * groups of date (yyyy-MM-dd), steps, distance and calories (the last two in tenths).
 */
public class ActivityParser {
    private static final int HEADER = 2;
    private static final int GROUP = 4;

    /**
     * Filled once in the constructor.
     */
    private final List<ActivityRecord> entries = new ArrayList<>();

    public ActivityParser(String[] fields) {
        // Ten fields give groups at 2 and 6, so two records. With nine, the group at 6 fails i + 4
        // <= 9 and is dropped, and fewer than six fields give no records.
        for (int i = HEADER; i + GROUP <= fields.length; i += GROUP) {
            entries.add(new ActivityRecord(fields[i].trim(), fields[i + 1].trim(), fields[i + 2].trim(), fields[i + 3].trim()));
        }
    }

    /**
     * The live list, not a copy.
     */
    public List<ActivityRecord> getEntries() {
        return entries;
    }

    public static class ActivityRecord {
        private final String date;
        private final String steps;
        private final String distance;
        private final String calories;

        ActivityRecord(String date, String steps, String distance, String calories) {
            this.date = date;
            this.steps = steps;
            this.distance = distance;
            this.calories = calories;
        }

        public String getDate() {
            return date;
        }

        public String getSteps() {
            return steps;
        }

        public String getDistance() {
            return distance;
        }

        public String getCalories() {
            return calories;
        }

        @Override
        public String toString() {
            return date + " steps=" + steps + " distance=" + distance + " calories=" + calories;
        }
    }
}
