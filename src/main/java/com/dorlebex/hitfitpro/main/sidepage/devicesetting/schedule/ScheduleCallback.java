/*
 * Implementers get each picker result through the method that matches how much of the date was
 * picked.
 */
package com.dorlebex.hitfitpro.main.sidepage.devicesetting.schedule;

/**
 * Picks from the date and time picker dialogs: a full date, or a year and month.
 */
public interface ScheduleCallback {
    void onDateCallBack(int year, int month, int day);

    void onMinCallBack(int year, int month);
}
