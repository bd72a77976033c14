// Stand-in for the Google Maps SDK (play-services-maps), which no registry serves here; own small replacement.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

/**
 * Stand-in of the Google Maps SDK (play-services-maps, not served here): makes camera moves.
 */
public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    /**
     * Only newLatLngZoom exists in this stub, while the Maps SDK's CameraUpdateFactory also offers
     * moves such as newLatLng, zoomTo and newLatLngBounds.
     */
    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(new CameraPosition(latLng, zoom));
    }
}
