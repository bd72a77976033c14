/*
 * Test helper that leaves one simulated watch of a chosen model as the binding screens would: its
 * record saved as the active device for the current user, the bound-device and sync managers
 * reloaded, then the matching simulator placed at a fresh address and connected. Each model method
 * (sn, wearable, kct, zhBracelet, wristband) gives connect a display name, a record prefix, a link
 * check and a placer. Because bind first clears every simulator from range, an earlier test's
 * watch cannot answer. upload is separate: it PUTs bytes to the test backend and returns the
 * file's URL and its MD5 in hex.
 */
package com.dorlebex.hitfitpro.main.sidepage;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;

import com.dalvanex.blesdk.encapsulation.ble.SimulatedSnWatch;
import com.dorlebex.hitfitpro.TestBackend;
import com.dorlebex.hitfitpro.bluetooth.WatchSyncManager;
import com.dorlebex.hitfitpro.common.db.DataRepository;
import com.dorlebex.hitfitpro.common.entity.DeviceRecord;
import com.dorlebex.hitfitpro.config.BleConnectionManager;
import com.dorlebex.hitfitpro.config.BoundDeviceManager;
import com.htsmart.wristband2.SimulatedWristband;
import com.htsmart.wristband2.WristbandApplication;
import com.htsmart.wristband2.bean.WristbandVersion;
import com.mediatek.wearable.SimulatedWearable;
import com.valbelia.bluetooth.SimulatedKctWatch;
import com.zjw.zhbraceletsdk.service.SimulatedZhBracelet;
import com.zjw.zhbraceletsdk.service.ZhBraceletService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.concurrent.Callable;

/** A watch bound as the binding screens leave it (the active record of its model), then connected. */
public final class BoundWatch {

    /** A fresh address each time, so rows of earlier tests never match. */
    public static String newMac() {
        // Only the low 32 bits of the clock are used, one byte per octet after the fixed C0:19
        // prefix.
        long n = System.nanoTime();
        // The last octet has its low bit cleared, so it is always even: for n ending in 0x12345679
        // the address is C0:19:12:34:56:78.
        return String.format("C0:19:%02X:%02X:%02X:%02X", (n >> 24) & 0xff, (n >> 16) & 0xff, (n >> 8) & 0xff, n & 0xfe);
    }

    /** Every simulated watch leaves, so none of an earlier test's answers. */
    public static void noneInRange() {
        SimulatedSnWatch.get().placeAt(null);
        SimulatedWristband.get().placeAt(null);
        SimulatedWearable.get().placeAt(null);
        SimulatedZhBracelet.get().placeAt(null);
        SimulatedKctWatch.get().placeAt(null);
    }

    /** The active record of the model (name, record prefix) at mac, no band in range. */
    public static void bind(String mac, String name, String prefix) {
        noneInRange();
        DataRepository repo = DataRepository.getInstance();
        // The reset comes before the save, so the managers below reload the record saved next
        // under the current user's id.
        repo.resetActiveDevice();
        // The version string is the prefix plus V1.5, for example DW_020_V1.5 for the 020.
        repo.saveDevice(new DeviceRecord(mac, repo.getUserId(), name, "DorlebexWatch", prefix, true, prefix + "V1.5", prefix, 0, 0, 0));
        // Both managers are refreshed only after the save, so they read the new record rather than
        // the old one.
        BoundDeviceManager.getInstance().reloadBoundDevice();
        WatchSyncManager.getInstance().updateIoManager();
    }

    /**
     * Binds a fresh address, brings the model's simulator into range and waits until the app has
     * linked to it; returns the address used.
     */
    static String connect(String name, String prefix, Callable<Boolean> linked, Placer place) throws Exception {
        String mac = newMac();
        bind(mac, name, prefix);
        // Work that bind posted to the main looper runs to completion before the watch appears, so
        // the connection starts from the settled bound state.
        shadowOf(Looper.getMainLooper()).idle();
        // The simulator is placed only after bind, because the noneInRange call inside bind would
        // take it out of range again.
        place.at(mac);
        BleConnectionManager.getInstance().connectBoundDevice();
        // Blocks until linked returns true; the check differs by model, for example the wristband
        // asks the app's manager rather than the simulator.
        TestBackend.await(linked);
        return mac;
    }

    /**
     * Puts one model's simulator at the given address; the model methods pass lambdas for it.
     */
    interface Placer {
        void at(String mac);
    }

    public static String sn() throws Exception {
        return sn("DW-019Mini");
    }

    public static String sn(String name) throws Exception {
        return connect(name, "DW_019MINI_", () -> SimulatedSnWatch.get().isLinked(), mac -> SimulatedSnWatch.get().placeAt(mac));
    }

    public static String wearable() throws Exception {
        return connect("DW-028", "DW_028_", () -> SimulatedWearable.get().isLinked(), mac -> SimulatedWearable.get().placeAt(mac));
    }

    /** A 020 (KCT band, an "advanced" device). */
    public static String kct() throws Exception {
        return connect("DW-020", "DW_020_", () -> SimulatedKctWatch.get().isLinked(), mac -> SimulatedKctWatch.get().placeAt(mac));
    }

    /** The system hands the ZhBracelet service to the app's bind. */
    public static String zhBracelet() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The binder comes from a Robolectric-built ZhBraceletService and is registered before
        // connect, so a bind made during the connection receives it.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ZhBraceletService.class),
                Robolectric.setupService(ZhBraceletService.class).onBind(null));
        return connect("DW-027F", "DW_027F_", () -> SimulatedZhBracelet.get().isLinked(), mac -> SimulatedZhBracelet.get().placeAt(mac));
    }

    public static String wristband() throws Exception {
        return wristband("DW-M1");
    }

    public static String wristband(String name) throws Exception {
        // Set before connect, so the band already reports this version when the app links to it.
        SimulatedWristband.get().setVersion(new WristbandVersion("3", "dialUpgrade"));
        return connect(name, "DW_M1_", () -> WristbandApplication.getWristbandManager().isConnected(), mac -> SimulatedWristband.get().placeAt(mac));
    }

    /** Puts a file on the backend (as its staff would); its URL and MD5. */
    public static String[] upload(String path, byte[] body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(TestBackend.url() + path).openConnection();
        connection.setRequestMethod("PUT");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body);
        }
        // Asking for the response code is what completes the request, since HttpURLConnection
        // finishes the exchange only when the response is read.
        connection.getResponseCode();
        // BigInteger(1, ...) treats the digest as positive and %032x pads with zeros, so a digest
        // that starts with a zero byte still gives 32 hex digits.
        return new String[]{TestBackend.url() + path, String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(body)))};
    }
}
