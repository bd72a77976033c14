package com.dorlebex.hitfitpro.main.sportdetail.appgpssport;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.TestBackend;
import com.dorlebex.hitfitpro.common.db.DataRepository;
import com.dorlebex.hitfitpro.common.entity.SportRecord;
import com.dorlebex.hitfitpro.common.service.MainService;
import com.dorlebex.hitfitpro.common.util.AppConstants;
import com.dorlebex.hitfitpro.main.sportdetail.SportDetailActivity;
import com.dorlebex.hitfitpro.main.sportdetail.SportDetailActivityTest;
import com.dorlebex.hitfitpro.main.sportdetail.appgpssport.model.SportConfig;
import com.dorlebex.hitfitpro.main.sportdetail.appgpssport.tracking.GpsLocationSource;
import com.dorlebex.hitfitpro.main.sportdetail.appgpssport.tracking.GpsSportTracker;
import com.google.android.gms.maps.GoogleMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartAppGpsSportActivityTest.Target28LocationManager.class)
public class StartAppGpsSportActivityTest {

    /** The app targets SDK 28, where the GpsStatus listener calls still work (Robolectric blocks them on 35). */
    @Implements(LocationManager.class)
    public static class Target28LocationManager extends ShadowLocationManager {
        @Implementation
        protected boolean addGpsStatusListener(GpsStatus.Listener listener) {
            return true;
        }

        @Implementation
        protected void removeGpsStatusListener(GpsStatus.Listener listener) {
        }
    }

    private ServiceController<MainService> service;

    @Before
    public void setUp() {
        new SportDetailActivityTest().setUp();
        ReflectionHelpers.setStaticField(GpsLocationSource.class, "instance", null);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        service = Robolectric.buildService(MainService.class).create();
    }

    @After
    public void tearDown() {
        service.destroy();
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void fix(double lat, double lng) throws InterruptedException {
        Thread.sleep(1001); // the tracker stamps each point with the wall clock, in whole seconds
        idle(2000);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setSpeed(4);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bikeRideIsTrackedSavedAndOpensItsDetail() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StartAppGpsSportActivity.class);
        intent.putExtra("data", new SportConfig(2, 0, 0f, true));
        final StartAppGpsSportActivity activity = Robolectric.buildActivity(StartAppGpsSportActivity.class, intent).setup().get();
        idle(4000); // countdown, then the sport starts
        assertEquals(1, GpsSportTracker.getInstance().getState());
        for (int i = 0; i < 4; i++) {
            fix(52.5200 + i * 0.0008, 13.4050); // ~89 m a step (the first counts as 10 m)
        }
        GoogleMap map = ReflectionHelpers.getField(activity, "googleMap");
        assertEquals(4, map.getPolylines().get(0).getPoints().size());

        final TextView shown = activity.findViewById(R.id.free_mid_value);
        TestBackend.await(() -> Float.parseFloat(shown.getText().toString()) > 0.15f); // the next 1 s tick
        activity.findViewById(R.id.pause_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final GpsSportTracker tracker = GpsSportTracker.getInstance();
        TestBackend.await(() -> (float) ReflectionHelpers.getField(tracker, "nSaveDistance") > 0.1f);
        activity.findViewById(R.id.sport_over_view).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        TestBackend.await(() -> {
            idle(200); // the map snapshot, or the screen's own 5 s timeout
            return shadowOf(activity).peekNextStartedActivity() != null;
        });

        List<SportRecord> sports = DataRepository.getInstance().listSportsByDevice(0);
        assertEquals(1, sports.size());
        assertEquals(2, sports.get(0).getSportType());
        float km = sports.get(0).getTotalDistance() / 1000;
        assertEquals(0.01 + 2 * 0.089, km, 0.005); // the first step counts as 10 m
        assertEquals(60 * km * 0.6142, sports.get(0).getTotalCalorie(), 0.01); // bike: weight x km x 0.6142
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SportDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(sports.get(0).getId(), ((SportRecord) next.getSerializableExtra(AppConstants.SPORT_DATA)).getId());
        assertEquals(4, DataRepository.getInstance().listSportSegments(sports.get(0).getId()).size());
    }
}
