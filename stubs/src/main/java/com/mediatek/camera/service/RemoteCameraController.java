/*
 * Passes camera commands and photo results to the one static listener, dropping them while none is
 * set.
 */
package com.mediatek.camera.service;

import com.mediatek.wearable.Controller;

/**
 * Stand-in of the MediaTek wearable SDK (not served by any registry): the watch as a camera
 * remote. The camera commands and photo results that the app reads from the watch's replies are
 * handed to the listener that is set.
 */
public class RemoteCameraController extends Controller {

    public interface Listener {
        void onCameraCommand(String command);

        void onPhotoResult(String result);
    }

    private static RemoteCameraController instance;
    private static Listener listener;

    private RemoteCameraController() {
        super("remote_camera", 0);
    }

    public static synchronized RemoteCameraController getInstance() {
        if (instance == null) instance = new RemoteCameraController();
        return instance;
    }

    public static void setListener(Listener l) {
        listener = l;
    }

    public void handleCameraCommand(String command) {
        Listener l = listener;
        if (l != null) l.onCameraCommand(command);
    }

    public void handlePhotoResult(String result) {
        Listener l = listener;
        if (l != null) l.onPhotoResult(result);
    }
}
