/*
 * Builds its own views in getView and keeps the spinner and text in fields that SpringView's drag
 * and animation callbacks then update. A drag starts with the pull text and switches between pull
 * and release as the limit is crossed. The spinner shows with the loading text while the refresh
 * runs, and the header resets to the pull text when it ends. getView must have run before any
 * callback, because the callbacks use the fields without checks.
 */
package com.dorlebex.hitfitpro.common.widget.refresh;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorlebex.hitfitpro.R;
import com.liaoinstan.springview.container.BaseHeader;

/**
 * Pull-to-refresh header for SpringView, built in code: a spinner and a line telling whether to
 * pull further, to let go, or that the refresh runs.
 */
public class RefreshHeader extends BaseHeader {

    private final Context context;
    private ProgressBar progressBar;
    private TextView textView;

    public RefreshHeader(Context context) {
        this.context = context;
    }

    @Override
    public View getView(LayoutInflater inflater, ViewGroup viewGroup) {
        // 14 dp in pixels; it pads the header and the gap before the text, and twice its value
        // gives the spinner's 28 dp square.
        int padding = (int) (14 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(padding, padding, padding, padding);
        progressBar = new ProgressBar(context);
        progressBar.setLayoutParams(new LinearLayout.LayoutParams(2 * padding, 2 * padding));
        // The spinner stays hidden until onStartAnim.
        progressBar.setVisibility(View.GONE);
        textView = new TextView(context);
        textView.setPadding(padding, 0, 0, 0);
        textView.setText(R.string.refresh_pull);
        layout.addView(progressBar);
        layout.addView(textView);
        return layout;
    }

    @Override
    public void onPreDrag(View rootView) {
        progressBar.setVisibility(View.GONE);
        textView.setText(R.string.refresh_pull);
    }

    @Override
    public void onLimitDes(View rootView, boolean pastLimit) {
        textView.setText(pastLimit ? R.string.refresh_release : R.string.refresh_pull);
    }

    @Override
    public void onStartAnim() {
        progressBar.setVisibility(View.VISIBLE);
        textView.setText(R.string.refresh_loading);
    }

    @Override
    public void onFinishAnim() {
        progressBar.setVisibility(View.GONE);
        textView.setText(R.string.refresh_pull);
    }
}
