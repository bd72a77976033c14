// Stand-in for the Google Maps SDK (play-services-maps), which no registry serves here; own small replacement.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

/**
 * Stand-in of the Google Maps SDK (play-services-maps, not served here): a camera move, made by
 * CameraUpdateFactory and applied by GoogleMap.moveCamera.
 */
public final class CameraUpdate {

    final CameraPosition position;

    CameraUpdate(CameraPosition position) {
        this.position = position;
    }
}
