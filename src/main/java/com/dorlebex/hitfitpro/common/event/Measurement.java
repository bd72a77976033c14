/*
 * Immutable reading made of a float value plus enabled and visible flags. All three are fixed in
 * the constructor and exposed only through getters.
 */
package com.dorlebex.hitfitpro.common.event;

/**
 * 测量值
 */
public class Measurement {
    private float value;
    private boolean enabled;
    private boolean visible;

    public float getValue() {
        return value;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isVisible() {
        return visible;
    }


    public Measurement(float value, boolean enabled, boolean visible) {
        this.value = value;
        this.enabled = enabled;
        this.visible = visible;
    }
}
