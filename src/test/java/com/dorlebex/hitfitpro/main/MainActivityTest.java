/*
 * Checks what the main screen shows and opens: records stored locally, a logout, and data synced
 * from simulated watches. open and loginWithWearable put a session in place before the activity is
 * built. The sync tests then answer the requests the app sends to the watch, wait for the
 * repository to hold the results, and call pullDown so the screen reloads them. WatchSyncManager's
 * lastSyncTime is set to 0 by reflection wherever a new sync has to start.
 */
package com.dorlebex.hitfitpro.main;

import static com.dorlebex.hitfitpro.login.LoginActTest.nextScreen;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.TestBackend;
import com.dorlebex.hitfitpro.bluetooth.WatchSyncManager;
import com.dorlebex.hitfitpro.common.service.MainService;
import com.dorlebex.hitfitpro.common.db.DataRepository;
import com.dorlebex.hitfitpro.common.entity.DailyStepRecord;
import com.dorlebex.hitfitpro.common.util.AppConstants;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.common.util.PrefsUtils;
import com.dorlebex.hitfitpro.common.util.StringUtils;
import com.dorlebex.hitfitpro.config.BoundDeviceManager;
import com.dorlebex.hitfitpro.config.BleConnectionManager;
import com.dorlebex.hitfitpro.login.LoginAct;
import com.dorlebex.hitfitpro.login.LoginActTest;
import com.dorlebex.hitfitpro.main.sidepage.BoundWatch;
import com.dorlebex.hitfitpro.main.sidepage.FAQActivity;
import com.dorlebex.hitfitpro.main.sleep.SleepActivity;
import com.dorlebex.hitfitpro.startpage.StartPageAct;
import com.dorlebex.hitfitpro.startpage.StartPageActTest;

import com.htsmart.wristband2.SimulatedWristband;
import com.htsmart.wristband2.bean.data.HeartRateData;
import com.mediatek.wearable.SimulatedWearable;

