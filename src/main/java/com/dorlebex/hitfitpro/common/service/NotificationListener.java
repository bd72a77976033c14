/*
 * Stateless: each watch answer becomes one info-level log line under TAG, with the answer text
 * appended after a fixed prefix, and nothing else is done with it.
 */
package com.dorlebex.hitfitpro.common.service;

import android.util.Log;

import com.mediatek.ctrl.notification.NotificationController;

/**
 * The listener MainService sets on the MTK NotificationController: it hears what the watch answers
 * to a notification the phone pushed (SmsObserver's SMS). The app has no action for such an
 * answer, so it is written to the log (LogRecorder keeps the log in a file).
 */
public class NotificationListener implements NotificationController.Listener {

    private static final String TAG = "NotificationListener";

    @Override
    public void onWatchAnswer(String answer) {
        Log.i(TAG, "watch answer: " + answer);
    }
}
