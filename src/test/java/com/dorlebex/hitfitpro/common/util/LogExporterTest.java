/*
 * Checks the support export end to end. An entry is logged through FileLogger, and the main looper
 * is advanced until the log file is written. LogExporter, run on the About screen, must then leave
 * a copy of the database and a zip of the BLE log in the app's cache.
 */
package com.dorlebex.hitfitpro.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dorlebex.hitfitpro.TestBackend;
import com.dorlebex.hitfitpro.main.sidepage.AboutUsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileInputStream;
import java.time.Duration;
import java.util.zip.ZipInputStream;

@RunWith(RobolectricTestRunner.class)
public class LogExporterTest {

    /** The support export copies the database and zips the BLE log into the cache for the mail. */
    @Test
    public void exportHoldsDatabaseAndBleLog() throws Exception {
        // The timestamp makes the line unique, so finding it in the zip proves it came from this
        // run.
        String line = "sync done " + System.nanoTime();
        FileLogger.getInstance().logInfo("ble", line);
        File bleLog = new File(FileLogger.getLogFilePath());
        TestBackend.await(() -> { // FileLogger writes its buffer out 30 s after an entry
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
            return bleLog.exists() && bleLog.length() > 0;
        });

        AboutUsActivity act = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        new LogExporter(act).export(); // what the About screen's long press runs before mailing
        // The database copy and the zip are both placed in the activity's cache directory.
        assertTrue(new File(act.getCacheDir(), "dorlebex.db").length() > 0);
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(new File(act.getCacheDir(), "log/log.zip")))) {
            assertEquals("log_ble.txt", zip.getNextEntry().getName());
            assertTrue(new String(readAll(zip), "UTF-8").contains(line));
        }
    }

    /**
     * Reads the current zip entry to its end. read returns -1 once the entry is used up, which
     * ends the loop.
     */
    private static byte[] readAll(ZipInputStream in) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }
}
