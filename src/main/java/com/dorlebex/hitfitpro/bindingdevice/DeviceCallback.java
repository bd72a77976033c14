package com.dorlebex.hitfitpro.bindingdevice;

/**
 * Callback from the device adapters, carrying the action code and item position.
 */
public interface DeviceCallback {
    void onItemAction(int action, int position, boolean isGrid);
}
