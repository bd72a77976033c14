package com.phy.ota.sdk;

import java.io.ByteArrayOutputStream;

/**
 * Stand-in of the PHY OTA device SDK (not served by any registry): the simulated watch that
 * OTASDKUtils flashes. A test places it at an address; it keeps the image the app writes to it.
 */
public final class SimulatedOtaDevice {

    private static final SimulatedOtaDevice INSTANCE = new SimulatedOtaDevice();

    private String address;
    private final ByteArrayOutputStream writing = new ByteArrayOutputStream();
    private byte[] firmware;

    public static SimulatedOtaDevice get() {
        return INSTANCE;
    }

    /** The watch is in range at this address; null takes it away. */
    public synchronized void placeAt(String address) {
        this.address = address;
    }

    public synchronized boolean isAt(String mac) {
        return address != null && address.equalsIgnoreCase(mac);
    }

    synchronized void begin() {
        writing.reset();
    }

    synchronized void write(byte[] data, int offset, int length) {
        writing.write(data, offset, length);
    }

    synchronized void commit() {
        firmware = writing.toByteArray();
    }

    /** The last image fully written by an update, or null. */
    public synchronized byte[] getFirmware() {
        return firmware;
    }
}
