/*
 * Tests the 027F settings screen against the simulated ZhBracelet. open binds and connects the
 * bracelet, registering its service first, and builds the screen. Each test then changes one
 * setting and checks the first argument of the bracelet's last matching command.
 */
package com.dorlebex.hitfitpro.main.sidepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.util.PrefsUtils;
import com.zjw.zhbraceletsdk.service.SimulatedZhBracelet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DeviceSettingActivity027FTest {

    DeviceSettingActivity027F activity;

    @Before
    public void open() throws Exception {
        BoundWatch.zhBracelet();
        activity = Robolectric.buildActivity(DeviceSettingActivity027F.class).setup().get();
    }

    @Test
    public void noDisturbSwitchReachesBracelet() {
        activity.findViewById(R.id.swbtn_Disturb).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The preference defaults to off, so one click turns no-disturb on.
        assertTrue(PrefsUtils.getBoolean(activity, "DISTURB_SETTING", false));
        assertEquals(true, SimulatedZhBracelet.get().getLast("setNotDisturb")[0]);
    }

    @Test
    public void sedentaryReminderOnReachesBracelet() {
        activity.findViewById(R.id.rlay_sedentaryAlert).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The switch and confirm are clicked on the same dialog with no idle after them, so the
        // setSedentary call must be sent during the confirm click itself.
        dialog.findViewById(R.id.swbtn_sedentary).performClick();
        dialog.findViewById(R.id.btn_confirm).performClick();
        assertEquals(true, SimulatedZhBracelet.get().getLast("setSedentary")[0]);
    }
}
