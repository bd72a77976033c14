/*
 * Tests the daily history screen that shows one measure, chosen by CHOICE_DATA_TYPE or by the
 * launching intent, in day and week tabs of a view pager. storeDay writes daily totals for a bound
 * watch. value reads the first figure on a tab's page, and TestBackend.await polls it until the
 * asynchronous load fills it. One test enters through WeeklyNewActivity to check the intent it
 * sends selects the week tab and calories.
 */
package com.dorlebex.hitfitpro.main.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.TestBackend;
import com.dorlebex.hitfitpro.common.db.DataRepository;
import com.dorlebex.hitfitpro.common.entity.DailyStepRecord;
import com.dorlebex.hitfitpro.common.util.AppConstants;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.common.util.PrefsUtils;
import com.dorlebex.hitfitpro.main.health.TestWatch;
import com.dorlebex.hitfitpro.main.weeklyexercise.WeeklyNewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DailyHistoryActivityTest {

    /** A day's totals as the band sync stores them (distance in m, active time in s). */
    public static void storeDay(String mac, String date, int steps, float kcal, int meters, int seconds) {
        DataRepository repo = DataRepository.getInstance();
        repo.saveDailySteps(new DailyStepRecord(repo.getUserId(), mac, date, 0, 0, 0, steps, kcal, meters, seconds));
    }

    private static String value(DailyHistoryActivity act, int tab) {
        // The page view is null until the fragment has been created, so value returns null and
        // await keeps polling.
        View page = act.pagerAdapter.getItem(tab).getView();
        return page == null ? null : ((TextView) page.findViewById(R.id.tv_firstValue)).getText().toString();
    }

    @Test
    public void stepsOfTodayOnTheDayTab() throws Exception {
        storeDay(TestWatch.bind("DW_019LITE_"), DateUtils.getTodayDate(), 4000, 150f, 3000, 1800);
        // Type 0 selects steps, which open on the day tab (item 0).
        PrefsUtils.put(RuntimeEnvironment.getApplication(), AppConstants.CHOICE_DATA_TYPE, 0);
        DailyHistoryActivity act = Robolectric.buildActivity(DailyHistoryActivity.class).setup().get();
        assertEquals(0, act.viewpagerDate.getCurrentItem());
        assertEquals(View.VISIBLE, act.findViewById(R.id.tv_set_goal).getVisibility());
        TestBackend.await(() -> "4000".equals(value(act, 0)));
    }

    @Test
    public void weeklyScreenOpensTheWeekTabWithTheWeeksCalories() throws Exception {
        String mac = TestWatch.bind("DW_019LITE_");
        String today = DateUtils.getTodayDate();
        // The week's first date. If today is that date, only one row exists and the expected
        // calories are 150; otherwise they are 150 + 50 = 200.
        String weekStart = DateUtils.getWeekDateList(today).get(0);
        storeDay(mac, today, 4000, 150f, 3000, 1800);
        if (!weekStart.equals(today)) storeDay(mac, weekStart, 1000, 50f, 800, 600);
        int expected = weekStart.equals(today) ? 150 : 200;

        WeeklyNewActivity weekly = Robolectric.buildActivity(WeeklyNewActivity.class).setup().get();
        // The calorie row starts the daily history with an intent that selects the week tab (item
        // 1) and the calorie measure.
        weekly.findViewById(R.id.layout_cal).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        DailyHistoryActivity act = Robolectric.buildActivity(DailyHistoryActivity.class, next).setup().get();
        assertEquals(1, act.viewpagerDate.getCurrentItem());
        assertEquals(act.getString(R.string.dailyHistory_calories), ((TextView) act.findViewById(R.id.tv_sport_type)).getText().toString());
        TestBackend.await(() -> String.valueOf(expected).equals(value(act, 1)));
    }

    @Test
    public void distanceFollowsTheUnitSetting() throws Exception {
        storeDay(TestWatch.bind("DW_019LITE_"), DateUtils.getTodayDate(), 4000, 150f, 5000, 1800);
        // Type 2 selects distance. With the unit setting false, 5000 m reads "5.00".
        PrefsUtils.put(RuntimeEnvironment.getApplication(), AppConstants.CHOICE_DATA_TYPE, 2);
        PrefsUtils.putBoolean(RuntimeEnvironment.getApplication(), AppConstants.SETTING_UNIT, false);
        DailyHistoryActivity metric = Robolectric.buildActivity(DailyHistoryActivity.class).setup().get();
        TestBackend.await(() -> "5.00".equals(value(metric, 0)));

        // With the unit setting true, the same 5000 m reads "3.10", and the caption carries the
        // mile unit.
        PrefsUtils.putBoolean(RuntimeEnvironment.getApplication(), AppConstants.SETTING_UNIT, true);
        DailyHistoryActivity imperial = Robolectric.buildActivity(DailyHistoryActivity.class).setup().get();
        TestBackend.await(() -> "3.10".equals(value(imperial, 0)));
        View page = imperial.pagerAdapter.getItem(0).getView();
        assertTrue(((TextView) page.findViewById(R.id.tv_firstMsg)).getText().toString().contains(imperial.getString(R.string.commonUnit_mi)));
    }
}
