/*
 * Wraps the platform LocationManager in a lazily created singleton that feeds GPS fixes and
 * satellite counts to two listeners. start() gets the manager and returns early unless gps or
 * network location is enabled, a best provider exists and fine or coarse permission is granted. It
 * then requests GPS updates at most every 1000 ms and 2 m, and adds a status listener. Each fix
 * passes through dispatchLocation, which drops (0,0) points, forwards the rest to the StepListener
 * and keeps the last coordinates. Satellite-status events become a count of satellites used in the
 * fix, passed to the SatelliteCountListener; setListeners supplies both receivers and stop()
 * unregisters everything.
 */
package com.dorlebex.hitfitpro.main.sportdetail.appgpssport.tracking;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.main.sportdetail.appgpssport.listener.StepListener;

import java.util.Iterator;
import java.util.List;

public class GpsLocationSource {


    /**
     * Last dispatched coordinates; they stay -1 until a fix other than (0,0) passes
     * dispatchLocation.
     */
    double latitude = -1;
    double longitude = -1;

    boolean initialFix = true;

    StepListener sportListener;
    LocationManager locationManager;
    SatelliteCountListener sportTracker;

    private int satelliteCount;

    /**
     * Set only after GPS updates are requested; fastFixListener reads it to decide whether to
     * remove gpsListener.
     */
    boolean gpsListenerActive; // gps监听器是否启动了

    static GpsLocationSource instance;

    static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Created on the first call; every caller, GpsSportTracker included, shares this one instance
     * and its listeners.
     */
    public static GpsLocationSource getInstance() {
        if (instance == null) {
            instance = new GpsLocationSource();
        }
        return instance;
    }

