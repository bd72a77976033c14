/*
 * Mutable, serializable record of three gesture settings that a caller reads, changes through the
 * setters and writes back as one object.
 */
package com.dorlebex.hitfitpro.main.sidepage.devicesetting.model;

import java.io.Serializable;

/**
 * Watch gesture settings: wearing hand (0 left, 1 right), raise-to-wake and flip-wrist switches.
 * Kept in the GESTURESETTING preference.
 */
public class GestureConfig implements Serializable {
    /**
     * Only 0 and 1 are described for hand; setHand accepts any int without checking it.
     */
    private int hand;
    private boolean raise;
    private boolean wrist;

    public GestureConfig(int hand, boolean raise, boolean wrist) {
        this.hand = hand;
        this.raise = raise;
        this.wrist = wrist;
    }

    public int getHand() {
        return hand;
    }

    public void setHand(int hand) {
        this.hand = hand;
    }

    public boolean isRaise() {
        return raise;
    }

    public void setRaise(boolean raise) {
        this.raise = raise;
    }

    public boolean isWrist() {
        return wrist;
    }

    public void setWrist(boolean wrist) {
        this.wrist = wrist;
    }
}
