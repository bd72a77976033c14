/*
 * Callback that receives the name confirmed in UserNameDialog, which may be empty.
 */
package com.dorlebex.hitfitpro.main.sidepage.devicesetting.alarm;

public interface NameListener {
    void onNameEntered(String name);
}
