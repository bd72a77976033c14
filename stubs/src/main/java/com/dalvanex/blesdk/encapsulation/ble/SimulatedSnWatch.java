// Stand-in of the SNBLE device SDK (not served by any registry).
package com.dalvanex.blesdk.encapsulation.ble;

import com.dalvanex.blesdk.decode.entity.device.DeviceInfoBean;
import com.dalvanex.blesdk.decode.entity.health.BloodOxygenValue;
import com.dalvanex.blesdk.decode.entity.health.BloodPressureValue;
import com.dalvanex.blesdk.decode.entity.health.HeartRateBean;
import com.dalvanex.blesdk.decode.entity.health.HeartRateValue;
import com.dalvanex.blesdk.decode.entity.sleep.SleepBean;
import com.dalvanex.blesdk.decode.entity.sport.SportBean;
import com.dalvanex.blesdk.decode.entity.sport.SportModeBean;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in of the SNBLE device SDK (not served by any registry): the simulated band. A test
 * places it at an address and gives it its device info and history (steps, sleep, heart rate,
 * workouts); it keeps every command the app sends ({name, args...}, see getReceived/getLast),
 * answers getDeviceInfo and the getHistory* commands from what it holds (history is handed over
 * once), and hands live
 * measurements (while the app has switched them on) and button events to SNBLEManager's
 * listeners. Command frames are a serialized Object[] {name, args...}.
 */
public final class SimulatedSnWatch {

    private static final SimulatedSnWatch INSTANCE = new SimulatedSnWatch();

    private String address;
    private boolean linked;
    private DeviceInfoBean deviceInfo;
    private final List<SportBean> steps = new ArrayList<>();
    private final List<SleepBean> sleep = new ArrayList<>();
    private final List<HeartRateBean> heartRates = new ArrayList<>();
    private final List<SportModeBean> workouts = new ArrayList<>();
    private final List<Object[]> received = new ArrayList<>();

    public static SimulatedSnWatch get() {
        return INSTANCE;
    }

    /** The band is in range at this address; null takes it away (and drops a link). */
    public void placeAt(String address) {
        boolean lost;
        synchronized (this) {
            this.address = address;
            lost = address == null && linked;
            if (lost) linked = false;
        }
        if (lost) SNBLEManager.getInstance().onLinkLost();
    }

    synchronized boolean link(String mac) {
        linked = address != null && address.equalsIgnoreCase(mac);
        return linked;
    }

    synchronized boolean unlink() {
        boolean was = linked;
        linked = false;
        return was;
    }

    public synchronized boolean isLinked() {
        return linked;
    }

    public synchronized void setDeviceInfo(int version, int batteryLevel) {
        deviceInfo = new DeviceInfoBean(version, batteryLevel);
    }

    public synchronized void addSteps(SportBean day) {
        steps.add(day);
    }

    public synchronized void addSleep(SleepBean night) {
        sleep.add(night);
    }

    public synchronized void addHeartRates(HeartRateBean readings) {
        heartRates.add(readings);
    }

    public synchronized void addWorkout(SportModeBean workout) {
        workouts.add(workout);
    }

    void receive(byte[] frame) {
        Object[] c = decode(frame);
        if (c == null) return;
        int code = 0;
        Object answer = null;
        synchronized (this) {
            if (!linked) return;
            received.add(c);
            String name = (String) c[0];
            if ("getDeviceInfo".equals(name) && deviceInfo != null) {
                code = SNBLEManager.DATA_DEVICE_INFO;
                answer = deviceInfo;
            } else if ("getHistorySportData".equals(name)) {
                code = SNBLEManager.DATA_HISTORY_STEP;
                answer = new ArrayList<>(steps);
                steps.clear();
            } else if ("getHistorySleepData".equals(name)) {
                code = SNBLEManager.DATA_HISTORY_SLEEP;
                answer = new ArrayList<>(sleep);
                sleep.clear();
            } else if ("getHistoryHeartRateData".equals(name)) {
                code = SNBLEManager.DATA_HISTORY_HEART_RATE;
                answer = new ArrayList<>(heartRates);
                heartRates.clear();
            } else if ("getHistorySportModelData".equals(name)) {
                code = SNBLEManager.DATA_HISTORY_SPORT_MODE;
                answer = new ArrayList<>(workouts);
                workouts.clear();
            }
        }
        if (answer != null) SNBLEManager.getInstance().deliverData(code, answer);
    }

    /** Every command received while connected, oldest first: {name, args...}. */
    public synchronized List<Object[]> getReceived() {
        return new ArrayList<>(received);
    }

    /** The arguments of the last command with this name, or null. */
    public synchronized Object[] getLast(String name) {
        for (int i = received.size() - 1; i >= 0; i--) {
            Object[] c = received.get(i);
            if (name.equals(c[0])) {
                Object[] args = new Object[c.length - 1];
                System.arraycopy(c, 1, args, 0, args.length);
                return args;
            }
        }
        return null;
    }

    private boolean switchedOn(String command) {
        Object[] last = getLast(command);
        return last != null && Boolean.TRUE.equals(last[0]);
    }

    /** A live heart rate, sent only while the app has heart rate measuring on. */
    public void measureHeartRate(int bpm) {
        if (isLinked() && switchedOn("setHeartRateStatus")) {
            SNBLEManager.getInstance().deliverData(SNBLEManager.DATA_HEART_RATE, new HeartRateValue(bpm));
        }
    }

    public void measureBloodPressure(int systolic, int diastolic) {
        if (isLinked() && switchedOn("setBloodPressureStatus")) {
            SNBLEManager.getInstance().deliverData(SNBLEManager.DATA_BLOOD_PRESSURE, new BloodPressureValue(systolic, diastolic));
        }
    }

    public void measureBloodOxygen(int percent) {
        if (isLinked() && switchedOn("setBloodOxygenStatus")) {
            SNBLEManager.getInstance().deliverData(SNBLEManager.DATA_BLOOD_OXYGEN, new BloodOxygenValue(percent));
        }
    }

    /** A button event (SNBLEManager.EVENT_*). */
    public void press(int event) {
        if (isLinked()) SNBLEManager.getInstance().deliverEvent(event);
    }

    public static byte[] encode(String name, Object... args) {
        Object[] frame = new Object[args.length + 1];
        frame[0] = name;
        System.arraycopy(args, 0, frame, 1, args.length);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(out);
            oos.writeObject(frame);
            oos.close();
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalArgumentException("frame not encodable", e);
        }
    }

    static Object[] decode(byte[] bytes) {
        try {
            return (Object[]) new ObjectInputStream(new ByteArrayInputStream(bytes)).readObject();
        } catch (IOException | ClassNotFoundException | ClassCastException e) {
            return null;
        }
    }
}
