/*
 * An immutable event carrying the chosen SportType, which may be ALL; the reference is passed
 * through unchanged, and the constructor does not reject null.
 */
package com.dorlebex.hitfitpro.main.sportdatacenter.sporttimeline.model;

/**
 * Posted when the sport type shown on the time-line screens is chosen.
 */
public class SportTypeEvent {
    private final SportType sportType;

    public SportTypeEvent(SportType sportType) {
        this.sportType = sportType;
    }

    public SportType getSportType() {
        return sportType;
    }
}
