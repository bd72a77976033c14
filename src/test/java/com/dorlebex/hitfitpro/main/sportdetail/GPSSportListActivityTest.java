/*
 * Checks the GPS sport list when it holds one phone-recorded run. Tapping the row opens its detail
 * screen with the record, the right-hand swipe menu deletes it, and the start control opens the
 * GPS sport settings. Every test first runs SportDetailActivityTest's setup, then openWithOneRun
 * stores the run and waits until the list shows it.
 */
package com.dorlebex.hitfitpro.main.sportdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.TestBackend;
import com.dorlebex.hitfitpro.common.db.DataRepository;
import com.dorlebex.hitfitpro.common.entity.SportRecord;
import com.dorlebex.hitfitpro.common.util.AppConstants;
import com.dorlebex.hitfitpro.main.sportdetail.appgpssport.AppGpsSportSettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GPSSportListActivityTest {

    /**
     * Used only for its setUp, which must run before each test here.
     */
    private final SportDetailActivityTest user = new SportDetailActivityTest();

    @Before
    public void setUp() {
        user.setUp();
    }

    private static GPSSportListActivity openWithOneRun() throws Exception {
        SportDetailActivityTest.savePhoneRun();
        final GPSSportListActivity activity = Robolectric.buildActivity(GPSSportListActivity.class).setup().get();
        final RecyclerView list = activity.findViewById(R.id.srlv_sportGpsList);
        // Waits for the adapter count and the laid-out child count both to reach one, because the
        // tests read list.getChildAt(0) directly.
        TestBackend.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
        return activity;
    }

    @Test
    public void rowOpensItsSportDetail() throws Exception {
        GPSSportListActivity activity = openWithOneRun();
        RecyclerView list = activity.findViewById(R.id.srlv_sportGpsList);
        Thread.sleep(600); // the list lets a row tap through once 500 ms have passed since the last
        View content = ((ViewGroup) list.getChildAt(0)).getChildAt(1); // SwipeMenuLayout: left menu, content, right menu
        ((ViewGroup) content).getChildAt(0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SportDetailActivity.class.getName(), next.getComponent().getClassName());
        // The whole record travels as a serializable extra, and its distance is compared exactly.
        SportRecord sport = (SportRecord) next.getSerializableExtra(AppConstants.SPORT_DATA);
        assertEquals(3000f, sport.getTotalDistance(), 0f);
    }

    @Test
    public void swipeDeleteRemovesTheSport() throws Exception {
        GPSSportListActivity activity = openWithOneRun();
        RecyclerView list = activity.findViewById(R.id.srlv_sportGpsList);
        // Child 2 of the row is the right-hand menu, and its first item deletes. The looper is
        // drained so that the removal and the empty view update before the checks.
        ViewGroup rightMenu = (ViewGroup) ((ViewGroup) list.getChildAt(0)).getChildAt(2);
        rightMenu.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, DataRepository.getInstance().listSportsByDevice(0).size());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_gps_data).getVisibility());
    }

    @Test
    public void startOpensTheSportSetting() throws Exception {
        GPSSportListActivity activity = openWithOneRun();
        activity.findViewById(R.id.start_gps_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppGpsSportSettingActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(!activity.findViewById(R.id.start_gps_layout).isEnabled());
    }
}
