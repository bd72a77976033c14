package com.dalvanex.blesdk.interfaces;

import com.dalvanex.blesdk.core.entity.BleDevice;

/**
 * Stand-in of the SNBLE device SDK (not served by any registry): scan callbacks of SNBLEScanner.
 */
public interface OnDeviceLeScanListener {
    void onScanning(BleDevice device);

    void onScanStop();

    void onScanStart();

    void onScanTimeout();
}
