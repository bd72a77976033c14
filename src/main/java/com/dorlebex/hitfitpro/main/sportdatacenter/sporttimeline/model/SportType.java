/*
 * Maps each sport to its stored code and back: value() gives the code, and valueOf(int) scans
 * values() for a match. Codes with no constant, such as 9, 10 or 17, fall back to OTHER, while -1
 * returns ALL.
 */
package com.dorlebex.hitfitpro.main.sportdatacenter.sporttimeline.model;

/**
 * Sport types with the numeric code stored in ht_sport.sport_type. The first six are declared in
 * code order, because callers turn a code 0-5 into a type with values()[code]. ALL stands for every
 * type in queries.
 */
public enum SportType {
    WALK(0),
    RUN(1),
    BIKE(2),
    HIKE(3),
    RUNINDOOR(4),
    TRAILRUN(5),
    BASKETBALL(6),
    TENNIS(7),
    BADMINTON(8),
    ELLIPTICAL(11),
    YOGA(12),
    FOOTBALL(13),
    TREADMILL(14),
    FITNESS(15),
    OTHER(16),
    SWIM(18),
    ALL(-1);

    private final int value;

    SportType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    /** The type with this code; an unknown code is OTHER. */
    public static SportType valueOf(int value) {
        for (SportType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return OTHER;
    }
}
