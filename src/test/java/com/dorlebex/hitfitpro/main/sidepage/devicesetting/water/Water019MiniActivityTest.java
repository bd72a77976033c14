/*
 * Checks the 019Mini water reminder with an SN watch bound. The test turns the switch on, picks
 * Monday and saves, idling after each click so its main-thread work runs before the next. It then
 * checks the stored switch and the arguments of the last setDrinkReminderInfo call on the
 * simulated watch.
 */
package com.dorlebex.hitfitpro.main.sidepage.devicesetting.water;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dalvanex.blesdk.encapsulation.ble.SimulatedSnWatch;
import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.util.AppConstants;
import com.dorlebex.hitfitpro.common.util.PrefsUtils;
import com.dorlebex.hitfitpro.main.sidepage.BoundWatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class Water019MiniActivityTest {

    @Test
    public void reminderOnForMondayReachesWatch() throws Exception {
        BoundWatch.sn();
        ActivityController<Water019MiniActivity> water = Robolectric.buildActivity(Water019MiniActivity.class).setup();
        water.get().findViewById(R.id.swbtn_setting).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        water.get().findViewById(R.id.btn_mon).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        water.get().findViewById(R.id.rl_water_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The asserts run after destroy, so the stored switch has to outlast the screen.
        water.destroy();
        assertTrue(PrefsUtils.getBoolean(water.get(), AppConstants.WATER_SWITCH, false));
        Object[] sent = SimulatedSnWatch.get().getLast("setDrinkReminderInfo");
        assertEquals(true, sent[0]);
        // The second argument is a per-day flag array, and Monday's flag sits at index 1.
        assertTrue(((boolean[]) sent[1])[1]);
    }
}
