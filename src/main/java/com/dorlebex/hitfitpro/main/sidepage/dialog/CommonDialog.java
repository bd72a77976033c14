/*
 * Keeps the dialog's texts in fields that can be set before or after the dialog is created.
 * updateViews copies them into the views once onCreate has found those views, and every setter
 * calls it again. Button clicks go through onClick to two protected hooks, onConfirm and
 * onCancelPressed, which subclasses override to change what the buttons do.
 */
package com.dorlebex.hitfitpro.main.sidepage.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dorlebex.hitfitpro.R;

/**
 * Title, message and confirm/cancel buttons on the common dialog layout. Confirm runs the confirm
 * listener (or closes the dialog when none is set); cancel cancels the dialog.
 */
public class CommonDialog extends BaseDialog implements View.OnClickListener {

    protected CharSequence title;
    protected String tailText;
    protected String confirmText;
    protected String cancelText;
    /**
     * When false, both the cancel area and the divider line are hidden, which leaves a single
     * button.
     */
    protected boolean cancelShown = true;
    private View.OnClickListener confirmListener;

    private TextView titleView, messageView, confirmView, cancelView;
    private View cancelLayout, lineView;

    public CommonDialog(Context context) {
        super(context, R.style.Dialog);
    }

    public CommonDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = setCommonContent(R.layout.commondialog);
        titleView = (TextView) view.findViewById(R.id.tv_title);
        messageView = (TextView) view.findViewById(R.id.tv_tipMessageMain);
        confirmView = (TextView) view.findViewById(R.id.tv_confirm);
        cancelView = (TextView) view.findViewById(R.id.tv_cancel);
        cancelLayout = view.findViewById(R.id.rlay_cancel);
        lineView = view.findViewById(R.id.view_line);
        view.findViewById(R.id.tv_tipMessageMinor).setVisibility(View.GONE);
        view.findViewById(R.id.rlay_confirm).setOnClickListener(this);
        cancelLayout.setOnClickListener(this);
        // Needed because setters called before the dialog was created only stored their values.
        updateViews();
    }

    /**
     * Copies the texts into the views once they exist; before onCreate the values are only kept.
     */
    protected void updateViews() {
        if (titleView == null) {
            return;
        }
        // A null title or message hides its view; an empty string still shows it.
        titleView.setVisibility(title == null ? View.GONE : View.VISIBLE);
        titleView.setText(title);
        messageView.setVisibility(tailText == null ? View.GONE : View.VISIBLE);
        messageView.setText(tailText);
        // A null button text keeps whatever text the layout already has.
        if (confirmText != null) {
            confirmView.setText(confirmText);
        }
        if (cancelText != null) {
            cancelView.setText(cancelText);
        }
        cancelLayout.setVisibility(cancelShown ? View.VISIBLE : View.GONE);
        lineView.setVisibility(cancelShown ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setTitle(CharSequence title) {
        this.title = title;
        updateViews();
    }

    public void setTailText(String tailText) {
        this.tailText = tailText;
        updateViews();
    }

    public void setConfirmListener(View.OnClickListener confirmListener) {
        // Needs no view refresh, so it can be set at any time before a click.
        this.confirmListener = confirmListener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rlay_confirm) {
            onConfirm(v);
        } else {
            // Any other registered click, which here is only the cancel area, counts as cancel.
            onCancelPressed();
        }
    }

    protected void onConfirm(View v) {
        // A listener replaces the default close, so the listener must dismiss the dialog itself if
        // the dialog should close.
        if (confirmListener != null) {
            confirmListener.onClick(v);
        } else {
            dismiss();
        }
    }

    protected void onCancelPressed() {
        // Uses cancel() rather than dismiss(), so a cancel listener on the dialog also fires.
        cancel();
    }
}
