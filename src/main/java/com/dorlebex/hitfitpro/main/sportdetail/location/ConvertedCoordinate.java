/*
 * Immutable value object: both coordinates, in degrees, are fixed at construction and exposed only
 * through getters.
 */
package com.dorlebex.hitfitpro.main.sportdetail.location;

/**
 * A latitude/longitude pair produced by CoordinateConverter.
 */
public class ConvertedCoordinate {
    private final double latitude;
    private final double longitude;

    public ConvertedCoordinate(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
