/*
 * Callback that receives the watch information chosen when a dial is selected.
 */
package com.dorlebex.hitfitpro.main.sidepage.personalizedial;

import com.dorlebex.hitfitpro.main.sidepage.personalizedial.hetang.WatchInfo;

public interface DialSelectListener {
    void onDialSelected(WatchInfo watchInfo);
}
