package com.dalvanex;

/**
 * Stand-in of the SNBLE device SDK (not served by any registry): told each Bluetooth adapter state change
 * (BluetoothAdapter.STATE_*, or -1) by BleControl.
 */
public interface BluetoothStateListener {
    void onStateChanged(int state);
}
