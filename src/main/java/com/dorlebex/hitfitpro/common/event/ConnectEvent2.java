/*
 * Carries the sync type string, fixed at construction and read through getType.
 */
package com.dorlebex.hitfitpro.common.event;

/**
 * Posted when a data sync with the watch starts.
 */
public class ConnectEvent2 {

    private String type;

    public ConnectEvent2(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
