/*
 * Holds the message given at construction; it never changes after that.
 */
package com.dorlebex.hitfitpro.common.event;

/**
 * Posted when a connection to the watch has been made; the message tells which one.
 */
public class ConnectEvent {

    private String message;

    public ConnectEvent(String message) {
        this.message = message;
    }
}
