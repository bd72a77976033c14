package com.dorlebex.hitfitpro.main.sidepage;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.alibaba.sdk.android.oss.ServiceException;
import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.base.BaseActivity;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.util.EmailValidator;
import com.dorlebex.hitfitpro.common.util.LogRecorder;
import com.dorlebex.hitfitpro.common.util.ServerApi;
import com.dorlebex.hitfitpro.common.util.StringUtils;
import com.dorlebex.hitfitpro.common.widget.LoadingDialog;
import com.dorlebex.hitfitpro.common.widget.normal.NormalButton;
import com.dorlebex.hitfitpro.common.widget.normal.NormalEditText;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;

import java.io.File;
import java.util.Calendar;

/**
 * Feedback screen. It sends the email and text through ServerApi, first uploading the log file
 * when one exists, and receives that upload's result through onSuccess and onFailure.
 */
public class FeedBackActivity extends BaseActivity implements com.alibaba.sdk.android.oss.callback.OSSCompletedCallback<PutObjectRequest, PutObjectResult> {

    @BindView(R.id.iv_back)
    ImageView ivBack;//返回键
    @BindView(R.id.tv_title)
    NormalTextView tvTitle;//标题
    @BindView(R.id.tv_setup)
    NormalTextView tvSetup;//空白内容

    @BindView(R.id.btn_confirm)
    NormalButton btnConfirm;//确认按钮
    @BindView(R.id.rlay_feedbackContext)
    RelativeLayout rlayFeedbackContext;//反馈内容默认布局
    @BindView(R.id.edt_userEmail)
    NormalEditText edtUserEmail;//用户输入邮箱的输入框
    @BindView(R.id.edt_feedbackContext)
    NormalEditText edtFeedbackContext;//用户反馈内容的输入框

