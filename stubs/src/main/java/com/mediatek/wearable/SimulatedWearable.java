/*
 * State is guarded by its own lock; placeAt calls WearableManager.onLinkLost outside it. link
 * succeeds only when the MAC matches the placed address ignoring case, and frames sent from the
 * watch or find-me changes are ignored unless linked.
 */
package com.mediatek.wearable;

import com.mediatek.leprofiles.PxpFmStatusRegister;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in of the MediaTek wearable SDK (not served by any registry): the simulated watch that
 * WearableManager links to. A test places it at an address; it keeps every frame the app's
 * controllers send ({tag, frame}), and send(tag, ...) hands a frame from the watch to the
 * controllers that receive that tag.
 */
public final class SimulatedWearable {

    private static final SimulatedWearable INSTANCE = new SimulatedWearable();

    private String address;
    private boolean linked;
    private final List<Object[]> received = new ArrayList<>();

    public static SimulatedWearable get() {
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
        if (lost) WearableManager.getInstance().onLinkLost();
    }

    synchronized String getAddress() {
        return address;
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

    synchronized boolean receive(String tag, byte[] frame) {
        if (!linked) return false;
        received.add(new Object[]{tag, frame});
        return true;
    }

    /** Every frame received, oldest first: {controller tag, byte[] frame}. */
    public synchronized List<Object[]> getReceived() {
        return new ArrayList<>(received);
    }

    /** The frames received as text, oldest first. */
    public synchronized List<String> getReceivedText() {
        List<String> out = new ArrayList<>();
        for (Object[] f : received) out.add(new String((byte[]) f[1], Charset.forName("UTF-8")));
        return out;
    }

    /** A frame from the watch to the controllers with this tag (only while linked). */
    public void send(String tag, byte[] data) {
        if (isLinked()) WearableManager.getInstance().deliver(tag, data);
    }

    public void send(String tag, String text) {
        send(tag, text.getBytes(Charset.forName("UTF-8")));
    }

    /** The watch starts (true) or stops a find-me alert. */
    public void setFindMe(boolean alerting) {
        if (isLinked()) PxpFmStatusRegister.getInstance().setStatus(alerting);
    }

    public synchronized boolean isLinked() {
        return linked;
    }
}
