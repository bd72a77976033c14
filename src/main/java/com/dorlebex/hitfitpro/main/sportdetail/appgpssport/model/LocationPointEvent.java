/*
 * Holds one map coordinate and a segment state; the tracker posts it on the event bus for each
 * kept fix, tagged state 1 while running.
 */
package com.dorlebex.hitfitpro.main.sportdetail.appgpssport.model;

import com.google.android.gms.maps.model.LatLng;

public class LocationPointEvent {
    LatLng point;

    int segmentState;

    public LocationPointEvent(LatLng point) {
        this.point = point;
    }

    public LatLng getPoint() {
        return point;
    }

    public void setSegmentState(int state) {
        segmentState = state;
    }

}
