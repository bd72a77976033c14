package com.dorlebex.hitfitpro.main.sidepage.dialog;

import android.content.Context;
import android.view.View;

import com.dorlebex.hitfitpro.R;

/**
 * Either a message with one button (Context constructor) or a choice between two options, the
 * first (left button) answering true and the second (right button) false.
 */
public class TipDialog extends CommonDialog {

    private BooleanChoiceListener listener;

    public TipDialog(Context context) {
        super(context);
        cancelShown = false;
        confirmText = context.getString(R.string.commonUI_dialogOk);
    }

    public TipDialog(Context context, int themeResId, String firstChoice, String secondChoice) {
        super(context, themeResId);
        cancelText = firstChoice;
        confirmText = secondChoice;
    }

    public void setMessage(String message) {
        setTailText(message);
    }

    public void setButtonText(String text) {
        confirmText = text;
        updateViews();
    }

    public void setListener(BooleanChoiceListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onConfirm(View v) {
        if (listener != null) {
            listener.onChoice(false);
            dismiss();
        } else {
            super.onConfirm(v);
        }
    }

    @Override
    protected void onCancelPressed() {
        if (listener != null) {
            listener.onChoice(true);
            dismiss();
        } else {
            super.onCancelPressed();
        }
    }
}
