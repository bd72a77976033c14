/*
 * Adds nothing to TipDialog; it passes both option labels to TipDialog's two-option constructor,
 * whose listener reports the choice.
 */
package com.dorlebex.hitfitpro.main.sidepage.dialog;

import android.content.Context;

/**
 * Two-option dialog: the first option answers true, the second false.
 */
public class ChoiceDialog extends TipDialog {

    public ChoiceDialog(Context context, int themeResId, String firstChoice, String secondChoice) {
        super(context, themeResId, firstChoice, secondChoice);
    }
}
