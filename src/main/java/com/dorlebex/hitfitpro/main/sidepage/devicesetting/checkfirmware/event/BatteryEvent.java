/*
 * Copies the battery level out of a DeviceInfoBean once, at construction, so the event keeps that
 * value even if the bean changes later.
 */
package com.dorlebex.hitfitpro.main.sidepage.devicesetting.checkfirmware.event;

import com.dalvanex.blesdk.decode.entity.device.DeviceInfoBean;

/**
 * Posted when the watch reports its device info; carries the battery level in percent.
 */
public class BatteryEvent {
    private final int level;

    public BatteryEvent(DeviceInfoBean deviceInfo) {
        this.level = deviceInfo.getDeviceBatteryLevel();
    }

    public int getLevel() {
        return level;
    }
}