    public void start() {


        // The manager is fetched once and kept; stop() does nothing while it is still null.
        if (locationManager == null) {
            locationManager = (LocationManager) HitFitApplication.getInstance().getSystemService(Context.LOCATION_SERVICE);
        }



        // Returns when neither the gps nor the network provider is enabled, so no listener is
        // registered and no fixes or counts arrive.
        if (!isLocationEnabled(HitFitApplication.getInstance())) {
            return;
        }


        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        criteria.setAltitudeRequired(true);
        criteria.setCostAllowed(true);
        criteria.setPowerRequirement(Criteria.POWER_LOW);
        criteria.setBearingRequired(true);

        // With enabledOnly=true only enabled providers are considered; the result is only logged
        // and null-checked, while the updates below always use the GPS provider.
        String bestProvider = locationManager.getBestProvider(criteria, true);
        Log.i("dorlebex", "bestProvider=" + bestProvider);


        if (bestProvider != null) {

            // Either fine or coarse permission lets start() continue; it returns only when both
            // are missing.
            if (ActivityCompat.checkSelfPermission(HitFitApplication.getInstance(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(HitFitApplication.getInstance(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }

            try {

                boolean isNetwork = false;
                boolean isGps = false;
                // Scans provider names case-insensitively; GPS updates are requested only if some
                // name contains "gps".
                List<String> l = locationManager.getAllProviders();
                if (l != null && l.size() > 0) {
                    for (String s : l) {
                        if (s.toLowerCase().contains("network")) {
                            isNetwork = true;
                        }
                        if (s.toLowerCase().contains("gps")) {
                            isGps = true;
                        }
                    }
                }

                /** 最小时间间隔 */
                final int MIN_TIME = 1000;
                /** 最小距离 */
                final float MIN_DISTANCE = 2;

                if (isGps) {

                    // With no Looper argument, callbacks are delivered on the calling thread's
                    // looper, so start() has to run on a thread that has one.
                    locationManager.requestLocationUpdates(
                            LocationManager.GPS_PROVIDER,
                            MIN_TIME, MIN_DISTANCE,
                            gpsListener);

                    gpsListenerActive = true;
                }

                // The status listener is added even when no gps provider name was found.
                locationManager.addGpsStatusListener(satelliteStatusListener);



            } catch (Exception e) {
                // A failure in any manager call is only printed; whatever was registered before it
                // stays registered.
                e.printStackTrace();
            }
        }
    }

    /**
     * Registered by start(); each fix is checked against permission again before it is dispatched.
     */
    private LocationListener gpsListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {

            // When the manager is set and neither permission is held, the fix is discarded.
            if (locationManager != null) {
                if (ActivityCompat.checkSelfPermission(HitFitApplication.getInstance(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                        && ActivityCompat.checkSelfPermission(HitFitApplication.getInstance(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
            }

            dispatchLocation(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }
    };

    /**
     * On its first fix it also unregisters gpsListener if that is active, so only this listener
     * keeps dispatching after that.
     */
    LocationListener fastFixListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {

            if (locationManager != null) {
                if (ActivityCompat.checkSelfPermission(HitFitApplication.getInstance(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                        && ActivityCompat.checkSelfPermission(HitFitApplication.getInstance(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }

                if(gpsListenerActive) {
                    gpsListenerActive  = false;
                    locationManager.removeUpdates(gpsListener);
                }
            }

            dispatchLocation(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }
    };


    /**
     * Shared sink of both location listeners. The listener is notified before latitude and
     * longitude change, so during the callback the fields still hold the previous fix.
     */
    private void dispatchLocation(Location location) {

        if (location != null) {
            if (location.getLatitude() == 0 && location.getLongitude() == 0)
                return;

            // Null until setListeners runs; fixes that arrive earlier still update the coordinates
            // but reach no listener.
            if (sportListener != null) {
                sportListener.onLocationCallBack(location);
            }

            latitude = location.getLatitude();
            longitude = location.getLongitude();

        }

    }

    /**
     * Uses the given context's service rather than the cached manager, so it works before start();
     * true if the gps or network provider is enabled.
     */
    public static final boolean isLocationEnabled(Context paramContext) {
        LocationManager localLocationManager = (LocationManager) paramContext
                .getSystemService(Context.LOCATION_SERVICE);
        boolean isGPS = localLocationManager.isProviderEnabled("gps");
        boolean isNetWork = localLocationManager.isProviderEnabled("network");
        return (isGPS || isNetWork);

    }

    /**
     * Removes both location listeners and the status listener, whether or not each one was
     * registered.
     */
    public void stop() {

        if(locationManager != null){

            if(gpsListener != null)
                locationManager.removeUpdates(gpsListener);
            if(fastFixListener != null)
                locationManager.removeUpdates(fastFixListener);
            if(satelliteStatusListener != null)
                locationManager.removeGpsStatusListener(satelliteStatusListener);

        }

    }

    /**
     * GpsSportTracker passes itself for both roles right after calling start().
     */
    public void setListeners(StepListener listener, SatelliteCountListener tracker) {
        sportListener = listener;
        sportTracker = tracker;

    }

    /**
     * Receives GpsStatus event codes; only satellite-status events produce a reported count.
     */
    GpsStatus.Listener satelliteStatusListener = new GpsStatus.Listener() {
        //GPS状态变化时的回调，如卫星数
        public void onGpsStatusChanged(int event) {

            // The count restarts at 0 on every event, so each report is a single snapshot rather
            // than a running total.
            satelliteCount = 0;
            switch (event) {
                case GpsStatus.GPS_EVENT_FIRST_FIX:
                    //第一次定位

                    break;
                case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
                    //卫星状态

                    if (ActivityCompat.checkSelfPermission(HitFitApplication.getInstance(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    GpsStatus gpsStatus = locationManager.getGpsStatus(null);  //取当前状态

                    // The loop stops once the count exceeds maxSatellites, so the platform's
                    // reported maximum bounds the iteration.
                    int maxSatellites = gpsStatus.getMaxSatellites();
                    Iterator iterator = null;
                    try {
                        iterator = gpsStatus.getSatellites().iterator();
                        while (iterator.hasNext() && satelliteCount <= maxSatellites) {
                            GpsSatellite gpsSatellite = (GpsSatellite) iterator.next();
                            // Only satellites used in the current fix are counted; visible but
                            // unused ones are skipped.
                            if (gpsSatellite.usedInFix()) {
                                satelliteCount++;
                            }
                        }

                        // Any exception here, including one from a tracker that was never set, is
                        // printed and this event's count is dropped.
                        sportTracker.onSatelliteCountChanged(satelliteCount);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    break;
                case GpsStatus.GPS_EVENT_STARTED:
                    //定位启动

                    break;
                case GpsStatus.GPS_EVENT_STOPPED:
                    //定位结束

                    break;
                default:
                    break;
            }

        }
    };

    public interface SatelliteCountListener {
        public void onSatelliteCountChanged(int count);
    }

    /**
     * Sends an empty message with what -101 to the handler on the main looper, so it is handled on
     * the main thread.
     */
    Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            mainHandler.sendEmptyMessage(-101);
        }

    };

}
