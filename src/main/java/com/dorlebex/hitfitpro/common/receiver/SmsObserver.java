/*
 * Watches SMS content changes and forwards the newest inbox message to the bound wearable. On each
 * change it reads only the most recent inbox row. It drops that row if it repeats the last one
 * seen, is already read, or is more than 30 seconds old. It then resolves a display name for the
 * sender and sends the body, the sender or both, in the command format chosen by the bound device
 * type. The last-seen key lives in this instance, so duplicate suppression works only while the
 * same observer stays registered.
 */
package com.dorlebex.hitfitpro.common.receiver;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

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
import com.mediatek.ctrl.notification.NotificationController;

public class SmsObserver extends ContentObserver {

    /**
     * Used for the inbox query and the contact lookup; when it is null, onChange does nothing
     * after the preference check.
     */
    private Context context;

    public SmsObserver(Context context, Handler handler) {
        super(handler);
        this.context = context;
    }

    /**
     * Address, body and date joined into one string; for example, address 123, body hi and date
     * 1000 give 123hi1000. Repeated change callbacks for one message produce the same key and are
     * ignored.
     */
    String lastMessageKey = "";
    long lastMessageTime = 0;

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        super.onChange(selfChange);
        try {
            System.out.println("Observer onchange" + uri);
            // Forwarding stays on unless the M_SMS preference has been set to false, since the
            // default passed here is true.
            if (!PrefsUtils.getBoolean(HitFitApplication.getInstance(),
                    AppConstants.M_SMS, true)) {
                return;
            }
            Uri uriSMSURI = Uri.parse("content://sms/inbox");
            if (context != null) {
                // The LIMIT clause is appended to the sort order, so the query returns only the
                // newest inbox row.
                Cursor cur = context.getContentResolver().query(uriSMSURI,
                        null, null, null, " date desc LIMIT 1");
                if (cur != null) {
                    if (cur.moveToNext()) {
                        String number = cur.getString(cur
                                .getColumnIndex("address"));
                        String body = cur.getString(cur.getColumnIndex("body"));
                        int readed = cur.getInt(cur.getColumnIndex("read"));
                        long mDate = cur.getLong(cur.getColumnIndex("date"));
                        long mTimeNowMill = System.currentTimeMillis();

                        String tmp = number + body + mDate;
                        if (lastMessageKey.equals(tmp)) {
                            cur.close();
                            return;
                        }
                        // The key is stored before the age and read checks, so a message rejected
                        // below is still remembered and is not examined again.
                        lastMessageKey = tmp;
                        lastMessageTime = mTimeNowMill;

                        // Only forward unread messages received within the last 30 seconds
                        if ((mDate + 30 * 1000 < mTimeNowMill) || readed == 1) {
                            // For example, a message dated 100000 ms and checked at 131000 ms is
                            // dropped, because 100000 + 30000 = 130000 is less than 131000.
                            cur.close();
                            return;
                        }

                        // Sender stays empty when the address is empty or equals the one fixed
                        // address excluded here; otherwise the contact name is used, falling back
                        // to the raw address when no contact matches.
                        String sender = "";
                        if (!StringUtils.isEmpty(number) && !number.equals("705224124")) {
                            sender = ContactUtils.getContactName(context, number);
                            if (StringUtils.isEmpty(sender)) {
                                sender = number;
                            }
                        }
                        System.out.println("pushMsg by observer.");
                        // The branches are tested in order and only the first match sends
                        // anything; a device type that matches none of them sends nothing. Each
                        // family takes a different payload: body and sender, body only, or sender
                        // only.
                        if (BoundDeviceManager.getInstance().getDeviceType() == DeviceType.DEVICE_028
                                || BoundDeviceManager.getInstance().getDeviceType() == DeviceType.DEVICE_027
                                || BoundDeviceManager.getInstance().getDeviceType() == DeviceType.DEVICE_019
                                || BoundDeviceManager.getInstance().getDeviceType() == DeviceType.DEVICE_019_PRO) {
                            NotificationController.getInstance(context)
                                    .sendSmsMessage(body, sender);
                        } else if (BoundDeviceManager.getInstance().getDeviceType() == DeviceType.DEVICE_027F) {
                            WatchSyncManager.getInstance().getIoManager().sendCommand(1, 4, body);
                        } else if (BleConnectionManager.getInstance().isKctDevice()) {
                            // The KCT path packs only the sender into the notification data; the
                            // body is not sent.
                            byte[] data = BLEBluetoothManager.BLE_COMMAND_a2d_sendNotificationData_pack(
                                    1, sender);
                            KCTBluetoothManager.getInstance().sendCommand_a2d(
                                    data);

                        } else if (BoundDeviceManager.getInstance().getDeviceType() == DeviceType.DEVICE_019_MINI
                                || BoundDeviceManager.getInstance().getDeviceType() == DeviceType.DEVICE_007B
                                || BoundDeviceManager.getInstance().getDeviceType() == DeviceType.DEVICE_019LITE) {
                            WatchSyncManager.getInstance().getIoManager().sendCommand(1, sender, body);

                        } else if (BoundDeviceManager.getInstance().getDeviceType() == DeviceType.DEVICE_M1
                                || BoundDeviceManager.getInstance().getDeviceType() == DeviceType.DEVICE_026P) {
                            WatchSyncManager.getInstance().getIoManager().sendCommand(1, (byte) 4, body, sender);
                        }
                    }
                    // Also closes the cursor when the query returned no row.
                    cur.close();
                }
            }
        } catch (Exception e) {
            // Any failure in the query or the send is printed and swallowed, so the observer keeps
            // receiving later changes.
            e.printStackTrace();
        }
    }
}
