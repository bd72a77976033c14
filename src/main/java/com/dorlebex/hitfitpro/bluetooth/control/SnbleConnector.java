/*
 * Connects an SNBLE band and reports the result to BleConnectionManager. connect2 remembers the
 * device and opens the link, and the SDK calls back through the OnDeviceConnectListener methods.
 * On onNotifyEnable the device is stored as the active DeviceRecord before the connection is
 * announced. When the preference UPDATE_019MINI_ING is true, the callbacks post a ConnectEvent
 * instead of storing or announcing anything. startScan and stopScan wrap the SNBLE scanner and
 * post each found device on EventBus.
 */
package com.dorlebex.hitfitpro.bluetooth.control;

import android.bluetooth.BluetoothDevice;
import android.util.Log;

import com.dorlebex.hitfitpro.bluetooth.WatchSyncManager;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.entity.DeviceRecord;
import com.dorlebex.hitfitpro.common.db.DataRepository;
import com.dorlebex.hitfitpro.common.event.ConnectEvent;
import com.dorlebex.hitfitpro.common.util.PrefsUtils;
import com.dorlebex.hitfitpro.common.util.StringUtils;
import com.dorlebex.hitfitpro.config.BleConnectionManager;
import com.dorlebex.hitfitpro.config.BoundDeviceManager;
import com.dorlebex.hitfitpro.config.DeviceFeatures;
import com.dalvanex.blesdk.core.entity.BleDevice;
import com.dalvanex.blesdk.encapsulation.ble.SNBLEManager;
import com.dalvanex.blesdk.encapsulation.ble.SNBLEScanner;
import com.dalvanex.blesdk.encapsulation.entity.SNBLEDevice;
import com.dalvanex.blesdk.interfaces.OnDeviceConnectListener;
import com.dalvanex.blesdk.interfaces.OnDeviceLeScanListener;

import org.greenrobot.eventbus.EventBus;

public class SnbleConnector implements OnDeviceConnectListener {
    /**
     * Set by setRetry and cleared by onConnected; while true, onFailed reconnects.
     */
    boolean retry;
    /**
     * Set in onConnected outside update mode; connect2 checks it to disconnect first.
     */
    boolean connected;
    /**
     * Last device passed to connect2, reused by onFailed and saveDevice.
     */
    BluetoothDevice device;
    static SnbleConnector instance;

    public static SnbleConnector getInstance() {
        if (instance == null) {
            instance = new SnbleConnector();
        }

        return instance;
    }


    public void connect2(BluetoothDevice device) {

        this.device = device;
        // The band's data and events go to BluetoothDataHandler.
        HitFitApplication.getInstance().initNooenData();
        Log.d("corvel019", "connect: " + device.getAddress());
        boolean updateDevice = PrefsUtils.getBoolean(HitFitApplication.getInstance(), "UPDATE_019MINI_ING", false);
        if (updateDevice) {
            SNBLEManager.getInstance().connect(device.getAddress(), this);
        } else {
            // Outside update mode, a link that onConnected has marked is dropped before the new
            // connect; update mode connects without disconnecting.
            if (connected) {
                SNBLEManager.getInstance().disconnect();
            }
            SNBLEManager.getInstance().connect(device.getAddress(), this);
        }
    }

    @Override
    public void onConnected() {
        // A successful link ends retrying, so later failures don't reconnect until setRetry(true)
        // is called again.
        retry = false;
        boolean updateDevice = PrefsUtils.getBoolean(HitFitApplication.getInstance(), "UPDATE_019MINI_ING", false);
        if (!updateDevice) {
            connected = true;
            Log.d("corvel019", "onConnected: 019 connected");
        } else {
            // Update mode only posts the event; it sets no connected flag, and onNotifyEnable
            // stores nothing for it.
            EventBus.getDefault().post(new ConnectEvent("Connected"));
        }
    }

