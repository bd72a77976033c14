/*
 * Serializable holder pairing one picture URL with a raw list kept as watchList; both fields are
 * set by the constructor or setters and handed back as the same references.
 */
package com.dorlebex.hitfitpro.main.sidepage.personalizedial.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 轮播图实体对象.
 */

public class BannerEntity implements Serializable {
   String picUrl;
   ArrayList watchList;

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public ArrayList getWatchList() {
        return watchList;
    }

    public void setWatchList(ArrayList watchList) {
        this.watchList = watchList;
    }

    public BannerEntity(String picUrl, ArrayList watchList) {
        this.picUrl = picUrl;
        this.watchList = watchList;
    }
    /**
     * The no-argument constructor leaves both fields null until the setters run.
     */
    public BannerEntity(){

    }
}
