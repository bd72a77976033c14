/*
 * Centered dialog for entering a name. onCreate inflates the layout, sizes the window, wires the
 * cancel icon and confirm button, and fills the edit field from userName. onCreate reads userName
 * only once, so setUserName has to be called before the dialog is first shown. Confirm passes the
 * trimmed text to the NameListener and then closes the dialog; cancel closes it without calling
 * the listener.
 */
package com.dorlebex.hitfitpro.main.sidepage.devicesetting.alarm;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.util.DensityUtil;
import com.dorlebex.hitfitpro.common.util.StringUtils;
import com.dorlebex.hitfitpro.common.widget.normal.NormalButton;
import com.dorlebex.hitfitpro.common.widget.normal.NormalEditText;

public class UserNameDialog extends Dialog implements View.OnClickListener {

    private NormalEditText nameEdit;
    private ImageView cancelView;
    private NormalButton confirmButton;
    /**
     * Starts empty, so onCreate shows a blank field when setUserName was never called.
     */
    private String userName = "";

    private NameListener listener;
    private Context context;

    public UserNameDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    public UserNameDialog(Context context, int themeResId, NameListener listener) {
        this(context, themeResId);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //初始化布局
        View view = View.inflate(context, R.layout.dialog_user_name, null);
        setContentView(view);
        // A tap outside the dialog closes it the same way the cancel icon does, with no callback.
        setCanceledOnTouchOutside(true);
        //初始化参数
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        //宽高
        lp.height = DensityUtil.getInstance().dpToPixels(245, context);
        lp.width = DensityUtil.getInstance().dpToPixels(243, context);

        //设置参数
        window.setAttributes(lp);
        //初始化控件
        nameEdit = (NormalEditText) view.findViewById(R.id.edt_userName);
        cancelView = (ImageView) view.findViewById(R.id.iv_cancel);
        confirmButton = (NormalButton) view.findViewById(R.id.btn_confirm);
        //监听
        cancelView.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        //初始化数据
        nameEdit.setText(userName);
        if (!StringUtils.isEmpty(userName)) {
            // Moves the cursor behind the pre-filled name; skipped when the name is empty.
            nameEdit.setSelection(userName.length());
        }
        nameEdit.setMaxEms(20);
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_cancel:
                dismiss();
                break;
            case R.id.btn_confirm:
                // Input is trimmed first, so text of only spaces such as "  " counts as empty and
                // the listener receives an empty string; both branches then close the dialog.
                if (nameEdit.getText() != null && !StringUtils.isEmpty(nameEdit.getText().toString().trim())) {
                    listener.onNameEntered(nameEdit.getText().toString().trim());
                    dismiss();
                } else {
                    listener.onNameEntered("");
                    dismiss();
                }
                break;
        }
    }
}
