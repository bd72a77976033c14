package com.dalvanex.blesdk.interfaces;

/**
 * Stand-in of the SNBLE device SDK (not served by any registry): connection callbacks of SNBLEManager.connect.
 */
public interface OnDeviceConnectListener {
    void onConnected();

    /** The band's notifications are on: data can flow. */
    void onNotifyEnable();

    void onDisconnected();

    void onFailed(int errorCode);
}
