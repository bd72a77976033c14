/*
 * Single lazily made instance, nothing more.
 */
package com.mediatek.wearable;

/**
 * Stand-in of the MediaTek wearable SDK (not served by any registry): installs watch apps (VXP); the app only registers it.
 */
public class VxpInstallController extends Controller {
    private static VxpInstallController instance;

    private VxpInstallController() {
        super("vxp_install", 0);
    }

    public static synchronized VxpInstallController getInstance() {
        if (instance == null) instance = new VxpInstallController();
        return instance;
    }
}
