/*
 * Plain bean with getters and setters; it is Serializable so a chosen model can be stored and read
 * back whole.
 */
package com.dorlebex.hitfitpro.bindingdevice.info;

import java.io.Serializable;

/**
 * One watch model of the binding picker: built in (DeviceManager) or from the server's
 * device_list. The chosen one is kept under the pref "DEVICE_INFO".
 */
public class DeviceInfo2 implements Serializable {
    /**
     * A fixed id lets saved copies be read back after compatible changes to the fields; an
     * incompatible change needs a new value.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Shown in the picker and matched, upper-cased, by DeviceModelViews to choose the bundled
     * picture.
     */
    private String name;
    /** The BleConnectionManager model code. */
    private int type;
    /** DeviceType value of the model it behaves like. */
    private int prototype;
    private String firmware;
    private int sortno;
    /**
     * When empty or null the cell shows the bundled picture; otherwise Glide loads it with that
     * picture as placeholder.
     */
    private String iconUrl;
    private String firmVer;
    private String firmMD5;
    /** Expanded in the picker's list. */
    private boolean open;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPrototype() {
        return prototype;
    }

    public void setPrototype(int prototype) {
        this.prototype = prototype;
    }

    public void setFirmware(String firmware) {
        this.firmware = firmware;
    }

    public int getSortno() {
        return sortno;
    }

    public void setSortno(int sortno) {
        this.sortno = sortno;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setFirmVer(String firmVer) {
        this.firmVer = firmVer;
    }

    public void setFirmMD5(String firmMD5) {
        this.firmMD5 = firmMD5;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }
}
