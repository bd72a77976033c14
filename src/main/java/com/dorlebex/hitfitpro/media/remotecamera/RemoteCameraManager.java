/*
 * Lazily created singleton that holds the camera mode flag; sendReply wraps a text reply in a
 * length-prefixed frame and hands its bytes to PedometerProtocol for sending.
 */
package com.dorlebex.hitfitpro.media.remotecamera;

import com.dorlebex.hitfitpro.bluetooth.PedometerProtocol;

/**
 * The phone side of the watch's camera remote: whether camera mode is on (1) or off (0), and the
 * replies that tell the watch so, sent as text frames of the watch protocol.
 */
public class RemoteCameraManager {
    private static RemoteCameraManager instance;

    /**
     * 0 until set; written by RemoteCameraListener on commands and photo results.
     */
    private int state;

    public static synchronized RemoteCameraManager getInstance() {
        if (instance == null) {
            instance = new RemoteCameraManager();
        }
        return instance;
    }

    public void setState(int state) {
        this.state = state;
    }

    /** e.g. "RET,SET,14,1" */
    public void sendReply(String reply) {
        PedometerProtocol protocol = PedometerProtocol.getInstance();
        protocol.sendBytes(protocol.buildLengthPrefixed(reply).getBytes());
    }
}
