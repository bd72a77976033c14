/*
 * Single-method callback that reports which of two options the user picked.
 */
package com.dorlebex.hitfitpro.main.sidepage.dialog;

/**
 * Answer of a two-option dialog: true for the first option, false for the second.
 */
public interface BooleanChoiceListener {
    void onChoice(boolean first);
}
