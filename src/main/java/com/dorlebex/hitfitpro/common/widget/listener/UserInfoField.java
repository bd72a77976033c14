/*
 * Tells a UserInfoListener which profile field a passed value belongs to.
 */
package com.dorlebex.hitfitpro.common.widget.listener;

/**
 * The user-profile field a dialog has changed.
 */
public enum UserInfoField {
    USERNAME,
    GENDER,
    BIRTHDAY,
    HEIGHT,
    WEIGHT
}
