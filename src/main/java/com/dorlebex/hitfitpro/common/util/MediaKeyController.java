/*
 * Simulates media keys and changes music volume through one shared AudioManager held by a lazily
 * made singleton. Toggle, previous and next send a key-down event, sleep 200 ms on the calling
 * thread, then send the matching key-up; toggle also checks whether music is playing to choose
 * between the play/pause and play keys and, after a further 800 ms, broadcasts a pause pair if
 * music still plays. Volume methods step the music stream up or down.
 */
package com.dorlebex.hitfitpro.common.util;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.SystemClock;
import android.view.KeyEvent;

import com.dorlebex.hitfitpro.common.base.HitFitApplication;

/**
 * Media key controller
 */
public class MediaKeyController {

    /**
     * Public and not final, so any code can replace it; getInstance creates it only when it is
     * null.
     */
    public static MediaKeyController instance ;
    private long lastActionTime ;
    /**
     * Fetched on first need and kept; sendPlayPause and sendPlay never fetch it and return at once
     * while it is null, so they rely on togglePlayback having set it.
     */
    private AudioManager audioManager = null ;


    public static MediaKeyController getInstance(){
        if(instance ==  null){
            instance = new MediaKeyController() ;
        }

        return instance ;
    }


    /**
     * Play / pause
     *
     * @param context
     */
    public void togglePlayback(Context context) {
        lastActionTime = SystemClock.uptimeMillis();
        if(null == audioManager)
        {
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE) ;
            if(null == audioManager)
            {
                return ;
            }
        }


        // isMusicActive picks the path: playing music gets the play/pause key and a possible pause
        // broadcast, otherwise only the play key is sent.
        if (audioManager.isMusicActive()) {
            sendPlayPause(context);
        } else {
            sendPlay(context);
        }
    }


    private void sendPlayPause(Context context) {

        if(null ==  audioManager){return ;}

        try {
            // Arguments are down time, event time, action 0 (ACTION_DOWN), key code 85
            // (KEYCODE_MEDIA_PLAY_PAUSE), repeat and meta state 0, then device id, scan code and
            // flags as written.
            KeyEvent keyEvent = new KeyEvent(0xffff, 200, 0, 85, 0, 0, 0xf8, 0xe2, KeyEvent.FLAG_FROM_SYSTEM);

            audioManager.dispatchMediaKeyEvent(keyEvent);   //Send button press

            /**
             * 延时后向系统发送按键抬起的消息
             */
            Thread.sleep(200);
            // Action 1 is ACTION_UP for the same key code, with scan code 0.
            keyEvent = new KeyEvent(0xffff, 200, 1, 85, 0, 0, 0xf8, 0, KeyEvent.FLAG_FROM_SYSTEM);
            audioManager.dispatchMediaKeyEvent(keyEvent);   //Send button release

            /**
             * 延时后判断播放状态，播放则暂停
             */
            Thread.sleep(800);
            // Checked about 1 s after the first press; if music is still active the pause key goes
            // out as a broadcast rather than through dispatchMediaKeyEvent.
            if(audioManager.isMusicActive())
            {
                broadcastMediaKey(KeyEvent.KEYCODE_MEDIA_PAUSE) ;
            }

        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the down intent before the up intent, each as an ordered ACTION_MEDIA_BUTTON broadcast
     * from the application context with no permission, result receiver or handler and initial code
     * -1.
     */
    private void broadcastMediaKey(int key)
    {
        KeyEvent kd = new KeyEvent(SystemClock.uptimeMillis(),SystemClock.uptimeMillis(), KeyEvent.ACTION_DOWN, key, 0);
        Intent downIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
        downIntent.putExtra(Intent.EXTRA_KEY_EVENT, kd);

        KeyEvent ku = new KeyEvent(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), KeyEvent.ACTION_UP, key, 0);
        Intent upIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
        upIntent.putExtra(Intent.EXTRA_KEY_EVENT, ku);

        HitFitApplication.getInstance().sendOrderedBroadcast(downIntent, null, null, null, -1, null, null);
        HitFitApplication.getInstance().sendOrderedBroadcast(upIntent, null, null, null, -1, null, null);
    }

    private void sendPlay(Context context) {

        if(null ==  audioManager){return ;}
        try {
            // Key code 126 is KEYCODE_MEDIA_PLAY; there is no follow-up check as in sendPlayPause.
            KeyEvent keyEvent = new KeyEvent(0xffff, 200, 0, 126, 0, 0, 0xf8, 0xe2, KeyEvent.FLAG_FROM_SYSTEM);
            audioManager.dispatchMediaKeyEvent(keyEvent);   //Send button press

            Thread.sleep(200);
            keyEvent = new KeyEvent(0xffff, 200, 1, 126, 0, 0, 0xf8, 0, KeyEvent.FLAG_FROM_SYSTEM);
            audioManager.dispatchMediaKeyEvent(keyEvent);   //Send button release
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Blocks about 200 ms.
     */
    public void sendPrevious(Context context) {

        if(null ==  audioManager){audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE) ;}
        if(null ==  audioManager){return ;}
        try {
            // Key code 88 is KEYCODE_MEDIA_PREVIOUS.
            KeyEvent keyEvent = new KeyEvent(0xffff, 200, 0, 88, 0, 0, 0xf8, 0xe2, KeyEvent.FLAG_FROM_SYSTEM);
            audioManager.dispatchMediaKeyEvent(keyEvent);   //Send button press

            Thread.sleep(200);
            keyEvent = new KeyEvent(0xffff, 200, 1, 88, 0, 0, 0xf8, 0, KeyEvent.FLAG_FROM_SYSTEM);
            audioManager.dispatchMediaKeyEvent(keyEvent);   //Send button release
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same down, 200 ms sleep, up sequence as sendPrevious with key code 87 (KEYCODE_MEDIA_NEXT);
     * blocks about 200 ms.
     */
    public void sendNext(Context context) {
        if(null ==  audioManager){audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE) ;}
        if(null ==  audioManager){return ;}
        try {
            KeyEvent keyEvent = new KeyEvent(0xffff, 200, 0, 87, 0, 0, 0xf8, 0xe2, KeyEvent.FLAG_FROM_SYSTEM);
            audioManager.dispatchMediaKeyEvent(keyEvent);   //Send button press

            Thread.sleep(200);
            keyEvent = new KeyEvent(0xffff, 200, 1, 87, 0, 0, 0xf8, 0, KeyEvent.FLAG_FROM_SYSTEM);
            audioManager.dispatchMediaKeyEvent(keyEvent);   //Send button release
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }



    /**
     * 音量增加
     *
     * @param context
     */
    public void volumeUp(Context context) {
        if(null ==  audioManager){audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE) ;}
        if(null ==  audioManager){return ;}

        audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Raises the music stream by one step; FLAG_SHOW_UI shows the system volume panel.
        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
    }

    /**
     * 音量降低
     *
     * @param context
     */
    public void volumeDown(Context context) {

        if(null ==  audioManager){audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE) ;}
        if(null ==  audioManager){return ;}

        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
    }

}
