/*
 * Builds the view once in the constructor with a grey track, a blue fill and a rectangular bar.
 * The firmware screen can then call setProgress and setMessage at any time after creating it.
 */
package com.dorlebex.hitfitpro.main.sidepage.devicesetting.checkfirmware;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.widget.progressbar.ZzHorizontalProgressBar;

/**
 * Progress dialog of the firmware screen while the file downloads and the watch is flashed: the
 * message set, a bar and the percentage. The user cannot close it; the screen dismisses it.
 */
public class DownloadProgressDialog extends Dialog {

    private final TextView tvMessage;
    private final TextView tvProgressText;
    private final ZzHorizontalProgressBar progressBar;

    public DownloadProgressDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_download_progress);
        setCancelable(false);
        tvMessage = findViewById(R.id.tv_message);
        tvProgressText = findViewById(R.id.tv_progressText);
        progressBar = findViewById(R.id.progress);
        progressBar.setBgColor(context.getResources().getColor(R.color.huise));
        progressBar.setProgressColor(context.getResources().getColor(R.color.mainBlue));
        progressBar.setShowMode(ZzHorizontalProgressBar.ShowMode.RECT);
    }

    public void setProgress(int progress) {
        // Not clamped: the bar and the label get the value as given, e.g. 42 shows "42%"; since it
        // touches views, call it on the main thread.
        progressBar.setProgress(progress);
        tvProgressText.setText(progress + "%");
    }

    public void setMessage(String message) {
        tvMessage.setText(message);
    }
}
