package com.dorlebex.hitfitpro.config;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.dorlebex.hitfitpro.bindingdevice.info.DeviceInfo2;
import com.dorlebex.hitfitpro.bluetooth.BleCallbackRegistry;
import com.dorlebex.hitfitpro.bluetooth.WatchSyncManager;
import com.dorlebex.hitfitpro.bluetooth.control.SnbleConnector;
import com.dorlebex.hitfitpro.bluetooth.control.WristbandConnector;
import com.dorlebex.hitfitpro.bluetooth.control.ZhBraceletConnector;
import com.dorlebex.hitfitpro.bluetooth.control.wristband.WristbandService;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.entity.DeviceRecord;
import com.dorlebex.hitfitpro.common.db.DataRepository;
import com.dorlebex.hitfitpro.common.event.ConnectStatusEvent;
import com.dorlebex.hitfitpro.common.event.EventType;
import com.dorlebex.hitfitpro.common.util.AppConstants;
import com.dorlebex.hitfitpro.common.util.PrefsUtils;
import com.dorlebex.hitfitpro.common.util.StringUtils;
import com.dorlebex.hitfitpro.core.device.DeviceType;
import com.htsmart.wristband2.WristbandApplication;
import com.valbelia.bluetooth.KCTBluetoothManager;
import com.valbelia.bluetooth.bean.BluetoothLeDevice;
import com.valbelia.bluetooth.callback.IConnectListener;
import com.valbelia.command.KCTBluetoothCommand;
import com.mediatek.wearable.WearableListener;
import com.mediatek.wearable.WearableManager;
import com.dalvanex.blesdk.encapsulation.ble.SNBLEManager;

import org.greenrobot.eventbus.EventBus;

import java.util.List;
import java.util.Set;

/**
 * Acts as the central manager for all Bluetooth (BLE) device operations within the application.
 * Handles device scanning, connection lifecycle, disconnection, bonding removal,
 * and provides connection status updates via EventBus and library-specific listeners.
 * Supports multiple wearable SDKs (Wearable, KCT, SNBLE, Wristband).
 */
public class BleConnectionManager implements BluetoothProfile.ServiceListener, IConnectListener, WearableListener {
    /**
     * Created lazily on first getInstance() call; every caller shares this one instance.
     */
    private static BleConnectionManager instance; // Singleton instance
    BluetoothDevice connectedDevice; // Currently connected Bluetooth device object
    int lastNotifyState;
    private Context context;
    /**
     * new Handler() binds to the Looper of the thread that first builds the singleton, so the
     * delayed sync in handleConnected runs on that thread. Building it on a thread with no Looper
     * throws.
     */
    private Handler handler = new Handler(); // Handler for delayed tasks

    /**
     * Every switch in this class groups codes the same way: {0,8,9,12} wearable SDK,
     * {1,3,10,11,13,14} KCT, {2,15} SNBLE, {4,16} Wristband, {5} ZhBracelet. A new code must be
     * added to each switch, or it falls into that switch's default.
     */
    int deviceModel = 0; // Current device model type (maps to specific SDK/wearable type)
    /** Reconnect attempts since the watchdog started; MainService counts them. */
    private int reconnectCount;

    // Private constructor for singleton pattern
    private BleConnectionManager() {
        // Registers before any connect, so wearable connect-state changes reach onConnectChange.
        WearableManager.getInstance().registerWearableListener(this);
        // Switches the wearable SDK whenever it reports a working mode other than 0.
        if (WearableManager.getInstance().getWorkingMode() != 0) WearableManager.getInstance().switchMode();
        // Keeps the application context, so the singleton never holds an Activity.
        context = HitFitApplication.getInstance();
    }

    // Public static accessor for the singleton instance
    public static BleConnectionManager getInstance() {
        if (instance == null) {
            instance = new BleConnectionManager();
        }
        return instance;
    }

