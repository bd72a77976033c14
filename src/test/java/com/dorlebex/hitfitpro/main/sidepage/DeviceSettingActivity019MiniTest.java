package com.dorlebex.hitfitpro.main.sidepage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.dalvanex.blesdk.encapsulation.ble.SNBLEManager;
import com.dalvanex.blesdk.encapsulation.ble.SimulatedSnWatch;
import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.TestBackend;
import com.dorlebex.hitfitpro.bluetooth.WatchSyncManager;
import com.dorlebex.hitfitpro.common.db.DataRepository;
import com.dorlebex.hitfitpro.common.entity.DeviceRecord;
import com.dorlebex.hitfitpro.common.util.PrefsUtils;
import com.dorlebex.hitfitpro.config.BleConnectionManager;
import com.dorlebex.hitfitpro.config.BoundDeviceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceSettingActivity019MiniTest {

    static final String MAC = "C0:19:00:00:00:01";

    @Before
    public void bindAndConnect() throws Exception {
        DataRepository repo = DataRepository.getInstance();
        repo.resetActiveDevice();
        repo.saveDevice(new DeviceRecord(MAC, repo.getUserId(), "DW-019Mini", "DorlebexWatch", "DW_019MINI_", true, "DW_019MINI_V1.0", "DW_019MINI_", 0, 0, 0));
        BoundDeviceManager.getInstance().reloadBoundDevice();
        WatchSyncManager.getInstance().updateIoManager();
        SimulatedSnWatch.get().placeAt(MAC);
        BleConnectionManager.getInstance().connectBoundDevice();
        TestBackend.await(() -> SimulatedSnWatch.get().isLinked());
    }

    @Test
    public void wristLightSwitchReachesWatch() {
        DeviceSettingActivity019Mini activity = Robolectric.buildActivity(DeviceSettingActivity019Mini.class).setup().get();
        activity.findViewById(R.id.swbtn_turnWristLigh).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(PrefsUtils.get(activity, "TURN_WRIST_LIGHT", true));
        Object[] config = SimulatedSnWatch.get().getLast("setDeviceConfigInfo");
        assertEquals(false, config[1]);
    }
}
