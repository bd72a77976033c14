// Stand-in of the PHY OTA device SDK (not served by any registry).
package com.phy.ota.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.phy.ota.sdk.firware.UpdateFirewareCallBack;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in of the PHY OTA device SDK (not served by any registry): writes a firmware file to the
 * simulated watch (SimulatedOtaDevice) in packets, reporting progress through the callback on the
 * main thread.
 */
public class OTASDKUtils {

    public static final int ERROR_FILE = 1;
    public static final int ERROR_DEVICE_NOT_FOUND = 2;
    public static final int ERROR_DEVICE_LOST = 3;

    private static final int PACKET = 256;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UpdateFirewareCallBack callBack;

    public OTASDKUtils(Context context, UpdateFirewareCallBack callBack) {
        // The context is ignored, and nothing goes over Bluetooth: packets are copied into
        // SimulatedOtaDevice in memory, unlike the SDK, which links to the watch at the given
        // address.
        this.callBack = callBack;
    }

    public void updateFirware(final String mac, String path) {
        final byte[] image;
        try {
            image = readFile(path);
        } catch (IOException e) {
            fail(ERROR_FILE);
            return;
        }
        final SimulatedOtaDevice device = SimulatedOtaDevice.get();
        if (!device.isAt(mac)) {
            fail(ERROR_DEVICE_NOT_FOUND);
            return;
        }
        device.begin();
        handler.post(new Runnable() {
            int offset = 0;

            @Override
            public void run() {
                if (!device.isAt(mac)) {
                    callBack.onError(ERROR_DEVICE_LOST);
                    return;
                }
                int length = Math.min(PACKET, image.length - offset);
                device.write(image, offset, length);
                offset += length;
                callBack.onProcess(image.length == 0 ? 100f : offset * 100f / image.length);
                if (offset < image.length) {
                    handler.post(this);
                } else {
                    device.commit();
                    callBack.onUpdateComplete();
                }
            }
        });
    }

    private void fail(final int code) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onError(code);
            }
        });
    }

    static byte[] readFile(String path) throws IOException {
        if (path == null) throw new IOException("no file");
        File file = new File(path);
        byte[] data = new byte[(int) file.length()];
        InputStream in = new FileInputStream(file);
        try {
            int n = 0;
            while (n < data.length) {
                int r = in.read(data, n, data.length - n);
                if (r < 0) break;
                n += r;
            }
        } finally {
            in.close();
        }
        return data;
    }
}