    /**
     * Derives deviceModel from the bound DeviceType. BoundDeviceManager.reloadBoundDevice sets it
     * through toDeviceCode instead, and that mapping also yields 13 for DEVICE_020MINI.
     */
    public void updateDeviceModel() {
        switch (BoundDeviceManager.getInstance().getDeviceType()) {
            case DEVICE_020:
                deviceModel = 1;
                break;
            case DEVICE_019_MINI:
            case DEVICE_019LITE:
                deviceModel = 2;
                break;
            case DEVICE_026:
                deviceModel = 3;
                break;
            case DEVICE_M1:
                deviceModel = 4;
                break;
            case DEVICE_027F:
                deviceModel = 5;
                // Only DEVICE_027F also starts the application's BLE service when the model is
                // set.
                HitFitApplication.getInstance().openBleService();
                break;
            case DEVICE_027:
                 deviceModel = 8;
                break;
            case DEVICE_019_PRO:
                 deviceModel = 9;
                break;
            case DEVICE_027C:
                 deviceModel = 10;
                break;
            case DEVICE_027P:
                 deviceModel = 11;
                break;
            case DEVICE_027S:
                 deviceModel = 12;
                break;
            case DEVICE_028G:
                 deviceModel = 14;
                break;
            case DEVICE_007B:
                 deviceModel = 15;
                break;
            case DEVICE_026P:
            case DEVICE_026B:
                deviceModel = 16;
                break;
            // DEVICE_028 and every unlisted type map to 0, the wearable/KCT group.
            case DEVICE_028:
            default:
                 deviceModel = 0;
                break;
        }
    }

    /**
     * Initiates connection to a specified BluetoothDevice.
     * Handles differing logic based on the BoundDeviceManager's DeviceType.
     */
    public void connectDevice(BluetoothDevice device) {
        // Codes outside the listed cases do nothing, with no callback and no event.
        switch (deviceModel) {
            case 0:
            case 8:
            case 9:
            case 12: {
                // Both KCT groups connect through the same manager. Only the second argument
                // differs: 2 here, 1 in the next group.
                KCTBluetoothManager.getInstance().connect(device, 2);
            }
            break;
            case 1:
            case 3:
            case 10:
            case 11:
            case 13:
            case 14: {
                KCTBluetoothManager.getInstance().connect(device, 1);
            }
            break;

            case 2:
            case 15: {
                // While the "UPDATE_019MINI_ING" preference is true, the connect is skipped
                // silently, and nothing is posted to EventBus.
                if (!PrefsUtils.getBoolean(HitFitApplication.getInstance(), "UPDATE_019MINI_ING", false)){
                    SnbleConnector.getInstance().connect2(device);
                }
            }
            break;

            case 4:
            case 16: {
                WristbandConnector.getInstance().connect(device);
            }
            break;

            case 5:
                ZhBraceletConnector.getInstance().connect(device);
                break;
        }
    }

