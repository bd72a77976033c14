/*
 * Turns the proximity profile's alert state into a PhoneFinder command each time that status
 * changes.
 */
package com.dorlebex.hitfitpro.bluetooth.control;

import com.mediatek.leprofiles.PxpFmStatusRegister;

/**
 * The watch's find-me (proximity profile) alert: while it alerts the phone rings, and it stops
 * when the watch stops.
 */
public class FmController {
    private static FmController instance;

    public static synchronized FmController getInstance() {
        if (instance == null) {
            instance = new FmController();
        }
        return instance;
    }

    public void handleStatusChange() {
        // The alerting state is sent as "1" and the quiet state as "0".
        PhoneFinder.getInstance().handleCommand(PxpFmStatusRegister.getInstance().isAlerting() ? "1" : "0");
    }
}
