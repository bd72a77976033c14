/*
 * Holds three strings about an offered firmware file, all set only in the constructor and read
 * back through getters, so the object can be stored and restored whole.
 */
package com.dorlebex.hitfitpro.main.sidepage.devicesetting.checkfirmware.model;

import java.io.Serializable;

/**
 * The newest firmware the server offers for the bound watch: download URL, version and MD5 of the
 * file. Kept in preferences (UPDATE_019MINI_ENTITY, UPDATE_HT_ENTITY), so it is Serializable.
 */
public class FirmwareInfo implements Serializable {
    /**
     * No field is checked for null; each getter returns exactly what the constructor received.
     */
    private final String firmware;
    private final String firm_ver;
    private final String firm_md5;

    public FirmwareInfo(String firmware, String firm_ver, String firm_md5) {
        this.firmware = firmware;
        this.firm_ver = firm_ver;
        this.firm_md5 = firm_md5;
    }

    public String getFirmware() {
        return firmware;
    }

    public String getFirm_ver() {
        return firm_ver;
    }

    public String getFirm_md5() {
        return firm_md5;
    }
}
