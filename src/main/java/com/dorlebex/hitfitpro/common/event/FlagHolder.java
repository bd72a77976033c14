/*
 * Wraps one boolean flag that is fixed at construction and has no accessor.
 */
package com.dorlebex.hitfitpro.common.event;

public class FlagHolder {

    private boolean flag;

    public FlagHolder(boolean flag) {
        this.flag = flag;
    }

}
