/*
 * Holds one row of the app list: an icon, two name strings and a checked flag. AppListAdapter uses
 * getAppName as its AppRegistry key and shows getPackageName as the row text. The adapter changes
 * the checked flag when the row's box is tapped.
 */
package com.dorlebex.hitfitpro.main.sidepage.devicesetting.apppush;

import android.graphics.drawable.Drawable;

public class AppInfo {
    private Drawable drawable;
    private String appName;
    private String appPackageName;
    private boolean check;

    public boolean isChecked() {
        return check;
    }

    public void setChecked(boolean checked) {
        check = checked;
    }

    public Drawable getIcon() {
        return drawable;
    }

    public void setIcon(Drawable drawable) {
        this.drawable = drawable;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPackageName() {
        return appPackageName;
    }

    public void setPackageName(String appPackageName) {
        this.appPackageName = appPackageName;
    }

    @Override
    public String toString() {
        return "ApkInfo{" +
                "drawable=" + drawable +
                ", appName='" + appName + '\'' +
                ", appPackageName='" + appPackageName + '\'' +
                ", check=" + check +
                '}';
    }
}
