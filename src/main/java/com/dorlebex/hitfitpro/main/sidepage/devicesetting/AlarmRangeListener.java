/*
 * Callback that hands a start and end index pair to a listener.
 */
package com.dorlebex.hitfitpro.main.sidepage.devicesetting;

/**
 * 提醒模块公用接口
 */

public interface AlarmRangeListener {
    void refreshAlarmTime(int startIndex, int endIndex);
}
