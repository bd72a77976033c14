/*
 * Checks that turning off wrist lighting and automatic heart rate on the M1 settings screen is
 * stored and reaches the simulated wristband as config objects.
 */
package com.dorlebex.hitfitpro.main.sidepage;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.util.PrefsUtils;
import com.htsmart.wristband2.SimulatedWristband;
import com.htsmart.wristband2.bean.config.HealthyConfig;
import com.htsmart.wristband2.bean.config.TurnWristLightingConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceSettingActivityM1Test {

    @Test
    public void wristLightingAndHeartRateReachBand() throws Exception {
        BoundWatch.wristband();
        DeviceSettingActivityM1 activity = Robolectric.buildActivity(DeviceSettingActivityM1.class).setup().get();
        activity.findViewById(R.id.swbtn_turnWristLigh).performClick();
        // Both switches are clicked before a single idle, so both updates run in that idle.
        activity.findViewById(R.id.swbtn_autoHeartRate).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(PrefsUtils.get(activity, "TURN_WRIST_LIGHTING", true));
        // The simulator records the config objects themselves; each one is cast back and must
        // report disabled, since one click on each switch turns it off.
        assertFalse(((TurnWristLightingConfig) SimulatedWristband.get().getLast("TurnWristLightingConfig")[0]).isEnable());
        assertFalse(((HealthyConfig) SimulatedWristband.get().getLast("HealthyConfig")[0]).isEnable());
    }
}
