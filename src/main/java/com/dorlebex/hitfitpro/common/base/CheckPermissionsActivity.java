/*
 * Asks for any permissions in needPermissions that are still missing each time the screen resumes,
 * until the first answer comes back. onResume collects the permissions not yet granted and
 * requests them together, and onRequestPermissionsResult turns the check off for the rest of this
 * instance's life.
 */
package com.dorlebex.hitfitpro.common.base;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen that asks, on resume, for the runtime permissions the app needs (location for bluetooth
 * scanning and the weather, storage for logs and pictures, phone and SMS for call and message
 * reminders) that are not granted yet.
 */
public class CheckPermissionsActivity extends BaseActivity {

    /**
     * Request code used to match the answer in onRequestPermissionsResult to this request.
     */
    private static final int PERMISSION_REQUEST_CODE = 0;

    /**
     * Protected and non-final, so a subclass can replace the list with its own set.
     */
    protected String[] needPermissions = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.READ_SMS
    };

    /**
     * Per instance: a newly created screen checks again, even after an earlier screen was refused.
     */
    private boolean isNeedCheck = true;

    @Override
    protected void onResume() {
        super.onResume();
        // Below Android M, permissions are granted at install, so no runtime check is made.
        if (isNeedCheck && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> denied = new ArrayList<>();
            for (String permission : needPermissions) {
                if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                    denied.add(permission);
                }
            }
            if (!denied.isEmpty()) {
                // Only the missing permissions are requested, all in one system dialog. Nothing is
                // requested when the list is empty.
                ActivityCompat.requestPermissions(this, denied.toArray(new String[0]), PERMISSION_REQUEST_CODE);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // asked once per screen; a refusal is not asked again while it stays open
            isNeedCheck = false;
        }
    }
}