    /**
     * Connects to the currently bound device based on the stored address.
     */
    public void connectBoundDevice() {
        try {
            String address = BoundDeviceManager.getInstance().getBoundAddress();
            // No bound device means no connect attempt and no event.
            if (StringUtils.isEmpty(address)) return;
            // getRemoteDevice rejects lower-case hex addresses, so the stored address is
            // upper-cased first. A missing adapter or a malformed address throws, and the catch
            // below swallows it.
            BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address.toUpperCase());
            if (device == null) return;
            // SNBLE retry is turned off before each bound-device connect, whatever the device
            // model.
            SnbleConnector.getInstance().setRetry(false);
            connectDevice(device);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Order: disconnect while deviceModel and the bound address still describe the device being
     * unbound, then reset the binding.
     */
    public void unbindDevice(){
        PrefsUtils.put(HitFitApplication.getInstance().getApplicationContext(), AppConstants.MAIN_BUBBLE_MESSAGE, (Object) null);
        disconnectCurrent();
        BoundDeviceManager.getInstance().resetBinding();
    }

    /**
     * Only the wearable group scans through WearableManager; every other code, 4 and 16 included,
     * scans through SnbleConnector.
     */
    public void startScan() {
        switch (deviceModel) {
            // Wearable SDK scanning
            case 0:
            case 8:
            case 9:
            case 12:
                WearableManager.getInstance().scanDevice(true);
                break;

            case 4:
            case 16:
                SnbleConnector.getInstance().startScan();
                break;

            default:
                SnbleConnector.getInstance().startScan();
                break;
        }
    }


    /**
     * Mirrors startScan. SDK exceptions are swallowed, so a failed stop is only logged.
     */
    public void stopScan() {
        try {
        switch (deviceModel) {
            // Wearable SDK scanning
            case 0:
            case 8:
            case 9:
            case 12:
                WearableManager.getInstance().scanDevice(false);
                break;
            case 15:
            case 14:
            default:
                SnbleConnector.getInstance().stopScan();
                break;
        }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Requests A2DP and headset profile proxies when those profiles are connected or connecting.
     */
    public void connectBondedProfiles() {
        // Proxies arrive asynchronously in onServiceConnected, which posts the profile's connected
        // devices. A profile that is disconnected is not queried.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) return;

        // A2DP
        if (adapter.getProfileConnectionState(BluetoothProfile.A2DP) == BluetoothProfile.STATE_CONNECTED ||
            adapter.getProfileConnectionState(BluetoothProfile.A2DP) == BluetoothProfile.STATE_CONNECTING) {
            adapter.getProfileProxy(context, this, BluetoothProfile.A2DP);
        }
        // Headset
        if (adapter.getProfileConnectionState(BluetoothProfile.HEADSET) == BluetoothProfile.STATE_CONNECTED ||
            adapter.getProfileConnectionState(BluetoothProfile.HEADSET) == BluetoothProfile.STATE_CONNECTING) {
            adapter.getProfileProxy(context, this, BluetoothProfile.HEADSET);
        }
    }

    /**
     * Checks if a BLE device is currently connected based on the status of various SDKs.
     */
    public boolean isConnected() {
        Log.d("BLEManager","isConnected: " + WearableManager.getInstance().isAvailable());

        // Both operands are string literals, so this condition is always false and only the
        // null-checked branch below runs.
        if ("com.acme.fitapp".startsWith("com.acme.brand2")){
            return WearableManager.getInstance().isAvailable() ||
                    SNBLEManager.getInstance().isConnected() ||
                    KCTBluetoothManager.getInstance().getConnectState() == 3 ||
                    WristbandApplication.getWristbandManager().isConnected() ||
                    (HitFitApplication.getInstance().getZhBraceletService() != null &&
                            HitFitApplication.getInstance().getZhBraceletService().getBleConnectState());
        } else{
            // && binds tighter than ||, so each null check guards only its own SDK call. Any
            // single SDK reporting connected makes this true, whatever deviceModel is.
            return WearableManager.getInstance().isAvailable() ||
                    SNBLEManager.getInstance() != null &&
                            SNBLEManager.getInstance().isConnected() ||
                    KCTBluetoothManager.getInstance() != null &&
                            KCTBluetoothManager.getInstance().getConnectState() == 3 ||
                    WristbandApplication.getWristbandManager().isConnected() ||
                    (HitFitApplication.getInstance().getZhBraceletService() != null &&
                            HitFitApplication.getInstance().getZhBraceletService().getBleConnectState());
        }
    }

    /**
     * Handles actions required when a BLE connection is established.
     * Resets the notify state, posts an EventBus event and schedules data synchronization.
     */
    public void handleConnected() {
        // Cleared on every connect so notify handling starts fresh.
        setLastNotifyState(0);
        // Post connection status event
        ConnectStatusEvent connectStatusEvent = new ConnectStatusEvent();
        connectStatusEvent.setType(EventType.CONNECT_RESULT);
        connectStatusEvent.setConnected(true);
        EventBus.getDefault().post(connectStatusEvent);

        // Delay sync based on device mode
        int delayMillis = isNormalMode() ? 5000 : 2000;
        // Each call queues its own sync and nothing here removes earlier ones, so every connect
        // within the delay adds one more syncData run.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                WatchSyncManager.getInstance().syncData(true);
            }
        }, delayMillis);
    }

