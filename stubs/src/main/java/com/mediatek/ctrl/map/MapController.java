/*
 * Single lazily made instance; context is ignored.
 */
package com.mediatek.ctrl.map;

import android.content.Context;

import com.mediatek.wearable.Controller;

/**
 * Stand-in of the MediaTek wearable SDK (not served by any registry): map service for the watch; the app only registers it.
 */
public class MapController extends Controller {
    private static MapController instance;

    private MapController() {
        super("map", 0);
    }

    public static synchronized MapController getInstance(Context context) {
        if (instance == null) instance = new MapController();
        return instance;
    }
}
