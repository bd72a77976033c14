/*
 * Keeps the bound watch as a single shared object: its address, auto-connect flag, parsed
 * DeviceType and database record, all loaded from the repository's active DeviceRecord.
 * reloadBoundDevice is the one refresh path; the constructor, resetBinding and getBoundAddress
 * call it, and BleConnectionManager calls it after saving a new active record. Each reload that
 * finds a record turns the record's tag string into a DeviceType, converts that to a model code
 * and pushes the code into BleConnectionManager, which uses it to choose the SDK for scanning and
 * connecting. So the tag written at save time must parse back to the intended type.
 */
package com.dorlebex.hitfitpro.config;

import android.util.Log;

import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.entity.DeviceRecord;
import com.dorlebex.hitfitpro.common.db.DataRepository;
import com.dorlebex.hitfitpro.common.util.PrefsUtils;
import com.dorlebex.hitfitpro.common.util.StringUtils;
import com.dorlebex.hitfitpro.core.device.DeviceType;

public class BoundDeviceManager {
    private static BoundDeviceManager instance;
    /**
     * An empty string means no device is bound; getBoundAddress reloads from the database whenever
     * it finds this field null or empty.
     */
    private String boundAddress = "";
    private boolean autoConnect = false;
    private DeviceType deviceType;
    private DeviceRecord boundRecord = null;

    private int deviceCode;

    /**
     * Created on the first call; the constructor already reads the database, so the first call
     * does a full reload.
     */
    public static BoundDeviceManager getInstance() {
        if (instance == null) {
            instance = new BoundDeviceManager();
        }
        return instance;
    }

    BoundDeviceManager() {
        // The type is set first so that it is never null, even though the reload may leave it
        // unchanged.
        deviceType = DeviceType.DEVICE_UNKNOWN;
        reloadBoundDevice();
    }


    /**
     * Resets the active device in the database and reloads the bound device info.
     */
    public void resetBinding() {
        // Reset and close come before the reload, so the reload reads the database as it is after
        // the reset.
        DataRepository.getInstance().resetActiveDevice();
        DataRepository.getInstance().closeSession();
        reloadBoundDevice();
    }

    /**
     * reload bound device from database
     *
     */
    public void reloadBoundDevice() {
        DeviceRecord deviceRecord = DataRepository.getInstance().getActiveDevice();
        // With no active record the type, record, boundAddress and autoConnect are cleared.
        // BleConnectionManager's deviceModel keeps its value: while binding it holds the model
        // the user picked, which saveBoundDevice reads after this reload.
        if (deviceRecord == null) {
            deviceType = DeviceType.DEVICE_UNKNOWN;
            boundRecord = null;
            boundAddress = "";
            autoConnect = false;
            Log.d("acme1", "reloadBindedDeviceInfo: null");
        } else {
            boundAddress = deviceRecord.getDeviceId();
            autoConnect = deviceRecord.isAutoConnect();
            // The tags decide the type, and with it every later SDK choice; for example, tags
            // "dw_027c_" upper-case to "DW_027C_" and give DEVICE_027C.
            deviceType = parseDeviceType(deviceRecord.getTags());

            // Remember the last known device type
            if (deviceType != DeviceType.DEVICE_UNKNOWN)
                PrefsUtils.put(HitFitApplication.getInstance(),"LAST_DEVICE",deviceType.value());
            Log.d("acme1", "reloadBindedDeviceInfo: " + deviceRecord.getTags());
            // This call keeps BleConnectionManager's model in step with the record; for code 5,
            // setDeviceModel also opens the application's BLE service.
            BleConnectionManager.getInstance().setDeviceModel(toDeviceCode(deviceType));
            boundRecord = deviceRecord;
        }
    }

    /**
     * Types with no case here, such as DEVICE_028, DEVICE_019 or DEVICE_UNKNOWN, fall through to
     * code 0, the group BleConnectionManager drives through the Wearable SDK. For example,
     * DEVICE_027C gives 10 and DEVICE_020MINI gives 13.
     */
    public int toDeviceCode(DeviceType deviceType) {
        int code = 0;
        switch (deviceType) {
            case DEVICE_020: {
                code = 1;
                break;
            }
            case DEVICE_019_MINI:
            case DEVICE_019LITE: {
                code = 2;
                break;
            }
            case DEVICE_026: {
                code = 3;
                break;
            }
            case DEVICE_M1: {
                code = 4;
                break;
            }
            case DEVICE_027F: {
                code = 5;
                break;
            }
            case DEVICE_020MINI: {
                code = 13;
                break;
            }
            case DEVICE_027: {
                code = 8;
                break;
            }
            case DEVICE_019_PRO: {
                code = 9;
                break;
            }
            case DEVICE_027C: {
                code = 10;
                break;
            }
            case DEVICE_027P: {
                code = 11;
                break;
            }
            case DEVICE_027S: {
                code = 12;
                break;
            }
            case DEVICE_028G: {
                code = 14;
                break;
            }

            case DEVICE_007B: {
                code = 15;
                break;
            }
            case DEVICE_026P:
            case DEVICE_026B:
            {
                code = 16;
                break;
            }
        }
        return code;
    }

