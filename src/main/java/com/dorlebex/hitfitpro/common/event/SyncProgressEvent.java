/*
 * Carries one progress value per event, fixed at construction and read through getProgress.
 */
package com.dorlebex.hitfitpro.common.event;

/**
 * Progress of a data sync with the watch; 100 means finished.
 */
public class SyncProgressEvent {

    private int progress;

    public SyncProgressEvent(int progress) {
        this.progress = progress;
    }

    public int getProgress() {
        return progress;
    }
}
