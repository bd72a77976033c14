/*
 * Single-method callback that StepCounterSource calls with each step counter reading.
 */
package com.dorlebex.hitfitpro.main.sportdetail.appgpssport.listener;

/**
 * Receives the cumulative count of the hardware step counter during a GPS sport.
 */
public interface SportController {
    void onStepSensorChanged(int count);
}
