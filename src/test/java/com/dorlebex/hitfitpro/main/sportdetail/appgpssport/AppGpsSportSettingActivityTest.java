/*
 * Robolectric tests that drive the GPS sport setting screen from the main screen's GPS entry,
 * choose a sport and a goal on GpsSportGoalAct, and read the SportConfig the start control passes
 * to StartAppGpsSportActivity. Each test first answers the goal screen through answerGoal, which
 * sends its result back to the setting screen, and then calls start. The tests check that distance
 * goals come out in kilometres even when miles are set, that time goals come out in seconds, and
 * that a zero goal makes a free run.
 */
package com.dorlebex.hitfitpro.main.sportdetail.appgpssport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.util.AppConstants;
import com.dorlebex.hitfitpro.common.util.PrefsUtils;
import com.dorlebex.hitfitpro.main.MainActivity;
import com.dorlebex.hitfitpro.main.sportdetail.SportDetailActivityTest;
import com.dorlebex.hitfitpro.main.sportdetail.appgpssport.model.GoalType;
import com.dorlebex.hitfitpro.main.sportdetail.appgpssport.model.SportConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppGpsSportSettingActivityTest {

    @Before
    public void setUp() {
        // Reuses the shared setup of the sport detail tests, so these screens start from the same
        // app state.
        new SportDetailActivityTest().setUp();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** Sets a goal on GpsSportGoalAct as the setting screen opened it, and hands its answer back. */
    private static void answerGoal(AppGpsSportSettingActivity setting, String first, String second) {
        // The goal screen is built from the very intent the setting screen started, so it sees the
        // same extras the real flow would pass.
        Intent goalIntent = shadowOf(setting).getNextStartedActivity();
        GpsSportGoalAct goal = Robolectric.buildActivity(GpsSportGoalAct.class, goalIntent).setup().get();
        ((EditText) goal.findViewById(R.id.et_sport_goal_start)).setText(first);
        ((EditText) goal.findViewById(R.id.et_sport_goal_end)).setText(second);
        // Confirming sets the goal screen's result code and result intent, which are read back
        // below.
        goal.findViewById(R.id.tv_setup).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Stands in for onActivityResult: the setting screen gets the goal exactly as the goal
        // screen produced it.
        shadowOf(setting).receiveResult(goalIntent, shadowOf(goal).getResultCode(), shadowOf(goal).getResultIntent());
    }

    private static SportConfig start(AppGpsSportSettingActivity setting) {
        // The start click may post its work, so the looper is drained before the started intent is
        // read.
        setting.findViewById(R.id.rlay_start).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(setting).getNextStartedActivity();
        assertEquals(StartAppGpsSportActivity.class.getName(), next.getComponent().getClassName());
        // The whole run configuration travels as one serialized extra under "data".
        return (SportConfig) next.getSerializableExtra("data");
    }

    @Test
    public void mainScreenGpsOpensSettingAndDistanceGoalReachesTheRun() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The main screen's GPS entry has to open the setting screen; the test checks this before
        // building it from that intent.
        main.findViewById(R.id.gps_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(AppGpsSportSettingActivity.class.getName(), next.getComponent().getClassName());

        AppGpsSportSettingActivity setting = Robolectric.buildActivity(AppGpsSportSettingActivity.class, next).setup().get();
        // Biking comes out as sport type 2 in the config below.
        setting.findViewById(R.id.tv_biking).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        setting.findViewById(R.id.tv_goal_type_distance).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The two fields are read as "5" and "50", which makes 5.50 km, asserted below as 5.5.
        answerGoal(setting, "5", "50");
        SportConfig config = start(setting);
        assertEquals(2, config.getSportType());
        // The goal type is carried as an int ordinal, so it is mapped back through
        // GoalType.values().
        assertEquals(GoalType.DISTANCE, GoalType.values()[config.getGoalType()]);
        assertEquals(5.5f, config.getGoalValue(), 0.001f);
        // A nonzero goal means the run is not free.
        assertFalse(config.isFree());
    }

    /** With distances in miles, a goal of 3.00 mi reaches the run as 4.83 km. */
    @Test
    public void aDistanceGoalInMilesReachesTheRunInKilometres() {
        // Switches the unit setting on, so the goal screen's fields are read in miles.
        PrefsUtils.putBoolean(RuntimeEnvironment.getApplication(), AppConstants.SETTING_UNIT, true);
        AppGpsSportSettingActivity setting = Robolectric.buildActivity(AppGpsSportSettingActivity.class).setup().get();
        setting.findViewById(R.id.tv_goal_type_distance).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        answerGoal(setting, "3", "00");
        // 3.00 mi × about 1.609 km/mi ≈ 4.828 km, so the config always holds kilometres.
        assertEquals(4.828f, start(setting).getGoalValue(), 0.001f);
    }

    @Test
    public void timeGoalIsSecondsAndAZeroGoalRunsFree() {
        AppGpsSportSettingActivity setting = Robolectric.buildActivity(AppGpsSportSettingActivity.class).setup().get();
        setting.findViewById(R.id.tv_goal_type_time).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Minutes and seconds: 30 × 60 + 30 = 1830 seconds.
        answerGoal(setting, "30", "30");
        SportConfig config = start(setting);
        assertEquals(GoalType.TIME, GoalType.values()[config.getGoalType()]);
        assertEquals(1830f, config.getGoalValue(), 0f);

        // Drains work left over from the first start before the goal screen is reopened on the
        // same setting screen.
        shadowOf(Looper.getMainLooper()).idle();
        setting.findViewById(R.id.tv_goal_type_time).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A goal of 0 and 0 must not be kept as a time goal of zero.
        answerGoal(setting, "0", "0");
        config = start(setting);
        // An empty goal falls back to BASIC and the run is marked free.
        assertEquals(GoalType.BASIC, GoalType.values()[config.getGoalType()]);
        assertEquals(true, config.isFree());
    }
}