    /**
     * Handles actions required when a BLE connection is lost or terminated.
     * Updates connection state (toggle), posts an EventBus event and stops the wristband service.
     */
    public void handleDisconnected() {
        // Runs for every device model, and stops WristbandService even when the link was not a
        // Wristband one.
        BleCallbackRegistry.getInstance().setToggle(false);
        // Post connection status event
        ConnectStatusEvent connectStatusEvent = new ConnectStatusEvent();
        connectStatusEvent.setType(EventType.CONNECT_RESULT);
        connectStatusEvent.setConnected(false);
        EventBus.getDefault().post(connectStatusEvent);

        WristbandService.getInstance().stop();
    }

    /**
     * Checks if the currently active device connection should be considered alive,
     * based on the specific SDK status of the current `deviceModel`.
     */
    public boolean isDeviceConnected() {
        // Unlike isConnected(), this checks only the SDK that deviceModel selects. KCT counts
        // state 2 as well as 3, SNBLE counts connecting, and Wristband needs both its manager and
        // connector to report connected.
        switch (deviceModel) {
            case 0:
            case 8:
            case 9:
            case 12:
                return WearableManager.getInstance().isAvailable();

           case 1:
           case 3:
           case 10:
           case 11:
           case 13:
           case 14:
               return KCTBluetoothManager.getInstance() != null && (KCTBluetoothManager.getInstance().getConnectState() == 3 || KCTBluetoothManager.getInstance().getConnectState() == 2);
            case 2:
            case 15:
                return SNBLEManager.getInstance().isConnected() || SNBLEManager.getInstance().isConnecting();
            case 4:
            case 16:
                return WristbandApplication.getWristbandManager().isConnected() && WristbandConnector.getInstance().isConnected();
            case 5:
                if (HitFitApplication.getInstance().getZhBraceletService() != null) {
                    return HitFitApplication.getInstance().getZhBraceletService().getBleConnectState();
                } else {
                    return false;
                }
            default:
                return false; // Default to false if the model is not recognized for this check
        }
    }

