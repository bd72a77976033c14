/*
 * Callback with no arguments that the dialogs here call after changing settings.
 */
package com.dorlebex.hitfitpro.main.sidepage.devicesetting;

/**
 * 提醒模块公用接口
 */

public interface AlarmRefreshListener {
    void refreshAlarmTime();
}
