/*
 * Frames leave through SimulatedWearable.receive only while WearableManager reports connected;
 * incoming ones are routed by WearableManager.deliver using receives, and setReceiverTags
 * replaces, not extends, the default own tag.
 */
package com.mediatek.wearable;

import java.nio.charset.Charset;
import java.util.HashSet;

/**
 * Stand-in of the MediaTek wearable SDK (not served by any registry): base of everything that
 * talks to the watch over the WearableManager link. send() writes "<cmd><data>" to the watch
 * while the link is up; frames the watch sends under a tag reach onReceive of every controller
 * whose receiver tags hold that tag (its own tag when none were set).
 */
public abstract class Controller {
    private final String tag;
    private final int cmdType;
    private HashSet<String> receiverTags = new HashSet<>();

    protected Controller(String tag, int cmdType) {
        this.tag = tag;
        this.cmdType = cmdType;
        receiverTags.add(tag);
    }

    public String getControllerTag() {
        return tag;
    }

    public int getCmdType() {
        return cmdType;
    }

    public void setReceiverTags(HashSet<String> tags) {
        receiverTags = tags == null ? new HashSet<String>() : new HashSet<>(tags);
    }

    boolean receives(String frameTag) {
        return receiverTags.contains(frameTag);
    }

    /** Sends "<cmd><data>" to the watch; false when the link is down. */
    public boolean send(String cmd, byte[] data, boolean response, boolean progress, int priority) {
        if (!WearableManager.getInstance().isAvailable()) return false;
        byte[] head = (cmd == null ? "" : cmd).getBytes(Charset.forName("UTF-8"));
        byte[] body = data == null ? new byte[0] : data;
        byte[] frame = new byte[head.length + body.length];
        System.arraycopy(head, 0, frame, 0, head.length);
        System.arraycopy(body, 0, frame, head.length, body.length);
        return SimulatedWearable.get().receive(tag, frame);
    }

    /** A frame from the watch under one of this controller's receiver tags. */
    public void onReceive(byte[] data) {
    }

    /** The link state changed (WearableListener states). */
    public void onConnectionStateChange(int state) {
    }
}
