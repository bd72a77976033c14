/*
 * addDevice stores each entry and restarts a 500 ms timer on the main looper. When the timer
 * fires, deliver copies the list under its lock, sorts the copy and passes it to the callback. If
 * delivery is off or no callback is set, deliver returns and the entries are kept.
 */
package com.dorlebex.hitfitpro.bindingdevice;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Collects the devices a scan finds and hands them to the callback sorted by signal strength,
 * strongest first. Devices that arrive close together are delivered in one batch, so the list
 * does not jump on every advertisement; setScanEnabled(false) drops a batch not yet delivered
 * (the screen is about to clear or leave the list).
 */
public class DeviceSortHelper {
    private static final long BATCH_DELAY_MS = 500;

    private final List<ScanDeviceEntry> entries = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private DeviceListCallback callback;
    private boolean scanEnabled;

    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            if (!scanEnabled || callback == null) {
                return;
            }
            List<ScanDeviceEntry> sorted;
            synchronized (entries) {
                sorted = new ArrayList<>(entries);
            }
            Collections.sort(sorted, new Comparator<ScanDeviceEntry>() {
                @Override
                public int compare(ScanDeviceEntry a, ScanDeviceEntry b) {
                    // Descending RSSI: for -40 and -70, -70 - (-40) = -30 puts the -40 device
                    // first.
                    return b.getRssi() - a.getRssi();
                }
            });
            callback.onCallBack(sorted);
        }
    };

    public void setCallback(DeviceListCallback callback) {
        this.callback = callback;
    }

    /**
     * Nothing is deduplicated, so a device added twice appears twice. Each add reposts the
     * delivery: adds at 0, 200 and 400 ms give one delivery at 900 ms. Adding also re-enables
     * delivery after setScanEnabled(false).
     */
    public void addDevice(ScanDeviceEntry entry) {
        synchronized (entries) {
            entries.add(entry);
        }
        scanEnabled = true;
        handler.removeCallbacks(deliver);
        handler.postDelayed(deliver, BATCH_DELAY_MS);
    }

    /**
     * Empties the list but leaves a pending delivery in place, which then reports whatever was
     * added after the clear.
     */
    public void clear() {
        synchronized (entries) {
            entries.clear();
        }
    }

    public void setScanEnabled(boolean enabled) {
        scanEnabled = enabled;
        if (!enabled) {
            handler.removeCallbacks(deliver);
        }
    }
}
