/*
 * Robolectric tests that drive GpsSportTracker directly, with no screen. They use an indoor run
 * (sport type 4) whose distance comes only from a simulated step counter. Each test registers a
 * step-counter sensor, starts the tracker, feeds running totals a second apart, and pauses and
 * resumes through setPaused and setState in the order MainService uses. It then stops the run and
 * checks the run and route points saved in the repository. The user from the detail test's setUp
 * (60 kg, 170 cm) fixes the expected numbers.
 */
package com.dorlebex.hitfitpro.main.sportdetail.appgpssport.tracking;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.dorlebex.hitfitpro.TestBackend;
import com.dorlebex.hitfitpro.common.db.DataRepository;
import com.dorlebex.hitfitpro.common.entity.SportRecord;
import com.dorlebex.hitfitpro.main.sportdetail.SportDetailActivityTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GpsSportTrackerTest {

    /**
     * Set by addStepCounter, which each test calls before startSport so the sensor exists when the
     * tracker registers.
     */
    private ShadowSensorManager sensors;
    private Sensor counter;

    private void addStepCounter() {
        sensors = shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE));
        counter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        sensors.addSensor(counter);
    }

    /** The step counter's running totals, a second apart. */
    private void walk(int... totals) throws InterruptedException {
        // Each value is the counter's running total, not a step delta; the tracker works from
        // differences between totals.
        for (int steps : totals) {
            Thread.sleep(1001); // points are stamped with the wall clock in whole seconds
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(counter, new float[]{steps}).build());
        }
    }

    @Before
    public void setUp() {
        new SportDetailActivityTest().setUp();
        // Clears the static StepCounterSource so its listener registers on this test's sensor
        // manager.
        ReflectionHelpers.setStaticField(StepCounterSource.class, "instance", null);
    }

    /** Indoor run: distance from steps x height x 0.56, kcal = weight x km x 1.25, saved on stop. */
    @Test
    public void indoorRunCountsDistanceAndCaloriesFromSteps() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        addStepCounter();
        final GpsSportTracker tracker = GpsSportTracker.getInstance();
        tracker.startSport(app, 4);
        walk(5000, 5400);
        // Pausing makes the tracker store its running distance in the private nSaveDistance field,
        // which the await polls before resuming.
        tracker.setPaused(true);
        TestBackend.await(() -> (float) ReflectionHelpers.getField(tracker, "nSaveDistance") > 0);
        tracker.setPaused(false);
        tracker.stopSport(app);
        // The stop saves the run asynchronously, so the test waits for it to appear.
        TestBackend.await(() -> DataRepository.getInstance().listSportsByDevice(0).size() == 1);

        SportRecord sport = DataRepository.getInstance().listSportsByDevice(0).get(0);
        assertEquals(4, sport.getSportType());
        assertEquals(400, sport.getTotalSteps());
        // 400 x 1.70 x 0.56 = 380.8 m.
        assertEquals(400 * 1.70 * 0.56, sport.getTotalDistance(), 0.5);
        // 60 kg x 0.3808 km x 1.25 = 28.56 kcal.
        assertEquals(60 * 0.3808 * 1.25, sport.getTotalCalorie(), 0.05);
        List<?> points = DataRepository.getInstance().listSportSegments(sport.getId());
        // Two counter events give two route points.
        assertEquals(2, points.size());
    }

    /** Indoor run: 400 steps, pause, resume, 200 more: 600 steps and their distance, none counted twice. */
    @Test
    public void stepsBeforeAPauseAreNotCountedAgainAfterResume() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        addStepCounter();
        final GpsSportTracker tracker = GpsSportTracker.getInstance();
        tracker.startSport(app, 4);
        walk(5000, 5400);
        tracker.setPaused(true); // as MainService does for SportEvent 3
        tracker.setState(3);
        TestBackend.await(() -> (float) ReflectionHelpers.getField(tracker, "nSaveDistance") > 0);
        Thread.sleep(1001); // one more paused tick
        tracker.setPaused(false); // as MainService does for SportEvent 4
        tracker.setState(1);
        // 5500 is the first total after resume and becomes the new baseline, so the 100 steps from
        // 5400 to 5500 are dropped and 5700 adds 200.
        walk(5500, 5700);
        tracker.stopSport(app);
        TestBackend.await(() -> DataRepository.getInstance().listSportsByDevice(0).size() == 1);

        SportRecord sport = DataRepository.getInstance().listSportsByDevice(0).get(0);
        assertEquals(600, sport.getTotalSteps()); // 5000 -> 5400, then 5500 -> 5700
        // 600 x 1.70 x 0.56 = 571.2 m.
        assertEquals(600 * 1.70 * 0.56, sport.getTotalDistance(), 0.5);
    }
}
