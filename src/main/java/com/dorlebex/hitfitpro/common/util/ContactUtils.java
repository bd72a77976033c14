/*
 * Looks the number up through the contacts phone-lookup URI and returns the display name from the
 * first row; the cursor is closed on every path.
 */
package com.dorlebex.hitfitpro.common.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

/** Contact lookups. */
public class ContactUtils {

    /** The display name saved for the phone number, or null when there is none (or no permission). */
    public static String getContactName(Context context, String number) {
        // Uri.encode escapes characters such as '+' or '#' so the whole number stays one path
        // segment.
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri,
                    new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null);
            // When several contacts share the number, only the first row's name is returned; an
            // empty result gives null.
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (SecurityException e) {
            // Only a SecurityException is caught here; any other failure of the query reaches the
            // caller.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
