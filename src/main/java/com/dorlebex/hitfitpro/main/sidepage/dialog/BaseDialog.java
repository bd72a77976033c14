/*
 * Keeps the Context the dialog was built with for its subclasses and offers one helper that
 * inflates a layout, makes it the content and sizes the window. Subclasses call setCommonContent
 * from their onCreate and use the returned root view to find their child views.
 */
package com.dorlebex.hitfitpro.main.sidepage.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.dorlebex.hitfitpro.R;

/**
 * Themed dialog; the subclasses show the common dialog layout at the common dialog width.
 */
public class BaseDialog extends Dialog {

    protected Context context;

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    /**
     * Inflates the layout and centres the window at the common dialog width.
     */
    protected View setCommonContent(int layoutId) {
        View view = View.inflate(context, layoutId, null);
        setContentView(view);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = context.getResources().getDimensionPixelOffset(R.dimen.common_dialog_width);
        // The height follows the content, so only the width comes from the dimension resource.
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        return view;
    }
}
