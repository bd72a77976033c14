/*
 * Common base for the app's screens. onCreate and onDestroy keep a process-wide list of live
 * activities so clearAllAct can finish them all. Each screen also owns one lazily created loading
 * dialog, shown with a 10 s auto-dismiss and closed when the screen is destroyed.
 */
package com.dorlebex.hitfitpro.common.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.dorlebex.hitfitpro.main.sportdetail.ui.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's screens: keeps the list of open activities (clearAllAct closes them all), a
 * context, a shared loading dialog and message/toast helpers.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Static, so the list is shared by every subclass. An entry is added in onCreate and removed
     * in onDestroy.
     */
    private static final List<Activity> activities = new ArrayList<>();

    protected Context context;
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        activities.add(this);
    }

    @Override
    protected void onDestroy() {
        activities.remove(this);
        // A dialog still showing when its activity dies leaks its window, so it is closed before
        // super.onDestroy().
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }

    /** Finishes every open activity. */
    public static void clearAllAct() {
        // The loop works on a copy, so removals made by onDestroy cannot disturb the iteration.
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // Cleared at once rather than waiting for each onDestroy, so the list is empty as soon as
        // this returns.
        activities.clear();
    }

    /** Shows a non-cancellable loading dialog that closes itself after 10 s at the latest. */
    protected void showLoadingDialog() {
        // The dialog is reused across calls, so repeated shows never stack several dialogs.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.setCancelable(false);
        loadingDialog.show();
        // The Handler binds to the calling thread's Looper, so this must run on the UI thread. The
        // delayed dismiss does nothing if the dialog is already closed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissLoadingDialog();
            }
        }, 10000);
    }

    protected void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void sendMessage(int what, Object obj, Handler handler) {
        // Message.obtain reuses a pooled message instead of allocating a new one each time.
        Message msg = Message.obtain();
        msg.what = what;
        msg.obj = obj;
        handler.sendMessage(msg);
    }

    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }
}
