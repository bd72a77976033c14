/*
 * Tests the app list for pushed notifications, using apps installed into Robolectric's package
 * manager shadow. AppRegistry holds the packages that have been picked. Each test opens the screen
 * and waits until the list has its adapter, because the adapter is set after setup returns. It
 * then inspects the row for its app.
 */
package com.dorlebex.hitfitpro.main.sidepage.devicesetting.apppush;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.ListView;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.TestBackend;
import com.dorlebex.hitfitpro.common.util.AppRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class APPListActivityTest {

    /** An installed app with the given package and label; its package name. */
    private static String install(Context app, String packageName, CharSequence label) {
        // Only a package name and a label are set, and the label goes in nonLocalizedLabel so no
        // resources are needed.
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(info);
        return packageName;
    }

    /** An app picked on an earlier visit is shown ticked; one tap drops it from the pushed apps. */
    @Test
    public void tapOnPickedAppUnpicksIt() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        String chat = install(app, "org.example.chat", "Chat");
        // Marks the app as picked before the screen opens, as if from an earlier visit.
        AppRegistry.addAppName(app, chat);

        APPListActivity activity = Robolectric.buildActivity(APPListActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.app_list);
        TestBackend.await(() -> list.getAdapter() != null);
        AppListAdapter adapter = (AppListAdapter) list.getAdapter();
        int row = 0;
        while (!chat.equals(((AppInfo) adapter.getItem(row)).getAppName())) row++;
        // Builds a new row view for that position, so the checkbox shows the adapter's current
        // state.
        android.view.View view = adapter.getView(row, null, list);
        assertTrue(((android.widget.CheckBox) view.findViewById(R.id.item_checkbox)).isChecked());
        view.findViewById(R.id.item_checkbox).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // One tap on a ticked app removes it from the registry.
        assertFalse(AppRegistry.containsAppName(app, chat));
    }

    /** An app whose label is styled text is listed under that label, beside the others. */
    @Test
    public void anAppWithAStyledLabelIsListed() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Uses a SpannableString, so the label is styled text rather than a plain String.
        String notes = install(app, "org.example.notes", new android.text.SpannableString("Notes"));

        APPListActivity activity = Robolectric.buildActivity(APPListActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.app_list);
        TestBackend.await(() -> list.getAdapter() != null);
        // Lets updates posted after the adapter was set finish before the rows are read.
        shadowOf(Looper.getMainLooper()).idle();
        boolean listed = false;
        for (int row = 0; row < list.getAdapter().getCount(); row++) {
            AppInfo info = (AppInfo) list.getAdapter().getItem(row);
            // getAppName is compared with the package and getPackageName with the label, as the
            // rows hold them. The |= keeps the result true once a row matches.
            listed |= notes.equals(info.getAppName()) && "Notes".equals(info.getPackageName());
        }
        assertTrue(listed);
    }
}
