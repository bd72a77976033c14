/*
 * Callback that receives a single selected int value.
 */
package com.dorlebex.hitfitpro.main.sidepage.devicesetting;

public interface ValueListener {
    void onValueSelected(int value);
}