import java.time.Duration;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    static MainActivity open() {
        String email = "ivy" + System.nanoTime() + "@mail.example";
        // Progress 4 makes the saved account a finished one, so the main screen opens without the
        // guide.
        StartPageActTest.savedAccount(email, 4);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void showsTheDaysSteps() throws Exception {
        String email = "joe" + System.nanoTime() + "@mail.example";
        StartPageActTest.savedAccount(email, 4);
        Calendar c = Calendar.getInstance();
        // The record carries the bound address and today's date so the screen's query for today
        // finds it. The test expects 12345 and 456 as set, and 1800 shown as 30 sport minutes
        // (1800 / 60).
        DataRepository.getInstance().saveDailySteps(new DailyStepRecord(email, BoundDeviceManager.getInstance().getBoundAddress(),
                DateUtils.getTodayDate(), c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH), 12345, 456f, 2500, 1800));
        MainActivity act = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView steps = act.findViewById(R.id.tv_completeValue);
        // The steps are awaited because the screen fills them in after setup, and formatNumber
        // gives the grouping the view must match.
        TestBackend.await(() -> StringUtils.formatNumber(12345).equals(steps.getText().toString()));
        assertEquals("456", ((TextView) act.findViewById(R.id.tv_totalCal)).getText().toString());
        assertEquals("30", ((TextView) act.findViewById(R.id.tv_sportTodayTime)).getText().toString());
    }

    @Test
    public void drawerAndCardsOpenTheirScreens() {
        MainActivity act = open();
        act.findViewById(R.id.rly_main_drawer_faq).performClick();
        assertEquals(FAQActivity.class.getName(), nextScreen());
        // One activity opens both screens, and next() returns them in order.
        act.findViewById(R.id.ly_sleep).performClick();
        assertEquals(SleepActivity.class.getName(), nextScreen());
    }

    @Test
    public void logoutReturnsToLogin() {
        MainActivity act = open();
        act.findViewById(R.id.ll_account_login).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Logout asks first; the dialog's confirm carries it out.
        ShadowDialog.getLatestDialog().findViewById(R.id.rlay_confirm).performClick();
        assertEquals(LoginAct.class.getName(), nextScreen());
        // The saved user id is cleared to an empty string rather than removed, so the null default
        // does not come back.
        assertEquals("", PrefsUtils.getString(act, AppConstants.CURRENT_USER_ID, null));
        Robolectric.buildActivity(StartPageAct.class).setup();
        // A new launcher start opens login again, so the logout survives a restart.
        assertEquals(LoginAct.class.getName(), nextScreen());
    }

    /** The user pulls the main screen down. */
    public static void pullDown(MainActivity act) {
        android.view.View spring = act.findViewById(R.id.springview_loading);
        long t = SystemClock.uptimeMillis();
        // Each pair is an action and a y position: the finger moves from y 10 to 900 at x 100, and
        // all four events carry the same time.
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 300}, {MotionEvent.ACTION_MOVE, 900}, {MotionEvent.ACTION_UP, 900}}) {
            spring.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 100, e[1], 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A user logs in, and a MediaTek watch of the model is bound and connects; its sync has begun. */
    private static MainActivity loginWithWearable(String name, String prefix) throws Exception {
        String email = LoginActTest.account("eve", "secret1", 4);
        LoginActTest.login(LoginActTest.start(), email, "secret1");
        MainActivity act = Robolectric.buildActivity(MainActivity.class, LoginActTest.next()).setup().get();
        Robolectric.buildService(MainService.class).create();   // registers the watch's controllers
        String mac = BoundWatch.newMac();
        // The name and prefix select the watch model, so the same helper serves both the 027S and
        // the 028.
        BoundWatch.bind(mac, name, prefix);
        // The simulated watch answers at the bound address, so the connect below finds it.
        SimulatedWearable.get().placeAt(mac);
        BleConnectionManager.getInstance().connectBoundDevice();
        TestBackend.await(SimulatedWearable.get()::isLinked);
        ReflectionHelpers.setField(WatchSyncManager.getInstance(), "lastSyncTime", 0L);   // it outlives earlier tests' syncs
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));   // the sync starts 2-5 s after connecting
        return act;
    }

    /** After login a 027S reports two days of steps and a night of sleep; they are stored and shown. */
    @Test
    public void syncs027SStepsAndSleepToTheMainScreen() throws Exception {
        MainActivity act = loginWithWearable("DW-027S", "DW_027S_");
        SimulatedWearable watch = SimulatedWearable.get();
        // The steps reply below is sent only after the app has sent its GET,11 request.
        TestBackend.await(() -> watch.getReceivedText().toString().contains("GET,11"));

        String today = DateUtils.getTodayDate(), yesterday = DateUtils.previousDayOf(today);
        // Each day in the reply is a date, a step count and two more values: yesterday has 6000
        // steps and today has 3456.
        watch.send("KCT_PEDOMETER", "kct_pedometer KCT_PEDOMETER 0 0 GET,11," + yesterday + ",6000,42000,2500," + today + ",3456,24000,1500");
        // The GET,18 sleep reply for yesterday carries 02:30 and 04:45. It is filed under today,
        // with 02:30 read as 150 minutes of deep sleep.
        watch.send("KCT_PEDOMETER", "kct_pedometer KCT_PEDOMETER 0 0 GET,18," + yesterday + ",02:30,04:45");
        TestBackend.await(() -> DataRepository.getInstance().querySleep(today) != null);
        assertEquals(6000, DataRepository.getInstance().queryDailySteps(yesterday).getTotalSteps());
        assertEquals(150, DataRepository.getInstance().querySleep(today).getDeepSleepTime());   // the night before today

        pullDown(act);
        TestBackend.await(() -> StringUtils.formatNumber(3456).equals(((TextView) act.findViewById(R.id.tv_completeValue)).getText().toString()));
        // The screen shows the night's total: 02:30 + 04:45 = 7 h 15 min.
        assertEquals("7", ((TextView) act.findViewById(R.id.tv_sleep_hour)).getText().toString());
        assertEquals("15", ((TextView) act.findViewById(R.id.tv_sleep_min)).getText().toString());
    }

    /** A 028 is asked for its records on connect and on a pull-down; its day of steps and night of sleep are stored and shown. */
    @Test
    public void syncs028StepsAndSleepToTheMainScreen() throws Exception {
        MainActivity act = loginWithWearable("DW-028", "DW_028_");
        SimulatedWearable watch = SimulatedWearable.get();
        TestBackend.await(() -> watch.getReceivedText().stream().anyMatch(f -> f.endsWith(" GET,0")));
        watch.send("KCT_PEDOMETER", "kct_pedometer KCT_PEDOMETER 0 0 GET,0,85");   // the battery answers first
        // The step request follows only once GET,0 has its reply, so GET,11 is awaited after that
        // reply is sent.
        TestBackend.await(() -> watch.getReceivedText().stream().anyMatch(f -> f.endsWith(" GET,11")));

        String today = DateUtils.getTodayDate(), yesterday = DateUtils.previousDayOf(today);
        watch.send("KCT_PEDOMETER", "kct_pedometer KCT_PEDOMETER 0 0 GET,11," + today + ",4321,30000,1800");
        watch.send("KCT_PEDOMETER", "kct_pedometer KCT_PEDOMETER 0 0 GET,18," + yesterday + ",01:45,05:00");
        TestBackend.await(() -> DataRepository.getInstance().querySleep(today) != null);
        assertEquals(4321, DataRepository.getInstance().queryDailySteps(today).getTotalSteps());

        // Counting the frames already sent lets the waits below look only at requests made after
        // the pull-down.
        int sent = watch.getReceivedText().size();
        // Reset again so the pull-down can start a new sync right after the sync on connect.
        ReflectionHelpers.setField(WatchSyncManager.getInstance(), "lastSyncTime", 0L);
        pullDown(act);
        TestBackend.await(() -> watch.getReceivedText().stream().skip(sent).anyMatch(f -> f.endsWith(" GET,0")));
        watch.send("KCT_PEDOMETER", "kct_pedometer KCT_PEDOMETER 0 0 GET,0,84");
        TestBackend.await(() -> watch.getReceivedText().stream().skip(sent).anyMatch(f -> f.endsWith(" GET,11")));   // asked again
        TestBackend.await(() -> StringUtils.formatNumber(4321).equals(((TextView) act.findViewById(R.id.tv_completeValue)).getText().toString()));
        // 01:45 + 05:00 = 6 h 45 min.
        assertEquals("6", ((TextView) act.findViewById(R.id.tv_sleep_hour)).getText().toString());
        assertEquals("45", ((TextView) act.findViewById(R.id.tv_sleep_min)).getText().toString());
    }

    /** Heart rates synced from an M1 show on the main screen's card, the latest one. */
    @Test
    public void heartRateCardShowsTheM1sLatestReading() throws Exception {
        MainActivity act = open();
        BoundWatch.wristband();
        ReflectionHelpers.setField(WatchSyncManager.getInstance(), "lastSyncTime", 0L);   // it outlives earlier tests' syncs
        long eight = DateUtils.parseMillis(DateUtils.getTodayDate() + " 08:00:00", "yyyy-MM-dd HH:mm:ss");
        // The readings are one hour (3600000 ms) apart from 08:00: 68 at 08:00, 74 at 09:00 and 81
        // at 10:00.
        for (int i = 0; i < 3; i++) SimulatedWristband.get().addRecord(new HeartRateData(eight + i * 3600000L, new int[]{68, 74, 81}[i]));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));   // the band's sync, 5 s after connecting
        // The 10:00 reading is stored last, so once it is in the repository the card is expected
        // to show its 81.
        TestBackend.await(() -> DataRepository.getInstance().queryHeartRate(DateUtils.getTodayDate() + " 10:00:00") != null);
        pullDown(act);
        TestBackend.await(() -> "81".equals(((TextView) act.findViewById(R.id.tv_heartRate)).getText().toString()));
    }
}
