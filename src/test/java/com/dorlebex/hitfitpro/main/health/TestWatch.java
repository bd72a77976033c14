/*
 * bind writes a new active DeviceRecord and reloads BoundDeviceManager. connectSn also turns on
 * the shadow Bluetooth adapter, points the simulator at the new address and waits for both ends to
 * link. click, idle and text act on views through the main looper.
 */
package com.dorlebex.hitfitpro.main.health;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.os.Looper;
import android.widget.TextView;

import com.dalvanex.blesdk.encapsulation.ble.SimulatedSnWatch;
import com.dorlebex.hitfitpro.TestBackend;
import com.dorlebex.hitfitpro.common.db.DataRepository;
import com.dorlebex.hitfitpro.common.entity.DeviceRecord;
import com.dorlebex.hitfitpro.config.BleConnectionManager;
import com.dorlebex.hitfitpro.config.BoundDeviceManager;

/** The bound watch of the health tests (a fresh address each time, so no other test's rows show) and view helpers. */
public final class TestWatch {

    private TestWatch() {
    }

    /** Binds a watch of this model prefix (e.g. "DW_019LITE_") as binding leaves it. */
    public static String bind(String prefix) {
        // Fixed top byte C0 plus the low 40 bits of nanoTime gives twelve hex digits. A colon then
        // goes after every pair but the last, for example C0123456789A becomes C0:12:34:56:78:9A.
        String mac = String.format("%012X", 0xC00000000000L | (System.nanoTime() & 0xffffffffffL)).replaceAll("(..)(?=.)", "$1:");
        DataRepository repo = DataRepository.getInstance();
        DeviceRecord old = repo.getActiveDevice();
        // Only one device stays active: the previous one is stored as inactive before the new row
        // is added.
        if (old != null) {
            old.setActive(false);
            repo.saveDevice(old);
        }
        repo.saveDevice(new DeviceRecord(mac, repo.getUserId(), "watch", "DorlebexWatch", prefix, true, null, prefix, 0, 0, 0));
        // The manager rereads the store so screens opened afterwards see the new binding.
        BoundDeviceManager.getInstance().reloadBoundDevice();
        return mac;
    }

    /** Binds the simulated SNBLE 019Lite band and connects it. */
    public static String connectSn() throws Exception {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // The shadow adapter is set on so the connection code finds Bluetooth available.
        shadowOf(adapter).setState(BluetoothAdapter.STATE_ON);
        adapter.enable();
        // Unplacing the simulator and running the looper drops any link left from an earlier test
        // before the new address is bound and placed.
        SimulatedSnWatch.get().placeAt(null);
        idle();
        String mac = bind("DW_019LITE_");
        SimulatedSnWatch.get().placeAt(mac);
        BleConnectionManager.getInstance().connectBoundDevice();
        // The simulator and BleConnectionManager must both report the link before the test goes
        // on.
        TestBackend.await(() -> SimulatedSnWatch.get().isLinked() && BleConnectionManager.getInstance().isConnected());
        return mac;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** ButterKnife drops a click until the main looper has run after the last one. */
    public static void click(Activity act, int id) {
        act.findViewById(id).performClick();
        idle();
    }

    public static String text(Activity act, int id) {
        // The id must name a TextView, or the cast fails.
        return ((TextView) act.findViewById(id)).getText().toString();
    }
}
