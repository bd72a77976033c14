/*
 * Turns camera commands arriving from the watch into app state and events. Each command updates
 * RemoteCameraManager's state and is rebroadcast on the EventBus as a DeviceEvent. Photo results
 * only update that state.
 */
package com.dorlebex.hitfitpro.media.remotecamera;

import android.content.Context;
import android.content.Intent;

import com.dorlebex.hitfitpro.common.camera.MirrorActivity;
import com.dorlebex.hitfitpro.common.event.DeviceEvent;
import com.dorlebex.hitfitpro.common.util.ActivityTracker;
import com.mediatek.camera.service.RemoteCameraController;

import org.greenrobot.eventbus.EventBus;

/**
 * The watch's camera remote commands: "open" (1) brings up the camera screen, "capture" (2)
 * takes the picture, "exit" (0) closes it. They go out as the same DeviceEvent actions the
 * other watches send (2 open, 1 capture, 0 exit).
 */
public class RemoteCameraListener implements RemoteCameraController.Listener {
    private final Context context;

    public RemoteCameraListener(Context context) {
        // The application context is kept, so startActivity below needs FLAG_ACTIVITY_NEW_TASK
        // because it is called from outside an Activity.
        this.context = context.getApplicationContext();
    }

    @Override
    public void onCameraCommand(String command) {
        // Null becomes an empty string, which matches no branch, so the command is ignored.
        String c = command == null ? "" : command.trim().toLowerCase();
        // The text watches send the same commands as numbers: 1 open, 2 capture, 0 exit.
        if (c.contains("open") || c.equals("1")) {
            RemoteCameraManager.getInstance().setState(1);
            // When a screen of the app is running, the posted event lets it open the camera
            // itself.
            if (ActivityTracker.getInstance().isStarted()) {
                EventBus.getDefault().post(new DeviceEvent(2));
            } else {
                // No screen of the app is up to open it, so the camera screen starts on its own.
                Intent intent = new Intent(context, MirrorActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } else if (c.contains("capture") || c.equals("2")) {
            EventBus.getDefault().post(new DeviceEvent(1));
        } else if (c.contains("exit") || c.equals("0")) {
            RemoteCameraManager.getInstance().setState(0);
            EventBus.getDefault().post(new DeviceEvent(0));
        }
    }

    /** The watch confirms its camera mode: "1" on, anything else off. */
    @Override
    public void onPhotoResult(String result) {
        // Null or padded results are normalised before the comparison, so " 1" also turns camera
        // mode on.
        RemoteCameraManager.getInstance().setState("1".equals(result == null ? "" : result.trim()) ? 1 : 0);
    }
}
