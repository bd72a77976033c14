/*
 * Walks the fields after the reply header in threes, turning each group into a trimmed date, deep
 * and light duration entry kept in arrival order. Nothing is parsed into numbers, so a malformed
 * value passes through as text.
 */
package com.dorlebex.hitfitpro.bluetooth;

import java.util.ArrayList;
import java.util.List;

/**
 * Nightly sleep of a watch reply split on commas: after the two reply fields come groups of date
 * (yyyy-MM-dd), deep sleep and light sleep, both as "HH:mm" durations.
 */
public class SleepParser {
    private static final int HEADER = 2;
    private static final int GROUP = 3;

    /**
     * Returned directly by getEntries, so callers see, and can change, the same list.
     */
    private final List<SleepEntry> entries = new ArrayList<>();

    public SleepParser(String[] fields) {
        // Only full groups are read: nine fields give groups 2-4 and 5-7 and drop field 8; fewer
        // than five fields give no entries.
        for (int i = HEADER; i + GROUP <= fields.length; i += GROUP) {
            entries.add(new SleepEntry(fields[i].trim(), fields[i + 1].trim(), fields[i + 2].trim()));
        }
    }

    public List<SleepEntry> getEntries() {
        return entries;
    }

    public static class SleepEntry {
        private final String date;
        private final String startTime;
        private final String endTime;

        SleepEntry(String date, String startTime, String endTime) {
            this.date = date;
            this.startTime = startTime;
            this.endTime = endTime;
        }

        public String getDate() {
            return date;
        }

        /** Deep sleep, "HH:mm". */
        public String getStartTime() {
            return startTime;
        }

        /** Light sleep, "HH:mm". */
        public String getEndTime() {
            return endTime;
        }

        @Override
        public String toString() {
            return date + " deep=" + startTime + " light=" + endTime;
        }
    }
}
