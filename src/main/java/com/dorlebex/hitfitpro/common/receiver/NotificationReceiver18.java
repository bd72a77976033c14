package com.dorlebex.hitfitpro.common.receiver;

/**
 * The notification-listener component (API 18+) that the manifest declares and MainActivity
 * re-enables to have it bound again; the forwarding is NotificationReceiver's.
 */
public class NotificationReceiver18 extends NotificationReceiver {
}
