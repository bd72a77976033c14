/*
 * Splits joined motion text into six-field entries kept in arrival order in a list that getEntries
 * returns directly. The packet array is collected by the caller; the constructor only reads the
 * text passed to it.
 */
package com.dorlebex.hitfitpro.bluetooth;

import java.util.ArrayList;
import java.util.List;

/**
 * The motion packets of a GET,11 reply. DeviceDataHandler collects the packets in {@link #packets}
 * and parses their joined text: entries separated by ';', each "date,calories,steps,type,HH:mm,
 * seconds" (calories and steps in tenths).
 */
public class SleepPacketBuffer {
    /**
     * Static, so one packet set is shared across all instances and must be reset by whoever
     * collects a new reply.
     */
    public static String[] packets;

    private final List<SleepPacketEntry> entries = new ArrayList<>();

    public SleepPacketBuffer(String content) {
        for (String item : content.split(";")) {
            String[] f = item.trim().split(",");
            // Only items with all six fields are kept; shorter ones, including the empty item
            // after a trailing ';', are skipped, and extra fields are ignored.
            if (f.length >= 6) {
                // Values stay trimmed strings: the tenths are not scaled and no number is parsed
                // here, so a malformed field passes through as text.
                entries.add(new SleepPacketEntry(f[0].trim(), f[1].trim(), f[2].trim(), f[3].trim(), f[4].trim(), f[5].trim()));
            }
        }
    }

    public List<SleepPacketEntry> getEntries() {
        return entries;
    }

    public static class SleepPacketEntry {
        private final String date;
        private final String calories;
        private final String steps;
        private final String type;
        private final String startTime;
        private final String durationSeconds;

        SleepPacketEntry(String date, String calories, String steps, String type, String startTime, String durationSeconds) {
            this.date = date;
            this.calories = calories;
            this.steps = steps;
            this.type = type;
            this.startTime = startTime;
            this.durationSeconds = durationSeconds;
        }

        public String getDate() {
            return date;
        }

        public String getCalories() {
            return calories;
        }

        public String getSteps() {
            return steps;
        }

        public String getType() {
            return type;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getDurationSeconds() {
            return durationSeconds;
        }
    }
}
