/*
 * Builds a loading dialog: the constructor applies the CustomDialog theme through the base class,
 * inflates the loading_dialong layout as the dialog's content, and writes centre gravity into the
 * window's attribute object.
 */
package com.dorlebex.hitfitpro.main.sportdetail.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.main.sidepage.dialog.BaseDialog;

public class LoadingDialog extends BaseDialog {

    public LoadingDialog(Context mContext) {
        super(mContext, R.style.CustomDialog);

        // Inflated with a null parent, so the layout_ attributes on the root element are not
        // applied and its size comes from the dialog window.
        LinearLayout loading = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.loading_dialong, null);
        int windowWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        LinearLayout.LayoutParams dialogLayoutParams = new LinearLayout.LayoutParams(windowWidth * 4 / 5, LinearLayout.LayoutParams.WRAP_CONTENT);
        this.setContentView(loading);
        Window window = getWindow();
        WindowManager.LayoutParams windowLayoutParams = window.getAttributes();
        windowLayoutParams.gravity = Gravity.CENTER;
    }
}
