package com.dorlebex.hitfitpro.common.event;

public class TagHolder {

    private String tag;

    public TagHolder(String tag) {
        this.tag = tag;
    }

}
