/*
 * Shows whether the account held by LoginRouter is linked to Google, Facebook and Instagram, with
 * the Instagram state in the rows carrying twitter ids, and lets each row link or unlink. Linking
 * first signs in with the provider: Google through its sign-in intent, answered in
 * onActivityResult; Facebook through the hidden LoginButton, whose callback fires via
 * callbackManager; Instagram by opening InstagramAct. Bind and unbind requests go to ServerApi on
 * plain threads, which pass a code to resultHandler. That handler runs on the UI thread, updates
 * the shared UserInfo, saves it and redraws the labels through updateBindStates, which onStart
 * also calls each time the screen becomes visible.
 */
package com.dorlebex.hitfitpro.main.sidepage;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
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
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.session.UserProfile;
import com.dorlebex.hitfitpro.common.util.ServerApi;
import com.dorlebex.hitfitpro.login.InstagramAct;
import com.dorlebex.hitfitpro.login.LoginRouter;
import com.dorlebex.hitfitpro.login.account.UserInfo;

/**
 * 绑定中心
 */

public class BindCenterAct extends BaseActivity implements GoogleApiClient.OnConnectionFailedListener {

    //region view
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_setup)
    TextView tvSetUp;
    @BindView(R.id.iv_google_enter)
    ImageView ivGoogleEnter;
    @BindView(R.id.iv_facebook_enter)
    ImageView ivFacebook;
    @BindView(R.id.iv_twitter_enter)
    ImageView ivTwitterEnter;
    @BindView(R.id.rlay_google)
    RelativeLayout rlayGoogle;
    @BindView(R.id.tv_google_bind_state)
    TextView tvGoogleBindState;
    @BindView(R.id.rlay_facebook)
    RelativeLayout rlayFacebook;
    @BindView(R.id.tv_facebook_bind_state)
    TextView tvFacebookBindState;
    @BindView(R.id.rlay_twitter)
    RelativeLayout rlayTwitter;
    @BindView(R.id.tv_twitter_bind_state)
    TextView tvTwitterBindState;
    @BindView(R.id.btn_login_google_plus)
    SignInButton btnGooglePlus;
    @BindView(R.id.btn_login_facebook)
    LoginButton btnFacebook;
    //endregion

    //region callback values
    public static final int FACEBOOK_SIGN_IN = 1;//Facebook
    /**
     * Built in onCreate with auto-management, this client supplies the Google sign-in intent for
     * the Google row.
     */
    private GoogleApiClient googleApiClient;
    private GoogleSignInOptions googleSignInOptions;

    //endregion

    //region server

    private String instagramToken;
    /**
     * Token from the latest successful provider sign-in. It is kept so resultHandler can store it
     * on the account once the server confirms the bind, and a rejected bind resets it to empty.
     */
    private String facebookToken;
    private String googleToken;
    /**
     * These values are passed as the last argument of the ServerApi bind and unbind calls and
     * switched on as msg.what in resultHandler, so each must stay distinct. In that handler arg1
     * == 0 counts as success; any other arg1 means obj is cast to a String and shown as a toast.
     */
    private final int codeIdle = 0;//闲置
    private final int codeGoogleUnbind = 1;//谷歌解绑
    private final int codeFacebookUnbind = 2;//Facebook解绑
    private final int codeInstagramUnbind = 3;//Instagram解绑
    private final int codeGoogleBind = 4;//谷歌绑定
    private final int codeFacebookBind = 5;//Facebook绑定
    private final int codeInstagramBind = 6;//Instagram绑定
    /**
     * The no-argument Handler constructor binds to the looper of the thread building the activity,
     * the main thread, so results posted from worker threads can touch views and show toasts. On
     * success each case sets or clears the token, flips the bind flag, persists with saveAccount,
     * then redraws.
     */
    private Handler resultHandler=new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Router and account are looked up on every message, so a reply updates whatever
            // account LoginRouter holds when it arrives.
            LoginRouter router = LoginRouter.getInstance();
            UserInfo account = router.getAccount();
            switch (msg.what) {
                case codeGoogleUnbind:
                    if(msg.arg1 == 0) {
                        Toast.makeText(HitFitApplication.getInstance(), "Google " + getString(R.string.bindCenter_unbindSuccess), Toast.LENGTH_SHORT).show();
                        account.setGoogleToken("");
                        account.setGoogleBindState(false);
                        router.saveAccount();
                        updateBindStates();
                    }else{
                        Toast.makeText(BindCenterAct.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
                    }
                    break;
                case codeFacebookUnbind:
                    if(msg.arg1 == 0) {
                        Toast.makeText(HitFitApplication.getInstance(), "Facebook " + getString(R.string.bindCenter_unbindSuccess), Toast.LENGTH_SHORT).show();
                        account.setFacebookToken("");
                        account.setFacebookBindState(false);
                        router.saveAccount();
                        updateBindStates();
                    }else{
                        Toast.makeText(BindCenterAct.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
                    }
                    break;
                case codeInstagramUnbind:
                    if(msg.arg1 == 0) {
                        Toast.makeText(HitFitApplication.getInstance(), "Instagram " + getString(R.string.bindCenter_unbindSuccess), Toast.LENGTH_SHORT).show();
                        account.setInstagramToken("");
                        account.setInstagramBindState(false);
                        router.saveAccount();
                        updateBindStates();
                    }else{
                        Toast.makeText(BindCenterAct.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
                    }
                    break;
                case codeGoogleBind://服务器返回值
                    if(msg.arg1 == 0){
                        Toast.makeText(HitFitApplication.getInstance(), "Google " + getString(R.string.bindCenter_bindSuccess), Toast.LENGTH_SHORT).show();
                        // googleToken was set in handleGoogleSignIn before the request thread
                        // started, so it holds the token the server just accepted.
                        account.setGoogleToken(googleToken);
                        account.setGoogleBindState(true);
                        router.saveAccount();
                        updateBindStates();
                    }else{
                        Toast.makeText(BindCenterAct.this.context, (String) msg.obj, Toast.LENGTH_SHORT).show();
                        GoogleSignIn.getLastSignedInAccount(BindCenterAct.this);
                        googleToken="";
                    }
                    break;
                case codeFacebookBind://服务器返回值
                    if(msg.arg1 == 0){
                        Toast.makeText(HitFitApplication.getInstance(), "Facebook " + getString(R.string.bindCenter_bindSuccess), Toast.LENGTH_SHORT).show();
                        account.setFacebookToken(facebookToken);
                        account.setFacebookBindState(true);
                        router.saveAccount();
                        updateBindStates();
                    }else{
                        Toast.makeText(BindCenterAct.this.context, (String) msg.obj, Toast.LENGTH_SHORT).show();
                        // A rejected Facebook bind also logs out of the SDK, so the next click on
                        // the row starts a fresh Facebook login.
                        facebookToken="";
                        LoginManager.getInstance().logOut();
                    }
                    break;
                case codeInstagramBind://服务器返回值
                    if(msg.arg1 == 0){
                        Toast.makeText(HitFitApplication.getInstance(), "Instagram " + getString(R.string.bindCenter_bindSuccess), Toast.LENGTH_SHORT).show();
                        account.setInstagramToken(instagramToken);
                        account.setInstagramBindState(true);
                        router.saveAccount();
                        updateBindStates();
                    }else{
                        Toast.makeText(BindCenterAct.this.context, (String) msg.obj, Toast.LENGTH_SHORT).show();
                        instagramToken="";
                    }
                    break;
            }
        }
    };
    //endregion

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //Facebook
        FacebookSdk.sdkInitialize(getApplicationContext());//初始化facebook
        // The Facebook SDK is initialized before super.onCreate and setContentView, so it is ready
        // when the layout containing the Facebook LoginButton is inflated.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_center);
        ButterKnife.bind(this);
        tvTitle.setText(R.string.bindCenter_title);
        tvSetUp.setVisibility(View.GONE);
        //Facebook
        callbackManager = CallbackManager.Factory.create();
        // This callback only fires because onActivityResult forwards every result into this
        // callbackManager.
        btnFacebook.registerCallback(callbackManager, facebookCallback);
        // Clearing the current token and logging out on every create means the hidden Facebook
        // button always runs a new login rather than reusing a session.
        AccessToken.setCurrentAccessToken(null);
        LoginManager.getInstance().logOut();
        Log.d("3rd-login-google", "onCreate google init");
        // requestIdToken with the web client id is what makes getIdToken return the token sent to
        // the server in handleGoogleSignIn; without it that value is null.
        googleSignInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestId()
                .requestProfile()
                .requestEmail()
                .requestIdToken(getResources().getString(R.string.google_web_client_id))
                .build();
        // enableAutoManage ties connecting and disconnecting to this activity's lifecycle and
        // routes unresolved connection failures to onConnectionFailed.
        googleApiClient = new GoogleApiClient.Builder(this).enableAutoManage(this, this).addApi(Auth.GOOGLE_SIGN_IN_API, googleSignInOptions).build();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Refreshing in onStart picks up bind state changed elsewhere, such as after returning
        // from InstagramAct.
        updateBindStates();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppEventsLogger.activateApp(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppEventsLogger.deactivateApp(this);
    }

    @OnClick({R.id.iv_back, R.id.rlay_facebook, R.id.rlay_google, R.id.rlay_twitter})
    public void onViewClicked(View view) {
        UserProfile s = HitFitApplication.getInstance().getSession();
        final UserInfo account = LoginRouter.getInstance().getAccount();
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rlay_google:
                // Each row chooses between linking and unlinking by the account's current bind
                // flag, so that flag must be kept in step with the server, which resultHandler
                // does.
                if (!account.isGoogleBindState()) {
                    // The Google client is signed out before the sign-in intent is built, so the
                    // previously signed-in account is cleared first. Request code 0 is the one
                    // onActivityResult checks.
                    GoogleSignIn.getClient(this, googleSignInOptions).signOut();
                    Intent googleSignInIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
                    startActivityForResult(googleSignInIntent, 0);
                } else {
                    //unBind
                    HitFitApplication.getInstance().setSession(s);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // The network call runs on a new thread, and its reply comes back to
                            // resultHandler tagged codeGoogleUnbind.
                            ServerApi.getInstance().unbind(account.getLoginToken(),1,resultHandler,codeGoogleUnbind);
                        }
                    }).start();
                }
                break;
            case R.id.rlay_facebook:
                if (!account.isFacebookBindState()) {
                    // The Facebook LoginButton is clicked in code; its result returns through
                    // onActivityResult, callbackManager and facebookCallback.
                    btnFacebook.performClick();
                } else {
                    //unBind
                    HitFitApplication.getInstance().setSession(s);
                    FacebookSdk.sdkInitialize(this);
                    // The local Facebook session is ended before the server is asked, so it is
                    // gone even if the unbind is then rejected.
                    LoginManager.getInstance().logOut();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            ServerApi.getInstance().unbind(account.getLoginToken(),2,resultHandler,codeFacebookUnbind);
                        }
                    }).start();
                }
                break;
            case R.id.rlay_twitter:
                if (!account.isInstagramBindState()) {
                    Intent intent = new Intent(this, InstagramAct.class);
                    intent.putExtra("", FACEBOOK_SIGN_IN);
                    startActivity(intent);
                } else {
                    //unbind
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            ServerApi.getInstance().unbind(account.getLoginToken(),4,resultHandler,codeInstagramUnbind);
                        }
                    }).start();
                    // This toast appears as soon as the thread starts, before the server answers;
                    // resultHandler then shows the success or error toast.
                    Toast.makeText(this, getString(R.string.bindCenter_loginInstagramUnbind), Toast.LENGTH_SHORT).show();
                    HitFitApplication.getInstance().setSession(s);

                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded before the request code check so that Facebook login results reach
        // facebookCallback.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        Log.d("3rd-login-facebook", "activityResult");
        Log.d("3rd-login-google", "onActivityResult");
        // 0 matches the request code used in onViewClicked for the Google sign-in intent.
        if (requestCode == 0) {//返回码
            Log.d("3rd-login-google", "code is GOOGLE_PLUS_SIGN_IN");
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);//请求结果放到方法里
            handleGoogleSignIn(result);
        }
    }

    private AccessToken accessToken;
    private CallbackManager callbackManager;
    /**
     * onSuccess starts the server bind with the new access token. Cancel and error only log, so
     * the row stays unbound and no toast appears.
     */
    FacebookCallback facebookCallback = new FacebookCallback<LoginResult>() {
        @Override
        public void onSuccess(LoginResult loginResult) {
            Log.d("3rd-login-fb", "success\t loginResult\t" + loginResult.toString());
            final UserInfo info = LoginRouter.getInstance().getAccount();
            // The string from loginResult.getAccessToken().getToken() is copied to a final local for the thread. The
            // field copy is what the handler saves if the server accepts the bind.
            final String token = loginResult.getAccessToken().getToken();
            facebookToken = loginResult.getAccessToken().getToken();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    ServerApi.getInstance().bindThirdAccount(info.getLoginToken(),0,2,token,resultHandler,codeFacebookBind);
                }
            }).start();
        }

        @Override
        public void onCancel() {
            Log.d("3rd-login-fb", "cancel");
        }

        @Override
        public void onError(FacebookException exception) {
            Log.d("3rd-login-fb", "error\t facebookException \t" +
                    "toString=" + exception.toString() + "\t" +
                    "localizedMessage=" + exception.getLocalizedMessage() + "\t" +
                    "message=" + exception.getMessage() + "\t" +
                    "");
        }
    };

    /**
     * Reads the SDK's current access token into accessToken and logs its user id.
     */
    public void getFacebookToken(View view) {
        accessToken = AccessToken.getCurrentAccessToken();
        Log.d("3rd-login-fb", "token received,user_id\t" + accessToken.getUserId());
    }

    //region google
    private void handleGoogleSignIn(GoogleSignInResult result) {

        Log.d("3rd-login-google", "handleSignInResult out");
        // On success the ID token is kept in googleToken for resultHandler and copied to a final
        // local for the worker thread, and the account's login type is set to 1 before the bind
        // request. A failed result only shows a toast.
        if (result.isSuccess()) {
            GoogleSignInAccount account = result.getSignInAccount();
            Toast.makeText(this, "Google " + getString(R.string.login_loginSuccess), Toast.LENGTH_SHORT).show();
            Log.d("3rd-login-google", "google token received");
            googleToken = account.getIdToken();
            final String token = account.getIdToken();
            UserProfile s = HitFitApplication.getInstance().getSession();
            LoginRouter.getInstance().getAccount().setLoginType(1);
            HitFitApplication.getInstance().setSession(s);
            final UserInfo info = LoginRouter.getInstance().getAccount();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The bind request runs off the UI thread, and its reply reaches resultHandler
                    // tagged codeGoogleBind.
                    ServerApi.getInstance().bindThirdAccount(info.getLoginToken(),0,1,token,resultHandler,codeGoogleBind);
                }
            }).start();
        } else {
            Toast.makeText(this, "Google " + getString(R.string.login_loginFailed), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Connection failures reported by the auto-managed Google client end here and are ignored.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }
    //endregion

    //region update bind status
    private void updateBindStates() {
        // The labels are driven only by the three flags on LoginRouter's account, and the row with
        // twitter ids shows the Instagram flag.
        UserInfo info = LoginRouter.getInstance().getAccount();
        if (info.isGoogleBindState()) {
            tvGoogleBindState.setText(R.string.bindCenter_bound);
        } else {
            tvGoogleBindState.setText(R.string.bindCenter_unbound);
        }
        if (info.isFacebookBindState()) {
            tvFacebookBindState.setText(R.string.bindCenter_bound);
        } else {
            tvFacebookBindState.setText(R.string.bindCenter_unbound);
        }
        if (info.isInstagramBindState()) {
            tvTwitterBindState.setText(R.string.bindCenter_bound);
        } else {
            tvTwitterBindState.setText(R.string.bindCenter_unbound);
        }
    }
    //endregion
}
