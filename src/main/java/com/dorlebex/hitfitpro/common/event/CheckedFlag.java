/*
 * Holds a single checked flag that is set through the constructor.
 */
package com.dorlebex.hitfitpro.common.event;

public class CheckedFlag {

    boolean checked;

    public CheckedFlag(boolean checked) {
        this.checked = checked;
    }
}
