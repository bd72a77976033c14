package com.htsmart.wristband2.bean.config;

/**
 * Stand-in of the htsmart wristband2 device SDK (not served by any registry): when turning the wrist lights the screen.
 */
public class TurnWristLightingConfig extends TimeRangeConfig {
}
