/*
 * Drives the home screen and its side drawer. It reads the current user, today's steps, sleep,
 * heart-rate and blood records from DataRepository on worker threads and passes them through
 * sendHandlerMessage to uiHandler, where the message code decides which card is filled. The watch
 * connection state from BleConnectionManager decides which drawer rows appear, which settings
 * screen opens and whether the sync indicator shows. EventBus subscribers are registered in
 * onCreate and removed in onDestroy; they react to connect, sync, firmware, bubble and profile
 * events by calling refreshMainData and refreshSettingsValues again. Sync feedback is run by two
 * Runnables on handler: syncTimeoutRunnable closes a sync after 15 s with no report, and
 * hideSyncRunnable hides the indicator 2.2 s after completion.
 */
package com.dorlebex.hitfitpro.main;

import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.cunoraz.gifview.library.GifView;
import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.TestBluetoothIOActivity;
import com.dorlebex.hitfitpro.config.BleConnectionManager;
import com.dorlebex.hitfitpro.config.BoundDeviceManager;
import com.dorlebex.hitfitpro.config.DeviceFeatures;
import com.dorlebex.hitfitpro.core.device.DeviceType;
import com.dorlebex.hitfitpro.weather.WeatherCodeMap;
import com.dorlebex.hitfitpro.weather.WeatherService;
import com.dorlebex.hitfitpro.weather.entity.WeatherDay;
import com.dorlebex.hitfitpro.bindingdevice.DeviceManager;
import com.dorlebex.hitfitpro.bindingdevice.info.DeviceInfo2;
import com.dorlebex.hitfitpro.bluetooth.BleCallbackRegistry;
import com.dorlebex.hitfitpro.bluetooth.BluetoothDataHandler;
import com.dorlebex.hitfitpro.bluetooth.WatchSyncManager;
import com.dorlebex.hitfitpro.bluetooth.control.DeviceSyncController;
import com.dorlebex.hitfitpro.common.base.BaseActivity;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.entity.BloodPressureRecord;
import com.dorlebex.hitfitpro.common.entity.DailyStepRecord;
import com.dorlebex.hitfitpro.common.entity.HeartRateRecord;
import com.dorlebex.hitfitpro.common.entity.SleepRecord;
import com.dorlebex.hitfitpro.common.entity.StepRecord;
import com.dorlebex.hitfitpro.common.entity.UserInfo;
import com.dorlebex.hitfitpro.common.camera.MirrorActivity;
import com.dorlebex.hitfitpro.common.enums.RoundMode;
import com.dorlebex.hitfitpro.common.db.DataRepository;
import com.dorlebex.hitfitpro.common.event.ActiveEvent;
import com.dorlebex.hitfitpro.common.event.BubbleMessage;
import com.dorlebex.hitfitpro.common.event.CodeHolder;
import com.dorlebex.hitfitpro.common.event.ConnectEvent2;
import com.dorlebex.hitfitpro.common.event.ConnectStatusEvent;
import com.dorlebex.hitfitpro.common.event.Counter;
import com.dorlebex.hitfitpro.common.event.DeviceEvent;
import com.dorlebex.hitfitpro.common.event.FirmwareEvent;
import com.dorlebex.hitfitpro.common.event.NameHolder;
import com.dorlebex.hitfitpro.common.event.Placeholder;
import com.dorlebex.hitfitpro.common.event.SyncProgressEvent;
import com.dorlebex.hitfitpro.common.event.TextHolder;
import com.dorlebex.hitfitpro.common.event.TextValue;
import com.dorlebex.hitfitpro.common.receiver.NotificationReceiver18;
import com.dorlebex.hitfitpro.common.service.MainService;
import com.dorlebex.hitfitpro.common.session.UserProfile;
import com.dorlebex.hitfitpro.common.util.ActivityTracker;
import com.dorlebex.hitfitpro.common.util.AppConfig;
import com.dorlebex.hitfitpro.common.util.AppConstants;
import com.dorlebex.hitfitpro.common.util.AppRegistry;
import com.dorlebex.hitfitpro.common.util.BitmapUtils;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.common.util.DensityUtil;
import com.dorlebex.hitfitpro.common.util.MarketLauncher;
import com.dorlebex.hitfitpro.common.util.NumberUtils;
import com.dorlebex.hitfitpro.common.util.PrefsUtils;
import com.dorlebex.hitfitpro.common.util.ServerApi;
import com.dorlebex.hitfitpro.common.util.StringUtils;
import com.dorlebex.hitfitpro.main.sidepage.dialog.TipDialog;
import com.dorlebex.hitfitpro.common.widget.refresh.RefreshHeader;
import com.dorlebex.hitfitpro.common.widget.goalssleeppicker.GoalSleepChangedEvent;
import com.dorlebex.hitfitpro.common.widget.mainpage.NewActiveView;
import com.dorlebex.hitfitpro.common.widget.mainpage.TargetStepView;
import com.dorlebex.hitfitpro.common.widget.mainpage.TextViewMarquee;
import com.dorlebex.hitfitpro.common.widget.normal.CustomDialog;
import com.dorlebex.hitfitpro.common.widget.normal.NormalDrawerlayout;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextViewBebasNeueRegular;
import com.dorlebex.hitfitpro.login.LoginAct;
import com.dorlebex.hitfitpro.login.LoginRouter;
import com.dorlebex.hitfitpro.main.activedegree.ActiveDegreeActivity;
import com.dorlebex.hitfitpro.main.blood.BloodPressureOxygenActivity;
import com.dorlebex.hitfitpro.main.health.HealthActivity;
import com.dorlebex.hitfitpro.main.history.DailyHistoryActivity;
import com.dorlebex.hitfitpro.main.sidepage.AboutUsActivity;
import com.dorlebex.hitfitpro.main.sidepage.AvatarUploader;
import com.dorlebex.hitfitpro.main.sidepage.BindCenterAct;
import com.dorlebex.hitfitpro.main.sidepage.DeviceSetting020Activity;
import com.dorlebex.hitfitpro.main.sidepage.DeviceSettingActivity;
import com.dorlebex.hitfitpro.main.sidepage.DeviceSettingActivity019Mini;
import com.dorlebex.hitfitpro.main.sidepage.DeviceSettingActivity027F;
import com.dorlebex.hitfitpro.main.sidepage.DeviceSettingActivityM1;
import com.dorlebex.hitfitpro.main.sidepage.FAQActivity;
import com.dorlebex.hitfitpro.main.sidepage.dialog.BooleanChoiceListener;
import com.dorlebex.hitfitpro.main.sidepage.dialog.ChoiceDialog;
import com.dorlebex.hitfitpro.main.sidepage.dialog.CommonDialog;
import com.dorlebex.hitfitpro.main.sidepage.dialog.ConfirmDialog;
import com.dorlebex.hitfitpro.main.sidepage.dialog.StringHolder;
import com.dorlebex.hitfitpro.main.sidepage.devicesetting.checkfirmware.CheckFirmware019MiniActivity;
import com.dorlebex.hitfitpro.main.sidepage.devicesetting.checkfirmware.CheckFirmwareHTActivity;
import com.dorlebex.hitfitpro.main.sidepage.devicesetting.checkfirmware.DialUpdateManager;
import com.dorlebex.hitfitpro.main.sidepage.devicesetting.checkfirmware.FirmwareCallback;
import com.dorlebex.hitfitpro.main.sidepage.devicesetting.checkfirmware.model.FirmwareInfo;
import com.dorlebex.hitfitpro.main.sidepage.menstruation.MenstruationActivity;
import com.dorlebex.hitfitpro.main.sidepage.menstruation.MenstrualStatusManager;
import com.dorlebex.hitfitpro.main.sidepage.menstruation.model.MenstrualStatus;
import com.dorlebex.hitfitpro.main.sidepage.personalizedial.PersonalizedDialShowActivity;
import com.dorlebex.hitfitpro.main.sidepage.personalizedial.PersonalizedialActivity;
import com.dorlebex.hitfitpro.main.sidepage.personalizedial.hetang.PersonalizeDialM1Activity;
import com.dorlebex.hitfitpro.main.sidepage.personalizedial.hetang.WatchFaceRepository;
import com.dorlebex.hitfitpro.main.sidepage.privacypolicy.AuthorizationAct;
import com.dorlebex.hitfitpro.main.sidepage.rank.FriendActivity;
import com.dorlebex.hitfitpro.main.sidepage.rank.RankActivity;
import com.dorlebex.hitfitpro.main.sidepage.userpersonalcenter.ui.UserInfoActivity;
import com.dorlebex.hitfitpro.main.sleep.SleepActivity;
import com.dorlebex.hitfitpro.main.sportdetail.GPSSportListActivity;
import com.dorlebex.hitfitpro.main.sportdetail.appgpssport.AppGpsSportSettingActivity;
import com.dorlebex.hitfitpro.main.temperature.FeverTipManager;
import com.dorlebex.hitfitpro.main.temperature.TemperatureActivity;
import com.dorlebex.hitfitpro.main.weeklyexercise.WeeklyNewActivity;
import com.dorlebex.hitfitpro.share.StravaManager;
import com.htsmart.wristband2.WristbandApplication;
import com.htsmart.wristband2.bean.WristbandConfig;
import com.liaoinstan.springview.widget.SpringView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class MainActivity extends BaseActivity {
    /**
     * Taps on rlay_back_door_yo are counted only while this flag is true. It is public and static,
     * so its value is shared by every instance of the class rather than held per screen.
     */
    public static boolean DOOR_PERMISSION = false;
    /**
     * Message code that handler's handleMessage answers by calling showNextMsg on msgBubble.
     * bubbleRunnable passes this code and handler to BubbleManager.handleEventMessage.
     */
    public static final int MSG_WHAT_TEST_MARQUEE_ACT = 8;
    /**
     * Set in onCreate, cleared in onDestroy and returned by getActivity. It is null before the
     * first onCreate and after onDestroy, so callers of getActivity must expect null.
     */
    static MainActivity instance;
    /**
     * Holds the newest BubbleMessage from onGetMessage. bubbleRunnable reads it 2 s later, so only
     * the last message of a quick burst is handed to BubbleManager.
     */
    BubbleMessage bubbleMessage;
    /**
     * Reset to 0 in each onStart. With DOOR_PERMISSION true, taps 1 to 10 raise it from 0 to 10,
     * and the eleventh tap finds it equal to doorTapLimit and opens TestBluetoothIOActivity; every
     * later tap opens it again, because the count stays at 10.
     */
    private int doorTapCount = 0;
    private int doorTapLimit = 10;
    /**
     * The unit, share and temperature ChoiceDialogs are built on first use and then kept. Their
     * listeners are set again before every show, so each choice runs the current callback.
     */
    private ChoiceDialog unitDialog;
    private ChoiceDialog stravaDialog;
    private ChoiceDialog tempDialog;
    TipDialog iKnowDialog;
    private ConfirmDialog notificationDialog;
    private CommonDialog tokenFailDialog;
    private CustomDialog bindDeviceDialog;
    /**
     * Runs the metric-flag database write in showUnitSwitchDialog and the constants request in
     * scheduleInitialDataLoad. A cached pool reuses idle threads and creates new ones on demand.
     */
    ExecutorService executor = Executors.newCachedThreadPool();

    @BindView(R.id.iv_back_click)
    ImageView ivBackClick;
    @BindView(R.id.iv_friendEnter)
    ImageView ivFriendEnter;
    @BindView(R.id.iv_rankEnter)
    ImageView ivRankEnter;
    @BindView(R.id.iv_equipmentEnter)
    ImageView ivEquipmentEnter;
    @BindView(R.id.iv_unitEnter)
    ImageView ivUnitEnter;
    @BindView(R.id.iv_stravaEnter)
    ImageView ivStravaEnter;
    @BindView(R.id.iv_versionEnter)
    ImageView ivVersionEnter;
    @BindView(R.id.iv_hitfit)
    CircleImageView ivHitfit;
    @BindView(R.id.iv_tempEnter)
    ImageView ivTempEnter;
    @BindView(R.id.iv_dialEnter)
    ImageView ivDialEnter;
    @BindView(R.id.iv_faqEnter)
    ImageView ivFaqEnter;
    @BindView(R.id.iv_policyEnter)
    ImageView ivPolicyEnter;
    @BindView(R.id.iv_targetEnter)
    ImageView ivTargetEnter;
    @BindView(R.id.temp_value)
    TextView tempValue;
    @BindView(R.id.rlay_back_door_yo)
    RelativeLayout rlyBackDoorYo;

    /**
     * Starts false and is flipped only inside applyNavigationTheme when the lite state of the
     * stored device changes, so the restyling runs once per switch and not on every refresh.
     * startNavigationAnimation skips the nudge while it is true.
     */
    boolean isLiteMode;

    @BindView(R.id.iv_main_drawer_nav_btn)
    ImageView ivMainDrawerNavBtn;
    @BindView(R.id.rlay_navation)
    RelativeLayout rlayNavation;
    @BindView(R.id.iv_cal)
    ImageView ivCal;
    @BindView(R.id.logo_icon)
    ImageView loginIcon;
    @BindView(R.id.iv_distance)
    ImageView ivDistance;
    @BindView(R.id.iv_min)
    ImageView ivMin;
    @BindView(R.id.sport_gif)
    GifView ivMainCardGps;
    @BindView(R.id.weekly_icon)
    ImageView weeklyIcon;
    @BindView(R.id.gps_sport_icon)
    ImageView gpsSportIcon;
    @BindView(R.id.tv_heartRate)
    NormalTextViewBebasNeueRegular tvHeartRate;
    @BindView(R.id.tv_body_temp)
    NormalTextViewBebasNeueRegular tvBodyTemp;
    // 侧滑界面头部
    @BindView(R.id.tv_userName)
    NormalTextView tvUserName;
    @BindView(R.id.main_side_birthday)
    TextView tvBirth;
    @BindView(R.id.tv_gender)
    TextView tvGender;

    // 设备连接状态
    @BindView(R.id.rlay_connectState)
    RelativeLayout rlayConnectState;
    @BindView(R.id.iv_syncData)
    ImageView ivSyncData;
    /**
     * Shows the sync percentage. Closing it means calling setComplete(true) and later hiding it
     * with hideSyncRunnable, the pair that finishSyncProgress performs.
     */
    @BindView(R.id.sync_progress)
    SyncProgressView syncProgress;
    /**
     * GIF shown during a sync. The progress listener checks its isPlaying state so that
     * showSyncAnimation starts it only once per sync.
     */
    @BindView(R.id.gv_syncData)
    GifView gvSyncData;

    @BindView(R.id.fly_side)
    FrameLayout flySide;
    @BindView(R.id.ly_heart_rate)
    LinearLayout lyHeartRate;
    @BindView(R.id.tv_timeUnit)
    NormalTextView tvTimeUnit;
    @BindView(R.id.iv_alarmEnter)
    ImageView ivAlarmEnter;
    @BindView(R.id.drawrerLayout)
    NormalDrawerlayout drawrerLayout;

    // 数据中心
    @BindView(R.id.ly_dataCenter)
    LinearLayout lyDataCenter;

    @BindView(R.id.tv_heartRateUnit)
    NormalTextView tvHeartRateUnit;
    @BindView(R.id.tv_body_tempUnit)
    NormalTextView tvBodyTempUnit;

    // 睡眠
    @BindView(R.id.tv_sleep_hour)
    NormalTextViewBebasNeueRegular tvSleepHour;
    @BindView(R.id.tv_sleep_min)
    NormalTextViewBebasNeueRegular tvSleepMin;
    @BindView(R.id.tv_hourUnit)
    NormalTextView tvHourUnit;
    @BindView(R.id.tv_minUnit)
    NormalTextView tvMinUnit;
    @BindView(R.id.ly_sleep)
    LinearLayout lySleep;
    // 温度
    @BindView(R.id.ly_temp)
    LinearLayout lyTemp;

    // 当日数据
    @BindView(R.id.tv_totalDistance)
    NormalTextViewBebasNeueRegular tvTotalDistance;
    @BindView(R.id.tv_totalCal)
    NormalTextViewBebasNeueRegular tvTotalCal;
    @BindView(R.id.tv_calUnit)
    NormalTextView tvCalUnit;
    @BindView(R.id.tv_distanceUnit)
    NormalTextView tvDistanceUnit;
    @BindView(R.id.ly_sportIcon)
    LinearLayout lySportIcon;
    @BindView(R.id.tv_sportTodayTime)
    NormalTextViewBebasNeueRegular tvSportTodayTime;
    @BindView(R.id.tv_step)
    NormalTextView tvStep;

    // 目标步数设置
    @BindView(R.id.target_step_view)
    TargetStepView targetStepView;
    @BindView(R.id.tv_targetStepValue)
    NormalTextView tvTargetStepValue;

    // 进步条
    @BindView(R.id.rlay_progress_bar)
    RelativeLayout rlayProgressBar;
    @BindView(R.id.main_progress_bar)
    NormalTextView mainProgressBar;
    @BindView(R.id.tv_completeValue)
    NormalTextViewBebasNeueRegular tvCompleteValue;

    @BindView(R.id.liy_functionList)
    LinearLayout liyFunctionList;
    @BindView(R.id.rly_main_drawer_friend)
    RelativeLayout rlyMainDrawerFriend;
    @BindView(R.id.rly_main_menstruation)
    RelativeLayout rlyMainMenstruation;
    @BindView(R.id.rly_main_find_watch)
    RelativeLayout rlyMainFindWatch;
    @BindView(R.id.rly_main_drawer_unit_system_switch)
    RelativeLayout rlyMainDrawerUnitSystemSwitch;
    @BindView(R.id.rly_main_drawer_share)
    RelativeLayout rlyMainDrawerShare;
    @BindView(R.id.rly_main_drawer_device)
    RelativeLayout rlyMainDrawerDevice;
    @BindView(R.id.rly_weeklyExercise)
    RelativeLayout rlyWeeklyExercise;
    @BindView(R.id.rly_main_drawer_dial)
    RelativeLayout rlyMainDrawerDial;
    @BindView(R.id.rly_main_drawer_rank)
    RelativeLayout rlyMainDrawerRank;
    @BindView(R.id.rly_version)
    RelativeLayout rlyVersion;
    @BindView(R.id.rly_main_drawer_goal_setting)
    RelativeLayout rlyMainDrawerGoalSetting;
    @BindView(R.id.rly_main_drawer_privacy_policy)
    RelativeLayout rlyMainDrawerPrivacyPolicy;
    @BindView(R.id.rly_main_drawer_faq)
    RelativeLayout rlyMainDrawerFaq;

    @BindView(R.id.tv_friendValue)
    TextView tvFriendValue;
    @BindView(R.id.tv_rankValue)
    TextView tvRankValue;
    @BindView(R.id.tv_unitValue)
    TextView tvUnitValue;
    @BindView(R.id.tv_equipmentValue)
    TextView tvEquipmentValue;
    @BindView(R.id.tv_versionValue)
    TextView tvVersionValue;
    @BindView(R.id.tv_targetValue)
    TextView tvTargetValue;
    @BindView(R.id.tv_policyValue)
    TextView tvPolicyValue;
    @BindView(R.id.dial_text)
    TextView dialText;
    @BindView(R.id.menstrual_red)
    TextView menstrualRed;
    @BindView(R.id.dial_red)
    TextView dialRed;
    @BindView(R.id.tv_sign_out)
    TextView tvSignOut;

    // 消息气泡
    @BindView(R.id.ly_msg_bubble)
    LinearLayout lyMsgBubble;
    @BindView(R.id.tv_msg_bubble)
    TextViewMarquee tvMsgBubble;
    /**
     * Looked up by the same id as tvMsgBubble in initMessageBubble. It is this reference that
     * BubbleManager binds and that handler advances with showNextMsg.
     */
    TextViewMarquee msgBubble;
    @BindView(R.id.iv_msg_btn)
    ImageView ivMsgBtn;

    @BindView(R.id.ActiveView)
    NewActiveView activeView;

    @BindView(R.id.activity_view_top)
    NormalTextView activityViewTop;
    @BindView(R.id.activity_view_right)
    NormalTextView activityViewRight;
    @BindView(R.id.activity_view_bottom)
    NormalTextView activityViewBottom;
    @BindView(R.id.activity_view_left)
    NormalTextView activityViewLeft;
    @BindView(R.id.ly_active_degree)
    RelativeLayout lyActiveDegree;
    @BindView(R.id.gps_layout)
    LinearLayout gpsLayout;
    @BindView(R.id.rlay_myMedal)
    RelativeLayout rlayMyMedal;
    @BindView(R.id.ll_kcal_total)
    LinearLayout linearLayoutTotal;
    @BindView(R.id.ll_kcal_best)
    LinearLayout linearLayoutBest;

    @BindView(R.id.ll_kcal_daily)
    LinearLayout linearLayoutDaily;

    @BindView(R.id.main_side_distance_value_unit)
    NormalTextView mainSideDistanceValueUnit;

    @BindView(R.id.tv_main_drawer_energy_unit)
    TextView tvMainDrawerEnergyUnit;

    @BindView(R.id.tv_main_drawer_energy_daily)
    TextView tvMainDrawerEnergyDaily;

    @BindView(R.id.tv_main_drawer_energy_maxinum)
    TextView tvMainDrawerEnergyMaxinum;

    @BindView(R.id.springview_loading)
    SpringView springviewLoading;
    @BindView(R.id.scrollview_loading)
    NestedScrollView scrollviewLoading;

    @BindView(R.id.tv_weather_city)
    NormalTextView tvWeatherCity;
    @BindView(R.id.tv_date)
    NormalTextView tvDate;
    @BindView(R.id.tv_temperature)
    NormalTextView tvTemperature;
    @BindView(R.id.tv_weather)
    NormalTextView tvWeather;
    @BindView(R.id.iv_weatherIcon)
    ImageView ivWeatherIcon;
    @BindView(R.id.side_user_info_layout)
    LinearLayout sideUserInfoLayout;
    @BindView(R.id.layout_head)
    ViewGroup layoutHead;
    @BindView(R.id.main_title)
    TextView tvMainTitle;
    @BindView(R.id.rly_main_temperature)
    RelativeLayout rlyMainTemperature;
    @BindView(R.id.ll_account_management)
    LinearLayout llAccountManage;
    @BindView(R.id.ll_account_login)
    LinearLayout llAccountLogin;
    @BindView(R.id.rly_firmware)
    RelativeLayout rlyFirmware;
    @BindView(R.id.rly_blood_019mini)
    RelativeLayout rlyBlood019mini;

    /**
     * Builds 52 sample BubbleMessages, two per letter, then binds the bubble layout and text view
     * to BubbleManager and starts with the bubble hidden.
     */
    private void initMessageBubble() {
        mLetter = "abcdefghijklmnopqrstuvwxyz";
        bubbleMessages = new ArrayList<>();
        // For each of the 26 letters, one message is ten copies of it and the other is "@", sixty
        // copies and "%". For 'a' the pair is "aaaaaaaaaa" and "@" + 60 a's + "%", 62 characters
        // long.
        for (int i = 0; i < 26; i++) {
            StringBuilder mArrow = new StringBuilder();
            StringBuilder mEllipsis = new StringBuilder();
            mArrow.append("@");
            for (int j = 0; j < 60; j++) {
                mArrow.append(mLetter.charAt(i));
            }
            for (int j = 0; j < 10; j++) {
                mEllipsis.append(mLetter.charAt(i));
            }
            mArrow.append("%");
            BubbleMessage message = new BubbleMessage(mEllipsis.toString());
            bubbleMessages.add(message);
            message = new BubbleMessage(mArrow.toString());
            bubbleMessages.add(message);
        }
        msgBubble = findViewById(R.id.tv_msg_bubble);
        // The null second argument leaves that slot of bindViews unset; the layout and the marquee
        // text are the only views handed over.
        BubbleManager.getInstance().bindViews(lyMsgBubble, null, msgBubble);
        BubbleManager.getInstance().hideBubble();
    }

    /**
     * If this package is not a listed notification listener, the user is asked to grant access.
     * Otherwise the NotificationReceiver18 component is disabled and then enabled again, in that
     * order, so it ends enabled while the system sees it as changed; DONT_KILL_APP keeps the
     * process alive through both calls.
     */
    private void checkNotificationAccess() {
        if (!isNotificationListenerEnabled()) {
            showNotificationAccessDialog();
        } else {
            PackageManager pm = context.getPackageManager();
            pm.setComponentEnabledSetting(new ComponentName(context, NotificationReceiver18.class),
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
            pm.setComponentEnabledSetting(new ComponentName(context, NotificationReceiver18.class),
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        }
    }

    /**
     * Reads the secure setting "enabled_notification_listeners", a colon-separated list of
     * flattened component names, and returns true as soon as an entry's package equals this app's.
     * For "a.b/.S:our.pkg/.L" the second entry matches. An empty or missing setting returns false,
     * and entries that unflattenFromString cannot parse return null and are skipped.
     */
    private boolean isNotificationListenerEnabled() {

        String pkgName = getPackageName();
        final String listener = "enabled_notification_listeners";
        final String flat = Settings.Secure.getString(getContentResolver(), listener);
        Log.d("fitapp", "isEnabled: " + flat);
        if (!TextUtils.isEmpty(flat)) {
            final String[] names = flat.split(":");
            for (int i = 0; i < names.length; i++) {
                final ComponentName cn = ComponentName.unflattenFromString(names[i]);
                if (cn != null) {
                    if (TextUtils.equals(pkgName, cn.getPackageName())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * The dialog is created once and its confirm listener is set again on each call. Confirm
     * dismisses it and opens the system notification-listener settings page; no result comes back
     * here, and access is checked again only on the next onCreate.
     */
    private void showNotificationAccessDialog() {
        if (notificationDialog == null) {
            notificationDialog = new ConfirmDialog(this);
        }
        notificationDialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notificationDialog.dismiss();
                startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
            }
        });
        notificationDialog.show();
    }

    /**
     * Order matters: setContentView must precede ButterKnife.bind, and bind must precede
     * initMessageBubble, setCardBackgrounds and every other view access. Registration is guarded
     * by isRegistered because EventBus throws when one subscriber is registered twice.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Init ButterKnife.
        ButterKnife.bind(this);
        // Init EventBus.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        instance = this;

        // Runs before any data is read, so the later loads in this activity already see the goal
        // rounded to thousands and the name cut to 20 characters.
        normalizeUserData();
        Object account = LoginRouter.getInstance().getAccount();
        Log.d("fitapp0228", "account =\t" + (account != null ? account : ""));
        BleConnectionManager.getInstance().connectBondedProfiles();
        FeverTipManager.getInstance().checkRecord(DateUtils.getTodayDate());
        initMessageBubble();
        scheduleInitialDataLoad();
        checkNotificationAccess();
        // Applies the normal card images; applyNavigationTheme later swaps in the lite set when
        // the stored device is a lite model.
        setCardBackgrounds(R.drawable.main_card_sleep_background, R.drawable.main_card_heart_rate_background, R.drawable.main_card_temp_background11);

        // Both operands are string literals, so the outcome is fixed when the code is built. When
        // true, the dial row is hidden and the iv_close_page_head icon closes the drawer.
        if ("com.example.forevergofit".startsWith("com.example.partner2")) {
            rlyMainDrawerDial.setVisibility(View.GONE);
            findViewById(R.id.iv_close_page_head).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    drawrerLayout.closeDrawers();
                }
            });
        }
        targetStepView.setColor(R.color.mainRed);
        activeView.setActiveColor(R.color.mainRed);
        // The listener stores a clamped percentage and posts the UI work to handler on the main
        // looper. Each report cancels and re-arms syncTimeoutRunnable, so the timeout fires only
        // after 15 s without progress. A report of 0 marks the view incomplete, 1 to 99 shows the
        // percentage and starts the GIF if it is idle, and 100 or more marks it complete; 120
        // becomes 100.
        DeviceSyncController.getInstance().setProgressListener(new DeviceSyncController.ProgressListener() {
            @Override
            public void onProgress(int percent) {
                if (percent > 100) {
                    percent = 100;
                }
                // The posted runnable reads this field when it runs, not when the report arrived,
                // so if two reports come in before it runs, it shows the later value.
                syncPercent = percent;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        handler.removeCallbacks(syncTimeoutRunnable);
                        handler.postDelayed(syncTimeoutRunnable, 15000);
                        if (syncPercent != 100) {
                            if (syncPercent == 0) {
                                syncProgress.setComplete(false);
                            } else {
                                if (!gvSyncData.isPlaying()) {
                                    showSyncAnimation();
                                }
                                syncProgress.setVisibility(View.VISIBLE);
                                syncProgress.setProgress(syncPercent);
                            }
                        } else {
                            syncProgress.setComplete(true);
                        }
                    }
                });
            }
        });
    }

    /**
     * Written by the progress listener and read inside the runnable it posts to handler.
     */
    int syncPercent;

    /**
     * Runs only while isConnected() returns true, and at most once per 12 h window. The window
     * starts from checkFirmwareTime, which is set only when an update dialog is actually shown.
     */
    private void checkFirmwareUpdate() {
        // The window is 1000 * 3600 * 12 = 43,200,000 ms. Math.abs also blocks a stored time that
        // lies ahead of the clock. With the last dialog at 10:00 and a check at 16:00 the gap is 6
        // h, so the method returns; at 22:01 it proceeds.
        if (BleConnectionManager.getInstance().isConnected()) {
            if (Math.abs(HitFitApplication.getInstance().checkFirmwareTime - System.currentTimeMillis()) < 1000 * 3600 * 12) {
                return;
            }
            firmwareChecking = true;
            // The callback is replaced on each check, so the result is delivered to the listener
            // set by the latest call.
            DialUpdateManager.getInstance().checkFirmware();
            DialUpdateManager.getInstance().setCallback(new FirmwareCallback() {
                @Override
                public void onCallBack(FirmwareInfo firmwareInfo) {
                    if (firmwareInfo != null) {
                        MainActivity.this.firmwareInfo = firmwareInfo;
                        // Stores the result under "UPDATE_019MINI_ENTITY" before any comparison,
                        // so it is saved whether or not a dialog follows.
                        PrefsUtils.put(HitFitApplication.getInstance(), "UPDATE_019MINI_ENTITY", MainActivity.this.firmwareInfo);

                        // The callback thread is not fixed here, so the comparison and the dialog
                        // are posted to handler to run on the main thread.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // The stored version string is the model prefix, then "V1.",
                                    // then a number; cutting the prefix length off leaves the
                                    // number. With a prefix "X", "XV1.25" becomes "25", which
                                    // parses to 25. A missing device record, a shorter string or
                                    // non-digits throw and are caught below, so no dialog appears.
                                    int versionOld = Integer.parseInt(DataRepository.getInstance()
                                            .queryDevice(BoundDeviceManager.getInstance().getBoundAddress()).getVersion()
                                            .substring((DeviceFeatures.getModelPrefix() + "V1.").length()));
                                    // Remote versions containing "_" are not compared. A plain
                                    // number is compared numerically: remote "27" against local 25
                                    // shows the dialog, clears UPDATE_019MINI and stamps
                                    // checkFirmwareTime, while "25" or lower does nothing.
                                    if (!MainActivity.this.firmwareInfo.getFirm_ver().contains("_")) {
                                        int versionRemote = Integer.parseInt(MainActivity.this.firmwareInfo.getFirm_ver());
                                        if (versionRemote > versionOld) {
                                            showFirmwareUpdateDialog(MainActivity.this.firmwareInfo.getFirm_ver(), String.valueOf(versionOld));
                                            PrefsUtils.put(HitFitApplication.getInstance(), "UPDATE_019MINI", false);
                                            HitFitApplication.getInstance().setCheckFirmwareTime(System.currentTimeMillis());
                                        }
                                    }
                                } catch (Exception exception) {
                                    exception.printStackTrace();
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Built on the first showFirmwareUpdateDialog call and kept for the activity's life.
     */
    private CustomDialog firmwareDialog;
    /**
     * The latest non-null result from DialUpdateManager, also persisted under
     * "UPDATE_019MINI_ENTITY".
     */
    FirmwareInfo firmwareInfo;
    private boolean firmwareChecking;

    /**
     * The dialog and all its texts are created on the first call only; later calls reshow that
     * same dialog without changing its texts.
     */
    private void showFirmwareUpdateDialog(final String newVersion, final String currentVersion) {
        PrefsUtils.get(this, AppConstants.CURRENT_FIRMWARE_VERSION, "");
        if (firmwareDialog == null) {
            String newVersionString;
            // A version containing "_" is shown as received, while a plain number is rendered
            // through formatVersion. currentVersion is always parsed as an int, which the caller
            // guarantees by passing String.valueOf of an int.
            if (!newVersion.contains("_")) {
                newVersionString = BluetoothDataHandler.getInstance().formatVersion(Integer.parseInt(newVersion));
            } else {
                newVersionString = newVersion;
            }
            firmwareDialog = new CustomDialog.Builder(this)
                    .setTheme(R.style.Dialog)
                    .setHeight(R.dimen.common_dialog_height_160)
                    .setWidth(R.dimen.common_dialog_width)
                    .setCancelable(false)
                    .setContentView2(R.layout.dialog_update_firmware_check)
                    .setText2(R.id.tv_title, getResources().getString(R.string.deviceCenter_syshints))
                    .setText2(R.id.tv_tipMessageMain, getResources().getString(R.string.firm_currentFirmwareVersion))
                    .setText2(R.id.tv_currentVersion, BluetoothDataHandler.getInstance().formatVersion(Integer.parseInt(currentVersion)))
                    .setText2(R.id.tv_newVersion, newVersionString)
                    .setText2(R.id.tv_tipMessageMinor, getResources().getString(R.string.firm_newFirmwareVersion))
                    .setOnClickListener2(R.id.rlay_cancel, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            firmwareDialog.dismiss();
                        }
                    }).setOnClickListener2(R.id.rlay_confirm, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the firmware screen with the int extra "data" set to 1, then
                            // dismisses the dialog.
                            Intent intent = new Intent(MainActivity.this, CheckFirmware019MiniActivity.class);
                            intent.putExtra("data", 1);
                            startActivity(intent);
                            firmwareDialog.dismiss();
                        }
                    }).create();
            firmwareDialog.show();
        } else {
            firmwareDialog.show();
        }
    }

    /**
     * Letter source used only by initMessageBubble to build the sample messages.
     */
    String mLetter;
    List<BubbleMessage> bubbleMessages;

    /**
     * Runs every time the screen becomes visible, so the profile header, settings values and card
     * data are reloaded on each return from another screen. UPDATE_019MINI_ING is set to false
     * both at the start and at the end.
     */
    @Override
    protected void onStart() {
        super.onStart();
        ensureMainServiceRunning();
        PrefsUtils.put(HitFitApplication.getInstance(), "UPDATE_019MINI_ING", false);

        user = DataRepository.getInstance().getCurrentUser();
        // Without a stored user a default profile is used for the id check below, and the header
        // views keep whatever they showed before.
        if (user == null) {
            user = LoginRouter.createDefaultProfile();
        } else {
            if (!StringUtils.isEmpty(user.getLastName())) {
                String lastName = user.getLastName();
                tvUserName.setText(lastName);
            } else {
                tvUserName.setText(getString(R.string.mainPage_Nickname));
            }

            // The circular crop is applied to the avatar, and the default portrait serves both as
            // placeholder while loading and as fallback on failure, so a null or broken URL still
            // shows a picture.
            RequestOptions options = RequestOptions.bitmapTransform(new CircleCrop()).error(R.drawable.main_drawer_default_portrait)
                    .placeholder(R.drawable.main_drawer_default_portrait);
            Glide.with(context).load(user.getIconUrl())
                    .apply(options).into(ivHitfit);
            // 个人信息更新
            if (user.getBirthday() != null) {
                tvBirth.setText(DateUtils.formatDateSlashes(user.getBirthday()));
            }
            if (user.getGender()) {
                tvGender.setText(getString(R.string.commonPeople_genderM));
            } else {
                tvGender.setText(getString(R.string.commonPeople_genderF));
            }
        }
        // Only a real account id is remembered under LAST_USER_NAME; an empty id or the temporary
        // id leaves the stored value unchanged.
        if (!StringUtils.isEmpty(user.getUserId()) && !user.getUserId().equals(AppConstants.TEMP_USER_ID)) {
            PrefsUtils.put(this, "LAST_USER_NAME", user.getUserId());
        }
        WeatherService.getInstance().startLocation();
        doorTapCount = 0;
        // When isConnected() is false, any sync indicator left over is closed and its timeout
        // dropped.
        if (!BleConnectionManager.getInstance().isConnected()) {
            finishSyncProgress();
            handler.removeCallbacks(syncTimeoutRunnable);
        }
        // refreshSettingsValues runs before initViews, so the unit and theme are settled before
        // refreshMainData queues its loads.
        updateMenstrualRedDot();
        refreshSettingsValues();
        BubbleManager.getInstance().onMainResume();
        initViews();
        PrefsUtils.put(HitFitApplication.getInstance(), "UPDATE_019MINI_ING", false);
    }

    /**
     * Acts only when getDeviceModel returns 5. A null status leaves the dot in its previous state,
     * and a status marked red shows it.
     */
    private void updateMenstrualRedDot() {
        BleConnectionManager util = BleConnectionManager.getInstance();
        if (util.getDeviceModel() != 5) {
            return;
        }
        MenstrualStatusManager manager = MenstrualStatusManager.getInstance();
        MenstrualStatus status = manager.loadStatus(true);
        if (status != null) {
            if (status.isRed()) {
                menstrualRed.setVisibility(View.VISIBLE);
            } else {
                menstrualRed.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Cleared first in onDestroy. uiHandler checks it so that results from worker threads arriving
     * after destroy do not touch views.
     */
    boolean isActive = true;

    /**
     * Main-looper handler that carries the sync timeout, the sync hide and the bubble runnables.
     * Its only message code is MSG_WHAT_TEST_MARQUEE_ACT; every other code is ignored.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_WHAT_TEST_MARQUEE_ACT:
                    msgBubble.showNextMsg();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Called from onStart each time, so the navigation nudge replays and all data and drawer rows
     * are rebuilt on every visit.
     */
    private void initViews() {
        Log.d("fitapp0725", "initViews");
        // 导航界面动画
        startNavigationAnimation();
        // 刷新主界面数据
        refreshMainData();
        // 刷新
        initSpringView();
        updateDrawerItemVisibility();
    }

    /**
     * Each card's image is decoded, given 10 dp rounded corners and set as background. Its width
     * becomes the screen width minus 30 dp, and its height is scaled to keep the image's aspect
     * ratio. On a 1080 px screen at density 3, width is 1080 - 90 = 990; a 900 x 300 image gives
     * height 300 * 990 / 900 = 330.
     */
    private void setCardBackgrounds(int sleepBg, int heartBg, int tempBg) {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // ==========睡眠========================================
        Bitmap bitmapSl = BitmapFactory.decodeResource(getResources(), sleepBg);
        Bitmap bitmapRoundSl = BitmapUtils.toRoundCorner(bitmapSl, DensityUtil.dpToPixelsByDensity(10f, this));
        BitmapDrawable drawableSleep = new BitmapDrawable(getResources(), bitmapRoundSl);
        lySleep.setBackground(drawableSleep);
        LinearLayout.LayoutParams paramSl = (LinearLayout.LayoutParams) lySleep.getLayoutParams();
        paramSl.width = dm.widthPixels - DensityUtil.dpToPixelsByDensity(30f, this);
        // Multiplying before dividing keeps integer precision; dividing first, 300 / 900 would
        // already be 0.
        paramSl.height = bitmapRoundSl.getHeight() * paramSl.width / bitmapRoundSl.getWidth();
        lySleep.setLayoutParams(paramSl);
        // ==========心率========================================
        Bitmap bitmapHeartRate = BitmapFactory.decodeResource(getResources(), heartBg);
        Bitmap roundBitmapHeartRate = BitmapUtils.toRoundCorner(bitmapHeartRate, DensityUtil.dpToPixelsByDensity(10f, this));
        BitmapDrawable drawableHeartRate = new BitmapDrawable(getResources(), roundBitmapHeartRate);
        lyHeartRate.setBackground(drawableHeartRate);
        LinearLayout.LayoutParams paramHR = (LinearLayout.LayoutParams) lyHeartRate.getLayoutParams();
        paramHR.width = dm.widthPixels - DensityUtil.dpToPixelsByDensity(30f, this);
        paramHR.height = roundBitmapHeartRate.getHeight() * paramHR.width / roundBitmapHeartRate.getWidth();
        lyHeartRate.setLayoutParams(paramHR);
        // ==========体温========================================
        Bitmap temp = BitmapFactory.decodeResource(getResources(), tempBg);
        Bitmap tempRound = BitmapUtils.toRoundCorner(temp, DensityUtil.dpToPixelsByDensity(10f, this));
        BitmapDrawable drawableTemp = new BitmapDrawable(getResources(), tempRound);
        lyTemp.setBackground(drawableTemp);
        LinearLayout.LayoutParams paramTemp = (LinearLayout.LayoutParams) lyTemp.getLayoutParams();
        paramTemp.width = dm.widthPixels - DensityUtil.dpToPixelsByDensity(30f, this);
        paramTemp.height = tempRound.getHeight() * paramTemp.width / tempRound.getWidth();
        lyTemp.setLayoutParams(paramTemp);

    }

    /**
     * Unit pref true means imperial, with AppConfig.isImperialDefault as the default. Temperature pref
     * true means Fahrenheit, with AppConfig.isFahrenheitDefault as the default.
     */
    private void refreshSettingsValues() {
        // Falls back to AppConfig.isImperialDefault when the preference was never written.
        boolean unitSetting = PrefsUtils.get(this, AppConstants.SETTING_UNIT, AppConfig.isImperialDefault);
        tvUnitValue.setText(unitSetting ? getResources().getString(R.string.side_unitOptionImperial)
                : getResources().getString(R.string.side_unitOptionMetric));
        // The bound device name is shown while isConnected() returns true, and the "not
        // connected" text otherwise. getUpairMessage repeats this rule.
        if (BleConnectionManager.getInstance().isConnected()) {
            tvEquipmentValue.setText(BoundDeviceManager.getInstance().getBoundName());
        } else {
            tvEquipmentValue.setText(R.string.mainPage_noConncet);
        }
        // The version label is the app name followed by a fixed string, the same one uiHandler
        // compares against the server version in case 8.
        tvVersionValue.setText(getResources().getString(R.string.app_name) + " 1.0.0.18");
        refreshWeather();
        // The privacy row reads "agree" only when AUTHORIZATION was stored as true; a missing
        // value counts as not agreed.
        boolean isAuthorized = PrefsUtils.get(HitFitApplication.getInstance(), AppConstants.AUTHORIZATION, false);
        tvPolicyValue.setText(getString(isAuthorized ? R.string.side_privacyAgree : R.string.side_privacyDisagree));

        mainSideDistanceValueUnit.setText(NumberUtils.getDistanceUnit());
        tvDistanceUnit.setText(NumberUtils.getDistanceUnit());


        // The temporary id marks a guest, so the row offers sign-in; any other id offers sign-out.
        if (!DataRepository.getInstance().getUserId().equals(AppConstants.TEMP_USER_ID)) {
            tvSignOut.setText(getString(R.string.userInfo_signOut));
        } else {
            tvSignOut.setText(getString(R.string.userInfo_signIn));
        }

        // Same key and default as the temperature dialog writes, so this label matches the choice
        // made there.
        boolean temUnit = PrefsUtils.get(this, AppConstants.SETTING_UNIT_TEMP, AppConfig.isFahrenheitDefault);
        tempValue.setText(temUnit ? getResources().getString(R.string.commonUnit_tempShortF) : getResources().getString(R.string.commonUnit_tempShortC));
        applyNavigationTheme();
        // The red dot on the dial row follows WatchFaceRepository.isUpdateNeeded on every refresh.
        if (WatchFaceRepository.getInstance().isUpdateNeeded()) {
            dialRed.setVisibility(View.VISIBLE);
        } else {
            dialRed.setVisibility(View.GONE);
        }
    }

    /**
     * When isConnected() returns false, any running sync indicator is also closed and its
     * timeout cancelled.
     */
    private void updateConnectState() {
        // Connected shows the filled circle with the sync icon, which a tap on rlay_connectState
        // turns into a sync.
        if (BleConnectionManager.getInstance().isConnected()) {
            rlayConnectState.setBackground(getDrawable(R.drawable.shape_circyle_p_fill));
            ivSyncData.setImageResource(R.drawable.main_card_device_synchronous_gv);
        } else {
            handler.removeCallbacks(syncTimeoutRunnable);
            finishSyncProgress();
            rlayConnectState.setBackground(getDrawable(R.drawable.shape_circyle_red_fill));
            ivSyncData.setImageResource(R.drawable.main_card_device_connection);
        }
    }


    UserInfo user;
    /**
     * Starts at 0 and is set from getDailyStepGoal in loadUserAndDailyData. updateMainProgressBar
     * replaces a 0 here with 8000.
     */
    private int targetStep = 0;
    /**
     * Read once when the activity object is constructed and again in loadUserAndDailyData.
     */
    UserProfile session = HitFitApplication.getInstance().getSession();
    /**
     * Written only by uiHandler case 1, so it lags until the worker's step query has been
     * delivered. bubbleRunnable and getGoalSettings read it.
     */
    private int todaySteps = 0;
    private int sleepHours = 0;
    private int sleepMinutes = 0;
    private int activeDegree;

    /**
     * The target step view is drawn at once with the freshly read targetStep but the previous
     * todaySteps; when the worker's step record arrives, case 1 draws it again with the new count.
     */
    private void refreshMainData() {

        boolean checking = firmwareChecking;
        // 刷新提示
        springviewLoading.setEnable(true);
        // Shows the pull header; uiHandler closes it after its next message, and the pull
        // listeners close it after 2 s.
        springviewLoading.callFresh();

        // 异步初始化数据
        loadUserAndDailyData();

        // 更新目标步数
        updateTargetStep(targetStep, todaySteps);

        if ("com.example.forevergofit".contains("partner2")) {
            tvTargetStepValue.setText("" + targetStep);
        } else {
            tvTargetStepValue.setText(StringUtils.formatNumber(targetStep));
        }

        // 连接状态设置
        updateConnectState();

        loadUserInfo();
        // 温度卡片需要根据手表设置
        lyTemp.setVisibility(View.GONE);
        if (BleConnectionManager.getInstance().getDeviceModel() == 16 || BleConnectionManager.getInstance().getDeviceModel() == 4) {
            WristbandConfig config = WristbandApplication.getWristbandManager().getWristbandConfig();
            if (config != null) {
                if (config.getWristbandVersion().isTemperatureEnabled()) {
                    lyTemp.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * The user is read on a new thread and code 5 is sent. Case 5 reads the current user again on
     * the main thread before filling the name and avatar.
     */
    private void loadUserInfo() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                UserInfo userInfo = DataRepository.getInstance().getCurrentUser();
                sendHandlerMessage(5, userInfo);
            }
        }).start();
    }


    /**
     * Pull-down reloads the screen and starts a watch sync; pull-up reloads the screen and the
     * weather. Both end the refresh after 2000 ms on a Handler created in the callback, which runs
     * on the main thread.
     */
    private void initSpringView() {
        springviewLoading.setEnable(true);
        springviewLoading.setListener(new SpringView.OnFreshListener() {

            @Override
            public void onRefresh() {
                Log.d("fitapp0725", "refreshLoading onRefresh");
                refreshMainData();
                startDeviceSync();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        springviewLoading.setEnable(true);
                        springviewLoading.onFinishFreshAndLoad();
                    }
                }, 2000);
            }

            @Override
            public void onLoadmore() {
                Log.d("fitapp0725", "refreshLoading onLoadMore");
                refreshMainData();
                refreshWeather();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        springviewLoading.setEnable(true);
                        springviewLoading.onFinishFreshAndLoad();
                    }
                }, 2000);
            }
        });
        springviewLoading.setHeader(new RefreshHeader(this));
    }

    /**
     * The user, goal, session and header texts are read on the calling thread; the day's records
     * are read on a new thread and sent to uiHandler. A null user shows male and "01/01/1990".
     */
    private void loadUserAndDailyData() {
        user = DataRepository.getInstance().getCurrentUser();
        targetStep = DataRepository.getInstance().getDailyStepGoal();
        // 刷新存储
        session = HitFitApplication.getInstance().getSession();
        setActivityViewLabels();
        if (user != null) {
            Date date = user.getBirthday();
            if (date == null) {
                date = Calendar.getInstance().getTime();
            }
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            String birth = cal.get(Calendar.YEAR) + "/"
                    + DateUtils.padDigits(cal.get(Calendar.MONTH) + 1) + "/"
                    + DateUtils.padDigits(cal.get(Calendar.DAY_OF_MONTH));
            tvBirth.setText(DateUtils.formatDateSlashes(user.getBirthday()));

            if (!user.getGender()) {
                tvGender.setText(getString(R.string.commonPeople_genderF));
            } else {
                tvGender.setText(getString(R.string.commonPeople_genderM));
            }
        } else {
            tvGender.setText(getString(R.string.commonPeople_genderM));
            tvBirth.setText("01/01/1990");
        }

        // 异步加载数据
        new Thread(new Runnable() {
            @Override
            public void run() {
                Calendar cal = Calendar.getInstance();
                // Calendar.MONTH counts from 0, so 1 is added; month index 2 becomes 3. The string
                // joins year, month and day with "-" and is the key for every query below.
                String date = cal.get(Calendar.YEAR) + "-"
                        + DateUtils.padDigits(cal.get(Calendar.MONTH) + 1) + "-"
                        + DateUtils.padDigits(cal.get(Calendar.DAY_OF_MONTH));

                // 当日步数数据
                DailyStepRecord dailyStepRecord = DataRepository.getInstance().queryDailySteps(date);
                // Messages 1 to 4 are sent in this order from one thread to one handler, so they
                // are processed in this order.
                sendHandlerMessage(1, dailyStepRecord);
                // 睡眠数据
                SleepRecord sleepRecord = DataRepository.getInstance().querySleep(date);
                sendHandlerMessage(2, sleepRecord);
                HeartRateRecord heartRateRecord = DataRepository.getInstance().getLatestRestHeartRate();
                sendHandlerMessage(3, heartRateRecord);
                // 24 小时活跃度
                if (dailyStepRecord != null) {
                    long id = dailyStepRecord.getId();
                    List<Float> activeDegree = DataRepository.getInstance().getHourlySteps(id);
                    sendHandlerMessage(4, activeDegree);
                } else {
                    // With no step record for today, 24 zero values are sent so the activity view
                    // still receives one value for each hour.
                    List<Float> activeDegree = new ArrayList<>();
                    for (int i = 0; i < 24; i++) {
                        activeDegree.add(0f);
                    }
                    sendHandlerMessage(4, activeDegree);
                }

                BloodPressureRecord bloodPressureRecord = DataRepository.getInstance().getLatestBlood();
                // Codes 9, 10 and 11 are sent only for records that exist; a missing record leaves
                // the matching card unchanged.
                if (bloodPressureRecord != null) {
                    sendHandlerMessage(9, bloodPressureRecord);
                }
                BloodPressureRecord bloodO2Record = DataRepository.getInstance().getLatestBloodType2();
                if (bloodO2Record != null) {
                    sendHandlerMessage(10, bloodO2Record);
                }
                BloodPressureRecord bloodRateRecord = DataRepository.getInstance().getLatestBloodType3();
                if (bloodRateRecord != null) {
                    sendHandlerMessage(11, bloodRateRecord);
                }
            }
        }).start();
    }

    /**
     * The 24-hour activity view is labelled at hours 0, 6, 12 and 18, placed top, right, bottom
     * and left.
     */
    private void setActivityViewLabels() {
        activityViewTop.setText("0");
        activityViewRight.setText("06");
        activityViewBottom.setText("12");
        activityViewLeft.setText("18");
    }

    /**
     * Stores the event code in activeDegree and then runs the firmware check, which is itself
     * limited by connection and the 12 h window.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getFirmWareMessage(FirmwareEvent event) {
        activeDegree = event.getCode();
        checkFirmwareUpdate();
    }


    /**
     * The target view and text use the goal just read, while updateMainProgressBar uses the
     * targetStep field, which changes on the next loadUserAndDailyData.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getGoalSettings(GoalSleepChangedEvent goalSleepChangedEvent) {
        StepRecord stepRecord = DataRepository.getInstance().getDefaultGoal();
        int step = stepRecord.getDayStep();
        tvTargetStepValue.setText(StringUtils.formatNumber(step));
        updateTargetStep(step, todaySteps);
        updateMainProgressBar();
    }

    /**
     * Only CONNECT_RESULT is handled. closeDrawer is wrapped in try so an exception from the
     * drawer is printed instead of crashing the screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void connectStatusMessage(ConnectStatusEvent event) {
        switch (event.getType()) {
            case CONNECT_RESULT:
                refreshMainData();
                try {
                    drawrerLayout.closeDrawer(flySide);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                refreshSettingsValues();

                try {
                    drawrerLayout.closeDrawer(flySide);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Loads the URL from the event into the avatar with the same crop, placeholder and fallback as
     * onStart.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getPhotoMessage(StringHolder deviceEvent) {
        RequestOptions options = RequestOptions.bitmapTransform(new CircleCrop()).error(R.drawable.main_drawer_default_portrait)
                .placeholder(R.drawable.main_drawer_default_portrait);
        Glide.with(context).load(deviceEvent.getUrl())
                .apply(options).into(ivHitfit);
    }

    /**
     * Each event cancels the pending timeout. At 100 the indicator is closed and LAST_SYNC
     * stamped; below 100 the 15 s timeout is armed again. The screen is then reloaded in every
     * case.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void syncDataProgress(SyncProgressEvent event) {
        handler.removeCallbacks(syncTimeoutRunnable);
        if (event.getProgress() == 100) {
            finishSyncProgress();
            PrefsUtils.put(this, AppConstants.LAST_SYNC, System.currentTimeMillis());
        } else {
            handler.postDelayed(syncTimeoutRunnable, 15000);
        }
        refreshMainData();
        refreshSettingsValues();
        requestExtraSyncData();
    }

    /**
     * Removing the pending hide first means repeated calls restart the 2200 ms delay. Calls at 0 s
     * and 1 s hide the indicator at 3.2 s, not at 2.2 s.
     */
    private void finishSyncProgress() {
        handler.removeCallbacks(hideSyncRunnable);
        syncProgress.setComplete(true);
        handler.postDelayed(hideSyncRunnable, 2200);
    }

    /**
     * Pauses the GIF if it plays, then hides both the GIF and the progress view; the null check
     * skips the GIF once its reference is gone.
     */
    Runnable hideSyncRunnable = new Runnable() {
        @Override
        public void run() {
            if (gvSyncData != null) {
                if (gvSyncData.isPlaying()) {
                    gvSyncData.pause();
                }
                gvSyncData.setVisibility(View.GONE);
            }
            syncProgress.setVisibility(View.GONE);
        }
    };

    /**
     * The animation starts only while isConnected() returns true.
     */
    private void showSyncAnimation() {
        if (BleConnectionManager.getInstance().isConnected()) {
            gvSyncData.setVisibility(View.VISIBLE);
            gvSyncData.play();
        }
    }

    /**
     * Both condition operands are literals. When true, the day and total uploads run on a new
     * thread with handler and codes 1008 and 1009.
     */
    private void requestExtraSyncData() {
        if ("com.example.forevergofit".contains("partner2")) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    ServerApi.getInstance().uploadSportDay(handler, 1008);
                    ServerApi.getInstance().uploadSportSum(handler, 1009);
                }
            }).start();
        }
    }

    /**
     * Only the value "0" reloads the weather card; null and other values are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void WeatherSync(TextValue type) {
        String value = type.getValue();
        if (value != null && value.equals("0")) {
            refreshWeather();
        }
    }

    /**
     * Runs when 15 s pass without a progress report cancelling it. It treats the sync as finished:
     * closes the indicator, stamps LAST_SYNC and reloads the screen.
     */
    Runnable syncTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            if (gvSyncData != null) {
                finishSyncProgress();
                PrefsUtils.put(MainActivity.this, AppConstants.LAST_SYNC, System.currentTimeMillis());
                refreshMainData();
                refreshSettingsValues();
            }
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setActiveMessage(ActiveEvent activeEvent) {
        Log.d("fitapp0725", "set Active Message");
        refreshMainData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void userInfoUpdated(Placeholder demo) {
        loadUserInfo();

    }

    /**
     * Starts the sync GIF, if connected, and arms the 15 s timeout that closes it if no progress
     * follows.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void sysncConectData(ConnectEvent2 event) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                showSyncAnimation();
                handler.postDelayed(syncTimeoutRunnable, 15000);
            }
        });
    }

    /**
     * Messages of type 5 are held back until today's count reaches 300 steps: at 299 nothing is
     * shown, at 300 the message goes to BubbleManager. Other types are always passed on.
     */
    Runnable bubbleRunnable = new Runnable() {
        @Override
        public void run() {
            if (bubbleMessage != null) {
                Log.d("fitapp_bubble", "runnable run");
                if (bubbleMessage.getType() != 5 || todaySteps >= 300) {
                    BubbleManager.getInstance().handleEventMessage(bubbleMessage, handler, MSG_WHAT_TEST_MARQUEE_ACT);
                }
            }
        }
    };

    /**
     * Debounces bubbles: each new message replaces the previous one and restarts a 2 s delay.
     * Messages at 0 s and 1.5 s produce a single bubble, the second, at 3.5 s.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(BubbleMessage bubbleMessage) {
        Log.d("fitapp_bubble", "onGetMessage");
        this.bubbleMessage = bubbleMessage;
        handler.removeCallbacks(bubbleRunnable);
        handler.postDelayed(bubbleRunnable, 2000);
    }

    /**
     * Also posted by showBindNewDeviceDialog after unbinding, so the drawer's device text changes
     * at once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getUpairMessage(NameHolder demo) {
        if (BleConnectionManager.getInstance().isConnected()) {
            tvEquipmentValue.setText(BoundDeviceManager.getInstance().getBoundName());
        } else {
            tvEquipmentValue.setText(R.string.mainPage_noConncet);
        }
    }

    /**
     * Code 1 opens the camera app; any other code is only logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getRemoteCameraInfo(CodeHolder codeHolder) {
        Log.d("fitapp1", "getRemoteCameraInfo: " + codeHolder.getCode());
        if (codeHolder.getCode() == 1) {
            openCamera();
        }
    }

    /**
     * A null user leaves the header unchanged. The name is set as stored, without the nickname
     * fallback that onStart applies to an empty name.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoUpdate(TextHolder event) {
        user = DataRepository.getInstance().getCurrentUser();
        if (user == null) {
            return;
        }
        tvUserName.setText(user.getLastName());
        tvGender.setText(user.getGender() ? getString(R.string.commonPeople_genderM) : getString(R.string.commonPeople_genderF));
        if (user.getBirthday() != null) {
            Date date = user.getBirthday();
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            String birth = cal.get(Calendar.YEAR) + DateUtils.padDigits(cal.get(Calendar.MONTH) + 1)
                    + DateUtils.padDigits(cal.get(Calendar.DAY_OF_MONTH));
            tvBirth.setText(DateUtils.formatDateSlashes(user.getBirthday()));
            Log.d("fitapp0126abc", "a" + user.getBirthday());
        }
    }

    /**
     * Uses the first stored day only if its date equals today, so stale data leaves the card as it
     * was. Code 999 leaves the weather text unchanged. The temperature is the mean of min and max:
     * 14 and 22 give 18. The date shows day then month, each through padDigits.
     */
    private void refreshWeather() {
        List<WeatherDay> weatherDays = (List<WeatherDay>) PrefsUtils.getObject(this,
                AppConstants.WEATHER_DATA);
        if (weatherDays != null && weatherDays.size() > 0) {
            WeatherDay weatherDay = weatherDays.get(0);
            Calendar cal = Calendar.getInstance();
            if (DateUtils.getTodayDate().equals(weatherDay.getDate())) {
                if (weatherDay.getWeatherCode() != 999) {
                    tvWeather.setText(WeatherCodeMap.getInstance().getStringByKey(weatherDay.getWeatherCode()));
                }
                tvWeatherCity.setText(weatherDay.getCity());
                tvTemperature.setText(NumberUtils.formatTemperature((weatherDay.getMinTemp() + weatherDay.getMaxTemp()) / 2));
                int dayOfMonth = cal.get(Calendar.DAY_OF_MONTH);
                int month = cal.get(Calendar.MONTH) + 1;
                String date = DateUtils.padDigits(dayOfMonth) + "/" + DateUtils.padDigits(month);
                tvDate.setText(date);
                ivWeatherIcon.setImageResource(WeatherCodeMap.getInstance().getIdByName(weatherDay.getWeatherCode()));
            }
        }

    }

    /**
     * Sets target and current steps on the ring view, then starts its animation with a 1000f
     * argument.
     */
    private void updateTargetStep(int target, int steps) {
        targetStepView.setSteps(target, steps);
        targetStepView.setAnimation(1000f);
    }

    /**
     * Shifts the navigation button 70 px right and back with a decelerating curve. Five REVERSE
     * repeats make six 300 ms runs, 1800 ms in all, ending where it started. Lite mode skips it.
     */
    private void startNavigationAnimation() {
        if (!isLiteMode) {
            TranslateAnimation animation = new TranslateAnimation(0, 70, 0, 0);
            animation.setInterpolator(new DecelerateInterpolator());
            animation.setDuration(300);
            animation.setRepeatCount(5);
            animation.setRepeatMode(Animation.REVERSE);
            rlayNavation.setAnimation(animation);
        }
    }

    /**
     * Action 2 opens MirrorActivity only while ActivityTracker reports the app as started.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void cameraMessage(DeviceEvent event) {
        if (event.getAction() == 2) {
            if (ActivityTracker.getInstance().isStarted()) {
                Intent intent = new Intent(this, MirrorActivity.class);
                startActivity(intent);
            }
        }
    }

    /**
     * Worker threads call this to hand results to uiHandler, which runs on the main looper and may
     * therefore update views.
     */
    private void sendHandlerMessage(int what, Object obj) {
        Message message = new Message();
        message.what = what;
        message.obj = obj;
        uiHandler.sendMessage(message);
    }

    /**
     * ButterKnife binds every listed id to onViewClicked. A view whose id is missing from this
     * list never reaches the switch, and a listed id without a case falls to default.
     */
    @OnClick({2131296767, 2131297421, 2131296752, 2131297319, 2131297317, 2131297313, 2131297321, 2131297326,
            2131297324, 2131297322, 2131296965, 2131296971, 2131296978, 2131297318, 2131297315, 2131297325, 2131297320,
            2131297146, 2131296605, 2131297163, 2131297314, 2131296880, 2131296595, 2131296973, 2131296773, 2131296998,
            2131297391, 2131296924, 2131296923, 2131296922, 2131297211, 2131296916, 2131296915, 2131297304, 2131297316,
            2131297323, 2131297310, 2131296479, 2131296472, 2131296473, 2131296483, 2131296981, 2131296690})
    public void onViewClicked(View view) {
        new Random().nextInt(100);
        switch (view.getId()) {
            case R.id.rly_blood_019mini:
                Intent intentBlood = new Intent(this, BloodPressureOxygenActivity.class);
                startActivity(intentBlood);
                break;

            // Tapping the bubble lets BubbleManager act on the message it is showing.
            case R.id.ly_msg_bubble:
                BubbleManager.getInstance().jumpBubble();
                break;
            // A guest is logged out: the saved avatar file is deleted, CURRENT_USER_ID cleared and
            // all activities closed before the login screen opens. A real account goes to
            // BindCenterAct.
            case R.id.ll_account_management:
                Log.d("fitapp_account", "manage" + "	" + this.toString());
                LoginRouter.getInstance().getAccount();
                user = DataRepository.getInstance().getCurrentUser();
                if (user == null) {
                    user = LoginRouter.createDefaultProfile();
                }
                if (AppConstants.TEMP_USER_ID.equals(user.getUserId())) {
                    Intent intent = new Intent(context, LoginAct.class);
                    File file = new File(AvatarUploader.portraitPath);
                    if (file.exists()) {
                        file.delete();
                    }
                    PrefsUtils.put(HitFitApplication.getInstance(), AppConstants.CURRENT_USER_ID, "");
                    BaseActivity.clearAllAct();
                    startActivity(intent);
                } else {
                    startActivity(new Intent(this, BindCenterAct.class));
                }
                break;
            case R.id.ll_account_login:
                // The session is closed before the choice below, so it is already closed on both
                // paths.
                DataRepository.getInstance().closeSession();
                CommonDialog dialog = new CommonDialog(context);
                String userName = PrefsUtils.get(HitFitApplication.getInstance(), AppConstants.CURRENT_USER_ID, "");
                // An empty or temporary id goes straight to login; a real account first sees a
                // confirm dialog whose confirm runs the same logout steps.
                if (userName.equals("") || userName.equals(AppConstants.TEMP_USER_ID)) {
                    Intent intent = new Intent(context, LoginAct.class);
                    File file = new File(AvatarUploader.portraitPath);
                    if (file.exists()) {
                        file.delete();
                    }
                    PrefsUtils.put(HitFitApplication.getInstance(), AppConstants.CURRENT_USER_ID, "");
                    BaseActivity.clearAllAct();
                    startActivity(intent);
                } else {
                    dialog.setTitle(getString(R.string.deviceCenter_syshints));
                    dialog.setTailText(getString(R.string.userinfo_logOutTip));
                    dialog.setConfirmListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.d("fitapp0723", "ok");
                            Intent intent = new Intent(context, LoginAct.class);
                            File file = new File(AvatarUploader.portraitPath);
                            if (file.exists()) {
                                file.delete();
                            }
                            PrefsUtils.put(HitFitApplication.getInstance(), AppConstants.CURRENT_USER_ID, "");
                            BaseActivity.clearAllAct();
                            startActivity(intent);
                        }
                    });
                    dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            Log.d("fitapp0723", "cancel");
                        }
                    });
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            Log.d("fitapp0723", "dismiss");
                        }
                    });
                    dialog.show();
                }
                break;
            case R.id.ly_heart_rate:
                startActivity(new Intent(this, HealthActivity.class));
                break;
            case R.id.rlay_connectState:
                // While isConnected() returns true, a tap starts a sync. Otherwise an unknown
                // device type opens binding, and a known one reconnects if it is not connected.
                if (BleConnectionManager.getInstance().isConnected()) {
                    startDeviceSync();
                } else {
                    if (BoundDeviceManager.getInstance().getDeviceType() == DeviceType.DEVICE_UNKNOWN) {
                        DeviceManager.getInstance().openBindingActivity(this);
                    } else {
                        if (!BleConnectionManager.getInstance().isDeviceConnected()) {
                            BleConnectionManager.getInstance().connectBoundDevice();
                        }
                    }
                }
                break;
            case R.id.ly_active_degree:
                startActivity(new Intent(this, ActiveDegreeActivity.class));
                break;
            case R.id.side_user_info_layout:
            case R.id.iv_hitfit:
                startActivity(new Intent(this, UserInfoActivity.class));
                break;
            // A guest sees the token dialog, whose confirm logs out and opens login; a real
            // account opens the friend list.
            case R.id.rly_main_drawer_friend:
                if (!isLoggedIn()) {
                    showTokenExpiredDialog();
                    break;
                }
                startActivity(new Intent(this, FriendActivity.class));
                break;
            case R.id.rly_main_drawer_rank:
                if (!isLoggedIn()) {
                    showTokenExpiredDialog();
                    break;
                }
                startActivity(new Intent(this, RankActivity.class));
                break;
            case R.id.rly_main_drawer_privacy_policy:
                startActivity(new Intent(this, AuthorizationAct.class));
                break;
            case R.id.rly_version:
                startActivity(new Intent(this, AboutUsActivity.class));
                break;
            // These three rows take the tap and do nothing.
            case R.id.ll_kcal_best:
            case R.id.ll_kcal_total:
            case R.id.ll_kcal_daily:
                break;
            // The four daily cards open DailyHistoryActivity with types 0 steps, 1 calories, 2
            // distance and 3 time, passed through the CHOICE_DATA_TYPE preference rather than the
            // intent.
            case R.id.data_step_layout:
                openDailyHistory(0);
                break;
            case R.id.daily_cal:
                openDailyHistory(1);
                break;
            case R.id.daily_distance:
                openDailyHistory(2);
                break;
            case R.id.daily_time:
                openDailyHistory(3);
                break;
            case R.id.ly_sleep:
                startActivity(new Intent(this, SleepActivity.class));
                break;
            case R.id.ly_temp:
                startActivity(new Intent(this, TemperatureActivity.class));
                break;
            case R.id.iv_back_click:
                drawrerLayout.closeDrawers();
                break;
            case R.id.rly_main_drawer_unit_system_switch:
                showUnitSwitchDialog();
                break;
            case R.id.rly_main_temperature:
                showTemperatureUnitDialog();
                break;
            case R.id.rly_main_drawer_share:
                showStravaShareDialog();
                break;
            case R.id.rly_main_find_watch:
                // When the BleCallbackRegistry toggle is set, the sync tip is shown instead of
                // sending the find command to the watch.
                if (isDeviceConnected()) {
                    showSyncTipDialog();
                } else {
                    WatchSyncManager.getInstance().getIoManager().findWatch();
                }
                break;
            case R.id.rly_main_drawer_device:
                Log.v("DEV_TEST", "BindedWatch.getIntance().getDeviceType() =" + BoundDeviceManager.getInstance().getDeviceType());
                // Settings screens are chosen by bound device type while isConnected() returns
                // true. Otherwise a known type asks to rebind, and an unknown type opens binding
                // directly.
                if (BleConnectionManager.getInstance().isConnected()) {
                    // DEVICE_028 is tested before isAdvancedDevice, so a 028 always gets
                    // DeviceSettingActivity, and any type not listed falls back to that same
                    // screen.
                    if (BoundDeviceManager.getInstance().getDeviceType() == DeviceType.DEVICE_028) {
                        startActivity(new Intent(this, DeviceSettingActivity.class));
                    } else if (BleConnectionManager.getInstance().isAdvancedDevice()) {
                        startActivity(new Intent(this, DeviceSetting020Activity.class));
                    } else if (BoundDeviceManager.getInstance().getDeviceType() == DeviceType.DEVICE_019_MINI || BoundDeviceManager.getInstance().getDeviceType() == DeviceType.DEVICE_007B || BoundDeviceManager.getInstance().getDeviceType() == DeviceType.DEVICE_019LITE) {
                        startActivity(new Intent(this, DeviceSettingActivity019Mini.class));
                    } else if (BoundDeviceManager.getInstance().getDeviceType() == DeviceType.DEVICE_M1 || BoundDeviceManager.getInstance().getDeviceType() == DeviceType.DEVICE_026P || BoundDeviceManager.getInstance().getDeviceType() == DeviceType.DEVICE_026B) {
                        startActivity(new Intent(this, DeviceSettingActivityM1.class));
                    } else if (BoundDeviceManager.getInstance().getDeviceType() == DeviceType.DEVICE_027F) {
                        startActivity(new Intent(this, DeviceSettingActivity027F.class));
                    } else {
                        startActivity(new Intent(this, DeviceSettingActivity.class));
                    }
                } else {
                    if (BoundDeviceManager.getInstance().getDeviceType() != DeviceType.DEVICE_UNKNOWN) {
                        showBindNewDeviceDialog();
                    } else {
                        DeviceManager.getInstance().openBindingActivity(this);
                    }
                }
                break;
            case R.id.rly_main_drawer_faq:
                startActivity(new Intent(this, FAQActivity.class));
                break;
            case R.id.rly_main_drawer_dial:
                // When isConnected() returns false, the "no connected watch" tip is shown.
                // Types 026P and M1 also need ext-dial support.
                if (!BleConnectionManager.getInstance().isConnected()) {
                    showIKnowDailog(getString(R.string.commonUI_noConnectWatch));
                } else {
                    // DEVICE_028 needs no ext-dial check; any other type, or a 026P or M1 without
                    // ext-dial support, gets the fixed English tip.
                    if (BoundDeviceManager.getInstance().getDeviceType() == DeviceType.DEVICE_028) {
                        startActivity(new Intent(this, PersonalizedialActivity.class));
                    } else if (BoundDeviceManager.getInstance().getDeviceType() == DeviceType.DEVICE_026P && isExtDialSupported()) {
                        startActivity(new Intent(this, PersonalizedDialShowActivity.class));
                    } else if (BoundDeviceManager.getInstance().getDeviceType() == DeviceType.DEVICE_M1 && isExtDialSupported()) {
                        startActivity(new Intent(this, PersonalizeDialM1Activity.class));
                    } else {
                        showIKnowDailog("The current watch does not support this feature.");
                    }
                }
                break;
            // The goal row takes the tap and does nothing here.
            case R.id.rly_main_drawer_goal_setting:
                break;
            case R.id.rly_firmware:
                // Models 2 and 15 use the 019Mini firmware screen; every other model uses
                // CheckFirmwareHTActivity.
                if (BleConnectionManager.getInstance().getDeviceModel() == 2 || BleConnectionManager.getInstance().getDeviceModel() == 15) {
                    startActivity(new Intent(this, CheckFirmware019MiniActivity.class));
                } else {
                    startActivity(new Intent(this, CheckFirmwareHTActivity.class));
                }
                break;
            case R.id.rly_weeklyExercise:
                startActivity(new Intent(this, WeeklyNewActivity.class));
                break;
            case R.id.gps_layout:
            case R.id.sport_gif:
                // With no recorded sport the settings screen opens first; otherwise the sport list
                // opens.
                if (DataRepository.getInstance().getLastSport() == null) {
                    startActivity(new Intent(this, AppGpsSportSettingActivity.class));
                } else {
                    startActivity(new Intent(this, GPSSportListActivity.class));
                }
                break;
            case R.id.iv_main_drawer_nav_btn:
                drawrerLayout.openDrawer(flySide);
                break;
            case R.id.rly_main_menstruation:
                Intent meneIntent = new Intent(this, MenstruationActivity.class);
                startActivity(meneIntent);
                break;
            case R.id.rlay_back_door_yo:
                if (DOOR_PERMISSION) {
                    if (doorTapCount == doorTapLimit) {
                        startActivity(new Intent(this, TestBluetoothIOActivity.class));
                    } else {
                        doorTapCount++;
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * The sync runs on a new thread. The animation starts only when connected, while the 15 s
     * timeout is armed in either case, so the indicator is always closed later.
     */
    private void startDeviceSync() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                WatchSyncManager.getInstance().syncData(false);
            }
        }).start();
        showSyncAnimation();
        handler.postDelayed(syncTimeoutRunnable, 15000);
    }

    /**
     * True only when a wristband config exists and its version reports ext-dial upgrade; a null
     * config gives false.
     */
    private boolean isExtDialSupported() {
        WristbandConfig config = WristbandApplication.getWristbandManager().getWristbandConfig();
        if (config != null && config.getWristbandVersion().isExtDialUpgrade()) {
            return true;
        }
        return false;
    }

    private void openDailyHistory(int type) {
        PrefsUtils.put(this, AppConstants.CHOICE_DATA_TYPE, type);
        Intent intent = new Intent(this, DailyHistoryActivity.class);
        startActivity(intent);
    }

    /**
     * Compares with the literal "temp_user_id"; any other id counts as logged in.
     */
    private boolean isLoggedIn() {
        if (DataRepository.getInstance().getUserId().equals("temp_user_id")) {
            return false;
        }
        return true;
    }

    /**
     * The first option starts the authorization flow. The second revokes the stored TOKEN_VALUE,
     * prints any error, and clears the token whether or not revocation worked.
     */
    private void showStravaShareDialog() {
        if (stravaDialog == null) {
            stravaDialog = new ChoiceDialog(context, R.style.Dialog,
                    getString(R.string.mainPage_stravaAuthorization),
                    getString(R.string.mainPage_stravaUnauthorization));
        }
        stravaDialog.setListener(new BooleanChoiceListener() {
            @Override
            public void onChoice(boolean got) {
                if (got) {
                    startStravaLogin();
                } else {
                    String token = PrefsUtils.get(HitFitApplication.getInstance(), AppConstants.TOKEN_VALUE, "");
                    try {
                        StravaManager.deauthorize(token);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    PrefsUtils.put(HitFitApplication.getInstance(), AppConstants.TOKEN_VALUE, "");
                }
            }
        });
        stravaDialog.show();
    }

    private void showUnitSwitchDialog() {
        if (unitDialog == null) {
            unitDialog = new ChoiceDialog(context, R.style.Dialog, getResources().getString(R.string.side_unitOptionMetric),
                    getResources().getString(R.string.side_unitOptionImperial));
        }
        // got is true for the metric option, so the stored flag !got is true for imperial. The
        // watch is updated only while isConnected() returns true. The database change runs on
        // the executor, and the reload is posted back to the main thread.
        unitDialog.setListener(new BooleanChoiceListener() {
            @Override
            public void onChoice(boolean got) {
                // The preference is written before the watch is told, so refreshSettingsValues
                // below already reads the new unit.
                PrefsUtils.put(MainActivity.this, AppConstants.SETTING_UNIT, !got);
                if (BleConnectionManager.getInstance().isConnected()) {
                    WatchSyncManager.getInstance().getIoManager().setUnit(!got);
                }
                tvUnitValue.setText(got ? getResources().getString(R.string.side_unitOptionMetric)
                        : getResources().getString(R.string.side_unitOptionImperial));
                refreshSettingsValues();
                // A stored sport bubble is resent so its text is rebuilt in the new unit.
                if (PrefsUtils.getObject(HitFitApplication.getInstance(), AppConstants.MAIN_BUBBLE_MESSAGE) != null) {
                    BubbleManager.getInstance().sendSportRecordBubble();
                }
                mainSideDistanceValueUnit.setText(NumberUtils.getDistanceUnit());
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        DataRepository.getInstance().setMetric(!got);
                        // The reload is posted only after setMetric returns, so
                        // loadUserAndDailyData reads data in the new unit.
                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                loadUserAndDailyData();
                            }
                        });
                    }
                });
            }
        });
        unitDialog.show();
    }

    /**
     * Every row is reset to its default first, so rows from a previously bound model never stay.
     * Model 2 adds share, firmware and FAQ; 15 share and firmware; 4 dial, share, FAQ and
     * firmware; 16 share, dial, FAQ and firmware if isDevice019Gt; 5 menstruation; 1, 11 and 14
     * share; 3, 8, 9, 10 and 12 keep the defaults; any other model adds dial, share and FAQ.
     */
    private void updateDrawerItemVisibility() {
        rlyMainMenstruation.setVisibility(View.GONE);
        rlyBlood019mini.setVisibility(View.GONE);
        // Weekly exercise is the only row shown for every model.
        rlyWeeklyExercise.setVisibility(View.VISIBLE);
        rlyFirmware.setVisibility(View.GONE);
        rlyMainDrawerDial.setVisibility(View.GONE);
        rlyMainDrawerFaq.setVisibility(View.GONE);
        rlyMainDrawerShare.setVisibility(View.GONE);

        if (BleConnectionManager.getInstance().getDeviceModel() == 2) {
            rlyMainDrawerShare.setVisibility(View.VISIBLE);
            rlyFirmware.setVisibility(View.VISIBLE);
            rlyMainDrawerFaq.setVisibility(View.VISIBLE);
        } else if (BleConnectionManager.getInstance().getDeviceModel() == 15) {
            rlyMainDrawerShare.setVisibility(View.VISIBLE);
            rlyFirmware.setVisibility(View.VISIBLE);
        } else if (BleConnectionManager.getInstance().getDeviceModel() == 4) {
            rlyMainDrawerDial.setVisibility(View.VISIBLE);
            rlyMainDrawerShare.setVisibility(View.VISIBLE);
            rlyMainDrawerFaq.setVisibility(View.VISIBLE);
            rlyFirmware.setVisibility(View.VISIBLE);
        } else if (BleConnectionManager.getInstance().getDeviceModel() == 16) {
            if (BleConnectionManager.getInstance().isDevice019Gt()) {
                rlyFirmware.setVisibility(View.VISIBLE);
            } else {
                rlyFirmware.setVisibility(View.GONE);
            }
            rlyMainDrawerShare.setVisibility(View.VISIBLE);
            if (BoundDeviceManager.getInstance().getDeviceType() == DeviceType.DEVICE_026B) {
                rlyMainDrawerDial.setVisibility(View.GONE);
            } else {
                rlyMainDrawerDial.setVisibility(View.VISIBLE);
            }
            rlyMainDrawerDial.setVisibility(View.VISIBLE);
            rlyMainDrawerShare.setVisibility(View.VISIBLE);
            rlyMainDrawerFaq.setVisibility(View.VISIBLE);
        } else if (BleConnectionManager.getInstance().getDeviceModel() == 5) {
            rlyMainMenstruation.setVisibility(View.VISIBLE);
        } else if (BleConnectionManager.getInstance().getDeviceModel() == 3) {
            // do nothing;
        } else if (BleConnectionManager.getInstance().getDeviceModel() == 8) {
        } else if (BleConnectionManager.getInstance().getDeviceModel() == 9) {
        } else if (BleConnectionManager.getInstance().getDeviceModel() == 12) {
        } else if (BleConnectionManager.getInstance().getDeviceModel() == 10) {
        } else if (BleConnectionManager.getInstance().getDeviceModel() == 1) {
            rlyMainDrawerShare.setVisibility(View.VISIBLE);
        } else if (BleConnectionManager.getInstance().getDeviceModel() == 10) {
            rlyMainDrawerShare.setVisibility(View.VISIBLE);
        } else if (BleConnectionManager.getInstance().getDeviceModel() == 11) {
            rlyMainDrawerShare.setVisibility(View.VISIBLE);
        } else if (BleConnectionManager.getInstance().getDeviceModel() == 14) {
            rlyMainDrawerShare.setVisibility(View.VISIBLE);
        } else {
            rlyMainDrawerDial.setVisibility(View.VISIBLE);
            rlyMainDrawerShare.setVisibility(View.VISIBLE);
            rlyMainDrawerFaq.setVisibility(View.VISIBLE);
        }
    }

    /**
     * isActive is cleared first so results still queued for uiHandler are dropped. The sync
     * timeout and hide runnables are removed so they cannot touch views after destroy.
     */
    @Override
    protected void onDestroy() {
        isActive = false;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
        instance = null;
        if (handler != null && syncTimeoutRunnable != null) {
            handler.removeCallbacks(syncTimeoutRunnable);
        }
        if (handler != null && hideSyncRunnable != null) {
            handler.removeCallbacks(hideSyncRunnable);
        }
    }

    @Override
    public void onBackPressed() {
        // When hasSecondElapsed returns true a toast asks for a second press; otherwise all
        // activities are cleared and this one finishes.
        if (DateUtils.hasSecondElapsed()) {
            Toast.makeText(HitFitApplication.getInstance(), getString(R.string.douleClickExit), Toast.LENGTH_SHORT).show();
        } else if (DateUtils.hasSecondElapsed()) {
            Toast.makeText(HitFitApplication.getInstance(), getString(R.string.douleClickExit), Toast.LENGTH_SHORT).show();
        } else {
            BaseActivity.clearAllAct();
            finish();
        }
    }

    private void startStravaLogin() {
        Intent intent = StravaManager.getInstance().buildAuthIntent(this);
        // Request code 1001 is the one onActivityResult matches.
        startActivityForResult(intent, 1001);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request 1001 is handled. Null data is ignored, and the
        // token exchange runs on a new thread with errors printed.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            if (data == null) {
                return;
            }
            final String code = data.getStringExtra("StravaLoginActivity.RESULT_CODE");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        StravaManager.getInstance().exchangeToken(code);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }

    /**
     * One dialog is reused, and its message is replaced on each call.
     */
    public void showIKnowDailog(String text) {
        if (iKnowDialog == null) {
            iKnowDialog = new TipDialog(this);
        }
        iKnowDialog.setMessage(text);
        iKnowDialog.show();
    }

    private void showTemperatureUnitDialog() {
        if (tempDialog == null) {
            tempDialog = new ChoiceDialog(context, R.style.Dialog, getResources().getString(R.string.side_celsiusAll),
                    getResources().getString(R.string.side_fahrenheitAll));
        }
        // got is true for Celsius, so the stored flag !got is true for Fahrenheit. The watch is
        // updated only while isConnected() returns true. Weather and daily data are redrawn in
        // the new unit.
        tempDialog.setListener(new BooleanChoiceListener() {
            @Override
            public void onChoice(boolean got) {
                PrefsUtils.put(MainActivity.this, AppConstants.SETTING_UNIT_TEMP, !got);
                if (BleConnectionManager.getInstance().isConnected()) {
                    WatchSyncManager.getInstance().getIoManager().setTemperatureUnit(!got);
                }
                tempValue.setText(got ? getResources().getString(R.string.commonUnit_tempShortC)
                        : getResources().getString(R.string.commonUnit_tempShortF));
                // The body-temperature unit label changes at once; the value itself is redrawn
                // when loadUserAndDailyData's code 11 arrives.
                tvBodyTempUnit.setText(got ? getResources().getString(R.string.commonUnit_tempShortC)
                        : getResources().getString(R.string.commonUnit_tempShortF));
                refreshWeather();
                loadUserAndDailyData();
            }
        });
        tempDialog.show();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Does nothing while getScreenON returns 1. Otherwise it finds the app that handles
     * ACTION_IMAGE_CAPTURE and launches that app's main entry, so no photo comes back here. A
     * missing resolver or launch intent throws and is caught.
     */
    public void openCamera() {
        if (HitFitApplication.getInstance().getScreenON() == 1) {
            return;
        }
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            String packageName = getPackageManager().resolveActivity(intent, 0).activityInfo.packageName;
            Intent start = getPackageManager().getLaunchIntentForPackage(packageName);
            start.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            startActivity(start);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Results that arrive after onDestroy are dropped before any view is touched.
            if (!isActive) {
                return;
            }
            switch (msg.what) {
                case 11:
                    BloodPressureRecord bloodPressureRecord = (BloodPressureRecord) msg.obj;
                    String temp = bloodPressureRecord.getValue();
                    // The record value is a comma-separated string whose first field is shown.
                    // With Fahrenheit chosen, "36.5,x" passes 36.5 to NumberUtils.toFahrenheit; a
                    // value without a comma is ignored.
                    if (temp.contains(",")) {
                        if (PrefsUtils.get(context, AppConstants.SETTING_UNIT_TEMP, AppConfig.isFahrenheitDefault)) {
                            tvBodyTemp.setText(String.valueOf(NumberUtils.toFahrenheit(Double.parseDouble(temp.split(",")[0]))));
                            tvBodyTempUnit.setText(getString(R.string.commonUnit_tempShortF));
                        } else {
                            tvBodyTemp.setText(String.valueOf(temp.split(",")[0]));
                            tvBodyTempUnit.setText(getString(R.string.commonUnit_tempShortC));
                        }
                    }
                    break;
                case 8:
                    try {
                        String result = (String) msg.obj;
                        JSONObject jsonObject = new JSONObject(result);
                        String serverVersion = jsonObject.getString("version");
                        // The update dialog appears only when MarketLauncher.isVersionOlder
                        // reports the fixed local version as older than the server's "version"
                        // field. JSON errors are printed and ignored.
                        if (MarketLauncher.isVersionOlder("1.0.0.18", serverVersion)) {
                            showUpdateAppDialog();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 1:
                    RoundMode mode;
                    DailyStepRecord dailyStepRecord = (DailyStepRecord) msg.obj;
                    try {
                        if (dailyStepRecord != null) {
                            todaySteps = dailyStepRecord.getTotalSteps();
                            tvCompleteValue.setText(StringUtils.formatNumber(todaySteps));
                            tvTotalCal.setText(String.valueOf((int) dailyStepRecord.getTotalCalorie()));
                            // DeviceFeatures.useRoundDown picks whether the distance is rounded
                            // down or up.
                            mode = DeviceFeatures.useRoundDown() ? RoundMode.ROUND_DOWN : RoundMode.ROUND_UP;

                            if (dailyStepRecord.getTotalDistance() > 0) {
                                // The distance is divided by 1000 and a small 0.00001 is added
                                // before rounding to six places and formatting with two decimals
                                // in the chosen mode. 1234 becomes 1.23401 before formatting. Zero
                                // or less shows the default placeholder.
                                tvTotalDistance.setText(String.valueOf(StringUtils.formatDecimal(2,
                                        NumberUtils.round(dailyStepRecord.getTotalDistance() / 1000f + 0.00001f, 6), mode, AppConstants.DECIMAL_FORMAT_2)));
                            } else {
                                tvTotalDistance.setText(getString(R.string.commonUI_defaultValue));
                            }
                            // Active time is divided by 60: 150 gives 2, while 59 gives 0 and
                            // shows the placeholder.
                            if (dailyStepRecord.getTotalActiveTime() / 60 > 0) {
                                tvSportTodayTime.setText(StringUtils.formatNumber(dailyStepRecord.getTotalActiveTime() / 60));
                            } else {
                                tvSportTodayTime.setText(getString(R.string.commonUI_defaultValue));
                            }
                        } else {
                            todaySteps = 0;
                            tvCompleteValue.setText(getString(R.string.commonUI_defaultValue));
                            tvTotalCal.setText(getString(R.string.commonUI_defaultValue));
                            tvTotalDistance.setText(getString(R.string.commonUI_defaultValue));
                            tvSportTodayTime.setText(getString(R.string.commonUI_defaultValue));
                        }
                        // 更新目标步数进度条
                        updateMainProgressBar();
                        updateTargetStep(targetStep, todaySteps);
                    } catch (Exception e) {

                    }
                    break;
                case 2:
                    SleepRecord sleepRecord = (SleepRecord) msg.obj;
                    if (sleepRecord != null) {
                        // Total minutes split into hours and minutes: 445 gives 7 and 25. Zero
                        // minutes or no record shows the no-data text in both fields.
                        int totalSleepMin = sleepRecord.getTotalTime();
                        sleepHours = totalSleepMin / 60;
                        sleepMinutes = totalSleepMin % 60;
                        if (sleepHours != 0 || sleepMinutes != 0) {
                            tvSleepHour.setText(String.valueOf(sleepHours));
                            tvSleepMin.setText(String.valueOf(sleepMinutes));
                        } else {
                            tvSleepHour.setText(getString(R.string.commonUI_noData));
                            tvSleepMin.setText(getString(R.string.commonUI_noData));
                        }
                    } else {
                        tvSleepHour.setText(getString(R.string.commonUI_noData));
                        tvSleepMin.setText(getString(R.string.commonUI_noData));
                    }
                    break;
                case 3:
                    HeartRateRecord heartRateRecord = (HeartRateRecord) msg.obj;
                    // A missing record or a rate of 0 shows no-data.
                    if (heartRateRecord == null || heartRateRecord.getHeartRate() == 0) {
                        tvHeartRate.setText(getString(R.string.commonUI_noData));
                    } else {
                        tvHeartRate.setText(String.valueOf(heartRateRecord.getHeartRate()));
                    }
                    break;
                case 4:
                    List activeDegree = (List) msg.obj;
                    activeView.setActiveList(activeDegree);
                    break;
                case 5:
                    UserInfo userInfo = (UserInfo) msg.obj;
                    UserInfo user = DataRepository.getInstance().getCurrentUser();
                    if (user != null) {
                        if (!StringUtils.isEmpty(user.getLastName())) {
                            String name = user.getLastName();
                            tvUserName.setText(name);
                        } else {
                            tvUserName.setText(getString(R.string.mainPage_Nickname));
                        }

                        RequestOptions options = RequestOptions.bitmapTransform(new CircleCrop()).error(R.drawable.main_drawer_default_portrait)
                                .placeholder(R.drawable.main_drawer_default_portrait);
                        Glide.with(context).load(user.getIconUrl())
                                .apply(options).into(ivHitfit);
                    }
                    break;
                case 6:
                    List drawerEnergyList = (List) msg.obj;
                    // The list must hold exactly three Floats: unit value, daily and maximum, each
                    // shown as an int.
                    if (drawerEnergyList != null && drawerEnergyList.size() == 3) {
                        tvMainDrawerEnergyUnit.setText("" + ((Float) drawerEnergyList.get(0)).intValue());
                        tvMainDrawerEnergyDaily.setText("" + ((Float) drawerEnergyList.get(1)).intValue());
                        tvMainDrawerEnergyMaxinum.setText("" + ((Float) drawerEnergyList.get(2)).intValue());
                    }
                    break;
                default:
                    break;
            }
            // 刷新
            springviewLoading.setEnable(true);
            springviewLoading.onFinishFreshAndLoad();
        }
    };


    /**
     * Waits 1 s on handler, then asks the server for constants on the executor; the reply returns
     * to uiHandler as code 8.
     */
    private void scheduleInitialDataLoad() {
        if (!"com.example.forevergofit".startsWith("com.example.partner2")) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            ServerApi.getInstance().requestConstants(uiHandler, 8);
                        }
                    });
                }
            }, 1000);
        }
    }


    /**
     * Replaced on every showUpdateAppDialog call.
     */
    CustomDialog updateAppDialog;

    /**
     * Confirm opens the app's store page through MarketLauncher; cancel finishes this activity.
     */
    private void showUpdateAppDialog() {
        updateAppDialog = new CustomDialog.Builder(this)
                .setTheme(R.style.Dialog)
                .setHeight(R.dimen.common_dialog_height)
                .setWidth(R.dimen.common_dialog_width)
                .setContentView2(R.layout.commondialog)
                .setText2(R.id.tv_tipMessageMain, getString(R.string.mainPage_checkVersionTip))
                .setOnClickListener2(R.id.rlay_confirm, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MarketLauncher.openMarket(MainActivity.this, "com.example.forevergofit", "com.android.vending");
                    }
                }).setOnClickListener2(R.id.rlay_cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }).create();
        updateAppDialog.show();
    }

    /**
     * The service is started only when AppRegistry does not find "MainService" running. On API 26
     * and later it must be started with startForegroundService, and the platform then requires it
     * to call startForeground promptly.
     */
    void ensureMainServiceRunning() {
        boolean r = AppRegistry.isServiceRunning(this, "MainService");
        if (!r) {
            Intent intent = new Intent(this, MainService.class);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(intent);
            } else {
                startService(intent);
            }
        }
    }

    /**
     * A count of 0 cancels the pending sync timeout; other counts change nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void testConnectMessage(Counter counter) {
        int c = counter.getCount();
        if (c == 0) {
            handler.removeCallbacks(syncTimeoutRunnable);
        }
    }

    boolean isDeviceConnected() {
        return BleCallbackRegistry.getInstance().getToggle();
    }

    TipDialog syncTipDialog;

    /**
     * Built once with a fixed message and reused.
     */
    void showSyncTipDialog() {
        if (syncTipDialog == null) {
            syncTipDialog = new TipDialog(this);
            syncTipDialog.setMessage(getString(R.string.mainPage_syncTip));
        }
        syncTipDialog.show();
    }

    /**
     * One dialog is reused. Its confirm runs logoutAndGoToLogin.
     */
    void showTokenExpiredDialog() {
        if (tokenFailDialog == null) {
            tokenFailDialog = new CommonDialog(this);
        }
        tokenFailDialog.setTailText(getString(R.string.login_tokenFail));
        tokenFailDialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logoutAndGoToLogin();
            }
        });
        tokenFailDialog.show();
    }

    /**
     * Deletes the saved avatar, clears CURRENT_USER_ID and closes all activities before starting
     * the login screen, the same steps the account rows use.
     */
    private void logoutAndGoToLogin() {
        Intent intent = new Intent(this, LoginAct.class);
        File file = new File(AvatarUploader.portraitPath);
        if (file.exists()) {
            file.delete();
        }
        PrefsUtils.put(HitFitApplication.getInstance(), AppConstants.CURRENT_USER_ID, "");
        BaseActivity.clearAllAct();
        startActivity(intent);
    }

    /**
     * A goal of 0 is replaced by 8000 and written back to targetStep. The bar is 15 dp high and
     * 140 dp times the unmet share of the goal wide, so it shrinks as steps grow. At density 3,
     * 2000 of 8000 steps gives 420 * 0.75 = 315 px. Multiplying by 1f forces float division; with
     * ints 2000 / 8000 would be 0.
     */
    void updateMainProgressBar() {
        try {
            if (targetStep == 0) {
                targetStep = 8000;
            }
            RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) mainProgressBar.getLayoutParams();
            param.width = (int) (DensityUtil.dpToPixelsByDensity(140f, this) * (1 - 1f * todaySteps / targetStep));
            param.height = DensityUtil.dpToPixelsByDensity(15f, this);
            mainProgressBar.setLayoutParams(param);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null before the first onCreate and after onDestroy.
     */
    public static MainActivity getActivity() {
        return instance;
    }

    /**
     * A new dialog is built on each call. Confirm unbinds the watch, opens binding and posts
     * NameHolder("upair") so getUpairMessage updates the device text; cancel only dismisses.
     */
    private void showBindNewDeviceDialog() {
        bindDeviceDialog = new CustomDialog.Builder(this)
                .setTheme(R.style.Dialog)
                .setHeight(R.dimen.common_dialog_height)
                .setWidth(R.dimen.common_dialog_width)
                .setCancelable(false)
                .setContentView2(R.layout.commondialog)
                .setText2(R.id.tv_title, getResources().getString(R.string.deviceCenter_syshints))
                .setText2(R.id.tv_tipMessageMain, getString(R.string.deviceCenter_msgBindNew))
                .setOnClickListener2(R.id.rlay_confirm, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BleConnectionManager.getInstance().unbindDevice();
                        bindDeviceDialog.dismiss();
                        DeviceManager.getInstance().openBindingActivity(MainActivity.this);
                        EventBus.getDefault().post(new NameHolder("upair"));
                    }
                }).setOnClickListener2(R.id.rlay_cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bindDeviceDialog.dismiss();
                    }
                }).create();
        bindDeviceDialog.show();
    }

    /**
     * Restyles only on a change between lite and normal. Both branches re-decode the card images
     * through setCardBackgrounds, so skipping repeats avoids that work on every refresh.
     */
    private void applyNavigationTheme() {
        if (isLiteDevice() && !isLiteMode) {
            isLiteMode = true;
            ivMainDrawerNavBtn.setImageResource(R.drawable.home_navigation_icon_lite);
            rlayNavation.setBackgroundResource(R.drawable.home_navigation_bg_lite);
            ivCal.setImageResource(R.drawable.home_kcal_icon_lite);
            ivDistance.setImageResource(R.drawable.home_km_icon_lite);
            ivMin.setImageResource(R.drawable.home_time_icon_lite);
            setCardBackgrounds(R.drawable.main_card_sleep_background_lite, R.drawable.main_card_health_track_background_lite, R.drawable.main_card_temp_background22);
            weeklyIcon.setImageResource(R.drawable.weekly_bg_lite);
            ivMainCardGps.setVisibility(View.GONE);
            gpsSportIcon.setImageResource(R.drawable.home_sports_icon_lite);
            gpsSportIcon.setVisibility(View.VISIBLE);
            targetStepView.setColor(R.color.mainRedLite);
            activeView.setActiveColor(R.color.mainRedLite);
            tvHeartRate.setTextColor(getResources().getColor(R.color.mainWhite));
            tvBodyTemp.setTextColor(getResources().getColor(R.color.mainWhite));
            tvSleepHour.setTextColor(getResources().getColor(R.color.mainWhite));
            tvSleepMin.setTextColor(getResources().getColor(R.color.mainWhite));
            loginIcon.setVisibility(View.GONE);
        } else if (!isLiteDevice() && isLiteMode) {
            isLiteMode = false;
            loginIcon.setVisibility(View.VISIBLE);
            ivMainDrawerNavBtn.setImageResource(R.drawable.main_drawer_nav_btn);
            rlayNavation.setBackgroundResource(R.drawable.main_drawer_balloon);
            ivCal.setImageResource(R.drawable.home_kcal_icon);
            ivDistance.setImageResource(R.drawable.home_km_icon);
            ivMin.setImageResource(R.drawable.home_minl_icon);
            setCardBackgrounds(R.drawable.main_card_sleep_background, R.drawable.main_card_heart_rate_background, R.drawable.main_card_temp_background11);
            weeklyIcon.setImageResource(R.drawable.weekly_bg);
            ivMainCardGps.setVisibility(View.GONE);
            gpsSportIcon.setImageResource(R.drawable.gps_icon);
            gpsSportIcon.setVisibility(View.VISIBLE);
            targetStepView.setColor(R.color.mainRed);
            activeView.setActiveColor(R.color.mainRed);
            tvHeartRate.setTextColor(getResources().getColor(R.color.mainRed));
            tvBodyTemp.setTextColor(getResources().getColor(R.color.mainRed));
            tvSleepHour.setTextColor(getResources().getColor(R.color.mainRed));
            tvSleepMin.setTextColor(getResources().getColor(R.color.mainRed));
        }
    }

    /**
     * Reads the DEVICE_INFO object from preferences; without one the device is not lite. It is
     * lite when the bound type is DEVICE_019LITE or the stored name contains "019Lite2".
     */
    private boolean isLiteDevice() {
        DeviceInfo2 deviceInfo2 = (DeviceInfo2) PrefsUtils.getObject(HitFitApplication.getInstance(), "DEVICE_INFO");
        if (deviceInfo2 == null) {
            return false;
        }
        String name = deviceInfo2.getName();
        if (BoundDeviceManager.getInstance().getDeviceType() == DeviceType.DEVICE_019LITE || name.contains("019Lite2")) {
            return true;
        }
        return false;
    }

    /**
     * Rounds the daily goal down to whole thousands, 8500 to 8000 and 999 to 0, and cuts names
     * longer than 20 characters to 20. Each is saved only when it changed.
     */
    void normalizeUserData() {
        StepRecord stepRecord = DataRepository.getInstance().getDefaultGoal();
        boolean needSave = false;
        if (stepRecord != null) {
            if (stepRecord.getDayStep() % 1000 != 0) {
                stepRecord.setDayStep(stepRecord.getDayStep() / 1000 * 1000);
                needSave = true;
            }
        }
        if (needSave) {
            DataRepository.getInstance().saveGoal(stepRecord);
        }

        UserInfo userInfo = DataRepository.getInstance().getCurrentUser();
        needSave = false;
        if (userInfo != null) {
            String showName = userInfo.getLastName();
            if (!StringUtils.isEmpty(showName)) {
                if (showName.length() > 20) {
                    showName = showName.substring(0, 20);
                    userInfo.setLastName(showName);
                    needSave = true;
                }
            }
        }
        if (needSave) {
            DataRepository.getInstance().saveUser(userInfo);
        }

    }
}
