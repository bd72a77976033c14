/*
 * Answers feature questions about the bound watch using two sources: the bound device type from
 * BoundDeviceManager and the numeric model from BleConnectionManager, plus the stored DEVICE_INFO
 * and LAST_DEVICE preferences. The static helpers pick an image-name prefix and sort models into
 * legacy and extended sets. The instance methods build a per-model map of feature ids and look ids
 * up in it, falling back to the stored LAST_DEVICE code when the bound type is unknown. Nothing is
 * cached, so every call re-reads the managers and preferences; the two public ANCS flags are the
 * only state.
 */
package com.dorlebex.hitfitpro.config;

import com.dorlebex.hitfitpro.bindingdevice.info.DeviceInfo2;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.util.PrefsUtils;
import com.dorlebex.hitfitpro.common.util.StringUtils;
import com.dorlebex.hitfitpro.core.device.DeviceType;
import com.htsmart.wristband2.WristbandApplication;
import com.htsmart.wristband2.bean.WristbandConfig;

import java.util.HashMap;

public class DeviceFeatures {

    /**
     * Both start true, so ANCS extras count as supported until refreshAncsSupport reads a
     * wristband version that lacks them; nothing in this class sets either back to true.
     */
    public boolean ancsExtra1Supported = true;
    public boolean ancsEmailSupported = true;

    /**
     * The name checks run before the model switch, so a matching bound name wins over the
     * connection model number. The "019Lite2" test must come before "019Lite" because any name
     * containing the first also contains the second; swapped, a 019Lite2 watch would get
     * DW_019LITE_.
     */
    public static String getModelPrefix() {
        DeviceInfo2 deviceInfo = (DeviceInfo2) PrefsUtils.getObject(
                HitFitApplication.getInstance(), "DEVICE_INFO");
        if (deviceInfo != null && !StringUtils.isEmpty(deviceInfo.getName())) {
            // Some models are only recognised by the bound device's name
            if (deviceInfo.getName().contains("Izod_Watch")) {
                return "DW_026B_";
            } else if (deviceInfo.getName().contains("019Lite2")) {
                return "DW_019LITE2_";
            } else if (deviceInfo.getName().contains("019Lite")) {
                return "DW_019LITE_";
            }
        }

        String rc;
        // Model numbers 6, 7 and anything above 16 hit default and share DW_028_ with model 0; for
        // example, model 7 gives DW_028_.
        switch (BleConnectionManager.getInstance().getDeviceModel()) {
            case 0:
                rc = "DW_028_";
                break;
            case 1:
                rc = "DW_020_";
                break;
            case 2:
                rc = "DW_019MINI_";
                break;
            case 3:
                rc = "DW_026_";
                break;
            case 4:
                rc = "DW_M1_";
                break;
            case 5:
                rc = "DW_027F_";
                break;
            case 8:
                rc = "DW_027_";
                break;
            case 9:
                rc = "DW_019PRO_";
                break;
            case 10:
                rc = "DW_027C_";
                break;
            case 11:
                rc = "DW_027P_";
                break;
            case 12:
                rc = "DW_027S_";
                break;
            case 13:
                rc = "DW_020MINI_";
                break;
            case 14:
                rc = "DW_028G_";
                break;
            case 15:
                rc = "DW_007B_";
                break;
            case 16:
                rc = "DW_026P_";
                break;
            default: {
                rc = "DW_028_";
                break;
            }
        }

        return rc;
    }

    /**
     * Distances shown on the main page are cut, not rounded, as every other screen does, except
     * for the htsmart bands (models 4 and 16), whose own display rounds them.
     */
    public static boolean useRoundDown() {
        // The result depends only on the remote-mode flag: true outside remote mode, false in it,
        // with no model number read here.
        return !BleConnectionManager.getInstance().isRemoteMode();
    }

    /**
     * String.replace removes every occurrence of the current prefix and leaves other models'
     * prefixes alone; with model 1 and no matching device name, "DW_020_bg.png" becomes "bg.png"
     * while "DW_028_bg.png" is returned unchanged.
     */
    public static String stripModelPrefix(String imageName) {
        return imageName.replace(getModelPrefix(), "");
    }

    /**
     * True when the bound type is one of six types, or else when the connection model number is 5,
     * 15, 8, 12 or 9, which getModelPrefix maps to DW_027F_, DW_007B_, DW_027_, DW_027S_ and
     * DW_019PRO_, so those watches still match when the bound type doesn't name them.
     */
    public static boolean isLegacyWatch(){
        return BoundDeviceManager.getInstance().getDeviceType()==DeviceType.DEVICE_019
                || BoundDeviceManager.getInstance().getDeviceType()==DeviceType.DEVICE_019_PRO
                || BoundDeviceManager.getInstance().getDeviceType()==DeviceType.DEVICE_007B
                || BoundDeviceManager.getInstance().getDeviceType()==DeviceType.DEVICE_027F
                || BoundDeviceManager.getInstance().getDeviceType()==DeviceType.DEVICE_027S
                || BoundDeviceManager.getInstance().getDeviceType()==DeviceType.DEVICE_027
                || BleConnectionManager.getInstance().getDeviceModel() == 5
                || BleConnectionManager.getInstance().getDeviceModel() == 15
                || BleConnectionManager.getInstance().getDeviceModel() == 8
                || BleConnectionManager.getInstance().getDeviceModel() == 12
                || BleConnectionManager.getInstance().getDeviceModel() == 9;
    }

