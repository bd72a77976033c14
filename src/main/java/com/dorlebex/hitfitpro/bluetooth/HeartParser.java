/*
 * Pairs the fields after the reply header into trimmed time and bpm strings, kept in arrival
 * order. No value is parsed into a number, and getEntries hands out the live list itself.
 */
package com.dorlebex.hitfitpro.bluetooth;

import java.util.ArrayList;
import java.util.List;

/**
 * Heart-rate readings of a watch reply split on commas: after the two reply fields come pairs of
 * time ("yyyy-MM-dd HH:mm:ss") and bpm.
 */
public class HeartParser {
    private static final int HEADER = 2;

    private final List<HeartEntry> entries = new ArrayList<>();

    public HeartParser(String[] fields) {
        // The loop needs two fields left, so a trailing unpaired field is dropped: seven fields
        // give pairs 2-3 and 4-5 and skip field 6; fewer than four fields give no entries.
        for (int i = HEADER; i + 2 <= fields.length; i += 2) {
            entries.add(new HeartEntry(fields[i].trim(), fields[i + 1].trim()));
        }
    }

    public List<HeartEntry> getEntries() {
        return entries;
    }

    public static class HeartEntry {
        private final String dateTime;
        private final String value;

        HeartEntry(String dateTime, String value) {
            this.dateTime = dateTime;
            this.value = value;
        }

        public String getDateTime() {
            return dateTime;
        }

        public String getValue() {
            return value;
        }

        @Override
        public String toString() {
            return dateTime + " " + value;
        }
    }
}
