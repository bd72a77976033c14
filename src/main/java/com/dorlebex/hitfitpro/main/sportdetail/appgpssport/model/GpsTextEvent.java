/*
 * Immutable event that carries one piece of diagnostic text, set once in the constructor and read
 * through getText.
 */
package com.dorlebex.hitfitpro.main.sportdetail.appgpssport.model;

/**
 * GPS diagnostic text from the tracker, shown on the sport screen's test panel.
 */
public class GpsTextEvent {
    private final String text;

    public GpsTextEvent(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
