/*
 * Posts SportEvent codes on the default EventBus rather than calling the GPS sport tracker
 * directly. A post is delivered only to subscribers registered at that moment.
 */
package com.dorlebex.hitfitpro.bluetooth.control;

import com.dorlebex.hitfitpro.main.sportdetail.appgpssport.model.SportEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Links the watch to the phone's GPS sport: MainService turns SportEvent 5 into the tracker's
 * handleRequest (the watch asked about the sport) and 6 into handleResponse (the current sport
 * state is sent back).
 */
public class SportController {
    private static SportController instance;

    public static synchronized SportController getInstance() {
        if (instance == null) {
            instance = new SportController();
        }
        return instance;
    }

    /** The watch sent its sport request (RET ... 40). */
    public void handleDeviceRequest() {
        // Code 5 asks the tracker to handle the watch's request.
        EventBus.getDefault().post(new SportEvent(5));
    }

    /** After a reconnect the watch gets the phone's sport state again. */
    public void restoreState() {
        // Code 6 makes the tracker send its current state back.
        EventBus.getDefault().post(new SportEvent(6));
    }
}
