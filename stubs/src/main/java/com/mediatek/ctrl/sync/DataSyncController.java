/*
 * Single lazily made instance; context is ignored.
 */
package com.mediatek.ctrl.sync;

import android.content.Context;

import com.mediatek.wearable.Controller;

/**
 * Stand-in of the MediaTek wearable SDK (not served by any registry): data sync channel; the app only registers it.
 */
public class DataSyncController extends Controller {
    private static DataSyncController instance;

    private DataSyncController() {
        super("data_sync", 0);
    }

    public static synchronized DataSyncController getInstance(Context context) {
        if (instance == null) instance = new DataSyncController();
        return instance;
    }
}
