/*
 * Lets a user who signed in through a third-party provider attach that identity to an existing
 * email account. Confirm runs attemptBind, which picks the provider token, checks the form and
 * logs in with the typed email and password on a worker thread. Replies come back as messages to
 * the nested handler, which chains the steps. The login reply (what -1) starts the bind call, and
 * the bind reply (what 0) requests user info. The user-info reply (what 3) routes by setup
 * progress, and progress 4 requests sport info (what -12) before opening the main screen. The
 * static fields carry the credentials, provider type and token between these steps.
 */
package com.dorlebex.hitfitpro.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.base.BaseActivity;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.entity.StepRecord;
import com.dorlebex.hitfitpro.common.db.DataRepository;
import com.dorlebex.hitfitpro.common.session.UserProfile;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.common.util.ServerApi;
import com.dorlebex.hitfitpro.common.util.EmailValidator;
import com.dorlebex.hitfitpro.common.util.StringUtils;
import com.dorlebex.hitfitpro.guidesettings.StepsGoalsSettingsActivity;
import com.dorlebex.hitfitpro.guidesettings.UserHWeightActivity;
import com.dorlebex.hitfitpro.guidesettings.UserInfoSettingActivity;
import com.dorlebex.hitfitpro.login.account.UserInfo;
import com.dorlebex.hitfitpro.main.MainActivity;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class BindOldAct extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_setup)
    TextView tvSetUp;
    @BindView(R.id.et_login_email)
    EditText etEmail;
    @BindView(R.id.et_login_password)
    EditText etPassword;
    @BindView(R.id.btn_bind_old_page_confirm)
    Button btnConfirm;
    @BindView(R.id.tv_bind_old_page_reset)
    TextView tvReset;
    /**
     * Built with Handler's no-argument constructor while the activity is created on the main
     * thread, so it is tied to that thread's looper and every server reply is handled on the UI
     * thread. This one instance is the callback for every request this screen makes.
     */
    private final MessageHandler handler = new MessageHandler(BindOldAct.this);

    /**
     * Request code passed to requestUserInfo; its reply is routed to the user-info branch of the
     * handler.
     */
    public static final int MSG_WHAT_GET_USER_INFO = 3;

    /**
     * Code for the bind reply. LOGIN_FIRST_4_BIND labels the login reply and is also compared with
     * the login type in attemptBind, where a value of -1 blocks binding.
     */
    public static final int BIND_OLD_MSG_WHAT = 0;
    public static final int LOGIN_FIRST_4_BIND = -1;
    /**
     * These are static, so they outlive the activity instance and are read by the worker threads
     * and the static handler. bindLoginType snapshots loginType at confirm time.
     */
    private static int bindLoginType;
    private static String bindEmail;
    private static String bindPassword;
    private static int loginType;
    private static String thirdToken;

    /**
     * Fallback that hides the loading dialog ten seconds after each confirm, for replies that
     * never arrive or that land in a branch which leaves the dialog open.
     */
    Runnable dismissTask = new Runnable() {
        @Override
        public void run() {
            dismissLoadingDialog();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_old_account);

        ButterKnife.bind(this);
        // Title and setup text stay in the layout but are hidden on this screen.
        tvTitle.setVisibility(View.INVISIBLE);
        tvSetUp.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reads the prefilled credentials each time the screen starts, so coming back from the
        // reset screen refills both fields from the launching intent and replaces anything typed.
        // The provider type comes from the account held by LoginRouter.
        Intent intent = getIntent();
        bindEmail = intent.getStringExtra("email4Bind");
        bindPassword = intent.getStringExtra("password4Bind");
        etEmail.setText(bindEmail);
        etPassword.setText(bindPassword);
        loginType = LoginRouter.getInstance().getAccount().getLoginType();
    }

    @OnClick({R.id.iv_back, R.id.tv_bind_old_page_reset, R.id.btn_bind_old_page_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_bind_old_page_reset:
                Log.d("3rd-login-", "bind old account reset");
                Intent intent_reset = new Intent(BindOldAct.this, RegisterOrResetAct.class);
                // Tells RegisterOrResetAct it was opened from binding, so it runs its reset flow.
                intent_reset.putExtra(RegisterOrResetAct.DESTINATION_MARK, RegisterOrResetAct.FROM_BIND_TO_RESET);
                startActivity(intent_reset);
                break;
            case R.id.btn_bind_old_page_confirm:
                // Throttles confirm: a tap proceeds only when DateUtils reports that a second has
                // passed; otherwise a toast asks the user not to click again.
                if (DateUtils.hasSecondElapsed()) {
                    attemptBind();
                } else {
                    Toast.makeText(HitFitApplication.getInstance(),
                            getString(R.string.commonUI_noClickRepeat),
                            Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    private void attemptBind() {
        // Scheduled before any validation, so even a rejected form queues a dismiss, and each tap
        // posts the same runnable again.
        handler.postDelayed(dismissTask, 10000);
        bindLoginType = loginType;
        // Provider codes follow the inline labels. Code 1 reads the ID token of the last Google
        // sign-in, 2 reads the cached Facebook access token and 3 uses a fixed string. Any other
        // value takes the token stored on the LoginRouter account.
        switch (loginType) {
            case 1: // Google
                GoogleSignInAccount googleAccount = GoogleSignIn.getLastSignedInAccount(BindOldAct.this);
                thirdToken = googleAccount.getIdToken();
                break;
            case 2: // Facebook
                //facebook登录成功后，accessToken缓存到了本地，可以通过此方法getCurrentAccessToken拿到token
                AccessToken fbAccessToken = AccessToken.getCurrentAccessToken();
                thirdToken = fbAccessToken.getToken();
                break;
            case 3: // Twitter
                thirdToken = "twitter";
                break;
            case 4:
                thirdToken = LoginRouter.getInstance().getAccount().getThirdToken();
                break;
            default:
                thirdToken = LoginRouter.getInstance().getAccount().getThirdToken();
                break;
        }

        // Checks run in order: email filled, password filled, email format, then a non-empty
        // provider token with a login type other than -1. Each failure shows its own toast and
        // sends no request.
        if (StringUtils.hasText(etEmail)) {
            if (StringUtils.hasText(etPassword)) {
                // The email is trimmed before use but the password is kept exactly as typed, so
                // leading or trailing spaces in it are part of the credential.
                bindEmail = etEmail.getText().toString().trim();
                bindPassword = etPassword.getText().toString();
                if (EmailValidator.isValidEmail(bindEmail.trim())) {
                    // Example: if loginType is -1, the LoginRouter account holds no third-party
                    // login, so the user is told to log in first.
                    if ((!thirdToken.equals("")) && (bindLoginType != LOGIN_FIRST_4_BIND)) {
                        showLoadingDialog();
                        // The network call runs off the UI thread, and its reply arrives on
                        // handler with what LOGIN_FIRST_4_BIND. The 0 and empty-string arguments
                        // are passed to ServerApi.login as they are.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                ServerApi.getInstance().login(bindEmail, bindPassword, 0, "", handler, LOGIN_FIRST_4_BIND);
                            }
                        }).start();
                    } else {
                        Toast.makeText(BindOldAct.this, getString(R.string.loginFirst), Toast.LENGTH_SHORT).show();
                    }
                } else Toast.makeText(BindOldAct.this, getString(R.string.bindCenter_enterRightEmail), Toast.LENGTH_SHORT).show();
            } else
                Toast.makeText(BindOldAct.this, getString(R.string.bindCenter_fillBlank), Toast.LENGTH_SHORT).show();
        } else
            Toast.makeText(BindOldAct.this, getString(R.string.bindCenter_fillBlank), Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes only the pending dismiss task. Queued server replies stay in the queue and are
        // acted on only while the activity is still reachable through the weak reference.
        handler.removeCallbacks(dismissTask);
        dismissLoadingDialog();
    }


    /**
     * It is static and holds only a weak reference, so queued replies do not keep a finished
     * activity alive. Once the activity has been collected, every message is ignored, including
     * the navigation steps.
     */
    private static class MessageHandler extends Handler {
        private final WeakReference<BindOldAct> activityRef;

        public MessageHandler(BindOldAct activity) {
            this.activityRef = new WeakReference<BindOldAct>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            Log.d("appdebug1106", "Bind Old handle Message 成功进入1");
            HitFitApplication hitFitApplication = HitFitApplication.getInstance();
            Context hitFitApplicationContext = hitFitApplication.getApplicationContext();
            // The session is read before dispatch and written back unchanged in the success
            // branches.
            UserProfile session = hitFitApplication.getSession();
            BindOldAct activity = activityRef.get();
            if (activity != null) {
                Log.d("appdebug1106", "Bind Old handle Message 成功收到2");
                switch (msg.what) {
                    // Bind reply: when arg1 is 0 the flow continues with a user-info request. Any
                    // other arg1 hides the dialog and shows msg.obj as the error text.
                    case BIND_OLD_MSG_WHAT:
                        Log.d("appdebug1106", "login after Bind Old handle Message 成功收到3");
                        int arg1 = msg.arg1;
                        int arg2 = msg.arg2;
                        String result2 = (String) msg.obj;
                        if (arg1 == 0) { //登录成功
                            hitFitApplication.setSession(session);
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    ServerApi.getInstance().requestUserInfo(MessageHandler.this, MSG_WHAT_GET_USER_INFO);
                                }
                            }).start();
                        } else {
                            activity.dismissLoadingDialog();
                            Toast.makeText(hitFitApplicationContext, result2, Toast.LENGTH_SHORT).show();
                        }
                        Log.d("appdebug1106", "arg1=" + arg1 + "\targ2=" + arg2 + "\tobj=" + result2);
                        break;
                    // Login reply: on success msg.obj is a JSONObject whose data field holds a
                    // JSON string with the session token. For arg1 values 1 to 3, msg.obj is an
                    // error string. Other arg1 values do nothing here and leave the dialog to
                    // dismissTask.
                    case LOGIN_FIRST_4_BIND:
                        Log.d("appdebug1106", "login first Bind Old handle Message 成功收到3");
                        int arg3 = msg.arg1;
                        int arg4 = msg.arg2;
                        try {
                            if (arg3 == 0) {
                                // LoginRouter records the login before the token is pulled out for
                                // the bind call.
                                LoginRouter.getInstance().handleLoginSuccess(msg);
                                JSONObject jO = (JSONObject) msg.obj;
                                // The value is unused, but a missing Email key throws
                                // JSONException here, which skips the bind and only prints the
                                // trace.
                                jO.getString("Email");
                                // data is itself a JSON-encoded string, so it is parsed a second
                                // time to reach token.
                                String dataS = jO.getString("data");
                                JSONObject data = new JSONObject(dataS);
                                String token = data.getString("token");
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Binds with the new account token plus the static
                                        // provider type and token set in attemptBind; the reply
                                        // returns with what BIND_OLD_MSG_WHAT.
                                        ServerApi.getInstance().bindThirdAccount(token, 0, loginType, thirdToken, MessageHandler.this, BIND_OLD_MSG_WHAT);
                                    }
                                }).start();
                            } else if (arg3 == 1) {
                                activity.dismissLoadingDialog();
                                String result3 = (String) msg.obj;
                                Toast.makeText(hitFitApplicationContext, result3, Toast.LENGTH_SHORT).show();
                            } else if (arg3 == 2) {
                                activity.dismissLoadingDialog();
                                String result3 = (String) msg.obj;
                                Toast.makeText(hitFitApplicationContext, result3, Toast.LENGTH_SHORT).show();
                            } else if (arg3 == 3) {
                                activity.dismissLoadingDialog();
                                String result3 = (String) msg.obj;
                                Toast.makeText(hitFitApplicationContext, result3, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    // Reached only from progress 4. Both values arrive as strings and are parsed
                    // to int, then written to the LoginRouter account, the stored current user and
                    // the default step goal if one exists.
                    case -12: // sport info with step target and max heart rate
                        int arg5 = msg.arg1;
                        try {
                            if (arg5 == 0) {
                                JSONObject info = new JSONObject((String) msg.obj);
                                int stepTarget = Integer.parseInt((String) info.get("Step_target"));
                                int maxHeart = Integer.parseInt((String) info.get("Max_heart"));
                                UserInfo user = LoginRouter.getInstance().getAccount();
                                user.setGoalSteps(stepTarget);
                                user.setMaxHeart(maxHeart);
                                DataRepository.getInstance().getCurrentUser().setMax_heart(maxHeart);
                                StepRecord record = DataRepository.getInstance().getDefaultGoal();
                                // With no default goal stored, only the account and the user
                                // record get the new values.
                                if (record != null) {
                                    record.setDayStep(stepTarget);
                                    DataRepository.getInstance().saveGoal(record);
                                }
                                // Started from the application context, which needs
                                // FLAG_ACTIVITY_NEW_TASK because it is not an activity.
                                Intent intent_goal = new Intent(hitFitApplicationContext, MainActivity.class);
                                intent_goal.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                hitFitApplication.startActivity(intent_goal);
                            } else {
                                activity.dismissLoadingDialog();
                                Toast.makeText(hitFitApplicationContext, (String) msg.obj, Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            // Any failure while parsing or storing still sends the user to the
                            // main screen, so a bad sport-info reply does not block entry.
                            Log.d("appdebug_user", "" + e.toString());
                            Intent intent_main = new Intent(hitFitApplicationContext, MainActivity.class);
                            intent_main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            hitFitApplication.startActivity(intent_main);
                        }
                        break;
                    // User-info reply: on success the JSON string is parsed into the LoginRouter
                    // account, and its progress value picks the next screen.
                    case MSG_WHAT_GET_USER_INFO:
                        int arg7 = msg.arg1;
                        int arg8 = msg.arg2;
                        String result7 = (String) msg.obj;
                        if (arg7 == 0) { //获取用户信息成功
                            LoginRouter.getInstance().parseUserInfo(result7);
                            UserInfo userInfo = LoginRouter.getInstance().getAccount();
                            hitFitApplication.setSession(session);
                            int progress = userInfo.getProgress(); // 获取用户进度
                            // Example: progress 2 opens UserHWeightActivity. Progress 4 stays here
                            // and requests sport info with what -12. Zero or any value above 4
                            // goes straight to the main screen.
                            switch (progress) {
                                case 1:
                                    Intent intent_userInfoSetting = new Intent(HitFitApplication.getInstance(), UserInfoSettingActivity.class);
                                    intent_userInfoSetting.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    hitFitApplication.startActivity(intent_userInfoSetting);
                                    break;
                                case 2:
                                    Intent intent_BMI = new Intent(HitFitApplication.getInstance(), UserHWeightActivity.class);
                                    intent_BMI.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    hitFitApplication.startActivity(intent_BMI);
                                    break;
                                case 3:
                                    Intent intent_goal = new Intent(HitFitApplication.getInstance(), StepsGoalsSettingsActivity.class);
                                    intent_goal.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    hitFitApplication.startActivity(intent_goal);
                                    break;
                                case 4:
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ServerApi.getInstance().requestSportInfo(MessageHandler.this, -12);
                                        }
                                    }).start();
                                    break;
                                default:
                                    Intent intent = new Intent(HitFitApplication.getInstance(), MainActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    hitFitApplication.startActivity(intent);
                                    break;
                            }

                        } else {
                            // On failure the dialog is hidden and the server's message is shown as
                            // the toast text.
                            activity.dismissLoadingDialog();
                            Toast.makeText(hitFitApplicationContext, (String) msg.obj, Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
            }
        }
    }
}
