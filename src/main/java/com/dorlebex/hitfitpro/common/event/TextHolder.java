package com.dorlebex.hitfitpro.common.event;

public class TextHolder {

    /**
     * Set once by the factory; holds null if null was passed.
     */
    public final String text;

    /**
     * The only way to build one, since the constructor is private.
     */
    public static TextHolder of(String text) {
        return new TextHolder(text);
    }

    private TextHolder(String text) {
        this.text = text;
    }
}
