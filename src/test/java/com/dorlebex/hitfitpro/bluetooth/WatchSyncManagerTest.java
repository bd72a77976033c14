/*
 * Robolectric tests that give a simulated watch stored history, save a bound record for it and
 * reconnect the way the service's watchdog does. They then poll the repository until the synced
 * rows appear. setUp saves a known user profile, so the tests can check what reaches the watch,
 * such as height 175. It also clears lastSyncTime, because the manager singleton outlives each
 * test's scheduler clock. Each test also sends IoManager commands such as find watch and camera
 * mode and checks the call the simulated SDK recorded. This covers both directions of each
 * family's link.
 */
package com.dorlebex.hitfitpro.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.os.Looper;

import com.dalvanex.blesdk.decode.entity.health.HeartRateBean;
import com.dalvanex.blesdk.decode.entity.sleep.SleepBean;
import com.dalvanex.blesdk.decode.entity.sport.SportBean;
import com.dalvanex.blesdk.encapsulation.ble.SNBLEManager;
import com.dalvanex.blesdk.encapsulation.ble.SimulatedSnWatch;
import com.dorlebex.hitfitpro.main.sidepage.BoundWatch;
import com.dorlebex.hitfitpro.main.sidepage.FindPhoneActivity;
import com.dorlebex.hitfitpro.TestBackend;
import com.dorlebex.hitfitpro.common.db.DataRepository;
import com.dorlebex.hitfitpro.common.entity.DeviceRecord;
import com.dorlebex.hitfitpro.common.entity.UserInfo;
import com.dorlebex.hitfitpro.config.BleConnectionManager;
import com.dorlebex.hitfitpro.config.BoundDeviceManager;
import com.dorlebex.hitfitpro.common.util.PrefsUtils;
import com.dorlebex.hitfitpro.common.util.AppConstants;
import com.dorlebex.hitfitpro.common.service.MainService;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.htsmart.wristband2.SimulatedWristband;
import com.htsmart.wristband2.bean.WristbandVersion;
import com.htsmart.wristband2.bean.data.BloodPressureData;
import com.htsmart.wristband2.bean.data.HeartRateData;
import com.htsmart.wristband2.bean.data.TemperatureData;
import com.zjw.zhbraceletsdk.bean.MotionInfo;
import com.zjw.zhbraceletsdk.bean.SleepData;
import com.zjw.zhbraceletsdk.bean.SleepInfo;
import com.zjw.zhbraceletsdk.bean.WoHeartInfo;
import com.zjw.zhbraceletsdk.service.SimulatedZhBracelet;
import com.zjw.zhbraceletsdk.service.ZhBraceletService;
import android.app.Application;
import android.content.ComponentName;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.valbelia.bluetooth.SimulatedKctWatch;
import com.mediatek.wearable.SimulatedWearable;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.robolectric.android.controller.ServiceController;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** After the bound watch connects, its stored data reaches the database, per SDK family. */
@RunWith(RobolectricTestRunner.class)
public class WatchSyncManagerTest {

