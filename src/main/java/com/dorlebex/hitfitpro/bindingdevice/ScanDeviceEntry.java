/*
 * Immutable pair of a found device and the RSSI it was seen with.
 */
package com.dorlebex.hitfitpro.bindingdevice;

import android.bluetooth.BluetoothDevice;

/**
 * A device found by a scan, with the signal strength it was seen at.
 */
public class ScanDeviceEntry {
    private final BluetoothDevice device;
    /**
     * Kept as given; DeviceSortHelper puts larger, less negative values first.
     */
    private final int rssi;

    public ScanDeviceEntry(BluetoothDevice device, int rssi) {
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
