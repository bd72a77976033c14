/*
 * The single controller instance through which pedometer text commands reach the watch. A lazily
 * created singleton registers with the MTK Controller base under the KCT_PEDOMETER tag.
 */
package com.dorlebex.hitfitpro.bluetooth.controller;

import com.mediatek.wearable.Controller;

/**
 * The MTK controller the text protocol goes out through: PedometerProtocol hands it each
 * "KCT_PEDOMETER kct_pedometer 0 0 <len> " prefix with its payload. The watch's answers come back
 * under the same tag to WatchController.
 */
public class BindingController extends Controller {
    /**
     * WatchController subscribes to this same tag, so replies to these commands are delivered
     * there rather than here.
     */
    public static final String TAG = "KCT_PEDOMETER";
    private static final int CMD_TYPE = 9;

    private static BindingController instance;

    private BindingController() {
        super(TAG, CMD_TYPE);
    }

    /**
     * Synchronized so that two first calls on different threads still create only one controller.
     */
    public static synchronized BindingController getInstance() {
        if (instance == null) {
            instance = new BindingController();
        }
        return instance;
    }
}
