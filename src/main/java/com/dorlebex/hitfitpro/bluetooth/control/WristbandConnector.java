/*
 * Connects a wristband through WristbandManager and keeps the stored active device in step with
 * the link. The first getInstance call subscribes once to the manager's connection-state and
 * connection-error streams, and those subscriptions drive the rest. A CONNECTED state stores the
 * device from the last connect call as the active record, then tells BleConnectionManager. An
 * authentication error schedules a reconnect after 3 s; timeouts and GATT errors close the
 * manager. connect passes the current user's profile, or fixed defaults when no user exists.
 */
package com.dorlebex.hitfitpro.bluetooth.control;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.dorlebex.hitfitpro.bluetooth.WatchSyncManager;
import com.dorlebex.hitfitpro.common.entity.DeviceRecord;
import com.dorlebex.hitfitpro.common.entity.UserInfo;
import com.dorlebex.hitfitpro.common.db.DataRepository;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.common.util.StringUtils;
import com.dorlebex.hitfitpro.config.BleConnectionManager;
import com.dorlebex.hitfitpro.config.BoundDeviceManager;
import com.dorlebex.hitfitpro.config.DeviceFeatures;
import com.htsmart.wristband2.WristbandApplication;
import com.htsmart.wristband2.WristbandManager;
import com.htsmart.wristband2.bean.ConnectionError;
import com.htsmart.wristband2.bean.ConnectionState;
import com.htsmart.wristband2.exceptions.AuthenticatedException;
import com.polidea.rxandroidble2.exceptions.BleGattException;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeoutException;

public class WristbandConnector {

    static WristbandConnector instance;
    /**
     * Obtained when the instance is created; every connect, close and subscription goes through
     * it.
     */
    private WristbandManager manager = WristbandApplication.getWristbandManager();
    private Disposable errorSubscription;
    private Disposable connectionSubscription;
    BluetoothDevice device;
    /**
     * True only while the delayed reconnect's connect call runs; it is passed to manager.connect
     * and keeps another auth retry from being scheduled meanwhile.
     */
    boolean authRetry = false;
    boolean connected = false;

    public static WristbandConnector getInstance() {
        if (null == instance) {
            instance = new WristbandConnector();
            // Subscribing here, once, keeps a single pair of listeners however often getInstance
            // is called.
            instance.subscribeStates();
        }
        return instance;
    }

    private void subscribeStates() {
        connectionSubscription = manager.observerConnectionState().subscribe(new Consumer<ConnectionState>() {
            @Override
            public void accept(ConnectionState state) throws Exception {
                Log.d("corvelM1", "accept: " + state);
                // connected is true after CONNECTED and false in every other state.
                if (state == ConnectionState.DISCONNECTED) {
                    BleConnectionManager.getInstance().handleDisconnected();
                    connected = false;
                } else if (state == ConnectionState.CONNECTED) {
                    // registerDevice saves the active record before handleConnected runs; it reads
                    // device, so connect must have been called first.
                    registerDevice();
                    connected = true;
                    BleConnectionManager.getInstance().handleConnected();
                }else {
                    connected = false;
                }
            }
        });
        errorSubscription = manager.observerConnectionError().subscribe(new Consumer<ConnectionError>() {
            @Override
            public void accept(ConnectionError connectionError) throws Exception {
                Log.d("corvelM1", "accept: connectionError ");
                if (connectionError.getThrowable() instanceof AuthenticatedException) {
                    // Schedules a reconnect to the last device after 3000 ms on the main looper,
                    // unless a retry call is already running.
                    if (!authRetry) {
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // authRetry is true only for this connect call, so the manager
                                // sees it as a retry, and it is cleared right after.
                                authRetry = true;
                                connect(device);
                                authRetry = false;
                            }
                        }, 3000);
                    }

                    Log.d("corvelM1", "accept: Band error ");
                } else if (connectionError.getThrowable() instanceof TimeoutException) {
                    // Timeouts and GATT errors close the manager; any other error type is only
                    // logged below.
                    disconnect();
                    Log.d("corvelM1", "accept: connect Time out ");
                } else if (connectionError.getThrowable() instanceof BleGattException) {
                    //GATT Error
                    disconnect();
                    Log.d("corvelM1", "accept: gatt Error ");
                }

                Log.w("corvel moled", "Connect Error occur and retry:" + connectionError.isRetry(), connectionError.getThrowable());
            }
        });

    }

    private void registerDevice() {
        //先取消之前绑定的设备
        DeviceRecord old = DataRepository.getInstance().getActiveDevice();
        if (old != null) {
            if (!old.getDeviceId().equals(device.getAddress())) {
                old.setActive(false);
                DataRepository.getInstance().saveDevice(old);
            }
        }

        DeviceRecord deviceRecord = DataRepository.getInstance().queryDevice(device.getAddress());
        if (deviceRecord == null) {
            deviceRecord = new DeviceRecord(
                    device.getAddress(), DataRepository.getInstance().getUserId(),
                    device.getName(), "DorlebexWatch",
                    DeviceFeatures.getModelPrefix(), true, null, "", 0, 0, 0);
        }

        deviceRecord.setActive(true);

        //绑定设备的时候更新设备名
        if (!StringUtils.isEmpty(device.getName()) && !device.getName().equals(deviceRecord.getName())) {
            deviceRecord.setName(device.getName());
        }

        DataRepository.getInstance().saveDevice(deviceRecord);
        //设备信息变更 同步到 BoundDeviceManager
        BoundDeviceManager.getInstance().reloadBoundDevice();
        //更新同步状态
        WatchSyncManager.getInstance().updateIoManager();

    }

    public void connect(BluetoothDevice device) {
        // Both branches use the fixed user id "temp_user_id" and pass the current authRetry.
        UserInfo info = DataRepository.getInstance().getCurrentUser();
        this.device = device;
        if (null == info) {
            // gender age height weight
            manager.connect(device, "temp_user_id", authRetry, true, 20, 170, 68);
        } else {
            // Age is the number of whole years since the stored birthday, as computed by
            // DateUtils.yearsSince.
            int age = DateUtils.yearsSince(info.getBirthday());
            manager.connect(device, "temp_user_id", authRetry, info.getGender(), age, info.getHeight(), info.getWeight());
        }
    }

    public void disconnect() {
        Log.d("corvelM1", "disconnect: ");
        // The link ends through the manager; connected changes only when the state stream reports
        // a new state.
        manager.close();
    }

    public boolean isConnected() {
        return connected;
    }
}
