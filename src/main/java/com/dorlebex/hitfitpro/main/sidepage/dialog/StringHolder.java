package com.dorlebex.hitfitpro.main.sidepage.dialog;

/**
 * Event carrying the path or url of the new user portrait.
 */
public class StringHolder {

    private String url;

    public StringHolder(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
