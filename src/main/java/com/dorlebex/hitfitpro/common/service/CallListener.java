/*
 * Only the ringing state does anything; off-hook and idle changes pass through untouched. The
 * caller label is worked out once, then exactly one send path is chosen by checking the bound
 * device type in a fixed order. A device type that matches none of the branches gets nothing. The
 * context is held until release, and once it is null every later ring is ignored.
 */
package com.dorlebex.hitfitpro.common.service;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.dorlebex.hitfitpro.bluetooth.WatchSyncManager;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.util.AppConstants;
import com.dorlebex.hitfitpro.common.util.ContactUtils;
import com.dorlebex.hitfitpro.common.util.PrefsUtils;
import com.dorlebex.hitfitpro.common.util.StringUtils;
import com.dorlebex.hitfitpro.config.BleConnectionManager;
import com.dorlebex.hitfitpro.config.BoundDeviceManager;
import com.dorlebex.hitfitpro.core.device.DeviceType;
import com.valbelia.bluetooth.KCTBluetoothManager;
import com.valbelia.command.BLEBluetoothManager;

/**
 * Call-state listener MainService registers with the TelephonyManager: while the call push (M_CALL)
 * is on, a ringing call is sent to the bound watch with the caller's contact name (or number),
 * message type 0 (call) in the same per-model way SmsObserver sends SMS (type 1). The MTK watches
 * take calls over their own hands-free link, so they get nothing here.
 */
public class CallListener extends PhoneStateListener {

    private static final int TYPE_CALL = 0;
    /** The htsmart band's notification type for a call (SMS is 4, see SmsObserver). */
    private static final byte WRISTBAND_TYPE_CALL = 1;

    private Context context;

    public CallListener(Context context) {
        this.context = context;
    }

    @Override
    public void onCallStateChanged(int state, String phoneNumber) {
        super.onCallStateChanged(state, phoneNumber);
        // The pref is read through the application instance rather than the held context, with
        // default true, so calls are forwarded until the user turns the push off.
        if (state != TelephonyManager.CALL_STATE_RINGING || context == null
                || !PrefsUtils.getBoolean(HitFitApplication.getInstance(), AppConstants.M_CALL, true)) {
            return;
        }
        // A null number becomes empty, which skips the contact lookup and leaves an empty caller
        // label.
        String number = phoneNumber == null ? "" : phoneNumber;
        // Example: a number saved under a contact gives that contact's name. An unknown number
        // makes ContactUtils return null, so the next step falls back to the number itself.
        String caller = StringUtils.isEmpty(number) ? "" : ContactUtils.getContactName(context, number);
        if (StringUtils.isEmpty(caller)) {
            caller = number;
        }
        try {
            DeviceType type = BoundDeviceManager.getInstance().getDeviceType();
            // The order of the checks matters: DEVICE_027F is tested before isKctDevice, so a 027F
            // watch never takes the KCT path.
            if (type == DeviceType.DEVICE_027F) {
                WatchSyncManager.getInstance().getIoManager().sendCommand(TYPE_CALL, caller);
            } else if (BleConnectionManager.getInstance().isKctDevice()) {
                KCTBluetoothManager.getInstance().sendCommand_a2d(
                        BLEBluetoothManager.BLE_COMMAND_a2d_sendNotificationData_pack(TYPE_CALL, caller));
            } else if (type == DeviceType.DEVICE_019_MINI || type == DeviceType.DEVICE_007B
                    || type == DeviceType.DEVICE_019LITE) {
                // These models receive the label and the raw number as separate fields.
                WatchSyncManager.getInstance().getIoManager().sendCommand(TYPE_CALL, caller, number);
            } else if (type == DeviceType.DEVICE_M1 || type == DeviceType.DEVICE_026P) {
                // The band form sends the band's own call code, and puts the number before the
                // caller label, which is the reverse of the order in the branch above.
                WatchSyncManager.getInstance().getIoManager().sendCommand(TYPE_CALL, WRISTBAND_TYPE_CALL, number, caller);
            }
        } catch (Exception e) {
            // Every failure is only printed, so the listener stays registered and handles the next
            // call.
            e.printStackTrace();
        }
    }

    /** Drops the context once MainService stops listening. */
    public void release() {
        // With the context null, onCallStateChanged returns at its first check even if the system
        // still delivers call-state changes.
        context = null;
    }
}
