/*
 * Shows a fixed-size, centred progress dialog whose bar and percentage label are driven by
 * updateProgress with a whole-number string. Its views are looked up in onCreate, which Android
 * runs when the dialog is first shown, so updateProgress, setCancelText and setHideButtonVisible
 * all need the dialog to have been shown first.
 */
package com.dorlebex.hitfitpro.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.util.DensityUtil;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;
import com.dorlebex.hitfitpro.common.widget.progressbar.ZzHorizontalProgressBar;

public class LoadingDialog extends Dialog {

    ImageView hideIcon;
    NormalTextView tvCancel;
    NormalTextView tvProgressText;
    private String progress;

    ZzHorizontalProgressBar progressBar;
    private Context context;

    public LoadingDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    /**
     * Sizes the window to 205 x 204 dp and wires both the hide icon and the cancel text to a plain
     * dismiss, so neither path reports anything back to the caller.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(context, R.layout.dialog_loading, null);
        setContentView(view);
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.height = DensityUtil.getInstance().dpToPixels(204, context);
        lp.width = DensityUtil.getInstance().dpToPixels(205, context);
        tvCancel = findViewById(R.id.tv_cancel);
        tvProgressText = findViewById(R.id.tv_progressText);
        progressBar = findViewById(R.id.progress);
        hideIcon = findViewById(R.id.iv_hide);
        hideIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoadingDialog.this.dismiss();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoadingDialog.this.dismiss();
            }
        });

    }

    /**
     * The value must parse as an int, for example "42", which sets the bar to 42 and the label to
     * "42%"; anything non-numeric throws NumberFormatException. The colours and the rectangle mode
     * are set again on every call.
     */
    public void updateProgress(String value) {
        this.progress = value;
        progressBar.setProgress(Integer.parseInt(value));
        tvProgressText.setText(value + "%");
        progressBar.setBgColor(getContext().getResources().getColor(R.color.huise));
        progressBar.setProgressColor(getContext().getResources().getColor(R.color.mainBlue));
        progressBar.setShowMode(ZzHorizontalProgressBar.ShowMode.RECT);
    }

    public void setCancelText(String text) {
        tvCancel.setText(text);
    }


    /**
     * GONE rather than INVISIBLE, so the hidden icon also gives up its layout space.
     */
    public void setHideButtonVisible(boolean isShow) {
        hideIcon.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }
}
