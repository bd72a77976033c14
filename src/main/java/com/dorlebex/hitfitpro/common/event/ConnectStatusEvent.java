/*
 * Built empty and filled through setters, so type stays null, connected false and device null
 * until each is set. A reader should check getType before relying on the other two fields, because
 * a field that was never set still returns its default.
 */
package com.dorlebex.hitfitpro.common.event;

import android.bluetooth.BluetoothDevice;

/**
 * Result of a scan (the device found) or of a connection attempt (connected or not).
 */
public class ConnectStatusEvent {

    private EventType type;
    private boolean connected;
    private BluetoothDevice device;

    public EventType getType() {
        return type;
    }

    public void setType(EventType type) {
        this.type = type;
    }

    public boolean isConnected() {
        return connected;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public void setDevice(BluetoothDevice device) {
        this.device = device;
    }
}
