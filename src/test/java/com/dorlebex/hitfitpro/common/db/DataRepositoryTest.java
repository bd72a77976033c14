/*
 * Exercises DataRepository's rules for repeated saves on the local database. Each test stores
 * records for the user and band set up in bindBand, saves a second copy that collides with the
 * first, and checks which copy the queries return. The repository is a singleton that outlives a
 * single test, so every run makes a new user id and address from System.nanoTime to keep rows from
 * earlier tests out of the counts. The daily step and sleep tests also hang child rows (minute
 * segments, sleep segments) on the id that the parent save returns.
 */
package com.dorlebex.hitfitpro.common.db;

import static org.junit.Assert.assertEquals;

import com.dorlebex.hitfitpro.common.entity.ActivityMinuteRecord;
import com.dorlebex.hitfitpro.common.entity.BloodPressureRecord;
import com.dorlebex.hitfitpro.common.entity.DailyStepRecord;
import com.dorlebex.hitfitpro.common.entity.DeviceRecord;
import com.dorlebex.hitfitpro.common.entity.HeartRateRecord;
import com.dorlebex.hitfitpro.common.entity.SleepRecord;
import com.dorlebex.hitfitpro.common.entity.SleepSegment;
import com.dorlebex.hitfitpro.common.entity.SportRecord;
import com.dorlebex.hitfitpro.common.entity.StepRecord;
import com.dorlebex.hitfitpro.common.util.AppConstants;
import com.dorlebex.hitfitpro.common.util.PrefsUtils;
import com.dorlebex.hitfitpro.config.BoundDeviceManager;
import com.dorlebex.hitfitpro.main.sportdatacenter.sporttimeline.model.SportDataType;
import com.dorlebex.hitfitpro.main.sportdatacenter.sporttimeline.model.SportType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/** The records as the sync code stores and the screens read them, for a fresh user and bound band. */
@RunWith(RobolectricTestRunner.class)
public class DataRepositoryTest {

    private DataRepository repo;
    /**
     * Made unique in bindBand, so rows written by earlier tests cannot match this user or address.
     */
    private String user;
    private String mac;

    @Before
    public void bindBand() {
        user = "u" + System.nanoTime() + "@example.com";
        mac = "C0:" + System.nanoTime();
        // Stored as the current user before the repository is used, so the reads in the tests
        // refer to this user.
        PrefsUtils.putString(RuntimeEnvironment.getApplication(), AppConstants.CURRENT_USER_ID, user);
        repo = DataRepository.getInstance();
        // resetActiveDevice clears the earlier test's band before this one is saved.
        // reloadBoundDevice then makes BoundDeviceManager pick up the new record, which
        // deviceIsSavedOncePerAddress checks through getBoundAddress.
        repo.resetActiveDevice();
        repo.saveDevice(new DeviceRecord(mac, user, "DW-M1", "DorlebexWatch", "", true, "V1", "DW_M1_", 0, 0, 0));
        BoundDeviceManager.getInstance().reloadBoundDevice();
    }

    @Test
    public void deviceIsSavedOncePerAddress() {
        // A second save with the same address must update the one row: the name becomes "renamed",
        // and the address stays both the active and the bound device.
        repo.saveDevice(new DeviceRecord(mac, user, "renamed", "DorlebexWatch", "", true, "V2", "DW_M1_", 0, 0, 0));
        assertEquals("renamed", repo.queryDevice(mac).getName());
        assertEquals(mac, repo.getActiveDevice().getDeviceId());
        assertEquals(mac, BoundDeviceManager.getInstance().getBoundAddress());
    }

