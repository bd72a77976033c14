// Stand-in of the ZhBracelet device SDK (not served by any registry).
package com.zjw.zhbraceletsdk.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.zjw.zhbraceletsdk.linstener.ConnectorListener;
import com.zjw.zhbraceletsdk.linstener.SimplePerformerListener;

/**
 * Stand-in of the ZhBracelet device SDK (not served by any registry): the bracelet service, bound
 * through LocalBinder. It connects to the simulated bracelet (SimulatedZhBracelet) at the address
 * it is given, hands it the app's commands, and passes what the bracelet reports to the listeners
 * on the main thread.
 */
public class ZhBraceletService extends Service {

    public class LocalBinder extends Binder {
        public ZhBraceletService getService() {
            return ZhBraceletService.this;
        }
    }

    private final IBinder binder = new LocalBinder();
    private final Handler handler = new Handler(Looper.getMainLooper());
    ConnectorListener connectorListener;
    SimplePerformerListener performerListener;
    private boolean bleConnectState;

    public ZhBraceletService() {
        SimulatedZhBracelet.get().attach(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public void setConnectorListener(ConnectorListener listener) {
        connectorListener = listener;
    }

    public void setSimplePerformerListener(SimplePerformerListener listener) {
        performerListener = listener;
    }

    public void connectDevice(final String address) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                boolean ok = SimulatedZhBracelet.get().link(address);
                bleConnectState = ok;
                ConnectorListener l = connectorListener;
                if (l == null) return;
                if (ok) l.onConnect();
                else l.onConnectFailed();
            }
        });
    }

    public void disconnectDevice() {
        if (SimulatedZhBracelet.get().unlink()) onLinkLost();
    }

    /** The bracelet dropped the link (or the app closed it). */
    void onLinkLost() {
        bleConnectState = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (connectorListener != null) connectorListener.onDisconnect();
            }
        });
    }

    public boolean getBleConnectState() {
        return bleConnectState;
    }

    public void setBleConnectState(boolean bleConnectState) {
        this.bleConnectState = bleConnectState;
    }

    public void restore_factory() {
        SimulatedZhBracelet.get().command("restore_factory");
    }

    public void openMeasurement() {
        SimulatedZhBracelet.get().command("openMeasurement");
    }

    public void closeMeasurement() {
        SimulatedZhBracelet.get().command("closeMeasurement");
    }

    public void syncTime() {
        SimulatedZhBracelet.get().command("syncTime", System.currentTimeMillis());
    }

    public void setUserInfo(boolean male, int age, int heightCm, int weightKg) {
        SimulatedZhBracelet.get().command("setUserInfo", male, age, heightCm, weightKg);
    }

    public void setTargetStep(int steps) {
        SimulatedZhBracelet.get().command("setTargetStep", steps);
    }

    public void setTimeFormat(boolean is24) {
        SimulatedZhBracelet.get().command("setTimeFormat", is24);
    }

    public void setUnit(boolean metric) {
        SimulatedZhBracelet.get().command("setUnit", metric);
    }

    public void setSedentary(boolean enable, int startHour, int endHour, int intervalMin) {
        SimulatedZhBracelet.get().command("setSedentary", enable, startHour, endHour, intervalMin);
    }

    public void setAlarm(int index, boolean enable, int hour, int minute, String repeat7) {
        SimulatedZhBracelet.get().command("setAlarm", index, enable, hour, minute, repeat7);
    }

    public void setNotDisturb(boolean enable) {
        SimulatedZhBracelet.get().command("setNotDisturb", enable);
    }

    public void setTurnWristLight(boolean enable) {
        SimulatedZhBracelet.get().command("setTurnWristLight", enable);
    }

    public void setHeartRateMonitor(boolean enable) {
        SimulatedZhBracelet.get().command("setHeartRateMonitor", enable);
    }

    public void findDevice() {
        SimulatedZhBracelet.get().command("findDevice");
    }

    public void setPhotoMode(boolean enable) {
        SimulatedZhBracelet.get().command("setPhotoMode", enable);
    }

    /** A phone message for the band to show (type 1 SMS). */
    public void sendNotification(int type, String content) {
        SimulatedZhBracelet.get().command("sendNotification", type, content);
    }

    public void setWeather(int code, int temp, int low, int high) {
        SimulatedZhBracelet.get().command("setWeather", code, temp, low, high);
    }

    /** Answered through SimplePerformerListener.onResponseDeviceInfo. */
    public void getDeviceInfo() {
        SimulatedZhBracelet.get().command("getDeviceInfo");
    }

    /** Answered with the bracelet's motion, sleep, heart and blood pressure history, then onResponseComplete. */
    public void syncHistoryData() {
        SimulatedZhBracelet.get().command("syncHistoryData");
    }

    void post(Runnable r) {
        handler.post(r);
    }
}
