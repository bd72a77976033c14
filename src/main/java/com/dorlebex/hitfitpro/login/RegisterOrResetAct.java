/*
 * Runs one screen that either registers a new account or resets a password, and onStart picks the
 * mode from the DESTINATION_MARK intent extra. The user asks for an email code, types it into four
 * one-character boxes with a new password, and submits; each server call runs on its own thread
 * and reports back as a Message to messageHandler. The handler chains the steps: a successful
 * register or reset starts an automatic login, and that login's reply leads to the guide screens,
 * a user info or sport info fetch, MainActivity or BindOldAct. The email, password, mode and
 * destination are held in static fields, so the click path and later handler callbacks share them.
 */
package com.dorlebex.hitfitpro.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.base.BaseActivity;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.entity.StepRecord;
import com.dorlebex.hitfitpro.common.entity.UserInfo;
import com.dorlebex.hitfitpro.common.db.DataRepository;
import com.dorlebex.hitfitpro.common.session.UserProfile;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.common.util.ServerApi;
import com.dorlebex.hitfitpro.common.util.EmailValidator;
import com.dorlebex.hitfitpro.common.util.StringUtils;
import com.dorlebex.hitfitpro.guidesettings.StepsGoalsSettingsActivity;
import com.dorlebex.hitfitpro.guidesettings.UserHWeightActivity;
import com.dorlebex.hitfitpro.guidesettings.UserInfoSettingActivity;
import com.dorlebex.hitfitpro.main.MainActivity;
import com.dorlebex.hitfitpro.main.sportdetail.ui.LoadingDialog;

import org.json.JSONObject;

public class RegisterOrResetAct extends BaseActivity {

    /**
     * Set when a code is requested and again on submit, then read by the automatic login calls in
     * messageHandler, so the login after success uses the email from the latest submit.
     */
    private static String userEmail;
    /**
     * Only set on submit; the follow-up login in each success branch sends this value as the
     * password.
     */
    private static String userPassword;

    /**
     * Derived from destination in onStart; when a code is requested, 0 sends operation 0 to
     * requestEmailCodeWithOper and any other value sends operation 1, so both reset modes request
     * the same kind of code.
     */
    static int verifyMode;//0：注册，1、2：重设

    public final static int CHECK_EMAIL = -2;
    /**
     * Message.what values handed to ServerApi calls and dispatched in messageHandler: -1 is the
     * email code reply, 0 to 2 are the submit replies matching the three destinations, 3 to 5 are
     * the follow-up login replies, and 7 is the sport info reply. The user info reply is
     * dispatched under the literal -11.
     */
    public final static int VERIFY_MSG_WHAT = -1;
    public final static int REGISTER_MSG_WHAT = 0;
    public final static int RESET_FROM_LOGIN_MSG_WHAT = 1;
    public final static int RESET_FROM_BIND_MSG_WHAT = 2;
    public final static int LOGIN_AFTER_REGISTER_MSG_WHAT = 3;
    public final static int LOGIN_AFTER_RESET_BEFORE_GUIDE_MSG_WHAT = 4;
    public final static int LOGIN_AFTER_RESET_BEFORE_BIND_MSG_WHAT = 5;
    public final static int MSG_WHAT_GET_USER_INFO = 6;
    public final static int MSG_WHAT_GET_SPORT_INFO = 7;

