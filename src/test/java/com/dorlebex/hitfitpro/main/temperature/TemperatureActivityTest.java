/*
 * Robolectric tests for TemperatureActivity over readings stored for today. The unit preference
 * switches the day's highest and lowest values between Celsius and Fahrenheit, and runs of fever
 * readings fill temp_list. The tests also check the previous-day button, a lifecycle restart and
 * the next-day button. storeToday, which FeverTipManagerTest also uses, binds a test watch and
 * writes each reading as a type 3 BloodPressureRecord with a fixed wrist value.
 */
package com.dorlebex.hitfitpro.main.temperature;

import static com.dorlebex.hitfitpro.main.health.TestWatch.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.TestBackend;
import com.dorlebex.hitfitpro.common.db.DataRepository;
import com.dorlebex.hitfitpro.common.entity.BloodPressureRecord;
import com.dorlebex.hitfitpro.common.util.AppConstants;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.common.util.PrefsUtils;
import com.dorlebex.hitfitpro.main.health.TestWatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TemperatureActivityTest {

    /** Stores today's readings as the band sync does: "body,wrist", one every 10 minutes from 01:00. */
    static void storeToday(String... bodies) {
        // Binds the test watch and takes its address, which every stored record carries.
        String mac = TestWatch.bind("DW_M1_");
        DataRepository repo = DataRepository.getInstance();
        String today = DateUtils.getTodayDate();
        // t is advanced before each save, so the first reading falls at 01:10 and the rest follow
        // ten minutes apart.
        long t = DateUtils.parseTimeMillis(today, "yyyy-MM-dd") + 3600000;
        for (String body : bodies) {
            t += 600000;
            // Each body value is paired with a wrist value of 35.0 in the "body,wrist" form.
            repo.saveBlood(new BloodPressureRecord(repo.getUserId(), mac, 3, body + ",35.0", today, t, t, t));
        }
    }


    @Test
    public void showsTheDayInCelsiusWithItsFeverRun() throws Exception {
        PrefsUtils.putBoolean(RuntimeEnvironment.getApplication(), AppConstants.SETTING_UNIT_TEMP, false);
        // 37.5, 37.4, 37.3, 37.8 and 37.6 form one fever run between 36.6 and 36.9.
        storeToday("36.6", "37.5", "37.4", "37.3", "37.8", "37.6", "36.9");
        TemperatureActivity act = Robolectric.buildActivity(TemperatureActivity.class).setup().get();
        assertEquals("37.8", text(act, R.id.tv_highest_temp));
        assertEquals("36.6", text(act, R.id.tv_lowest_temp));
        ListView fevers = act.findViewById(R.id.temp_list);
        assertEquals(1, fevers.getAdapter().getCount());
        // Tapping that run opens a dialog.
        fevers.performItemClick(null, 0, 0);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void showsFahrenheitWhenChosen() throws Exception {
        PrefsUtils.putBoolean(RuntimeEnvironment.getApplication(), AppConstants.SETTING_UNIT_TEMP, true);
        storeToday("36.6", "37.5");
        ActivityController<TemperatureActivity> screen = Robolectric.buildActivity(TemperatureActivity.class).setup();
        TemperatureActivity act = screen.get();
        // 37.5 C x 1.8 + 32 = 99.5 F; 36.6 C gives 97.88, shown as 97.9.
        assertEquals("99.5", text(act, R.id.tv_highest_temp));
        assertEquals("97.9", text(act, R.id.tv_lowest_temp));
        // Two readings make no fever run.
        assertEquals(0, ((ListView) act.findViewById(R.id.temp_list)).getAdapter().getCount());
        TestWatch.click(act, R.id.btn_pre);
        // The previous day has no readings and shows --.
        assertEquals("--", text(act, R.id.tv_highest_temp));
        // After the restart the screen is back on today: its maximum reads 99.5 again and the
        // next-day button is off.
        screen.pause().stop().restart().start().resume();
        assertEquals("99.5", text(act, R.id.tv_highest_temp));
        assertFalse(act.findViewById(R.id.btn_next).isEnabled());
    }
}
