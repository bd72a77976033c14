/*
 * Keeps one static listener: register replaces any earlier one and unregister drops it, so reports
 * arriving while none is set are lost.
 */
package com.dorlebex.hitfitpro.bluetooth.controller;

import com.mediatek.leprofiles.bas.BatteryChangeListener;

/**
 * Hands the watch's battery reports (BAS) to the one listener MainService registers.
 */
public class BatteryController {
    private static BatteryChangeListener listener;

    public static synchronized void register(BatteryChangeListener batteryListener) {
        listener = batteryListener;
    }

    public static synchronized void unregister() {
        listener = null;
    }

    /** A battery report of the watch: level in percent, -1 when unknown. */
    public static void onBatteryReport(int level, boolean hasValue) {
        BatteryChangeListener l;
        // Only the read is locked; the listener runs outside the lock, so a slow callback does not
        // block register or unregister.
        synchronized (BatteryController.class) {
            l = listener;
        }
        if (l != null) {
            l.onBatteryValueChanged(level, hasValue);
        }
    }
}
