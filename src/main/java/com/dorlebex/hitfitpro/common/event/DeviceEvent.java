/*
 * Carries one integer action code from the watch, fixed at construction and read through
 * getAction.
 */
package com.dorlebex.hitfitpro.common.event;

/**
 * Action reported by the watch (2 opens the remote camera).
 */
public class DeviceEvent {

    private int action;

    public DeviceEvent(int action) {
        this.action = action;
    }

    public int getAction() {
        return action;
    }
}
