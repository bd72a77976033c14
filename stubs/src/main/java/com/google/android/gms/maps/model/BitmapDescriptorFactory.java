// Stand-in for the Google Maps SDK (play-services-maps), which no registry serves here; own small replacement.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

/**
 * Stand-in of the Google Maps SDK (play-services-maps, not served here): makes marker images.
 */
public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    /**
     * Works at any time in this stub, unlike the Maps SDK, where fromBitmap fails until the maps
     * library is initialized.
     */
    public static BitmapDescriptor fromBitmap(Bitmap image) {
        return new BitmapDescriptor(image);
    }
}
