// Stand-in for the Google Maps SDK (play-services-maps), which no registry serves here; own small replacement.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

/**
 * Stand-in of the Google Maps SDK (play-services-maps, not served here): a marker image.
 */
public final class BitmapDescriptor {

    private final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * getBitmap exists only in this stub; the Maps SDK's BitmapDescriptor exposes no bitmap.
     */
    public Bitmap getBitmap() {
        return bitmap;
    }
}
