package com.htsmart.wristband2.bean.config;

/**
 * Stand-in of the htsmart wristband2 device SDK (not served by any registry): function flags (brightness, 12/24 h, units, ...).
 */
public class FunctionConfig extends FlagConfig {
}
