/*
 * A plain mutable holder: every field starts at Java's default (null, 0 or 0.0) and is filled only
 * through its setter, with no checks on the values; getters return whatever was last set. Because
 * instances are written out through Java serialization with no declared serialVersionUID,
 * renaming, retyping or removing a field can stop lists written earlier from being read back.
 */
package com.dorlebex.hitfitpro.main.sidepage.rank.bean;

import java.io.Serializable;

/**
 * One friend (or friend request) from the friend_list / search_user replies. Cached as a list in
 * the FRIEND_LIST and REQUEST_LIST preferences, so it is Serializable. Distances are in km, time in
 * minutes.
 */
public class FriendInfo implements Serializable {
    private String name;
    private String userId;
    private String headImg;
    private int mark;
    private int todayStep;
    private double todayDistance;
    /**
     * Lifetime steps are a long while today's steps stay an int, so a running total beyond about
     * 2.1 billion still fits.
     */
    private long totalStep;
    private double totalDistance;
    private double totalCal;
    /**
     * Kept as a double, so fractional minutes are stored rather than rounded.
     */
    private double totalTime;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public int getMark() {
        return mark;
    }

    public void setMark(int mark) {
        this.mark = mark;
    }

    public int getTodayStep() {
        return todayStep;
    }

    public void setTodayStep(int todayStep) {
        this.todayStep = todayStep;
    }

    public double getTodayDistance() {
        return todayDistance;
    }

    public void setTodayDistance(double todayDistance) {
        this.todayDistance = todayDistance;
    }

    public long getTotalStep() {
        return totalStep;
    }

    public void setTotalStep(long totalStep) {
        this.totalStep = totalStep;
    }

    public double getTotalDistance() {
        return totalDistance;
    }

    public void setTotalDistance(double totalDistance) {
        this.totalDistance = totalDistance;
    }

    public double getTotalCal() {
        return totalCal;
    }

    public void setTotalCal(double totalCal) {
        this.totalCal = totalCal;
    }

    public double getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(double totalTime) {
        this.totalTime = totalTime;
    }
}
