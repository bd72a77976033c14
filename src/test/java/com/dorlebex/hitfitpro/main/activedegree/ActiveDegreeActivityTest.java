/*
 * Drives the active-degree screens under Robolectric against the test backend. One test stores a
 * day of step data for a freshly bound watch and checks the hourly chart, switching between days
 * and the per-hour selection read-out. The other checks which active period the setup screen
 * accepts. Stored rows reach the screen only through DataRepository, so each test binds its own
 * watch first and waits with TestBackend.await for the asynchronous load before asserting.
 */
package com.dorlebex.hitfitpro.main.activedegree;

import static com.dorlebex.hitfitpro.main.health.TestWatch.click;
import static com.dorlebex.hitfitpro.main.health.TestWatch.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.TestBackend;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.db.DataRepository;
import com.dorlebex.hitfitpro.common.entity.ActivityMinuteRecord;
import com.dorlebex.hitfitpro.common.entity.DailyStepRecord;
import com.dorlebex.hitfitpro.common.session.UserProfile;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.common.util.StringUtils;
import com.dorlebex.hitfitpro.main.health.TestWatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ActiveDegreeActivityTest {


    /** A day with 600 steps from 08:00 to 08:29 and 300 from 14:00 to 14:29, stored as the band sync does. */
    private static void storeDay(String mac, String date) {
        DataRepository repo = DataRepository.getInstance();
        // The returned row id is kept because both activity-minute rows point at it. The day total
        // of 900 is the sum of their 600 and 300 steps.
        long id = repo.saveDailySteps(new DailyStepRecord(repo.getUserId(), mac, date, 0, 0, 0, 900, 40f, 700, 600));
        // The start and end are minutes after midnight: 480 = 8 × 60 is 08:00 and 509 is 08:29.
        // Likewise 840 and 869 cover 14:00 to 14:29.
        repo.saveActivityMinute(new ActivityMinuteRecord(id, 600, 25f, 450, 480, 509, 300));
        repo.saveActivityMinute(new ActivityMinuteRecord(id, 300, 15f, 250, 840, 869, 300));
    }

    @Test
    public void showsHourlyStepsOfTheChosenDay() throws Exception {
        String mac = TestWatch.bind("DW_019LITE_");
        storeDay(mac, DateUtils.previousDayOf(DateUtils.getTodayDate()));
        ActiveDegreeActivity act = Robolectric.buildActivity(ActiveDegreeActivity.class).setup().get();
        // Twenty-four entries, one per hour, mean the first load has finished. The screen opens on
        // today, so the next-day button must be disabled.
        TestBackend.await(() -> act.stepList.size() == 24);
        assertFalse(act.findViewById(R.id.btn_next).isEnabled());
        click(act, R.id.btn_pre);
        // After stepping back to the stored day, the total is compared with the screen's own
        // formatter, so the test does not depend on number formatting.
        TestBackend.await(() -> StringUtils.formatSteps(900).equals(text(act, R.id.tv_total_step)));
        assertTrue(act.findViewById(R.id.btn_next).isEnabled());
        // onCallBack takes the hour of the tapped bar. Hour 8 holds the 600-step row and hour 14
        // the 300-step row.
        act.onCallBack(8);
        assertEquals(StringUtils.formatSteps(600), text(act, R.id.tv_select_value));
        act.onCallBack(14);
        assertEquals(StringUtils.formatSteps(300), text(act, R.id.tv_select_value));
    }

    @Test
    public void activePeriodIsSavedOnlyFromFourToTwelveHours() {
        // Confirming the values the screen opens with is accepted: the activity finishes and the
        // session holds 8 to 20, a twelve-hour span.
        ActiveTargetSetupActivity act = Robolectric.buildActivity(ActiveTargetSetupActivity.class).setup().get();
        click(act, R.id.rly_confirm);
        assertTrue(act.isFinishing());
        assertEquals(8, HitFitApplication.getInstance().getSession().getActive_start_time());
        assertEquals(20, HitFitApplication.getInstance().getSession().getActive_end_time());

        UserProfile session = HitFitApplication.getInstance().getSession();
        // These are set before the activity is built because the screen reads the session at
        // setup. 9 to 11 is two hours, under the four-hour minimum, so confirm keeps the screen
        // open and shows the setup tip.
        session.setActive_start_time(9);
        session.setActive_end_time(11);
        ActiveTargetSetupActivity tooShort = Robolectric.buildActivity(ActiveTargetSetupActivity.class).setup().get();
        click(tooShort, R.id.rly_confirm);
        assertFalse(tooShort.isFinishing());
        assertEquals(tooShort.getString(R.string.activeSetting_setupTip), ShadowToast.getTextOfLatestToast());
    }
}
