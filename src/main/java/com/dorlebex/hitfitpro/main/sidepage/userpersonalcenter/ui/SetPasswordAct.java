/*
 * Lets the signed-in user change the password with a verification code. The get-code and confirm
 * buttons each show a loading dialog and call ServerApi on a worker thread, passing the
 * main-looper handler and an action number (sendCodeAction or resetPasswordAction). The handler
 * reads errno from arg1 and a message from obj, dismisses the dialog, and then either starts a
 * 60-second countdown on the code button or reports how the reset went. The four one-character
 * code boxes are chained so that filling one moves focus to the next, and the last moves it to the
 * password field.
 */
package com.dorlebex.hitfitpro.main.sidepage.userpersonalcenter.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.base.BaseActivity;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.db.DataRepository;
import com.dorlebex.hitfitpro.common.util.ServerApi;
import com.dorlebex.hitfitpro.common.util.StringUtils;
import com.dorlebex.hitfitpro.login.ButtonCountDownTimer;
import com.dorlebex.hitfitpro.main.sportdetail.ui.LoadingDialog;

public class SetPasswordAct extends BaseActivity implements View.OnClickListener {

    /**
     * Set in onCreate and used for the validation toasts.
     */
    Context context;
    /**
     * The user id from DataRepository, sent as the account in both server calls.
     */
    String account;

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_setup)
    TextView tvSetup;
    @BindView(R.id.et_login_password)
    EditText etPasswordFirst;
    @BindView(R.id.et_login_password_confirm)
    EditText etPasswordSecond;
    @BindView(R.id.et_register_or_reset_verify_1)
    EditText etVerify1;
    @BindView(R.id.et_register_or_reset_verify_2)
    EditText etVerify2;
    @BindView(R.id.et_register_or_reset_verify_3)
    EditText etVerify3;
    @BindView(R.id.et_register_or_reset_verify_4)
    EditText etVerify4;
    @BindView(R.id.btn_get_verify)
    Button btnVerify;
    @BindView(R.id.btn_register_or_reset_confirm)
    Button btnConfirm;

    private LoadingDialog loadingDialog;

    /**
     * Reuses one dialog, which the user cannot cancel. A worker thread dismisses it after ten
     * seconds, and the handler dismisses it sooner when a reply arrives.
     */
    private void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.setCancelable(false);
        loadingDialog.show();

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(10000);
                } catch (InterruptedException e) {
                    dismissLoading();
                }
                dismissLoading();
            }
        }).start();
    }

    private void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    private void linkVerifyInputs(EditText input, final EditText next) {
        // Each box holds at most one character.
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.d("appdev0226", "TextChange before s length = " + s.length() +"\tstart_page=" + start +"\tcount=" + count +"\tafter=" + after);
                int toBeDeletedCount = s.length();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.d("appdev0226", "TextChange on s length = " + s.length() +"\tstart_page=" + start +"\tcount=" + count +"\tbefore=" + before);
                int length = s.length();
                // Focus moves on as soon as the box holds a character, and afterTextChanged
                // repeats the same check.
                if (length >= 1) {
                    next.requestFocus();
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
                Log.d("appdev0226", "TextChange s length = " + s.length());
                int length = s.length();
                if (length >= 1) {
                    next.requestFocus();
                    Log.d("appdev0226", "TextChange after");
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_password);
        ButterKnife.bind(this);
        tvTitle.setText(R.string.password_title);//标题栏
        tvSetup.setVisibility(View.INVISIBLE);//无设置按钮
        ivBack.setOnClickListener(this);//返回按钮
        btnVerify.setOnClickListener(this);//获取验证码
        btnConfirm.setOnClickListener(this);//更改密码

        //自动跳转到下一个验证码框
        linkVerifyInputs(etVerify1,etVerify2);
        linkVerifyInputs(etVerify2,etVerify3);
        linkVerifyInputs(etVerify3,etVerify4);
        // The last code box moves focus to the first password field, so typing flows from box 1
        // through box 4 and on into the password.
        linkVerifyInputs(etVerify4,etPasswordFirst);

        context = SetPasswordAct.this;
        // Read after the listeners are set, and used only when a button is clicked.
        account = DataRepository.getInstance().getUserId();
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_get_verify:
                showLoading();
                // 获取验证码
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The reply is expected on handler under sendCodeAction.
                        ServerApi.getInstance().requestEmailCodeWithOper(account, 1, handler, sendCodeAction);
                    }
                }).start();
                break;
            case R.id.btn_register_or_reset_confirm:
                // All six fields must be filled, or a blank-field toast is shown and nothing is
                // sent.
                if (StringUtils.isFilled(etPasswordFirst) == true && StringUtils.isFilled(etPasswordSecond) == true
                        && StringUtils.isFilled(etVerify1) == true
                        && StringUtils.isFilled(etVerify2) == true
                        && StringUtils.isFilled(etVerify3) == true
                        && StringUtils.isFilled(etVerify4) == true) {
                    //检查密码正确性
                    String passwordStrFirst = etPasswordFirst.getText().toString();
                    String passwordStrSecond = etPasswordSecond.getText().toString();
                    // The code is the four boxes joined in order: 1, 2, 3, 4 gives "1234".
                    final String verifyCode = etVerify1.getText().toString() + etVerify2.getText().toString() + etVerify3.getText().toString() + etVerify4.getText().toString();
                    // The reset is sent only when both password entries match exactly, and
                    // otherwise a mismatch toast is shown.
                    if (passwordStrFirst.equals(passwordStrSecond) == true) {
                        showLoading();
                        // 修改密码
                        final String password = passwordStrFirst;
                        new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    ServerApi.getInstance().resetPassword(account, password, verifyCode, handler, resetPasswordAction);
                                }
                        }).start();
                    } else {
                        //两次输入密码不相同
                        Toast.makeText(context, R.string.password_tipNotSamePassword, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    //请输入信息
                    Toast.makeText(context, R.string.password_tipForBlankRemain, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Passed to ServerApi along with the handler, and matched in handleMessage's switch.
     */
    final int sendCodeAction = 1;
    final int resetPasswordAction = 2;
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // errno 0 means success. For errors without their own string, the String in obj is
            // shown as it is.
            int errno = msg.arg1;
            int status_return = msg.arg2;
            String message = (String) msg.obj;
            switch (msg.what) {
                case sendCodeAction:
                    dismissLoading();
                    if (errno == 0) {
                        // Disables nothing itself here: ButtonCountDownTimer runs on btnVerify for
                        // 60000 ms in 1000 ms ticks.
                        new ButtonCountDownTimer(btnVerify, 60000, 1000).start();
                    } else {
                        Toast.makeText(HitFitApplication.getInstance(), message, Toast.LENGTH_LONG).show();
                    }
                    break;
                case resetPasswordAction:
                    dismissLoading();
                    // On success a toast is shown and the screen closes one second later. The
                    // toasts use the application context, so they stay after finish.
                    if (errno == 0) {
                        Toast.makeText(HitFitApplication.getInstance(), R.string.password_tipResetSuccess, Toast.LENGTH_LONG).show();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        }, 1000);
                    } else if (errno == 1) {
                        Toast.makeText(HitFitApplication.getInstance(), R.string.password_tipCodeInvalid, Toast.LENGTH_LONG).show();
                    } else if (errno == 2) {
                        Toast.makeText(HitFitApplication.getInstance(), R.string.password_tipSamePassword, Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(HitFitApplication.getInstance(), message, Toast.LENGTH_LONG).show();

                    }
                    break;
            }
        }
    };
}
