/*
 * Receives the confirmed length as the picker index the dialog saved.
 */
package com.dorlebex.hitfitpro.main.sidepage.menstruation;

public interface MenstrualLengthListener {
    void onLengthSelected(int length);
}