    private String mac;
    /**
     * Matches the repository's yyyy-MM-dd day key; all data is dated today, so the day-based
     * queries find it.
     */
    private final String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());

    private ServiceController<MainService> service;

    @After
    public void tearDown() {
        if (service != null) service.destroy();   // stops its reconnect watchdog
    }

    @Before
    public void setUp() {
        // the watches of earlier tests leave, and the app singletons read this test's database
        BoundWatch.noneInRange();
        shadowOf(Looper.getMainLooper()).idle();
        ReflectionHelpers.setStaticField(DataRepository.class, "instance", null);
        UserInfo user = new UserInfo();   // the signed-in user, whose profile goes to the watch
        // The id is read from the freshly created repository, so the profile is saved under the id
        // the sync looks up.
        user.setUserId(DataRepository.getInstance().getUserId());
        user.setGender(true);
        // Epoch zero gives a fixed birthday, so the profile sent to the watch is the same on every
        // run.
        user.setBirthday(new Date(0));
        user.setHeight(175f);
        user.setWeight(70f);
        DataRepository.getInstance().saveUser(user);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setState(BluetoothAdapter.STATE_ON);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ZhBraceletService.class),
                Robolectric.setupService(ZhBraceletService.class).onBind(null));
        adapter.enable();
        // A fresh address per test keeps this run from matching rows or watches left by an earlier
        // test.
        mac = String.format("C0:22:33:44:%02X:%02X", (System.nanoTime() >> 8) & 0xff, System.nanoTime() & 0xff);
        // the scheduler clock starts anew in each test; the manager outlives it
        ReflectionHelpers.setField(WatchSyncManager.getInstance(), "lastSyncTime", 0L);
    }

    /**
     * Returns the family-specific command object that updateIoManager chose for the bound device.
     */
    private static IoManager io() {
        return WatchSyncManager.getInstance().getIoManager();
    }

    /** A watch bound earlier (its record saved), connected again as MainService's watchdog does. */
    private void reconnectBound(String prefix) throws Exception {
        // The prefix argument is the tag that selects the SDK family when the record is reloaded.
        DataRepository.getInstance().saveDevice(new DeviceRecord(mac, DataRepository.getInstance().getUserId(),
                "watch", "DorlebexWatch", prefix, true, null, "", 0L, 0L, 0L));
        // Reload runs before updateIoManager, because the IoManager is chosen from the bound
        // device just loaded.
        BoundDeviceManager.getInstance().reloadBoundDevice();
        WatchSyncManager.getInstance().updateIoManager();
        shadowOf(Looper.getMainLooper()).idle();
        BleConnectionManager.getInstance().reconnect();
        TestBackend.await(() -> BleConnectionManager.getInstance().isDeviceConnected());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));   // the sync starts 2-5 s after connecting
    }

    @Test
    public void syncs019LiteHistoryIntoTheDatabase() throws Exception {
        SimulatedSnWatch watch = SimulatedSnWatch.get();
        watch.placeAt(mac);
        // Holds 4321 steps, 210 calories and 3000 distance, each with one detail entry; only the
        // step total is checked below.
        watch.addSteps(new SportBean(today, 4321, 210, 3000,
                Collections.singletonList(new SportBean.StepBean(4321)),
                Collections.singletonList(new SportBean.CalorieBean(210)),
                Collections.singletonList(new SportBean.DistanceBean(3000))));
        // The 120 here is what the repository later reports as deep sleep.
        watch.addSleep(new SleepBean(today, 120, 240, 30, Collections.singletonList(new SleepBean.SleepDetailsBean(
                today + " 01:00:00", today + " 07:30:00", 120, 240, 30,
                Arrays.asList(new SleepBean.SleepDetailsBean.SleepData(1, 240, 1), new SleepBean.SleepDetailsBean.SleepData(2, 120, 2))))));
        watch.addHeartRates(new HeartRateBean(Collections.singletonList(
                new HeartRateBean.HeartRateDetailsBean(today + " 08:00:00", 72, 0, 0))));

        reconnectBound("DW_019MINI_");

        // Polls for the sleep and heart rows; the step total is then read directly.
        TestBackend.await(() -> DataRepository.getInstance().querySleep(today) != null
                && DataRepository.getInstance().queryHeartRate(today + " 08:00:00") != null);
        assertEquals(4321, DataRepository.getInstance().queryDailySteps(today).getTotalSteps());
        assertEquals(120, DataRepository.getInstance().querySleep(today).getDeepSleepTime());
        assertEquals(72, DataRepository.getInstance().queryHeartRate(today + " 08:00:00").getHeartRate());
        assertNotNull(watch.getLast("setDeviceTime"));
        // Index 2 of the recorded setDeviceUserInfo arguments is the height, 175, saved in setUp.
        assertEquals(175f, watch.getLast("setDeviceUserInfo")[2]);
        assertNotNull(watch.getLast("setSedentaryReminderInfo"));
        io().findWatch();
        io().setPhotoSwitch(true);
        assertEquals(true, watch.getLast("setFindDeviceStatus")[0]);
        assertEquals(true, watch.getLast("setCameraModeStatus")[0]);

        // An event raised on the watch side must open FindPhoneActivity once the main looper runs.
        watch.press(SNBLEManager.EVENT_FIND_PHONE);   // the watch looks for the phone
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(FindPhoneActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void syncsM1RecordsIntoTheDatabase() throws Exception {
        // Records carry epoch milliseconds; this is 08:00 today in local time, the key of the
        // heart row below.
        long eight = DateUtils.parseMillis(today + " 08:00:00", "yyyy-MM-dd HH:mm:ss");
        SimulatedWristband band = SimulatedWristband.get();
        band.placeAt(mac);
        band.setVersion(new WristbandVersion("1.2.3", "temperature", "weather"));
        band.addRecord(new HeartRateData(eight, 75));
        band.addRecord(new BloodPressureData(eight, 121, 79));
        band.addRecord(new TemperatureData(eight, 36.64f, 33.1f));

        reconnectBound("DW_M1_");

        // Polls for the latest temperature row, then reads the heart and pressure rows directly.
        TestBackend.await(() -> DataRepository.getInstance().getLatestBloodType3() != null);
        assertEquals(75, DataRepository.getInstance().queryHeartRate(today + " 08:00:00").getHeartRate());
        // Pressure is stored lower value first, so the 121/79 record becomes "79,121".
        assertEquals("79,121", DataRepository.getInstance().listBloodType1().get(0).getValue());
        // Temperatures keep one decimal: 36.64 is stored as 36.6, and 33.1 stays 33.1.
        assertEquals("36.6,33.1", DataRepository.getInstance().getLatestBloodType3().getValue());
        assertNotNull(band.getLast("setUserInfo"));
        assertNotNull(band.getLast("SedentaryConfig"));
        io().findWatch();
        io().setPhotoSwitch(true);
        // The M1 commands arrive asynchronously, so this test polls, while the 019Lite test checks
        // right away.
        TestBackend.await(() -> band.getLast("findWristband") != null && band.getLast("setCameraStatus") != null);
        assertEquals(true, band.getLast("setCameraStatus")[0]);
    }

    @Test
    public void syncs027FHistoryIntoTheDatabase() throws Exception {
        SimulatedZhBracelet bracelet = SimulatedZhBracelet.get();
        bracelet.placeAt(mac);
        // The 3.5 distance is read back below as 3500, a factor of 1000.
        bracelet.addMotion(new MotionInfo(today, 5200, 180f, 3.5f, Arrays.asList(0, 0, 0, 0, 0, 0, 0, 5200)));
        // A day has 288 five-minute slots; slot 12 × 9 = 108 starts at 09:00, so the reading is
        // stored under today 09:00:00.
        Integer[] perFiveMinutes = new Integer[288];
        Arrays.fill(perFiveMinutes, 0);
        perFiveMinutes[12 * 9] = 68;   // 09:00
        bracelet.addHeartHistory(new WoHeartInfo(today, Arrays.asList(perFiveMinutes)));

        reconnectBound("DW_027F_");

        TestBackend.await(() -> DataRepository.getInstance().queryHeartRate(today + " 09:00:00") != null);
        assertEquals(68, DataRepository.getInstance().queryHeartRate(today + " 09:00:00").getHeartRate());
        assertEquals(5200, DataRepository.getInstance().queryDailySteps(today).getTotalSteps());
        assertEquals(3500, DataRepository.getInstance().queryDailySteps(today).getTotalDistance());
        assertNotNull(bracelet.getLast("syncTime"));
        assertNotNull(bracelet.getLast("setUserInfo"));
        io().findWatch();
        io().setPhotoSwitch(true);
        assertNotNull(bracelet.getLast("findDevice"));
        assertEquals(true, bracelet.getLast("setPhotoMode")[0]);

        PrefsUtils.put(RuntimeEnvironment.getApplication(), AppConstants.SEDENTARY_SWITCH, true);   // as the 027F's dialog saves it
        PrefsUtils.put(RuntimeEnvironment.getApplication(), AppConstants.SEDENTARY_START_TIME, 18);   // 09:00
        PrefsUtils.put(RuntimeEnvironment.getApplication(), AppConstants.SEDENTARY_END_TIME, 35);   // until 18:00
        // syncAlarms reads the three preferences just saved and sends setSedentary to the
        // bracelet.
        io().syncAlarms("");
        // The bracelet receives whole hours: start slot 18 becomes 9, and end slot 35, which ends
        // at 18:00, becomes 18.
        assertEquals(Arrays.asList(true, 9, 18), Arrays.asList(bracelet.getLast("setSedentary")).subList(0, 3));
    }

    @Test
    public void a027FNightWithOnlyAnAwakeEntryIsStored() throws Exception {
        SimulatedZhBracelet bracelet = SimulatedZhBracelet.get();
        bracelet.placeAt(mac);
        // the band lay on the table all night: one state change, awake from 23:00
        bracelet.addSleep(new SleepInfo(today, 0, 0, Collections.singletonList(new SleepData("0", "23:00"))));

        reconnectBound("DW_027F_");

        TestBackend.await(() -> DataRepository.getInstance().querySleep(today) != null);
        // A night with only one awake entry still produces a stored row, with zero total sleep.
        assertEquals(0, DataRepository.getInstance().querySleep(today).getTotalTime());
    }

    @Test
    public void syncs026AnswersIntoTheDatabase() throws Exception {
        service = Robolectric.buildService(MainService.class).create();   // registers the KCT link listener
        SimulatedKctWatch watch = SimulatedKctWatch.get();
        watch.placeAt(mac);

        reconnectBound("DW_026_");
        TestBackend.await(() -> watch.getLast("synData") != null);   // the app asks for each unsynced day

        HashMap<String, Object> reading = new HashMap<>();
        String[] ymd = today.split("-");
        reading.put("year", Integer.parseInt(ymd[0]));
        reading.put("month", Integer.parseInt(ymd[1]));
        reading.put("day", Integer.parseInt(ymd[2]));
        reading.put("hour", 10);
        reading.put("minute", 30);
        reading.put("second", 0);
        reading.put("heart", 81);
        // The reading's date and time fields form today 10:30:00, the key queried below, with
        // heart rate 81.
        watch.send(0xA4, true, new ArrayList<>(Collections.singletonList(reading)));
        // The values 118 and 77 are stored as "77,118", lower value first, the same as for the M1.
        watch.send(0xB1, true, 118, 77);

        TestBackend.await(() -> DataRepository.getInstance().queryHeartRate(today + " 10:30:00") != null
                && !DataRepository.getInstance().listBloodType1().isEmpty());
        assertEquals(81, DataRepository.getInstance().queryHeartRate(today + " 10:30:00").getHeartRate());
        assertEquals("77,118", DataRepository.getInstance().listBloodType1().get(0).getValue());
        assertNotNull(watch.getLast("settime"));
        assertNotNull(watch.getLast("setInformation"));
        assertNotNull(watch.getLast("setUnit"));
        io().findWatch();
        io().setPhotoSwitch(true);
        TestBackend.await(() -> watch.getLast("findDevice") != null && watch.getLast("setTakePhoto") != null);
        // The KCT SDK receives the camera switch as 1, not as true.
        assertEquals(1, watch.getLast("setTakePhoto")[0]);
    }

    /** A bound 028, connected once it has been sent the time zone and clock. */
    private SimulatedWearable connected028() throws Exception {
        service = Robolectric.buildService(MainService.class).create();   // registers the watch's controllers
        SimulatedWearable watch = SimulatedWearable.get();
        watch.placeAt(mac);
        reconnectBound("DW_028_");
        TestBackend.await(() -> watch.getReceivedText().toString().contains("SET,45,"));   // the time zone and clock
        return watch;
    }

    @Test
    public void syncs028ThroughTheWatchTextProtocol() throws Exception {
        SimulatedWearable watch = connected028();

        watch.send("KCT_PEDOMETER", "kct_pedometer KCT_PEDOMETER 0 8 GET,0,85");   // its battery level
        // The -1 default means the poll waits until the battery value has actually been written.
        TestBackend.await(() -> PrefsUtils.getInt(RuntimeEnvironment.getApplication(), "DEVICE_BATTERY", -1) == 85);
    }

    @Test
    public void a028sSecondNightGetsItsAwakeTimeFromTheSleepWindow() throws Exception {
        SimulatedWearable watch = connected028();

        // two nights (date, deep "HH:mm", light "HH:mm"), each stored under the next day
        String reply = "GET,18,2024-03-01,02:00,04:00,2024-03-02,01:00,03:00";
        // The payload length goes before the text, so it is computed from reply; for example,
        // GET,0,85 has the 8 used above.
        watch.send("KCT_PEDOMETER", "kct_pedometer KCT_PEDOMETER 0 " + reply.length() + " " + reply);

        // Both nights arrive in one reply; the test polls for the later night's row, then reads
        // both.
        TestBackend.await(() -> DataRepository.getInstance().querySleep("2024-03-03") != null);
        // the default sleep window 21:00-09:00 is 720 minutes; 60 deep + 180 light leave 480 awake
        assertEquals(480, DataRepository.getInstance().querySleep("2024-03-03").getAwakeSleepTime());
        // The first night uses the same sum: 720 − 120 deep − 240 light = 360. It is stored under
        // the day after its own date.
        assertEquals(360, DataRepository.getInstance().querySleep("2024-03-02").getAwakeSleepTime());
    }
}
