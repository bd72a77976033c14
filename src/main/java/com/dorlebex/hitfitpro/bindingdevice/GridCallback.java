/*
 * DeviceGridAdapter always reports action 0 and isChecked false for a tap.
 */
package com.dorlebex.hitfitpro.bindingdevice;

/**
 * A tap on a grid cell: the action (0 for a plain tap), the cell position and whether it is
 * checked/selected.
 */
public interface GridCallback {
    void onGridCallBack(int action, int position, boolean isChecked);
}
