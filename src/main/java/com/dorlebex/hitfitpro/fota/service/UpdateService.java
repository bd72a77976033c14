/*
 * Sets a stored firmware-update flag when the service is created, and clears it together with the
 * application's updateState when the service is destroyed. The service only marks that state and
 * does no work of its own.
 */
package com.dorlebex.hitfitpro.fota.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.util.PrefsUtils;

/**
 * Holds a firmware update open: while it runs, "UPDATE_FIRMWARE" is set, so MainService's
 * watchdog does not reconnect the watch in the middle of it. Stopping it (the firmware screens do
 * when there is nothing to update) ends the update state.
 */
public class UpdateService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        PrefsUtils.put(HitFitApplication.getInstance(), "UPDATE_FIRMWARE", true);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Not sticky: if the system kills the service, it is not restarted.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        PrefsUtils.put(HitFitApplication.getInstance(), "UPDATE_FIRMWARE", false);
        // Reset to 0 together with the flag, so both say that no update is running.
        HitFitApplication.getInstance().updateState = 0;
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
