/*
 * Carries one int count given to the constructor and read through getCount.
 */
package com.dorlebex.hitfitpro.common.event;

public class IntHolder {

    int count;

    public IntHolder(int count) {
        this.count = count;
    }

    public int getCount() {
        return this.count;
    }
}
