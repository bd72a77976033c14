/*
 * Keeps one shared pair of counters and turns them into a percentage for a single listener on
 * every change. startProgress must come first to set the total; later calls only move current, up
 * to that total.
 */
package com.dorlebex.hitfitpro.bluetooth.control;

/**
 * Progress of a device sync. WatchSyncManager (and BleCallbackRegistry for the KCT bands) starts
 * it with the number of replies the sync expects; every reply handled advances it, and the
 * listener (the main page's sync indicator) hears the percentage.
 */
public class DeviceSyncController {

    public interface ProgressListener {
        void onProgress(int percent);
    }

    private static DeviceSyncController instance;

    private ProgressListener progressListener;
    private int current;
    private int total;

    public static synchronized DeviceSyncController getInstance() {
        if (instance == null) {
            instance = new DeviceSyncController();
        }
        return instance;
    }

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    public synchronized void startProgress(int current, int total) {
        this.current = current;
        this.total = total;
        report();
    }

    /** One more expected reply arrived. */
    public synchronized void advanceProgress() {
        // Capped at total, so replies beyond the expected count keep the reported value at 100.
        if (current < total) {
            current++;
        }
        report();
    }

    public synchronized void finishProgress() {
        current = total;
        report();
    }

    private void report() {
        // Read once into a local so the null check and the call use the same listener; the
        // callback runs while the caller holds this object's lock.
        ProgressListener listener = progressListener;
        if (listener == null) {
            return;
        }
        // Integer percent, rounding down: 3 of 8 gives 37; a zero or negative total reports 0
        // instead of dividing by zero.
        int percent = total <= 0 ? 0 : current * 100 / total;
        listener.onProgress(percent);
    }
}