    /**
     * Read from the intent in onStart; submitRegisterOrReset and the reply handling compare
     * against FROM_LOGIN_TO_REGISTER, FROM_LOGIN_TO_RESET and FROM_BIND_TO_RESET.
     */
    static int destination;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_setup)
    TextView tvSetUp;
    @BindView(R.id.et_login_email)
    EditText etEmail;
    @BindView(R.id.et_register_or_reset_verify_1)
    EditText etVerify1;
    @BindView(R.id.et_register_or_reset_verify_2)
    EditText etVerify2;
    @BindView(R.id.et_register_or_reset_verify_3)
    EditText etVerify3;
    @BindView(R.id.et_register_or_reset_verify_4)
    EditText etVerify4;
    @BindView(R.id.et_login_password)
    EditText etPassword;
    @BindView(R.id.btn_register_or_reset_confirm)
    Button btnConfirm;
    @BindView(R.id.btn_get_verify)
    Button btnGetVerify;
    /**
     * Static copy of btnGetVerify, taken in onCreate, so the code reply branch can start the
     * countdown on the button from inside the handler.
     */
    static Button verifyButton;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    Context activityContext;

    /**
     * Intent extra keys under which the stored email and password are passed to BindOldAct after a
     * reset from the bind flow.
     */
    public static final String email4Bind = "email4Bind";
    public static final String password4Bind = "password4Bind";
    private LoadingDialog loadingDialog;

    /**
     * Creates the dialog on first use and reuses it afterwards; it cannot be cancelled by the
     * user. The extra thread sleeps ten seconds and then dismisses it, so the dialog closes after
     * that time even if no code reply ever arrives; the code reply branch dismisses it sooner.
     * Either path may dismiss a dialog that is already gone.
     */
    protected void showLoadingDialog() {
        if (loadingDialog == null)
        {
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
                    dismissLoadingDialog();
                }
                dismissLoadingDialog();
            }
        }).start();
    }

    /**
     * The null check covers a dismiss that runs before any dialog was shown.
     */
    protected void dismissLoadingDialog() {
        if(loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }


    /**
     * Intent extra key for the entry point; callers put one of the three values below, and onStart
     * maps 0, 1 and 2 to the same verifyMode values.
     */
    public static String DESTINATION_MARK = "mark";
    public static final int FROM_LOGIN_TO_REGISTER = 0;
    public static final int FROM_LOGIN_TO_RESET = 1;
    public static final int FROM_BIND_TO_RESET = 2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_or_reset);
        ButterKnife.bind(this);
        activityContext = this;
        // Both header texts stay hidden on this screen.
        tvTitle.setVisibility(View.INVISIBLE);
        tvSetUp.setVisibility(View.INVISIBLE);
        // Chains the code boxes so each filled box moves focus to the next, and the fourth moves
        // it to the password field.
        bindVerifyFocus(etVerify1, etVerify2);
        bindVerifyFocus(etVerify2, etVerify3);
        bindVerifyFocus(etVerify3, etVerify4);
        bindVerifyFocus(etVerify4, etPassword);

        verifyButton = btnGetVerify;
        Log.d("trackband1108", "before\t");


    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs each time the activity becomes visible. For example, a value of 2 sets verifyMode
        // to 2; a missing extra gives the default -1, which like any unknown value closes the
        // screen.
        destination = getIntent().getIntExtra(DESTINATION_MARK, -1);

        if (destination == FROM_LOGIN_TO_REGISTER){
            verifyMode = 0;
        } else if (destination == FROM_LOGIN_TO_RESET){
            verifyMode = 1;
        } else if (destination == FROM_BIND_TO_RESET){
            verifyMode = 2;
        }else {
            finish();
        }
    }

    @OnClick({R.id.iv_back, R.id.btn_register_or_reset_confirm, R.id.btn_get_verify})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // The back icon closes this screen and opens LoginAct, matching onBackPressed.
                finish();
                startActivity(new Intent(this, LoginAct.class));
                break;
            case R.id.btn_register_or_reset_confirm:

                // DateUtils.hasSecondElapsed gates repeated taps; when it returns false only a
                // toast is shown and nothing is submitted.
                if (DateUtils.hasSecondElapsed()) {
                    submitRegisterOrReset();
                } else {
                    Toast.makeText(HitFitApplication.getInstance(), getString(R.string.commonUI_noClickRepeat), Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.btn_get_verify:

                try{
                    // Checks run in order: the field is filled, the text does not contain the
                    // excluded domain substring, and the trimmed text passes EmailValidator. Each
                    // failure shows its own toast, and no request is sent.
                    if (StringUtils.isFilled(etEmail)) {
                        if (!etEmail.getText().toString().contains("bigpond")) {
                            String email = etEmail.getText().toString().trim();
                            if (EmailValidator.isValidEmail(email.trim())) {
                                userEmail = email;
                                Log.d("trackband0228", "get verify\t" + userEmail);
                                showLoadingDialog();
                                // The network call stays off the main thread; its reply comes back
                                // to messageHandler as VERIFY_MSG_WHAT, which closes the loading
                                // dialog and starts the countdown.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (verifyMode == 0) {
                                            ServerApi.getInstance().requestEmailCodeWithOper(userEmail, 0, messageHandler, VERIFY_MSG_WHAT);
                                        } else {
                                            ServerApi.getInstance().requestEmailCodeWithOper(userEmail, 1, messageHandler, VERIFY_MSG_WHAT);
                                        }
                                    }
                                }).start();
                            } else {
                                Toast.makeText(activityContext, getString(R.string.register_enterRightEmail), Toast.LENGTH_SHORT).show();
                            }
                        }else {
                            Toast.makeText(this, getString(R.string.register_notSupportMail), Toast.LENGTH_SHORT).show();

                        }
                    } else {
                        Toast.makeText(activityContext, getString(R.string.register_enterEmailFirst), Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception e){
                    Log.d("trackband0228", "exception=" + e.toString());
                }

                break;

        }
    }

    /**
     * 提交注册或重设 在线程中调用接口处理
     */
    private void submitRegisterOrReset() {
        // All six fields must hold text before anything is sent; otherwise a single
        // fill-in-the-blanks toast is shown.
        if (StringUtils.isFilled(etEmail) && StringUtils.isFilled(etPassword)
                && StringUtils.isFilled(etVerify1) && StringUtils.isFilled(etVerify2)
                && StringUtils.isFilled(etVerify3) && StringUtils.isFilled(etVerify4)) {
            String email = etEmail.getText().toString().trim();
            String password = etPassword.getText().toString();
            // Each box is limited to one character, so the code is the four boxes joined in order,
            // e.g. "4", "7", "0", "2" gives "4702".
            String code = etVerify1.getText().toString() + etVerify2.getText().toString() + etVerify3.getText().toString() + etVerify4.getText().toString();
            if (EmailValidator.isValidEmail(email.trim())) {
                // Stored in the static fields so the automatic login after a successful reply can
                // reuse them.
                userEmail = email;
                userPassword = password;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // destination picks both the call and the reply code. The two reset routes
                        // call the same API but reply with different what values, so the handler
                        // sends each one to its own follow-up login and next screen.
                        if (destination == FROM_LOGIN_TO_REGISTER) {
                            ServerApi.getInstance().register(email, password, code, messageHandler, REGISTER_MSG_WHAT);
                            Log.d("trackband1106",  " FROM_LOGIN_TO_REGISTER");
                        } else if (destination == FROM_LOGIN_TO_RESET) {
                            ServerApi.getInstance().resetPassword(email, password, code, messageHandler, RESET_FROM_LOGIN_MSG_WHAT);
                            Log.d("trackband1106",  "FROM_LOGIN_TO_RESET");
                        } else if(destination == FROM_BIND_TO_RESET){
                            ServerApi.getInstance().resetPassword(email, password, code, messageHandler, RESET_FROM_BIND_MSG_WHAT);
                            Log.d("trackband1106",  "FROM_BIND_TO_RESET");
                        }
                    }
                }).start();
            } else {
                Toast.makeText(this, getString(R.string.register_enterRightEmail), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, getString(R.string.bindCenter_fillBlank), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 校验码输入框长度过滤及焦点跳转
     *
     * @param editTextFirst  第一个editText
     * @param editTextSecond 第二个editText
     */
    private void bindVerifyFocus(final EditText editTextFirst, final EditText editTextSecond) {
        // 设置一个输入长度为1的过滤器
        editTextFirst.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
        // onTextChanged and afterTextChanged both move focus once the box holds a character, and
        // the length filter keeps each box at one character. Deleting a character leaves focus
        // where it is.
        editTextFirst.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.d("trackband0226", "TextChange before s length = " + s.length()+"\tstart_page="+start+"\tcount="+count+"\tafter="+after);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.d("trackband0226", "TextChange on s length = " + s.length()+"\tstart_page="+start+"\tcount="+count+"\tbefore="+before);
                if (s.length() >= 1) {
                    editTextSecond.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.d("trackband0226", "TextChange s length = " + s.length()+"\teditable="+s.toString());
                if (s.length() >= 1) {
                    editTextSecond.requestFocus();
                    Log.d("trackband0226", "TextChange after");
                }

            }
        });
    }


    /**
     * Built with no Looper argument while the activity is being constructed, so it binds to that
     * thread's looper and handleMessage runs there. This lets the branches show toasts and start
     * activities directly, even though the ServerApi calls are made from worker threads.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            HitFitApplication.getInstance().getSession();
            Log.d("trackband1106", "Register Reset handle Message 成功进入1");
            Log.d("trackband1106", "Register Reset handle Message 成功收到2");
            switch (msg.what) {
                //获取用户信息后，根据引导进度跳转
                case -11:
                {
                        // User info reply: arg1 0 means success, and obj is a JSON string that
                        // LoginRouter parses into the account. The account's progress then picks
                        // the next screen: 1 user info, 2 height and weight, 3 step goal, 4 fetch
                        // sport info first, and anything else MainActivity. A non-zero status does
                        // nothing.
                        int statusCode = msg.arg1;
                        int errId = msg.arg2;
                        if (statusCode == 0) {
                            String userInfo = (String) msg.obj;
                            LoginRouter.getInstance().parseUserInfo(userInfo);
                            int state =  LoginRouter.getInstance().getAccount().getProgress();
                            switch (state)
                            {
                                case 1:
                                    Intent intent = new Intent(HitFitApplication.getInstance(), UserInfoSettingActivity.class);
                                    startActivity(intent);
                                    break;
                                case 2:
                                    intent = new Intent(HitFitApplication.getInstance(), UserHWeightActivity.class);
                                    startActivity(intent);
                                    break;
                                case 3:
                                    intent = new Intent(HitFitApplication.getInstance(), StepsGoalsSettingsActivity.class);
                                    startActivity(intent);
                                    break;
                                case 4:
                                    // At progress 4 the next screen is chosen later, by the
                                    // MSG_WHAT_GET_SPORT_INFO reply.
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ServerApi.getInstance().requestSportInfo( messageHandler, MSG_WHAT_GET_SPORT_INFO);
                                        }
                                    }).start();

                                    break;
                                default:
                                    intent = new Intent(HitFitApplication.getInstance(), MainActivity.class);
                                    startActivity(intent);
                            }

                        }
                    break;
                }
                case MSG_WHAT_GET_SPORT_INFO:
                {
                    try{
                        if (msg.arg1 == 0) {
                                // Step_target and Max_heart are read as strings and parsed to
                                // ints, then written to the account, to the current user's max
                                // heart rate and, if one exists, to the default step goal record.
                                // If a key is missing or a value is not numeric, the catch below
                                // swallows the error and no screen is opened.
                                JSONObject jsonObject = new JSONObject((String) msg.obj);
                                int step_goal = Integer.parseInt((String) jsonObject.get("Step_target"));
                                int maxHeart = Integer.parseInt((String) jsonObject.get("Max_heart"));
                                com.dorlebex.hitfitpro.login.account.UserInfo userAccount = LoginRouter.getInstance().getAccount();
                                userAccount.setGoalSteps(step_goal);
                                userAccount.setMaxHeart(maxHeart);
                                DataRepository.getInstance().getCurrentUser().setMax_heart(maxHeart);
                                StepRecord defaultStepRecord = DataRepository.getInstance().getDefaultGoal();
                                if (defaultStepRecord != null) {
                                    defaultStepRecord.setDayStep(step_goal);
                                    DataRepository.getInstance().saveGoal(defaultStepRecord);
                                }
                            Intent intent = new Intent(HitFitApplication.getInstance(), MainActivity.class);
                            startActivity(intent);

                            } else {
                            Toast.makeText(RegisterOrResetAct.this.context, getString(R.string.commonUI_error), Toast.LENGTH_SHORT).show();

                        }

                    }catch (Exception e){
                        e.toString();
                    }

                    break;
                }
                case REGISTER_MSG_WHAT:
                {
                    Log.d("trackband1106", "Register Reset handle Message 成功收到4 REGISTER_MSG_WHAT");
                    // Register reply: on status 0 the stored email and password log in at once,
                    // and the reply to that login comes back as LOGIN_AFTER_REGISTER_MSG_WHAT.
                    // Here obj is read as a String.
                    int statusCode = msg.arg1;
                    int errId = msg.arg2;
                    String errMsg = (String) msg.obj;
                    if (statusCode == 0) {
                        //注册成功之后自动登录，不再需要用户手动登录一次
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                ServerApi.getInstance().login(userEmail, userPassword, 0, "", messageHandler, LOGIN_AFTER_REGISTER_MSG_WHAT);
                            }
                        }).start();
                    } else {
                        Toast.makeText(HitFitApplication.getInstance(), getString(R.string.register_registerFailed), Toast.LENGTH_SHORT).show();
                    }
                    Log.d("trackband1106",  "arg1=" + statusCode
                            + "\targ2=" + errId + "\tobj=" + errMsg);

                    break;
                }
                case RESET_FROM_LOGIN_MSG_WHAT: {
                    Log.d("trackband1106", "Register Reset handle Message 成功收到5 RESET_FROM_LOGIN_MSG_WHAT");
                    int statusCode = msg.arg1;
                    int errId = msg.arg2;
                    String errMsg = (String) msg.obj;
                    // Reset from login: status 0 logs in, and that login's reply leads to the user
                    // info fetch. Status 2 shows the same-password message, and every other status
                    // is reported as an invalid code.
                    if (statusCode == 0) {
                        //重置密码成功之后自动登录，不再需要用户手动登录一次
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                ServerApi.getInstance().login(userEmail, userPassword, 0, "", messageHandler, LOGIN_AFTER_RESET_BEFORE_GUIDE_MSG_WHAT);
                            }
                        }).start();
                    } else if (statusCode == 2){
                        Toast.makeText(HitFitApplication.getInstance(), getString(R.string.resetPwd_samePass), Toast.LENGTH_SHORT).show();
                    }else {
                        Toast.makeText(HitFitApplication.getInstance(), getString(R.string.resetPwd_tipCodeInvalid), Toast.LENGTH_SHORT).show();
                    }
                    Log.d("trackband1106",  "arg1=" + statusCode
                            + "\targ2=" + errId + "\tobj=" + errMsg);

                    break;
                }
                case RESET_FROM_BIND_MSG_WHAT: {
                    Log.d("trackband1106", "Register Reset handle Message 成功收到6 RESET_FROM_BIND_MSG_WHAT");
                    int statusCode = msg.arg1;
                    int errId = msg.arg2;
                    String errMsg = (String) msg.obj;
                    // Reset from bind: status 0 logs in and continues to BindOldAct. Every
                    // non-zero status shows the same-password message.
                    if (statusCode == 0) {
                        //重置密码成功之后自动登录，不再需要用户手动登录一次
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                ServerApi.getInstance().login(userEmail, userPassword, 0, "", messageHandler, LOGIN_AFTER_RESET_BEFORE_BIND_MSG_WHAT);
                            }
                        }).start();

                    } else {
                        Toast.makeText(HitFitApplication.getInstance(), getString(R.string.resetPwd_samePass), Toast.LENGTH_SHORT).show();
                    }
                    Log.d("trackband1106",  "arg1=" + statusCode
                            + "\targ2=" + errId + "\tobj=" + errMsg);

                    break;
                }
                //注册成功之后自动登录的handler，根据登录是否成功，处理之后的跳转等操作
                case LOGIN_AFTER_REGISTER_MSG_WHAT: {
                    Log.d("trackband1106", "Register Reset handle Message 成功收到7");
                    int statusCode = msg.arg1;
                    int errId = msg.arg2;
                    if (statusCode == 0){
                        // The session read before handleLoginSuccess is set back on the
                        // application after the account and user are saved.
                        final UserProfile saveSession = HitFitApplication.getInstance().getSession();
                        LoginRouter.getInstance().handleLoginSuccess(msg);

                        LoginRouter loginRouter = LoginRouter.getInstance();
                        com.dorlebex.hitfitpro.login.account.UserInfo userAccount = loginRouter.getAccount();
                        // After a fresh registration the account state is set to 4 before it is
                        // saved.
                        userAccount.setAccountState(4);
                        UserInfo userInfo = DataRepository.getInstance().getCurrentUser();
                        // If no current user is stored yet, a default profile is filled in and
                        // saved instead.
                        if (userInfo == null)
                        {
                            userInfo =  LoginRouter.createDefaultProfile();
                        }

                        try {
                            // On this reply obj is a JSONObject, unlike the String in the register
                            // reply. The token is copied if present. The account and user are only
                            // saved when Email is present, and a null last name becomes an empty
                            // string first.
                            JSONObject jsonObject = (JSONObject) msg.obj;
                            if (jsonObject.has("Login_token")) {
                                String token = jsonObject.getString("Login_token");
                                userAccount.setLoginToken(token);
                            }
                            if (jsonObject.has("Email")) {
                                String email = jsonObject.getString("Email");
                                userInfo.setUserId(email);

                                if (userInfo.getLastName() == null)
                                {
                                    userInfo.setLastName("");
                                }
                                userAccount.setUserId(email);
                                loginRouter.saveAccount();
                                DataRepository.getInstance().saveUser(userInfo);
                                Log.d("trackband0322account", "register or reset " + userInfo.toString());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.d("trackband1106", "注册登录异常：" + e.toString());
                        }

                        HitFitApplication.getInstance().setSession(saveSession);
                        // Opens the user info guide after 500 ms, through the application context.
                        // Android requires FLAG_ACTIVITY_NEW_TASK when starting from a
                        // non-activity context. This screen is not finished here.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(RegisterOrResetAct.this, UserInfoSettingActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                HitFitApplication.getInstance().startActivity(intent);
                            }
                        }, 500);
                    } else {
                        String errMsg = (String) msg.obj;
                        Toast.makeText(HitFitApplication.getInstance(), getString(R.string.login_loginFailed), Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                //重置密码之后自动登录的handler，登录成功之后，获取用户信息
                case LOGIN_AFTER_RESET_BEFORE_GUIDE_MSG_WHAT: {
                    try {
                        int statusCode = msg.arg1;
                        int errId = msg.arg2;
                        Log.d("trackband1106",  "arg1=" + statusCode
                                + "\targ2=" + errId);
                        // A successful login is recorded and then user info is requested under
                        // what -11, whose branch routes by guide progress. A failed login is
                        // reported as an unregistered email.
                        if (statusCode == 0) {
                            Toast.makeText(HitFitApplication.getInstance(), getString(R.string.login_loginSuccess), Toast.LENGTH_SHORT).show();
                            LoginRouter.getInstance().handleLoginSuccess(msg);
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ServerApi.getInstance().requestUserInfo( messageHandler, -11);
                                    }
                                }).start();

                        } else {
                            Toast.makeText(HitFitApplication.getInstance(), getString(R.string.resetPwd_emailNotRegistred), Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.d("trackband1106",  "修改密码登录异常：" + e.toString());
                    }

                    break;
                }
                //重置密码之后自动登录的handler，登录成功之后，跳转至绑定旧手环页面
                case LOGIN_AFTER_RESET_BEFORE_BIND_MSG_WHAT: {
                    Log.d("trackband1106", "Register Reset handle Message 成功收到8");
                    int statusCode = msg.arg1;
                    int errId = msg.arg2;
                    // obj may be a String or a JSONObject depending on the outcome; it is turned
                    // into text only for the log line.
                    String errMsg = "";
                    if (msg.obj instanceof String){
                        errMsg = (String) msg.obj;
                    }else if (msg.obj instanceof JSONObject){
                        errMsg = ((JSONObject) msg.obj).toString();
                    }

                    if (statusCode == 0){
                        LoginRouter.getInstance().handleLoginSuccess(msg);
                        // BindOldAct receives the stored email and password under email4Bind and
                        // password4Bind, and this screen closes once it has started.
                        Intent intent = new Intent(HitFitApplication.getInstance(), BindOldAct.class);
                        intent.putExtra(email4Bind, userEmail);
                        intent.putExtra(password4Bind, userPassword);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        HitFitApplication.getInstance().startActivity(intent);
                        finish();
                    }else {
                        Toast.makeText(HitFitApplication.getInstance(), getString(R.string.login_loginFailed), Toast.LENGTH_SHORT).show();
                    }

                    Log.d("trackband1106",  "arg1=" + statusCode
                            + "\targ2=" + errId + "\tobj=" + errMsg);

                    break;
                }
                case VERIFY_MSG_WHAT: {
                    // The loading dialog closes on any code reply. On success the get-code button
                    // counts down for 60 * 1000 ms in 1000 ms ticks. Any failure, in every mode,
                    // shows the email-already-used message.
                    dismissLoadingDialog();
                    Log.d("trackband0226", "Register Reset handle Message 成功收到3 VERIFY_MSG_WHAT");
                    int statusCode = msg.arg1;
                    int errId = msg.arg2;
                    String errMsg = (String) msg.obj;
                    if (statusCode == 0) {
                        Log.d("trackband0226", "倒计时1");

                        ButtonCountDownTimer countDownTimer = new ButtonCountDownTimer(verifyButton, 60 * 1000, 1000);
                        countDownTimer.start();

                        Log.d("trackband0226", "倒计时2");
                    } else {

                        Toast.makeText(HitFitApplication.getInstance(), getString(R.string.resetPwd_emailAlreadyUsed), Toast.LENGTH_LONG).show();
                    }
                    break;
                }

                default:
                    break;
            }
        }
    };

    @Override
    public void onBackPressed() {
        // super closes this screen, and LoginAct is then opened, the same result as the back icon.
        super.onBackPressed();
        startActivity(new Intent(this, LoginAct.class));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Delegates every key to the default handling.
        return super.onKeyDown(keyCode, event);
    }

}