    /**
     * The checks are substring tests on the upper-cased tags, taken in order, and the first match
     * wins. Each prefix ends with an underscore, so "DW_027S_" does not match "DW_027_", and
     * "DW_019LITE2_" does not match "DW_019LITE_". A tag holding two prefixes, such as "DW_020_"
     * and "DW_026_", gives the one tested first, here DEVICE_020.
     */
    private DeviceType parseDeviceType(String device_info) {
        if (StringUtils.isEmpty(device_info))
            return DeviceType.DEVICE_UNKNOWN;
        else if (device_info.toUpperCase().contains("DW_028_"))
            return DeviceType.DEVICE_028;
        else if (device_info.toUpperCase().contains("DW_028P_"))
            return DeviceType.DEVICE_028;
        else if (device_info.toUpperCase().contains("DW_018S_"))
            return DeviceType.DEVICE_018S;
        else if (device_info.toUpperCase().contains("DW_019_"))
            return DeviceType.DEVICE_019;
        else if (device_info.toUpperCase().contains("DW_027_"))
            return DeviceType.DEVICE_027;
        else if (device_info.toUpperCase().contains("DW_027S_"))
            return DeviceType.DEVICE_027S;
        else if (device_info.toUpperCase().contains("DW_019PRO_"))
            return DeviceType.DEVICE_019_PRO;
        else if (device_info.toUpperCase().contains("DW_019MINI_"))
            return DeviceType.DEVICE_019_MINI;
        else if (device_info.toUpperCase().contains("DW_007B_"))
            return DeviceType.DEVICE_007B;
        else if (device_info.toUpperCase().contains("DW_019LITE_"))
            return DeviceType.DEVICE_019LITE;
        else if (device_info.toUpperCase().contains("DW_019LITE2_") || device_info.toUpperCase().contains("019LITE2"))
            return DeviceType.DEVICE_026P;
        else if (device_info.toUpperCase().contains("DW_027F_"))
            return DeviceType.DEVICE_027F;
        else if(device_info.toUpperCase().contains("DW_027C_"))
            return DeviceType.DEVICE_027C;
        else if(device_info.toUpperCase().contains("DW_027P_"))
            return DeviceType.DEVICE_027P;
        else if(device_info.toUpperCase().contains("DW_028G_"))
            return DeviceType.DEVICE_028G;
        else if(device_info.toUpperCase().contains("DW_020_"))
            return DeviceType.DEVICE_020;
        else if(device_info.toUpperCase().contains("DW_020MINI_"))
            return DeviceType.DEVICE_020MINI;
        else if(device_info.toUpperCase().contains("DW_026_"))
            return DeviceType.DEVICE_026;

        else if(device_info.toUpperCase().contains("DW_M1_"))
            return DeviceType.DEVICE_M1;

        else if(device_info.toUpperCase().contains("DW_026P_"))
            return DeviceType.DEVICE_026P;

        else if(device_info.toUpperCase().contains("DW_026B_"))
            return DeviceType.DEVICE_026B;

        // Only empty tags give DEVICE_UNKNOWN; any other tag that matches no prefix is read as
        // DEVICE_028, which maps to code 0.
        return DeviceType.DEVICE_028;
    }

    public String getBoundName() {
        if (boundRecord != null)
            return boundRecord.getName();
        else
            return "";
    }

    public String getBoundAddress() {
        // This check costs a database read on every call while nothing is bound, and the method
        // can still return an empty string after that reload.
        if (boundAddress == null || boundAddress.equals("")) {
            reloadBoundDevice();
        }
        return boundAddress;
    }

    /** Keeps the battery level the bound device last reported (pref "DEVICE_BATTERY"). */
    public void setBattery(int battery) {
        PrefsUtils.put(HitFitApplication.getInstance(), "DEVICE_BATTERY", battery);
    }

    /**
     * The GET,12 reply of a watch: its own address, then those of the phones it is bound to. They
     * are kept with the bound record, so a watch bound to another phone can be told apart.
     */
    public void updateDevices(String[] columns) {
        // Nothing is stored without a bound record or without at least one entry after the first
        // two columns.
        if (boundRecord == null || columns == null || columns.length < 3) {
            return;
        }
        StringBuilder addresses = new StringBuilder();
        // Entries from index 2 on are trimmed and joined with '|'; for example, {"a", "b", " X ",
        // "Y"} is stored as "X|Y".
        for (int i = 2; i < columns.length; i++) {
            if (addresses.length() > 0) addresses.append('|');
            addresses.append(columns[i].trim());
        }
        // The key carries the bound address, so each bound watch keeps its own list.
        PrefsUtils.put(HitFitApplication.getInstance(), "WATCH_BOUND_DEVICES_" + boundAddress, addresses.toString());
    }

    public DeviceType getDeviceType() {
        return deviceType;
    }

    public void setDeviceCode(int deviceCode) {
        this.deviceCode = deviceCode;
    }



}