    /**
     * Only the bound type is consulted, so unlike isLegacyWatch this returns false for
     * DEVICE_UNKNOWN even when LAST_DEVICE or the connection model would name a listed watch.
     * Every type in isLegacyWatch's list is also here.
     */
    public static boolean isExtendedWatch(){
        return BoundDeviceManager.getInstance().getDeviceType()==DeviceType.DEVICE_027F
                || BoundDeviceManager.getInstance().getDeviceType()==DeviceType.DEVICE_019_MINI
                || BoundDeviceManager.getInstance().getDeviceType()==DeviceType.DEVICE_019LITE
                || BoundDeviceManager.getInstance().getDeviceType()==DeviceType.DEVICE_007B
                || BoundDeviceManager.getInstance().getDeviceType()==DeviceType.DEVICE_027
                || BoundDeviceManager.getInstance().getDeviceType()==DeviceType.DEVICE_027S
                || BoundDeviceManager.getInstance().getDeviceType()==DeviceType.DEVICE_019
                || BoundDeviceManager.getInstance().getDeviceType()==DeviceType.DEVICE_019_PRO
                || BoundDeviceManager.getInstance().getDeviceType()==DeviceType.DEVICE_028
                || BoundDeviceManager.getInstance().getDeviceType()==DeviceType.DEVICE_026B
                || BoundDeviceManager.getInstance().getDeviceType()==DeviceType.DEVICE_026P
                || BoundDeviceManager.getInstance().getDeviceType()==DeviceType.DEVICE_028P;
    }

    // Maps feature ids to whether the current device supports them
    public HashMap<Integer, Boolean> getFeatureFlags() {
        HashMap<Integer, Boolean> rc;
        // Only DEVICE_UNKNOWN lacks a case; it reaches default and gets the 028P set. Each call
        // builds a fresh map, so a caller may change it without affecting later results.
        switch (getCurrentDeviceType()) {
            case DEVICE_018S:
                rc = featuresFor018S();
                break;
            case DEVICE_019:
                rc = featuresFor019();
                break;
            case DEVICE_019_PRO:
                rc = featuresFor019Pro();
                break;
            case DEVICE_019_MINI:
                rc = featuresFor019Mini();
                break;
            case DEVICE_019LITE:
                rc = featuresFor019Lite();
                break;
            case DEVICE_027S:
                rc = featuresFor027S();
                break;
            case DEVICE_007B:
                rc = featuresFor007B();
                break;
            case DEVICE_027:
                rc = featuresFor027();
                break;
            case DEVICE_027P:
            case DEVICE_027C:
            case DEVICE_020MINI:
            case DEVICE_028G:
            case DEVICE_026:
                rc = featuresForStandard();
                break;
            case DEVICE_G703:
                rc = featuresForG703();
                break;
            case DEVICE_020:
                rc = featuresFor020();
                break;
            case DEVICE_028:
                rc = featuresFor028();
                break;
            case DEVICE_M1:
                rc = featuresForM1();
                break;
            case DEVICE_026P:
                rc = featuresFor026P();
                break;
            case DEVICE_027F:
                rc = featuresFor027F();
                break;
            case DEVICE_026B:
                rc = featuresFor026B();
                break;
            case DEVICE_028P:
            default:
                rc = featuresFor028P();
                break;
        }

        return rc;
    }

    /**
     * Every builder puts only true values, so an id is supported exactly when it is a key; leaving
     * an id out is how a model marks it unsupported.
     */
    private HashMap featuresFor019Mini() {
        HashMap<Integer, Boolean> rc;
        rc = new HashMap<>();
        rc.put(1003, true);
        rc.put(1002, true);
        rc.put(1006, true);
        rc.put(1004, true);
        return rc;
    }

    private HashMap featuresFor007B() {
        HashMap<Integer, Boolean> rc;
        rc = new HashMap<>();
        rc.put(1003, true);
        rc.put(1002, true);
        rc.put(1004, true);
        return rc;
    }

    private HashMap featuresFor019Lite() {
        HashMap<Integer, Boolean> rc;
        rc = new HashMap<>();
        rc.put(1003, true);
        rc.put(1002, true);
        return rc;
    }


