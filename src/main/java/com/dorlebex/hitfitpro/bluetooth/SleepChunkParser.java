/*
 * Splits joined sleep text into trimmed time and type entries grouped under their date. A
 * LinkedHashMap keeps the dates in the order they first appear. Values stay strings; nothing is
 * parsed into times or numbers.
 */
package com.dorlebex.hitfitpro.bluetooth;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The sleep packets of a GET,18 reply. DeviceDataHandler collects the packets in {@link #chunks}
 * and parses their joined text: entries separated by ';', each "date,HH:mm,type" where a stage
 * of that type starts. Entries are grouped by date, in the order received.
 */
public class SleepChunkParser {
    /**
     * Static, so one packet set is shared by every user of the class; the constructor never reads
     * it and parses only the text it is given.
     */
    public static String[] chunks;

    private final Map<String, List<SleepChunkEntry>> entries = new LinkedHashMap<>();

    public SleepChunkParser(String content) {
        for (String item : content.split(";")) {
            String[] f = item.trim().split(",");
            // Items with fewer than three fields, such as the empty one after a trailing ';', are
            // skipped; fields after the third are ignored.
            if (f.length >= 3) {
                // A date seen again later goes back into its first list, so "d1;d2;d1" items give
                // two groups, with d1 holding two entries.
                List<SleepChunkEntry> day = entries.get(f[0].trim());
                if (day == null) {
                    day = new ArrayList<>();
                    entries.put(f[0].trim(), day);
                }
                day.add(new SleepChunkEntry(f[1].trim(), f[2].trim()));
            }
        }
    }

    public Map<String, List<SleepChunkEntry>> getEntries() {
        return entries;
    }

    public static class SleepChunkEntry {
        private final String time;
        private final String type;

        SleepChunkEntry(String time, String type) {
            this.time = time;
            this.type = type;
        }

        public String getTime() {
            return time;
        }

        public String getType() {
            return type;
        }
    }
}
