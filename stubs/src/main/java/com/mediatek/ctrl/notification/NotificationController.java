/*
 * SMS goes out as one UTF-8 frame; any frame delivered back reaches the static listener as text.
 */
package com.mediatek.ctrl.notification;

import android.content.Context;

import com.mediatek.wearable.Controller;

import java.nio.charset.Charset;

/**
 * Stand-in of the MediaTek wearable SDK (not served by any registry): pushes notifications (SMS) to the watch and hands the watch's
 * answers to the listener that is set.
 */
public class NotificationController extends Controller {

    /** What the watch answers to a notification (e.g. a quick reply text). */
    public interface Listener {
        void onWatchAnswer(String answer);
    }

    private static NotificationController instance;
    private static Listener listener;

    private NotificationController() {
        super("notification", 0);
    }

    public static synchronized NotificationController getInstance(Context context) {
        if (instance == null) instance = new NotificationController();
        return instance;
    }

    public static void setListener(Listener l) {
        listener = l;
    }

    /** Sends "sms" with "sender\nbody". */
    public boolean sendSmsMessage(String body, String sender) {
        return send("sms", (sender + "\n" + body).getBytes(Charset.forName("UTF-8")), false, false, 0);
    }

    @Override
    public void onReceive(byte[] data) {
        Listener l = listener;
        if (l != null) l.onWatchAnswer(new String(data, Charset.forName("UTF-8")));
    }
}
