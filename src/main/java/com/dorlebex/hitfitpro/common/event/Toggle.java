package com.dorlebex.hitfitpro.common.event;

public class Toggle {

    boolean on;

    public boolean isOn() {
        return on;
    }

    /**
     * State is fixed at construction; isOn only reads it back.
     */
    public Toggle(boolean on) {
        this.on = on;
    }
}
