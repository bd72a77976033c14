/*
 * getExternalFilesDir(null) returns null when shared storage is unavailable, and the internal
 * files directory is used instead.
 */
package com.dorlebex.hitfitpro.bluetooth.control;

import android.content.Context;

import java.io.File;

/**
 * Where the device layer keeps its downloads (e.g. the watch's AGPS file): the app's external
 * files folder, or its internal one when no external storage is mounted.
 */
public class StorageUtils {

    public static File getStorageDir(Context context) {
        File dir = context.getExternalFilesDir(null);
        return dir != null ? dir : context.getFilesDir();
    }
}
