/*
 * Answers a state sync with WatchSyncManager.requestAllStatus(), which chooses the reduced request
 * set; all other commands come from WatchIo.
 */
package com.dorlebex.hitfitpro.bluetooth;

/**
 * The 027 / 027S watches (models 8 and 12). They speak the same text protocol as the 028 watch
 * but have no blacklist, heart-rate mode or watch-face replies, so their state is the reduced set
 * WatchSyncManager.requestAllStatus() asks for them.
 */
public class Device027SSync extends WatchIo {

    @Override
    public void syncDeviceState() {
        WatchSyncManager.getInstance().requestAllStatus();
    }
}
