/*
 * Queries the PackageManager for installed packages and turns each one it keeps into an AppInfo
 * with an icon and two names. A package is dropped when its entry is null, has no name, carries
 * the system flag, or matches isAllowedApp's exclusion text. The whole scan runs inside one try
 * block, so any exception ends it early. APPListActivity calls this on a background thread.
 */
package com.dorlebex.hitfitpro.main.sidepage.devicesetting.apppush;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.dorlebex.hitfitpro.common.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class AppInfoLoader {
    /**
     * Returns installed non-system apps that pass isAllowedApp. The list is empty when no packages
     * are reported; if a lookup throws, the apps found before it are returned.
     */
    public static List<AppInfo> loadInstalledApps(PackageManager pm) {
        List<AppInfo> apps = new ArrayList<AppInfo>();
        try {
            // Flags 0 ask for no extra package details.
            List<PackageInfo> packages = pm.getInstalledPackages(0);
            if (null == packages || packages.size() <= 0) {
                return apps;
            }

            for (int i = 0; i < packages.size(); i++) {
                PackageInfo packageInfo = packages.get(i);
                if (packageInfo == null || StringUtils.isEmpty(packageInfo.packageName)) {
                    continue;
                }
                // Skips every package whose application flags include FLAG_SYSTEM.
                if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0) {
                    continue;
                }
                Log.d("dorlebex1", "getApkInfoList: " + packageInfo.packageName);

                // A package removed since the listing makes this call throw, which ends the loop
                // for all later packages as well.
                ApplicationInfo appInfo = pm.getApplicationInfo(packageInfo.packageName, 0);
                if (null != appInfo) {
                    String appName = pm.getApplicationLabel(appInfo).toString();

                    AppInfo info = new AppInfo();
                    info.setIcon(packageInfo.applicationInfo.loadIcon(pm));
                    // the appName field holds the package name, the appPackageName field the label
                    info.setAppName(packageInfo.packageName);
                    info.setPackageName(appName);
                    // The icon and label are loaded before this check, even for packages it then
                    // excludes.
                    if (isAllowedApp(packageInfo)) {
                        apps.add(info);
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return apps;
    }

    private static boolean isAllowedApp(PackageInfo packageInfo) {
        // The excluded names are joined with no separator, and contains looks for any substring. A
        // package name is therefore rejected if it appears anywhere in the joined text, including
        // across the join between two names.
        String excludedApps = "com.facebook.katanacom.twitter.androidcom.whatsappcom.skype.rover" +
                "com.tencent.mobileqqcom.tencent.mm";
        if (excludedApps.contains(packageInfo.packageName)) {
            return false;
        }
        return true;
    }
}
