// Stand-in of the htsmart wristband2 device SDK (not served by any registry).
package com.htsmart.wristband2;

import com.htsmart.wristband2.bean.DialUiInfo;
import com.htsmart.wristband2.bean.SyncDataRaw;
import com.htsmart.wristband2.bean.WristbandConfig;
import com.htsmart.wristband2.bean.WristbandVersion;
import com.htsmart.wristband2.bean.HealthyDataResult;
import com.htsmart.wristband2.bean.data.AbstractData;
import com.htsmart.wristband2.bean.data.BloodPressureData;
import com.htsmart.wristband2.bean.data.HeartRateData;
import com.htsmart.wristband2.bean.data.OxygenData;
import com.htsmart.wristband2.bean.data.SleepData;
import com.htsmart.wristband2.bean.data.SportData;
import com.htsmart.wristband2.bean.data.StepData;
import com.htsmart.wristband2.bean.data.TemperatureData;
import com.htsmart.wristband2.bean.data.TodayTotalData;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in of the htsmart wristband2 device SDK (not served by any registry): the simulated band.
 * A test places it at an address and gives it its version, battery, dial info and stored records;
 * it keeps a copy of everything the app sends ({name, args...}, see getReceived/getLast) and of
 * the files pushed by DfuManager, hands its records over once through WristbandManager.syncData,
 * and passes live readings and band messages to the manager's observers.
 */
public final class SimulatedWristband {

    private static final SimulatedWristband INSTANCE = new SimulatedWristband();
    private static final Class<?>[] KINDS = {StepData.class, SleepData.class, HeartRateData.class, OxygenData.class,
            BloodPressureData.class, SportData.class, TemperatureData.class, TodayTotalData.class};
    private static final int[] TYPES = {SyncDataRaw.TYPE_STEP, SyncDataRaw.TYPE_SLEEP, SyncDataRaw.TYPE_HEART_RATE,
            SyncDataRaw.TYPE_OXYGEN, SyncDataRaw.TYPE_BLOOD_PRESSURE, SyncDataRaw.TYPE_SPORT,
            SyncDataRaw.TYPE_TEMPERATURE, SyncDataRaw.TYPE_TOTAL_DATA};

    private String address;
    private boolean linked;
    private String boundUserId;
    private int battery = -1;
    private DialUiInfo dialUiInfo;
    private WristbandConfig config = new WristbandConfig();
    private final List<AbstractData> records = new ArrayList<>();
    private final List<Object[]> received = new ArrayList<>();
    private final List<byte[]> dfuFiles = new ArrayList<>();

    public static SimulatedWristband get() {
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
        if (lost) WristbandApplication.getWristbandManager().onLinkLost();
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

    /** Placed and not taken away: the DFU link (DfuManager) can reach it. */
    public synchronized boolean isInRange() {
        return address != null;
    }

    public synchronized boolean isLinked() {
        return linked;
    }

    /** A band bound to one user refuses another unless the app binds anew. */
    synchronized boolean login(String userId, boolean bind) {
        if (boundUserId != null && !boundUserId.equals(userId) && !bind) return false;
        boundUserId = userId;
        return true;
    }

    public synchronized String getBoundUserId() {
        return boundUserId;
    }

    public synchronized void setVersion(WristbandVersion version) {
        config.setWristbandVersion(version);
    }

    public synchronized void setBattery(int percent) {
        battery = percent;
    }

    synchronized int getBattery() {
        return battery;
    }

    public synchronized void setDialUiInfo(int uiNum, int uiSerial) {
        dialUiInfo = new DialUiInfo(uiNum, uiSerial);
    }

    synchronized DialUiInfo getDialUiInfo() {
        return dialUiInfo;
    }

    synchronized WristbandConfig readConfig() {
        return (WristbandConfig) copy(config);
    }

    /** The band's settings as they stand now. */
    public synchronized WristbandConfig getConfig() {
        return (WristbandConfig) copy(config);
    }

    /** Stores a record for the next sync. */
    public synchronized void addRecord(AbstractData record) {
        records.add(record);
    }

    synchronized List<SyncDataRaw> takeRecords(WristbandConfig current) {
        Map<Integer, List<byte[]>> byType = new LinkedHashMap<>();
        for (int k = 0; k < KINDS.length; k++) {
            for (AbstractData r : records) {
                if (KINDS[k].isInstance(r)) {
                    if (!byType.containsKey(TYPES[k])) byType.put(TYPES[k], new ArrayList<byte[]>());
                    byType.get(TYPES[k]).add(serialize(r));
                }
            }
        }
        records.clear();
        List<SyncDataRaw> out = new ArrayList<>();
        for (Map.Entry<Integer, List<byte[]>> e : byType.entrySet()) out.add(new SyncDataRaw(e.getKey(), e.getValue(), current));
        return out;
    }

    /** Keeps a copy of a command and its arguments; returns the copied arguments. */
    synchronized Object[] keep(String name, Object... args) {
        Object[] c = new Object[args.length + 1];
        c[0] = name;
        for (int i = 0; i < args.length; i++) c[i + 1] = copy(args[i]);
        received.add(c);
        if (args.length == 1) config.apply(copy(args[0]));
        if ("resetWristband".equals(name)) {
            WristbandVersion version = config.getWristbandVersion();
            config = new WristbandConfig();
            config.setWristbandVersion(version);
            records.clear();
            boundUserId = null;
        }
        Object[] copies = new Object[args.length];
        System.arraycopy(c, 1, copies, 0, args.length);
        return copies;
    }

    /** Every command received, oldest first: {name, args...}. */
    public synchronized List<Object[]> getReceived() {
        return new ArrayList<>(received);
    }

    /** The arguments of the last command with this name (configs by class name), or null. */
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

    /** A file fully written by DfuManager. */
    public synchronized void installFile(byte[] file) {
        dfuFiles.add(file);
    }

    /** Files written to the band by DfuManager (firmware, dials), oldest first. */
    public synchronized List<byte[]> getDfuFiles() {
        return new ArrayList<>(dfuFiles);
    }

    /** A message from the band (1 find phone, 3 camera, 11-15 media keys, ...). */
    public void press(int message) {
        if (isLinked()) WristbandApplication.getWristbandManager().messages.onNext(message);
    }

    /** A live heart rate; measured only while the app has real-time data open. */
    public void measureHeartRate(int bpm) {
        WristbandManager m = WristbandApplication.getWristbandManager();
        if (isLinked() && m.realTime.hasObservers()) m.realTime.onNext(new HealthyDataResult(bpm));
    }

    private static byte[] serialize(Object o) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(out);
            oos.writeObject(o);
            oos.close();
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalArgumentException("not serializable: " + o, e);
        }
    }

    private static Object copy(Object o) {
        if (o == null) return null;
        try {
            return new ObjectInputStream(new ByteArrayInputStream(serialize(o))).readObject();
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
