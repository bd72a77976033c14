/*
 * Listeners hear only real changes of the alert flag, each once, since duplicates and repeated
 * states are ignored.
 */
package com.mediatek.leprofiles;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in of the MediaTek wearable SDK (not served by any registry): the proximity profile's find-me status; the simulated watch
 * raises and clears the alert (SimulatedWearable.setFindMe).
 */
public class PxpFmStatusRegister {
    private static PxpFmStatusRegister instance;
    private final List<PxpFmStatusChangeListener> listeners = new CopyOnWriteArrayList<>();
    private boolean alerting;

    public static synchronized PxpFmStatusRegister getInstance() {
        if (instance == null) instance = new PxpFmStatusRegister();
        return instance;
    }

    public void registerFmListener(PxpFmStatusChangeListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void unregisterFmListener(PxpFmStatusChangeListener listener) {
        listeners.remove(listener);
    }

    public boolean isAlerting() {
        return alerting;
    }

    public void setStatus(boolean alerting) {
        if (this.alerting == alerting) return;
        this.alerting = alerting;
        for (PxpFmStatusChangeListener l : listeners) l.onStatusChange();
    }
}
