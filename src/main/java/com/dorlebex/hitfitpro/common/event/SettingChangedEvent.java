package com.dorlebex.hitfitpro.common.event;

/**
 * Posted after the watch settings were written to the prefs; setting screens reload them.
 */
public class SettingChangedEvent {
}
