package com.dorlebex.hitfitpro.common.db;

import static org.junit.Assert.*;

import com.dorlebex.hitfitpro.common.entity.DailyStepRecord;
import com.dorlebex.hitfitpro.common.entity.DeviceRecord;
import com.dorlebex.hitfitpro.config.BoundDeviceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScratchP2Test {
    void run() {
        DataRepository repo = DataRepository.getInstance(); System.out.println("SCRATCH repo=" + System.identityHashCode(repo) + " bdm=" + System.identityHashCode(BoundDeviceManager.getInstance()) + " app=" + System.identityHashCode(com.dorlebex.hitfitpro.common.base.HitFitApplication.getInstance()));
        repo.saveDevice(new DeviceRecord("AA:BB", repo.getUserId(), "w", "m", "", true, "1", "DW_M1_x", 0, 0, 0));
        BoundDeviceManager.getInstance().reloadBoundDevice();
        assertEquals("AA:BB", BoundDeviceManager.getInstance().getBoundAddress());
        repo.saveDailySteps(new DailyStepRecord(repo.getUserId(), "AA:BB", "2024-05-01", 2024, 5, 1, 100, 1f, 10, 5));
        repo.saveDailySteps(new DailyStepRecord(repo.getUserId(), "AA:BB", "2024-05-01", 2024, 5, 1, 200, 1f, 10, 5));
        assertEquals(200, repo.queryDailySteps("2024-05-01").getTotalSteps());
        assertEquals(1, repo.listDailyDates().size());
    }
    @Test public void a() { run(); }
    @Test public void b() { run(); }
}
