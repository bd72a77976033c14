/*
 * Callback declaration only.
 */
package com.mediatek.leprofiles.bas;

/**
 * Stand-in of the MediaTek wearable SDK (not served by any registry): battery service (BAS) reports: level (percent, -1 unknown) and
 * whether a value is present.
 */
public interface BatteryChangeListener {
    void onBatteryValueChanged(int level, boolean hasValue);
}
