package com.dorlebex.hitfitpro.common.util;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.dorlebex.hitfitpro.common.base.HitFitApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日志记录
 */

public class LogRecorder {
    private static LogRecorder instance;
    private FileOutputStream logStream; // 日志文件流
    private int processId;
    private static String logDirectory; // 日志目录
    /**
     * -1 means not loaded yet; loadLogPosition reads the saved position only while it is -1.
     */
    private long lastPosition = -1; // 日志超过大小后循环写入的位置

    private LogReaderThread logThread = null; // 日志读取线程
    private LogReaderThread idleThread = null;

    /**
     * 初始化日志记录器
     * @param context
     */
    private LogRecorder(Context context) {
        // The directory comes first, since reader threads and getLogFilePath build paths from the
        // static logDirectory.
        createLogDir(context);

        processId = android.os.Process.myPid(); // 获取当前进程ID

    }

    public void createLogDir(Context context) {
        // 创建一个基于外部存储目录的文件对象
        File externalDir = new File(Environment.getExternalStorageDirectory(), "HitFit_Pro_Log");

        // 获取该文件对象的路径
        logDirectory = externalDir.getPath();

        // 检查目录是否存在，如果不存在则创建它
        File logDir = new File(logDirectory);
        if (!logDir.exists()) {
            logDir.mkdirs();
        }
    }

    /**
     * 获取单例实例
     * @param context
     * @return
     */
    public static LogRecorder getInstance(Context context) {
        if (instance == null) {
            instance = new LogRecorder(context);
        }
        return instance;
    }


    /**
     * 开启日志记录
     */
    // 启动日志读取线程
    public void startLogging() {
        // A fresh reader, which reopens the file, is made when stopLogging has cleared the old one
        // or the old one has ended (a thread cannot be started twice).
        if (logThread == null || !logThread.isAlive()) {
            logThread = new LogReaderThread(String.valueOf(processId), logDirectory);
            logThread.start();
            Log.d("logcat", "start_page: real ");

        }
        Log.d("logcat", "start_page: ");


    }

    /**
     * 停止日志记录
     */
    // 停止日志读取线程
    public void stopLogging() {

        if (logThread != null) {
            // This only sets a flag; the thread exits after its next logcat line or at the end of
            // output.
            logThread.requestStop();
            logThread = null;
        }
    }


    /**
     * 日志记录
     * @param tag
     * @param message
     */
    public void logInfo(String tag, String message) {
        Log.i(tag, message);
    }


    /**
     * 日志记录线程
     */
    private class LogReaderThread extends Thread {

        private Process process;
        private BufferedReader reader = null;
        private boolean running = true;
        private String processTag;
        RandomAccessFile randomAccessFile;
        FileOutputStream ownStream;
        File logFile;


        String command = null;

        public LogReaderThread(String processTag, String logDirectory) {
            this.processTag = processTag;
            try {
                logFile = new File(logDirectory, "log_hitfit_pro.log");
                // Opening without append empties an existing log, so each reader starts at zero
                // bytes. The stream goes in the outer field and in ownStream; this thread closes
                // ownStream when it ends, not whatever the outer field holds by then.
                logStream = new FileOutputStream(logFile);
                ownStream = logStream;
                lastPosition = loadLogPosition(); // 初始化写入位置
            } catch (Exception e) {
                e.printStackTrace();
            }


           // 读取当前进程的日志
           command = "logcat *:e *:i *:d | grep \"(" + processTag + ")\"";

        }


        public void requestStop() {
            running = false;

        }


        @Override
        public void run() {

            try {
                // 启动命令

                process = Runtime.getRuntime().exec(command);


                // 创建缓冲读取器
                reader = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);

                String line = "";
                while (running) {

                    line = reader.readLine();


                    if (line == null || !running) {
                        break;
                    }

                    if (line.length() == 0) continue;

                    // Lines are kept only if they contain the process id text, whatever the
                    // command passes through.
                    if (logStream != null && line.contains(processTag)) {
                        line = getTimestamp() + "  " + line + "\n" ;
                        // Beyond 2 MB (2,097,152 bytes), lines overwrite the file in a ring
                        // instead of appending.
                        if (logFile.length() > 1024 * 1024 * 2 ){
                            // 如果 randomAccessFile 为 null，则使用时创建它
                            if (randomAccessFile == null) {
                                randomAccessFile = new RandomAccessFile(logFile, "rw");
                            }
                            // 如果 randomAccessFile 不为 null，则使用它
                            if (randomAccessFile != null) {
                                // The modulo keeps the seek inside the file: with length 2,100,000
                                // and position 2,100,050, writing resumes at 50.
                                lastPosition = lastPosition % randomAccessFile.length();
                                randomAccessFile.seek(lastPosition);
                                randomAccessFile.write(line.getBytes());
                                // Advance by encoded bytes, not characters, so multibyte text
                                // keeps positions aligned.
                                lastPosition = lastPosition + line.getBytes().length;
                                // Saved after each wrapped line so a later reader continues at
                                // this spot.
                                saveLogPosition(lastPosition);
                            }
                        }else{
                            logStream.write(line.getBytes());
                        }



                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs on end of output, stop or error. This reader's own stream is closed, and
                // logStream is nulled only while it still holds that stream, so a newer reader
                // keeps logging; otherwise a new reader is needed to log again.
                if (process != null) {
                    process.destroy();
                    process = null;
                }
                if (reader != null) {
                    try {
                        reader.close();
                        reader = null;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (randomAccessFile != null) {
                    try {
                        randomAccessFile.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    randomAccessFile = null;
                }
                if (ownStream != null) {
                    try {
                        ownStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (logStream == ownStream) {
                        logStream = null;
                    }
                    ownStream = null;
                }
            }
        }
    }

    /**
     * 获取上次写入位置
     * @return
     */
    private long loadLogPosition() {
        if (lastPosition == -1){
            lastPosition = PrefsUtils.getLong(HitFitApplication.getInstance(), "LOG_CURRENT", 0L);
        }
        return lastPosition;
    }

    /**
     * 保存上次写入位置
     * @param position
     */
    private void saveLogPosition(long position) {
        PrefsUtils.put(HitFitApplication.getInstance(), "LOG_CURRENT", position);
    }



    /**
     * 获取当前时间
     * @return
     */
    // 获取时间戳
    public static String getTimestamp() {
        // A new formatter per call, since SimpleDateFormat must not be shared across threads.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(new Date(System.currentTimeMillis()));
    }

    // 获取日志文件路径
    public static String getLogFilePath() {
        // Before getInstance has run, logDirectory is null and this resolves the bare file name
        // against the working directory.
        return new File(logDirectory, "log_hitfit_pro.log").getAbsolutePath();
    }
}
