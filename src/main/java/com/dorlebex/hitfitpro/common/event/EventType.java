/*
 * Tells which of its two kinds of result a ConnectStatusEvent reports.
 */
package com.dorlebex.hitfitpro.common.event;

public enum EventType {
    SCAN_RESULT,
    CONNECT_RESULT
}
