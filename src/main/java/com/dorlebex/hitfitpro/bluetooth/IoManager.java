/*
 * Declares every command the app can send to a watch or band and every reply handler, so callers
 * hold one IoManager and do not branch on the model. Each request goes out through a request
 * method, and its reply comes back through the matching handle method. Handlers receive the reply
 * either as comma-split fields or as raw text.
 */
package com.dorlebex.hitfitpro.bluetooth;

import com.htsmart.wristband2.bean.WristbandConfig;
import com.mediatek.wearable.DeviceNameListener;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

/**
 * The commands WatchSyncManager and the settings screens send to the bound device, one name per
 * command. WatchSyncManager.updateIoManager() picks the implementation for the bound model; the
 * MTK text protocol (GET/SET/RET frames through PedometerProtocol) is the default of BaseBleSync.
 */
public interface IoManager {

    // GET requests; the numbers are the ids WatchSyncManager.parseResponseData dispatches on.
    void requestBattery();              // GET 0

    void requestMessageFrom();          // GET 10

    void requestSteps();                // GET 11

    void requestMacAddress();           // GET 12

    void requestVersion();              // GET 13

    void requestHeartRate();            // GET 14

    void requestBlacklist();            // GET 17

    void requestSedentarySleep();       // GET 18

    void requestHeartRateMode();        // GET 19

    void requestWatchFace();            // GET 50

    void requestScreenOff();            // GET 51

    // Replies to the requests above.
    void handleBatteryResponse(String[] data);

    void handleMessageFromResponse(String[] data);

    void handleStepResponse(String data);

    void handleMacAddressResponse(String[] data);

    void handleVersionResponse(String data);

    void handleHeartRateResponse(String[] data);

    void handleBlacklistResponse(String[] data);

    void handleSedentarySleepResponse(String data);

    void handleHeartRateModeResponse(String mode);

    void handleWatchFaceResponse(String[] data);

    void handleScreenOffResponse(String data);

    void handleCallPhone(String[] data);

    // Settings pushed to the device.
    void setTimeInfo(String data);

    void setUserProfile(String data);

    void syncTargetSteps();

    void syncDeviceState();

    void syncDeviceInfo();

    void syncAlgorithm();

    void syncAlgorithmParams();

    void setOptionSwitch(boolean on);

    void syncNotificationSettings();

    /**
     * Arguments of these pushes can go unread: Device027FSync takes both the alarm and the
     * sedentary settings from stored data.
     */
    void syncAlarms(Object alarm);

    /**
     * Unlike the other pushes, this reports its outcome through the RxJava Action and error
     * Consumer passed in rather than through a reply handler.
     */
    void syncAlarmList(Action onDone, Consumer<? super Throwable> onError);

    void setSedentaryTime(Object data);

    void setUnit(boolean imperial);

    void setTemperatureUnit(boolean fahrenheit);

    void setDisplaySettings(Object data);

    void syncWeather(String data);

    void syncWristbandConfig(WristbandConfig config);

    void syncRequiredData();

    void setReminderMode(Object mode);

    void setPhotoSwitch(boolean on);

    void syncNoDisturbSetting(boolean off);

    void sendWaterReminder();

    void syncHandWashingReminder();

    void setTurnWristLighting(boolean on);

    void syncHeartRateSetting();

    void sendGestureConfig(Object config);

    void findWatch();

    /**
     * Two overloads: this one pairs text with a command id, while the varargs one sends a typed
     * message whose content the implementation picks from; Device027FSync uses only the last
     * value.
     */
    void sendCommand(String data, int command);

    void sendCommand(int type, Object... content);

    void sendString(String data);

    /**
     * In Device027FSync true opens the live measurement and false closes it; requestHeartRate
     * there goes through this with true.
     */
    void setDeviceFlag(boolean on);

    void setDeviceName(String name, DeviceNameListener listener);
}
