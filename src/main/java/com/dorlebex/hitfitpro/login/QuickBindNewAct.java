/*
 * Shows the picture, name and mail passed in the Intent after a third-party sign-in. The user can
 * agree to bind that account, open BindNewAct instead, or leave. Agreeing starts a chain of three
 * ServerApi calls (bind, log in with the third token, fetch user info), each on a new Thread and
 * each answered as a Message to messageHandler, whose what value picks the next step. The account
 * held by the LoginRouter singleton is read and updated at every step, and the progress value from
 * the user-info reply picks the next screen. EventBus registration is paired between onStart and
 * onStop.
 */
package com.dorlebex.hitfitpro.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.base.BaseActivity;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.util.ServerApi;
import com.dorlebex.hitfitpro.guidesettings.StepsGoalsSettingsActivity;
import com.dorlebex.hitfitpro.guidesettings.UserHWeightActivity;
import com.dorlebex.hitfitpro.guidesettings.UserInfoSettingActivity;
import com.dorlebex.hitfitpro.login.account.AuthPlaceholder;
import com.dorlebex.hitfitpro.login.account.UserInfo;
import com.dorlebex.hitfitpro.main.MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 第三方快速登录之后，如果需要快速绑定HITFIT，显示该页面
 */
public class QuickBindNewAct extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.tv_quick_bind_new_agree)
    TextView tvAgree;
    @BindView(R.id.tv_quick_bind_new_refuse)
    TextView tvRefuse;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_quick_bind_new_portrait)
    ImageView ivPortrait;
    @BindView(R.id.tv_quick_bind_new_name)
    TextView tvName;
    @BindView(R.id.tv_quick_bind_new_email)
    TextView tvEmail;


    /**
     * Message what codes for messageHandler. As final ints with constant initializers they are
     * compile-time constants, which the switch there needs for its case labels.
     */
    private final int msgBindAccount = 1;
    private final int msgLoginToken = 2;
    private final int msgUserInfo = 3;
    private final int msgMainEntry = 4;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_bind_new);
        // Must follow setContentView, because binding looks the views up in the inflated layout;
        // the listener registrations below use the bound fields.
        ButterKnife.bind(this);
        //注册点击监听器
        tvAgree.setOnClickListener(this);
        tvRefuse.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        //解析上层界面传入的暂存第三方登陆返回数据
        Intent intent = getIntent();
        // A missing extra comes back null, so setText shows nothing and Glide falls back to the
        // placeholder.
        String thirdPicUrl = intent.getStringExtra("thirdPicUrl");
        String thirdName = intent.getStringExtra("thirdName");
        String thirdMail = intent.getStringExtra("thirdMail");

        //配置圆形 portrait
        RequestOptions options = RequestOptions.bitmapTransform(new CircleCrop())
                .placeholder(R.drawable.main_drawer_default_portrait);
        // The placeholder shows while the image loads; CircleCrop crops the loaded bitmap to a
        // circle before it is displayed.
        Glide.with(context)
                .load(thirdPicUrl)
                .apply(options).into(ivPortrait);

        tvName.setText(thirdName);
        tvEmail.setText(thirdMail);

    }

    // 1. 注册EventBus
    @Override
    protected void onStart() {
        super.onStart();
        // Paired with unregister in onStop, so events arrive only while the activity is started.
        // EventBus requires at least one @Subscribe method on a registered class, which
        // onAccountMessage provides.
        EventBus.getDefault().register(this);
    }

    // 2. EventBus receivers
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAccountMessage(AuthPlaceholder placeholder) {
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the id of the view whose listener fired; any other id falls to default and
        // does nothing.
        switch (v.getId()){
            case R.id.iv_back:
                // Closes only this screen; no binding request is made.
                finish();
                break;
            case R.id.tv_quick_bind_new_agree:
                // 绑定第三方到HITFIT分三步：
                // 1. 绑定第三方账户
                // 2. 登录
                // 3. 请求账户信息

                //快速绑定主动绑定
                UserInfo userInfo1 = LoginRouter.getInstance().getAccount();
                // The tokens and login type are read on the main thread and copied into finals so
                // the worker thread can use them.
                final String loginToken = userInfo1.getLoginToken();
                final String thirdToken = userInfo1.getThirdToken();
                final int loginType = userInfo1.getLoginType();
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        // The reply reaches messageHandler with what set to msgBindAccount, and
                        // arg1 0 is taken as success. The meaning of the literal 1 is defined
                        // inside ServerApi.
                        ServerApi.getInstance().bindThirdAccount(loginToken, 1, loginType, thirdToken, messageHandler, msgBindAccount);
                    }
                };
                new Thread(runnable).start();

                break;
            case R.id.tv_quick_bind_new_refuse:
                // Opens BindNewAct without finishing this activity, so going back returns here.
                Intent intent1 = new Intent(QuickBindNewAct.this, BindNewAct.class);
                startActivity(intent1);
                break;
            default:
                break;
        }
    }

    // 3. 注销EventBus
    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }
    /**
     * Created by the no-argument constructor while the activity is being built on the main thread,
     * so it attaches to the main looper. handleMessage therefore runs where it may start
     * activities, while the requests run on worker threads.
     */
    Handler messageHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Any exception in a step, such as an obj of an unexpected type, is caught here, and
            // the chain stops at that step with no further request or screen change.
            try {
                switch (msg.what) {
                    case msgBindAccount: //绑定结果，成功后用第三方token登录
                        // A non-zero arg1 ends the chain here; no login is attempted.
                        if (msg.arg1 == 0) { //绑定成功了，立即去请求登录
                            LoginRouter instance = LoginRouter.getInstance();
                            UserInfo userInfo2 = instance.getAccount();
                            // A null third token becomes an empty string, so both the stored
                            // provider token and the login call get a non-null value.
                            final String thirdToken = userInfo2.getThirdToken() != null ? userInfo2.getThirdToken() : "";
                            int loginType = userInfo2.getLoginType();
                            // Copies the third token into the field for the provider type; for
                            // example, loginType 2 sets the Facebook token. Types other than 1, 2
                            // and 4 store nothing here but still log in below.
                            switch (loginType){
                                case 1:     //Google
                                    userInfo2.setGoogleToken(thirdToken);
                                    break;
                                case 2:     //Facebook
                                    userInfo2.setFacebookToken(thirdToken);
                                    break;
                                case 4:     //Instagram:
                                    userInfo2.setInstagramToken(thirdToken);
                                    break;
                                default:
                                    break;
                            }
                            // Written back to LoginRouter before the login thread starts, so later
                            // steps read the updated account.
                            instance.setAccount(userInfo2);
                            Log.d("fitdebug0302", "" + instance.getAccount().toString());
                            final int finLoginType = loginType;
                            Runnable runnable = new Runnable() {
                                @Override
                                public void run() {
                                    // Logs in with an empty email and password plus the third
                                    // token; the reply comes back under msgLoginToken.
                                    ServerApi.getInstance().login("", "", finLoginType, thirdToken, messageHandler, msgLoginToken);
                                }
                            };
                            new Thread(runnable).start();
                        }
                        break;
                    case msgLoginToken:
                        try {
                            if (msg.arg1 == 0) {
                                //返回JSON格式的登录token
                                JSONObject jsonObject = (JSONObject) msg.obj;
                                JSONObject data = (JSONObject) jsonObject.get("data");
                                String loginToken = (String) data.get("token");
                                LoginRouter instance = LoginRouter.getInstance();
                                UserInfo userInfo2 = instance.getAccount();
                                // Set directly on the account object LoginRouter returns; unlike
                                // the bind step, setAccount is not called here.
                                userInfo2.setLoginToken(loginToken);

                                //第三步，请求账户信息
                                Runnable runnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        // Takes no token argument; the reply comes back under
                                        // msgUserInfo with the raw response string in obj.
                                        ServerApi.getInstance().requestUserInfo(messageHandler, msgUserInfo);
                                    }
                                };
                                new Thread(runnable).start();
                            }
                        } catch (Exception e) {
                            e.toString();
                        }
                        break;
                    case msgUserInfo: //账户信息返回
                        if (msg.arg1 == 0) {
                            String userInfo = (String) msg.obj;
                            // Parses the response into the account whose progress value is read
                            // next.
                            LoginRouter.getInstance().parseUserInfo(userInfo);
                            //由User的Progress过程判决将呈现的界面
                            int progress = LoginRouter.getInstance().getAccount().getProgress();
                            Intent intent = null;
                            // Progress selects the screen: 1 opens the user info setup, 2 height
                            // and weight, 3 the step goal. 4 and any other value, such as 0 or 5,
                            // go straight to MainActivity, so intent is never null below.
                            switch (progress) {
                                case 1: //跳转到记录头像等界面
                                    intent = new Intent(HitFitApplication.getInstance(), UserInfoSettingActivity.class);
                                    break;
                                case 2: //跳转到身高体重界面
                                    intent = new Intent(HitFitApplication.getInstance(), UserHWeightActivity.class);
                                    break;
                                case 3: //跳转步数目标设置界面
                                    intent = new Intent(HitFitApplication.getInstance(), StepsGoalsSettingsActivity.class);
                                    break;
                                case 4: //跳转到MainActivity
                                    intent = new Intent(HitFitApplication.getInstance(), MainActivity.class);
                                    break;
                                default: //跳转到MainActivity
                                    intent = new Intent(HitFitApplication.getInstance(), MainActivity.class);
                                    break;
                            }
                            // Starts the chosen screen without finishing this activity.
                            startActivity(intent);
                        }
                        break;
                    default:
                        break;
                }
            }catch (Exception e) {
                e.toString();
            }
        }
    };
}
