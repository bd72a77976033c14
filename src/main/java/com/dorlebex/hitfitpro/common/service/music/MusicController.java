/*
 * A process-wide singleton: getInstance builds it once and later calls return the same object
 * whatever context they pass. Each received frame is decoded, mapped to one media action and
 * carried out at once; no state is kept between frames.
 */
package com.dorlebex.hitfitpro.common.service.music;

import android.content.Context;
import android.util.Log;

import com.dorlebex.hitfitpro.common.util.MediaKeyController;
import com.mediatek.wearable.Controller;

import java.nio.charset.Charset;

/**
 * Watch link controller for the music keys of the watch. A frame carries one key code as text,
 * the same codes the wristband reports: 11 play/pause, 12 next, 13 previous, 14 volume up,
 * 15 volume down. Each is played on the phone through MediaKeyController.
 */
public class MusicController extends Controller {

    private static final String TAG = "MusicController";
    private static MusicController instance;

    private final Context context;

    private MusicController(Context context) {
        super("music", 0);
        // Only the application context is kept, so the long-lived singleton does not hold an
        // Activity alive.
        this.context = context.getApplicationContext();
    }

    public static synchronized MusicController getInstance(Context context) {
        if (instance == null) {
            instance = new MusicController(context);
        }
        return instance;
    }

    @Override
    public void onReceive(byte[] data) {
        int key;
        try {
            // trim lets a frame with surrounding whitespace or a newline parse: "12\n" gives 12,
            // which means next track. Text that is not a number is logged and dropped.
            key = Integer.parseInt(new String(data, Charset.forName("UTF-8")).trim());
        } catch (NumberFormatException e) {
            Log.w(TAG, "unknown music frame");
            return;
        }
        MediaKeyController keys = MediaKeyController.getInstance();
        switch (key) {
            case 11:
                keys.togglePlayback(context);
                break;
            case 12:
                keys.sendNext(context);
                break;
            case 13:
                keys.sendPrevious(context);
                break;
            case 14:
                keys.volumeUp(context);
                break;
            case 15:
                keys.volumeDown(context);
                break;
            default:
                // Numbers outside 11 to 15 are only logged; no media key is sent.
                Log.w(TAG, "unknown music key " + key);
                break;
        }
    }
}