    @Override
    public void onNotifyEnable() {
        boolean updateDevice = PrefsUtils.getBoolean(HitFitApplication.getInstance(), "UPDATE_019MINI_ING", false);
        if (!updateDevice) {
            // The device is saved before handleConnected, so the new active record is in place
            // when the connection is announced.
            if (device != null)
                saveDevice(device);

            BleConnectionManager.getInstance().handleConnected();
            Log.d("corvel019", "onNotifyEnable: 019 onNotifyEnable");
        }
    }

    @Override
    public void onDisconnected() {
        BleConnectionManager.getInstance().handleDisconnected();
        Log.d("corvel019", "onDisconnected: 019 onDisconnected");
    }

    @Override
    public void onFailed(int i) {
        Log.d("corvel019", "onFailed: 019 onFailed " + " error= " + i);
        // Reconnects to the stored device only while retry is set and BleConnectionManager reports
        // no connected device.
        if (retry && !BleConnectionManager.getInstance().isDeviceConnected()) {
            connect2(device);
        }
    }

    private void saveDevice(BluetoothDevice device) {
        //先取消之前绑定的设备
        DeviceRecord old = DataRepository.getInstance().getActiveDevice();
        if (old != null) {
            // Only a different active device is deactivated; reconnecting the same address keeps
            // its record for the update below.
            if (!old.getDeviceId().equals(device.getAddress())) {
                old.setActive(false);
                DataRepository.getInstance().saveDevice(old);
            }
        }
        DeviceRecord deviceRecord = DataRepository.getInstance().queryDevice(device.getAddress());
        if (deviceRecord == null) {
            // A new record is created active, tagged with the model prefix and named after the
            // Bluetooth device.
            deviceRecord = new DeviceRecord(
                    device.getAddress(), DataRepository.getInstance().getUserId(),
                    device.getName(), "DorlebexWatch",
                    DeviceFeatures.getModelPrefix(), true, null, "", 0, 0, 0);
        }

        // If the prefix is missing, the tags are replaced by the prefix alone; empty tags become
        // the prefix.
        if (!deviceRecord.getTags().contains(DeviceFeatures.getModelPrefix()))
            deviceRecord.setTags(DeviceFeatures.getModelPrefix());
        deviceRecord.setActive(true);
        //绑定设备的时候更新设备名
        if (!StringUtils.isEmpty(device.getName())) {
            deviceRecord.setName(device.getName());
        }

        addWatchTag(deviceRecord);
        // Saved before reloadBoundDevice and updateIoManager, so both read the updated record.
        DataRepository.getInstance().saveDevice(deviceRecord);
        //设备信息变更 同步到 BoundDeviceManager
        BoundDeviceManager.getInstance().reloadBoundDevice();
        //更新同步状态
        WatchSyncManager.getInstance().updateIoManager();

    }

    private void addWatchTag(DeviceRecord deviceRecord) {
        // Prepends the prefix only when it is absent: tags "X" with prefix "P" become "PX".
        if (!deviceRecord.getTags().contains(DeviceFeatures.getModelPrefix()))
            deviceRecord.setTags(DeviceFeatures.getModelPrefix() + deviceRecord.getTags());
    }

    public void startScan() {
        SNBLEScanner.startScan(new OnDeviceLeScanListener() {
            @Override
            public void onScanning(BleDevice bleDevice) {
                // The SDK's BleDevice is cast to SNBLEDevice; a null result is skipped and any
                // other is posted on EventBus.
                onScanFound((SNBLEDevice) bleDevice);
            }

            public void onScanFound(final SNBLEDevice bleDevice) {
                if (bleDevice != null) {
                    EventBus.getDefault().post(bleDevice);
                    Log.d("corvel1", "onScanning: " + bleDevice.mDeviceName + " " + bleDevice.mDeviceAddress + bleDevice.mRssi);
                }
            }

            @Override
            public void onScanStop() {
                Log.d("corvel1", "onScanning---- onScanStop: " );
            }

            @Override
            public void onScanStart() {

            }

            @Override
            public void onScanTimeout() {

            }
        });
    }

    public void stopScan() {
        SNBLEScanner.stopScan();
    }

    public void setRetry(boolean retry) {
        this.retry = retry;
    }

}
