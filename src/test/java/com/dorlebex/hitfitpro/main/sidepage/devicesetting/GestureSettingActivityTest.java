/*
 * Checks that on a 020 the wearing-hand choice and the raise-to-wake switch reach the simulated
 * KCT watch together in one setGestureData call.
 */
package com.dorlebex.hitfitpro.main.sidepage.devicesetting;

import static org.junit.Assert.assertArrayEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.main.sidepage.BoundWatch;
import com.valbelia.bluetooth.SimulatedKctWatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GestureSettingActivityTest {

    /** A 020: right hand, then raise-to-wake on; the watch gets {hand 1, raise, no flip}. */
    @Test
    public void handAndRaiseReachWatch() throws Exception {
        BoundWatch.kct();
        GestureSettingActivity activity = Robolectric.buildActivity(GestureSettingActivity.class).setup().get();
        activity.findViewById(R.id.rlay_wearing_method).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // In the wearing dialog, rlay_cancel picks the right hand, which is sent as 1.
        ShadowDialog.getLatestDialog().findViewById(R.id.rlay_cancel).performClick();
        activity.findViewById(R.id.swbtn_lift_hand).performClick();
        // The last call holds hand 1, raise true and flip false, so the hand chosen earlier is
        // sent again along with the switch.
        assertArrayEquals(new Object[]{1, true, false}, SimulatedKctWatch.get().getLast("setGestureData"));
    }
}
