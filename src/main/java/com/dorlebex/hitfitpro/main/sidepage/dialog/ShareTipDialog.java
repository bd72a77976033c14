/*
 * Builds a rounded white column of text rows at creation: one row per option and a final cancel
 * row. The window is pinned full-width to the bottom of the screen. Each option row reports a
 * fixed code from ANSWERS by its position, so the display order and the reported codes can differ.
 * A selection does not close the dialog when a listener is set; the listener decides.
 */
package com.dorlebex.hitfitpro.main.sidepage.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Bottom sheet listing the share targets, built in code. The options are given as (Strava,
 * image, Google Fit) and answer 1, 2 and 0, the cases SportDetailActivity handles them under.
 */
public class ShareTipDialog extends BaseDialog {

    /**
     * Code for each option position: index 0 answers 1, index 1 answers 2 and index 2 answers 0;
     * it needs at least as many entries as there are options.
     */
    private static final int[] ANSWERS = {1, 2, 0};

    private String[] options;
    private SelectionListener listener;

    public ShareTipDialog(Context context, int themeResId, String strava, String image, String googleFit) {
        super(context, themeResId);
        options = new String[]{strava, image, googleFit};
    }

    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sizes are given in dp and multiplied by density, e.g. 52 dp at density 2.0 gives a
        // minimum row height of 104 pixels.
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(12 * density);
        root.setBackground(background);
        // The loop runs one step past the options (<=), so the last pass builds the cancel row.
        for (int i = 0; i <= options.length; i++) {
            TextView item = new TextView(context);
            item.setGravity(Gravity.CENTER);
            item.setTextSize(16);
            item.setMinHeight((int) (52 * density));
            if (i < options.length) {
                // Copied into a final local so that each row's listener keeps its own code.
                final int answer = ANSWERS[i];
                item.setText(options[i]);
                item.setTextColor(Color.BLACK);
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With a listener set, selecting does not dismiss the dialog; without one,
                        // the tap only closes it.
                        if (listener != null) {
                            listener.onSelected(answer);
                        } else {
                            dismiss();
                        }
                    }
                });
            } else {
                item.setText(android.R.string.cancel);
                item.setTextColor(Color.GRAY);
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancel();
                    }
                });
            }
            root.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        setContentView(root);
        // Touching outside cancels, the same as the cancel row.
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }
}
