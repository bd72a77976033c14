/*
 * Seeds a fresh user with one friend, today's steps and two nights of sleep a week apart, then
 * opens RankActivity and checks the rank line, the step share, the sleep tip and the two sleep
 * percentages. The friend list goes in as a preference object and the steps and sleep go through
 * DataRepository, so all of it must be stored before the activity is built. A click on btn_pre
 * then moves the sleep tip back one week.
 */
package com.dorlebex.hitfitpro.main.sidepage.rank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.TextView;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.db.DataRepository;
import com.dorlebex.hitfitpro.common.entity.DailyStepRecord;
import com.dorlebex.hitfitpro.common.entity.SleepRecord;
import com.dorlebex.hitfitpro.common.util.AppConstants;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.common.util.PrefsUtils;
import com.dorlebex.hitfitpro.config.BoundDeviceManager;
import com.dorlebex.hitfitpro.main.sidepage.rank.bean.FriendInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** My rank among the friends, the share of users I beat, and the weekly sleep verdict. */
@RunWith(RobolectricTestRunner.class)
public class RankActivityTest {

    private final Context ctx = RuntimeEnvironment.getApplication();

    private static String text(RankActivity act, int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    private static FriendInfo friend(String id, int steps) {
        FriendInfo info = new FriendInfo();
        info.setUserId(id);
        info.setTodayStep(steps);
        return info;
    }

    /**
     * Stores one night for the current user and bound device. The end wraps past midnight through
     * % 1440, so 23:30 plus 450 minutes gives 1860 % 1440 = 420, which is 07:00. A quarter of the
     * minutes, rounded down, counts as deep sleep and the rest as light.
     */
    private static void sleep(String date, int start, int minutes) {
        SleepRecord sleep = new SleepRecord();
        sleep.setUserId(DataRepository.getInstance().getUserId());
        sleep.setDeviceId(BoundDeviceManager.getInstance().getBoundAddress());
        sleep.setDate(date);
        sleep.setStartTime(start);
        sleep.setEndTime((start + minutes) % 1440);
        sleep.setDeepSleepTime(minutes / 4);
        sleep.setLightSleepTime(minutes - minutes / 4);
        DataRepository.getInstance().saveSleep(sleep);
    }

    @Test
    public void showsMyRankStepsAndSleep() {
        // The nanoTime-based id keeps this run's steps and sleep apart from rows that earlier
        // tests left for other users.
        String me = "rank" + System.nanoTime() + "@side.test";
        PrefsUtils.putString(ctx, AppConstants.CURRENT_USER_ID, me);
        List<FriendInfo> list = new ArrayList<>();
        list.add(friend("bee@side.test", 9000));
        list.add(friend(me, 5000));
        PrefsUtils.putObject(ctx, "FRIEND_LIST", list);
        DailyStepRecord today = new DailyStepRecord();
        today.setUserId(me);
        today.setDeviceId(BoundDeviceManager.getInstance().getBoundAddress());
        today.setDate(DateUtils.getTodayDate());
        today.setTotalSteps(5000);
        DataRepository.getInstance().saveDailySteps(today);
        String weekStart = DateUtils.getWeekDateList(DateUtils.getTodayDate()).get(0);
        sleep(weekStart, 23 * 60 + 30, 450);                              // 7.5 h from 23:30
        sleep(DateUtils.getDateMinusDays(weekStart, 7), 22 * 60, 300);    // 5 h the week before

        RankActivity act = Robolectric.buildActivity(RankActivity.class).setup().get();
        assertEquals("2", text(act, R.id.user_number));
        assertEquals("5000", text(act, R.id.today_step));
        // 5000 lies halfway through the 4000..6000 band, so 75 + 15 / 2 = 82.5, which shows as 82.
        assertTrue(text(act, R.id.rank_step_text).contains(" 82% "));   // 4000..6000 steps: 75..90 %
        assertEquals(act.getString(R.string.rank_sleepTipWell), text(act, R.id.sleep_tip));
        // 450 minutes is 7.5 h, halfway from 7 to 8 h, so 50 + 25 / 2 = 62.5, which shows as 62.
        assertTrue(text(act, R.id.sleep_quality_text1).endsWith(" 62%")); // 7..8 h: 50..75 %
        // A 23:30 start is 23.5 h, halfway between 23 and 24, so 50 - 20 / 2 = 40.
        assertTrue(text(act, R.id.sleep_quality_text2).contains(" 40% ")); // 23..24 h: 50..30 %

        // The previous week holds only the 5-hour night stored above, and the tip is expected to
        // switch to rank_sleepTipLew.
        act.findViewById(R.id.btn_pre).performClick();
        assertEquals(act.getString(R.string.rank_sleepTipLew), text(act, R.id.sleep_tip));
    }
}
