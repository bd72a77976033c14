/*
 * A plain enum whose constants carry no stored code, unlike SportType, so each statistic is known
 * only by its name and declaration order.
 */
package com.dorlebex.hitfitpro.main.sportdatacenter.sporttimeline.model;

/**
 * Statistics DataRepository.querySportStat can compute over ht_sport.
 */
public enum SportDataType {
    TOTAL_STEPS,
    MAX_STEPS,
    TOTAL_CALORIE,
    TOTAL_DISTANCE,
    MAX_DISTANCE,
    ACTIVE_DAY,
    MAX_SPORT_TIME,
    TOTAL_SPORT_TIME,
    MAX_ALTITUDE,
    TOTAL_ALTITUDE,
    MAX_PACE,
    MIN_PACE,
    AVG_PACE,
    COUNT_SPORT
}