    /**
     * Shared by five types and holds the same ids as featuresFor020.
     */
    private HashMap featuresForStandard() {
        HashMap<Integer, Boolean> rc;
        rc = new HashMap<>();
        rc.put(1002, true);
        rc.put(1003, true);
        rc.put(1008, true);
        return rc;
    }

    private HashMap featuresFor020() {
        HashMap<Integer, Boolean> rc;
        rc = new HashMap<>();
        rc.put(1002, true);
        rc.put(1003, true);
        rc.put(1008, true);
        return rc;
    }

    /**
     * An empty map makes isFeatureEnabled false for every id on G703, as featuresFor019 does for
     * the 019.
     */
    private HashMap featuresForG703() {
        HashMap<Integer, Boolean> rc;
        rc = new HashMap<>();
        return rc;
    }

    private HashMap featuresFor027() {
        HashMap<Integer, Boolean> rc;
        rc = new HashMap<>();
        rc.put(1001, true);
        rc.put(1003, true);
        return rc;
    }

    private HashMap featuresFor027S() {
        HashMap<Integer, Boolean> rc;
        rc = new HashMap<>();
        rc.put(1001, true);
        rc.put(1003, true);
        return rc;
    }

    private HashMap featuresFor019Pro() {
        HashMap<Integer, Boolean> rc;
        rc = new HashMap<>();
        rc.put(1001, true);
        rc.put(1003, true);
        return rc;
    }

    private HashMap featuresFor018S() {
        HashMap<Integer, Boolean> rc;
        rc = new HashMap<>();
        rc.put(1001, true);
        return rc;
    }

    private HashMap featuresFor019() {
        HashMap<Integer, Boolean> rc;
        rc = new HashMap<>();
        return rc;
    }

    /**
     * HashMap ignores insertion order, so this set equals featuresFor028P's despite putting 1003
     * first.
     */
    private HashMap featuresFor028() {
        HashMap<Integer, Boolean> rc;
        rc = new HashMap<>();
        rc.put(1003, true);
        rc.put(1001, true);
        rc.put(1008, true);
        return rc;
    }

    private HashMap featuresFor028P() {
        HashMap<Integer, Boolean> rc;
        rc = new HashMap<>();
        rc.put(1001, true);
        rc.put(1003, true);
        rc.put(1008, true);
        return rc;
    }

    private HashMap featuresFor026P() {
        HashMap<Integer, Boolean> rc;
        rc = new HashMap<>();
        rc.put(1002, true);
        rc.put(1003, true);
        return rc;
    }

    /**
     * The only set holding 1005 or 1007.
     */
    private HashMap featuresFor026B() {
        HashMap<Integer, Boolean> rc;
        rc = new HashMap<>();
        rc.put(1002, true);
        rc.put(1003, true);
        rc.put(1007, true);
        rc.put(1005, true);
        return rc;
    }

    private HashMap featuresFor027F() {
        HashMap<Integer, Boolean> rc;
        rc = new HashMap<>();
        rc.put(1002, true);
        rc.put(1003, true);
        return rc;
    }

    private HashMap featuresForM1() {
        HashMap<Integer, Boolean> rc;
        rc = new HashMap<>();
        rc.put(1002, true);
        rc.put(1003, true);
        return rc;
    }

    /**
     * The whole map is rebuilt on each call. An absent id yields null, which the null check turns
     * into false before unboxing; for example, on DEVICE_018S, 1001 gives true and 1003 gives
     * false.
     */
    public boolean isFeatureEnabled(int featureId) {

        Boolean feature = getFeatureFlags().get(featureId);

        return feature != null && feature;
    }

    /**
     * With the bound type DEVICE_UNKNOWN the stored code decides: 13 gives DEVICE_028P, while the
     * default 0 or an unlisted code gives DEVICE_UNKNOWN, which getFeatureFlags then treats as
     * 028P.
     */
    DeviceType getCurrentDeviceType() {
        int lastDevice = PrefsUtils.getInt(HitFitApplication.getInstance(), "LAST_DEVICE", 0);
        if (BoundDeviceManager.getInstance().getDeviceType() == DeviceType.DEVICE_UNKNOWN) {
            return DeviceType.valueOf(lastDevice);
        }

        return BoundDeviceManager.getInstance().getDeviceType();
    }

    /**
     * A version lacking an extension clears that flag, and one having it leaves the flag
     * unchanged, so a cleared flag stays false. Any exception, such as from a null manager, config
     * or version, is printed and leaves both flags as they were.
     */
    public void refreshAncsSupport() {
        try {

            WristbandConfig wristbandConfig = WristbandApplication.getWristbandManager().getWristbandConfig();
            if (!wristbandConfig.getWristbandVersion().isExtAncsExtra1()) {
                ancsExtra1Supported = false;
            }

            if (!wristbandConfig.getWristbandVersion().isExtAncsEmail()) {
                ancsEmailSupported = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
