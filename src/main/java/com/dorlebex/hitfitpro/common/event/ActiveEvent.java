package com.dorlebex.hitfitpro.common.event;

/**
 * Posted when the active period was changed; subscribers reload their data.
 */
public class ActiveEvent {
}
