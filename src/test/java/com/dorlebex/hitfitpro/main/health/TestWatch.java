package com.dorlebex.hitfitpro.main.health;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;

import com.dalvanex.blesdk.encapsulation.ble.SimulatedSnWatch;
import com.dorlebex.hitfitpro.TestBackend;
import com.dorlebex.hitfitpro.common.db.DataRepository;
import com.dorlebex.hitfitpro.common.entity.DeviceRecord;
import com.dorlebex.hitfitpro.config.BleConnectionManager;
import com.dorlebex.hitfitpro.config.BoundDeviceManager;

/** The bound watch of the health tests: a fresh address each time, so no rows of another test show. */
public final class TestWatch {

    private TestWatch() {
    }

    /** Binds a watch of this model prefix (e.g. "DW_019LITE_") as binding leaves it. */
    public static String bind(String prefix) {
        String mac = String.format("C0:%010X", System.nanoTime() & 0xffffffffffL).replaceAll("(..)(?!$)", "$1:").replace("::", ":");
        DataRepository repo = DataRepository.getInstance();
        DeviceRecord old = repo.getActiveDevice();
        if (old != null) {
            old.setActive(false);
            repo.saveDevice(old);
        }
        repo.saveDevice(new DeviceRecord(mac, repo.getUserId(), "watch", "DorlebexWatch", prefix, true, null, prefix, 0, 0, 0));
        BoundDeviceManager.getInstance().reloadBoundDevice();
        return mac;
    }

    /** Binds the simulated SNBLE 019Lite band and connects it. */
    public static String connectSn() throws Exception {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setState(BluetoothAdapter.STATE_ON);
        adapter.enable();
        String mac = bind("DW_019LITE_");
        SimulatedSnWatch.get().placeAt(mac);
        BleConnectionManager.getInstance().connectBoundDevice();
        TestBackend.await(() -> BleConnectionManager.getInstance().isDisconnected());
        return mac;
    }
}
