/*
 * Uses the Dialog style and the dialog_connect_error layout, and onCreate wires the two buttons.
 * The retry listener is read at click time, so it may be set before or after show.
 */
package com.dorlebex.hitfitpro.bindingdevice.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.dorlebex.hitfitpro.R;

/**
 * Tells that binding the watch failed. Retry runs the listener the screen sets (it restarts
 * Bluetooth); OK only closes the dialog.
 */
public class ConnectErrorDialog extends Dialog {
    private View.OnClickListener retryListener;

    public ConnectErrorDialog(Context context) {
        super(context, R.style.Dialog);
    }

    public void setRetryListener(View.OnClickListener retryListener) {
        this.retryListener = retryListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_connect_error);
        // Taps outside do not close it; the back key is not blocked here.
        setCanceledOnTouchOutside(false);
        findViewById(R.id.btn_connect_error_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.btn_connect_error_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A set listener replaces closing: the dialog stays up unless the listener
                // dismisses it. Without one, retry acts like OK.
                if (retryListener != null) {
                    retryListener.onClick(v);
                } else {
                    dismiss();
                }
            }
        });
    }
}
