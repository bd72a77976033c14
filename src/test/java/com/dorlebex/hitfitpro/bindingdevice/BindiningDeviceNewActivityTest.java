/*
 * Robolectric tests that drive the binding screen end to end for each watch SDK family, using a
 * simulated watch at a random address. Each bind picks a model from the grid and confirms. It then
 * feeds one scan result, either an LE callback or a classic ACTION_FOUND broadcast, picks that
 * single entry and confirms again. It waits for the repository's active device and the start of
 * MainActivity. assertBound then reloads the record the way a cold start would and checks the
 * model the connection manager derives from the saved tag.
 */
package com.dorlebex.hitfitpro.bindingdevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import com.dalvanex.blesdk.encapsulation.ble.SimulatedSnWatch;
import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.main.sidepage.BoundWatch;
import com.dorlebex.hitfitpro.TestBackend;
import com.dorlebex.hitfitpro.bindingdevice.info.DeviceInfo2;
import com.dorlebex.hitfitpro.bindingdevice.view.ConnectErrorDialog;
import com.dorlebex.hitfitpro.common.db.DataRepository;
import com.dorlebex.hitfitpro.common.entity.DeviceRecord;
import com.dorlebex.hitfitpro.common.service.MainService;
import com.dorlebex.hitfitpro.common.util.AppConstants;
import com.dorlebex.hitfitpro.common.util.PrefsUtils;
import com.dorlebex.hitfitpro.config.BleConnectionManager;
import com.dorlebex.hitfitpro.config.BoundDeviceManager;
import com.dorlebex.hitfitpro.main.MainActivity;
import com.dorlebex.hitfitpro.main.sidepage.DeviceSettingActivity;
import com.htsmart.wristband2.SimulatedWristband;
import com.mediatek.wearable.SimulatedWearable;
import com.valbelia.bluetooth.SimulatedKctWatch;
import com.zjw.zhbraceletsdk.service.SimulatedZhBracelet;
import com.zjw.zhbraceletsdk.service.ZhBraceletService;

import org.robolectric.util.ReflectionHelpers;
import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.robolectric.android.controller.ServiceController;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Binding a watch of each SDK family: pick the model, scan, pick the watch, connect, saved as bound. */
@RunWith(RobolectricTestRunner.class)
public class BindiningDeviceNewActivityTest {

    private final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
    private final Application app = RuntimeEnvironment.getApplication();
    private String mac;

    /**
     * Only the KCT and Wearable tests create MainService; the others leave this null, which
     * tearDown checks.
     */
    private ServiceController<MainService> service;

    @After
    public void tearDown() {
        if (service != null) service.destroy();   // stops its reconnect watchdog
    }

