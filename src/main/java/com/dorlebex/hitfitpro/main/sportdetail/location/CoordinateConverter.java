/*
 * Holds one input point and converts it on demand. convert() first checks the bounding box through
 * GeoUtil. It then evaluates two fixed polynomial-plus-sine offset functions around a reference
 * point. Finally it scales their results from metres to degrees on the given ellipsoid and adds
 * them to the input.
 */
package com.dorlebex.hitfitpro.main.sportdetail.location;

/**
 * Converts a GPS (WGS-84) point to the offset coordinate system (GCJ-02) that maps use inside
 * China. Points outside China are returned unchanged.
 */
public class CoordinateConverter {
    private static final double SEMI_MAJOR_AXIS = 6378245.0;
    private static final double ECCENTRICITY_SQUARED = 0.00669342162296594323;

    private final double latitude;
    private final double longitude;

    public CoordinateConverter(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public ConvertedCoordinate convert() {
        if (!GeoUtil.isInsideChina(latitude, longitude)) {
            return new ConvertedCoordinate(latitude, longitude);
        }
        // Both offset functions take the point relative to longitude 105 and latitude 35, as x and
        // y respectively.
        double dLat = transformLat(longitude - 105.0, latitude - 35.0);
        double dLng = transformLng(longitude - 105.0, latitude - 35.0);
        double radLat = latitude / 180.0 * Math.PI;
        double magic = Math.sin(radLat);
        // magic becomes 1 − e²·sin²φ, the term that both curvature radii below depend on.
        magic = 1 - ECCENTRICITY_SQUARED * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        // Divides by the meridian radius of curvature a(1−e²)/(1−e²sin²φ)^1.5 times π/180, turning
        // the latitude offset into degrees.
        dLat = (dLat * 180.0) / ((SEMI_MAJOR_AXIS * (1 - ECCENTRICITY_SQUARED)) / (magic * sqrtMagic) * Math.PI);
        // The same for longitude, using the parallel's radius a/√(1−e²sin²φ)·cosφ, so a given
        // offset becomes more degrees at higher latitudes.
        dLng = (dLng * 180.0) / (SEMI_MAJOR_AXIS / sqrtMagic * Math.cos(radLat) * Math.PI);
        return new ConvertedCoordinate(latitude + dLat, longitude + dLng);
    }

    private static double transformLat(double x, double y) {
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    private static double transformLng(double x, double y) {
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
        return ret;
    }
}
