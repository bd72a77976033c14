package com.dalvanex.blesdk.decode.entity.device;

/**
 * Stand-in of the SNBLE device SDK (not served by any registry): the band's firmware version number and battery level.
 */
public class DeviceInfoBean {
    private final int deviceVersion, batteryLevel;

    public DeviceInfoBean(int deviceVersion, int batteryLevel) {
        this.deviceVersion = deviceVersion;
        this.batteryLevel = batteryLevel;
    }

    public int getDeviceVersion() {
        return deviceVersion;
    }

    public int getDeviceBatteryLevel() {
        return batteryLevel;
    }
}
