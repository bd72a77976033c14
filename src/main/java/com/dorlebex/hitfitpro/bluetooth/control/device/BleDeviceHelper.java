/*
 * Reads the model picked at binding from the DEVICE_INFO pref each time a getter runs, so nothing
 * is cached and a new binding shows at once. Device types are mapped onto bundled drawables
 * separately, so the bundled icon needs no stored model.
 */
package com.dorlebex.hitfitpro.bluetooth.control.device;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.bindingdevice.info.DeviceInfo2;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.util.PrefsUtils;
import com.dorlebex.hitfitpro.core.device.DeviceType;

/**
 * The bound model as the device screens show it: the name and picture of the model picked at
 * binding (pref "DEVICE_INFO") and the bundled picture of each device type.
 */
public class BleDeviceHelper {

    private static DeviceInfo2 selectedModel() {
        // The stored object is cast to DeviceInfo2; any other stored type fails at this cast.
        return (DeviceInfo2) PrefsUtils.getObject(HitFitApplication.getInstance(), "DEVICE_INFO");
    }

    /** The picked model's name, "" when none was picked. */
    public static String getDeviceName() {
        DeviceInfo2 info = selectedModel();
        return info == null || info.getName() == null ? "" : info.getName();
    }

    /** The picked model's picture on the server, null when it has none. */
    public static String getDeviceImageUrl() {
        DeviceInfo2 info = selectedModel();
        return info == null ? null : info.getIconUrl();
    }

    /** The bundled picture of a device type, shown until (or instead of) the server's. */
    public static int getDefaultIcon(DeviceType type) {
        // A null type, and every type not listed below, gets the generic watch picture.
        if (type == null) return R.drawable.device_watch;
        // Several types share one picture, e.g. 019 Mini, 019 Lite and 007B all use the mini one;
        // a type without a case here shows the generic watch.
        switch (type) {
            case DEVICE_019_MINI:
            case DEVICE_019LITE:
            case DEVICE_007B:
                return R.drawable.device_019mini;
            case DEVICE_019:
            case DEVICE_019_PRO:
                return R.drawable.device_watch_019;
            case DEVICE_020:
            case DEVICE_026:
            case DEVICE_027C:
            case DEVICE_027P:
            case DEVICE_028G:
                return R.drawable.device_watch_020;
            case DEVICE_M1:
            case DEVICE_026P:
            case DEVICE_026B:
                return R.drawable.device_select_m1;
            default:
                return R.drawable.device_watch;
        }
    }
}
