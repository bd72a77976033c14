// Stand-in of the MediaTek wearable SDK (not served by any registry).
package com.mediatek.wearable;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in of the MediaTek wearable SDK (not served by any registry): the link to the simulated
 * watch (SimulatedWearable). Scanning runs the adapter's discovery and reports the simulated
 * watch when it is in range; connect links to the watch at the given address and reports state
 * changes to the listeners and controllers on the main thread; controllers exchange frames with
 * the watch while the link is up.
 */
public class WearableManager {

    public static final int STATE_NONE = 0;
    public static final int STATE_CONNECTING = 2;
    public static final int STATE_CONNECTED = 3;
    public static final int STATE_CONNECT_FAIL = 4;
    public static final int STATE_CONNECT_LOST = 5;

    public static final int MODE_SPP = 0;
    public static final int MODE_DOGP = 1;

    private static WearableManager instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<WearableListener> listeners = new CopyOnWriteArrayList<>();
    private final List<Controller> controllers = new CopyOnWriteArrayList<>();
    private volatile int state = STATE_NONE;
    private int workingMode = MODE_SPP;
    private BluetoothDevice remoteDevice;

    public static synchronized WearableManager getInstance() {
        if (instance == null) instance = new WearableManager();
        return instance;
    }

    public void registerWearableListener(WearableListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void unregisterWearableListener(WearableListener listener) {
        listeners.remove(listener);
    }

    public int getWorkingMode() {
        return workingMode;
    }

    /** Switches between SPP and DOGP (only while not connected). */
    public boolean switchMode() {
        if (state == STATE_CONNECTED) return false;
        workingMode = workingMode == MODE_SPP ? MODE_DOGP : MODE_SPP;
        final int mode = workingMode;
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (WearableListener l : listeners) l.onModeSwitch(mode);
            }
        });
        return true;
    }

    public void scanDevice(boolean start) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (!start) {
            if (adapter != null) adapter.cancelDiscovery();
            return;
        }
        if (adapter != null) adapter.startDiscovery();
        final String address = SimulatedWearable.get().getAddress();
        if (address != null && adapter != null) {
            final BluetoothDevice device = adapter.getRemoteDevice(address.toUpperCase());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (WearableListener l : listeners) l.onDeviceScan(device);
                }
            });
        }
    }

    /** Links to the watch at device's address (the KCT SDK's classic connect comes here). */
    public void connect(final BluetoothDevice device) {
        setState(STATE_CONNECTING);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (SimulatedWearable.get().link(device.getAddress())) {
                    remoteDevice = device;
                    setState(STATE_CONNECTED);
                } else {
                    setState(STATE_CONNECT_FAIL);
                }
            }
        });
    }

    public void disconnect() {
        if (SimulatedWearable.get().unlink()) {
            remoteDevice = null;
            setState(STATE_NONE);
        }
    }

    void onLinkLost() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                remoteDevice = null;
                setState(STATE_CONNECT_LOST);
            }
        });
    }

    private void setState(int newState) {
        int old = state;
        state = newState;
        for (Controller c : controllers) c.onConnectionStateChange(newState);
        for (WearableListener l : listeners) l.onConnectChange(old, newState);
    }

    public boolean isAvailable() {
        return state == STATE_CONNECTED;
    }

    public BluetoothDevice getLERemoteDevice() {
        return remoteDevice;
    }

    public List<Controller> getControllers() {
        return new ArrayList<>(controllers);
    }

    public void addController(Controller controller) {
        if (controller != null && !controllers.contains(controller)) controllers.add(controller);
    }

    public void removeController(Controller controller) {
        controllers.remove(controller);
    }

    /** A frame from the watch for the controllers that receive this tag. */
    void deliver(final String tag, final byte[] data) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (Controller c : controllers) {
                    if (c.receives(tag)) c.onReceive(data);
                }
            }
        });
    }
}
