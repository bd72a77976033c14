package com.dorlebex.hitfitpro.main.sidepage.devicesetting.sedentary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dalvanex.blesdk.encapsulation.ble.SimulatedSnWatch;
import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.main.sidepage.BoundWatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Sedentary019miniActivityTest {

    @Test
    public void reminderOnForFridayReachesWatch() throws Exception {
        BoundWatch.sn();
        Sedentary019miniActivity activity = Robolectric.buildActivity(Sedentary019miniActivity.class).setup().get();
        activity.findViewById(R.id.swbtn_setting).performClick();
        activity.findViewById(R.id.btn_fri).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.rl_sedentary_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Object[] sent = SimulatedSnWatch.get().getLast("setSedentaryReminderInfo");
        assertEquals(true, sent[0]);
        assertTrue(((boolean[]) sent[1])[5]);
    }
}
