/*
 * Collects the watch's text replies under several tags and rebroadcasts the raw bytes as an in-app
 * broadcast. The singleton registers with the Controller base, adds the receiver tags, and turns
 * every frame into an Intent without parsing it.
 */
package com.dorlebex.hitfitpro.bluetooth.controller;

import android.content.Intent;

import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.mediatek.wearable.Controller;

import java.util.HashSet;

/**
 * Receives the watch's text replies (the pedometer protocol, the message-control switch and the
 * one-key SOS) and broadcasts each one as ACTOIN_QUERY_SMARTWATCH_SYNC_DATA, which MainService
 * hands to WatchSyncManager.
 */
public class WatchController extends Controller {
    public static final String ACTION_SYNC_DATA = "com.dorlebex.hitfitpro.ACTOIN_QUERY_SMARTWATCH_SYNC_DATA";
    private static final int CMD_TYPE = 9;

    private static WatchController instance;

    private WatchController() {
        // Its own tag is only the controller's name. setReceiverTags below makes frames sent under
        // the pedometer, message-control and SOS tags arrive at onReceive.
        super("watch_sync", CMD_TYPE);
        HashSet<String> tags = new HashSet<>();
        tags.add(BindingController.TAG);
        tags.add("mtk_msctrl");
        tags.add("onekeysos");
        setReceiverTags(tags);
    }

    public static synchronized WatchController getInstance() {
        if (instance == null) {
            instance = new WatchController();
        }
        return instance;
    }

    @Override
    public void onReceive(byte[] data) {
        // A new Intent is built for every frame, so each reply is broadcast separately and in
        // arrival order.
        Intent intent = new Intent(ACTION_SYNC_DATA);
        // Setting the package confines the broadcast to this app's receivers.
        intent.setPackage(HitFitApplication.getInstance().getPackageName());
        // The bytes are passed unparsed; decoding the protocol is left to the receiver.
        intent.putExtra("EXTRA_DATA", data);
        HitFitApplication.getInstance().sendBroadcast(intent);
    }
}
