/*
 * Drives the message push settings as a user would and checks what the notification listener
 * forwards to the simulated watch. Fake packages are installed into Robolectric's package manager.
 * The push screen turns the Facebook switch off and opens the app list, where one row is ticked.
 * NotificationReceiver18 then gets three posted notifications, and the forwarded calls are read
 * back from SimulatedSnWatch's record of received calls.
 */
package com.dorlebex.hitfitpro.common.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.widget.ListView;

import com.dalvanex.blesdk.encapsulation.ble.SimulatedSnWatch;
import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.TestBackend;
import com.dorlebex.hitfitpro.main.sidepage.BoundWatch;
import com.dorlebex.hitfitpro.main.sidepage.devicesetting.MessagePushActivity;
import com.dorlebex.hitfitpro.main.sidepage.devicesetting.apppush.APPListActivity;
import com.dorlebex.hitfitpro.main.sidepage.devicesetting.apppush.AppInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotificationReceiver18Test {

    /**
     * Registers a package with the shadow package manager so the app list can offer it. The label
     * is what later reaches the watch as the app name, for example "ChatApp".
     */
    private static void install(Application app, String packageName, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /**
     * Builds a posted notification for the given package with a title and text. The forwarded
     * message joins them as "title: text".
     */
    private static StatusBarNotification posted(Application app, String packageName, String title, String text) {
        Notification notification = new Notification.Builder(app, "chat").setContentTitle(title).setContentText(text).build();
        return new StatusBarNotification(packageName, packageName, 1, null, 0, 0, notification,
                Process.myUserHandle(), null, System.currentTimeMillis());
    }

    /**
     * The user picks an app in the list and turns Facebook's own switch off (WhatsApp's stays on):
     * the picked app's and WhatsApp's notifications go to the band, Facebook's does not.
     */
    @Test
    public void pickedAppNotificationReachesBand() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BoundWatch.sn();
        install(app, "org.example.chat", "ChatApp");
        install(app, "com.whatsapp", "WhatsApp");
        install(app, "com.facebook.katana", "Facebook");
        MessagePushActivity push = Robolectric.buildActivity(MessagePushActivity.class).setup().get();
        push.findViewById(R.id.swbtn_facebook).performClick();
        // Opens the app list. The push screen starts it with an intent, which the next line takes
        // from the shadow application to build the list activity.
        push.findViewById(R.id.btn_softwartAdd).performClick();
        APPListActivity list = Robolectric.buildActivity(APPListActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ListView rows = list.findViewById(R.id.app_list);
        // The adapter is set only once the list has loaded, so the rows are not read before then.
        TestBackend.await(() -> rows.getAdapter() != null);
        // The items' getAppName holds the package name here; the loop walks to the row for
        // org.example.chat.
        int row = 0;
        while (!"org.example.chat".equals(((AppInfo) rows.getAdapter().getItem(row)).getAppName())) row++;
        // Clicking the checkbox in that row's view is what picks the app.
        rows.getAdapter().getView(row, null, rows).findViewById(R.id.item_checkbox).performClick();

        NotificationReceiver18 receiver = Robolectric.buildService(NotificationReceiver18.class).create().get();
        // Counts the calls made before posting, so only the calls caused by these three
        // notifications are compared.
        int before = SimulatedSnWatch.get().getReceived().size();
        receiver.onNotificationPosted(posted(app, "org.example.chat", "Anna", "at 8"));
        receiver.onNotificationPosted(posted(app, "com.facebook.katana", "Ben", "liked"));
        receiver.onNotificationPosted(posted(app, "com.whatsapp", "Cleo", "on my way"));
        List<String> sent = new ArrayList<>();
        for (Object[] c : SimulatedSnWatch.get().getReceived().subList(before, SimulatedSnWatch.get().getReceived().size())) {
            // Each received call is an array with the method name first and its arguments after.
            // Only setAppMessage calls are kept, joined as name and message.
            if ("setAppMessage".equals(c[0])) sent.add(c[1] + "|" + c[2]);
        }
        // The order follows the posting order, and Facebook's notification is absent.
        assertEquals(Arrays.asList("ChatApp|Anna: at 8", "WhatsApp|Cleo: on my way"), sent);
    }
}
