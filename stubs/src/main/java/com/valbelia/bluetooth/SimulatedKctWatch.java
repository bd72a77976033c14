// Stand-in of the KCT device SDK (not served by any registry).
package com.valbelia.bluetooth;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in of the KCT device SDK (not served by any registry): the simulated KCT watch. A test
 * places it at an address; KCTBluetoothManager links to it there. It keeps every a2d frame the
 * app sends (command name and arguments, readable with getReceived/getLast), and send(...) hands
 * a reply (cmd code, success, payload as the SDK reports it) to the app as a d2a frame.
 * Frames are a serialized Object[]: a2d {name, args...}; d2a {cmd, ok, Object[] payload}.
 */
public final class SimulatedKctWatch {

    private static final SimulatedKctWatch INSTANCE = new SimulatedKctWatch();

    private String address;
    private boolean linked;
    private final List<Object[]> received = new ArrayList<>();

    public static SimulatedKctWatch get() {
        return INSTANCE;
    }

    /** The watch is in range at this address; null takes it away (and drops a link). */
    public void placeAt(String address) {
        boolean lost;
        synchronized (this) {
            this.address = address;
            lost = address == null && linked;
            if (lost) linked = false;
        }
        if (lost) KCTBluetoothManager.getInstance().onLinkLost();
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

    synchronized void receive(byte[] frame) {
        Object[] command = decode(frame);
        if (command != null) received.add(command);
    }

    /** Every command received, oldest first: {name, args...}. */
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

    /** Sends a reply to the app while linked: e.g. send(0xA3, true, listOfHourMaps). */
    public void send(int cmd, boolean ok, Object... payload) {
        if (!isLinked()) return;
        KCTBluetoothManager.getInstance().deliver(encodeFrame(new Object[]{cmd, ok, copy(payload)}));
    }

    public static byte[] encode(String name, Object... args) {
        Object[] frame = new Object[args.length + 1];
        frame[0] = name;
        for (int i = 0; i < args.length; i++) frame[i + 1] = copy(args[i]);
        return encodeFrame(frame);
    }

    private static byte[] encodeFrame(Object[] frame) {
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

    public static Object[] decode(byte[] bytes) {
        try {
            return (Object[]) new ObjectInputStream(new ByteArrayInputStream(bytes)).readObject();
        } catch (IOException | ClassNotFoundException | ClassCastException e) {
            return null;
        }
    }

    /** Plain serializable copies of maps, lists and arrays (callers may pass anonymous maps). */
    private static Object copy(Object o) {
        if (o instanceof Map) {
            HashMap<Object, Object> m = new HashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) m.put(e.getKey(), copy(e.getValue()));
            return m;
        }
        if (o instanceof List) {
            ArrayList<Object> l = new ArrayList<>();
            for (Object e : (List<?>) o) l.add(copy(e));
            return l;
        }
        if (o instanceof Object[]) {
            Object[] a = (Object[]) o;
            Object[] c = new Object[a.length];
            for (int i = 0; i < a.length; i++) c[i] = copy(a[i]);
            return c;
        }
        if (o != null && !(o instanceof Serializable)) return String.valueOf(o);
        return o;
    }
}
