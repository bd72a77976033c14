/*
 * Shows a name field filled from userName, with the cursor at the end of the text. The name can be
 * set before or after creation: showUserName writes it only once the EditText exists, and onCreate
 * calls it to apply a value set earlier. Confirm passes the click to the listener before
 * dismissing, so the listener can still read the field.
 */
package com.dorlebex.hitfitpro.main.sidepage.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.dorlebex.hitfitpro.R;

/**
 * Name-entry dialog on the user-name layout. Confirm hands the click to the caller's listener,
 * which reads R.id.edt_userName, and then closes; the cancel icon only closes.
 */
public class EditUserNameDialog extends BaseDialog implements View.OnClickListener {

    private String userName;
    private View.OnClickListener confirmListener;
    private EditText nameEdit;

    public EditUserNameDialog(Context context, int themeResId, String userName, View.OnClickListener confirmListener) {
        super(context, themeResId);
        this.userName = userName;
        this.confirmListener = confirmListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = setCommonContent(R.layout.dialog_user_name);
        // Touching outside closes the dialog without calling the listener.
        setCanceledOnTouchOutside(true);
        nameEdit = (EditText) view.findViewById(R.id.edt_userName);
        view.findViewById(R.id.iv_cancel).setOnClickListener(this);
        view.findViewById(R.id.btn_confirm).setOnClickListener(this);
        showUserName();
    }

    /**
     * Replaces the text in the field, also when the dialog has been shown before.
     */
    public void setUserName(String userName) {
        this.userName = userName;
        showUserName();
    }

    private void showUserName() {
        if (nameEdit == null) {
            return;
        }
        // A null name shows an empty field.
        nameEdit.setText(userName == null ? "" : userName);
        // Puts the cursor after the last character so that typing appends to the name.
        nameEdit.setSelection(nameEdit.getText().length());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_confirm && confirmListener != null) {
            confirmListener.onClick(v);
        }
        dismiss();
    }
}
