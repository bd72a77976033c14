/*
 * Checks that on a 028, turning no-disturb on in its dialog stores the switch and sends the watch
 * a text command that holds the 00:00 to 00:30 range.
 */
package com.dorlebex.hitfitpro.main.sidepage;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.util.AppConstants;
import com.dorlebex.hitfitpro.common.util.PrefsUtils;
import com.mediatek.wearable.SimulatedWearable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DeviceSettingActivityTest {

    /** A 028: no-disturb switched on for 00:00-00:30 reaches the watch as SET 50. */
    @Test
    public void noDisturbOnReachesWatch() throws Exception {
        BoundWatch.wearable();
        // Only text received after binding is searched, so connection traffic cannot satisfy the
        // check.
        int before = SimulatedWearable.get().getReceivedText().size();
        DeviceSettingActivity activity = Robolectric.buildActivity(DeviceSettingActivity.class).setup().get();
        activity.findViewById(R.id.rlay_noDisturb).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's switch carries the id swbtn_sedentary.
        dialog.findViewById(R.id.swbtn_sedentary).performClick();
        dialog.findViewById(R.id.btn_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(PrefsUtils.getBoolean(activity, AppConstants.BRIGHT_SWITCH, false));
        String sent = SimulatedWearable.get().getReceivedText().subList(before, SimulatedWearable.get().getReceivedText().size()).toString();
        // The new texts, joined, must contain 50,0,30,0,0; on failure the message shows everything
        // that was sent.
        assertTrue(sent, sent.contains("50,0,30,0,0"));
    }
}
