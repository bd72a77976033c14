/*
 * Immutable message posted on EventBus for blood measurements; subscribers branch on getType and
 * read getRecord when they need the reading.
 */
package com.dorlebex.hitfitpro.main.blood.event;

import com.dorlebex.hitfitpro.common.entity.BloodPressureRecord;

/**
 * Blood measurement news from the watch: type 1 blood pressure finished, 2 blood oxygen finished,
 * 3 a live blood-pressure reading (with its record).
 */
public class BloodDataEvent {
    private final int type;
    private final BloodPressureRecord record;

    /**
     * Leaves record null, so getRecord returns null for events built this way.
     */
    public BloodDataEvent(int type) {
        this(type, null);
    }

    public BloodDataEvent(int type, BloodPressureRecord record) {
        this.type = type;
        this.record = record;
    }

    public int getType() {
        return type;
    }

    public BloodPressureRecord getRecord() {
        return record;
    }
}
