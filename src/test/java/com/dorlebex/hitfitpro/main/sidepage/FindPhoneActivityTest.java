/*
 * Checks the find-phone round trip with a connected 019Mini. The simulated watch's find-phone
 * event makes the app vibrate and start FindPhoneActivity. When built from that intent, the screen
 * sets find_it, its confirm button stops the vibration, and destroying it clears find_it.
 */
package com.dorlebex.hitfitpro.main.sidepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;

import com.dalvanex.blesdk.encapsulation.ble.SNBLEManager;
import com.dalvanex.blesdk.encapsulation.ble.SimulatedSnWatch;
import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.util.PrefsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FindPhoneActivityTest {

    /** The watch's find-phone button rings the phone and opens this screen; its button stops it. */
    @Test
    public void watchFindsPhoneAndConfirmStopsIt() throws Exception {
        BoundWatch.sn();
        Context app = RuntimeEnvironment.getApplication();
        SimulatedSnWatch.get().press(SNBLEManager.EVENT_FIND_PHONE);
        shadowOf(Looper.getMainLooper()).idle();
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());
        // The start is read from the application's shadow, so the intent is found there and not on
        // an activity.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FindPhoneActivity.class.getName(), next.getComponent().getClassName());

        // Building from the captured intent gives the screen the intent the app actually sent.
        ActivityController<FindPhoneActivity> screen = Robolectric.buildActivity(FindPhoneActivity.class, next).setup();
        assertTrue(PrefsUtils.getBoolean(app, "find_it", false));
        screen.get().findViewById(R.id.rlay_confirm).performClick();
        // Advancing the main looper by 500 ms lets delayed work from the confirm run before the
        // vibration is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(shadowOf(vibrator).isVibrating());
        // find_it is checked again after destroy, which shows that destroy sets it to false.
        screen.destroy();
        assertFalse(PrefsUtils.getBoolean(app, "find_it", true));
    }
}
