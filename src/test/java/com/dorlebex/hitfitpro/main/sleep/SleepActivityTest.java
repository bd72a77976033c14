/*
 * Stores one night of band sleep and checks what SleepActivity shows for it. The awake stretches
 * at both ends are left out of the start, end and totals. After moving to the previous day, a
 * restart cycle brings the activity back to today. The screen fills in after setup returns, so
 * each test polls through TestBackend.await before reading.
 */
package com.dorlebex.hitfitpro.main.sleep;

import static com.dorlebex.hitfitpro.main.health.TestWatch.click;
import static com.dorlebex.hitfitpro.main.health.TestWatch.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.TestBackend;
import com.dorlebex.hitfitpro.common.db.DataRepository;
import com.dorlebex.hitfitpro.common.entity.SleepRecord;
import com.dorlebex.hitfitpro.common.entity.SleepSegment;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.main.health.TestWatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SleepActivityTest {


    /** Last night as the band sync stores it: awake 23:00-23:30, light to 01:00, deep to 05:00, light to 07:00, awake to 07:10. */
    private static void storeNight() {
        String mac = TestWatch.bind("DW_019LITE_");
        DataRepository repo = DataRepository.getInstance();
        // saveSleep returns the row id, and every segment is tied to the record through it, so the
        // record must be saved first.
        long id = repo.saveSleep(new SleepRecord(repo.getUserId(), mac, 1380, 430, 450, 240, 210, 40, DateUtils.getTodayDate(), 0, 0, 0));
        // Each row is start minute, end minute and stage (0 awake, 1 light, 2 deep), following the
        // doc comment above. The row 1410 to 60 crosses midnight.
        int[][] parts = {{1380, 1410, 0}, {1410, 60, 1}, {60, 300, 2}, {300, 420, 1}, {420, 430, 0}};
        for (int[] p : parts) repo.saveSleepSegment(new SleepSegment(id, p[0], p[1], p[2]));
    }

    @Test
    public void showsLastNightTrimmedOfAwakeEdges() throws Exception {
        storeNight();
        SleepActivity act = Robolectric.buildActivity(SleepActivity.class).setup().get();
        // Trimming both awake stretches leaves 23:30 to 07:00, which is 450 minutes. That gives
        // 240 deep, shown as 04 h, and 90 + 120 light, shown as 03 h 30.
        TestBackend.await(() -> "23:30".equals(text(act, R.id.tv_sleep_start)));
        assertEquals("07:00", text(act, R.id.tv_sleep_end));
        assertEquals("07", text(act, R.id.tv_sleep_sum_duration_h));
        assertEquals("30", text(act, R.id.tv_sleep_sum_duration_min));
        assertEquals("04", text(act, R.id.tv_sleep_sum_deep_h));
        assertEquals("03", text(act, R.id.tv_sleep_sum_light_h));
        assertEquals("30", text(act, R.id.tv_sleep_sum_light_min));
        assertEquals("00", text(act, R.id.tv_sleep_sum_awake_min));
    }

    @Test
    public void comingBackShowsTodayAndNoLaterDay() throws Exception {
        storeNight();
        ActivityController<SleepActivity> controller = Robolectric.buildActivity(SleepActivity.class).setup();
        SleepActivity act = controller.get();
        TestBackend.await(() -> "23:30".equals(text(act, R.id.tv_sleep_start)));
        click(act, R.id.btn_pre);
        TestBackend.await(() -> act.findViewById(R.id.tv_sleep_no_data).getVisibility() == View.VISIBLE);
        // Runs a full stop and restart. The screen is expected to return to today, and next stays
        // disabled because no day follows today.
        controller.pause().stop().restart().start().resume();
        TestBackend.await(() -> act.findViewById(R.id.tv_sleep_no_data).getVisibility() == View.GONE);
        assertFalse(act.findViewById(R.id.btn_next).isEnabled());
    }
}
