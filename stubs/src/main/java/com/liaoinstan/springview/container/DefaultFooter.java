// Stand-in for the SpringView library (com.liaoinstan.springview), which no registry serves here; own small replacement.
package com.liaoinstan.springview.container;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Stand-in of the SpringView library's default footer (com.liaoinstan.springview, not served by
 * any registry): a line of text that tells the user to pull up or release, and a spinner while
 * the SpringView loads more. Built in code.
 */
public class DefaultFooter extends BaseHeader {

    private final Context context;
    private TextView text;
    private ProgressBar progress;

    public DefaultFooter(Context context) {
        this.context = context;
    }

    @Override
    public View getView(LayoutInflater inflater, ViewGroup viewGroup) {
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.HORIZONTAL);
        root.setGravity(Gravity.CENTER);
        root.setMinimumHeight((int) (56 * density));
        progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        progress.setVisibility(View.GONE);
        root.addView(progress);
        text = new TextView(context);
        text.setTextColor(Color.GRAY);
        text.setPadding((int) (8 * density), 0, 0, 0);
        root.addView(text);
        return root;
    }

    @Override
    public void onPreDrag(View rootView) {
        progress.setVisibility(View.GONE);
        text.setText("Pull up to load more");
    }

    @Override
    public void onLimitDes(View rootView, boolean upORdown) {
        text.setText(upORdown ? "Release to load" : "Pull up to load more");
    }

    @Override
    public void onStartAnim() {
        progress.setVisibility(View.VISIBLE);
        text.setText("Loading...");
    }

    @Override
    public void onFinishAnim() {
        progress.setVisibility(View.GONE);
        text.setText("");
    }
}
