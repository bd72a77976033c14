/*
 * Inflates the name layout, sizes the window to a centered, fixed width, and prefills the field
 * with the name set beforehand. The confirm button and the cancel icon both go to one onClick,
 * which reports only on confirm and closes the dialog in every case.
 */
package com.dorlebex.hitfitpro.common.widget.userinfo;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.widget.listener.UserInfoField;
import com.dorlebex.hitfitpro.common.widget.listener.UserInfoListener;

/**
 * Nickname entry on the user-name layout. Confirm reports the trimmed name as USERNAME; a blank
 * entry is not reported. The cancel icon only closes.
 */
public class NicknameSetDialog extends Dialog implements View.OnClickListener {

    private final Context context;
    private final UserInfoListener listener;
    private String nickname = "";
    private EditText nameEdit;

    public NicknameSetDialog(Context context, int themeResId, UserInfoListener listener) {
        super(context, themeResId);
        this.context = context;
        this.listener = listener;
    }

    /**
     * The name shown in the field when the dialog opens.
     */
    public void setNickname(String nickname) {
        // Null is stored as empty. The value is copied into the field in onCreate, so it must be
        // set before the dialog is first shown.
        this.nickname = nickname == null ? "" : nickname;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(context, R.layout.dialog_user_name, null);
        setContentView(view);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = context.getResources().getDimensionPixelOffset(R.dimen.common_dialog_width);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        nameEdit = (EditText) view.findViewById(R.id.edt_userName);
        nameEdit.setText(nickname);
        // Puts the cursor after the last character of the prefilled name.
        nameEdit.setSelection(nameEdit.getText().length());
        view.findViewById(R.id.iv_cancel).setOnClickListener(this);
        view.findViewById(R.id.btn_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_confirm) {
            // Trimming turns "  runner1 " into "runner1"; input that is all blanks fails the
            // length check, and the dialog closes with no report.
            String name = nameEdit.getText().toString().trim();
            if (name.length() > 0) {
                listener.refreshUserInfo(UserInfoField.USERNAME, name);
            }
        }
        dismiss();
    }
}
