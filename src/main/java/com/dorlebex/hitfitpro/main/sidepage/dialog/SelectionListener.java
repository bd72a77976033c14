/*
 * Reports the chosen option as an int code whose meaning the calling dialog defines.
 */
package com.dorlebex.hitfitpro.main.sidepage.dialog;

/**
 * Answer of a dialog with several options.
 */
public interface SelectionListener {
    void onSelected(int which);
}
