/*
 * Rings and vibrates the phone when the watch asks for it. handleCommand starts on "1" and stops
 * on anything else. startRinging runs a 5-second vibration, a looping alarm sound and a 5-second
 * auto-stop. stopRinging undoes all three after a 500 ms delay. The ringing flag, set and cleared
 * under lock, keeps a second start from overlapping a running one, and sound work runs on the main
 * looper through one shared Handler.
 */
package com.dorlebex.hitfitpro.bluetooth.control;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.util.Log;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.util.PrefsUtils;
import com.dorlebex.hitfitpro.main.sidepage.FindPhoneActivity;

import java.util.ArrayList;
import java.util.List;

public class PhoneFinder {

    private SoundPool soundPool;
    private Handler handler;
    private Vibrator vibrator;
    static PhoneFinder instance;
    /**
     * Set by startRinging and cleared by the delayed stop, both inside synchronized(lock).
     */
    private boolean ringing = false;
    String lock = "lock_Phone_find";
    List<Integer> pendingIds = new ArrayList<>();
    /**
     * Stream of the looping alarm, needed to stop it; 0 until the first play.
     */
    int streamId = 0;
    /**
     * Set once the alarm sample has loaded, after which startSound plays without loading again.
     */
    boolean playing = false;

    public static PhoneFinder getInstance() {

        if (instance == null) {
            instance = new PhoneFinder();
        }
        return instance;
    }

    public Vibrator getVibrator() {
        if (vibrator == null) {
            vibrator = (Vibrator) HitFitApplication.getInstance().getSystemService(Context.VIBRATOR_SERVICE);
        }
        return vibrator;
    }


    public void vibrate2() {
        // 5000 ms, the same span as the auto-stop that startRinging posts.
        getVibrator().vibrate(5000);
    }


    private void startSound() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        try {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // The first call registers the load listener and loads R.raw.alarm; playback
                    // starts in onLoadComplete once the sample is ready.
                    if (!playing) {
                        getSoundPool().setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                            @Override
                            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                                playing = true;
                                // Sample 1 plays at full volume on both channels, with loop -1 so
                                // it repeats until stopped.
                                streamId = getSoundPool().play(1, 1, 1, 0, -1, 1);
                                Log.d("corvel1", "startPlayMedias: " + streamId);
                            }
                        });
                        getSoundPool().load(HitFitApplication.getInstance(), R.raw.alarm, 1);
                    } else {
                        streamId = getSoundPool().play(1, 1, 1, 0, -1, 1);
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public SoundPool getSoundPool() {
        if (soundPool == null) {
            // Up to 5 simultaneous streams on the notification stream.
            soundPool = new SoundPool(5, AudioManager.STREAM_NOTIFICATION, 5);
        }

        return soundPool;
    }

    private Runnable stopRunnable = new Runnable() {
        @Override
        public void run() {
            stopRinging();
        }
    };

    public void stopRinging() {
        try {
            // Only startRinging sets ringing, and it also creates handler, so handler is non-null
            // here; when not ringing, the call does nothing.
            if (ringing) {
                // Because of the 500 ms delay, a start within that window still sees ringing true
                // and is ignored.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (lock) {
                            ringing = false;
                            // Removes the pending auto-stop so it cannot run again after a manual
                            // stop.
                            handler.removeCallbacks(stopRunnable);
                            getVibrator().cancel();
                            getSoundPool().stop(streamId);
                        }
                    }
                }, 500);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startRinging() {
        synchronized (lock) {
            // A repeated start while ringing does nothing, so duplicate "1" commands don't restart
            // the sound or vibration.
            if (!ringing) {
                ringing = true;
                vibrate2();
                startSound();
                if (handler == null) {
                    handler = new Handler(Looper.getMainLooper());
                }
                // The auto-stop goes through stopRinging and its 500 ms delay, so sound ends about
                // 5.5 s after the start.
                handler.postDelayed(stopRunnable, 5000);
            }
        }
    }

    public void handleCommand(String cmd) {
        if (cmd.equals("1")) {
            startRinging();
            // When the preference "find_it" is true, FindPhoneActivity is not opened; ringing
            // starts either way.
            if (!PrefsUtils.getBoolean(HitFitApplication.getInstance(), "find_it", false)) {
                Intent intent = new Intent(HitFitApplication.getInstance(), FindPhoneActivity.class);
                // NEW_TASK is required because the activity is started from the application
                // context, not from an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                HitFitApplication.getInstance().startActivity(intent);
            }
        } else {
            stopRinging();
        }
    }
}
