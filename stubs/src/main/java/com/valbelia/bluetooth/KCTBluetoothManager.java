// Stand-in of the KCT device SDK (not served by any registry).
package com.valbelia.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;

import com.mediatek.wearable.WearableManager;
import com.valbelia.bluetooth.callback.IConnectListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in of the KCT device SDK (not served by any registry): the connection to the simulated
 * KCT watch (SimulatedKctWatch). Type 1 links over BLE and reports states 2 (connecting),
 * 3 (connected) and 4 (disconnected/failed) to the listeners on the main thread; type 2 is the
 * classic link that the MediaTek WearableManager carries. Frames are sent only while connected.
 */
public class KCTBluetoothManager {

    public static final int STATE_CONNECTING = 2;
    public static final int STATE_CONNECTED = 3;
    public static final int STATE_DISCONNECTED = 4;

    private static KCTBluetoothManager instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<IConnectListener> listeners = new CopyOnWriteArrayList<>();
    private volatile int connectState;

    public static synchronized KCTBluetoothManager getInstance() {
        if (instance == null) instance = new KCTBluetoothManager();
        return instance;
    }

    public void registerListener(IConnectListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void unregisterListener(IConnectListener listener) {
        listeners.remove(listener);
    }

    public void connect(final BluetoothDevice device, int type) {
        if (type == 2) {
            WearableManager.getInstance().connect(device);
            return;
        }
        setState(STATE_CONNECTING);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (SimulatedKctWatch.get().link(device.getAddress())) {
                    for (IConnectListener l : listeners) l.onConnectDevice(device);
                    setState(STATE_CONNECTED);
                } else {
                    setState(STATE_DISCONNECTED);
                }
            }
        });
    }

    public void disConnect_a2d() {
        if (SimulatedKctWatch.get().unlink()) onLinkLost();
    }

    void onLinkLost() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                setState(STATE_DISCONNECTED);
            }
        });
    }

    private void setState(int state) {
        connectState = state;
        for (IConnectListener l : listeners) l.onConnectState(state);
    }

    public int getConnectState() {
        return connectState;
    }

    public void sendCommand_a2d(byte[] bytes) {
        if (connectState == STATE_CONNECTED) SimulatedKctWatch.get().receive(bytes);
    }

    /** A frame from the watch. */
    void deliver(final byte[] bytes) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (IConnectListener l : listeners) l.onCommand_d2a(bytes);
            }
        });
    }
}
