/*
 * Builds a white, rounded sheet of three text rows in code and pins it full-width to the bottom of
 * the window. Each row closes the sheet. The gallery and camera rows then pass their source code
 * to the UserInfoListener given at construction, while the cancel row passes nothing. The listener
 * is called on every non-cancel tap without a null check, so it must be set.
 */
package com.dorlebex.hitfitpro.common.widget.dialog;

import android.app.Dialog;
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

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.widget.listener.UserInfoListener;

/**
 * Bottom sheet, built in code, asking where a new picture comes from: the gallery (reported as
 * 160) or the camera (161) through UserInfoListener.refreshUserPortrait.
 */
public class ChangeBackgroundDialog extends Dialog {

    /**
     * Both codes are non-zero because addItem reserves 0 for the cancel row; if either were 0,
     * that row would stop reporting.
     */
    public static final int FROM_GALLERY = 160;
    public static final int FROM_CAMERA = 161;

    private final Context context;
    private final UserInfoListener listener;

    public ChangeBackgroundDialog(Context context, int themeResId, UserInfoListener listener) {
        super(context, themeResId);
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pixels per dp, used for the 12 dp corners and the 52 dp minimum row height; at a density
        // of 3 the rows are at least 156 px tall.
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(12 * density);
        root.setBackground(background);
        // Rows appear in the order of these calls: gallery, camera, then cancel.
        addItem(root, context.getString(R.string.photo_from_gallery), FROM_GALLERY, density);
        addItem(root, context.getString(R.string.photo_from_camera), FROM_CAMERA, density);
        addItem(root, context.getString(android.R.string.cancel), 0, density);
        setContentView(root);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Bottom gravity with a match_parent width and a wrap_content height makes the sheet span
        // the screen's width and be only as tall as its three rows.
        lp.gravity = Gravity.BOTTOM;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    /**
     * Source 0 is the cancel line: it only closes the sheet.
     */
    private void addItem(LinearLayout root, String text, final int source, float density) {
        TextView item = new TextView(context);
        item.setText(text);
        item.setGravity(Gravity.CENTER);
        item.setTextSize(16);
        item.setTextColor(source == 0 ? Color.GRAY : Color.BLACK);
        item.setMinHeight((int) (52 * density));
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet is dismissed before the callback, so it is already closing whatever
                // the listener then does.
                dismiss();
                if (source != 0) {
                    listener.refreshUserPortrait(source);
                }
            }
        });
        root.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
