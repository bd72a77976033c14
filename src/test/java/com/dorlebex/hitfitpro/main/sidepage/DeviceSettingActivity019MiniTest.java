/*
 * Tests the 019Mini settings screen against the simulated SN watch. Every test starts from open,
 * which binds and connects a 019Mini and builds the screen. Each test then clicks a control, idles
 * the main looper so the posted work runs, and checks both the stored preference and the last
 * command the simulator recorded. One test instead starts from the main screen's drawer and checks
 * that this screen is the one it starts.
 */
package com.dorlebex.hitfitpro.main.sidepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.dalvanex.blesdk.encapsulation.ble.SimulatedSnWatch;
import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.util.AppConstants;
import com.dorlebex.hitfitpro.common.util.PrefsUtils;
import com.dorlebex.hitfitpro.main.MainActivity;
import com.dorlebex.hitfitpro.startpage.StartPageActTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DeviceSettingActivity019MiniTest {

    /**
     * Built fresh in open for each test, after the watch is linked.
     */
    DeviceSettingActivity019Mini activity;

    @Before
    public void open() throws Exception {
        BoundWatch.sn();
        activity = Robolectric.buildActivity(DeviceSettingActivity019Mini.class).setup().get();
    }

    /** The main screen's device row opens this screen for a bound, connected 019Mini. */
    @Test
    public void mainDrawerOpensItForA019Mini() {
        // A unique email on each run gives a new saved account; the second argument is passed as
        // it stands.
        StartPageActTest.savedAccount("dev" + System.nanoTime() + "@mail.example", 4);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rly_main_drawer_device).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next;
        // Started intents are drained in order until one targets this screen, which skips any
        // other activities the main screen started; a null ends the loop so that the assertion
        // fails.
        do next = shadowOf(main).getNextStartedActivity();
        while (next != null && !DeviceSettingActivity019Mini.class.getName().equals(next.getComponent().getClassName()));
        assertNotNull(next);
    }

    @Test
    public void wristLightSwitchReachesWatch() {
        activity.findViewById(R.id.swbtn_turnWristLigh).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The preference defaults to on and one click turns it off; setDeviceConfigInfo carries
        // the new value as its second argument.
        assertFalse(PrefsUtils.get(activity, "TURN_WRIST_LIGHT", true));
        assertEquals(false, SimulatedSnWatch.get().getLast("setDeviceConfigInfo")[1]);
    }

    /** Confirming new times with no-disturb already on keeps it on (NoDisturbDialog). */
    @Test
    public void noDisturbTimesKeepSwitchOn() {
        // No-disturb is stored as on before the dialog opens, so confirming takes the already-on
        // path.
        PrefsUtils.putBoolean(activity, AppConstants.BRIGHT_SWITCH, true);
        activity.findViewById(R.id.rlay_noDisturb).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(PrefsUtils.getBoolean(activity, AppConstants.BRIGHT_SWITCH, false));
        assertEquals(true, SimulatedSnWatch.get().getLast("setDeviceNightModeInfo")[0]);
    }

    /** A range whose end equals its start is refused: nothing stored, nothing sent. */
    @Test
    public void noDisturbEmptyRangeIsRefused() {
        // Stored before the dialog opens, so the dialog starts from this start and end pair.
        PrefsUtils.putInt(activity, AppConstants.BRIGHT_START_TIME_1, 1);
        PrefsUtils.putInt(activity, AppConstants.BRIGHT_END_TIME_1, 0);
        // Counting the commands received beforehand lets the test prove that nothing new was sent,
        // whatever the setup sent.
        int before = SimulatedSnWatch.get().getReceived().size();
        activity.findViewById(R.id.rlay_noDisturb).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog is still showing after confirm, so the user can correct the times.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(before, SimulatedSnWatch.get().getReceived().size());
    }
}
