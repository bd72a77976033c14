/*
 * Each posted notification passes a chain of checks in turn: who sent it, whether forwarding is
 * allowed, whether it has content, and whether the link to the watch is up. Only a notification
 * that passes all of them is sent, once. Nothing is queued, so a notification that arrives while
 * the watch is disconnected is dropped for good. The only state is the fixed switch map, which is
 * filled once when the class loads.
 */
package com.dorlebex.hitfitpro.common.receiver;

import android.app.Notification;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.util.Log;

import com.dorlebex.hitfitpro.bluetooth.WatchSyncManager;
import com.dorlebex.hitfitpro.common.util.AppConstants;
import com.dorlebex.hitfitpro.common.util.AppRegistry;
import com.dorlebex.hitfitpro.common.util.PrefsUtils;
import com.dorlebex.hitfitpro.config.BleConnectionManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Notification listener behind the notification access that the message-push screens ask for.
 * A new notification of an app picked in the app list (AppRegistry, by package name), or of an app
 * whose own switch on the message-push screens is on, is sent to the connected watch as an app
 * message (type 2, "other apps": app name, "title: text"). Ongoing notifications and this app's
 * own are skipped.
 */
public class NotificationReceiver extends NotificationListenerService {

    private static final String TAG = "NotificationReceiver";
    private static final int TYPE_APP_MESSAGE = 2;
    /** The apps that AppInfoLoader leaves out of the list, by package, and the key of their own switch. */
    private static final Map<String, String> SWITCHES = new HashMap<>();

    static {
        // Each key is the notifying package and each value is the pref key that is read with
        // default true, so these apps are forwarded until their switch is turned off.
        SWITCHES.put("com.facebook.katana", AppConstants.FACEBOOK);
        SWITCHES.put("com.twitter.android", AppConstants.TWITTER);
        SWITCHES.put("com.whatsapp", AppConstants.WHATAPP);
        SWITCHES.put("com.skype.rover", AppConstants.SKYPE);
        SWITCHES.put("com.tencent.mobileqq", AppConstants.QQ);
        SWITCHES.put("com.tencent.mm", AppConstants.WECHAT);
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        // The cheap checks come first. Skipping this app's own package keeps its own notifications
        // from being sent back to the watch.
        if (sbn == null || sbn.isOngoing() || getPackageName().equals(sbn.getPackageName())) {
            return;
        }
        String packageName = sbn.getPackageName();
        // getAppName returns null for a package the PackageManager cannot find; such a
        // notification is dropped by the next check.
        String appName = getAppName(packageName);
        String switchKey = SWITCHES.get(packageName);
        // Because && binds tighter than ||, a package picked in AppRegistry is forwarded whatever
        // its switch says. A package that is in SWITCHES but not picked is forwarded unless its
        // pref is false. Any other package is dropped.
        if (appName == null || !(AppRegistry.containsAppName(this, packageName)
                || switchKey != null && PrefsUtils.getBoolean(this, switchKey, true))) {
            return;
        }
        Bundle extras = sbn.getNotification().extras;
        CharSequence title = extras == null ? null : extras.getCharSequence(Notification.EXTRA_TITLE);
        CharSequence text = extras == null ? null : extras.getCharSequence(Notification.EXTRA_TEXT);
        // When the extras have no text, the ticker text stands in for it.
        if (text == null) {
            text = sbn.getNotification().tickerText;
        }
        if (title == null && text == null) {
            return;
        }
        // Example: title "Ann" with text "Hi" gives "Ann: Hi"; with only text it gives "Hi", and
        // with only a title it gives "Ann".
        String message = title == null ? text.toString()
                : text == null ? title.toString() : title + ": " + text;
        // The connection is checked after the message is built; a message built while the link is
        // down is discarded rather than kept for later.
        if (!BleConnectionManager.getInstance().isConnected()) {
            return;
        }
        try {
            WatchSyncManager.getInstance().getIoManager().sendCommand(TYPE_APP_MESSAGE, appName, message);
        } catch (Exception e) {
            // A failed send is only logged, so the exception never escapes the listener callback.
            Log.e(TAG, "forward failed", e);
        }
    }

    /**
     * Flags 0 request no extra application data; the user-visible label is turned into a String
     * for the watch.
     */
    private String getAppName(String packageName) {
        try {
            PackageManager pm = getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
            return pm.getApplicationLabel(info).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
