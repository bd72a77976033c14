/*
 * Drives the menstruation setup screen through its three picker dialogs: cycle length, period
 * length and last start date. Each dialog opens from its row; the wheel value is set through
 * onValueChange and then confirm is clicked. The tests check the shown text, the MenstrualStatus
 * under MENSTRUAL3, and the separate MENSTRUAL_LAST, MENSTRUAL_LENGTH and PERIOD_LENGTH entries.
 */
package com.dorlebex.hitfitpro.main.sidepage.menstruation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.common.util.PrefsUtils;
import com.dorlebex.hitfitpro.common.widget.NumberPickerView;
import com.dorlebex.hitfitpro.main.sidepage.menstruation.model.MenstrualStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class MenstruationActivityTest {

    /**
     * Idles after every click, so whatever the click posts to the main thread has run before the
     * test reads dialogs or text.
     */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void enteringTheCycleShowsTheCurrentPhase() {
        MenstruationActivity act = Robolectric.buildActivity(MenstruationActivity.class).setup().get();
        // btn_setUp opens the setup page that holds the three rows.
        click(act.findViewById(R.id.btn_setUp));

        click(act.findViewById(R.id.menstrual_layout));
        MenstrualLengthDialog cycle = (MenstrualLengthDialog) ShadowDialog.getLatestDialog();
        // Wheel indexes start at zero, so index 27 shows 28, and index 4 below shows 5.
        cycle.onValueChange(null, 0, 27);                 // the wheel turned to "28"
        click(cycle.findViewById(R.id.btn_confirm));

        click(act.findViewById(R.id.period_layout));
        MenstruationPickerDialog period = (MenstruationPickerDialog) ShadowDialog.getLatestDialog();
        period.onValueChange(null, 0, 4);                 // "5"
        click(period.findViewById(R.id.btn_confirm));
        // A 5-day period under a 28-day cycle is accepted, so confirm closes the dialog.
        assertTrue(!period.isShowing());

        click(act.findViewById(R.id.last_layout));        // today, as the wheels start
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm));

        assertEquals("5 " + act.getString(R.string.commonUnit_day),
                ((TextView) act.findViewById(R.id.period_length_value)).getText().toString());
        MenstrualStatus saved = (MenstrualStatus) PrefsUtils.getObject(act, "MENSTRUAL3");
        // The saved object holds day counts, 28 and 5, not the wheel indexes the dialogs were set
        // to.
        assertEquals(28, saved.getMenstrualLength());
        assertEquals(5, saved.getPeriodLength());
        assertEquals(DateUtils.formatEpochMillis(System.currentTimeMillis(), "yyyy-MM-dd"), saved.getLastDate());

        click(act.findViewById(R.id.iv_back));            // back to the status page
        // The period starts today, which is day 0 of the cycle, so the status page shows the
        // period tip.
        assertEquals(View.VISIBLE, act.findViewById(R.id.start_layout).getVisibility());
        assertEquals(act.getString(R.string.menstruation_menstrualPeriodTip),
                ((TextView) act.findViewById(R.id.tv_text1)).getText().toString());
    }

    @Test
    public void periodMustBeShorterThanTheCycle() {
        Context ctx = RuntimeEnvironment.getApplication();
        // MENSTRUAL_LENGTH holds the wheel index, so 4 stands for a 5-day cycle.
        PrefsUtils.putInt(ctx, "MENSTRUAL_LENGTH", 4);    // a 5-day cycle
        MenstruationActivity act = Robolectric.buildActivity(MenstruationActivity.class).setup().get();
        click(act.findViewById(R.id.period_layout));
        MenstruationPickerDialog period = (MenstruationPickerDialog) ShadowDialog.getLatestDialog();
        period.onValueChange(null, 0, 4);                 // 5 days
        click(period.findViewById(R.id.btn_confirm));
        // A 5-day period is not shorter than a 5-day cycle, so confirm keeps the dialog open.
        // PERIOD_LENGTH is never written and reads back as the default 0.
        assertTrue(period.isShowing());
        assertEquals(0, PrefsUtils.getInt(ctx, "PERIOD_LENGTH", 0));
    }

    @Test
    public void aStartInThePreviousYearCanBePicked() {
        Context ctx = RuntimeEnvironment.getApplication();
        // Last year's date is always in the past, so the year wheel has to reach back one year for
        // the stored date to show.
        String lastYear = String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - 1);
        Dialog dialog = lastDateDialog(lastYear + "-12-20");
        NumberPickerView years = dialog.findViewById(R.id.picker_year);
        // The selected year is read through the wheel's displayed values at its current index.
        assertEquals(lastYear, years.getDisplayedValues()[years.getValue()]);
        click(dialog.findViewById(R.id.btn_confirm));
        assertEquals(lastYear + "-12-20", PrefsUtils.getString(ctx, "MENSTRUAL_LAST", ""));
    }

    /** Opened on a stored April date, the day wheel offers 30 days, so April 31 cannot be confirmed. */
    @Test
    public void theDayWheelFitsTheStoredMonth() {
        String lastYear = String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - 1);
        Dialog dialog = lastDateDialog(lastYear + "-04-10");
        NumberPickerView days = dialog.findViewById(R.id.picker_day);
        // April has 30 days, so the day wheel holds 30 entries and selects the stored 10.
        assertEquals(30, days.getDisplayedValues().length);
        assertEquals("10", days.getDisplayedValues()[days.getValue()]);
    }

    /** The last-period date picker, opened on a stored date. */
    private static Dialog lastDateDialog(String stored) {
        // Stored before the screen is built, because the date dialog opens on the stored date.
        PrefsUtils.putString(RuntimeEnvironment.getApplication(), "MENSTRUAL_LAST", stored);
        MenstruationActivity act = Robolectric.buildActivity(MenstruationActivity.class).setup().get();
        click(act.findViewById(R.id.last_layout));
        return ShadowDialog.getLatestDialog();
    }
}
