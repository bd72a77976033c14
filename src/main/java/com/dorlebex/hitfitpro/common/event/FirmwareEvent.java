/*
 * Both values are fixed at construction; subscribers read the version number through getCode.
 */
package com.dorlebex.hitfitpro.common.event;

/**
 * Firmware version number and battery level reported by the watch.
 */
public class FirmwareEvent {

    private int code;
    private int battery;

    public FirmwareEvent(int code, int battery) {
        this.code = code;
        this.battery = battery;
    }

    public int getCode() {
        return code;
    }
}
