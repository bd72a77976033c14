/*
 * Serializable bean for one watch face in the server list. Gson fills it field by field, and
 * WatchFaceRepository compares its name and bin_md5 with the saved list to detect new or changed
 * faces.
 */
package com.dorlebex.hitfitpro.main.sidepage.personalizedial.hetang;

import java.io.Serializable;

public class WatchInfo implements Serializable {
    /**
     * Field names are kept exactly as written, including capitals, because Gson matches them to
     * the JSON keys by name.
     */
    int Ver;
    String Model;
    int Id;
    String Name;
    String pic_url;
    String bin_url;
    /**
     * Checksum string of the face binary; a changed value under the same name marks the face as
     * updated.
     */
    String bin_md5;
    String notes;

    public WatchInfo() {
    }

    /**
     * Sets every field directly; Gson itself uses the no-argument constructor.
     */
    public WatchInfo(int ver, String model, int id, String name, String pic_url, String bin_url, String bin_md5, String notes) {
        Ver = ver;
        Model = model;
        Id = id;
        Name = name;
        this.pic_url = pic_url;
        this.bin_url = bin_url;
        this.bin_md5 = bin_md5;
        this.notes = notes;
    }

    public int getVer() {
        return Ver;
    }

    public void setVer(int ver) {
        Ver = ver;
    }

    public String getModel() {
        return Model;
    }

    public void setModel(String model) {
        Model = model;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getPic_url() {
        return pic_url;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public String getBin_url() {
        return bin_url;
    }

    public void setBin_url(String bin_url) {
        this.bin_url = bin_url;
    }

    public String getBin_md5() {
        return bin_md5;
    }

    public void setBin_md5(String bin_md5) {
        this.bin_md5 = bin_md5;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    @Override
    public String toString() {
        return "WatchInfoEntity{" +
                "Ver=" + Ver +
                ", Model=\'" + Model + '\'' +
                ", Id=" + Id +
                ", Name=\'" + Name + '\'' +
                ", pic_url=\'" + pic_url + '\'' +
                ", bin_url=\'" + bin_url + '\'' +
                ", bin_md5=\'" + bin_md5 + '\'' +
                ", notes=\'" + notes + '\'' +
                '}';
    }
}
