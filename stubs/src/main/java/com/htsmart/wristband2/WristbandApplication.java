package com.htsmart.wristband2;

/**
 * Stand-in of the htsmart wristband2 device SDK (not served by any registry): holds the one
 * WristbandManager.
 */
public class WristbandApplication {
    private static WristbandManager manager;

    public static synchronized WristbandManager getWristbandManager() {
        if (manager == null) manager = new WristbandManager();
        return manager;
    }
}
