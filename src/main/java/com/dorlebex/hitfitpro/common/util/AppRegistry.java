/*
 * Keeps a list of app names as a JSON array string in preferences under the key APP_NAME. It
 * offers helpers to add, remove, test and find names, plus lookups for this app's name and version
 * and for whether a given service is running. Each list helper reloads the array through
 * loadAppNames, builds the result and writes the whole string back, so no list is kept in memory
 * between calls. Names match by substring: a stored entry matches when it contains the given name.
 * The list helpers print and swallow errors, so callers get false, -1 or an unchanged list instead
 * of an exception.
 */
package com.dorlebex.hitfitpro.common.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.support.annotation.NonNull;

import com.dorlebex.hitfitpro.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 应用程序注册信息管理类
 */
public class AppRegistry {

    private static AppRegistry instance;

    public static AppRegistry getInstance() {
        if (instance == null) {
            instance = new AppRegistry();
        }
        return instance;
    }

    /**
     * Adds the name unless some stored entry already contains it. For example, with ["com.a.mail"]
     * stored, "mail" counts as present and nothing is added. The array is written back even when
     * nothing changed.
     */
    public static void addAppName(Context context, String APPName) {
        try {
            boolean isRepeat = false;
            JSONArray array = loadAppNames(context);
            for (int i = 0; i < array.length(); i++) {
                if (array.getString(i).contains(APPName)) {
                    isRepeat = true;
                }
            }
            if (!isRepeat) {
                array.put(APPName);
            }

            PrefsUtils.putObject(context, "APP_NAME", array.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @NonNull
    private static JSONArray loadAppNames(Context context) throws JSONException {
        // A missing or empty stored value gives an empty array. Malformed JSON throws
        // JSONException to the caller, which catches it.
        String str = PrefsUtils.getString(context, "APP_NAME", "");
        JSONArray array;
        if (!StringUtils.isEmpty(str)) {
            array = new JSONArray(str);
        } else {
            array = new JSONArray();
        }
        return array;
    }

    /**
     * Drops every entry that contains appName, not only exact matches. For example, removing
     * "mail" from ["mail","gmail","chat"] leaves ["chat"].
     */
    public static void removeAppName(Context context, String appName) {
        try {
            JSONArray array = loadAppNames(context);
            JSONArray newArray = new JSONArray();
            for (int i = 0; i < array.length(); i++) {
                if (!array.getString(i).contains(appName)) {
                    newArray.put(array.getString(i));
                }
            }
            PrefsUtils.putObject(context, "APP_NAME", newArray.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An index outside 0..length-1 matches no entry, so the list is written back unchanged.
     */
    public static void removeAppAt(Context context, int index) {
        try {
            JSONArray array = loadAppNames(context);
            JSONArray newArray = new JSONArray();
            for (int i = 0; i < array.length(); i++) {
                if (index != i) {
                    newArray.put(array.getString(i));
                }
            }
            PrefsUtils.putObject(context, "APP_NAME", newArray.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true at the first entry that contains appName. An empty appName matches any entry,
     * because every string contains it.
     */
    public static boolean containsAppName(Context context, String appName) {
        try {
            JSONArray array = loadAppNames(context);
            for (int i = 0; i < array.length(); i++) {
                if (array.getString(i).contains(appName)) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns the position of the first entry that contains appName, in the form removeAppAt
     * expects. It returns -1 when no entry matches or loading fails.
     */
    public static int indexOfAppName(Context context, String appName) {
        try {
            JSONArray array = loadAppNames(context);
            for (int i = 0; i < array.length(); i++) {
                if (array.getString(i).contains(appName)) {
                    return i;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    public String getAppName(Context context) {
        return context.getResources().getString(R.string.app_name);
    }

    /**
     * Reads versionName for this package and returns null if the package lookup throws.
     */
    public synchronized String getVersionName(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 判断一个服务是否已经启动
     * @param className，服务类型名
     * @return true, 已启动
     */
    public static boolean isServiceRunning(Context context, String className) {
        if (StringUtils.isEmpty(className)) {
            return false;
        }
        boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        java.util.List<ActivityManager.RunningServiceInfo> serviceList = activityManager
                .getRunningServices(30);
        for (int i = 0; i < serviceList.size(); i++) {
            // className may be the full name or the simple name ("MainService")
            String runningName = serviceList.get(i).service.getClassName();
            // The dot before the suffix matters: "MainService" matches "com.x.MainService" but not
            // "com.x.OtherMainService".
            if (runningName.equals(className) || runningName.endsWith("." + className)) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }
}
