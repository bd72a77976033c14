package com.dalvanex.blesdk.core.entity;

import android.bluetooth.BluetoothDevice;

/**
 * Stand-in of the SNBLE device SDK (not served by any registry): a device found by a scan.
 */
public class BleDevice {
    public BluetoothDevice mDevice;
    public int mRssi;
    public String mDeviceName;
    public String mDeviceAddress;
    public ParsedAd mParsedAd = new ParsedAd();
}
