// Stand-in for the Google Maps SDK (play-services-maps), which no registry serves here; own small replacement.
package com.google.android.gms.maps;

/**
 * Stand-in of the Google Maps SDK (play-services-maps, not served here): handed the GoogleMap
 * once SupportMapFragment has it.
 */
public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
