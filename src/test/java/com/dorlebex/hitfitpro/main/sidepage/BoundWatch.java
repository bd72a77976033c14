package com.dorlebex.hitfitpro.main.sidepage;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;

import com.zjw.zhbraceletsdk.service.SimulatedZhBracelet;
import com.zjw.zhbraceletsdk.service.ZhBraceletService;

import org.robolectric.Robolectric;

import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import org.robolectric.RuntimeEnvironment;

import com.dalvanex.blesdk.encapsulation.ble.SimulatedSnWatch;
import com.dorlebex.hitfitpro.TestBackend;
import com.dorlebex.hitfitpro.bluetooth.WatchSyncManager;
import com.dorlebex.hitfitpro.common.db.DataRepository;
import com.dorlebex.hitfitpro.common.entity.DeviceRecord;
import com.dorlebex.hitfitpro.config.BleConnectionManager;
import com.dorlebex.hitfitpro.config.BoundDeviceManager;
import com.htsmart.wristband2.SimulatedWristband;
import com.mediatek.wearable.SimulatedWearable;
import com.htsmart.wristband2.WristbandApplication;
import com.htsmart.wristband2.bean.WristbandVersion;

/** A watch bound as the binding screens leave it (active record of its model), then connected. */
public final class BoundWatch {

    private BoundWatch() {
    }

    /** Puts a file on the backend (as its staff would) and returns its URL. */
    public static String upload(String path, byte[] body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(TestBackend.url() + path).openConnection();
        connection.setRequestMethod("PUT");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body);
        }
        connection.getResponseCode();
        return TestBackend.url() + path;
    }

    /** Lowercase hex MD5, as the firmware list gives it. */
    public static String md5(byte[] body) throws Exception {
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(body)));
    }

    /** A fresh address each time, so rows of earlier tests never match. */
    public static String newMac() {
        long n = System.nanoTime();
        return String.format("C0:19:%02X:%02X:%02X:%02X", (n >> 24) & 0xff, (n >> 16) & 0xff, (n >> 8) & 0xff, n & 0xfe);
    }

    public static void bind(String mac, String name, String modelPrefix) {
        SimulatedSnWatch.get().placeAt(null);
        SimulatedWristband.get().placeAt(null);
        SimulatedWearable.get().placeAt(null);
        SimulatedZhBracelet.get().placeAt(null);
        DataRepository repo = DataRepository.getInstance();
        repo.resetActiveDevice();
        repo.saveDevice(new DeviceRecord(mac, repo.getUserId(), name, "DorlebexWatch", modelPrefix, true, modelPrefix + "V1.5", modelPrefix, 0, 0, 0));
        BoundDeviceManager.getInstance().reloadBoundDevice();
        WatchSyncManager.getInstance().updateIoManager();
    }

    /** A 019Mini (SNBLE band) bound and connected. */
    public static String sn() throws Exception {
        return sn("DW-019Mini");
    }

    public static String sn(String name) throws Exception {
        String mac = newMac();
        bind(mac, name, "DW_019MINI_");
        SimulatedSnWatch.get().placeAt(mac);
        BleConnectionManager.getInstance().connectBoundDevice();
        TestBackend.await(() -> SimulatedSnWatch.get().isLinked());
        return mac;
    }

    /** A 028 (MediaTek wearable) bound and connected. */
    public static String wearable() throws Exception {
        String mac = newMac();
        bind(mac, "DW-028", "DW_028_");
        SimulatedWearable.get().placeAt(mac);
        BleConnectionManager.getInstance().connectBoundDevice();
        TestBackend.await(() -> SimulatedWearable.get().isLinked());
        return mac;
    }

    /** A 027F (ZhBracelet service, which the system hands to the app's bind) bound and connected. */
    public static String zhBracelet() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ZhBraceletService.class),
                Robolectric.setupService(ZhBraceletService.class).onBind(null));
        String mac = newMac();
        bind(mac, "DW-027F", "DW_027F_");
        shadowOf(Looper.getMainLooper()).idle();
        SimulatedZhBracelet.get().placeAt(mac);
        BleConnectionManager.getInstance().connectBoundDevice();
        TestBackend.await(() -> SimulatedZhBracelet.get().isLinked());
        return mac;
    }

    /** An M1 (htsmart band) bound and connected. */
    public static String wristband() throws Exception {
        return wristband("DW-M1");
    }

    public static String wristband(String name) throws Exception {
        String mac = newMac();
        bind(mac, name, "DW_M1_");
        SimulatedWristband.get().setVersion(new WristbandVersion("3", "dialUpgrade"));
        SimulatedWristband.get().placeAt(mac);
        BleConnectionManager.getInstance().connectBoundDevice();
        TestBackend.await(() -> WristbandApplication.getWristbandManager().isConnected());
        return mac;
    }
}
