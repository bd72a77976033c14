/*
 * Each call to export runs on the caller's thread and overwrites both outputs. First the database
 * is copied, which is skipped when no database file exists; then a fresh zip is built from
 * whichever log files exist. An IOException stops the remaining steps and is only printed, so a
 * missing attachment is the only sign of failure.
 */
package com.dorlebex.hitfitpro.common.util;

import android.app.Activity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Prepares the support e-mail attachments in the cache directory: a copy of the database as
 * dorlebex.db and the log files zipped as log/log.zip.
 */
public class LogExporter {

    private final Activity activity;

    public LogExporter(Activity activity) {
        this.activity = activity;
    }

    public void export() {
        File cacheDir = activity.getCacheDir();
        try {
            File db = activity.getDatabasePath("dorlebex.db");
            if (db.exists()) {
                // copy closes both streams when it finishes, leaving the copied file complete.
                copy(new FileInputStream(db), new FileOutputStream(new File(cacheDir, "dorlebex.db")));
            }
            File zipDir = new File(cacheDir, "log");
            zipDir.mkdirs();
            ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(zipDir, "log.zip")));
            try {
                // copyInto closes each log's input stream but not the zip, so later entries can
                // still be written to the same archive.
                for (String path : new String[]{FileLogger.getLogFilePath(), LogRecorder.getLogFilePath()}) {
                    File log = new File(path);
                    if (log.exists()) {
                        zip.putNextEntry(new ZipEntry(log.getName()));
                        copyInto(new FileInputStream(log), zip);
                        zip.closeEntry();
                    }
                }
            } finally {
                // Closing in finally finishes the archive and frees the file even when reading one
                // of the logs fails.
                zip.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        try {
            copyInto(in, out);
        } finally {
            out.close();
        }
    }

    private static void copyInto(InputStream in, OutputStream out) throws IOException {
        try {
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at the end of the stream, which ends the loop.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
        }
    }
}
