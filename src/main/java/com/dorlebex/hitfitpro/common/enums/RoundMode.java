/*
 * Only two cut directions exist; there is no half-way rounding choice.
 */
package com.dorlebex.hitfitpro.common.enums;

/** How a displayed decimal is cut to its digits. */
public enum RoundMode {
    ROUND_DOWN,
    ROUND_UP
}
