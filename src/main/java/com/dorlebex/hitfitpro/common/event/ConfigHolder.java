/*
 * Wraps one StepRecord passed to the constructor. Nothing in this class reads it back.
 */
package com.dorlebex.hitfitpro.common.event;

import com.dorlebex.hitfitpro.common.entity.StepRecord;

public class ConfigHolder {
    private StepRecord config;

    public ConfigHolder(StepRecord config) {
        this.config = config;
    }

}
