/*
 * Exercises the health dashboard under Robolectric in two ways. One uses readings stored in
 * DataRepository for a bound but unconnected watch. The other uses live measurements from
 * SimulatedSnWatch after TestWatch.connectSn has linked it. Each measurement test clicks a button,
 * reads through WATCH.getLast the flag the app last sent for that measurement, feeds a reading
 * into the simulator and waits for the view to show it. It then checks that the app switched the
 * measurement off again. The session helper runs the dynamic heart-rate flow that the save tests
 * share: start, readings, stop and the confirm dialog.
 */
package com.dorlebex.hitfitpro.main.health;

import static com.dorlebex.hitfitpro.main.health.TestWatch.click;
import static com.dorlebex.hitfitpro.main.health.TestWatch.idle;
import static com.dorlebex.hitfitpro.main.health.TestWatch.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.dalvanex.blesdk.decode.entity.health.HeartRateBean;
import com.dalvanex.blesdk.encapsulation.ble.SimulatedSnWatch;
import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.TestBackend;
import com.dorlebex.hitfitpro.common.db.DataRepository;
import com.dorlebex.hitfitpro.common.entity.BloodPressureRecord;
import com.dorlebex.hitfitpro.common.entity.HeartRateRecord;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.main.sidepage.BoundWatch;
import com.zjw.zhbraceletsdk.service.SimulatedZhBracelet;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class HealthActivityTest {

    /**
     * TestWatch.connectSn also goes through SimulatedSnWatch.get(), and the assertions rely on
     * this being the watch the app sends its commands to.
     */
    private static final SimulatedSnWatch WATCH = SimulatedSnWatch.get();

    private static HealthActivity open() {
        return Robolectric.buildActivity(HealthActivity.class).setup().get();
    }

    @Test
    public void showsStoredReadings() throws Exception {
        String mac = TestWatch.bind("DW_019LITE_");
        DataRepository repo = DataRepository.getInstance();
        String today = DateUtils.getTodayDate();
        // Two resting readings: the later one (72 at 00:00:02) must show as current and the
        // smaller one (64) as the lowest.
        repo.saveHeartRate(new HeartRateRecord(repo.getUserId(), mac, false, today + " 00:00:01", 1, 64, null));
        repo.saveHeartRate(new HeartRateRecord(repo.getUserId(), mac, false, today + " 00:00:02", 2, 72, null));
        long now = System.currentTimeMillis();
        // A type 1 row holds pressure as "diastolic,systolic", so "80,120" shows 120 as SBP and 80
        // as DBP. A type 2 row holds a bare oxygen percentage that is shown with "%".
        repo.saveBlood(new BloodPressureRecord(repo.getUserId(), mac, 1, "80,120", now, now, now));
        repo.saveBlood(new BloodPressureRecord(repo.getUserId(), mac, 2, "98", now, now, now));

        HealthActivity act = open();
        TestBackend.await(() -> "72".equals(text(act, R.id.tv_heart_rate_value)));
        assertEquals("64", text(act, R.id.tv_lowest_heart_rate));
        assertEquals("120", text(act, R.id.tv_blood_pressure_sbp));
        assertEquals("80", text(act, R.id.tv_blood_pressure_dbp));
        assertEquals(act.getString(R.string.knowledge_hypertensionStage), text(act, R.id.blood_pressure_level_text));
        assertEquals("98%", text(act, R.id.tv_blood_oxygen_value));
    }

    @Test
    public void bloodOxygenIsMeasuredOnTheWatch() throws Exception {
        TestWatch.connectSn();
        HealthActivity act = open();
        click(act, R.id.blood_oxygen_btn_layout);
        // getLast returns the arguments of the latest recorded call of that name, and index 0 is
        // the on/off flag.
        assertEquals(Boolean.TRUE, WATCH.getLast("setBloodOxygenStatus")[0]);
        WATCH.measureBloodOxygen(97);
        TestBackend.await(() -> "97%".equals(text(act, R.id.tv_blood_oxygen_value)));
        // The app sends the off flag by itself once the reading has arrived, without a second
        // click.
        assertEquals(Boolean.FALSE, WATCH.getLast("setBloodOxygenStatus")[0]);
    }

    @Test
    public void bloodPressureIsMeasuredAndBlocksLeaving() throws Exception {
        TestWatch.connectSn();
        HealthActivity act = open();
        click(act, R.id.btn_blood_pressure);
        assertEquals(Boolean.TRUE, WATCH.getLast("setBloodPressureStatus")[0]);
        // While a pressure measurement runs, back is swallowed. It works again only after the
        // result arrives.
        act.onBackPressed();
        assertFalse(act.isFinishing());
        WATCH.measureBloodPressure(150, 95);
        TestBackend.await(() -> "150".equals(text(act, R.id.tv_blood_pressure_sbp)));
        assertEquals("95", text(act, R.id.tv_blood_pressure_dbp));
        // 150 over 95 lands in the primary-hypertension band, while 120 over 80 in
        // showsStoredReadings lands in the hypertension-stage band.
        assertEquals(act.getString(R.string.knowledge_primaryHypertension), text(act, R.id.blood_pressure_level_text));
        assertEquals(Boolean.FALSE, WATCH.getLast("setBloodPressureStatus")[0]);
        act.onBackPressed();
        assertTrue(act.isFinishing());
    }

    /** Runs a dynamic session of these live readings and stops it with "save". */
    private static void session(int... bpms) throws Exception {
        TestWatch.connectSn();
        HealthActivity act = open();
        click(act, R.id.btn_dynamic_heart_monitor);
        assertEquals(Boolean.TRUE, WATCH.getLast("setHeartRateStatus")[0]);
        // The readings are queued on the simulator. idle then runs the main looper so the activity
        // handles all of them before the stop click.
        for (int bpm : bpms) WATCH.measureHeartRate(bpm);
        idle();
        click(act, R.id.btn_dynamic_heart_monitor);
        // Stopping asks for confirmation, and the dialog's confirm row is the "save" that ends the
        // session.
        ShadowDialog.getLatestDialog().findViewById(R.id.rlay_confirm).performClick();
        assertEquals(Boolean.FALSE, WATCH.getLast("setHeartRateStatus")[0]);
    }

    @Test
    public void dynamicSessionIsSavedFromTenReadings() throws Exception {
        session(140, 141, 142, 143, 144, 145, 146, 147, 148, 149);
        // The saved session keeps the readings as a JSON array in arrival order: ten entries, the
        // last being 149.
        JSONArray saved = new JSONArray(DataRepository.getInstance().getLatestHeartRate().getHrArray());
        assertEquals(10, saved.length());
        assertEquals(149, saved.getInt(9));
    }

    @Test
    public void shortDynamicSessionIsDropped() throws Exception {
        // Nine readings, one fewer than the ten the save needs, so no heart-rate row is written at
        // all.
        session(100, 100, 100, 100, 100, 100, 100, 100, 100);
        assertNull(DataRepository.getInstance().getLatestHeartRate());
    }

    @Test
    public void withoutAConnectedWatchNothingIsSent() throws Exception {
        TestWatch.connectSn();
        // Removing the watch drops the link, and idle lets the app notice before the count of
        // commands received so far is taken as a baseline.
        WATCH.placeAt(null);
        idle();
        int sent = WATCH.getReceived().size();
        HealthActivity act = open();
        click(act, R.id.btn_blood_pressure);
        assertEquals(act.getString(R.string.mainPage_noConncet), ShadowToast.getTextOfLatestToast());
        // Only the no-connection toast results; the simulator received no new command.
        assertEquals(sent, WATCH.getReceived().size());
    }

    @Test
    public void linksOpenHistoryAndKnowledgeScreens() throws Exception {
        TestWatch.bind("DW_019LITE_");
        HealthActivity act = open();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        int[] links = {R.id.tv_blood_oxygen_history, R.id.iv_blood_oxygen};
        Class<?>[] screens = {BloodOxygenHistoryActivity.class, BloodOxygenKnowledgeActivity.class};
        for (int i = 0; i < links.length; i++) {
            Thread.sleep(1100); // the screen takes one tap a second (DateUtils.isIntervalElapsed, wall clock)
            click(act, links[i]);
            // getNextStartedActivity returns the intent the click fired. Building that activity
            // with setup shows the target screen opens with it.
            Intent next = app.getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            Robolectric.buildActivity(screens[i].asSubclass(Activity.class), next).setup();
        }
    }

    @Test
    public void refreshPullsRestingHeartRateFromTheWatch() throws Exception {
        TestWatch.connectSn();
        HealthActivity act = open();
        // Stamped with the current time in the watch's date-time format so the synced reading is
        // the newest one.
        String now = DateUtils.formatEpochMillis(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
        WATCH.addHeartRates(new HeartRateBean(Arrays.asList(new HeartRateBean.HeartRateDetailsBean(now, 57, 0, 0))));
        click(act, R.id.btn_heart_rate);
        // The refresh button asks the watch for its heart-rate history, and the 57 appears only
        // after that sync.
        assertNotNull(WATCH.getLast("getHistoryHeartRateData"));
        TestBackend.await(() -> "57".equals(text(act, R.id.tv_heart_rate_value)));
    }

    @Test
    public void bloodPressureOnA027fBraceletStartsItsMeasurement() throws Exception {
        // Binds the other bracelet family. Its blood-pressure button goes through openMeasurement
        // on SimulatedZhBracelet rather than a status flag.
        BoundWatch.zhBracelet();
        HealthActivity act = open();
        click(act, R.id.btn_blood_pressure);
        assertNotNull(SimulatedZhBracelet.get().getLast("openMeasurement"));
    }
}
