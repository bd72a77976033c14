/*
 * Carries no argument; read PxpFmStatusRegister.isAlerting for the state.
 */
package com.mediatek.leprofiles;

/**
 * Stand-in of the MediaTek wearable SDK (not served by any registry): told when the watch starts or stops a find-me alert.
 */
public interface PxpFmStatusChangeListener {
    void onStatusChange();
}
