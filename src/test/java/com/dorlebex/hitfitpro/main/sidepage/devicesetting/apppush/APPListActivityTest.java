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

    /** An app picked on an earlier visit is shown ticked; one tap drops it from the pushed apps. */
    @Test
    public void tapOnPickedAppUnpicksIt() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        PackageInfo chat = new PackageInfo();
        chat.packageName = "org.example.chat";
        chat.applicationInfo = new ApplicationInfo();
        chat.applicationInfo.packageName = chat.packageName;
        chat.applicationInfo.name = "Chat";
        shadowOf(app.getPackageManager()).installPackage(chat);
        AppRegistry.addAppName(app, chat.packageName);

        APPListActivity activity = Robolectric.buildActivity(APPListActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.app_list);
        TestBackend.await(() -> list.getAdapter() != null);
        AppListAdapter adapter = (AppListAdapter) list.getAdapter();
        int row = 0;
        while (!chat.packageName.equals(((AppInfo) adapter.getItem(row)).getAppName())) row++;
        android.view.View view = adapter.getView(row, null, list);
        assertTrue(((android.widget.CheckBox) view.findViewById(R.id.item_checkbox)).isChecked());
        view.findViewById(R.id.item_checkbox).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AppRegistry.containsAppName(app, chat.packageName));
    }

    /** An app whose label is styled text is listed under that label, beside the others. */
    @Test
    public void anAppWithAStyledLabelIsListed() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        PackageInfo notes = new PackageInfo();
        notes.packageName = "org.example.notes";
        notes.applicationInfo = new ApplicationInfo();
        notes.applicationInfo.packageName = notes.packageName;
        notes.applicationInfo.nonLocalizedLabel = new android.text.SpannableString("Notes");
        shadowOf(app.getPackageManager()).installPackage(notes);

        APPListActivity activity = Robolectric.buildActivity(APPListActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.app_list);
        TestBackend.await(() -> list.getAdapter() != null);
        shadowOf(Looper.getMainLooper()).idle();
        boolean listed = false;
        for (int row = 0; row < list.getAdapter().getCount(); row++) {
            AppInfo info = (AppInfo) list.getAdapter().getItem(row);
            listed |= notes.packageName.equals(info.getAppName()) && "Notes".equals(info.getPackageName());
        }
        assertTrue(listed);
    }
}
