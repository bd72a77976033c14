package com.htsmart.wristband2.bean;

import java.io.Serializable;

/**
 * Stand-in of the htsmart wristband2 device SDK (not served by any registry): a notification for the band to show.
 */
public class WristbandNotification implements Serializable {
    private byte type;
    private String content, name;

    public byte getType() { return type; }
    public void setType(byte type) { this.type = type; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
}
