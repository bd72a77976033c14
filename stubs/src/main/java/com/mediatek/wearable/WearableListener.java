/*
 * State codes match WearableManager's constants.
 */
package com.mediatek.wearable;

import android.bluetooth.BluetoothDevice;

/**
 * Stand-in of the MediaTek wearable SDK (not served by any registry): WearableManager callbacks. States: 0 none,
 * 2 connecting, 3 connected, 4 connect failed, 5 connection lost.
 */
public interface WearableListener {
    void onConnectChange(int oldState, int newState);

    void onDeviceScan(BluetoothDevice device);

    void onModeSwitch(int mode);
}
