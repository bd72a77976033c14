/*
 * Robolectric tests of the live GPS sport screen, from its countdown through simulated GPS fixes
 * and step counter events to stopping and saving. Before each test, setUp clears the
 * GpsLocationSource and StepCounterSource singletons, enables the GPS provider and creates
 * MainService; tearDown destroys that service. Every test follows the same order: start the screen
 * with a free config, feed fixes spaced by wall clock and looper time, then stop by holding the
 * stop control. The tests then check the SportRecord saved in DataRepository, its segments, and
 * what the sport list and detail screens show for distance, pace and uphill.
 */
package com.dorlebex.hitfitpro.main.sportdetail.appgpssport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.widget.TextView;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.TestBackend;
import com.dorlebex.hitfitpro.common.db.DataRepository;
import com.dorlebex.hitfitpro.common.entity.SportRecord;
import com.dorlebex.hitfitpro.common.service.MainService;
import com.dorlebex.hitfitpro.common.util.AppConstants;
import com.dorlebex.hitfitpro.main.sportdetail.GPSSportListActivity;
import com.dorlebex.hitfitpro.main.sportdetail.SportDetailActivity;
import com.dorlebex.hitfitpro.main.sportdetail.SportDetailActivityTest;
import com.dorlebex.hitfitpro.main.sportdetail.appgpssport.model.SportConfig;
import com.dorlebex.hitfitpro.main.sportdetail.appgpssport.tracking.GpsLocationSource;
import com.dorlebex.hitfitpro.main.sportdetail.appgpssport.tracking.GpsSportTracker;
import com.dorlebex.hitfitpro.main.sportdetail.appgpssport.tracking.StepCounterSource;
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
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

