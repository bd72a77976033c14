package com.dorlebex.hitfitpro.main.sportdetail.appgpssport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.TestBackend;
import com.dorlebex.hitfitpro.common.db.DataRepository;
import com.dorlebex.hitfitpro.common.entity.SportRecord;
import com.dorlebex.hitfitpro.common.entity.UserInfo;
import com.dorlebex.hitfitpro.common.service.MainService;
import com.dorlebex.hitfitpro.common.util.AppConstants;
import com.dorlebex.hitfitpro.common.util.PrefsUtils;
import com.dorlebex.hitfitpro.main.sportdetail.SportDetailActivity;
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
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartAppGpsSportActivityTest {

    private ServiceController<MainService> service;

    @Before
    public void setUp() {
        ReflectionHelpers.setStaticField(DataRepository.class, "instance", null);
        ReflectionHelpers.setStaticField(GpsLocationSource.class, "instance", null);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        String uid = "gps" + System.nanoTime();
        PrefsUtils.putString(app, AppConstants.CURRENT_USER_ID, uid);
        UserInfo user = new UserInfo();
        user.setUserId(uid);
        user.setWeight(60);
        user.setHeight(170);
        DataRepository.getInstance().saveUser(user);
        service = Robolectric.buildService(MainService.class).create();
    }

    @After
    public void tearDown() {
        service.destroy();
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void fix(double lat, double lng) {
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
        for (int i = 0; i < 6; i++) {
            fix(52.5200 + i * 0.0005, 13.4050); // ~55 m a step
        }
        GoogleMap map = ReflectionHelpers.getField(activity, "googleMap");
        assertEquals(6, map.getPolylines().get(0).getPoints().size());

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
        assertTrue(sports.get(0).getTotalDistance() > 200);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SportDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(sports.get(0).getId(), ((SportRecord) next.getSerializableExtra(AppConstants.SPORT_DATA)).getId());
        assertEquals(6, DataRepository.getInstance().listSportSegments(sports.get(0).getId()).size());
    }
}
