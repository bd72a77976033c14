/*
 * Forwards every link state change reported by the MTK WearableManager to each registered
 * controller, passing on only the new state. Scan results are ignored and mode switches are only
 * logged. A single lazily made instance is shared.
 */
package com.dorlebex.hitfitpro.bluetooth.control;

import android.bluetooth.BluetoothDevice;
import android.util.Log;

import com.mediatek.wearable.Controller;
import com.mediatek.wearable.WearableListener;
import com.mediatek.wearable.WearableManager;

import java.util.ArrayList;

/**
 * Tells the app's MTK controllers (watch, health, camera, ...) when the watch link changes, so
 * each can react to connect and disconnect. MainService registers it with the controllers.
 */
public class ControlListener implements WearableListener {
    private static ControlListener instance;

    public static synchronized ControlListener getInstance() {
        if (instance == null) {
            instance = new ControlListener();
        }
        return instance;
    }

    @Override
    public void onConnectChange(int oldState, int newState) {
        // Loops over a copy of the controller list, so a controller that registers or unregisters
        // while it is notified does not break the loop; oldState is not passed on.
        for (Controller controller : new ArrayList<>(WearableManager.getInstance().getControllers())) {
            controller.onConnectionStateChange(newState);
        }
    }

    @Override
    public void onDeviceScan(BluetoothDevice device) {
        // Scan results are BleConnectionManager's.
    }

    @Override
    public void onModeSwitch(int mode) {
        Log.d("ControlListener", "wearable mode " + mode);
    }
}
