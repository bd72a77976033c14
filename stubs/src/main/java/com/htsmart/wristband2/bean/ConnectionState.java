package com.htsmart.wristband2.bean;

/**
 * Stand-in of the htsmart wristband2 device SDK (not served by any registry): states of the link to the band.
 */
public enum ConnectionState {
    DISCONNECTED, CONNECTING, CONNECTED
}
