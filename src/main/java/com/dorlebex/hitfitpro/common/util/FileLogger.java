/*
 * Keeps a log in a StringBuffer held near 2 MB and from time to time rewrites the whole buffer to
 * log_ble.txt in a HitFit_Pro_Log folder on external storage. On first creation it loads any
 * existing file into the buffer on a single background thread. logInfo queues each entry on that
 * same thread, so the file has been read, or failed to read, before any entry is added. Each entry
 * marks the buffer dirty and posts a 30-second check on the main looper. When the check fires
 * while the buffer is dirty, it posts itself again and queues a full write.
 */
package com.dorlebex.hitfitpro.common.util;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 文件日志输出
 */


public class FileLogger {
    private static FileLogger instance;
    /**
     * Static, so it outlives any one instance. initialize creates and loads it only while it is
     * still null.
     */
    private static StringBuffer buffer;
    //文件地址
    private static String logDir;

    //构造函数
    private FileLogger() {
        initialize();
    }

    //初始化
    public void initialize() {
        //获取日志存储的根目录
        logDir = new File(Environment.getExternalStorageDirectory(), "HitFit_Pro_Log")
                .getPath();
        File file = new File(logDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        if (buffer == null) {
            buffer = new StringBuffer();
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        loadExistingLog();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

    }

    /**
     * Reads the file byte by byte and appends it to the buffer, decoded with the platform charset.
     * A missing file makes FileInputStream throw, and initialize catches that.
     */
    private void loadExistingLog() throws IOException {
        File file = new File(getLogFilePath());
        if (!file.exists()) {
            file.getParentFile().mkdirs();
        }
        reader = new FileInputStream(file);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int b = 0;
        while (b != -1) {
            b = reader.read();
            if (b != -1) {
                bytes.write(b);
            }
        }
        reader.close();
        buffer.append(new String(bytes.toByteArray()));
    }

    /**
     * Each new entry sets this flag and each write clears it. The main-looper check reads it to
     * decide whether to keep rescheduling.
     */
    boolean dirty = false;
    private long lastWriteTime = -1;

    ExecutorService executor = Executors.newSingleThreadExecutor();
    Handler handler = new Handler(Looper.getMainLooper());

    public static FileLogger getInstance() {
        if (instance == null) {
            instance = new FileLogger();
        }
        return instance;
    }

    private FileOutputStream writer;
    private FileInputStream reader;

    //获取日志文件存储位置
    public static String getLogFilePath() {
        File logFile = new File(logDir, "log_ble.txt");

        return logFile.getAbsolutePath();
    }

    public void logInfo(final String tag, final String msg) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                appendEntry(tag, msg, "i");
            }
        });
    }

    private void appendEntry(String tag, String msg, String lev) {
        // Each entry starts its own 30-second chain of checks, and each chain keeps going for as
        // long as the buffer is dirty when its check fires.
        dirty = true;
        scheduleFlush();
        // 2097152 is 2 MiB, but the length is counted in chars, not bytes.
        if (buffer.length() < 2097152L) //2M
        {
            buffer.append(DateUtils.formatEpochMillis(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss") +
                    " " + tag + " -----" + lev + ": " + msg + "\n");
        } else {
            // Trims from the front by the amount that buffer plus msg would go over the cap. For
            // example, a length of 2097200 and a 100-char msg deletes 148 chars before appending.
            // The timestamp and tag are not counted, so the buffer can end slightly above the cap.
            buffer.delete(0, (int) (buffer.length() + msg.length() - 2097152L));
            buffer.append(DateUtils.formatEpochMillis(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss") +
                    " " + tag + " -----" + lev + ": " + msg + "\n");
        }
    }

    private void scheduleFlush() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // If no entry has arrived since the last write, the chain stops here until the
                // next entry starts a new one.
                if (dirty) {
                    scheduleFlush();
                    flushAsync();
                }
            }
        }, 30 * 1000);
    }

    public void flushAsync() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Cleared before writing, so an entry added during the write marks the buffer
                // dirty again for the next check.
                dirty = false;
                writeToFile(buffer.toString());
            }
        });
    }

    public void writeToFile(String targetStr) {
        try {
            File file = new File(getLogFilePath());
            if (!file.exists()) {
                file.getParentFile().mkdirs();
            }
            //创建文件输出流，指向文件
            writer = new FileOutputStream(file, false);
            //字符串转码成二进制数据
            byte[] discovery = targetStr.getBytes();
            //用文件输出流，将目标数据写入文件
            writer.write(discovery);
            //关闭文件输出流
            writer.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