    @Test
    public void dailyStepsOneRowPerDayAndSegmentsSpreadOverHours() {
        long id = repo.saveDailySteps(new DailyStepRecord(user, mac, "2024-05-01", 2024, 5, 1, 100, 4.5f, 70, 60));
        // A second save for the same date returns the first id, and its totals replace the first's
        // (250 steps, not 100). listDailyDates still holds the date only once.
        assertEquals(id, repo.saveDailySteps(new DailyStepRecord(user, mac, "2024-05-01", 2024, 5, 1, 250, 9f, 180, 120)));
        DailyStepRecord day = repo.queryDailySteps("2024-05-01");
        assertEquals(250, day.getTotalSteps());
        assertEquals(Arrays.asList("2024-05-01"), repo.listDailyDates());

        // Minute segments are tied to the daily row through the id that saveDailySteps returned.
        repo.saveActivityMinute(new ActivityMinuteRecord(id, 60, 2f, 40, 30, 149, 300));
        repo.saveActivityMinute(new ActivityMinuteRecord(id, 120, 3f, 80, 30, 149, 300)); // the same minutes again
        repo.saveActivityMinute(new ActivityMinuteRecord(id, 10, 1f, 5, 600, 604, 50));
        // The repeated 30 to 149 range replaces the first segment instead of adding one, which
        // leaves two rows.
        assertEquals(2, repo.listDailySegments(id).size());
        // Worked: the 120 steps of the kept segment over minutes 30 to 149 are spread as 30, 60
        // and 29 across hours 0, 1 and 2. The 10 steps at minutes 600 to 604 land in hour 10.
        List<Float> hours = repo.getHourlySteps(id);
        assertEquals(30f, hours.get(0), 0.01f);
        assertEquals(60f, hours.get(1), 0.01f);
        assertEquals(29f, hours.get(2), 0.01f);
        assertEquals(10f, hours.get(10), 0.01f);
        // 120 plus 10 gives 130. Had the repeated segment been added rather than replaced, the
        // total would be 190.
        assertEquals(130, repo.getDailySegmentTotals(String.valueOf(id)).get(AppConstants.TOTAL_SPORT_STEPS));
    }

    @Test
    public void sleepKeepsTheLongestNightAndItsSegmentsOnce() {
        long id = repo.saveSleep(new SleepRecord(user, mac, 1380, 420, 480, 200, 250, 30, "2024-05-02", 2024, 5, 2));
        // Saves for one date return the same id. A 440 night does not replace the stored 480 one,
        // while the 540 one below does.
        assertEquals(id, repo.saveSleep(new SleepRecord(user, mac, 1400, 400, 440, 100, 300, 40, "2024-05-02", 2024, 5, 2)));
        assertEquals(480, repo.querySleep("2024-05-02").getTotalTime());
        assertEquals(id, repo.saveSleep(new SleepRecord(user, mac, 1320, 420, 540, 240, 270, 30, "2024-05-02", 2024, 5, 2)));
        assertEquals(540, repo.querySleep("2024-05-02").getTotalTime());

        repo.saveSleepSegment(new SleepSegment(id, 1320, 1400, 1));
        repo.saveSleepSegment(new SleepSegment(id, 1320, 1400, 1));
        repo.saveSleepSegment(new SleepSegment(null, 0, 10, 2)); // no night: dropped
        // The duplicate segment is stored once and the segment with a null night id is dropped, so
        // one row remains.
        assertEquals(1, repo.listSleepSegments(id).size());
    }

