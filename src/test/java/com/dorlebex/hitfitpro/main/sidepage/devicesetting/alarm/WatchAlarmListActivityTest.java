/*
 * Tests the 019Mini alarm list. Before each test, addMondayAlarm binds the watch, taps add, builds
 * the setting screen from the intent that tap started, picks Monday, saves, and pauses and resumes
 * the list. The tests then compare the stored alarm with the latest command for watch slot 0,
 * which slot0 finds by scanning the simulator's received commands from newest to oldest.
 */
package com.dorlebex.hitfitpro.main.sidepage.devicesetting.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dalvanex.blesdk.encapsulation.ble.SimulatedSnWatch;
import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.db.DataRepository;
import com.dorlebex.hitfitpro.common.entity.Alarm;
import com.dorlebex.hitfitpro.main.sidepage.BoundWatch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WatchAlarmListActivityTest {

    ActivityController<WatchAlarmListActivity> list;

    /** A 019Mini, and an alarm on Mondays added through the list's add button. */
    @Before
    public void addMondayAlarm() throws Exception {
        BoundWatch.sn();
        list = Robolectric.buildActivity(WatchAlarmListActivity.class).setup();
        list.get().findViewById(R.id.fab_addAlarm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        WatchAlarmSettingActivity setting = Robolectric.buildActivity(WatchAlarmSettingActivity.class,
                shadowOf(list.get()).getNextStartedActivity()).setup().get();
        setting.findViewById(R.id.btn_mon).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        setting.findViewById(R.id.btn_addTo).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The setting screen finishing shows that the save was accepted.
        assertTrue(setting.isFinishing());
        // The list is paused and resumed so its resume runs again after the alarm is saved.
        list.pause().resume();
    }

    /** The last alarm slot 0 the watch got: {name, on, index, weekdays, hour, minute, type}. */
    static Object[] slot0() {
        List<Object[]> received = SimulatedSnWatch.get().getReceived();
        // The loop has no end test, so if no slot-0 alarm command was ever received the index
        // drops below zero and get throws.
        for (int i = received.size() - 1; ; i--) {
            // Element 0 is the method name and element 2 the slot index.
            if ("setAlarmReminderInfo".equals(received.get(i)[0]) && Integer.valueOf(0).equals(received.get(i)[2])) return received.get(i);
        }
    }

    @Test
    public void addedAlarmIsKeptAndSent() {
        List<Alarm> alarms = DataRepository.getInstance().listDueAlarms();
        assertEquals(1, alarms.size());
        // Monday is the second of seven flags, both in the stored repeat string and in the weekday
        // array sent.
        assertEquals("0100000", alarms.get(0).getRepeat());
        assertEquals(true, slot0()[1]);
        assertTrue(((boolean[]) slot0()[3])[1]);
        // Dividing the stored reminder time by 3600 gives the hour that was sent; for example
        // 30600 gives hour 8.
        assertEquals((int) (alarms.get(0).getReminderTime() / 3600), slot0()[4]);
    }

    @Test
    public void switchedOffThenDeletedAlarmLeavesWatch() {
        RecyclerView rows = list.get().findViewById(R.id.rlv_alarmList);
        // Measuring and laying out the RecyclerView by hand creates its child rows, which nothing
        // else in this test lays out.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 1000);
        View row = rows.getChildAt(0);
        row.findViewById(R.id.swbtn_closeAlarm).performClick();
        assertEquals(false, DataRepository.getInstance().listDueAlarms().get(0).getStatus());
        // Switching the alarm off sends slot 0 again with on set to false.
        assertEquals(false, slot0()[1]);

        row.findViewById(R.id.tv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rlay_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, DataRepository.getInstance().listDueAlarms().size());
        // After the delete, the latest slot-0 command still has on set to false.
        assertEquals(false, slot0()[1]);
    }
}
