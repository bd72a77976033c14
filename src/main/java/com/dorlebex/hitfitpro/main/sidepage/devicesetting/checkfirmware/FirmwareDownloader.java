/*
 * init sets the folder, setName the file name and setCallBack the listener on the shared instance.
 * download then fetches a URL asynchronously with OkHttp and streams it to getFilePath, and save
 * reports each new percentage. Every end that was not cancelled, success or failure, sends
 * DOWNLOAD_END once. The caller then checks the file against the expected MD5 with
 * verifyInstallPackage.
 */
package com.dorlebex.hitfitpro.main.sidepage.devicesetting.checkfirmware;

import android.content.Context;
import android.util.Log;

import com.dorlebex.hitfitpro.bluetooth.control.StorageUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads the firmware file that the server's firmware list names to &lt;folder&gt;/&lt;name&gt;
 * (setName, init) and reports the progress to the DownloadCallback: 0-100, then 101 when the
 * download has ended. A failed download leaves no file, so verifyInstallPackage then fails.
 */
public class FirmwareDownloader {

    private static final String TAG = "FirmwareDownloader";
    /**
     * One above 100, so it cannot be taken for a percentage.
     */
    public static final int DOWNLOAD_END = 101;

    private static FirmwareDownloader instance;
    private final OkHttpClient client = new OkHttpClient();
    /**
     * volatile because report reads it on OkHttp's worker thread while setCallBack may run
     * elsewhere; report copies it once, so a change to null between the check and the call cannot
     * reach the call.
     */
    private volatile DownloadCallback callBack;
    private String name = "firmware.bin";
    private File dir;
    private Call call;

    public static synchronized FirmwareDownloader getInstance() {
        if (instance == null) {
            instance = new FirmwareDownloader();
        }
        return instance;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** dirPath null: the "firmware" folder in the app's storage (StorageUtils). */
    public void init(Context context, String dirPath) {
        dir = dirPath != null ? new File(dirPath) : new File(StorageUtils.getStorageDir(context), "firmware");
    }

    public void setCallBack(DownloadCallback callBack) {
        this.callBack = callBack;
    }

    public String getFilePath() {
        return new File(dir, name).getAbsolutePath();
    }

    public synchronized void download(String url) {
        if (call != null) {
            call.cancel();
        }
        final File file = new File(getFilePath());
        // A file left from an earlier download is removed first, so it cannot pass
        // verifyInstallPackage for this one.
        file.delete();
        try {
            // Request.Builder.url throws IllegalArgumentException for a malformed URL; the
            // download then ends at once, on the caller's thread.
            call = client.newCall(new Request.Builder().url(url).build());
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "bad firmware url " + url, e);
            report(DOWNLOAD_END);
            return;
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                Log.e(TAG, "download failed", e);
                file.delete();
                // A call cancelled by a newer download reports nothing, so the listener hears only
                // the current download's end.
                if (!c.isCanceled()) {
                    report(DOWNLOAD_END);
                }
            }

            @Override
            public void onResponse(Call c, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        // Non-2xx statuses go to the same catch as I/O errors, so no error body is
                        // kept as firmware.
                        throw new IOException("HTTP " + response.code());
                    }
                    save(response.body(), file);
                } catch (IOException e) {
                    Log.e(TAG, "download failed", e);
                    file.delete();
                } finally {
                    response.close();
                }
                // Sent after the response is closed, whether save succeeded or not.
                if (!c.isCanceled()) {
                    report(DOWNLOAD_END);
                }
            }
        });
    }

    private void save(ResponseBody body, File file) throws IOException {
        file.getParentFile().mkdirs();
        long total = body.contentLength();
        long done = 0;
        int lastPercent = -1;
        byte[] buffer = new byte[8192];
        InputStream in = body.byteStream();
        OutputStream out = new FileOutputStream(file);
        try {
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                done += len;
                // Whole, truncated percent: 5,000 of 20,000 bytes gives 25. With no length from
                // the server, contentLength is -1 and progress stays at 0 until the end.
                int percent = total > 0 ? (int) (done * 100 / total) : 0;
                // Sent only on change, so one download sends at most 101 updates, not one per 8 KB
                // chunk.
                if (percent != lastPercent) {
                    lastPercent = percent;
                    report(percent);
                }
            }
        } finally {
            out.close();
        }
    }

    private void report(int progress) {
        DownloadCallback cb = callBack;
        if (cb != null) {
            cb.onDownloadCallBack(progress);
        }
    }

    /** True when the file exists and its MD5 equals md5 (hex, either case). */
    public boolean verifyInstallPackage(String path, String md5) {
        File file = new File(path);
        if (md5 == null || !file.isFile()) {
            return false;
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            InputStream in = new FileInputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    digest.update(buffer, 0, len);
                }
            } finally {
                in.close();
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                hex.append(String.format("%02x", b & 0xff));
            }
            // The digest is 32 lowercase hex characters; comparing without case after trimming
            // accepts, e.g., an uppercase value with trailing spaces.
            return hex.toString().equalsIgnoreCase(md5.trim());
        } catch (Exception e) {
            Log.e(TAG, "md5 check failed", e);
            return false;
        }
    }
}
