/*
 * Answers a state sync with WatchSyncManager.requestAllStatus(); every other command comes from
 * WatchIo.
 */
package com.dorlebex.hitfitpro.bluetooth;

/**
 * The 018S watch: the 028 text protocol, with its state (battery, steps, version, heart rate and
 * the rest) asked for in one pass like the other legacy watches.
 */
public class Device018SSync extends WatchIo {

    @Override
    public void syncDeviceState() {
        WatchSyncManager.getInstance().requestAllStatus();
    }
}
