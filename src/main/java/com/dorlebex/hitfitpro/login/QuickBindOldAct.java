/*
 * Drives the screen that offers to link a third-party sign-in to an existing account, showing the
 * third-party picture, name and email passed in the launching Intent. Agreeing starts a chain of
 * server calls, each run on its own thread, whose results come back through one main-thread
 * Handler: bind the account, log in with the third-party token, fetch the user profile, and
 * sometimes fetch step and heart-rate goals. The shared LoginRouter account is updated at each
 * step, and the profile's progress value decides which screen opens next. Refusing opens
 * BindNewAct, and the back icon closes the screen.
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
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.base.BaseActivity;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.entity.StepRecord;
import com.dorlebex.hitfitpro.common.db.DataRepository;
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

public class QuickBindOldAct extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.iv_quick_bind_old_portrait) ImageView ivPortrait;
    @BindView(R.id.tv_quick_bind_old_name) TextView tvName;
    @BindView(R.id.tv_quick_bind_old_email) TextView tvEmail;
    @BindView(R.id.tv_quick_bind_old_agree) TextView tvAgree;
    @BindView(R.id.tv_quick_bind_old_refuse) TextView tvRefuse;
    @BindView(R.id.iv_back) ImageView ivBack;

    /**
     * These must stay compile-time constants because they are used as case labels in the handler's
     * switch; each names the reply to one server call in the chain.
     */
    private final int msgBindThirdLogin = 1;
    private final int msgLoginToken = 2;
    private final int msgUserProgress = 3;
    private final int msgStepGoals = 4;

    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, the
     * main thread, so replies posted from the worker threads can start activities and show toasts
     * here.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                switch (msg.what) {
                    case  msgBindThirdLogin:{
                        // arg1 of 0 means success; on failure obj holds a String message that is
                        // shown as a toast and the chain stops.
                        if(msg.arg1 == 0)//修改成功
                        {
                            //将第三方登录TOKEN保存到account模块
                            LoginRouter router = LoginRouter.getInstance();
                            UserInfo account = router.getAccount();

                            // A null third-party token becomes an empty string so the setters and
                            // the login call below never receive null.
                            String token = "";
                            if(account.getThirdToken() != null)
                            {
                                token = account.getThirdToken();
                            }
                            int type = account.getLoginType();
                            // Login types 1, 2 and 4 each store the token through their own
                            // setter; any other type stores nothing but still goes on to log in.
                            switch(type)
                            {
                                case 2:{
                                    account.setFacebookToken(token);
                                }
                                break;
                                case 1:{
                                    account.setGoogleToken(token);
                                }
                                break;
                                case 4:{
                                    account.setInstagramToken(token);
                                }
                                break;
                            }
                            router.setAccount(account);
                            Log.d("dorlebex0302","" + router.getAccount().toString());
                            // A final copy lets the anonymous Runnable capture the token.
                            final String tokenForBind =token;
                            Runnable runnableBind=new Runnable(){
                                @Override
                                public void run() {
                                    // Logs in with empty username and password, so the server
                                    // identifies the user only by the login type and third-party
                                    // token.
                                    ServerApi.getInstance().login("","",type,tokenForBind,handler,msgLoginToken);
                                }
                            };
                            new Thread(runnableBind).start();
                        }else {
                            Toast.makeText(context,(String)msg.obj,Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                    case msgLoginToken:{
                        // On success obj is a JSONObject whose "data" object holds the session
                        // token; on a nonzero arg1 nothing is shown and the chain stops.
                        if(msg.arg1 == 0)
                        {
                            JSONObject jl = (JSONObject) msg.obj;
                            JSONObject jsonObject = (JSONObject)jl.get("data");
                            LoginRouter router = LoginRouter.getInstance();
                            UserInfo account = router.getAccount();
                            account.setLoginToken(jsonObject.getString("token"));
                            Runnable runnableProfile  = new Runnable() {
                                @Override
                                public void run() {
                                    ServerApi.getInstance().requestUserInfo(handler,msgUserProgress);
                                }
                            };
                            new Thread(runnableProfile).start();

                        }
                    }
                    break;
                    // Here, unlike the login reply, obj is the raw JSON String, and parseUserInfo
                    // fills the router's account before its progress is read.
                    case msgUserProgress: { //获取用户信息
                        if (msg.arg1 == 0) {
                            String jsonStr = (String) msg.obj;
                            LoginRouter router = LoginRouter.getInstance();
                            router.parseUserInfo(jsonStr);
                            switch (router.getAccount().getProgress()) {
                                // Any progress not matched below, for example 0 or 5, counts as
                                // finished setup and opens the main screen directly.
                                default: { //成功登录进入主界面
                                    Intent intent = new Intent(HitFitApplication.getInstance(), MainActivity.class);
                                    startActivity(intent);
                                }
                                break;
                                case 1: {    //进入身体信息设置
                                    Intent intent = new Intent(HitFitApplication.getInstance(), UserInfoSettingActivity.class);
                                    startActivity(intent);
                                }
                                break;
                                case 2: {   //进入身体数据设置页面
                                    Intent intent = new Intent(HitFitApplication.getInstance(), UserHWeightActivity.class);
                                    startActivity(intent);
                                }
                                break;
                                case 3: {   //进入步数目标设置页面
                                    Intent intent = new Intent(HitFitApplication.getInstance(), StepsGoalsSettingsActivity.class);
                                    startActivity(intent);
                                }
                                break;
                                // Progress 4 does not open a screen yet; the goals are fetched
                                // first and the main screen opens from the msgStepGoals reply.
                                case 4: {   //获取步数目标和心率
                                    Runnable runnableSteps = new Runnable() {
                                        @Override
                                        public void run() {
                                            ServerApi.getInstance().requestSportInfo(handler, msgStepGoals);
                                        }
                                    };
                                    new Thread(runnableSteps).start();
                                }
                                break;

                            }//switch
                        }
                    }
                    break;
                    case msgStepGoals:  //获取步道目标和心率数据
                    {
                        try {
                            if (msg.arg1 == 0) {
                                String jsonStr = (String) msg.obj;
                                JSONObject jl = new JSONObject(jsonStr);

                                // Both values arrive as JSON strings and are parsed to int, so
                                // "8000" becomes 8000; a non-string or non-numeric value throws,
                                // and the catch below ends handling without opening the main
                                // screen.
                                int stepGoals = Integer.parseInt((String) jl.get("Step_target"));
                                int maxHeartRate = Integer.parseInt((String) jl.get("Max_heart"));

                                LoginRouter loginRouter = LoginRouter.getInstance();
                                UserInfo account = loginRouter.getAccount();
                                account.setGoalSteps(stepGoals);
                                account.setMaxHeart(maxHeartRate);

                                // The max heart rate is also written to the repository's current
                                // user, and the step goal is saved only when a default goal record
                                // exists.
                                DataRepository.getInstance().getCurrentUser().setMax_heart(maxHeartRate);
                                StepRecord goal = DataRepository.getInstance().getDefaultGoal();
                                if (goal != null){
                                    goal.setDayStep(stepGoals);
                                    DataRepository.getInstance().saveGoal(goal);
                                }
                                Intent intent = new Intent(HitFitApplication.getInstance(), MainActivity.class);
                                startActivity(intent);

                            } else {
                                Toast.makeText(context, (String) msg.obj, Toast.LENGTH_SHORT).show();
                            }
                        }catch (Exception e){
                            e.toString();
                        }
                    }
                    break;
                }
            }catch (Exception e){
                e.toString();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_bind_old);
        // Binding must come before the listeners are set, because the view fields stay null until
        // then.
        ButterKnife.bind(this);
        tvAgree.setOnClickListener(this);
        tvRefuse.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        Intent intent = getIntent();
        String thirdPicUrl = intent.getStringExtra("thirdPicUrl");
        String thirdName = intent.getStringExtra("thirdName");
        String thirdMail = intent.getStringExtra("thirdMail");
        // The portrait is drawn as a circle and shows the default drawer portrait while the URL
        // loads; null extras leave the text views empty.
        RequestOptions options = RequestOptions.bitmapTransform(new CircleCrop()).placeholder(R.drawable.main_drawer_default_portrait);
        Glide.with(context).load(thirdPicUrl).apply(options).into(ivPortrait);
        tvName.setText(thirdName);
        tvEmail.setText(thirdMail);

    }

    @Override
    protected void onStart() {
        super.onStart();
        // EventBus refuses to register an object without any @Subscribe method, so this
        // registration depends on onAccountMessage; onStop unregisters to match.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_quick_bind_old_agree: {
                LoginRouter router = LoginRouter.getInstance();
                UserInfo account = router.getAccount();
                // Tokens and type are read when the button is tapped, so they reflect whatever the
                // router's account holds at that moment.
                final String loginToken = account.getLoginToken();
                final String token = account.getThirdToken();
                final int type = account.getLoginType();
                Runnable run = new Runnable() {
                    @Override
                    public void run() {
                        // The reply arrives as msgBindThirdLogin and starts the rest of the login
                        // chain.
                        ServerApi.getInstance().bindThirdAccount(loginToken,  2,type,token, handler, msgBindThirdLogin);
                    }
                };
                new Thread(run).start();
            }
            break;
            case R.id.tv_quick_bind_old_refuse: {
                Intent intent = new Intent(this, BindNewAct.class);
                startActivity(intent);
            }
            break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * AuthPlaceholder events are delivered on the main thread and ignored; the method exists so
     * the EventBus registration succeeds.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAccountMessage(AuthPlaceholder msg){

    }
}
