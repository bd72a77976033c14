/*
 * Each call gets a new sorted copy; changing it leaves the helper's list untouched.
 */
package com.dorlebex.hitfitpro.bindingdevice;

import java.util.List;

/**
 * Receives the scanned devices, strongest signal first, each time DeviceSortHelper re-sorts them.
 */
public interface DeviceListCallback {
    void onCallBack(List<ScanDeviceEntry> list);
}
