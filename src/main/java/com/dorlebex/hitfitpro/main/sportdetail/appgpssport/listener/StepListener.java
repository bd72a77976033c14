/*
 * Single-method callback through which each location fix reaches its implementer.
 */
package com.dorlebex.hitfitpro.main.sportdetail.appgpssport.listener;

import android.location.Location;

/**
 * Receives the GPS fixes GpsLocationSource dispatches.
 */
public interface StepListener {
    void onLocationCallBack(Location location);
}
