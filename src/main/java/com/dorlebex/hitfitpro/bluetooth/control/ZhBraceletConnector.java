/*
 * Links a band through the application's ZhBraceletService and keeps the stored active device
 * current. connect registers this object and HealthResponseListener with the service, then
 * connects by address; the service calls back onConnect or onDisconnect. On connect, the device is
 * saved as the active DeviceRecord before BleConnectionManager is told. The bound-device and sync
 * managers are then refreshed from the saved record.
 */
package com.dorlebex.hitfitpro.bluetooth.control;

import android.bluetooth.BluetoothDevice;
import android.util.Log;

import com.dorlebex.hitfitpro.bluetooth.HealthResponseListener;
import com.dorlebex.hitfitpro.bluetooth.WatchSyncManager;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.entity.DeviceRecord;
import com.dorlebex.hitfitpro.common.db.DataRepository;
import com.dorlebex.hitfitpro.common.util.StringUtils;
import com.dorlebex.hitfitpro.config.BleConnectionManager;
import com.dorlebex.hitfitpro.config.BoundDeviceManager;
import com.dorlebex.hitfitpro.config.DeviceFeatures;
import com.zjw.zhbraceletsdk.linstener.ConnectorListener;
import com.zjw.zhbraceletsdk.service.ZhBraceletService;

/**
 * Connector for the ZhBracelet service. Connects and disconnects reach BleConnectionManager;
 * failures are just logged.
 */
public class ZhBraceletConnector implements ConnectorListener {
    static ZhBraceletConnector instance;
    /**
     * Set by connect and read by onConnect and saveDevice.
     */
    BluetoothDevice device;

    public static ZhBraceletConnector getInstance() {
        if (instance == null) {
            instance = new ZhBraceletConnector();
        }

        return instance;
    }


    public void connect(BluetoothDevice device) {
        this.device = device;
        ZhBraceletService service = HitFitApplication.getInstance().getZhBraceletService();
        // With no service from the application, nothing is sent to it and only the log line below
        // runs.
        if (service != null) {
            // The connection callbacks and the band's data reach this connector and
            // HealthResponseListener.
            service.setConnectorListener(this);
            service.setSimplePerformerListener(HealthResponseListener.getInstance());
            service.connectDevice(device.getAddress());
        }
        Log.d("corvelzh", "connect: ");
    }

    @Override
    public void onConnect() {
        // saveDevice runs before handleConnected, so the active record is current when the
        // connection is announced; it is skipped when connect was never called.
        if (device != null)
            saveDevice();

        BleConnectionManager.getInstance().handleConnected();
        Log.d("corvelzh", "onConnect: ");
    }

    @Override
    public void onDisconnect() {
        BleConnectionManager.getInstance().handleDisconnected();
        Log.d("corvelzh", "onDisconnect: ");
    }

    @Override
    public void onConnectFailed() {

        Log.d("corvelzh", "onConnectFailed: ");
    }

    private void saveDevice() {
        //先取消之前绑定的设备
        DeviceRecord old = DataRepository.getInstance().getActiveDevice();
        if (old != null) {
            // A different, previously active device is deactivated; the same address keeps its
            // record.
            if (!old.getDeviceId().equals(device.getAddress())) {
                old.setActive(false);
                DataRepository.getInstance().saveDevice(old);
            }
        }

        DeviceRecord deviceRecord = DataRepository.getInstance().queryDevice(device.getAddress());
        if (deviceRecord == null) {
            // New records start active and are tagged with the model prefix.
            deviceRecord = new DeviceRecord(
                    device.getAddress(), DataRepository.getInstance().getUserId(),
                    device.getName(), "DorlebexWatch",
                    DeviceFeatures.getModelPrefix(), true, null, "", 0, 0, 0);
        }

        deviceRecord.setActive(true);

        //绑定设备的时候更新设备名
        try {
            // The rename happens only if both the Bluetooth name and the stored name are non-empty
            // and differ, so a record with an empty name keeps it.
            if (!StringUtils.isEmpty(device.getName()) && !StringUtils.isEmpty(deviceRecord.getName()) && !deviceRecord.getName().equals("" + device.getName())) {
                deviceRecord.setName(device.getName());
            }
        } catch (Exception e) {
            // An exception from the name check is printed, and the save below still goes ahead.
            e.printStackTrace();
        }

        // The record is saved before the two refreshes so both read the updated record.
        DataRepository.getInstance().saveDevice(deviceRecord);
        //设备信息变更 同步到 BoundDeviceManager
        BoundDeviceManager.getInstance().reloadBoundDevice();
        //更新同步状态
        WatchSyncManager.getInstance().updateIoManager();

    }
}