/**
 * The LocationManager shadow below is used together with the detail tests' Play Services shadow,
 * so the map screen can come up.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {StartAppGpsSportActivityTest.Target28LocationManager.class, SportDetailActivityTest.PlayServicesPresent.class})
public class StartAppGpsSportActivityTest {

    /** The app targets SDK 28, where the GpsStatus listener calls still work (Robolectric blocks them on 35). */
    @Implements(LocationManager.class)
    public static class Target28LocationManager extends ShadowLocationManager {
        /**
         * Reports the GPS status listener as registered. No status events are ever sent, so the
         * tests rely only on location fixes.
         */
        @Implementation
        protected boolean addGpsStatusListener(GpsStatus.Listener listener) {
            return true;
        }

        @Implementation
        protected void removeGpsStatusListener(GpsStatus.Listener listener) {
        }
    }

    // Created in setUp and destroyed in tearDown, so each test has its own MainService for the
    // whole run.
    private ServiceController<MainService> service;

    @Before
    public void setUp() {
        new SportDetailActivityTest().setUp();
        // Both sources are singletons. Clearing them stops a source built in an earlier test,
        // bound to that test's managers, from carrying over.
        ReflectionHelpers.setStaticField(GpsLocationSource.class, "instance", null);
        ReflectionHelpers.setStaticField(StepCounterSource.class, "instance", null);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The GPS provider must read as enabled for the screen under test.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        service = Robolectric.buildService(MainService.class).create();
    }

    @After
    public void tearDown() {
        service.destroy();
    }

    // Moves the main looper's clock forward by ms, running every delayed task that falls due, such
    // as the 1 s ticks and the countdown.
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void fix(double lat, double lng, double altitude) throws InterruptedException {
        Thread.sleep(1001); // the tracker stamps each point with the wall clock, in whole seconds
        // Two seconds of looper time let the screen's timed ticks run between fixes.
        idle(2000);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setAltitude(altitude);
        location.setSpeed(4);
        location.setTime(System.currentTimeMillis());
        // Stamps the fix with both clocks so it counts as fresh, whichever clock the tracker
        // reads.
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Delivers the fix to the listeners registered on the GPS provider; the idle that follows
        // runs whatever they post.
        shadowOf(lm).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The live screen as the sport setting starts it (free sport, no goal), after its countdown. */
    private static StartAppGpsSportActivity start(int sportType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StartAppGpsSportActivity.class);
        // Sport type, goal type 0, goal value 0 and free, as the setting screen sends for a run
        // with no goal.
        intent.putExtra("data", new SportConfig(sportType, 0, 0f, true));
        StartAppGpsSportActivity activity = Robolectric.buildActivity(StartAppGpsSportActivity.class, intent).setup().get();
        idle(4000); // countdown, then the sport starts
        // After the countdown the tracker has to report state 1, or the fixes below would not be
        // recorded.
        assertEquals(1, GpsSportTracker.getInstance().getState());
        return activity;
    }

    /** Holds the stop control while running (no pause) once the live distance passes 0.15 km; answers the detail's intent. */
    private static Intent stop(final StartAppGpsSportActivity activity) throws Exception {
        final TextView shown = activity.findViewById(R.id.free_mid_value);
        TestBackend.await(() -> Float.parseFloat(shown.getText().toString()) > 0.15f); // the next 1 s tick
        // Only ACTION_DOWN is sent, with no ACTION_UP, so the control stays held.
        activity.findViewById(R.id.sport_over_view).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // Keeps advancing 200 ms at a time until the screen starts the detail, whichever of the
        // snapshot or the timeout comes first.
        TestBackend.await(() -> {
            idle(200); // the map snapshot, or the screen's own 5 s timeout
            return shadowOf(activity).peekNextStartedActivity() != null;
        });
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SportDetailActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void rideStoppedWithoutPausingIsSavedAndItsDetailShowsThePace() throws Exception {
        // Type 2 is the bike, whose calorie factor is checked below.
        StartAppGpsSportActivity activity = start(2);
        for (int i = 0; i < 4; i++) {
            // 0.0008° of latitude is about 0.0008 × 111,200 m ≈ 89 m.
            fix(52.5200 + i * 0.0008, 13.4050, 0); // ~89 m a step (the first counts as 10 m)
        }
        GoogleMap map = ReflectionHelpers.getField(activity, "googleMap");
        // Each of the four fixes adds one point to the drawn route.
        assertEquals(4, map.getPolylines().get(0).getPoints().size());
        Intent next = stop(activity);

        List<SportRecord> sports = DataRepository.getInstance().listSportsByDevice(0);
        assertEquals(1, sports.size());
        SportRecord sport = sports.get(0);
        assertEquals(2, sport.getSportType());
        float km = sport.getTotalDistance() / 1000;
        // 0.010 + 0.178 = 0.188 km, give or take 5 m.
        assertEquals(0.01 + 2 * 0.089, km, 0.005); // the first step counts as 10 m
        // With a weight of 60 and 0.188 km: 60 × 0.188 × 0.6142 ≈ 6.93.
        assertEquals(60 * km * 0.6142, sport.getTotalCalorie(), 0.01); // bike: weight x km x 0.6142
        assertEquals(sport.getSportTime() / km, sport.getAvgPace(), 0.5); // s/km, as the detail and the list read it
        // The detail screen gets the same record that was saved, identified by its id.
        assertEquals(sport.getId(), ((SportRecord) next.getSerializableExtra(AppConstants.SPORT_DATA)).getId());
        // One segment is saved per fix.
        assertEquals(4, DataRepository.getInstance().listSportSegments(sport.getId()).size());

        SportDetailActivity detail = Robolectric.buildActivity(SportDetailActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0.18", text(detail, R.id.sport_total_distance));
        int pace = (int) sport.getAvgPace();
        // Pace in seconds per km shown as mm'ss''; for example 330 s gives "05'30''".
        assertEquals(String.format("%02d'%02d''", pace / 60, pace % 60), text(detail, R.id.sport_total_speed));
    }

    /** A ride left with back, its discard confirmed: nothing is saved and the screen closes. */
    @Test
    public void aDiscardedRideIsNotSaved() throws Exception {
        StartAppGpsSportActivity activity = start(2);
        for (int i = 0; i < 4; i++) {
            fix(52.5200 + i * 0.0008, 13.4050, 0);
        }
        final TextView shown = activity.findViewById(R.id.free_mid_value);
        // Waits until the ride has real distance, so there would be something to save.
        TestBackend.await(() -> Float.parseFloat(shown.getText().toString()) > 0.15f);
        activity.onBackPressed();
        // Confirms discarding in the dialog that back opens.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.rlay_confirm).performClick();
        Thread.sleep(1000);   // a save would run on the tracker's own thread
        // Runs past the screen's 5 s timeout so any delayed close or save has its chance.
        idle(6000);
        assertTrue(activity.isFinishing());
        assertEquals(0, DataRepository.getInstance().listSportsByDevice(0).size());
    }

    @Test
    public void runUpAClimbCountsOnlyItsOwnGainInTheListAndDetail() throws Exception {
        ShadowSensorManager sensors = shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE));
        Sensor counter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        // The screen only gets step events if a step counter sensor is present.
        sensors.addSensor(counter);
        StartAppGpsSportActivity activity = start(1);
        int[] altitudes = {720, 722, 725, 728};
        for (int i = 0; i <= 4; i++) { // a run records fixes once steps are counted
            // The counter is cumulative: 5000, 5010, … 5040. The first value is the baseline, so
            // 5040 − 5000 = 40 steps.
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(counter, new float[]{5000 + 10 * i}).build());
            // No fix comes with the first count, so four fixes are recorded at 720, 722, 725 and
            // 728 m.
            if (i > 0) fix(52.5200 + i * 0.0008, 13.4050, altitudes[i - 1]);
        }
        Intent next = stop(activity);

        SportRecord sport = DataRepository.getInstance().listSportsByDevice(0).get(0);
        assertEquals(1, sport.getSportType());
        // The gains are 2 + 3 + 3 = 8 m.
        assertEquals(8f, sport.getTotalAltitude(), 0f); // 720 m up to 728 m
        assertEquals(40, sport.getTotalSteps());

        GPSSportListActivity list = Robolectric.buildActivity(GPSSportListActivity.class).setup().get();
        final RecyclerView rows = list.findViewById(R.id.srlv_sportGpsList);
        // The list loads its rows asynchronously, so the test waits until exactly the one saved
        // ride is shown.
        TestBackend.await(() -> rows.getChildCount() == 1);
        assertEquals("0.18", text(list, R.id.sport_value));
        SportDetailActivity detail = Robolectric.buildActivity(SportDetailActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0.18", text(detail, R.id.sport_total_distance));
        assertEquals("8", text(detail, R.id.tv_altitude_average)); // the detail's uphill metres
    }
}
