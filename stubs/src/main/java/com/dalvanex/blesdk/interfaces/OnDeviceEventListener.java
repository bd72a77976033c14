package com.dalvanex.blesdk.interfaces;

/**
 * Stand-in of the SNBLE device SDK (not served by any registry): button events from the band (SNBLEManager.EVENT_*).
 */
public interface OnDeviceEventListener {
    void onDeviceEventChanged(int event);
}
