package com.valbelia.bluetooth.bean;

import android.bluetooth.BluetoothDevice;

/**
 * Stand-in of the KCT device SDK (not served by any registry): a device found by a scan.
 */
public class BluetoothLeDevice {
    private final BluetoothDevice device;
    private final int rssi;

    public BluetoothLeDevice(BluetoothDevice device, int rssi) {
        this.device = device;
        this.rssi = rssi;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public int getRssi() {
        return rssi;
    }
}
