/*
 * Holds one mutable string that is written through setText.
 */
package com.dorlebex.hitfitpro.test;

public class TextHolder {

    String text;

    public void setText(String text) {
        this.text = text;
    }
}
