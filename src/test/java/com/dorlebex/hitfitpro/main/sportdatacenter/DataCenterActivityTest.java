/*
 * Stores a day of steps and three sports for a freshly bound watch, then checks the
 * DataCenterActivity summary figures. It also checks that tapping the today-steps row opens
 * TodayStepsHistoryActivity.
 */
package com.dorlebex.hitfitpro.main.sportdatacenter;

import static com.dorlebex.hitfitpro.main.health.TestWatch.click;
import static com.dorlebex.hitfitpro.main.health.TestWatch.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.TestBackend;
import com.dorlebex.hitfitpro.common.db.DataRepository;
import com.dorlebex.hitfitpro.common.entity.SportRecord;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.common.util.StringUtils;
import com.dorlebex.hitfitpro.main.health.TestWatch;
import com.dorlebex.hitfitpro.main.history.DailyHistoryActivityTest;
import com.dorlebex.hitfitpro.main.sportdatacenter.todaysteps.TodayStepsHistoryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataCenterActivityTest {


    /**
     * start and start + 1800 give every sport a half-hour span in epoch seconds, on the date
     * string passed in.
     */
    private static void storeSport(String mac, String date, long start) {
        DataRepository repo = DataRepository.getInstance();
        repo.saveSport(new SportRecord(repo.getUserId(), mac, 1000, 80f, 800f, 0f, 0f, 0, 0, 1800,
                start, start + 1800, 0, 0, 0, date, 1));
    }

    @Test
    public void summarisesTodayAndTheLastHalfYear() throws Exception {
        String mac = TestWatch.bind("DW_019LITE_");
        String today = DateUtils.getTodayDate();
        DailyHistoryActivityTest.storeDay(mac, today, 4321, 150f, 3000, 1800);
        // Epoch seconds, so subtracting whole multiples of 86400 puts each start on the day named
        // by its date string.
        long now = System.currentTimeMillis() / 1000;
        // The sports fall three days ago, two days ago and today, leaving yesterday empty. The
        // expected continuity of 2 and accumulative 3 depend on that layout.
        storeSport(mac, DateUtils.getDateMinusDays(today, 3), now - 3 * 86400);
        storeSport(mac, DateUtils.getDateMinusDays(today, 2), now - 2 * 86400);
        storeSport(mac, today, now - 3600);

        DataCenterActivity act = Robolectric.buildActivity(DataCenterActivity.class).setup().get();
        // The figures arrive after setup, so the test waits for the continuity text before reading
        // the rest.
        TestBackend.await(() -> "2".equals(text(act, R.id.continutity_value)));
        assertEquals(StringUtils.formatNumber(4321), text(act, R.id.tv_todayStepValue));
        assertEquals("90", text(act, R.id.tv_daily_time_value));
        assertEquals("240", text(act, R.id.tv_totalCal));
        assertEquals("3", text(act, R.id.accumulative_value));

        click(act, R.id.rlay_today_steps);
        // The launch is read from the application's shadow, which records activities started
        // through any context.
        assertEquals(TodayStepsHistoryActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
