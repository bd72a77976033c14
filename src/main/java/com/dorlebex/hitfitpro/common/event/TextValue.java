package com.dorlebex.hitfitpro.common.event;

public class TextValue {
    String value;

    public String getValue() {
        return value;
    }

    /**
     * The value stays null until this setter is first called.
     */
    public void setValue(String text) {
        this.value = text;
    }
}
