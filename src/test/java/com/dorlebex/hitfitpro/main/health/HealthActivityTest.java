package com.dorlebex.hitfitpro.main.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.os.Looper;
import android.widget.TextView;

import com.dalvanex.blesdk.encapsulation.ble.SimulatedSnWatch;
import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.TestBackend;
import com.dorlebex.hitfitpro.common.db.DataRepository;
import com.dorlebex.hitfitpro.common.entity.BloodPressureRecord;
import com.dorlebex.hitfitpro.common.entity.DeviceRecord;
import com.dorlebex.hitfitpro.common.entity.HeartRateRecord;
import com.dorlebex.hitfitpro.config.BleConnectionManager;
import com.dorlebex.hitfitpro.config.BoundDeviceManager;
import com.dorlebex.hitfitpro.common.util.DateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HealthActivityTest {

    /** Binds and connects the simulated 019Lite band, as binding leaves it. */
    static String connectSnWatch() throws Exception {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setState(BluetoothAdapter.STATE_ON);
        adapter.enable();
        String mac = "C0:11:22:33:55:" + String.format("%02X", System.nanoTime() & 0xff);
        SimulatedSnWatch.get().placeAt(mac);
        DataRepository repo = DataRepository.getInstance();
        repo.saveDevice(new DeviceRecord(mac, repo.getUserId(), "019Lite", "DorlebexWatch", "DW_019LITE_", true, null, "DW_019LITE_", 0, 0, 0));
        BoundDeviceManager.getInstance().reloadBoundDevice();
        BleConnectionManager.getInstance().connectBoundDevice();
        TestBackend.await(() -> BleConnectionManager.getInstance().isDisconnected());
        return mac;
    }

    @Test
    public void showsStoredReadings() throws Exception {
        DataRepository repo = DataRepository.getInstance();
        String mac = BoundDeviceManager.getInstance().getBoundAddress();
        String today = DateUtils.getTodayDate();
        repo.saveHeartRate(new HeartRateRecord(repo.getUserId(), mac, false, today + " 08:00:00", 28800, 64, null));
        repo.saveHeartRate(new HeartRateRecord(repo.getUserId(), mac, false, today + " 09:00:00", 32400, 72, null));
        long now = System.currentTimeMillis();
        repo.saveBlood(new BloodPressureRecord(repo.getUserId(), mac, 1, "80,120", now, now, now));
        repo.saveBlood(new BloodPressureRecord(repo.getUserId(), mac, 2, "98", now, now, now));

        HealthActivity act = Robolectric.buildActivity(HealthActivity.class).setup().get();
        TextView bpm = act.findViewById(R.id.tv_heart_rate_value);
        TestBackend.await(() -> "72".equals(bpm.getText().toString()));
        assertEquals("64", ((TextView) act.findViewById(R.id.tv_lowest_heart_rate)).getText().toString());
        assertEquals("120", ((TextView) act.findViewById(R.id.tv_blood_pressure_sbp)).getText().toString());
        assertEquals(act.getString(R.string.knowledge_hypertensionStage), ((TextView) act.findViewById(R.id.blood_pressure_level_text)).getText().toString());
        assertEquals("98%", ((TextView) act.findViewById(R.id.tv_blood_oxygen_value)).getText().toString());
    }

    @Test
    public void bloodOxygenIsMeasuredOnTheWatch() throws Exception {
        connectSnWatch();
        HealthActivity act = Robolectric.buildActivity(HealthActivity.class).setup().get();
        act.findViewById(R.id.blood_oxygen_btn_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Boolean.TRUE, SimulatedSnWatch.get().getLast("setBloodOxygenStatus")[0]);
        SimulatedSnWatch.get().measureBloodOxygen(97);
        TextView spo2 = act.findViewById(R.id.tv_blood_oxygen_value);
        TestBackend.await(() -> "97%".equals(spo2.getText().toString()));
        assertEquals(Boolean.FALSE, SimulatedSnWatch.get().getLast("setBloodOxygenStatus")[0]);
    }
}
