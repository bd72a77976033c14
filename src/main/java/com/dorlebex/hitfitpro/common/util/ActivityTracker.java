/*
 * Activity lifecycle listener that counts started, resumed and paused activities to tell
 * foreground from background. Each pause posts a one-second timer on the main looper, and when
 * that timer fires it marks the app idle. A resume cancels the timer, so only a gap of more than a
 * second between a pause and the next resume counts as a return from background. On such a return
 * the listener rechecks today's fever record and, if the Bluetooth link is connected, starts a
 * data sync. Lifecycle callbacks arrive on the main thread, and the timer runs on the main looper
 * too, so idle is read and written on one thread.
 */
package com.dorlebex.hitfitpro.common.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.dorlebex.hitfitpro.bluetooth.WatchSyncManager;
import com.dorlebex.hitfitpro.config.BleConnectionManager;
import com.dorlebex.hitfitpro.main.sidepage.personalizedial.hetang.WatchFaceManager;
import com.dorlebex.hitfitpro.main.temperature.FeverTipManager;

/**
 * 追踪activity状态变化
 */
public class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    private static ActivityTracker instance;

    /**
     * Creates the shared instance on the first call. The constructor is also public, so other
     * instances can still be created.
     */
    public static ActivityTracker getInstance() {
        if (instance == null) {
            instance = new ActivityTracker();
        }
        return instance;
    }

    String resumedActivity;
    String pausedActivity;
    int resumeCount = 0;
    int pauseCount = 0;
    int startCount = 0;
    /**
     * Only idleRunnable sets this flag, and the next resume clears it. True means more than a
     * second has passed since the last pause with no resume in between.
     */
    boolean idle;
    Handler handler;

    public ActivityTracker() {
        // Uses the main looper so the idle timer runs on the same thread as the lifecycle
        // callbacks.
        handler = new Handler(Looper.getMainLooper());
    }

    Runnable idleRunnable = new Runnable() {
        @Override
        public void run() {
            idle = true;
        }
    };

    @Override
    public void onActivityStarted(Activity activity) {
        startCount++;
        Log.d("dorlebex1", "onActivityStarted: " + activity.getLocalClassName());
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Cancels any pending idle timer first. When the app switches between its own activities,
        // the next resume follows the pause within a second, so idle is not set.
        handler.removeCallbacks(idleRunnable);
        resumeCount++;
        resumedActivity = activity.getLocalClassName();
        if (idle) {
            // 暂停超过1秒后再次回到前台
            idle = false;
            Log.d("dorlebex1", "onActivityResumed: isNoRun");
            FeverTipManager.getInstance().checkRecord(DateUtils.getTodayDate());
            //应用从后台切前台，连接断开，启动连接
            try {
                if (BleConnectionManager.getInstance().isConnected()) {
                    WatchSyncManager.getInstance().syncData(false);
                    WatchFaceManager.getInstance().setHandler(null);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            Log.d("dorlebex1", "onActivityResumed: SyncData");
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        handler.removeCallbacks(idleRunnable);
        // Removing before posting keeps one pending timer. For example, two pauses 0.5 s apart
        // make idle fire one second after the second pause.
        handler.postDelayed(idleRunnable, 1000);
        pauseCount++;
        pausedActivity = activity.getLocalClassName();
        if (pauseCount == resumeCount) {
            Log.d("dorlebex1", "onActivityPaused: stop==resumed " + pauseCount + " " + resumeCount);
        } else {
            Log.d("dorlebex1", "onActivityPaused: stop!=resumed " + pauseCount + " " + resumeCount);
        }
        Log.d("dorlebex1", "onActivityPaused: " + activity.getLocalClassName() + " " + resumedActivity);
        // Both branches only log. Equal names and equal counts mean the activity that resumed last
        // is the one now pausing.
        if (resumedActivity.equals(pausedActivity)) {
            if (pauseCount == resumeCount) {
                Log.d("dorlebex1", "onActivityPaused: run back");
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Together with onActivityStarted, this keeps startCount equal to the number of activities
        // that have started but not yet stopped.
        startCount--;
        Log.d("dorlebex1", "onActivityStopped: " + activity.getLocalClassName());
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        Log.d("dorlebex1", "onActivitySaveInstanceState: ");
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }


    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    public boolean isStarted() {
        // True while at least one activity is between onStart and onStop. For example, after one
        // start and no stop the count is 1.
        return startCount > 0;
    }
}