    @Before
    public void setUp() {
        // the watches of earlier tests leave, and the app singletons read this test's database
        BoundWatch.noneInRange();
        // Lets main-looper work queued by noneInRange finish before the repository instance is
        // cleared.
        shadowOf(Looper.getMainLooper()).idle();
        ReflectionHelpers.setStaticField(DataRepository.class, "instance", null);
        shadowOf(adapter).setState(BluetoothAdapter.STATE_ON);
        adapter.enable();
        // The last two bytes come from the clock, so each test gets its own address and never
        // matches a watch or record left by an earlier test.
        mac = String.format("C0:11:22:33:%02X:%02X", (System.nanoTime() >> 8) & 0xff, System.nanoTime() & 0xff);
        // the system hands the ZhBracelet service to whoever binds it
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ZhBraceletService.class),
                Robolectric.setupService(ZhBraceletService.class).onBind(null));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void confirmLatestDialog() {
        // Acts on whichever dialog was shown last, so the dialog to confirm must be the newest
        // one.
        ShadowDialog.getLatestDialog().findViewById(R.id.rlay_confirm).performClick();
        idle();
    }

    /** The models the server lists (read the next time the screen opens). */
    private void loadServerModels() throws Exception {
        // Builds the three list entries joined by commas with no leading comma; for model 026,
        // Prototype is DW-026.
        StringBuilder list = new StringBuilder();
        for (String model : new String[]{"026", "028", "027F"}) {
            list.append(list.length() == 0 ? "" : ",").append("{\"Model\":\"").append(model).append("\",\"Prototype\":\"DW-")
                    .append(model).append("\",\"Firmware\":\"\",\"Sortno\":1,\"Pic\":\"\",\"Firm_ver\":\"\",\"Firm_md5\":\"\"}");
        }
        TestBackend.publish("devices", "{\"Ver\":3,\"list\":[" + list + "]}");
        ActivityController<BindiningDeviceNewActivity> first = Robolectric.buildActivity(BindiningDeviceNewActivity.class).setup();
        // an earlier test's screen may still store the empty list the server gave it then
        TestBackend.await(() -> PrefsUtils.getObject(app, "DEVICE_LIST") instanceof List
                && !((List<?>) PrefsUtils.getObject(app, "DEVICE_LIST")).isEmpty());
        // This screen was opened only to fetch the list. Tearing it down leaves the screen that
        // pickModel opens as the only one alive.
        first.pause().stop().destroy();
    }

    /** Opens the screen, picks the model from the grid and returns the screen, now scanning. */
    private BindiningDeviceNewActivity pickModel(String model) {
        BindiningDeviceNewActivity act = Robolectric.buildActivity(BindiningDeviceNewActivity.class).setup().get();
        idle();
        GridView grid = act.findViewById(R.id.device_list);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (model.equals(((DeviceInfo2) grid.getAdapter().getItem(i)).getName())) {
                // Clicks the view built by the grid's own adapter, so the screen's listener runs
                // as it would for a tap. If no name matches, nothing is clicked and the next
                // confirm acts on an unrelated dialog.
                grid.getAdapter().getView(i, null, grid).performClick();
            }
        }
        confirmLatestDialog();
        return act;
    }

    /** The watch answers the scan; the user picks it and confirms; the link comes up. */
    private void scanAndBind(BindiningDeviceNewActivity act, String name, boolean classic) throws Exception {
        // The simulated watch sits at the address that this shadow device carries.
        BluetoothDevice device = adapter.getRemoteDevice(mac);
        shadowOf(device).setName(name);
        shadowOf(device).setType(classic ? BluetoothDevice.DEVICE_TYPE_CLASSIC : BluetoothDevice.DEVICE_TYPE_LE);
        if (classic) {
            app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        } else {
            // An LE scan is answered by calling every callback the screen registered with the
            // scanner; a classic discovery only hears the broadcast above.
            for (ScanCallback cb : shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks()) {
                cb.onScanResult(0, new ScanResult(device, null, -50, 0));
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));   // the sort helper's batch
        assertEquals(1, act.deviceList.size());
        // Index 0 is the only entry, the watch just reported. The click opens the confirm dialog
        // that is pressed next.
        act.itemClickListener.onItemClick(null, 0);
        confirmLatestDialog();

        // Connecting runs on SDK threads, so the test polls until the repository holds the active
        // device.
        TestBackend.await(() -> DataRepository.getInstance().getActiveDevice() != null);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("bind", next.getStringExtra("bind"));
        // The default here is true, so the assertion passes only if the screen actually wrote
        // false.
        assertFalse(PrefsUtils.getBoolean(act, AppConstants.FIRST_USE, true));
    }

    /** The saved record names the watch and, read back as at the next start, gives its model. */
    private void assertBound(String prefix, int model) {
        DeviceRecord bound = DataRepository.getInstance().getActiveDevice();
        assertEquals(mac, bound.getDeviceId());
        // The tag prefix identifies the SDK family; the tags are printed if the assertion fails.
        assertTrue(bound.getTags(), bound.getTags().contains(prefix));
        // Resetting to -1 first proves the model below comes from the reloaded record and is not
        // left over from the connect.
        BleConnectionManager.getInstance().setDeviceModel(-1);
        BoundDeviceManager.getInstance().reloadBoundDevice();
        assertEquals(model, BleConnectionManager.getInstance().getDeviceModel());
    }

    @Test
    public void bindsA019LiteThroughTheSnbleSdk() throws Exception {
        SimulatedSnWatch.get().placeAt(mac);
        scanAndBind(pickModel("019Lite"), "019Lite", false);
        assertBound("DW_019LITE_", 2);
    }

    @Test
    public void bindsAnM1ThroughTheWristbandSdk() throws Exception {
        SimulatedWristband.get().placeAt(mac);
        scanAndBind(pickModel("M1"), "M1", false);
        assertBound("DW_M1_", 4);
    }

    @Test
    public void bindsA026ThroughTheKctSdk() throws Exception {
        service = Robolectric.buildService(MainService.class).create();
        SimulatedKctWatch.get().placeAt(mac);
        // These models come from the server list, so the list is published and fetched before the
        // grid opens.
        loadServerModels();
        scanAndBind(pickModel("026"), "026", false);
        assertBound("DW_026_", 3);
    }

    @Test
    public void bindsA028ThroughTheWearableSdk() throws Exception {
        service = Robolectric.buildService(MainService.class).create();
        SimulatedWearable.get().placeAt(mac);
        loadServerModels();
        // true makes the watch reachable only through classic discovery, not the LE scanner.
        scanAndBind(pickModel("028"), "028", true);
        assertBound("DW_028_", 0);
        // its connect sync asks the version; the settings screen shows it
        SimulatedWearable watch = SimulatedWearable.get();
        // Six seconds of looper time let the post-connect sync start before the watch replies.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // The payload length, 8, comes before the payload GET,0,85. The app must answer with a
        // GET,13 request, and the reply to it carries the version.
        watch.send("KCT_PEDOMETER", "kct_pedometer KCT_PEDOMETER 0 8 GET,0,85");
        TestBackend.await(() -> watch.getReceivedText().toString().contains("GET,13"));
        watch.send("KCT_PEDOMETER", "kct_pedometer KCT_PEDOMETER 0 8 GET,13,V2.10");
        TestBackend.await(() -> "V2.10".equals(DataRepository.getInstance().getActiveDevice().getVersion()));
        // A fresh settings screen proves the version is read from the stored record and was not
        // only held in memory.
        DeviceSettingActivity settings = Robolectric.buildActivity(DeviceSettingActivity.class).setup().get();
        TextView version = settings.findViewById(R.id.firmware_version);
        TestBackend.await(() -> "V2.10".equals(version.getText().toString()));
    }

    @Test
    public void bindsA027FThroughTheZhBraceletService() throws Exception {
        SimulatedZhBracelet.get().placeAt(mac);
        loadServerModels();
        scanAndBind(pickModel("027F"), "027F", false);
        assertBound("DW_027F_", 5);
    }

    /** Unpairing leaves no bound address behind, so later records are not filed under the old watch. */
    @Test
    public void unbindingForgetsTheBoundAddress() throws Exception {
        SimulatedWristband.get().placeAt(mac);
        scanAndBind(pickModel("M1"), "M1", false);
        assertEquals(mac, BoundDeviceManager.getInstance().getBoundAddress());

        // Unbinding must clear both the active record and the bound address; the address becomes
        // the empty string, not null.
        BleConnectionManager.getInstance().unbindDevice();
        idle();
        assertEquals(null, DataRepository.getInstance().getActiveDevice());
        assertEquals("", BoundDeviceManager.getInstance().getBoundAddress());
    }

    @Test
    public void aWatchThatNeverAnswersEndsInTheConnectErrorDialog() throws Exception {
        // No simulated watch is placed at this address, so the connect attempt never gets an
        // answer.
        BindiningDeviceNewActivity act = pickModel("M1");
        BluetoothDevice device = adapter.getRemoteDevice(mac);   // seen in the scan, then gone
        shadowOf(device).setName("M1");
        shadowOf(device).setType(BluetoothDevice.DEVICE_TYPE_LE);
        for (ScanCallback cb : shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks()) {
            cb.onScanResult(0, new ScanResult(device, null, -50, 0));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        act.itemClickListener.onItemClick(null, 0);
        confirmLatestDialog();

        // Advances the main looper 81 seconds in one step, so every connect timeout scheduled
        // within that span fires without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(81));
        assertTrue(ShadowDialog.getLatestDialog() instanceof ConnectErrorDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(null, DataRepository.getInstance().getActiveDevice());
        // Neither a record nor a MainActivity start is left after the failed bind.
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }
}
