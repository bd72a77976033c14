/*
 * Lazily created singleton whose upload call never touches the network: it posts a Runnable to the
 * main looper that reports failure to whatever callback is set at that time.
 */
package com.dorlebex.hitfitpro.share;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Google Fit upload: the Fitness API client is not part of this build, so no
 * session can be written to Google Fit. The upload is reported as failed to the callback, on the
 * main thread after the caller has set it.
 */
public class ShareManager {
    private static ShareManager instance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Read when the posted Runnable runs, not when the upload is requested, so the callback must
     * be set before the main thread processes that Runnable.
     */
    private ShareCallback callback;

    public static ShareManager getInstance() {
        if (instance == null) {
            instance = new ShareManager();
        }
        return instance;
    }

    public void setCallback(ShareCallback callback) {
        this.callback = callback;
    }

    public void uploadToGoogleFit(Activity activity, Context context, final long sportId) {
        // Posting defers the result, so the callback fires later on the main thread even when the
        // upload was requested from the main thread.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onResult(false);
                }
            }
        });
    }
}
