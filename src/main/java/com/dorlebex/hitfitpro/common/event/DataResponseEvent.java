/*
 * Wraps one DataType value fixed at construction; subscribers branch on getType.
 */
package com.dorlebex.hitfitpro.common.event;

/**
 * Tells which kind of data has arrived from the watch and been stored.
 */
public class DataResponseEvent {

    private DataType type;

    public DataResponseEvent(DataType type) {
        this.type = type;
    }

    public DataType getType() {
        return type;
    }
}
