package com.dalvanex.blesdk.interfaces;

/**
 * Stand-in of the SNBLE device SDK (not served by any registry): data from the band: a code (SNBLEManager.DATA_*) and its
 * payload, which SNDeviceData turns into beans.
 */
public interface OnDeviceDataReceiveListener {
    void onDeviceDataChanged(int code, Object... objects);
}
