/*
 * An immutable value: the constructor sets all four fields and they are only read afterwards, and
 * being Serializable lets it travel in an Intent extra or a Bundle. The date string is stored as
 * given, with no parsing or check.
 */
package com.dorlebex.hitfitpro.main.sidepage.userpersonalcenter.bean;

import java.io.Serializable;

/**
 * One medal: the sport type it was earned in, its grade, the date it was earned ("yyyy-MM-dd") and
 * its state (0 earned, 1 not yet earned).
 */
public class MedalItem implements Serializable {
    private int sportType;
    private int grade;
    private String date;
    private int state;

    public MedalItem(int sportType, int grade, String date, int state) {
        this.sportType = sportType;
        this.grade = grade;
        this.date = date;
        this.state = state;
    }

    public int getSportType() {
        return sportType;
    }

    public int getGrade() {
        return grade;
    }

    public String getDate() {
        return date;
    }

    public int getState() {
        return state;
    }
}
