/*
 * Turns live heart-rate frames from the watch into HeartRateEvent posts. The singleton registers
 * under the KCT_HEALTH tag, and onReceive parses each frame's last field and posts it on the
 * EventBus when it is positive.
 */
package com.dorlebex.hitfitpro.bluetooth.controller;

import android.util.Log;

import com.dorlebex.hitfitpro.common.event.HeartRateEvent;
import com.mediatek.wearable.Controller;

import org.greenrobot.eventbus.EventBus;

import java.nio.charset.Charset;

/**
 * The watch's live heart rate while the phone measures ("KCT_HEALTH" frames whose last field is
 * the bpm): posted as HeartRateEvent for the heart-rate screens.
 */
public class HealthController extends Controller {
    private static final int CMD_TYPE = 9;

    private static HealthController instance;

    private HealthController() {
        super("KCT_HEALTH", CMD_TYPE);
    }

    public static synchronized HealthController getInstance() {
        if (instance == null) {
            instance = new HealthController();
        }
        return instance;
    }

    @Override
    public void onReceive(byte[] data) {
        // Trimming removes trailing whitespace or a newline, which would otherwise stay on the
        // last field and make parsing fail.
        String text = new String(data, Charset.forName("UTF-8")).trim();
        // Fields split on spaces or commas: "KCT_HEALTH 0 0 3 72" gives a last field of "72" and
        // so 72 bpm. An empty frame gives [""], which fails parsing and is logged below.
        String[] fields = text.split("[ ,]");
        try {
            int bpm = Integer.parseInt(fields[fields.length - 1]);
            // A reading of zero or below is dropped without a post.
            if (bpm > 0) {
                EventBus.getDefault().post(new HeartRateEvent(bpm));
            }
        } catch (NumberFormatException e) {
            Log.w("HealthController", "not a heart-rate frame: " + text);
        }
    }
}
