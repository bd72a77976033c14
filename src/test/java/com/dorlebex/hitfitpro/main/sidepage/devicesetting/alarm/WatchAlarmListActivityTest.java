package com.dorlebex.hitfitpro.main.sidepage.devicesetting.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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

    @Before
    public void open() throws Exception {
        BoundWatch.sn();
        list = Robolectric.buildActivity(WatchAlarmListActivity.class).setup();
    }

    /** The alarm of slot 0 that the watch got last: {on, index, weekdays, hour, minute, type}. */
    static Object[] slot0() {
        List<Object[]> received = SimulatedSnWatch.get().getReceived();
        for (int i = received.size() - 1; i >= 0; i--) {
            Object[] c = received.get(i);
            if ("setAlarmReminderInfo".equals(c[0]) && Integer.valueOf(0).equals(c[2])) {
                return new Object[]{c[1], c[2], c[3], c[4], c[5]};
            }
        }
        return null;
    }

    void addMondayAlarm() {
        list.get().findViewById(R.id.fab_addAlarm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(list.get()).getNextStartedActivity();
        WatchAlarmSettingActivity setting = Robolectric.buildActivity(WatchAlarmSettingActivity.class, next).setup().get();
        setting.findViewById(R.id.btn_mon).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        setting.findViewById(R.id.btn_addTo).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(setting.isFinishing());
        list.pause().resume();
    }

    @Test
    public void addedAlarmIsKeptAndSent() {
        addMondayAlarm();
        List<Alarm> alarms = DataRepository.getInstance().listDueAlarms();
        assertEquals(1, alarms.size());
        assertEquals("0100000", alarms.get(0).getRepeat());
        Object[] sent = slot0();
        assertEquals(true, sent[0]);
        assertTrue(((boolean[]) sent[2])[1]);
        assertEquals((int) (alarms.get(0).getReminderTime() / 3600), sent[3]);
    }

    @Test
    public void switchedOffThenDeletedAlarmLeavesWatch() {
        addMondayAlarm();
        RecyclerView rows = list.get().findViewById(R.id.rlv_alarmList);
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 1000);
        View row = rows.getChildAt(0);
        row.findViewById(R.id.swbtn_closeAlarm).performClick();
        assertEquals(false, DataRepository.getInstance().listDueAlarms().get(0).getStatus());
        assertEquals(false, slot0()[0]);

        shadowOf(Looper.getMainLooper()).idle();
        row.findViewById(R.id.tv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rlay_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, DataRepository.getInstance().listDueAlarms().size());
        assertEquals(false, slot0()[0]);
    }
}
