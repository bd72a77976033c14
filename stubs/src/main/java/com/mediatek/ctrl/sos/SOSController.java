/*
 * Single lazily made instance, nothing more.
 */
package com.mediatek.ctrl.sos;

import com.mediatek.wearable.Controller;

/**
 * Stand-in of the MediaTek wearable SDK (not served by any registry): the watch's SOS contacts; the app only registers it.
 */
public class SOSController extends Controller {
    private static SOSController instance;

    private SOSController() {
        super("sos", 0);
    }

    public static synchronized SOSController getInstance() {
        if (instance == null) instance = new SOSController();
        return instance;
    }
}
