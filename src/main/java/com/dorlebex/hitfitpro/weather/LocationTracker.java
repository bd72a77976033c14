/*
 * Obtains one device position and passes it to a Handler supplied by the caller. requestLocation
 * registers GPS and network listeners and posts a 15-second timeout. The first fix that reaches
 * handleLocation unregisters both listeners and cancels the timeout. It then stores the
 * coordinates in the static fields and sends them as a "lon,lat" string in a message with what =
 * 3. The instance and the handler are both static, so every caller shares one tracker, and results
 * go to whichever handler was passed most recently.
 */
package com.dorlebex.hitfitpro.weather;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import com.dorlebex.hitfitpro.common.base.HitFitApplication;

import java.util.Iterator;
import java.util.List;

public class LocationTracker {

    /**
     * Default coordinates, kept until a non-zero fix replaces them; being public and static, other
     * code can read the last position without the instance.
     */
    public static double latitude = 22.6325;
    public static double longitude =113.86138888888888;
    static LocationTracker instance;
    /**
     * Replaced on every getInstance call, so the latest caller's handler receives both the result
     * message and the timeout message.
     */
    static Handler handler;
    LocationManager locationManager;
    boolean active = true;

    /**
     * Lazy singleton without synchronization; passing a handler overwrites the shared one even
     * when the instance already exists.
     */
    public static LocationTracker getInstance(Handler handler) {
        if (LocationTracker.instance == null) {
            LocationTracker.instance = new LocationTracker();
        }
        LocationTracker.handler = handler;
        return LocationTracker.instance;
    }

    /**
     * Returns without registering listeners, posting a timeout or sending any message when both
     * providers are disabled, when no enabled provider matches the criteria, or when neither
     * location permission is granted.
     */
    public void requestLocation() {
        if (this.locationManager == null) {
            this.locationManager = (LocationManager) HitFitApplication.getInstance().getSystemService(Context.LOCATION_SERVICE);
        }
        if (!this.isLocationEnabled(HitFitApplication.getInstance())) {
            return;
        }
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_COARSE);

        criteria.setAltitudeRequired(false);
        criteria.setCostAllowed(true);
        criteria.setPowerRequirement(Criteria.POWER_LOW);
        criteria.setBearingRequired(false);
        // With enabledOnly set to true, only providers that are switched on are considered; a null
        // result skips everything below, including the timeout.
        String bestProvider = this.locationManager.getBestProvider(criteria, true);
        Log.i("dorlebex", "bestProvider=" + bestProvider);
        if (bestProvider != null) {
            if (ActivityCompat.checkSelfPermission(HitFitApplication.getInstance(), android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(HitFitApplication.getInstance(), android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }

            // The returned Location is not used; positions only arrive through the two listeners.
            this.locationManager.getLastKnownLocation(bestProvider);
            try {
                boolean network = false;
                boolean gps = false;
                List<String> list = this.locationManager.getAllProviders();
                // The for-update clause runs after each body, so each name read by iterator.next()
                // is tested for "network" and "gps" before the next hasNext; for example
                // ["passive","gps","network"] sets both flags.
                if (list != null && list.size() > 0) {
                    Iterator<String> iterator;
                    String s;
                    for (iterator = list.iterator(); iterator.hasNext();
                            network = network || s.toLowerCase().contains("network"),
                            gps = gps || s.toLowerCase().contains("gps")) {

                        s = iterator.next();
                    }
                }
                // Updates at most every 1000 ms or 2 m of movement; both providers may be
                // registered, and whichever reports first ends tracking through handleLocation.
                if (gps)
                    this.locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 2, this.gpsListener);
                if (network) {
                    this.locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 2, this.networkListener);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Posted whenever a provider was found, even if no updates were registered; only a
            // non-null fix in handleLocation removes it.
            handler.postDelayed(this.timeoutTask, 15 * 1000);
        }
    }

    /**
     * Fires 15 s after the request unless cancelled, sending an empty message with what = -101 to
     * the shared handler.
     */
    Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            LocationTracker.handler.sendEmptyMessage(-101);
        }
    };

    LocationListener gpsListener = new LocationListener() {
        public void onProviderDisabled(String provider) {
        }

        public void onProviderEnabled(String provider) {
        }

        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        public void onLocationChanged(Location location) {
            // The permission check only runs while locationManager is set; if it fails, the fix is
            // dropped and the listeners stay registered.
            if (locationManager != null) {
                if (ActivityCompat.checkSelfPermission(HitFitApplication.getInstance(), android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(HitFitApplication.getInstance(), android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
            }
            LocationTracker.this.handleLocation(location);
        }
    };
    LocationListener networkListener = new LocationListener() {
        public void onProviderDisabled(String provider) {
        }

        public void onProviderEnabled(String provider) {
        }

        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        public void onLocationChanged(Location location) {
            if (locationManager != null) {
                if (ActivityCompat.checkSelfPermission(HitFitApplication.getInstance(), android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(HitFitApplication.getInstance(), android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
            }
            LocationTracker.this.handleLocation(location);
        }
    };

    /**
     * Removes both listeners before anything else, so even a null location stops tracking,
     * although it leaves the timeout pending. A fix at exactly (0,0) cancels the timeout but keeps
     * the previous coordinates and sends nothing.
     */
    private void handleLocation(Location location) {
        if (locationManager != null && networkListener != null) {
            locationManager.removeUpdates(networkListener);
            locationManager.removeUpdates(gpsListener);
        }
        if (location == null) {
            return;

        }
        handler.removeCallbacks(timeoutTask);
        //获取纬度，经度
        if (location.getLatitude() == 0 && location.getLongitude() == 0) {
            return;
        }
        LocationTracker.latitude = location.getLatitude();
        LocationTracker.longitude = location.getLongitude();
        Log.i("dorlebex", "updateWithNewLocation: " + LocationTracker.latitude + "  " + LocationTracker.longitude + " Altitude:" + location.getAltitude());
        System.out.print("dorlebex updateWithNewLocation: " + LocationTracker.latitude + "  " + LocationTracker.longitude + " Altitude:" + location.getAltitude());

        // The message is built on a new thread; Handler.sendMessage may be called from any thread
        // and is delivered on the handler's looper.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    String coordinatesString = toCoordinateString(LocationTracker.latitude, LocationTracker.longitude);

                    Message message = Message.obtain();
                    // WeatherService reads what = 3 as a coordinate string and starts a city
                    // lookup with it.
                    message.what = 3;
                    message.obj = coordinatesString;
                    handler.sendMessage(message);
                    return;
                } catch (Exception e2) {
                    e2.printStackTrace();
                }

            }
        }).start();

    }

    //lon是经度，lat是纬度，结果为"经度,纬度"
    private String toCoordinateString(double lat, double lon) {
        // Longitude comes first: lat 22.6325 and lon 113.86138888888888 give
        // "113.86138888888888,22.6325".
        return "" + lon + "," + lat;
    }

    /**
     * Static, and it fetches its own LocationManager from the given context, so it can be called
     * before requestLocation has created one.
     */
    public static final boolean isLocationEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gpsEnabled = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean networkEnabled = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        return gpsEnabled || networkEnabled;
    }


    int counter = 0;
}