    // Removes a device's bonding information from the system Bluetooth adapter
    private void removeBondDevice() {
        // Removes the system bond of every bonded device whose address matches the bound address,
        // compared case-insensitively.
        Log.d("BLEManager","removeBondDevice: ");

        BluetoothAdapter mBtAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBtAdapter != null) {
            Set<BluetoothDevice> bondedDevices = mBtAdapter.getBondedDevices();
            // getBoundAddress() may reload the binding from the database when its cached address
            // is empty.
            if (bondedDevices.size() > 0) {
                for (BluetoothDevice device : bondedDevices) {

                    // Check if device address matches the bound device address
                    if (device.getAddress().toUpperCase().equals(BoundDeviceManager.getInstance().getBoundAddress().toUpperCase())) {
                        StringUtils.removeBond(device);
                        Log.d("BLEManager","removeBondDevice: success");

                    }
                }
            }
        }
    }

    /**
     * Callback when the connection state changes.
     * Triggers connect/disconnect handling on transitions to and from state 3.
     */
    @Override
    public void onConnectChange(int oldState, int newState) {
        // Wearable SDK callback. Only transitions into or out of state 3 act, so a repeated state
        // produces no duplicate event.
        Log.e("BLEManager", "onConnectChange oldState = " + oldState + " new = " + newState);
        // Handle state transition to connected
        if (oldState != 3 && newState == 3) {
            // The "UPDATE_FIRMWARE" preference is cleared on every wearable connect.
            PrefsUtils.put(HitFitApplication.getInstance(), "UPDATE_FIRMWARE", false);
            // updateIoManager runs after handleConnected, and the sync it queues is delayed.
            handleConnected();
            // The watch just linked is saved as the bound device, as the other SDK groups do.
            connectedDevice = WearableManager.getInstance().getLERemoteDevice();
            if (connectedDevice != null) saveBoundDevice();
            WatchSyncManager.getInstance().updateIoManager();
        }
        // Handle state transition to disconnected
        else if (oldState == 3 && newState != 3) {
            handleDisconnected();
        }
    }

    // Scan result callback (only logged)
    @Override
    public void onDeviceScan(BluetoothDevice d) {
        Log.d("BLEManager","onDeviceScan");

    }

    // Mode switch callback (only logged)
    @Override
    public void onModeSwitch(int mode) {
        Log.d("BLEManager","onModeSwitch");

    }

    // Callback for A2DP/Headset profile service connection
    @Override
    public void onServiceConnected(int profile, BluetoothProfile proxy) {
        // While the wearable link is up, results from a profile that has not seen its LE device
        // are dropped.
        if (proxy == null) return;
        // While the wearable link is up, only continue if its LE device is known to this profile
        if (WearableManager.getInstance().isAvailable() && (WearableManager.getInstance().getLERemoteDevice() == null || proxy.getConnectionState(WearableManager.getInstance().getLERemoteDevice()) == BluetoothProfile.STATE_DISCONNECTED)) {
            return;
        }

        // Each device connected on this profile is posted as its own SCAN_RESULT event.
        List<BluetoothDevice> devices = proxy.getConnectedDevices();
        if (devices != null && devices.size() > 0) {
            for (BluetoothDevice device : devices) {
                ConnectStatusEvent connectStatusEvent = new ConnectStatusEvent();
                connectStatusEvent.setDevice(device);
                connectStatusEvent.setType(EventType.SCAN_RESULT);
                EventBus.getDefault().post(connectStatusEvent);
            }
        }
    }

    // Callback for A2DP/Headset profile service disconnection (ignored)
    @Override
    public void onServiceDisconnected(int profile) {
        Log.d("BLEManager","onServiceDisconnected.");
    }

    /**
     * Disconnects the currently active Bluetooth device based on the `deviceModel`.
     * Only performs disconnection if `isConnected()` returns true.
     */
    public void disconnectCurrent() {
        // The gate is isConnected(), which any SDK can satisfy. The disconnect below then targets
        // only the SDK chosen by deviceModel.
        if (!isConnected()) {
            return;
        }

        switch (deviceModel) {
            case 0:
            case 8:
            case 9:
            case 12:
                WearableManager.getInstance().disconnect();
                // The wearable group also deletes the system bond, so the next connect starts
                // unpaired.
                removeBondDevice();
                break;

           case 1:
           case 3:
           case 10:
           case 11:
           case 13:
           case 14:
               KCTBluetoothManager.getInstance().disConnect_a2d();
               break;
            case 2:
            case 15:
                SNBLEManager.getInstance().disconnect();
                break;
            case 4:
            case 16:
                WristbandConnector.getInstance().disconnect();
                break;
            case 5:
                HitFitApplication.getInstance().getZhBraceletService().disconnectDevice();
                HitFitApplication.getInstance().getZhBraceletService().setBleConnectState(false);
                break;
        }
    }

    /**
     * Validates if a given BluetoothDevice should be considered for connection based on criteria
     * specific to the currently active `deviceModel` (e.g., name, type).
     */
    public boolean isValidDevice(BluetoothDevice device) {
        // device must be non-null. Any code not listed here, such as 0 before a binding exists,
        // rejects every device.
        switch (getDeviceModel()) {
            case 0:
            case 8:
            case 9:
            case 12:
                // Filter by type (Classic or Dual) and require a name
                return !StringUtils.isEmpty(device.getName()) && (device.getType() == BluetoothDevice.DEVICE_TYPE_CLASSIC || device.getType() == BluetoothDevice.DEVICE_TYPE_DUAL);
            case 1:
            case 3:
            case 5:
            case 10:
            case 11:
            case 13:
            case 14:
                // Filter by type (Dual or LE)
                 return (device.getType() == BluetoothDevice.DEVICE_TYPE_DUAL || device.getType() == BluetoothDevice.DEVICE_TYPE_LE);
            case 2:
            case 15:
                // Filter by type (Dual or LE) and require a name
                return !StringUtils.isEmpty(device.getName()) && (device.getType() == BluetoothDevice.DEVICE_TYPE_DUAL || device.getType() == BluetoothDevice.DEVICE_TYPE_LE);

            case 4:
            case 16:
                // Filter by type (Dual or LE) - Name not required
                return (device.getType() == BluetoothDevice.DEVICE_TYPE_DUAL || device.getType() == BluetoothDevice.DEVICE_TYPE_LE);
            default:
                return false;
        }
    }

    public int getLastNotifyState() {
        return lastNotifyState;
    }

    public void setLastNotifyState(int lastNotifyState) {
        this.lastNotifyState = lastNotifyState;
    }

    /**
     * Callback from KCT SDK when the connection state changes.
     * Handles connected/disconnected events for the KCT device models.
     */
    @Override
    public void onConnectState(int state) {
        // KCT SDK callback. State 3 is treated as connected and 4 as disconnected; all other
        // states are ignored.
        Log.d("acme1", "onConnectState: " + state);
        Log.d("acme1", "onConnectState: " + BleConnectionManager.getInstance().getDeviceModel());

        // Only codes 1, 3, 10, 11 and 14 act on KCT state here. Code 13 is in the KCT connect
        // group but is not handled.
        if (getInstance().getDeviceModel() == 3 || getInstance().getDeviceModel() == 1 || getInstance().getDeviceModel() == 11 || getInstance().getDeviceModel() == 14 || getInstance().getDeviceModel() == 10) {
            if (state == 3) {
                handleConnected();
                // Depends on onConnectDevice having set connectedDevice before state 3 arrives.
                saveBoundDevice();
            }
            if (state == 4) {
                handleDisconnected();
            }
        }
    }

    /**
     * Saves the connected device information to the database as the active bound device.
     *
     * taskList:
     * 1. set another active device in the database to inactive
     * 2. save the device data in table
     * 3. reload the device into {@link BoundDeviceManager}
     * 4. update the device to {@link WatchSyncManager}
     */
    private void saveBoundDevice() {
        // Keeps at most one active record: a different active device is deactivated before the
        // connected one is saved as active.
        DeviceRecord oldActiveDevice = DataRepository.getInstance().getActiveDevice();
        if (oldActiveDevice != null) {
            // Address comparison is case-sensitive.
            if (!oldActiveDevice.getDeviceId().equals(connectedDevice.getAddress())) {  // if its old active device but not connected device, set it to un-bound
                oldActiveDevice.setActive(false);
                DataRepository.getInstance().saveDevice(oldActiveDevice);
            }
        }
        DeviceRecord newActiveDevice = DataRepository.getInstance().queryDevice(connectedDevice.getAddress());

        // The prefix must stay one that parseDeviceType reads back to the same model. Example:
        // code 10 gives "DW_027C_", which parses to DEVICE_027C, which maps back to 10. The
        // wearable group keeps its model's prefix; every other code not listed is saved as "DW_020_".
        String deviceType= "";
        if (getInstance().getDeviceModel() == 3) {
            deviceType = "DW_026_";
        } else if (getInstance().getDeviceModel() == 10) {
            deviceType = "DW_027C_";
        } else if (getInstance().getDeviceModel() == 11) {
            deviceType = "DW_027P_";
        } else if (getInstance().getDeviceModel() == 14) {
            deviceType = "DW_028G_";
        } else if (isNormalMode()) {
            deviceType = DeviceFeatures.getModelPrefix();
        } else {
            deviceType = "DW_020_";
        }

        if (newActiveDevice == null) {
            // A record is created only when none exists for this address; an existing record keeps
            // its other fields.
            newActiveDevice = new DeviceRecord(connectedDevice.getAddress(), DataRepository.getInstance().getUserId(), connectedDevice.getName(), "AcmeWatch", deviceType, true, null, "", 0L, 0L, 0L);
        }
        newActiveDevice.setActive(true);
        // Replaces whatever tags the existing record held.
        newActiveDevice.setTags(deviceType);

        DataRepository.getInstance().saveDevice(newActiveDevice);
        // Reloading also resets deviceModel from the saved record.
        BoundDeviceManager.getInstance().reloadBoundDevice();
        WatchSyncManager.getInstance().updateIoManager();
    }
    
    @Override
    public void onConnectDevice(BluetoothDevice device) {
        connectedDevice = device;
    }

    @Override
    public void onDeviceChange(BluetoothDevice device) {

    }

    @Override
    public void onScanDevice(BluetoothLeDevice device) {

    }

    /**
     * Callback from KCT SDK when data is received from the device.
     */
    @Override
    public void onCommand_d2a(byte[] bytes) {

        // Any incoming data cancels the pending sync timeout before it is parsed.
        WatchSyncManager.getInstance().cancelPendingTimeout();
        KCTBluetoothCommand.getInstance().d2a_command_Parse(context, bytes, BleCallbackRegistry.getInstance());
    }

    /** Connects the bound device again (MainService's 15 s watchdog). */
    public void reconnect() {
        connectBoundDevice();
    }

    public int getReconnectCount() {
        return reconnectCount;
    }

    public void setReconnectCount(int reconnectCount) {
        this.reconnectCount = reconnectCount;
    }

    /** The KCT group, which takes its notifications as KCT packs. */
    public boolean isKctDevice() {
        switch (deviceModel) {
            case 1:
            case 3:
            case 10:
            case 11:
            case 13:
            case 14:
                return true;
            default:
                return false;
        }
    }

    // Getters and Setters
    public int getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(int deviceModel) {
        this.deviceModel = deviceModel;
        // The 027F is reached through the application's BLE service, bound once its model is set.
        if (deviceModel == 5) HitFitApplication.getInstance().openBleService();
    }

    public boolean isAdvancedDevice() {
        return BoundDeviceManager.getInstance().getDeviceType() == DeviceType.DEVICE_020
                || BoundDeviceManager.getInstance().getDeviceType() == DeviceType.DEVICE_026
                || BoundDeviceManager.getInstance().getDeviceType() == DeviceType.DEVICE_027C
                || BoundDeviceManager.getInstance().getDeviceType() == DeviceType.DEVICE_028G
                ;
    }

    public boolean isDevice020() {
        return BoundDeviceManager.getInstance().getDeviceType() == DeviceType.DEVICE_020;
    }

    /**
     * True exactly for the wearable group {0,8,9,12}, which also sets the longer sync delay.
     */
    public boolean isNormalMode() {
        return (getDeviceModel() == 0 || getDeviceModel() == 12 || getDeviceModel() == 8 || getDeviceModel() == 9) ;
    }

    public boolean isSpecialMode() {
        return (getDeviceModel() == 12);
    }

    public boolean isDevice019Gt() {
        DeviceInfo2 deviceInfo2 = (DeviceInfo2) PrefsUtils.getObject(HitFitApplication.getInstance(),
                "DEVICE_INFO");
        // False when no "DEVICE_INFO" object is stored.
        return null != deviceInfo2 && (deviceInfo2.getName().contains("019Gt") || deviceInfo2.getName().contains("019Lite2"));
    }

    public boolean isRemoteMode() {
        // True exactly for the Wristband group {4,16}.
        return (getDeviceModel() == 4 || getDeviceModel() == 16) ;
    }

    public boolean isMode4() {
        return (getInstance().getDeviceModel() == 4);
    }

    public boolean isMode16() {
        return (getDeviceModel() == 16) ;
    }
}
