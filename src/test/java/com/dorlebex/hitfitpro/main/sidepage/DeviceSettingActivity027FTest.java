package com.dorlebex.hitfitpro.main.sidepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.util.PrefsUtils;
import com.zjw.zhbraceletsdk.service.SimulatedZhBracelet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceSettingActivity027FTest {

    @Test
    public void noDisturbSwitchReachesBracelet() throws Exception {
        BoundWatch.zhBracelet();
        DeviceSettingActivity027F activity = Robolectric.buildActivity(DeviceSettingActivity027F.class).setup().get();
        activity.findViewById(R.id.swbtn_Disturb).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(PrefsUtils.getBoolean(activity, "DISTURB_SETTING", false));
        assertEquals(true, SimulatedZhBracelet.get().getLast("setNotDisturb")[0]);
    }
}
