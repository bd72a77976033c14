/*
 * Robolectric tests for FeverTipManager.checkRecord, which scans today's stored temperature
 * readings and starts TemperatureTipActivity when five fever readings come in a row. The first
 * test shows the tip held back while TemperatureActivity is open and started once that screen is
 * destroyed. It then follows the tip's detail link back to TemperatureActivity. The second test
 * shows that a run broken by a normal reading starts nothing.
 */
package com.dorlebex.hitfitpro.main.temperature;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.main.health.TestWatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class FeverTipManagerTest {

    @Test
    public void fiveFeverReadingsInARowOpenTheTipUnlessTheScreenIsOpen() {
        // 37.3 through 37.6 are five fever readings in a row, and 36.8 ends the day.
        TemperatureActivityTest.storeToday("37.3", "37.5", "37.4", "38.0", "37.6", "36.8");
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<TemperatureActivity> screen = Robolectric.buildActivity(TemperatureActivity.class).setup();
        // Clears the screen's own start so the next assertion sees only what checkRecord starts.
        shadowOf(app).clearNextStartedActivities();
        FeverTipManager.getInstance().checkRecord(DateUtils.getTodayDate());
        assertNull(shadowOf(app).getNextStartedActivity());

        // Destroying the screen is what lets the same check open the tip.
        screen.pause().stop().destroy();
        FeverTipManager.getInstance().checkRecord(DateUtils.getTodayDate());
        Intent tip = shadowOf(app).getNextStartedActivity();
        assertEquals(TemperatureTipActivity.class.getName(), tip.getComponent().getClassName());

        TemperatureTipActivity act = Robolectric.buildActivity(TemperatureTipActivity.class, tip).setup().get();
        TestWatch.click(act, R.id.layout_detail);
        assertEquals(TemperatureActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aBrokenRunGivesNoTip() {
        // 36.9 breaks the run, leaving at most four in a row (38.0, 37.6, 37.4, 37.9).
        TemperatureActivityTest.storeToday("37.3", "37.5", "36.9", "38.0", "37.6", "37.4", "37.9");
        FeverTipManager.getInstance().checkRecord(DateUtils.getTodayDate());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
