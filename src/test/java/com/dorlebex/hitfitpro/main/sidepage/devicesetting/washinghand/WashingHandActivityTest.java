package com.dorlebex.hitfitpro.main.sidepage.devicesetting.washinghand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.util.AppConstants;
import com.dorlebex.hitfitpro.common.util.PrefsUtils;
import com.dorlebex.hitfitpro.main.sidepage.BoundWatch;
import com.htsmart.wristband2.SimulatedWristband;
import com.htsmart.wristband2.bean.config.HandWashingReminderConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WashingHandActivityTest {

    @Test
    public void savedReminderReachesBand() throws Exception {
        BoundWatch.wristband();
        WashingHandActivity activity = Robolectric.buildActivity(WashingHandActivity.class).setup().get();
        activity.findViewById(R.id.swbtn_turnDrinkingWater).performClick();
        activity.findViewById(R.id.tv_setup).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(PrefsUtils.getBoolean(activity, AppConstants.WASHING_SWITCH, false));
        HandWashingReminderConfig sent = (HandWashingReminderConfig) SimulatedWristband.get().getLast("HandWashingReminderConfig")[0];
        assertTrue(sent.isEnable());
        assertEquals(PrefsUtils.getInt(activity, AppConstants.WASHING_INTERVAL_TIME, -1), sent.getInterval());
    }
}
