/*
 * Builds its view once in the constructor, so setMessage works before or while the dialog is
 * shown; setCancelable(false) blocks both the back key and outside touches.
 */
package com.dorlebex.hitfitpro.main.sidepage.devicesetting.checkfirmware;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.dorlebex.hitfitpro.R;

/**
 * Waiting dialog of the firmware screen while the watch connects or the download starts: a spinner
 * and the message set. The user cannot close it; the screen dismisses it.
 */
public class ConnectingDialog extends Dialog {

    private final TextView tvMessage;

    public ConnectingDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_connecting);
        setCancelable(false);
        tvMessage = findViewById(R.id.tv_message);
    }

    public void setMessage(String message) {
        tvMessage.setText(message);
    }
}
