package com.dorlebex.hitfitpro.test;

import android.widget.EditText;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.TestBackend;
import com.dorlebex.hitfitpro.main.sidepage.BoundWatch;
import com.htsmart.wristband2.SimulatedWristband;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class TestActTest {

    /** The hidden test screen sends the typed temperatures to the band as avg, min, max. */
    @Test
    public void typedWeatherReachesBand() throws Exception {
        BoundWatch.wristband();
        TestAct act = Robolectric.buildActivity(TestAct.class).setup().get();
        ((EditText) act.findViewById(R.id.et_max)).setText("31");
        ((EditText) act.findViewById(R.id.et_min)).setText(" ");
        ((EditText) act.findViewById(R.id.et_avg)).setText("27");
        act.findViewById(R.id.button2).performClick();
        TestBackend.await(() -> SimulatedWristband.get().getLast("setWeather") != null
                && Arrays.asList(27, 0, 31, 1, "baoan").equals(Arrays.asList(SimulatedWristband.get().getLast("setWeather"))));
    }
}
