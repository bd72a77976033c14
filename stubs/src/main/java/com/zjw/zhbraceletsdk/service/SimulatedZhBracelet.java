// Stand-in of the ZhBracelet device SDK (not served by any registry).
package com.zjw.zhbraceletsdk.service;

import com.zjw.zhbraceletsdk.bean.DeviceInfo;
import com.zjw.zhbraceletsdk.bean.HeartInfo;
import com.zjw.zhbraceletsdk.bean.MotionInfo;
import com.zjw.zhbraceletsdk.bean.OffBpInfo;
import com.zjw.zhbraceletsdk.bean.SleepInfo;
import com.zjw.zhbraceletsdk.bean.WoHeartInfo;
import com.zjw.zhbraceletsdk.linstener.SimplePerformerListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in of the ZhBracelet device SDK (not served by any registry): the simulated bracelet.
 * A test places it at an address and gives it its firmware version and history (motion, sleep,
 * heart rate, blood pressure); it keeps the commands the app sends ({name, args...}), answers
 * getDeviceInfo and syncHistoryData from what it holds (history is handed over once), and hands live readings and button
 * presses to the service's listener while connected.
 */
public final class SimulatedZhBracelet {

    private static final SimulatedZhBracelet INSTANCE = new SimulatedZhBracelet();

    private String address;
    private boolean linked;
    private boolean measuring;
    private String versionName;
    private ZhBraceletService service;
    private final List<Object[]> commands = new ArrayList<>();
    private final List<MotionInfo> motion = new ArrayList<>();
    private final List<SleepInfo> sleep = new ArrayList<>();
    private final List<WoHeartInfo> heart = new ArrayList<>();
    private final List<OffBpInfo> bloodPressure = new ArrayList<>();

    public static SimulatedZhBracelet get() {
        return INSTANCE;
    }

    void attach(ZhBraceletService service) {
        this.service = service;
    }

    /** The bracelet is in range at this address; null takes it away (and drops a link). */
    public void placeAt(String address) {
        boolean lost;
        synchronized (this) {
            this.address = address;
            lost = address == null && unlink();
        }
        if (lost && service != null) service.onLinkLost();
    }

    synchronized boolean link(String mac) {
        linked = address != null && address.equalsIgnoreCase(mac);
        return linked;
    }

    synchronized boolean unlink() {
        boolean was = linked;
        linked = false;
        measuring = false;
        return was;
    }

    public synchronized boolean isLinked() {
        return linked;
    }

    public synchronized void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public synchronized void addMotion(MotionInfo info) {
        motion.add(info);
    }

    public synchronized void addSleep(SleepInfo info) {
        sleep.add(info);
    }

    public synchronized void addHeartHistory(WoHeartInfo info) {
        heart.add(info);
    }

    public synchronized void addBloodPressure(OffBpInfo info) {
        bloodPressure.add(info);
    }

    void command(String name, Object... args) {
        List<Object> answers = new ArrayList<>();
        synchronized (this) {
            if (!linked) return;
            Object[] c = new Object[args.length + 1];
            c[0] = name;
            System.arraycopy(args, 0, c, 1, args.length);
            commands.add(c);
            if ("openMeasurement".equals(name)) measuring = true;
            if ("closeMeasurement".equals(name)) measuring = false;
            if ("restore_factory".equals(name)) {
                measuring = false;
                motion.clear();
                sleep.clear();
                heart.clear();
                bloodPressure.clear();
            }
            if ("getDeviceInfo".equals(name) && versionName != null) answers.add(new DeviceInfo(versionName));
            if ("syncHistoryData".equals(name)) {
                answers.addAll(motion);
                answers.addAll(sleep);
                answers.addAll(heart);
                if (!bloodPressure.isEmpty()) answers.add(new ArrayList<>(bloodPressure));
                answers.add("complete");
                motion.clear();
                sleep.clear();
                heart.clear();
                bloodPressure.clear();
            }
        }
        for (Object a : answers) deliver(a);
    }

    /** Commands received while connected, oldest first: {name, args...}. */
    public synchronized List<Object[]> getCommands() {
        return new ArrayList<>(commands);
    }

    /** The arguments of the last command with this name, or null. */
    public synchronized Object[] getLast(String name) {
        for (int i = commands.size() - 1; i >= 0; i--) {
            Object[] c = commands.get(i);
            if (name.equals(c[0])) {
                Object[] args = new Object[c.length - 1];
                System.arraycopy(c, 1, args, 0, args.length);
                return args;
            }
        }
        return null;
    }

    public synchronized boolean isMeasuring() {
        return measuring;
    }

    /** Live heart rate and blood pressure, delivered only while a measurement is open. */
    public void measure(HeartInfo info) {
        if (isMeasuring()) deliver(info);
    }

    /** Buttons and signals: "photo", "findPhone", "complete" (sync done), "closeCall". */
    public void press(String what) {
        deliver(what);
    }

    private void deliver(final Object data) {
        final ZhBraceletService s;
        synchronized (this) {
            if (!linked || service == null) return;
            s = service;
        }
        s.post(new Runnable() {
            @SuppressWarnings("unchecked")
            @Override
            public void run() {
                SimplePerformerListener l = s.performerListener;
                if (l == null) return;
                if (data instanceof HeartInfo) l.onResponseHeartInfo((HeartInfo) data);
                else if (data instanceof DeviceInfo) l.onResponseDeviceInfo((DeviceInfo) data);
                else if (data instanceof SleepInfo) l.onResponseSleepInfo((SleepInfo) data);
                else if (data instanceof WoHeartInfo) l.onResponseWoHeartInfo((WoHeartInfo) data);
                else if (data instanceof MotionInfo) l.onResponseMotionInfo((MotionInfo) data);
                else if (data instanceof List) l.onResponseOffBpList((List<OffBpInfo>) data);
                else if ("photo".equals(data)) l.onResponsePhoto();
                else if ("findPhone".equals(data)) l.onResponseFindPhone();
                else if ("complete".equals(data)) l.onResponseComplete();
                else if ("closeCall".equals(data)) l.onResponseCloseCall();
            }
        });
    }
}
