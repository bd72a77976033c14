/*
 * An immutable event carrying one int; the poster decides its meaning and subscribers read it back
 * unchanged.
 */
package com.dorlebex.hitfitpro.main.sportdatacenter.sporttimeline.event;

/**
 * Posted by DailyDataView when the centred bar changes, so the history page redraws its texts.
 */
public class SportTimeEvent {
    private final int type;

    public SportTimeEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
