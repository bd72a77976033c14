/*
 * Tests the connection manager against simulated watches by watching the connection events it
 * posts. While registered on EventBus, the test instance adds the connected flag of each
 * ConnectStatusEvent to links, and the assertions then read that list. The first test stores a
 * device record, reloads the bound device, reconnects and then unbinds. The second test puts a
 * bound bracelet out of range and expects exactly one lost-link event.
 */
package com.dorlebex.hitfitpro.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.os.Looper;

import com.dalvanex.blesdk.encapsulation.ble.SimulatedSnWatch;
import com.dorlebex.hitfitpro.TestBackend;
import com.dorlebex.hitfitpro.common.db.DataRepository;
import com.dorlebex.hitfitpro.common.entity.DeviceRecord;
import com.dorlebex.hitfitpro.common.event.ConnectStatusEvent;
import com.dorlebex.hitfitpro.core.device.DeviceType;
import com.dorlebex.hitfitpro.main.sidepage.BoundWatch;
import com.zjw.zhbraceletsdk.service.SimulatedZhBracelet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The bound watch comes back after a restart (watchdog reconnect) and goes away on unbind. */
@RunWith(RobolectricTestRunner.class)
public class BleConnectionManagerTest {

    /**
     * Connection flags in the order they arrive. The list only grows while this instance is
     * registered on EventBus.
     */
    private final List<Boolean> links = new ArrayList<>();

    @Subscribe
    public void onEvent(ConnectStatusEvent event) {
        links.add(event.isConnected());
    }

    @Test
    public void reconnectsTheBoundWatchAndUnbindsIt() throws Exception {
        // Puts the shadow Bluetooth adapter into the on state before any connection is tried.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setState(BluetoothAdapter.STATE_ON);
        // Places the simulated watch out of range and lets the main looper run what that queued,
        // so nothing from earlier is still linked.
        SimulatedSnWatch.get().placeAt(null);
        shadowOf(Looper.getMainLooper()).idle();
        // Clears the repository singleton through reflection, so getInstance below builds a new
        // one.
        ReflectionHelpers.setStaticField(DataRepository.class, "instance", null);
        // Builds a MAC that differs from run to run out of the low bits of nanoTime. If those bits
        // end in 0x1A2B, the result is "C0:33:44:55:1A:2B".
        String mac = String.format("C0:33:44:55:%02X:%02X", (System.nanoTime() >> 8) & 0xff, System.nanoTime() & 0xff);
        // The simulated watch answers at that MAC, which matches the record saved on the next
        // line.
        SimulatedSnWatch.get().placeAt(mac);
        DataRepository.getInstance().saveDevice(new DeviceRecord(mac, DataRepository.getInstance().getUserId(),
                "019Mini", "DorlebexWatch", "DW_019MINI_", true, null, "", 0L, 0L, 0L));
        EventBus.getDefault().register(this);
        try {
            // at the next start the record gives the model, and the watchdog connects it
            BleConnectionManager.getInstance().setDeviceModel(0);
            BoundDeviceManager.getInstance().reloadBoundDevice();
            assertEquals(DeviceType.DEVICE_019_MINI, BoundDeviceManager.getInstance().getDeviceType());
            BleConnectionManager.getInstance().reconnect();
            // Polls until at least one connected event has come in, because the link is made off
            // the test thread.
            TestBackend.await(() -> links.contains(true));
            assertTrue(SimulatedSnWatch.get().isLinked());

            BleConnectionManager.getInstance().unbindDevice();
            TestBackend.await(() -> links.contains(false));
            // The unbind has to drop the link with the watch as well as post a lost-link event.
            assertFalse(SimulatedSnWatch.get().isLinked());
            assertNull(DataRepository.getInstance().getActiveDevice());
            assertEquals(DeviceType.DEVICE_UNKNOWN, BoundDeviceManager.getInstance().getDeviceType());   // the watchdog leaves it be
        } finally {
            // Unregistering in finally keeps a failed assertion from leaving this instance
            // subscribed for later tests.
            EventBus.getDefault().unregister(this);
        }
    }

    /** A 027F bracelet that goes out of range is reported lost, as the other watches are. */
    @Test
    public void aBraceletOutOfRangeIsReportedLost() throws Exception {
        // Registration comes only after the bracelet is set up and the looper has idled. Events
        // from the setup are therefore not in links, and only the loss is.
        BoundWatch.zhBracelet();
        shadowOf(Looper.getMainLooper()).idle();
        EventBus.getDefault().register(this);
        try {
            SimulatedZhBracelet.get().placeAt(null);
            shadowOf(Looper.getMainLooper()).idle();
            // Exactly one event, and it reports the link as lost.
            assertEquals(Collections.singletonList(false), links);
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }
}
