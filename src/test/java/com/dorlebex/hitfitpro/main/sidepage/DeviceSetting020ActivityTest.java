/*
 * Checks that picking the first reminder mode on the 020 settings screen both stores mode 3 and
 * sends it to the simulated KCT watch.
 */
package com.dorlebex.hitfitpro.main.sidepage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.util.AppConstants;
import com.dorlebex.hitfitpro.common.util.PrefsUtils;
import com.valbelia.bluetooth.SimulatedKctWatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DeviceSetting020ActivityTest {

    /** A 020 takes mode 3 for "vibrate" (the first choice). */
    @Test
    public void vibrateReminderModeReachesWatch() throws Exception {
        // Binds and connects a 020 before the activity is built, so the screen starts with a
        // linked watch.
        BoundWatch.kct();
        DeviceSetting020Activity activity = Robolectric.buildActivity(DeviceSetting020Activity.class).setup().get();
        activity.findViewById(R.id.rlay_reminder_mode).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // In the mode dialog the rlay_cancel row is the first choice, the one the test calls
        // vibrate.
        ShadowDialog.getLatestDialog().findViewById(R.id.rlay_cancel).performClick();
        assertEquals(3, PrefsUtils.getInt(activity, AppConstants.SETTING_REMINDER_020, 0));
        // The first argument of the last setAlertMode call must match the stored value.
        assertEquals(3, SimulatedKctWatch.get().getLast("setAlertMode")[0]);
    }
}
