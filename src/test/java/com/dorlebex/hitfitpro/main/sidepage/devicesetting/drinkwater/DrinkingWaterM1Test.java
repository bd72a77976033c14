/*
 * Checks that switching the M1 drink-water reminder on and saving sends a DrinkWaterConfig to the
 * simulated wristband. The last config sent is read back; it must be enabled, with start and end
 * given in minutes from midnight.
 */
package com.dorlebex.hitfitpro.main.sidepage.devicesetting.drinkwater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.main.sidepage.BoundWatch;
import com.htsmart.wristband2.SimulatedWristband;
import com.htsmart.wristband2.bean.config.DrinkWaterConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DrinkingWaterM1Test {

    /** Switched on and saved with the default 08:00-22:00 range. */
    @Test
    public void savedReminderReachesBand() throws Exception {
        BoundWatch.wristband();
        DrinkingWaterM1 activity = Robolectric.buildActivity(DrinkingWaterM1.class).setup().get();
        activity.findViewById(R.id.swbtn_turnDrinkingWater).performClick();
        activity.findViewById(R.id.tv_setup).performClick();
        // Lets the save click's main-thread work finish before the band's last config is read.
        shadowOf(Looper.getMainLooper()).idle();
        DrinkWaterConfig sent = (DrinkWaterConfig) SimulatedWristband.get().getLast("DrinkWaterConfig")[0];
        assertTrue(sent.isEnable());
        // 08:00 is 8 × 60 = 480 minutes and 22:00 is 22 × 60 = 1320 minutes.
        assertEquals(480, sent.getStart());
        assertEquals(1320, sent.getEnd());
    }
}
