/*
 * Carries a command's packet fields as the array passed in, stored without copying.
 */
package com.dorlebex.hitfitpro.common.event;

/**
 * Remote-camera command from the watch, with the fields of its packet.
 */
public class CameraEvent {

    private String[] data;

    public CameraEvent(String[] data) {
        this.data = data;
    }
}
