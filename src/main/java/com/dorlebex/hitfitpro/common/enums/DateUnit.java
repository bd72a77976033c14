/*
 * Four step sizes, declared from the coarsest (YEAR) to the finest (DAY).
 */
package com.dorlebex.hitfitpro.common.enums;

/** The step between the dates of DateUtils.getDateRange. */
public enum DateUnit {
    YEAR,
    MONTH,
    WEEK,
    DAY
}
