/*
 * Wraps one name string given to the constructor, with no accessor declared.
 */
package com.dorlebex.hitfitpro.common.event;

public class NameHolder {
    private String name;

    public NameHolder(String name) {
        this.name = name;
    }
}
