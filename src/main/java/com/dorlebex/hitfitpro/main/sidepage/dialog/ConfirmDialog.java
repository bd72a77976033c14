/*
 * Sets the message field before creation, so CommonDialog's onCreate puts it on screen; everything
 * else keeps CommonDialog's defaults.
 */
package com.dorlebex.hitfitpro.main.sidepage.dialog;

import android.content.Context;

import com.dorlebex.hitfitpro.R;

/**
 * Asks the user to grant notification access; the caller's confirm listener opens the settings.
 */
public class ConfirmDialog extends CommonDialog {

    public ConfirmDialog(Context context) {
        super(context);
        tailText = context.getString(R.string.notification_access_tip);
    }
}
