/*
 * Enumerates sport goal kinds, each with a fixed integer code from value(): basic -1, distance 0,
 * time 1, calorie 2.
 */
package com.dorlebex.hitfitpro.main.sportdetail.appgpssport.model;

public enum GoalType {
    /**
     * 基础目标
     */
    BASIC(-1),
    /**
     * 距离目标
     */
    DISTANCE(0),
    /**
     * 时间目标
     */
    TIME(1),
    /**
     * 消耗的卡路里
     */
    CALORIE(2);

    private int value = 0;

    private GoalType(int value) {
        this.value = value;
    }

    public int value() {
        return this.value;
    }
}
