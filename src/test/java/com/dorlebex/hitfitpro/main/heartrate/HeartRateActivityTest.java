/*
 * Checks the heart-rate screen against the connected simulator. It sets up two resting readings
 * and one stored session, then looks at the resting tab, the session tab and a live session whose
 * save adds a second row to the session tab. The list is read through its adapter count after each
 * asynchronous load.
 */
package com.dorlebex.hitfitpro.main.heartrate;

import static com.dorlebex.hitfitpro.main.health.TestWatch.click;
import static com.dorlebex.hitfitpro.main.health.TestWatch.idle;
import static com.dorlebex.hitfitpro.main.health.TestWatch.text;
import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.dalvanex.blesdk.encapsulation.ble.SimulatedSnWatch;
import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.TestBackend;
import com.dorlebex.hitfitpro.common.db.DataRepository;
import com.dorlebex.hitfitpro.common.entity.HeartRateRecord;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.main.health.TestWatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class HeartRateActivityTest {

    @Test
    public void tabsListReadingsAndALiveSessionIsSaved() throws Exception {
        String mac = TestWatch.connectSn();
        DataRepository repo = DataRepository.getInstance();
        String today = DateUtils.getTodayDate();
        // The resting tab lists these two rows and shows the later one, 66, as the latest.
        repo.saveHeartRate(new HeartRateRecord(repo.getUserId(), mac, false, today + " 00:00:01", 1, 61, null));
        repo.saveHeartRate(new HeartRateRecord(repo.getUserId(), mac, false, today + " 00:00:02", 2, 66, null));
        repo.saveHeartRates(Arrays.asList(120, 130), System.currentTimeMillis() - 60000);

        HeartRateActivity act = Robolectric.buildActivity(HeartRateActivity.class).setup().get();
        ListView list = act.findViewById(R.id.heart_rate_list);
        TestBackend.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals("66", text(act, R.id.heart_rate_latest_heart_rate_value));

        // rlay_detailed switches to the session list, which holds only the session stored above.
        click(act, R.id.rlay_detailed);
        TestBackend.await(() -> list.getAdapter().getCount() == 1);
        click(act, R.id.start_layout);
        assertEquals(Boolean.TRUE, SimulatedSnWatch.get().getLast("setHeartRateStatus")[0]);
        // Ten readings, 90 to 99, the smallest count a dynamic session is saved from.
        for (int i = 0; i < 10; i++) SimulatedSnWatch.get().measureHeartRate(90 + i);
        idle();
        click(act, R.id.btn_start);
        ShadowDialog.getLatestDialog().findViewById(R.id.rlay_confirm).performClick();
        assertEquals(Boolean.FALSE, SimulatedSnWatch.get().getLast("setHeartRateStatus")[0]);
        // The saved live session appears next to the stored one.
        TestBackend.await(() -> list.getAdapter().getCount() == 2);
    }
}
