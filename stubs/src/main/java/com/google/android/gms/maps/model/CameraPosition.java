// Stand-in for the Google Maps SDK (play-services-maps), which no registry serves here; own small replacement.
package com.google.android.gms.maps.model;

/**
 * Stand-in of the Google Maps SDK (play-services-maps, not served here): where the map looks
 * (its centre) and how close (zoom level: 0 is the whole world, each step doubles the scale).
 */
public final class CameraPosition {

    public final LatLng target;
    public final float zoom;

    /**
     * Keeps a null target, unlike the Maps SDK constructor, which throws.
     */
    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
