/*
 * Single lazily made instance adding nothing to Controller.
 */
package com.mediatek.ctrl.epo;

import com.mediatek.wearable.Controller;

/**
 * Stand-in of the MediaTek wearable SDK (not served by any registry): downloads GPS assistance (EPO) data for the watch; the app only registers it.
 */
public class EpoDownloadController extends Controller {
    private static EpoDownloadController instance;

    private EpoDownloadController() {
        super("epo_download", 0);
    }

    public static synchronized EpoDownloadController getInstance() {
        if (instance == null) instance = new EpoDownloadController();
        return instance;
    }
}
