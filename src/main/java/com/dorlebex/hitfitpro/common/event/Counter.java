/*
 * Holds a count that starts at 0, and this class offers only a getter for it.
 */
package com.dorlebex.hitfitpro.common.event;

/**
 * 计数器
 */

public class Counter {
    int count;

    public int getCount() {
        return this.count;
    }
}
