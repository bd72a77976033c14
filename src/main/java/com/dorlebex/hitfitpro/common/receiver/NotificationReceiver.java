package com.dorlebex.hitfitpro.common.receiver;

import android.app.Notification;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.util.Log;

import com.dorlebex.hitfitpro.bluetooth.WatchSyncManager;
import com.dorlebex.hitfitpro.common.util.AppRegistry;
import com.dorlebex.hitfitpro.config.BleConnectionManager;

/**
 * Notification listener behind the notification access that the message-push screens ask for.
 * A new notification of an app picked in the app list (AppRegistry, by app name) is sent to the
 * connected watch as an app message (type 2: app name, "title: text"). Ongoing notifications and
 * this app's own are skipped.
 */
public class NotificationReceiver extends NotificationListenerService {

    private static final String TAG = "NotificationReceiver";
    private static final int TYPE_APP_MESSAGE = 2;

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        if (sbn == null || sbn.isOngoing() || getPackageName().equals(sbn.getPackageName())) {
            return;
        }
        String appName = getAppName(sbn.getPackageName());
        if (appName == null || !AppRegistry.containsAppName(this, appName)) {
            return;
        }
        Bundle extras = sbn.getNotification().extras;
        CharSequence title = extras == null ? null : extras.getCharSequence(Notification.EXTRA_TITLE);
        CharSequence text = extras == null ? null : extras.getCharSequence(Notification.EXTRA_TEXT);
        if (text == null) {
            text = sbn.getNotification().tickerText;
        }
        if (title == null && text == null) {
            return;
        }
        String message = title == null ? text.toString()
                : text == null ? title.toString() : title + ": " + text;
        if (!BleConnectionManager.getInstance().isConnected()) {
            return;
        }
        try {
            WatchSyncManager.getInstance().getIoManager().sendCommand(TYPE_APP_MESSAGE, appName, message);
        } catch (Exception e) {
            Log.e(TAG, "forward failed", e);
        }
    }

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
