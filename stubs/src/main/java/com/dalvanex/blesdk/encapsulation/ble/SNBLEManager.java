// Stand-in of the SNBLE device SDK (not served by any registry).
package com.dalvanex.blesdk.encapsulation.ble;

import android.os.Handler;
import android.os.Looper;

import com.dalvanex.blesdk.interfaces.OnDeviceConnectListener;
import com.dalvanex.blesdk.interfaces.OnDeviceDataReceiveListener;
import com.dalvanex.blesdk.interfaces.OnDeviceEventListener;

import java.util.List;

/**
 * Stand-in of the SNBLE device SDK (not served by any registry): the link to the simulated band
 * (SimulatedSnWatch). connect reports onConnected then onNotifyEnable (or onFailed) on the main
 * thread; commands go to the band only while connected; the band's data and button events go to
 * the data and event listeners that are set.
 */
public class SNBLEManager {

    public static final int DATA_REALTIME_SPORT = 0x100000;
    public static final int DATA_HISTORY_STEP = 0x100001;
    public static final int DATA_HISTORY_SLEEP = 0x100002;
    public static final int DATA_HISTORY_HEART_RATE = 0x100003;
    public static final int DATA_HISTORY_SPORT_MODE = 0x100008;
    public static final int DATA_HEART_RATE = 0x200002;
    public static final int DATA_BLOOD_OXYGEN = 0x200003;
    public static final int DATA_BLOOD_PRESSURE = 0x200004;
    public static final int DATA_DEVICE_INFO = 0x200008;

    public static final int EVENT_CAMERA = 0x200000;
    public static final int EVENT_FIND_PHONE = 0x200007;
    public static final int EVENT_MUSIC_PLAY = 0x200009;
    public static final int EVENT_MUSIC_NEXT = 0x200010;
    public static final int EVENT_MUSIC_PREVIOUS = 0x200011;

    public static final int ERROR_NOT_FOUND = 1;

    private static SNBLEManager instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnDeviceConnectListener connectListener;
    private OnDeviceDataReceiveListener dataListener;
    private OnDeviceEventListener eventListener;
    private volatile boolean connected, connecting;

    public static synchronized SNBLEManager getInstance() {
        if (instance == null) instance = new SNBLEManager();
        return instance;
    }

    public void setOnDeviceDataReceiveListener(OnDeviceDataReceiveListener listener) {
        dataListener = listener;
    }

    public void setOnDeviceEventListener(OnDeviceEventListener listener) {
        eventListener = listener;
    }

    public void connect(final String address, final OnDeviceConnectListener listener) {
        connectListener = listener;
        connecting = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                connecting = false;
                if (!SimulatedSnWatch.get().link(address)) {
                    if (listener != null) listener.onFailed(ERROR_NOT_FOUND);
                    return;
                }
                connected = true;
                if (listener != null) listener.onConnected();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (connected && listener != null) listener.onNotifyEnable();
                    }
                });
            }
        });
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean isConnecting() {
        return connecting;
    }

    public void disconnect() {
        if (SimulatedSnWatch.get().unlink()) onLinkLost();
    }

    void onLinkLost() {
        connected = false;
        final OnDeviceConnectListener l = connectListener;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (l != null) l.onDisconnected();
            }
        });
    }

    public void sendCMD(byte[] cmd) {
        if (connected && cmd != null) SimulatedSnWatch.get().receive(cmd);
    }

    public void sendCMD(List<byte[]> cmds) {
        if (cmds == null) return;
        for (byte[] cmd : cmds) sendCMD(cmd);
    }

    void deliverData(final int code, final Object... objects) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                OnDeviceDataReceiveListener l = dataListener;
                if (l != null) l.onDeviceDataChanged(code, objects);
            }
        });
    }

    void deliverEvent(final int event) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                OnDeviceEventListener l = eventListener;
                if (l != null) l.onDeviceEventChanged(event);
            }
        });
    }
}