    @Test
    public void heartRateAndBloodKeepTheirKinds() {
        repo.saveHeartRate(new HeartRateRecord(user, mac, false, "2024-05-03 08:00:00", 28800, 61, null));
        // The second reading has the same time as the first, and the first value, 61, is the one
        // kept.
        repo.saveHeartRate(new HeartRateRecord(user, mac, false, "2024-05-03 08:00:00", 28800, 99, null));
        Calendar at = Calendar.getInstance();
        at.set(2024, Calendar.MAY, 3, 14, 5, 0);
        // saveHeartRates stores the whole list as one record, written as "[72,75,80]". It is timed
        // at 14:05, which is 50700 seconds into the day.
        repo.saveHeartRates(Arrays.asList(72, 75, 80), at.getTimeInMillis());
        assertEquals(61, repo.listHeartRatesByDate("2024-05-03", false).get(0).getHeartRate());
        // The list for the false kind holds only the single reading; the array record saved above
        // is not in it.
        assertEquals(1, repo.listHeartRatesByDate("2024-05-03", false).size());
        HeartRateRecord measured = repo.getLatestHeartRate();
        assertEquals("[72,75,80]", measured.getHrArray());
        assertEquals(14 * 3600 + 5 * 60, measured.getSecondsOfTime());

        // The latest reading per type is chosen by timestamp, not by save order. Type 3's 37.4 is
        // saved last but at 2000, so 36.6 at 5000 counts as latest.
        repo.saveBlood(new BloodPressureRecord(user, mac, 1, "80,120", "2024-05-03", 1000L, 0, 0));
        repo.saveBlood(new BloodPressureRecord(user, mac, 1, "85,130", "2024-05-03", 3000L, 0, 0));
        repo.saveBlood(new BloodPressureRecord(user, mac, 2, "97", "2024-05-03", 4000L, 0, 0));
        repo.saveBlood(new BloodPressureRecord(user, mac, 3, "36.6", "2024-05-03", 5000L, 0, 0));
        repo.saveBlood(new BloodPressureRecord(user, mac, 3, "37.4", "2024-05-03", 2000L, 0, 0));
        assertEquals("85,130", repo.getLatestBlood().getValue());
        assertEquals("97", repo.getLatestBloodType2().getValue());
        assertEquals("36.6", repo.getLatestBloodType3().getValue());
        // The first daily row reports 36.6 and 37.4 as its min and max.
        assertEquals("36.6", repo.listBloodPressureDaily().get(0).get("min"));
        assertEquals("37.4", repo.listBloodPressureDaily().get(0).get("max"));
    }

    @Test
    public void stepGoalDefaultsAndStaysSingle() {
        // With no goal saved yet, 8000 is returned.
        assertEquals(8000, repo.getDailyStepGoal());
        repo.saveGoal(new StepRecord(user, null, 1, 10000, 1260, 540, 0, 0, 0, 0));
        // A second goal of type 1 replaces the first rather than adding a row.
        repo.saveGoal(new StepRecord(user, null, 1, 12000, 1260, 540, 0, 0, 0, 0));
        assertEquals(12000, repo.getDailyStepGoal());
        assertEquals(1, repo.listGoalsOfType(1).size());
    }

    @Test
    public void sportsAreStoredOncePerStartAndEnd() {
        SportRecord run = new SportRecord(user, mac, 3000, 210f, 2500f, 12f, 360f, 140, 171, 900,
                1714730000000L, 1714730900000L, 2024, 5, 3, "2024-05-03", 1);
        Long id = repo.saveSport(run);
        SportRecord again = new SportRecord(user, mac, 1, 1f, 1f, 0f, 0f, 0, 0, 1,
                1714730000000L, 1714730900000L, 2024, 5, 3, "2024-05-03", 1);
        // A record with the same start and end returns the first id and does not overwrite it: the
        // run still reports 3000 steps.
        assertEquals(id, repo.saveSport(again));
        // A type-1 record from 2017; listSports below still returns only the 2024 run.
        repo.saveSport(new SportRecord(user, mac, 10, 1f, 1f, 0f, 0f, 0, 0, 60, 1000L, 61000L, 2017, 1, 1, "2017-01-01", 1));
        List<SportRecord> runs = repo.listSports(SportType.valueOf(1));
        assertEquals(1, runs.size());
        assertEquals(3000, runs.get(0).getTotalSteps());
        // The total sport time for May is the run's 900 alone.
        assertEquals("900", repo.querySportStat(SportDataType.TOTAL_SPORT_TIME,
                SportType.ALL, "2024-05-01", "2024-05-31"));
    }
}
