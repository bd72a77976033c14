/*
 * Drives the login screen: email login by password or by an emailed verification code, sign-in
 * through Facebook, Google or an Instagram screen, and a guest path. Click handlers validate input
 * and start background threads that call ServerApi, which replies by posting messages to
 * resultHandler on the main looper, where the message what value picks the reply type. A
 * successful login is stored through LoginRouter, then the user profile is requested and its
 * progress value routes to a setup screen or MainActivity. Third-party flows put a login type and
 * token into the shared LoginRouter account before loginWithThirdParty sends them. Facebook and
 * Google results come back through onActivityResult, and the Instagram path comes back through a
 * sticky EventBus event received between onStart and onStop.
 */
package com.dorlebex.hitfitpro.login;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.GoogleApiClient;
import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.base.BaseActivity;
import com.dorlebex.hitfitpro.common.base.CheckPermissionsActivity;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.db.DataRepository;
import com.dorlebex.hitfitpro.common.entity.StepRecord;

import com.dorlebex.hitfitpro.common.session.UserProfile;
import com.dorlebex.hitfitpro.common.util.AppConstants;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.common.util.PrefsUtils;
import com.dorlebex.hitfitpro.common.util.ServerApi;
import com.dorlebex.hitfitpro.common.util.EmailValidator;
import com.dorlebex.hitfitpro.common.util.StringUtils;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;
import com.dorlebex.hitfitpro.guidesettings.StepsGoalsSettingsActivity;
import com.dorlebex.hitfitpro.guidesettings.UserHWeightActivity;
import com.dorlebex.hitfitpro.guidesettings.UserInfoSettingActivity;
import com.dorlebex.hitfitpro.login.account.AuthPlaceholder;
import com.dorlebex.hitfitpro.login.account.UserInfo;
import com.dorlebex.hitfitpro.main.MainActivity;
import com.dorlebex.hitfitpro.main.sportdetail.ui.LoadingDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Login screen activity; it also acts as the connection-failure listener that the Google API
 * client reports to.
 */
public class LoginAct extends CheckPermissionsActivity implements GoogleApiClient.OnConnectionFailedListener {
    @BindView(R.id.et_login_email)
    EditText etLoginEmail;
    @BindView(R.id.et_login_password)
    EditText etLoginPassword;
    @BindView(R.id.tv_login_register)
    TextView tvRegister;
    @BindView(R.id.tv_login_forgot_password)
    TextView tvForgotPassword;
    @BindView(R.id.btn_quick_login_obtain)
    Button btnQuickLoginObtain;
    @BindView(R.id.btn_login_hitfit)
    Button btnLoginHitFit;
    @BindView(R.id.btn_login_facebook)
    LoginButton btnFacebook;
    @BindView(R.id.rly_login_facebook)
    RelativeLayout rlyLoginFacebook;
    @BindView(R.id.rly_login_twitter)
    RelativeLayout rlyLoginTwitter;
    @BindView(R.id.btn_login_google_plus)
    SignInButton btnGooglePlus;
    @BindView(R.id.btn_login_instagram)
    Button btnIns;
    @BindView(R.id.tv_login_skip)
    NormalTextView tvLoginSkip;
    @BindView(R.id.tv_welcome)
    TextView tvWelcome;
    @BindView(R.id.tv_login_facebook)
    TextView tvFacebook;

    @BindView(R.id.iv_instagram)
    ImageView ivInstagram;
    @BindView(R.id.iv_login_google)
    ImageView ivGoogle;

    @BindView(R.id.iv_googleLogin)
    ImageView ivGoogleLogin;
    @BindView(R.id.btn_iv_facebook)
    ImageView btnIvFacebook;
    @BindView(R.id.btn_iv_google)
    ImageView btnIvGoogle;
    @BindView(R.id.tv_register)
    TextView tvNewRegister;
    /**
     * The two login modes; loginMode selects which server login type loginWithPassword sends and
     * how the password field is set up.
     */
    private final int modePassword = 0;
    private final int modeQuickLogin = 1;
    private int loginMode = modePassword;
    /**
     * Becomes true only after the server confirms a code was sent; code login is refused until
     * then.
     */
    private boolean verifyCodeSent = false;

    /**
     * Created on first use by showLoadingDialog and reused afterwards.
     */
    private LoadingDialog loadingDialog;

    /**
     * Holds the stored user that skipLogin reads or creates.
     */
    private com.dorlebex.hitfitpro.common.entity.UserInfo currentUser;

    /**
     * Used as Message.what tags: stateTwo marks verification-code replies and stateThree marks
     * code-login replies.
     */
    private final int stateOne = 1;
    private final int stateTwo = 2;
    private final int stateThree = 3;

