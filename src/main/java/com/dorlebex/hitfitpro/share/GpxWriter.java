/*
 * Builds the whole GPX document in memory from the sport's stored points. It writes a file only if
 * at least one point had a real position. Callers get either that file or null, and I/O failures
 * propagate as IOException.
 */
package com.dorlebex.hitfitpro.share;

import com.dorlebex.hitfitpro.common.db.DataRepository;
import com.dorlebex.hitfitpro.common.entity.SportPoint;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Writes one stored sport's route as a GPX track, the file the share managers upload.
 */
class GpxWriter {

    /** Returns the written file, or null when the sport has no located points. */
    static File write(File dir, long sportId) throws IOException {
        List<SportPoint> points = DataRepository.getInstance().listSportSegments(sportId);
        if (points == null || points.isEmpty()) {
            return null;
        }
        // The literal Z is correct only because the formatter's zone is forced to UTC on the next
        // line.
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        StringBuilder gpx = new StringBuilder();
        gpx.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n")
                .append("<gpx version=\"1.1\" creator=\"HitFitPro\" xmlns=\"http://www.topografix.com/GPX/1/1\">\n")
                .append("<trk><trkseg>\n");
        int located = 0;
        for (SportPoint point : points) {
            // A point at exactly 0,0 is treated as having no fix and is left out.
            if (point.getLatitude() == 0 && point.getLongitude() == 0) {
                continue;
            }
            located++;
            // Stored point times are taken as seconds and multiplied by 1000 into the millis the
            // formatter expects.
            gpx.append("<trkpt lat=\"").append(point.getLatitude())
                    .append("\" lon=\"").append(point.getLongitude()).append("\">")
                    .append("<ele>").append(point.getAltitude()).append("</ele>")
                    .append("<time>").append(iso.format(point.getTime() * 1000L)).append("</time>")
                    .append("</trkpt>\n");
        }
        gpx.append("</trkseg></trk>\n</gpx>\n");
        // Checked after building, so a sport whose points are all at 0,0 also returns null and no
        // file is created.
        if (located == 0) {
            return null;
        }
        dir.mkdirs();
        // Named by sport id, so exporting the same sport again overwrites the earlier file.
        File file = new File(dir, "sport_" + sportId + ".gpx");
        FileWriter writer = new FileWriter(file);
        try {
            writer.write(gpx.toString());
        } finally {
            // Closing in finally releases the file even when the write throws.
            writer.close();
        }
        return file;
    }
}
