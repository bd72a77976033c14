/*
 * Stateless static helper; the box test is inclusive on all four edges, so points on the border
 * count as inside.
 */
package com.dorlebex.hitfitpro.main.sportdetail.location;

/**
 * Coarse geographic checks for the map coordinate conversion.
 */
public class GeoUtil {

    /** True when the point lies in the bounding box of mainland China. */
    public static boolean isInsideChina(double latitude, double longitude) {
        return longitude >= 72.004 && longitude <= 137.8347
                && latitude >= 0.8293 && latitude <= 55.8271;
    }
}
