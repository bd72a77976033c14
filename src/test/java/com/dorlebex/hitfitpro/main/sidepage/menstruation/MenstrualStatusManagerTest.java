/*
 * Checks how MenstrualStatusManager turns a stored cycle into a phase type, moves the start date
 * forward, and raises a bubble event. Each case stores, under MENSTRUAL3, a 28-day cycle with a
 * 5-day period that began a given number of days ago, then calls loadStatus to read it back.
 * Called with true, loadStatus may also post a BubbleMessage on the default EventBus, which this
 * class collects while it is registered.
 */
package com.dorlebex.hitfitpro.main.sidepage.menstruation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dorlebex.hitfitpro.common.event.BubbleMessage;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.common.util.PrefsUtils;
import com.dorlebex.hitfitpro.main.sidepage.menstruation.model.MenstrualStatus;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The phase rule: period days 0..period-1, ovulation cycle-19..cycle-10, else safe. */
@RunWith(RobolectricTestRunner.class)
public class MenstrualStatusManagerTest {

    /**
     * Filled by onBubble, and only while the bubble test has this class registered on the bus.
     */
    private final List<BubbleMessage> bubbles = new ArrayList<>();

    @Subscribe
    public void onBubble(BubbleMessage message) {
        bubbles.add(message);
    }

    private static String daysAgo(int days) {
        // Steps back whole days of 86 400 000 ms and formats the result as yyyy-MM-dd, the form in
        // which the start date is stored and compared.
        return DateUtils.formatEpochMillis(System.currentTimeMillis() - days * 86400000L, "yyyy-MM-dd");
    }

    private static void save(int day) {
        MenstrualStatus status = new MenstrualStatus();
        status.setMenstrualLength(28);
        status.setPeriodLength(5);
        status.setLastDate(daysAgo(day));
        PrefsUtils.putObject(RuntimeEnvironment.getApplication(), "MENSTRUAL3", status);
    }

    private static int typeOnDay(int day) {
        save(day);
        // Called with false, so no bubble event takes part in the phase checks.
        return MenstrualStatusManager.getInstance().loadStatus(false).getType();
    }

    @Test
    public void phaseFollowsTheCycleDay() {
        // For cycle 28 and period 5: days 0 to 4 give type 1. Ovulation runs from 28 − 19 = 9 to
        // 28 − 10 = 18 and gives type 2. Days 5 to 8 and day 19 fall outside both and give type 3.
        assertEquals(1, typeOnDay(0));
        assertEquals(1, typeOnDay(4));
        assertEquals(3, typeOnDay(5));
        assertEquals(3, typeOnDay(8));
        assertEquals(2, typeOnDay(9));
        assertEquals(2, typeOnDay(18));
        assertEquals(3, typeOnDay(19));
    }

    /** Day 28 of a 28-day cycle is day 0 of the next period, and the start date moves to today. */
    @Test
    public void theCycleLengthDayStartsTheNextPeriod() {
        assertEquals(1, typeOnDay(28));
        MenstrualStatus status = (MenstrualStatus) PrefsUtils.getObject(RuntimeEnvironment.getApplication(), "MENSTRUAL3");
        // Loading on day 28 rewrites the stored start date to today.
        assertEquals(daysAgo(0), status.getLastDate());
    }

    @Test
    public void aPastCycleMovesTheStartDate() {
        assertEquals(2, typeOnDay(45));                   // day 17 of the second cycle
        MenstrualStatus status = (MenstrualStatus) PrefsUtils.getObject(RuntimeEnvironment.getApplication(), "MENSTRUAL3");
        // 45 − 28 = 17, so the start moves to 17 days ago, both in the stored object and in
        // MENSTRUAL_LAST.
        assertEquals(daysAgo(17), status.getLastDate());
        assertEquals(daysAgo(17), PrefsUtils.getString(RuntimeEnvironment.getApplication(), "MENSTRUAL_LAST", ""));
    }

    @Test
    public void aPhaseChangeRaisesTheBubbleOnlyWithTheReminderOn() {
        Context ctx = RuntimeEnvironment.getApplication();
        // With nothing stored yet, loadStatus(true) returns null.
        assertNull(MenstrualStatusManager.getInstance().loadStatus(true));
        EventBus.getDefault().register(this);
        try {
            save(2);
            MenstrualStatusManager.getInstance().loadStatus(true);
            // Without MENSTRUAL_REMINDER set, even a period day raises no bubble.
            assertTrue(bubbles.isEmpty());

            PrefsUtils.putBoolean(ctx, "MENSTRUAL_REMINDER", true);
            save(2);
            MenstrualStatus status = MenstrualStatusManager.getInstance().loadStatus(true);
            // Day 2 lies inside the 5-day period, so isRed is true and exactly one bubble of type
            // 3 arrives.
            assertTrue(status.isRed());
            assertEquals(1, bubbles.size());
            assertEquals(3, bubbles.get(0).getType());
            MenstrualStatusManager.getInstance().loadStatus(true);   // same phase: no second bubble
            assertEquals(1, bubbles.size());
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }
}
