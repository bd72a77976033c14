/*
 * Generic event holder with an int type, an int value set only by the two-argument constructor,
 * and an untyped payload. The tracker posts type 7 with the saved record id, or -1, as payload.
 */
package com.dorlebex.hitfitpro.main.sportdetail.appgpssport.model;

public class SportEvent {

    Object payload;
    int eventType;
    int eventValue;

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public SportEvent(int eventType) {
        this.eventType = eventType;
    }

    public SportEvent(int eventType, int eventValue) {
        this.eventType = eventType;
        this.eventValue = eventValue;
    }

    public SportEvent() {
    }

    public int getEventValue() {
        return eventValue;
    }

    public Object getPayload() {
        return payload;
    }

    public void setPayload(Object payload) {
        this.payload = payload;
    }

}
