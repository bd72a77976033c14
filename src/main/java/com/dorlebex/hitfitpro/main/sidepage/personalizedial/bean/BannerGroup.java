/*
 * Serializable group bundling an int type, a list of BannerEntity objects and one KindWatchInfo,
 * filled either by the three-argument constructor or field by field through the setters.
 */
package com.dorlebex.hitfitpro.main.sidepage.personalizedial.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 轮播图实体对象.
 */

public class BannerGroup  implements Serializable {
     int type;
     ArrayList<BannerEntity> bannerEntityList;
     KindWatchInfo kindWatch;

    public BannerGroup(int type, ArrayList<BannerEntity> bannerEntityList, KindWatchInfo kindWatch) {
        this.type = type;
        this.bannerEntityList = bannerEntityList;
        this.kindWatch = kindWatch;
    }

    public BannerGroup() {
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * The list comes back as a raw ArrayList, so callers read Object elements and must cast them
     * to BannerEntity.
     */
    public ArrayList getBannerEntityList() {
        return bannerEntityList;
    }

    public void setBannerEntityList(ArrayList<BannerEntity> bannerEntityList) {
        this.bannerEntityList = bannerEntityList;
    }

    public KindWatchInfo getKindWatch() {
        return kindWatch;
    }

    public void setKindWatch(KindWatchInfo kindWatch) {
        this.kindWatch = kindWatch;
    }
}