    private Context context;
    private LoadingDialog loadingDialog;
    private final int requestCode = 1;
    private String fileUrl; //Log文件的地址

    Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int resultCode = msg.what;
            // The reply to the feedback: on code 0 it has arrived and the form is cleared; on any
            // other code the form is kept, so the user can send it again.
            if (resultCode == requestCode) {
                Log.d("fitapp0403", msg.arg1+""+msg.arg2+msg.obj);
                if (msg.arg1 == 0) {
                    edtUserEmail.setText("");
                    edtFeedbackContext.setText("");
                    Toast.makeText(FeedBackActivity.this, getString(R.string.feedback_msgSuccess), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(FeedBackActivity.this, getString(R.string.commonUI_error), Toast.LENGTH_SHORT).show();
                }
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        ButterKnife.bind(this);
        initViews();
        context = this;
        loadingDialog = new LoadingDialog(this, R.style.Dialog);

    }

    private void initViews() {
        tvTitle.setText(getResources().getString(R.string.feedback_title));
        tvSetup.setText("");
    }

    @OnClick({R.id.iv_back, R.id.btn_confirm, R.id.rlay_feedbackContext})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back://退出该页面
                finish();
                break;
            case R.id.rlay_feedbackContext:
                showKeyboard();
                // The field is made focusable first, since requestFocus has no effect on a view
                // that cannot take focus.
                edtFeedbackContext.setFocusable(true);
                edtFeedbackContext.setFocusableInTouchMode(true);
                edtFeedbackContext.requestFocus();
                edtFeedbackContext.findFocus();

                break;
            case R.id.btn_confirm:
                String userEmail = edtUserEmail.getText().toString();
                String feedbackText = edtFeedbackContext.getText().toString();
                // checkInputs returns true on missing input after showing its own toast; the email
                // format is checked only once both fields are non-empty.
                if (checkInputs()||!EmailValidator.isValidEmail(userEmail)) {
                    Toast.makeText(this, R.string.feedback_checkFormat, Toast.LENGTH_SHORT).show();
                } else {
                    if (loadingDialog != null){
                        loadingDialog.show();
                        loadingDialog.setCancelText("upload log");
                    }
                    // Without a log file the feedback is sent right away; otherwise it is sent
                    // when the log upload succeeds or fails.
                    if (!uploadLog()) {
                        if (loadingDialog != null && loadingDialog.isShowing())
                        {
                            loadingDialog.dismiss();
                        }
                        uploadFeedback();
                    }
                }
                break;
        }
    }

    /**
     * Both fields are read on the UI thread before the worker starts. The server's reply reaches
     * handler under requestCode, which tells the user the outcome. The catch covers starting the
     * thread, not exceptions thrown inside run().
     */
    void uploadFeedback() {
        try {
            final String email = edtUserEmail.getText().toString();
            final String content = edtFeedbackContext.getText().toString();
            new Thread(new Runnable() {
                public void run() {
                    ServerApi.getInstance().sendFeedback(email, content, fileUrl,
                            handler, requestCode);
                }
            }).start();
        } catch (Exception e)
        {
            e.printStackTrace();
            Log.d("fitapp1106","feedback exception\t" + e.toString());
        }
    }

    /**
     * Returns true only when the log file exists and an upload was started; the feedback is then
     * sent from onSuccess or onFailure. The name is "log-" plus the current millis, e.g.
     * "log-123456", and is encoded before ".log" is appended, so the extension is never encoded.
     */
    boolean uploadLog() {
        String logPath = LogRecorder.getLogFilePath();
        File file = new File(logPath);
        if (file.exists()) {
            AvatarUploader uploader = new AvatarUploader();
            uploader.init();
            String appName = "log-" + String.valueOf(Calendar.getInstance().getTimeInMillis());
            String encodedName = StringUtils.encodeFileName(appName) + ".log";
            uploader.upload(this,  encodedName, logPath, this);
            uploader.setProgressListener(new AvatarUploader.ProgressListener() {
                @Override
                public void onProgress(final double progress) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (loadingDialog != null) {
                                // Progress is truncated to an int for display, so 99.7 shows "99";
                                // the dialog closes only at exactly 100.
                                loadingDialog.updateProgress(String.valueOf((int) progress));
                                if (progress == 100) {
                                    loadingDialog.dismiss();
                                }
                            }
                        }
                    });

                }
            });

            return true;
        }

        return false;
    }

    /**
     * 显示软键盘
     */
    private void showKeyboard()
    {
        InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Toggles the keyboard only when the input method is not already active for the feedback
        // area, since toggling again would hide it.
        if(!imm.isActive(rlayFeedbackContext))
        {
            imm.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
        }
    }

    /**
     * True means an error: either field is null or empty.
     */
    private boolean checkInputs(){
        if (edtFeedbackContext.getText()==null||edtUserEmail.getText()==null){
            Toast.makeText(this, HitFitApplication.getInstance().getResources().getString(R.string.feedback_inputIsEmpty), Toast.LENGTH_SHORT).show();
            return true;
        }else {
            if (StringUtils.isEmpty(edtFeedbackContext.getText().toString())||StringUtils.isEmpty(edtUserEmail.getText().toString())){
                Toast.makeText(this, HitFitApplication.getInstance().getResources().getString(R.string.feedback_inputIsEmpty), Toast.LENGTH_SHORT).show();
                return true;
            }
        }
        return false;

    }

    @Override
    public void onSuccess(PutObjectRequest request, PutObjectResult result) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // fileUrl stays null until a log upload succeeds and keeps its value for later
                // sends. This runs on the UI thread because uploadFeedback reads views.
                fileUrl = "http://logs.example/" + request.getObjectKey();
                uploadFeedback();
            }
        });

    }

    @Override
    public void onFailure(PutObjectRequest request, com.alibaba.sdk.android.oss.ClientException clientException, ServiceException serviceException) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The log could not be uploaded; the feedback is sent all the same.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                uploadFeedback();
            }
        });

    }
}
