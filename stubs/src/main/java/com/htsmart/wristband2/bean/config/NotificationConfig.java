package com.htsmart.wristband2.bean.config;

/**
 * Stand-in of the htsmart wristband2 device SDK (not served by any registry): which apps' notifications the band shows.
 */
public class NotificationConfig extends FlagConfig {
}
