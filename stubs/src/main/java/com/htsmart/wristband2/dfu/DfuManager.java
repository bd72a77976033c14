// Stand-in of the htsmart wristband2 device SDK (not served by any registry).
package com.htsmart.wristband2.dfu;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.htsmart.wristband2.SimulatedWristband;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in of the htsmart wristband2 device SDK (not served by any registry): writes a firmware
 * or dial file over its own DFU link (the app drops its normal link first) to the simulated band
 * in range, in packets on the main thread, reporting state, progress, success or error to the
 * callback.
 */
public class DfuManager {

    public static final int STATE_NONE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_TRANSFERRING = 2;
    public static final int STATE_DONE = 3;

    public static final int ERROR_TYPE_FILE = 1;
    public static final int ERROR_TYPE_DEVICE = 2;

    private static final int PACKET = 512;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private DfuCallback callback;
    private boolean ready;
    private Runnable transfer;

    public DfuManager(Context context) {
    }

    public void setDfuCallback(DfuCallback callback) {
        this.callback = callback;
    }

    public void init() {
        ready = true;
    }

    /** compressed: the file is a zip package rather than a plain binary (kept as it is). */
    public void start(String path, boolean compressed) {
        if (!ready || callback == null) return;
        final byte[] file;
        try {
            file = read(path);
        } catch (IOException e) {
            callback.onError(ERROR_TYPE_FILE, 0);
            return;
        }
        if (!SimulatedWristband.get().isInRange()) {
            callback.onError(ERROR_TYPE_DEVICE, 0);
            return;
        }
        callback.onStateChanged(STATE_PREPARING, false);
        transfer = new Runnable() {
            int offset = 0;

            @Override
            public void run() {
                if (transfer != this || callback == null) return;
                if (!SimulatedWristband.get().isInRange()) {
                    callback.onError(ERROR_TYPE_DEVICE, offset);
                    return;
                }
                if (offset == 0) callback.onStateChanged(STATE_TRANSFERRING, true);
                offset = Math.min(file.length, offset + PACKET);
                callback.onProgressChanged(file.length == 0 ? 100 : (int) (offset * 100L / file.length));
                if (offset < file.length) {
                    handler.post(this);
                } else {
                    SimulatedWristband.get().installFile(file);
                    callback.onStateChanged(STATE_DONE, false);
                    callback.onSuccess();
                }
            }
        };
        handler.post(transfer);
    }

    public void release() {
        ready = false;
        transfer = null;
        callback = null;
    }

    private static byte[] read(String path) throws IOException {
        if (path == null) throw new IOException("no file");
        File f = new File(path);
        byte[] data = new byte[(int) f.length()];
        InputStream in = new FileInputStream(f);
        try {
            int n = 0;
            while (n < data.length) {
                int r = in.read(data, n, data.length - n);
                if (r < 0) throw new IOException("short read");
                n += r;
            }
        } finally {
            in.close();
        }
        return data;
    }
}
