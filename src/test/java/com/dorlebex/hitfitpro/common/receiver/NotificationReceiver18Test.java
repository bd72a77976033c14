package com.dorlebex.hitfitpro.common.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Process;
import android.service.notification.StatusBarNotification;

import com.dalvanex.blesdk.encapsulation.ble.SimulatedSnWatch;
import com.dorlebex.hitfitpro.common.util.AppRegistry;
import com.dorlebex.hitfitpro.main.sidepage.BoundWatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class NotificationReceiver18Test {

    private static void install(Application app, String packageName, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private static StatusBarNotification posted(Application app, String packageName, String title, String text) {
        Notification notification = new Notification.Builder(app, "chat").setContentTitle(title).setContentText(text).build();
        return new StatusBarNotification(packageName, packageName, 1, null, 0, 0, notification,
                Process.myUserHandle(), null, System.currentTimeMillis());
    }

    /** A notification of an app picked in the app list goes to the band; another app's does not. */
    @Test
    public void pickedAppNotificationReachesBand() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BoundWatch.sn();
        install(app, "org.example.chat", "ChatApp");
        install(app, "org.example.news", "NewsApp");
        AppRegistry.addAppName(app, "ChatApp");
        NotificationReceiver18 receiver = Robolectric.buildService(NotificationReceiver18.class).create().get();
        String text = "see you at 8 " + System.nanoTime();
        receiver.onNotificationPosted(posted(app, "org.example.chat", "Anna", text));
        receiver.onNotificationPosted(posted(app, "org.example.news", "News", "not picked " + text));
        Object[] sent = SimulatedSnWatch.get().getLast("setAppMessage");
        assertEquals(Arrays.asList("ChatApp", "Anna: " + text), Arrays.asList(sent));
    }
}
