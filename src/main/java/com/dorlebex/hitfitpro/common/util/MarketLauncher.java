package com.dorlebex.hitfitpro.common.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

/**
 * 启动应用商店
 */
public class MarketLauncher {
    /**
     * @param context
     * @param market  应用商店包名,如果为""则由系统弹出应用商店列表供用户选择,否则调转到目标市场的应用详情界面
     */
    public static void openMarket(Context context, String pkgName, String market) {
        try {
            // An empty package name returns without doing anything. Any failure to start the
            // activity, such as no app handling market links, is caught and printed.
            if (StringUtils.isEmpty(pkgName)) return;
            Uri uri = Uri.parse("market://details?id=" + pkgName);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (!StringUtils.isEmpty(market)) {
                intent.setPackage(market);
            }
            // The new-task flag lets a context that is not an activity start the activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Returns true when current is lower than minVersion, deciding at the first part that differs
     * numerically. current_arr holds the parts of minVersion, and minVersion_arr holds those of
     * current. For example, current "1.2.3" and minVersion "1.3.0" differ in the second part,
     * where 3 > 2, so the result is true.
     */
    public static boolean isVersionOlder(String current, String minVersion){
        String[] current_arr = minVersion.split("\\.");
        String[] minVersion_arr = current.split("\\.");
        Log.d("dorlebex1106", "handleMessage: mini= " + minVersion + "\tminiArr length" + current_arr.length + "\tcurrent" + current);
        for (int i = 0; i < current_arr.length; i++) {
            if (Integer.parseInt(current_arr[i]) < Integer.parseInt(minVersion_arr[i])) {
                Log.d("dorlebex1106", "handleMessage: mini= " + Integer.parseInt(current_arr[i]) + "\tcurrent" + Integer.parseInt(minVersion_arr[i]));
                return false;
            }
            // the first differing part decides
            if (Integer.parseInt(current_arr[i]) > Integer.parseInt(minVersion_arr[i])) {
                return true;
            }
        }
        // Reached only when every compared part is numerically equal. Equal versions give false.
        // The first three parts are compared as text, so numbers written differently, such as "01"
        // and "1", give true.
        if (current_arr[0].equals(minVersion_arr[0]) && current_arr[1].equals(minVersion_arr[1]) && current_arr[2].equals(minVersion_arr[2])) {
            return false;
        }
        return true;
    }
}
