package com.dorlebex.hitfitpro.common.event;

public class TextReader {
    private String text;

    public String getText() {
        return text;
    }
}
