/*
 * startFling cancels any running fling, stores the speed and, if it is fast enough, posts the
 * frame Runnable on the same handler that receives the move messages. Each frame sends velocity
 * times 16 ms as the move, multiplies the velocity by 0.92 and posts itself again until the speed
 * falls to 50 px/s or less.
 */
package com.dorlebex.hitfitpro.main.sportdetail;

import android.os.Handler;

/**
 * The fling of SportDetailActivity's sliding panel after the finger lets go: from the release
 * speed (px/s, positive = down) it sends the panel's move for each frame (a Float in px) to the
 * handler as message 1001, slowing down each frame until the panel comes to rest.
 */
public class SwipeController {

    private static final int MSG_DRAG = 1001;
    private static final long FRAME_MS = 16;
    private static final float FRICTION = 0.92f;
    private static final float MIN_VELOCITY = 50f;

    private final Handler handler;
    private float velocity;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            // Example: a release at 1000 px/s sends 16 px, then 14.72 px, and so on; after 36
            // frames the speed is about 49.7, the fling stops, and the panel has moved about 190
            // px in all.
            handler.sendMessage(handler.obtainMessage(MSG_DRAG, velocity * FRAME_MS / 1000f));
            velocity *= FRICTION;
            if (Math.abs(velocity) > MIN_VELOCITY) {
                handler.postDelayed(this, FRAME_MS);
            }
        }
    };

    public SwipeController(Handler handler) {
        this.handler = handler;
    }

    public void startFling(int yVelocity) {
        stopFling();
        velocity = yVelocity;
        // A release at 50 px/s or slower sends no move at all.
        if (Math.abs(velocity) > MIN_VELOCITY) {
            handler.post(frame);
        }
    }

    public void stopFling() {
        // Only the pending frame is removed; move messages already queued are still delivered.
        handler.removeCallbacks(frame);
        velocity = 0;
    }
}
