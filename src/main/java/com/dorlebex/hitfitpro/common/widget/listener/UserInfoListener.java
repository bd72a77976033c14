/*
 * Lets a profile dialog hand its result back to the screen that opened it, without the dialog
 * knowing that screen.
 */
package com.dorlebex.hitfitpro.common.widget.listener;

/**
 * Told by the profile dialogs: a field got a new value, or the portrait source was picked
 * (160 gallery, 161 camera).
 */
public interface UserInfoListener {
    void refreshUserInfo(UserInfoField field, Object value);

    void refreshUserPortrait(int source);
}
