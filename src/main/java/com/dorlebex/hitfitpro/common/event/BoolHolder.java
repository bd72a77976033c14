/*
 * Wraps one boolean that is set once in the constructor and never read in this class.
 */
package com.dorlebex.hitfitpro.common.event;

public class BoolHolder {

    private boolean enabled;

    public BoolHolder(boolean enabled) {
        this.enabled = enabled;
    }

}
