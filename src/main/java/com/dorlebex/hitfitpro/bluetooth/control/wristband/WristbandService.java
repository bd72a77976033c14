/*
 * Holds no state of its own: stop() only asks WristbandSyncManager to end its real-time data
 * stream. Calling it with no stream running is left to that manager.
 */
package com.dorlebex.hitfitpro.bluetooth.control.wristband;

import com.dorlebex.hitfitpro.bluetooth.WristbandSyncManager;

/**
 * What runs for a connected htsmart band besides the sync: the live heart-rate stream. It is
 * stopped when the link drops.
 */
public class WristbandService {
    private static WristbandService instance;

    public static synchronized WristbandService getInstance() {
        if (instance == null) {
            instance = new WristbandService();
        }
        return instance;
    }

    public void stop() {
        WristbandSyncManager.getInstance().stopRealTimeData();
    }
}
