package com.dorlebex.hitfitpro.bindingdevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;

import com.dalvanex.blesdk.encapsulation.ble.SimulatedSnWatch;
import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.TestBackend;
import com.dorlebex.hitfitpro.common.db.DataRepository;
import com.dorlebex.hitfitpro.common.entity.DeviceRecord;
import com.dorlebex.hitfitpro.common.util.AppConstants;
import com.dorlebex.hitfitpro.common.util.PrefsUtils;
import com.dorlebex.hitfitpro.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BindiningDeviceNewActivityTest {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void confirmLatestDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.rlay_confirm).performClick();
        idle();
    }

    @Test
    public void bindsA019LiteThroughTheSnbleSdk() throws Exception {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setState(BluetoothAdapter.STATE_ON);
        adapter.enable();
        final String mac = "C0:11:22:33:44:" + String.format("%02X", System.nanoTime() & 0xff);
        SimulatedSnWatch.get().placeAt(mac);

        final BindiningDeviceNewActivity act = Robolectric.buildActivity(BindiningDeviceNewActivity.class).setup().get();
        idle();
        GridView grid = act.findViewById(R.id.device_list);
        grid.getAdapter().getView(0, null, grid).performClick();   // 019Lite
        confirmLatestDialog();

        BluetoothDevice device = adapter.getRemoteDevice(mac);
        shadowOf(device).setName("019Lite");
        shadowOf(device).setType(BluetoothDevice.DEVICE_TYPE_LE);
        for (ScanCallback cb : shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks()) {
            cb.onScanResult(0, new ScanResult(device, null, -50, 0));
        }
        TestBackend.await(() -> act.deviceList.size() == 1);
        act.itemClickListener.onItemClick(null, 0);
        confirmLatestDialog();

        TestBackend.await(() -> DataRepository.getInstance().getActiveDevice() != null);
        DeviceRecord bound = DataRepository.getInstance().getActiveDevice();
        assertEquals(mac, bound.getDeviceId());
        assertTrue(bound.getTags().contains("DW_019LITE_"));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("bind", next.getStringExtra("bind"));
        assertFalse(PrefsUtils.getBoolean(act, AppConstants.FIRST_USE, true));
    }
}
