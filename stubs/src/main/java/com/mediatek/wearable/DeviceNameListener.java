/*
 * Callback declaration only.
 */
package com.mediatek.wearable;

/**
 * Stand-in of the MediaTek wearable SDK (not served by any registry): told the name the watch now carries.
 */
public interface DeviceNameListener {
    void notifyDeviceName(String deviceName);
}