    /**
     * Request code for the Google sign-in intent; onActivityResult compares against it to pick out
     * the Google result.
     */
    private final int googleSignInRequestCode = 0;

    /**登录处理程序handleMessage回调方法里**/
    private Handler resultHandler = new Handler(Looper.getMainLooper()) {
        // Runs on the main looper, so the background ServerApi threads can post replies here and
        // the UI can be touched safely.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Reply tags: stateTwo is send-code, 0 and stateThree are email logins, -11 is the
            // profile request, -12 is the sport info request and 6 is third-party login.
            switch (msg.what) {
                //发送验证码
                case stateTwo:
                    // Closes the dialog that requestVerifyCode opened, whether the send worked or
                    // not.
                    dismissLoadingDialog();
                    //发送成功
                    if (msg.arg1 == 0) {
                        // Counts down 60000 ms in 1000 ms ticks, so the obtain button runs for 60
                        // steps before it is usable again.
                        new ButtonCountDownTimer(btnQuickLoginObtain, 60000L, 1000L).start();
                        verifyCodeSent = true;
                    //发送失败
                    } else {
                        Toast.makeText(LoginAct.this, getString(R.string.login_wrongCode), Toast.LENGTH_SHORT).show();
                    }
                    break;
                //登录
                case 0:
                // Password login (what 0) and code login (stateThree) share one result path; arg1
                // 0 is success, 1 an unregistered email, 2 a wrong password, 3 a failed bind, and
                // any other value a generic error.
                case stateThree:
                    Log.d("fitlog1106","LoginAct handleMessage 成功收到3");
                    final int arg1 = msg.arg1;
                    Log.d("fitlog1106","arg1="+arg1+"\targ2="+msg.arg2);
                    try {
                        //登陆成功
                        if (arg1 == 0) {
                            Toast.makeText(HitFitApplication.getInstance(), getString(R.string.login_loginSuccess), Toast.LENGTH_SHORT).show();
                            // Stores the login data first, then fetches the profile on a worker
                            // thread so the network call stays off the main thread; the reply
                            // comes back as -11.
                            LoginRouter.getInstance().handleLoginSuccess(msg);
                            //用户网络请求线程
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    /**Login成功后，请求用户个人信息**/
                                    ServerApi.getInstance().requestUserInfo(resultHandler,-11);
                                }
                            }).start();
                        //邮箱号没有注册
                        } else if (arg1 == 1) {
                            Toast.makeText(HitFitApplication.getInstance(), getString(R.string.resetPwd_emailNotRegistred)
                                    , Toast.LENGTH_SHORT).show();
                        //密码错误
                        } else if (arg1 == 2) {
                            Toast.makeText(HitFitApplication.getInstance(), HitFitApplication.getInstance().getResources().getString(R.string.login_errorMatch)
                                    , Toast.LENGTH_SHORT).show();
                        //绑定失败
                        } else if (arg1 == 3) {
                            Toast.makeText(HitFitApplication.getInstance(), getString(R.string.bindNew_bindFailed)
                                    , Toast.LENGTH_SHORT).show();
                        //其他错误
                        } else {
                            Toast.makeText(HitFitApplication.getInstance(), getString(R.string.commonUI_error)
                                    , Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) { Log.d("fitlog1106", "直接登录异常："+e.toString());}
                    break;
                // Profile reply; only arg1 0 is handled, and any other value shows nothing.
                case -11:
                    /**Login成功后，请求用户个人信息的回调**/
                    Log.d("","");
                    final  int argList1 = msg.arg1;
                    final  int argList2 = msg.arg2;
                    //获取用户信息成功
                    if (argList1 == 0) {
                        String response  = (String) msg.obj;

                        //获取用户信息并解析json
                        LoginRouter.getInstance().parseUserInfo(response);
                        final UserInfo userInfo =LoginRouter.getInstance().getAccount();
                        Log.d("fitlog1","handleMessage: "+userInfo.toString());
                        //判断用户进度
                        switch (userInfo.getProgress()) {
                            case 0:
                            case 1:
                                Intent intent =new Intent(HitFitApplication.getInstance(), UserInfoSettingActivity.class);
                                startActivity(intent);
                                break;
                            case 2:
                                Intent intent1 =new Intent(HitFitApplication.getInstance(), UserHWeightActivity.class);
                                startActivity(intent1);
                                break;
                            case 3:
                                Intent intent2 =new Intent(HitFitApplication.getInstance(), StepsGoalsSettingsActivity.class);
                                startActivity(intent2);
                                break;
                            case 4:
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ServerApi.getInstance().requestSportInfo(resultHandler,-12);
                                    }
                                }).start();//用户网络请求线程
                                break;
                            default:
                                Intent intent3 =new Intent(HitFitApplication.getInstance(), MainActivity.class);
                                startActivity(intent3);
                                break;
                        }

                    }
                    break;
                // Step_target and Max_heart must arrive as JSON strings, e.g. "8000" becomes 8000;
                // any parse or cast error lands in the catch and no screen is opened.
                case -12:
                    /**请求用户运动信息的回调**/
                    try{
                         final  int argList3 = msg.arg1;
                        /**成功**/
                         if (argList3 == 0) {
                            String svrData = (String) msg.obj;
                            JSONObject json = new JSONObject(svrData);
                            int iStepTarget = Integer.parseInt((String) json.get("Step_target"));
                            int max_heart = Integer.parseInt((String) json.get("Max_heart"));

                            /**缓存在预存值里**/
                            UserInfo account = LoginRouter.getInstance().getAccount();
                            account.setGoalSteps(iStepTarget);
                            account.setMaxHeart(max_heart);
                            DataRepository.getInstance().getCurrentUser().setMax_heart(max_heart);

                            /**缓存在数据库里**/
                            StepRecord sr = DataRepository.getInstance().getDefaultGoal();
                            // A default goal record may not exist yet; the step target is written
                            // to the database only when one is found.
                            if (sr != null) {
                                sr.setDayStep(iStepTarget);
                                DataRepository.getInstance().saveGoal(sr);
                            }

                             Intent intent =new Intent(HitFitApplication.getInstance(), MainActivity.class);
                             startActivity(intent);
                        /**失败**/
                        } else {
                             Toast.makeText(context, getString(R.string.commonUI_error), Toast.LENGTH_SHORT).show();

                        }

                    } catch (Exception e){e.toString();}
                    break;
                // Third-party login reply: arg1 0 follows the same path as an email login success,
                // 3 means the account must be bound first, and 4 shows a failure and opens the
                // bind screen.
                case 6:
                    try{
                    final  int mResultCode = msg.arg1;
                    if (mResultCode == 0) {
                        LoginRouter.getInstance().handleLoginSuccess(msg);
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                ServerApi.getInstance().requestUserInfo(resultHandler,-11);
                            }
                        }).start();
                        Log.d("fitlog0302", "");
                    } else if (mResultCode == 3) {
                        // The reply body carries the third-party picture, name and email, which
                        // are passed on to the bind screens.
                        JSONObject jsLogin = new JSONObject((String) msg.obj);
                        String strPic = (String) jsLogin.get("pic");
                        String strNickName = (String) jsLogin.get("name");
                        String strEmail = (String) jsLogin.get("email");
                        if (strEmail == null) {
                            Intent intent = new Intent(LoginAct.this, BindNewAct.class);
                            startActivity(intent);

                        }
                        // An empty email sends the user to BindNewAct; otherwise the account flag
                        // decides between binding a new account (0) or an existing one (1), and
                        // any other flag opens nothing.
                        if (StringUtils.isEmpty((String) jsLogin.get("email"))) { //新用户
                            Intent intent = new Intent(LoginAct.this, BindNewAct.class);
                            startActivity(intent);
                        } else { //老用户
                            int iBin = (Integer) jsLogin.get("account");
                            switch (iBin) {
                                case 0:
                                    Intent intent = new Intent(LoginAct.this,QuickBindNewAct.class);
                                    intent.putExtra("thirdPicUrl",strPic);
                                    intent.putExtra("thirdName",strNickName);
                                    intent.putExtra("thirdMail",strEmail);
                                    startActivity(intent);
                                    break;
                                case 1:
                                    Intent intent1 = new Intent(LoginAct.this, QuickBindOldAct.class);
                                    intent1.putExtra("thirdPicUrl",strPic);
                                    intent1.putExtra("thirdName",strNickName);
                                    intent1.putExtra("thirdMail",strEmail);
                                    startActivity(intent1);
                                    break;
                            }
                      }
                    } else if (mResultCode == 4) {
                        String info = (String) msg.obj;
                        Toast.makeText(HitFitApplication.getInstance(), getString(R.string.login_loginFailed)
                                , Toast.LENGTH_SHORT).show();

                        Intent intent = new Intent(HitFitApplication.getInstance(), BindNewAct.class);
                        // The activity is started from the application context rather than this
                        // activity, which requires FLAG_ACTIVITY_NEW_TASK.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        HitFitApplication.getInstance().startActivity(intent);
                    }
                    } catch (Exception e) {
                        e.toString();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    //Facebook
    private CallbackManager callbackManager;
    //Google
    private GoogleSignInOptions googleSignInOptions;
    private GoogleApiClient googleApiClient;

    //初始化 FacebookSdk 和设置全屏
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both run before super.onCreate and setContentView: the Facebook SDK must be ready before
        // the layout inflates its LoginButton, and window features must be requested before
        // content is set.
        initFacebookSdk();
        setFullscreen();

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Binding must come after setContentView so the views exist; the init calls below depend
        // on the bound fields.
        ButterKnife.bind(this);//APT//找控件

        initFacebookLogin();//Facebook
        initGoogleSignIn();//Google
        setupViews();
        fillLastUserName();
    }

    //填充最后一个用户名
    private void fillLastUserName() {
        // Falls back to an empty string, so the email field stays blank when no name was saved.
        String lastUserName =PrefsUtils.getString(this, "LAST_USER_NAME", "");
        etLoginEmail.setText(lastUserName);
    }

    @Override
    protected void onStart() {
        super.onStart();

        Log.d("3rd-login-google", "onStart");
        // Logs out any Facebook session each time the screen becomes visible, so every Facebook
        // login starts fresh.
        LoginManager.getInstance().logOut();
        // Registered only while visible; the account message is sticky, so one posted while
        // InstagramAct was on top arrives here on return.
        EventBus.getDefault().register(this);
    }

    //激活页面,Facebook
    @Override
    protected void onResume() {
        super.onResume();
        // Paired with deactivateApp in onPause so the Facebook app events track only the time this
        // screen is in front.
        AppEventsLogger.activateApp(this);
    }

    @OnClick({2131297736, 2131296372, 2131296365, 2131297735, 2131297734, 2131296765, 2131297733, 2131297311,
            2131296359, 2131296742, 2131296360, 2131296364, 2131297312, 2131296367, 2131296760, 2131297794})
    public void onViewClicked(View view) {
        // Dispatches by view id; ids that match no case do nothing.
        switch (view.getId()) {
            case R.id.tv_login_facebook:
            case R.id.btn_iv_facebook:
                //点击自定义按钮时，触发原facebook登录按钮的点击
                btnFacebook.setReadPermissions("email");
                btnFacebook.performClick();
                break;
            case R.id.tv_login_forgot_password:
                // openRegisterOrReset also finishes this activity.
                openRegisterOrReset();
                break;
            case R.id.tv_login_register:
                //包名匹配时进入注册页面，否则切换登录模式
                if ("com.example.fitapp".contains("brandx")) {
                    Intent intent = new Intent(this, RegisterOrResetAct.class);
                    intent.putExtra(RegisterOrResetAct.DESTINATION_MARK, RegisterOrResetAct.FROM_LOGIN_TO_REGISTER);
                    startActivity(intent);
                } else {
                    toggleLoginMode();
                }
                break;

            case R.id.tv_register: //注册
                Intent intent = new Intent(this, RegisterOrResetAct.class);
                intent.putExtra(RegisterOrResetAct.DESTINATION_MARK, RegisterOrResetAct.FROM_LOGIN_TO_REGISTER);
                startActivity(intent);
                break;
            case R.id.btn_quick_login_obtain:  //获取验证码
                Log.d("3rd", "quick  login obtain");
                requestVerifyCode();
                break;
            case R.id.btn_login_hitfit: //密码登录或验证码登录
                loginWithPassword();
                break;
            case R.id.tv_login_skip:  //跳过
                skipLogin();
                break;
            case R.id.iv_instagram:  //instagram
                startActivity(new Intent(this, InstagramAct.class));
                break;
            case R.id.iv_googleLogin:
            case R.id.iv_login_google:  //Google
                // The Google chooser result comes back to onActivityResult under
                // googleSignInRequestCode.
                startActivityForResult(Auth.GoogleSignInApi.getSignInIntent(googleApiClient), googleSignInRequestCode);
                break;
            default:
                break;
        }
    }


    //点击2次退出App
    @Override
    public void onBackPressed() {
        // While hasSecondElapsed returns true, only a hint is shown; when it returns false, every
        // tracked activity is cleared and this one finishes, which exits the app.
        if (DateUtils.hasSecondElapsed()) {
            Toast.makeText(HitFitApplication.getInstance(), getString(R.string.douleClickExit)
                    , Toast.LENGTH_SHORT).show();
        } else {
            BaseActivity.clearAllAct();
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        //将结果交给 Facebook 回调管理器
        callbackManager.onActivityResult(requestCode, resultCode, data);
        Log.d("fitlog_3rd_fb","activityResult");

        Log.d("fitlog_3rd_google", "onActivityResult");

        // Google 登录的返回结果
        if (requestCode == googleSignInRequestCode) {
            Log.d("3rd-login-google", "code is GOOGLE_PLUS_SIGN_IN");

            //获取从返回的意图中登录结果
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            Log.d("3rd-login-google", "handleSignInResult out");
            try {

                if (result == null) {
                    Log.d("fitlog_3rd_google","result null");
                    Toast.makeText(LoginAct.this, "Google "+getString(R.string.login_loginFailed)+"\tnull result"
                            ,Toast.LENGTH_SHORT).show();
                }
                //如果结果成功，继续获取的GoogleSignInAccount对象（表示登录帐户）
                else if (result.isSuccess()) {
                    Log.d("fitlog_3rd_google","result true\t");
                    // 成功登录，展示提示信息
                    GoogleSignInAccount acct = result.getSignInAccount();//获得GoogleSignInAccount对象

                    Toast.makeText(LoginAct.this, "Google "+getString(R.string.login_loginSuccess)
                            ,Toast.LENGTH_SHORT).show();

                    Log.d("fitlog_3rd_google", "google token received");

                    UserProfile session = HitFitApplication.getInstance().getSession();
                    HitFitApplication.getInstance().setSession(session);

                    UserInfo account = LoginRouter.getInstance().getAccount();
                    // Login type 1 tells loginWithThirdParty to treat the token as a Google ID
                    // token and send it to the server.
                    account.setThirdToken(acct.getIdToken());
                    account.setLoginType(1);
                    loginWithThirdParty();
                }
                //result false
                else if (!result.isSuccess()) {
                    Log.d("fitlog_3rd_google","result false");
                    Toast.makeText(LoginAct.this, "Google "+getString(R.string.login_loginFailed)+"\tresult false"
                            ,Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Log.d("fitlog0302","google exception\t" + e.toString());
            }

            }
    }

    /**
     * The sticky event is removed right away so it is not delivered again on the next register in
     * onStart; the account type and token are expected to be set already by whoever posted it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onAccountMessage(AuthPlaceholder event) {
        EventBus.getDefault().removeStickyEvent(event);
        loginWithThirdParty();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the app-events session started in onResume.
        AppEventsLogger.deactivateApp(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Matches the register in onStart, so events are received only while the screen is
        // visible.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    //初始化 Facebook SDK
    private void initFacebookSdk() {
        FacebookSdk.sdkInitialize(getApplicationContext());
    }

    //设置当前屏幕是全屏的子函数
    private void setFullscreen() {
        // requestWindowFeature must be called before setContentView, or the platform throws, so
        // this runs first in onCreate.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**初始化控件{ @link #onCreate(Bundle) }**/
    private void setupViews() {
        tvWelcome.setText(getString(R.string.login_welcome) +" "+ getString(R.string.app_name));
        //注册验证码快速登录  忘记密码 注册 字体下划线
        tvRegister.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//下划线
        tvForgotPassword.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//下划线
        tvNewRegister.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // This number type is replaced in the visible-login branch, where updateModeViews sets the
        // field for the current mode.
        etLoginPassword.setInputType(InputType.TYPE_CLASS_NUMBER);//密码输入
        tvLoginSkip.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);   //跳过

        InputFilter spaceFilter =new  InputFilter() {//过滤空格
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

                // Blocks input only when the inserted text is exactly one space; pasting "a b"
                // goes through unchanged, and returning null keeps the input as typed.
                if (source.equals(" ")) return "";

                return null;
            }
        };
        etLoginEmail.setFilters(new InputFilter[]{spaceFilter,});

        //包名匹配时隐藏第三方登录和快速登录
        boolean isThirdPartyHidden = "com.example.fitapp".contains("brandx2");

        // When the marker is found, the Google, Facebook and code buttons are hidden and the
        // screen is locked to password login.
        if (isThirdPartyHidden) {
            ivGoogleLogin.setVisibility(View.GONE);
            btnIvFacebook.setVisibility(View.GONE);
            btnQuickLoginObtain.setVisibility(View.GONE);
            loginMode = modePassword;
            tvRegister.setText(getString(R.string.login_registration));
            tvForgotPassword.setText(getString(R.string.login_forgotYourPassword));
            btnLoginHitFit.setText(getString(R.string.login_login));
        } else {
            ivGoogleLogin.setVisibility(View.VISIBLE);
            btnIvFacebook.setVisibility(View.VISIBLE);
            // At startup loginMode is password mode, so this applies the password layout.
            updateModeViews();
        }
    }

    /**初始化模式控制**/
    private void updateModeViews() {
        //回归密码登录模式
        if (loginMode == modePassword) {
            tvRegister.setText(getString(R.string.login_quickLogin));
            tvForgotPassword.setText(getString(R.string.login_forgotYourPassword));
            btnQuickLoginObtain.setVisibility(View.INVISIBLE);
            btnLoginHitFit.setText(getString(R.string.login_login));
            // Password mode: masked text of up to 40 characters.
            etLoginPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            etLoginPassword.setFilters(new InputFilter[]{new InputFilter.LengthFilter(40)});

        //回归快速登录模式
        } else if (loginMode == modeQuickLogin) {
            tvRegister.setText(getString(R.string.login_login));
            tvForgotPassword.setText(getString(R.string.login_registration));
            btnQuickLoginObtain.setVisibility(View.VISIBLE);
            btnLoginHitFit.setText(getString(R.string.login_quickLogin));
            // Code mode: a visible field limited to 4 characters for the emailed code.
            etLoginPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            etLoginPassword.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
        }
    }

    /**
     * Receives the Facebook LoginButton result after callbackManager gets it in onActivityResult.
     */
    private FacebookCallback facebookCallback = new FacebookCallback<LoginResult>() {
        @Override
        public void onSuccess(LoginResult loginResult) {
            Log.d("fitlog_3rd_fb","success\t" + " loginResult\t" + loginResult.toString());
            Log.d("fitlog_3rd_fb", "login result token received");
            Log.d("fitlog_3rd_fb", "current access token received");
            //成功回调
            Toast.makeText(HitFitApplication.getInstance(), "Facebook "+getString(R.string.login_loginSuccess)
                    , Toast.LENGTH_SHORT).show();

            LoginRouter router = LoginRouter.getInstance();
            // Login type 2 marks the token as a Facebook access token for loginWithThirdParty.
            router.getAccount().setLoginType(2);
            router.getAccount().setThirdToken(loginResult.getAccessToken().getToken());
            loginWithThirdParty();
        }

        @Override
        public void onCancel() {
            Log.d("fitlog_3rd_fb","cancel");
            // A cancel only shows a message; the account fields are left unchanged.
            Toast.makeText(HitFitApplication.getInstance(), "Facebook "+getString(R.string.login_loginCancelled)
                    , Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(FacebookException e) {
            //失败
            Toast.makeText(HitFitApplication.getInstance(), "Facebook "+getString(R.string.login_loginFailed)
                    , Toast.LENGTH_SHORT).show();
            Log.d("fitlog_3rd_fb","error\t"+" facebookException "+"\ttoString=" + e.toString()
                    + "\tlocalizedMessage=" + e.getLocalizedMessage() + "\tmessage=" + e.getMessage() +"\t");
        }
    };

    /**初始化Facebook登录{@link #onCreate(Bundle) }**/
    private void initFacebookLogin() {

        // The manager must exist before any activity result arrives, because onActivityResult
        // calls it with no null check.
        callbackManager = CallbackManager.Factory.create();//获得回调
        //为btn_login_facebook注册回调
        btnFacebook.registerCallback(callbackManager, facebookCallback);
        btnFacebook.setReadPermissions("email");
            // Forces the login into a web dialog instead of the installed Facebook app.
            btnFacebook.setLoginBehavior(LoginBehavior.WEB_ONLY);
        //AccessToken 当前访问令牌=null
        AccessToken.setCurrentAccessToken(null);
        //LoginManager 登出当前用户
        LoginManager.getInstance().logOut();
    }
    //Google
    private void initGoogleSignIn() {
        // Builds options asking for id, profile, email and an ID token tied to the web client id;
        // that ID token is what reaches the server.
        Log.d("3rd-login-google", "onCreate google init");
        //配置Google登录  build
        googleSignInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestId()
                .requestProfile()
                    //请求用户的电子邮件地址。此信息可通过GoogleSignInAccount.getEmail（）获得。
                .requestEmail()
                .requestIdToken(getResources().getString(R.string.google_web_client_id))
                .build();
        // enableAutoManage connects and disconnects the client with this activity's lifecycle and
        // reports failures to onConnectionFailed.
        Log.d("fitlog_3rd_google","options build\t" );
        //创建API客户端,connect
        googleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this /* FragmentActivity */, this /* OnConnectionFailedListener */)
                .addApi(Auth.GOOGLE_SIGN_IN_API, googleSignInOptions)
                .build();
        // Signing out any cached Google account makes the account chooser appear on each sign-in
        // instead of quietly reusing the last account.
        Log.d("fitlog_3rd_google", "client build\t");
        //登出之前的 Google 账号
        GoogleSignIn.getClient(this, googleSignInOptions).signOut();
        Log.d("fitlog_3rd_google", "google sign out");
    }

    //游客
    private void skipLogin() {
            // Marks the temporary guest id as the current user in preferences before the
            // repository is read.
            PrefsUtils.putString(HitFitApplication.getInstance(), AppConstants.CURRENT_USER_ID, AppConstants.TEMP_USER_ID);

            // No stored user gets a fresh default profile under the guest id and goes to setup; a
            // guest whose saved progress equals 1 goes to MainActivity; everyone else goes to
            // setup.
            currentUser = DataRepository.getInstance().getCurrentUser();
            if (currentUser == null) {
                currentUser = LoginRouter.createDefaultProfile();
                currentUser.setUserId(AppConstants.TEMP_USER_ID);
                DataRepository.getInstance().saveUser(currentUser);
                Log.d("fitlog0322account","login skip\t" + currentUser.toString());
                Intent intent = new Intent(this, UserInfoSettingActivity.class);
                startActivity(intent);

            } else if (DataRepository.getInstance().getCurrentUser().getUserId().equals(AppConstants.TEMP_USER_ID) && PrefsUtils.getInt(HitFitApplication.getInstance(), AppConstants.TEMP_USER_ID_PROGRESS, 0) == 1) {
                Intent i = new Intent(this, MainActivity.class);
                startActivity(i);

            } else {
                Intent intent = new Intent(this, UserInfoSettingActivity.class);
                startActivity(intent);
            }
            // Runs after the screen is chosen, whichever branch was taken.
            LoginRouter.getInstance().createGuestAccount();
    }

    //验证码
    private void requestVerifyCode() {
        // Checks in order: not empty, not the unsupported mail domain, then a valid trimmed
        // format; each failure shows its own message and sends nothing.
        if (!StringUtils.isEmpty(etLoginEmail.getText().toString())) {
            // contains是纯文本search
            if (!etLoginEmail.getText().toString().contains("bigpond")) {
                //验证邮箱格式
                if (EmailValidator.isValidEmail(etLoginEmail.getText().toString().trim())) {
                    showLoadingDialog();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Sends operation 2 for the email; the reply arrives tagged stateTwo,
                            // where the dialog is closed and the countdown starts.
                            ServerApi.getInstance().requestEmailCodeWithOper(etLoginEmail.getText().toString(), 2, resultHandler, stateTwo);
                        }
                    }).start();
                } else { Toast.makeText(this, getString(R.string.login_fillEmail), Toast.LENGTH_SHORT).show();}

            } else { Toast.makeText(this, getString(R.string.login_notSupportMail), Toast.LENGTH_SHORT).show();}

        } else { Toast.makeText(this, getString(R.string.login_fillBlank), Toast.LENGTH_SHORT).show();}
    }

    //邮箱密码登录或验证码快速登录
    private void loginWithPassword() {
        //防止重复点击
        if (DateUtils.hasSecondElapsed()) {

            // Both fields must have text and the trimmed email must be valid before any request is
            // sent.
            if (StringUtils.hasText(etLoginEmail) && StringUtils.hasText(etLoginPassword)){
                if (EmailValidator.isValidEmail(etLoginEmail.getText().toString().trim())){
                //登陆
                    final String email = etLoginEmail.getText().toString().trim();
                    final String password = etLoginPassword.getText().toString();
                    Log.d("fitlog0318","login hitfit");
                    // Password mode sends login type 0 with reply tag 0; code mode sends type 5
                    // with tag stateThree, and both end in the same handler case.
                    if (loginMode == modePassword) {

                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                ServerApi.getInstance().login(email, password, 0
                                        ,"",resultHandler,0);

                            }
                        }).start();
                    } else if (loginMode == modeQuickLogin) {
                        //验证码验证后登陆
                        if (verifyCodeSent) {
                             new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ServerApi.getInstance().login(email, password, 5,"",resultHandler,stateThree);
                                        }
                                    }).start();
                        //需先获取验证码
                        } else {
                            Toast.makeText(this, getString(R.string.login_verifyCodeFirst), Toast.LENGTH_SHORT).show();
                        }
                    }
                } else { Toast.makeText(this, getResources().getString(R.string.login_incorrectFormat), Toast.LENGTH_SHORT).show();}
            } else { Toast.makeText(this, getResources().getString(R.string.login_fillBlank), Toast.LENGTH_SHORT).show();}
        } else { Toast.makeText(HitFitApplication.getInstance(), getString(R.string.commonUI_noClickRepeat), Toast.LENGTH_SHORT).show();}
    }

    //切换密码登录和快速登录模式
    private void toggleLoginMode() {
        // Each switch clears the password field and swaps the labels, so the register and forgot
        // links change meaning with the mode; in code mode input is numeric and limited to 4
        // digits.
        if (loginMode == modePassword) {
            loginMode = modeQuickLogin;
            tvRegister.setText(getString(R.string.login_login));
            tvForgotPassword.setText(getString(R.string.login_registration));
            btnQuickLoginObtain.setVisibility(View.VISIBLE);
            btnLoginHitFit.setText(getString(R.string.login_quickLogin));
            etLoginPassword.setText("");
            etLoginPassword.setInputType(InputType.TYPE_CLASS_NUMBER);
            etLoginPassword.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
        } else if (loginMode == modeQuickLogin) {
            loginMode = modePassword;
            tvRegister.setText(getString(R.string.login_quickLogin));
            tvForgotPassword.setText(getString(R.string.login_forgotYourPassword));
            btnQuickLoginObtain.setVisibility(View.INVISIBLE);
            btnLoginHitFit.setText(getString(R.string.login_login));
            etLoginPassword.setText("");
            etLoginPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            etLoginPassword.setFilters(new InputFilter[]{new InputFilter.LengthFilter(40)});

        }
    }

    //打开注册或重置密码页面
    private void openRegisterOrReset() {

        // In code mode this link means register, and in password mode it means reset password; the
        // activity finishes either way.
        if (loginMode == modeQuickLogin) {
            //注册
            Intent intent = new Intent(this, RegisterOrResetAct.class);
            intent.putExtra(RegisterOrResetAct.DESTINATION_MARK, RegisterOrResetAct.FROM_LOGIN_TO_REGISTER);
            startActivity(intent);

        } else if (loginMode == modePassword) {
            //重置密码
            Intent intent = new Intent(this, RegisterOrResetAct.class);
            intent.putExtra(RegisterOrResetAct.DESTINATION_MARK, RegisterOrResetAct.FROM_LOGIN_TO_RESET);
            startActivity(intent);
        }
        finish();
    }
    //第三方直接登录或绑定
    private void loginWithThirdParty() {
        // Reads the login type and token that the Facebook, Google or Instagram path put into the
        // shared account.
        Log.d("fitlog_3rd_google", "direct 3rd login or bind");
        final LoginRouter router = LoginRouter.getInstance();
        final UserInfo userInfo = router.getAccount();
        Log.d("3rd-login-google", "direct3rdLoginOrBind !!!!!!!!!!!!!!!!!");

        String tempStr = "";
        // A missing token is sent as an empty string rather than null.
        if (userInfo.getThirdToken() != null) {
            tempStr = userInfo.getThirdToken();
        }

        final String token = tempStr;
        final int loginType = userInfo.getLoginType();
        // The token is also copied into the field for its provider (1 Google, 2 Facebook, 4
        // Instagram); other types leave those fields alone.
        switch (loginType) {
            //Google
            case 1:
                userInfo.setGoogleToken(token);
                break;
            //Facebook
            case 2:
                userInfo.setFacebookToken(token);
                break;
            //Instagram
            case 4:
                userInfo.setInstagramToken(token);
                break;
        }

        router.setAccount(userInfo);
        Log.d("fitlog0302","" + router.getAccount().toString());

        //第三方登录请求
        new Thread(new Runnable() {
            @Override
            public void run() {
                Log.d("fitlog0302","loginType" + loginType);
                Log.d("fitlog0302","thirdToken received");
                Log.d("3rd-login-google", "3rd login");

                // Third-party login sends empty email and password plus the type and token; the
                // reply arrives as message 6.
                ServerApi.getInstance().login("", "", loginType
                        , token, resultHandler, 6);
            }
        }).start();

    }

    /**显示加载对话框，10秒后自动关闭**/
    protected void showLoadingDialog() {
        // Built lazily; it cannot be cancelled by the user and is closed either by the handler
        // reply or by the timer below.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }

        loadingDialog.setCancelable(false);
        loadingDialog.show();

        // Waits 10000 ms on a worker thread and then closes the dialog, so it cannot stay open if
        // no reply comes.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(10000L);
                } catch (InterruptedException e) {
                    dismissLoadingDialog();
                }
                dismissLoadingDialog();
            }
        }).start();

    }

    protected void dismissLoadingDialog() {
        // The dialog exists only after showLoadingDialog has run once.
        if (null != loadingDialog) {
            loadingDialog.dismiss();
        }
    }

    //谷歌
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        // Called by the auto-managed Google client when it cannot connect; the error is shown to
        // the user and no sign-in is attempted.
        Log.d("fitlog_3rd_google", "on connection failed\t" + "error msg\t" + connectionResult.getErrorMessage() + "\t");
        Toast.makeText(LoginAct.this, "Google "+getString(R.string.login_loginFailed)+"\ton connection fail\t"
                + connectionResult.getErrorMessage(), Toast.LENGTH_SHORT).show();
    }
}
