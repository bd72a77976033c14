/*
 * Drives the screen that creates a new email account and binds the current third-party sign-in to
 * it. Tapping the get-code button sends a request in the background, and its reply starts a
 * 60-second countdown on that button. Confirm then runs a chain of worker-thread ServerApi calls.
 * Each call posts its reply to messageHandler, and the handler starts the next step: register,
 * login, bind, fetch user info, then open UserInfoSettingActivity. The entered values are kept in
 * static fields, so the background threads can read them without any extra hand-off.
 */
package com.dorlebex.hitfitpro.login;

import android.content.Intent;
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
import butterknife.OnClick;

import com.facebook.AccessToken;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.base.BaseActivity;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.util.ServerApi;
import com.dorlebex.hitfitpro.common.util.EmailValidator;
import com.dorlebex.hitfitpro.common.util.StringUtils;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.guidesettings.UserInfoSettingActivity;
import com.dorlebex.hitfitpro.login.account.UserInfo;
import com.dorlebex.hitfitpro.main.sportdetail.ui.LoadingDialog;

import org.json.JSONObject;

/**
 * 绑定新账号
 */
public class BindNewAct extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_setup)
    TextView tvSetUp;

    @BindView(R.id.et_login_email)
    EditText etEmail;
    @BindView(R.id.et_bind_new_page_verify_1)
    EditText etVerify1;
    @BindView(R.id.et_bind_new_page_verify_2)
    EditText etVerify2;
    @BindView(R.id.et_bind_new_page_verify_3)
    EditText etVerify3;
    @BindView(R.id.et_bind_new_page_verify_4)
    EditText etVerify4;
    @BindView(R.id.btn_get_verify)
    Button btnGetVerify;

    @BindView(R.id.et_login_password)
    EditText etPassword;
    @BindView(R.id.btn_bind_new_page_confirm)
    Button btnConfirm;
    @BindView(R.id.tv_bind_new_page_bind_old)
    TextView tvBindOld;

    /**
     * The reply to the email-code request arrives with this what code. arg1 holds the event type,
     * arg2 a result number and obj the server text.
     */
    public static final int VERIFY_MSG_WHAT = -1;
    public static final int CHECK_EMAIL = -2;
    /**
     * These static fields are shared by every instance of this activity. email and password are
     * set only after the address passes EmailValidator, and register reads them from its worker
     * thread.
     */
    private static String email;
    private static String password;
    private static String inputEmail;
    private static String inputPassword;

    /**
     * loginType is reread from LoginRouter on each onStart. submitBind copies it into
     * checkedLoginType so the -1 check uses the value seen at submit time.
     */
    private static int loginType;
    private static int checkedLoginType;
    private static String thirdPartyToken;
    private static String verifyCode;
    private LoadingDialog loadingDialog;
    /**
     * A static reference lets the handler's countdown reach the get-code button. onCreate assigns
     * it.
     */
    static Button verifyButton;

    /**
     * These what codes form a chain: REGISTER_FIRST_4_BIND leads to BIND_NEW_MSG_WHAT, then
     * AFTER_BIND_NEW_MSG_WHAT, then MSG_WHAT_GET_USER_INFO. Each reply case starts the request for
     * the next code.
     */
    public static final int BIND_NEW_MSG_WHAT = 0;
    public static final int REGISTER_FIRST_4_BIND = 2;
    public static final int AFTER_BIND_NEW_MSG_WHAT = 3;

    public static final int MSG_WHAT_GET_USER_INFO = 4;

    /**
     * Bound to the main looper, so replies posted from ServerApi worker threads are handled on the
     * UI thread, where toasts, dialogs and timers may be touched.
     */
    private Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            Log.d("dorlebex1106", "Bind New handle Message 成功进入1");
            Log.d("dorlebex1106", "Bind New handle Message 成功收到2");

            switch (msg.what){
                case VERIFY_MSG_WHAT:
                    dismissWaitingDialog();
                    Log.d("dorlebex0226", "Register Reset handle Message 成功收到3 VERIFY_MSG_WHAT");
                    int eventType = msg.arg1;
                    int result = msg.arg2;
                    String response = (String) msg.obj;
                    // Event type 0 means the code was sent. The timer gets 60000 ms in total with
                    // a 1000 ms tick, so the button counts down 60 times.
                    if (eventType == 0)
                    {
                        Log.d("dorlebex0226", "倒计时1");
                        ButtonCountDownTimer t = new ButtonCountDownTimer(verifyButton,
                                60000L, 1000L);
                        t.start();//开始计时
                        Log.d("dorlebex0226", "倒计时2");
                    }
                    else if (eventType == 1)
                    {
                        //mail already exist
                        Toast.makeText(HitFitApplication.getInstance(), "mail already exist" + response, Toast.LENGTH_LONG).show();
                    }
                    else if (eventType == 2)
                    {
                        //mail no exist
                        Toast.makeText(HitFitApplication.getInstance(), "mail no exist" + response, Toast.LENGTH_LONG).show();
                    }
                    else
                    {
                        Toast.makeText(HitFitApplication.getInstance(), "error" + response, Toast.LENGTH_LONG).show();

                    }

                    Log.d("dorlebex0226", "arg1=" + eventType + "\targ2=" + result + "\tobj=" + response);
                    break;

                case BIND_NEW_MSG_WHAT:
                    Log.d("dorlebex1106", "Bind New handle Message 成功收到3");

                    int type = msg.arg1;
                    int subCode = msg.arg2;
                    // Only types 0 and 3 count as a successful login. Any other type closes the
                    // dialog and shows obj as the error text.
                    if (type != 0 && type != 3) {
                        dismissLoadingDialog();
                        String errorMsg = (String) msg.obj;
                        Toast.makeText(HitFitApplication.getInstance(), errorMsg, Toast.LENGTH_SHORT).show();
                        break;
                    }
                    if(msg.obj instanceof JSONObject)
                    {
                        Log.d("dorlebex0228", "instance true");
                    }else{
                        Log.d("dorlebex0228", "instance false");
                    }
                    Log.d("dorlebex0228", "parseLoginSuccessJson  ** " + msg.obj);
                    // This runs before the bind thread starts. That thread then reads the session
                    // token, login type and third-party token from LoginRouter's account.
                    LoginRouter.getInstance().handleLoginSuccess(msg);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            UserInfo userInfo = LoginRouter.getInstance().getAccount();
                            String sessionId = userInfo.getLoginToken();
                            String email = BindNewAct.email;
                            String password = inputPassword;
                            int trdType = userInfo.getLoginType();
                            String trdToken = userInfo.getThirdToken();
                            // The bind reply is routed to AFTER_BIND_NEW_MSG_WHAT.
                            ServerApi.getInstance().bindThirdAccount
                                    (sessionId, 0, trdType, trdToken,
                                            messageHandler, AFTER_BIND_NEW_MSG_WHAT);
                        }
                    }).start();
                    break;

                case AFTER_BIND_NEW_MSG_WHAT:
                    int resultCode = msg.arg1;
                    int dialogFlag = msg.arg2;
                    String resultMsg = (String) msg.obj;
                    // On result 0 the session is read and stored back, then user info is requested
                    // off the UI thread. Any other code closes the dialog and shows obj.
                    if(resultCode == 0){
                        com.dorlebex.hitfitpro.common.session.UserProfile session = HitFitApplication.getInstance().getSession();
                        HitFitApplication.getInstance().setSession(session);
                        try {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    ServerApi.getInstance().requestUserInfo(messageHandler, MSG_WHAT_GET_USER_INFO);
                                }
                            }).start();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }else{
                        dismissLoadingDialog();
                        Toast.makeText(HitFitApplication.getInstance(), resultMsg, Toast.LENGTH_SHORT).show();
                    }

                    break;
                case REGISTER_FIRST_4_BIND:
                    Log.d("dorlebex1106", "login first Bind New handle Message 成功收到3");

                    int result2 = msg.arg1;
                    int flag = msg.arg2;
                    String resultMsg2 = (String) msg.obj;
                    // Result 0 means registration succeeded. The app then logs in with the same
                    // entered email and password to get a session, and the reply goes to
                    // BIND_NEW_MSG_WHAT.
                    if(result2 == 0){
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                ServerApi.getInstance().login(inputEmail, inputPassword, 0, "", messageHandler, BIND_NEW_MSG_WHAT);
                            }
                        }).start();
                    }
                    else if(result2 == 1)
                    {
                        // Codes 1 to 3 each close the dialog and show the server text. Any other
                        // nonzero code takes no branch here, so the dialog stays until
                        // dismissDialogTask runs at 10 s.
                        dismissLoadingDialog();
                        Toast.makeText(HitFitApplication.getInstance(), resultMsg2, Toast.LENGTH_SHORT).show();
                    }
                    else if(result2 == 2)
                    {
                        dismissLoadingDialog();
                        Toast.makeText(HitFitApplication.getInstance(), resultMsg2, Toast.LENGTH_SHORT).show();
                    }
                    else if(result2 == 3)
                    {
                        dismissLoadingDialog();
                        Toast.makeText(HitFitApplication.getInstance(), resultMsg2, Toast.LENGTH_SHORT).show();
                    }
                    break;
                case MSG_WHAT_GET_USER_INFO:
                    int resultCode_get = msg.arg1;
                    int dialogFlag_get = msg.arg2;
                    String jsonUserInfo = (String) msg.obj;
                    // Only result 0 acts here. On any other code nothing happens, and the loading
                    // dialog is closed by the 10-second task.
                    if(resultCode_get == 0){//成功
                        com.dorlebex.hitfitpro.common.session.UserProfile session = HitFitApplication.getInstance().getSession();
                        HitFitApplication.getInstance().setSession(session) ;

                        try {
                            android.os.Handler handler = new android.os.Handler(Looper.getMainLooper());
                            // The settings screen opens after a 2000 ms delay. It starts from the
                            // application context, which is not an activity, so
                            // FLAG_ACTIVITY_NEW_TASK is required.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Intent mainIntent = new Intent(HitFitApplication.getInstance(),
                                            UserInfoSettingActivity.class);
                                    mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    HitFitApplication.getInstance().startActivity(mainIntent);
                                }
                            }, 2000L);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * One LoadingDialog is reused across calls, and the user cannot cancel it. A worker thread
     * sleeps 10000 ms and then dismisses it, so it closes after at most 10 s even with no reply.
     * The VERIFY_MSG_WHAT reply can close it sooner.
     */
    private void showWaitingDialog() {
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
                    dismissWaitingDialog();
                }
                dismissWaitingDialog();
            }
        }).start();
    }

    /**
     * Does nothing if the dialog was never created.
     */
    protected void dismissWaitingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_new_account);
        ButterKnife.bind(this);

        tvTitle.setVisibility(View.INVISIBLE);
        tvSetUp.setVisibility(View.INVISIBLE);

        // Chains the four one-character code boxes so that typing moves focus 1→2→3→4, and from
        // the fourth box to the password field.
        linkVerifyInput(etVerify1, etVerify2);
        linkVerifyInput(etVerify2, etVerify3);
        linkVerifyInput(etVerify3, etVerify4);
        linkVerifyInput(etVerify4, etPassword);

        verifyButton = btnGetVerify;

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reread on every start so that submitBind uses the account's current login type.
        loginType = LoginRouter.getInstance().getAccount().getLoginType();
    }

    @OnClick({R.id.iv_back, R.id.btn_bind_new_page_confirm, R.id.btn_get_verify, R.id.tv_bind_new_page_bind_old})
    public void onViewClicked(View view) {
        Log.i("dorlebex0311", "click");
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_bind_new_page_confirm:
                // DateUtils.hasSecondElapsed guards against repeat taps. When it returns false, a
                // toast is shown and nothing is sent.
                if (DateUtils.hasSecondElapsed()) {
                    submitBind();
                } else {
                    Toast.makeText(HitFitApplication.getInstance(),  getString(R.string.commonUI_noClickRepeat), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_get_verify:
                Log.i("dorlebex0311", "btn get verify");
                // An empty email field shows enterEmailFirst. An invalid one shows enterRightEmail
                // and breaks out before any dialog or request.
                if (StringUtils.hasText(etEmail))
                {
                    final String  emailText = etEmail.getText().toString().trim();
                    if(EmailValidator.isValidEmail(emailText.trim()))
                    {
                        email = emailText;
                    }
                    else
                    {
                        Toast.makeText(this,  getString(R.string.bindCenter_enterRightEmail), Toast.LENGTH_SHORT).show();
                        break;
                    }
                    // The trimmed email is sent for the code. Its reply arrives as
                    // VERIFY_MSG_WHAT.
                    showWaitingDialog();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            ServerApi.getInstance().requestEmailCode(emailText, messageHandler, VERIFY_MSG_WHAT);
                        }
                    }).start();
                }
                else
                {
                    Toast.makeText(this,  getString(R.string.bindCenter_enterEmailFirst), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_bind_new_page_bind_old:
                startActivity(new Intent(this, BindOldAct.class));
                break;
            default:
        }
    }

    /**
     * Picks the third-party token for the current login type, checks that all six fields are
     * filled, joins the code and checks the email. Only then does it start registration with a
     * loading dialog limited to 10 s.
     */
    private void submitBind() {
        checkedLoginType = loginType;
        switch (loginType) {
            // Type 1 reads the ID token of the last Google account and type 2 the current Facebook
            // access token. Each uses "" when none exists, which later blocks submit. Types 4 and
            // above read the account's stored third token.
            case 1: // Google
                thirdPartyToken = GoogleSignIn.getLastSignedInAccount(this) == null ? ""
                        : GoogleSignIn.getLastSignedInAccount(this).getIdToken();
                Log.d("3rd-login-g+",  "google account\t" + thirdPartyToken);
                break;
            case 2: // Facebook
                thirdPartyToken = AccessToken.getCurrentAccessToken() == null ? ""
                        : AccessToken.getCurrentAccessToken().getToken();
                break;
            // A fixed nonempty value lets type 3 pass the token check below.
            case 3: // Twitter
                thirdPartyToken = "twitter";
                break;
            case 4:
                thirdPartyToken = LoginRouter.getInstance().getAccount().getThirdToken();
                break;
            default:
                thirdPartyToken = LoginRouter.getInstance().getAccount().getThirdToken();
                break;
        }

        if(StringUtils.hasText(etEmail) && StringUtils.hasText(etPassword)
                && StringUtils.hasText(etVerify1) && StringUtils.hasText(etVerify2)
                && StringUtils.hasText(etVerify3) && StringUtils.hasText(etVerify4))
        {
            inputEmail = etEmail.getText().toString();
            inputPassword = etPassword.getText().toString();
            // Builds the code from the four boxes in order, e.g. "5","0","7","2" gives "5072".
            verifyCode = etVerify1.getText().toString() + etVerify2.getText().toString()
                    + etVerify3.getText().toString() + etVerify4.getText().toString();
            //先验证邮箱
            //register
            //再bind new
            if(EmailValidator.isValidEmail(inputEmail.trim()))
            {
                email = inputEmail;
                password = inputPassword;
            }
            else //不合法邮箱
            {
                Toast.makeText(this,  getString(R.string.bindCenter_enterRightEmail), Toast.LENGTH_SHORT).show();
                return;
            }
            // Submit needs a nonempty token and a type other than -1. For example, type 2 with no
            // current Facebook token gives "" and shows loginFirst instead.
            if(thirdPartyToken != null && !thirdPartyToken.equals("") && checkedLoginType != -1)
            {
                showLoadingDialog();
                // Closes the loading dialog after 10000 ms even if the chain stalls.
                messageHandler.postDelayed(dismissDialogTask, 10000);
                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // Registers with the validated email, the password and the joined
                                // code. The reply goes to REGISTER_FIRST_4_BIND.
                                ServerApi.getInstance().register(email, password, verifyCode,
                                        messageHandler, REGISTER_FIRST_4_BIND);
                            }
                        }).start();

                        Log.d("dorlebex1106", " BIND_NEW_MSG_WHAT");

                    }
                }).start();
            }
            else
            {
                Toast.makeText(this, getString(R.string.loginFirst), Toast.LENGTH_SHORT).show();
            }
        }
        else
        {
            Toast.makeText(this, getString(R.string.bindCenter_fillBlank), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 关联前、后 两个EditText。当前EditText输入字符后，光标自动跳至后一个EditText
     *
     * @param to_end_et   后一个EditText
     * @param from_top_et 当前EditText
     */
    private void linkVerifyInput(final EditText from_top_et, final EditText to_end_et) {
        // LengthFilter(1) caps each code box at one character.
        from_top_et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
        from_top_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.d("dorlebex0226", "TextChange before s length = " + s.length() + "\tstart_page=" + start + "\tcount=" + count + "\tafter=" + after);
                s.length();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.d("dorlebex0226", "TextChange on s length = " + s.length() + "\tstart_page=" + start + "\tcount=" + count + "\tbefore=" + before);
                // Any non-empty content moves focus to the next field. Focus is requested both
                // here and in afterTextChanged.
                if(s.length()>=1) {
                    to_end_et.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                Log.d("dorlebex0226", "TextChange s length = " + editable.length() + "\teditable=" + editable.toString());
                if (editable.length() >= 1) {
                    to_end_et.requestFocus();
                    Log.d("dorlebex0226", "TextChange after");
                }
            }
        });
    }

    /**
     * Posted with a 10000 ms delay by submitBind. It closes the inherited loading dialog.
     */
    Runnable dismissDialogTask = new Runnable(){
        @Override
        public void run() {
            dismissLoadingDialog();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending timeout so that it does not run after the activity is gone. The
        // dialog is then closed directly.
        messageHandler.removeCallbacks(dismissDialogTask);
        dismissLoadingDialog();
    }
}
