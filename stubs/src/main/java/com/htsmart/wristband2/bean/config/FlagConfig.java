package com.htsmart.wristband2.bean.config;

import java.io.Serializable;

/**
 * Stand-in of the htsmart wristband2 device SDK (not served by any registry): up to 32 on/off flags.
 */
public class FlagConfig implements Serializable {
    private int flags;

    public boolean isFlagEnable(int flag) { return (flags & (1 << flag)) != 0; }

    public void setFlagEnable(int flag, boolean enable) {
        if (enable) flags |= 1 << flag;
        else flags &= ~(1 << flag);
    }
}
