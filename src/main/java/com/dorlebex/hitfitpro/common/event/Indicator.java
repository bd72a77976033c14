/*
 * Carries one active flag, set in the constructor and read with isActive.
 */
package com.dorlebex.hitfitpro.common.event;

public class Indicator {
    boolean active;
    public boolean isActive() {
        return active;
    }
    public Indicator(boolean active) {
        this.active = active;
    }
}
