package com.dalvanex.blesdk.encapsulation.entity;

import com.dalvanex.blesdk.core.entity.BleDevice;

/**
 * Stand-in of the SNBLE device SDK (not served by any registry): the device type SNBLEScanner reports.
 */
public class SNBLEDevice extends BleDevice {
}
