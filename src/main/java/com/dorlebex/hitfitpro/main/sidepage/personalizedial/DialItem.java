/*
 * Holds one dial entry: an icon fixed when it is built, plus an index, a name and a dial theme
 * type that are set afterwards. The type has a setter but no getter here.
 */
package com.dorlebex.hitfitpro.main.sidepage.personalizedial;

import android.graphics.drawable.Drawable;

import com.dorlebex.hitfitpro.config.model.DialTheme;

public class DialItem {
    Drawable icon;
    int index;
    String name;
    DialTheme type;

    /**
     * Only the icon is set here, so index stays 0 and name and type stay null until their setters
     * run.
     */
    public DialItem(Drawable icon) {
        this.icon = icon;
    }

    public int getIndex() {
        return this.index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public Drawable getIcon() {
        return this.icon;
    }

    public void setType(DialTheme type) {
        this.type = type;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
