package com.htsmart.wristband2.bean.config;

/**
 * Stand-in of the htsmart wristband2 device SDK (not served by any registry): when the band measures health data.
 */
public class HealthyConfig extends TimeRangeConfig {
}
