/*
 * Each test binds a fresh watch with TestWatch.bind, writes readings straight into DataRepository
 * with the blood and rest helpers, and opens one history screen. It then waits with
 * TestBackend.await for the asynchronous load before reading text views. List screens show the
 * newest reading first, and tapping a row shows that reading in the header. Day screens step with
 * btn_pre and btn_next and stop at today.
 */
package com.dorlebex.hitfitpro.main.health;

import static com.dorlebex.hitfitpro.main.health.TestWatch.click;
import static com.dorlebex.hitfitpro.main.health.TestWatch.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.ListView;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.TestBackend;
import com.dorlebex.hitfitpro.common.db.DataRepository;
import com.dorlebex.hitfitpro.common.entity.BloodPressureRecord;
import com.dorlebex.hitfitpro.common.entity.HeartRateRecord;
import com.dorlebex.hitfitpro.common.util.DateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The screens HealthActivity opens: day charts with day switching, and the reading lists. */
@RunWith(RobolectricTestRunner.class)
public class HealthHistoryTest {

    private static void blood(String mac, int type, String value, long time) {
        DataRepository repo = DataRepository.getInstance();
        // One timestamp fills all three time fields. Type 1 values are "diastolic,systolic" and
        // type 2 values are an oxygen percentage.
        repo.saveBlood(new BloodPressureRecord(repo.getUserId(), mac, type, value, time, time, time));
    }

    private static void rest(String mac, String dateTime, int bpm) {
        DataRepository repo = DataRepository.getInstance();
        // Stores one heart-rate row at dateTime, given as the date followed by an HH:mm:ss time,
        // as the callers build it.
        repo.saveHeartRate(new HeartRateRecord(repo.getUserId(), mac, false, dateTime, 0, bpm, null));
    }

    @Test
    public void dailyHeartRateSwitchesDays() throws Exception {
        String mac = TestWatch.bind("DW_019LITE_");
        String today = DateUtils.getTodayDate();
        String yesterday = DateUtils.previousDayOf(today);
        // Yesterday holds 60 and 90 and today only 70. Today therefore reads 70 as both highest
        // and lowest, and yesterday 90 and 60.
        rest(mac, yesterday + " 08:00:00", 60);
        rest(mac, yesterday + " 09:00:00", 90);
        rest(mac, today + " 00:00:01", 70);

        DailyHeartRateHistoryActivity act = Robolectric.buildActivity(DailyHeartRateHistoryActivity.class).setup().get();
        TestBackend.await(() -> "70".equals(text(act, R.id.tv_highest_heart_rate)));
        click(act, R.id.btn_pre);
        TestBackend.await(() -> "90".equals(text(act, R.id.tv_highest_heart_rate)));
        assertEquals("60", text(act, R.id.tv_lowest_heart_rate));
        click(act, R.id.btn_next);
        TestBackend.await(() -> "70".equals(text(act, R.id.tv_lowest_heart_rate)));
        // Back on today, the next-day button is disabled again.
        assertFalse(act.findViewById(R.id.btn_next).isEnabled());
    }

    @Test
    public void bloodPressureListShowsTheTappedReading() throws Exception {
        String mac = TestWatch.bind("DW_019LITE_");
        long now = System.currentTimeMillis();
        // The older reading, 135 over 85 from an hour earlier, sits below the newer 110 over 70.
        // The newer one opens in the header and is labelled normal.
        blood(mac, 1, "85,135", now - 3600000);
        blood(mac, 1, "70,110", now);

        BloodPressureHistoryActivity act = Robolectric.buildActivity(BloodPressureHistoryActivity.class).setup().get();
        TestBackend.await(() -> "110".equals(text(act, R.id.tv_blood_pressure_sbp)));
        assertEquals(act.getString(R.string.knowledge_normalBloodPressure), text(act, R.id.blood_pressure_level_text));
        ((ListView) act.findViewById(R.id.blood_list)).performItemClick(null, 1, 1);
        assertEquals("135", text(act, R.id.tv_blood_pressure_sbp));
        assertEquals("85", text(act, R.id.tv_blood_pressure_dbp));
        assertEquals(act.getString(R.string.knowledge_hypertensionStage), text(act, R.id.blood_pressure_level_text));
    }

    @Test
    public void dailyBloodPressureAveragesTheDay() throws Exception {
        String mac = TestWatch.bind("DW_019LITE_");
        long midnight = DateUtils.parseTimeMillis(DateUtils.getTodayDate(), "yyyy-MM-dd");
        // Both readings fall just after today's midnight. The averages (120+131)/2 = 125.5 and
        // (80+71)/2 = 75.5 show as 125 and 75, with the fraction dropped.
        blood(mac, 1, "80,120", midnight + 1000);
        blood(mac, 1, "71,131", midnight + 2000);

        DailyBloodPressureHistoryActivity act = Robolectric.buildActivity(DailyBloodPressureHistoryActivity.class).setup().get();
        TestBackend.await(() -> "125".equals(text(act, R.id.tv_average_sbp)));
        assertEquals("75", text(act, R.id.tv_average_dbp));
    }

    @Test
    public void bloodOxygenAndRestingListsShowTheReadings() throws Exception {
        String mac = TestWatch.bind("DW_019LITE_");
        long now = System.currentTimeMillis();
        // 99% is the newest and opens in the header; 96% from an hour earlier is at position 1.
        blood(mac, 2, "96", now - 3600000);
        blood(mac, 2, "99", now);
        rest(mac, DateUtils.getTodayDate() + " 00:00:01", 58);

        BloodOxygenHistoryActivity act = Robolectric.buildActivity(BloodOxygenHistoryActivity.class).setup().get();
        TestBackend.await(() -> "99%".equals(text(act, R.id.tv_blood_oxygen_value)));
        ((ListView) act.findViewById(R.id.blood_list)).performItemClick(null, 1, 1);
        assertEquals("96%", text(act, R.id.tv_blood_oxygen_value));

        HeartRateHistoryActivity resting = Robolectric.buildActivity(HeartRateHistoryActivity.class).setup().get();
        // The resting list holds one row for the one resting reading; the oxygen rows do not
        // appear there.
        assertEquals(1, ((ListView) resting.findViewById(R.id.heart_rate_list)).getAdapter().getCount());
    }

    @Test
    public void dynamicHistoryShowsTheLatestSession() throws Exception {
        TestWatch.bind("DW_019LITE_");
        // Stores a dynamic session of three readings started a minute ago. The history reads 120
        // as its highest and 100 as its lowest.
        DataRepository.getInstance().saveHeartRates(Arrays.asList(100, 120, 110), System.currentTimeMillis() - 60000);

        DynamicHeartRateHistoryActivity act = Robolectric.buildActivity(DynamicHeartRateHistoryActivity.class).setup().get();
        TestBackend.await(() -> "120".equals(text(act, R.id.tv_highest_heart_rate)));
        assertEquals("100", text(act, R.id.tv_lowest_heart_rate));
    }
}
