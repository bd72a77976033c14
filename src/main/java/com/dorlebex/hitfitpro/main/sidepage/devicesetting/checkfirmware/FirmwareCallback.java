/*
 * Called once per checkFirmware; since it runs off the main thread, a listener that updates views
 * must post to it first.
 */
package com.dorlebex.hitfitpro.main.sidepage.devicesetting.checkfirmware;

import com.dorlebex.hitfitpro.main.sidepage.devicesetting.checkfirmware.model.FirmwareInfo;

/**
 * Result of DialUpdateManager's firmware check: the offered firmware, or null when there is none.
 * Called on a worker thread.
 */
public interface FirmwareCallback {
    void onCallBack(FirmwareInfo firmwareInfo);
}
