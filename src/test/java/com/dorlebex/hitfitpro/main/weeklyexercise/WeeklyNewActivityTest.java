/*
 * Robolectric tests for WeeklyNewActivity's week totals. One day of activity is stored this week
 * and one exactly seven days earlier, and the tests move between the two weeks with the previous
 * button and the date picker. The screen loads its totals asynchronously, so each switch is
 * followed by a wait for the expected step count.
 */
package com.dorlebex.hitfitpro.main.weeklyexercise;

import static com.dorlebex.hitfitpro.main.health.TestWatch.click;
import static com.dorlebex.hitfitpro.main.health.TestWatch.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import android.app.DatePickerDialog;
import android.content.DialogInterface;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.TestBackend;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.common.util.StringUtils;
import com.dorlebex.hitfitpro.main.health.TestWatch;
import com.dorlebex.hitfitpro.main.history.DailyHistoryActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WeeklyNewActivityTest {


    @Test
    public void showsThisWeekAndTheWeekBefore() throws Exception {
        String mac = TestWatch.bind("DW_019LITE_");
        String today = DateUtils.getTodayDate();
        String lastWeek = DateUtils.getDateMinusDays(today, 7);
        // Today holds 4000 steps and 150 kcal; the day seven days back holds 9000 steps and 300
        // kcal, so it falls in the week before.
        DailyHistoryActivityTest.storeDay(mac, today, 4000, 150f, 3000, 1800);
        DailyHistoryActivityTest.storeDay(mac, lastWeek, 9000, 300f, 7000, 3600);

        WeeklyNewActivity act = Robolectric.buildActivity(WeeklyNewActivity.class).setup().get();
        // The expected text is built with the same formatCount the screen uses, so it matches
        // whatever grouping formatCount applies.
        TestBackend.await(() -> String.valueOf(StringUtils.formatCount(4000)).equals(text(act, R.id.tv_total_step)));
        assertEquals("150", text(act, R.id.tv_total_cal));
        // The current week has no later week to move to.
        assertFalse(act.findViewById(R.id.btn_next).isEnabled());

        click(act, R.id.btn_pre);
        TestBackend.await(() -> String.valueOf(StringUtils.formatCount(9000)).equals(text(act, R.id.tv_total_step)));
        // Last week's stored 3600 shows as 60 in the time total.
        assertEquals("60", text(act, R.id.tv_total_time));
        assertTrue(act.findViewById(R.id.btn_next).isEnabled());

        // The picker opens preset to today, so confirming it returns to the current week.
        click(act, R.id.btn_select_date);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestBackend.await(() -> String.valueOf(StringUtils.formatCount(4000)).equals(text(act, R.id.tv_total_step)));
    }

    /** The calendar hands back the picked day at 00:00; today is still this week: no next week, range ends today. */
    @Test
    public void todayPickedInTheCalendarStaysTheCurrentWeek() throws Exception {
        TestWatch.bind("DW_019LITE_");
        WeeklyNewActivity act = Robolectric.buildActivity(WeeklyNewActivity.class).setup().get();
        assertFalse(act.findViewById(R.id.btn_next).isEnabled());

        click(act, R.id.btn_select_date);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // today, as preset
        TestWatch.idle();
        // Today picked at 00:00 still counts as this week, so next stays off and the range ends on
        // today's day and month.
        assertFalse(act.findViewById(R.id.btn_next).isEnabled());
        assertEquals(DateUtils.toDayMonth(DateUtils.getTodayDate()), text(act, R.id.week_end_date));
    }
}
