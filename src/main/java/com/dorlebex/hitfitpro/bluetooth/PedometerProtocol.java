/*
 * Builds the watch's text commands and hands them to BindingController. sendGet, sendRet and
 * sendSet turn a command number and optional data into "GET,…", "RET,GET,…" or "SET,…" and wrap it
 * with the length-prefixed header. sendBytes then splits the frame back into header prefix and
 * payload for BindingController.send. A command number outside a method's switch produces no frame
 * at all. The two unit helpers read one unit from preferences and send both units together as SET
 * 35.
 */
package com.dorlebex.hitfitpro.bluetooth;

import android.util.Log;

import com.dorlebex.hitfitpro.bluetooth.controller.BindingController;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.util.AppConfig;
import com.dorlebex.hitfitpro.common.util.AppConstants;
import com.dorlebex.hitfitpro.common.util.PrefsUtils;

public class PedometerProtocol {
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static PedometerProtocol instance = null;

    /**
     * Four space-terminated fields; buildLengthPrefixed adds the length as the fifth, which is why
     * sendBytes splits after the fifth space.
     */
    public final String header = "KCT_PEDOMETER kct_pedometer 0 0 ";


    public PedometerProtocol() {
    }

    public static PedometerProtocol getInstance() {
        if (instance == null) {
            instance = new PedometerProtocol();
        }
        return instance;
    }

    public void sendGet(int command, String dataStr) {
        String command2 = null;
        // The first group is sent as a bare "GET,n" and dataStr is ignored; only 18 and 51 append
        // ",data".
        switch (command) {
            case 0:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 17:
            case 19:
            case 50:
                command2 = buildLengthPrefixed("GET," + command);
                break;
            case 18:
            case 51:
                command2 = buildLengthPrefixed("GET," + command + "," + dataStr);
                break;
        }

        // Each GET actually sent adds one to the sync counter's expected count; unknown numbers
        // leave the counter unchanged.
        if (command2 != null) {
            WatchSyncManager.getInstance().getSyncCounter().incrementExpected();
            sendBytes(command2.getBytes());
        }
    }

    public void sendRet(int command, String dataStr) {
        String command2 = null;
        // RET for 18, 11 and 13 carries data and raises the expected count; 10, 12 and 14 send a
        // bare "RET,GET,n" without touching the counter.
        switch (command) {
            case 18:
                WatchSyncManager.getInstance().getSyncCounter().incrementExpected();
                command2 = buildLengthPrefixed("RET,GET," + command + "," + dataStr);
                break;
            case 10:
            case 12:
            case 14:
                command2 = buildLengthPrefixed("RET,GET," + command);
                break;
            case 11:
            case 13:
                WatchSyncManager.getInstance().getSyncCounter().incrementExpected();
                command2 = buildLengthPrefixed("RET,GET," + command + "," + dataStr);
                break;
        }

        if (command2 != null) {
            sendBytes(command2.getBytes());
        }
    }

    public void sendSet(int command, String dataStr) {
        String command2 = null;
        switch (command) {
            case 10:
            case 11:
            case 12:
            case 15:
            case 31:
            case 34:
            case 35:
            case 36:
            case 40:
            case 44:
            case 45:
            case 50:
                // Example: SET 35 with "1|0" becomes "SET,35,1|0" (10 chars), framed as
                // "KCT_PEDOMETER kct_pedometer 0 0 10 SET,35,1|0".
                command2 = buildLengthPrefixed("SET," + command + "," + dataStr);
                Log.i("发送命令:" + command, command2);
                break;
            // 1001 sends dataStr as given, with no "SET," prefix or command number in the payload.
            case 1001:
                command2 = buildLengthPrefixed2(dataStr);
                break;
        }

        if (command2 != null) {
            sendBytes(command2.getBytes());
        }
    }

    private String buildLengthPrefixed2(String dataStr) {
        return "KCT_PEDOMETER kct_pedometer 0 0 " + dataStr.length() + " " + dataStr;
    }

    /**
     * The length counts the Java chars of dataStr, not the bytes that sendBytes later sends.
     */
    public String buildLengthPrefixed(String dataStr) {
        return header + (dataStr.length()) + " " + dataStr;
    }

    /**
     * Example: "KCT_PEDOMETER kct_pedometer 0 0 6 GET,19" gives prefix "KCT_PEDOMETER
     * kct_pedometer 0 0 6 ", with the trailing space kept, and payload "GET,19". Input with fewer
     * than five spaces sends an empty payload.
     */
    public void sendBytes(byte[] bytes) {
        try {
            String data2 = new String(bytes);
            String prefix = "";
            int ccout = 0;
            String com = "";
            // the first five space-separated fields form the prefix, the rest is the payload
            for (int i = 0; i < data2.length(); i++) {
                char c = data2.charAt(i);
                if (ccout == 5) {
                    com += c;
                } else {
                    prefix += c;
                    if (c == ' ') {
                        ccout++;
                    }
                }
            }

            Log.d("corvel_bt", "send data util\t" + data2);
            BindingController.getInstance().send(prefix, com.getBytes(), true, false, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends "unit|flag". The unit setting defaults to AppConfig.isImperialDefault when unset.
     */
    public void sendTemperatureUnit(boolean fahrenheit) {
        // Example: stored imperial true and fahrenheit false gives "1|0".
        boolean imperial = PrefsUtils.getBoolean(HitFitApplication.getInstance(), AppConstants.SETTING_UNIT, AppConfig.isImperialDefault.booleanValue());
        String value = (imperial ? "1" : "0") + "|" + (fahrenheit ? "1" : "0");
        sendSet(35, value);
    }

    /**
     * Reverses the order to "flag|unit". It reads SETTING_UNIT_TEMP, which defaults to
     * AppConfig.isFahrenheitDefault.
     */
    public void sendDistanceUnit(boolean imperial) {
        // The new distance unit still goes first: imperial false with stored fahrenheit true gives
        // "0|1".
        boolean fahrenheit = PrefsUtils.getBoolean(HitFitApplication.getInstance(), AppConstants.SETTING_UNIT_TEMP, AppConfig.isFahrenheitDefault.booleanValue());
        String value = (imperial ? "1" : "0") + "|" + (fahrenheit ? "1" : "0");
        sendSet(35, value);
    }
}
