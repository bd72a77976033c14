/*
 * Mutable pair of a SyncStatus and an int progress. It starts at STOP and 0, and the setters
 * change either value freely.
 */
package com.dorlebex.hitfitpro.common.event;

/**
 * 同步状态
 */
public class SyncState {
    SyncStatus status = SyncStatus.STOP;
    int progress = 0;

    public SyncStatus getStatus() {
        return status;
    }

    public void setStatus(SyncStatus status) {
        this.status = status;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
