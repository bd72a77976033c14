/*
 * Checks that picking a built-in face on the 028 screen stores the choice and sends it to the
 * simulated MediaTek wearable. With Bluetooth on and the wearable bound, the test lays out the
 * face list and taps the face at position 2. It then confirms the dialog and reads WATCH_FACE and
 * the last text frame the wearable received.
 */
package com.dorlebex.hitfitpro.main.sidepage.personalizedial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.util.PrefsUtils;
import com.dorlebex.hitfitpro.main.sidepage.BoundWatch;
import com.mediatek.wearable.SimulatedWearable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The 028's built-in faces: the chosen one is set on the watch. */
@RunWith(RobolectricTestRunner.class)
public class PersonalizedialActivityTest {

    @Test
    public void theChosenFaceIsSetOnTheWatch() throws Exception {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setState(BluetoothAdapter.STATE_ON);
        BoundWatch.wearable();

        PersonalizedialActivity act = Robolectric.buildActivity(PersonalizedialActivity.class).setup().get();
        RecyclerView dials = act.findViewById(R.id.rv_dials);
        // The list is measured and laid out at 1080×1920, so position 2 has a bound view holder
        // whose item can be clicked.
        dials.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        dials.layout(0, 0, 1080, 1920);
        dials.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.iv_item_dial).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.rlay_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Position 2 is stored as "2" and appears in the last frame as SET,50,2.
        assertEquals("2", PrefsUtils.get(act, "WATCH_FACE", ""));
        List<String> frames = SimulatedWearable.get().getReceivedText();
        assertTrue(frames.get(frames.size() - 1).contains("SET,50,2"));
    }
}
