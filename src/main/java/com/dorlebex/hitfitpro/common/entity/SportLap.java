/*
 * Minimal mutable holder with a boxed id, a sportId and an int type; only the no-argument
 * constructor exists, so every value comes in through the setters.
 */
package com.dorlebex.hitfitpro.common.entity;

/** Row of table ht_track, stored through common.db.TrackDao. */
public class SportLap {
    private Long id;
    /**
     * Primitive, so it reads 0 until setSportId is called.
     */
    private long sportId;
    private int type;

    public SportLap() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getSportId() {
        return sportId;
    }

    public void setSportId(long sportId) {
        this.sportId = sportId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
