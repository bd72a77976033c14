/*
 * Mutable serializable bean filled through setters; no constructor sets anything, so every field,
 * the list included, is null until assigned.
 */
package com.dorlebex.hitfitpro.main.sidepage.personalizedial.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One category row of the watch-face catalogue (config.json type 1): title and description keys
 * into the language table, and the ids of the faces in it.
 */
public class KindWatchInfo implements Serializable {
    private String title;
    private String content;
    /**
     * getWatchList returns this list itself, so a caller that changes the returned list changes
     * the bean.
     */
    private ArrayList<String> watchList;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public ArrayList<String> getWatchList() {
        return watchList;
    }

    public void setWatchList(ArrayList<String> watchList) {
        this.watchList = watchList;
    }
}
