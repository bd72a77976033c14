/*
 * Connects MainActivity to the views of an already inflated layout and sends their clicks back to
 * it. The constructor looks up each id under the given root view and casts it to the declared
 * widget class. It stores each view in a field of the activity. For clickable ids it also attaches
 * a debouncing listener that forwards the click to target.onViewClicked, so one activity method
 * handles every tap and must tell them apart by the clicked view. Views that have a listener are
 * also kept in this object's own fields, so that unbind can detach each listener and drop every
 * reference. The constructor must finish before the activity reads a bound field, and unbind may
 * run only once after it.
 */
package com.dorlebex.hitfitpro.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cunoraz.gifview.library.GifView;
import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.widget.mainpage.NewActiveView;
import com.dorlebex.hitfitpro.common.widget.mainpage.TargetStepView;
import com.dorlebex.hitfitpro.common.widget.mainpage.TextViewMarquee;
import com.dorlebex.hitfitpro.common.widget.normal.NormalDrawerlayout;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextViewBebasNeueRegular;
import com.liaoinstan.springview.widget.SpringView;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 
 * ButterKnife的实现类
 *
 */
public class MainActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields get filled. It stays set from construction until unbind, which sets
   * it to null and then uses that null to reject a second call.
   */
  private MainActivity target;

  /**
   * Each View field from here down holds a view that received a click listener, so unbind can
   * reach it again to remove that listener. Views bound without a listener get no field in this
   * class. One field exists per listener attached in the constructor, and each is assigned exactly
   * once there.
   */
  private View navBtnView;
  private View gpsCardView;
  private View mainTitleView;
  private View msgBtnView;
  private View msgBubbleView;
  private View drawerRankView;
  private View drawerGoalSettingView;
  private View drawerDeviceView;
  private View drawerUnitSystemSwitchView;
  private View drawerShareView;
  private View drawerPrivacyPolicyView;
  private View drawerFaqView;
  private View versionView;
  private View weeklyExerciseView;
  private View backDoorYoView;
  private View hitfitView;
  private View syncDataView;
  private View activeDegreeView;
  private View sleepView;
  private View heartRateView;
  private View connectStateView;
  private View drawerDialView;
  private View sideUserInfoView;
  private View gpsLayoutView;
  private View layoutHeadView;
  private View temperatureView;
  private View findWatchView;
  private View myMedalView;
  private View menstruationView;
  private View accountManageView;
  private View accountLoginView;
  private View kcalTotalView;
  private View kcalDailyView;
  private View kcalBestView;
  private View blood019MiniView;
  private View firmwareView;
  private View drawerFriendView;
  /**
   * Holds the ly_temp layout inside the ring, which is the clickable temperature block. It is not
   * the temp_value text bound further down; the two have similar names but are different views.
   */
  private View tempView;
  private View backClickView;
  /**
   * This field and the three after it keep the only reference this class has to daily_time,
   * daily_cal, daily_distance and data_step_layout. Those views are bound for their clicks alone
   * and are never assigned to a field of the activity.
   */
  private View dailyTimeView;
  private View dailyCalView;
  private View dailyDistanceView;
  private View dataStepLayoutView;

  /**
   * Must run on the UI thread because it attaches listeners to live views. source is the root
   * searched for every id. If an id is missing under it, or the found view is not the declared
   * class, the ButterKnife Utils calls throw an exception whose message includes the quoted
   * description string. The layout XML and the field types used here must therefore change
   * together.
   */
  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    // Stored before any lookup so that unbind can find the activity later. The click listeners
    // below capture the final parameter directly, not this field. So setting this field to null
    // does not stop them, which is why unbind also detaches every listener.
    this.target = target;

    // One local variable is reused for every binding that also needs a listener. It receives the
    // found view, is cast into the activity field, is copied into the matching member field, and
    // then gets its listener. The next block overwrites it.
    View view;
    // view : ImageView (标题控件旁边的 汉堡包抽屉 按钮)
    view = Utils.findRequiredView(source, R.id.iv_main_drawer_nav_btn, "field 'ivMainDrawerNavBtn' and method 'onViewClicked'");
    // castView only checks the view against the given class and returns the same object.
    // ivMainDrawerNavBtn and navBtnView therefore refer to one view; the cast adds no copy.
    target.ivMainDrawerNavBtn = Utils.castView(view, R.id.iv_main_drawer_nav_btn, "field 'ivMainDrawerNavBtn'", ImageView.class);
    // Keeping the view here as well as in the activity lets unbind remove the listener even after
    // it has set the activity's own field to null.
    navBtnView = view;
    // DebouncingOnClickListener ignores a click that arrives before the re-enable it posts to the
    // main thread has run, so a fast double tap runs the handler only once. In ButterKnife that
    // enabled flag is shared by all such listeners. A tap on one bound view therefore also blocks,
    // for that same short window, taps on every other view wired here.
    view.setOnClickListener(new DebouncingOnClickListener() {
      // doClick is the hook the debouncing base class calls in place of onClick, and only when the
      // click was not suppressed.
      @Override
      public void doClick(View v) {
        // Passes the clicked view, not an id, so onViewClicked has to inspect v, for example its
        // id, to choose an action. Each listener in this constructor calls this same method.
        target.onViewClicked(v);
      }
    });
    // view : ImageView (底部中间的那个跑步图标按钮)
    view = Utils.findRequiredView(source, R.id.sport_gif, "field 'ivMainCardGps' and method 'onViewClicked'");
    // The sport_gif id is expected to be a GifView in the layout, even though the activity field
    // is named ivMainCardGps. castView enforces only the GifView type, so swapping it for a plain
    // ImageView in XML would throw here at startup.
    target.ivMainCardGps = Utils.castView(view, R.id.sport_gif, "field 'ivMainCardGps'", GifView.class);
    gpsCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // view : TextView (Weather, 顶部 城市)
    target.tvWeatherCity = Utils.findRequiredViewAsType(source, R.id.tv_weather_city, "field 'tvWeatherCity'", NormalTextView.class);
    // view : TextView (Weather, 顶部 日期)
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", NormalTextView.class);
    // view : TextView (Weather，顶部 摄氏度温度)
    target.tvTemperature = Utils.findRequiredViewAsType(source, R.id.tv_temperature, "field 'tvTemperature'", NormalTextView.class);
    // view : ImageView (Weather, 顶部的天气图标)
    target.ivWeatherIcon = Utils.findRequiredViewAsType(source, R.id.iv_weatherIcon, "field 'ivWeatherIcon'", ImageView.class);
    // view : TextView (顶部标题控件)
    view = Utils.findRequiredView(source, R.id.main_title, "field 'tvMainTitle' and method 'onViewClicked'");
    // The title text is itself a click target. It shares the common handler with the drawer button
    // above, so the handler tells them apart only by the view it receives.
    target.tvMainTitle = Utils.castView(view, R.id.main_title, "field 'tvMainTitle'", TextView.class);
    mainTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The message button is bound with a listener. The marquee text tvMsgBubble is bound much
    // later as a plain field and has no listener of its own.
    view = Utils.findRequiredView(source, R.id.iv_msg_btn, "field 'ivMsgBtn' and method 'onViewClicked'");
    target.ivMsgBtn = Utils.castView(view, R.id.iv_msg_btn, "field 'ivMsgBtn'", ImageView.class);
    msgBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The bubble layout gets its own listener separate from the message button. A tap on either
    // calls onViewClicked with a different view.
    view = Utils.findRequiredView(source, R.id.ly_msg_bubble, "field 'lyMsgBubble' and method 'onViewClicked'");
    target.lyMsgBubble = Utils.castView(view, R.id.ly_msg_bubble, "field 'lyMsgBubble'", LinearLayout.class);
    msgBubbleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });

    // view : ImageView (底下运动数据Top蓝章的卡路里栏图标)
    target.ivCal = Utils.findRequiredViewAsType(source, R.id.iv_cal, "field 'ivCal'", ImageView.class);
    // view : ImageView (底下运动数据Top蓝章的距离栏图标)
    target.ivDistance = Utils.findRequiredViewAsType(source, R.id.iv_distance, "field 'ivDistance'", ImageView.class);
    // view : ImageView (底下运动数据Top蓝章的活跃时长栏图标)
    target.ivMin = Utils.findRequiredViewAsType(source, R.id.iv_min, "field 'ivMin'", ImageView.class);

    // view : TextView (侧边抽屉中 显示“卡路里 kcal/cal” 的单位 TextView)
    target.tvMainDrawerEnergyUnit = Utils.findRequiredViewAsType(source, R.id.tv_main_drawer_energy_unit, "field 'tvMainDrawerEnergyUnit'", TextView.class);
    // view : TextView (侧边抽屉中 每天的能量值 TextView)
    target.tvMainDrawerEnergyDaily = Utils.findRequiredViewAsType(source, R.id.tv_main_drawer_energy_daily, "field 'tvMainDrawerEnergyDaily'", TextView.class);
    // view : TextView (侧边抽屉中 最大值/最大能量 TextView)
    target.tvMainDrawerEnergyMaxinum = Utils.findRequiredViewAsType(source, R.id.tv_main_drawer_energy_maxinum, "field 'tvMainDrawerEnergyMaxinum'", TextView.class);
    // view : TextView (侧边抽屉中 显示你在全球用户中的排名 TextView)
    target.tvRankValue = Utils.findRequiredViewAsType(source, R.id.tv_rankValue, "field 'tvRankValue'", TextView.class);
    // view : ImageView (侧边抽屉中 显示你在全球用户中的排名 TextView 右边的箭头图标)
    target.ivRankEnter = Utils.findRequiredViewAsType(source, R.id.iv_rankEnter, "field 'ivRankEnter'", ImageView.class);
    // view : RelativeLayout (侧边抽屉中 整个 显示你在全球用户中的排名 按钮)
    view = Utils.findRequiredView(source, R.id.rly_main_drawer_rank, "field 'rlyMainDrawerRank' and method 'onViewClicked'");
    // The value text and arrow icon just above are bound without a listener; this whole row is the
    // click target. Removing the row id from the layout would fail the whole binding, not just
    // this row.
    target.rlyMainDrawerRank = Utils.castView(view, R.id.rly_main_drawer_rank, "field 'rlyMainDrawerRank'", RelativeLayout.class);
    drawerRankView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // view : TextView (侧边抽屉中 显示 每天的能量 Goal settings TextView)
    target.tvTargetValue = Utils.findRequiredViewAsType(source, R.id.tv_targetValue, "field 'tvTargetValue'", TextView.class);
    // view : ImageView (侧边抽屉中 显示 每天的能量 Goal settings 右边的箭头图标)
    target.ivTargetEnter = Utils.findRequiredViewAsType(source, R.id.iv_targetEnter, "field 'ivTargetEnter'", ImageView.class);
    // view : RelativeLayout (侧边抽屉中 整个 每天的能量 Goal settings 按钮)
    view = Utils.findRequiredView(source, R.id.rly_main_drawer_goal_setting, "field 'rlyMainDrawerGoalSetting' and method 'onViewClicked'");
    // Same pattern as the rank row: the goal value and arrow are display-only fields, and only the
    // row layout forwards clicks.
    target.rlyMainDrawerGoalSetting = Utils.castView(view, R.id.rly_main_drawer_goal_setting, "field 'rlyMainDrawerGoalSetting'", RelativeLayout.class);
    drawerGoalSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // view : TextView (侧边抽屉中 当前连接的设备名字 TextView)
    target.tvEquipmentValue = Utils.findRequiredViewAsType(source, R.id.tv_equipmentValue, "field 'tvEquipmentValue'", TextView.class);
    // view : ImageView (侧边抽屉中 当前连接的设备名字 TextView 右边的箭头图标)
    target.ivEquipmentEnter = Utils.findRequiredViewAsType(source, R.id.iv_equipmentEnter, "field 'ivEquipmentEnter'", ImageView.class);
    // view : RelativeLayout (侧边抽屉中 整个 当前连接的设备 按钮)
    view = Utils.findRequiredView(source, R.id.rly_main_drawer_device, "field 'rlyMainDrawerDevice' and method 'onViewClicked'");
    // The device row is clickable as a whole. tvEquipmentValue above is only written to, for
    // showing the device name, and has no listener.
    target.rlyMainDrawerDevice = Utils.castView(view, R.id.rly_main_drawer_device, "field 'rlyMainDrawerDevice'", RelativeLayout.class);
    drawerDeviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // view : TextView (侧边抽屉中 公制 / 英制转换 TextView)
    target.tvUnitValue = Utils.findRequiredViewAsType(source, R.id.tv_unitValue, "field 'tvUnitValue'", TextView.class);
    // view : ImageView (侧边抽屉中 公制 / 英制转换 TextView 右边的箭头图标)
    target.ivUnitEnter = Utils.findRequiredViewAsType(source, R.id.iv_unitEnter, "field 'ivUnitEnter'", ImageView.class);
    // view : RelativeLayout (侧边抽屉中 整个 公制 / 英制转换 TextView 按钮)
    view = Utils.findRequiredView(source, R.id.rly_main_drawer_unit_system_switch, "field 'rlyMainDrawerUnitSystemSwitch' and method 'onViewClicked'");
    // Unit switching is triggered only through this row's click. The unit text above is bound so
    // the activity can update its label after a switch.
    target.rlyMainDrawerUnitSystemSwitch = Utils.castView(view, R.id.rly_main_drawer_unit_system_switch, "field 'rlyMainDrawerUnitSystemSwitch'", RelativeLayout.class);
    drawerUnitSystemSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // view : ImageView (侧边抽屉中 "TIME settings" 这一栏右边的箭头图标)
    target.ivAlarmEnter = Utils.findRequiredViewAsType(source, R.id.iv_alarmEnter, "field 'ivAlarmEnter'", ImageView.class);
    // view : ImageView (侧边抽屉中 "自动同步到strava" 这一栏右边的箭头图标)
    target.ivStravaEnter = Utils.findRequiredViewAsType(source, R.id.iv_stravaEnter, "field 'ivStravaEnter'", ImageView.class);
    // view : RelativeLayout (侧边抽屉中 "分享"这一栏整体按钮)
    view = Utils.findRequiredView(source, R.id.rly_main_drawer_share, "field 'rlyMainDrawerShare' and method 'onViewClicked'");
    // The alarm and Strava arrow icons just above are bound as plain ImageViews. No row with a
    // listener is bound for them in this class, so any tap on those rows is not routed through
    // onViewClicked here.
    target.rlyMainDrawerShare = Utils.castView(view, R.id.rly_main_drawer_share, "field 'rlyMainDrawerShare'", RelativeLayout.class);
    drawerShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // view : TextView (侧边抽屉中 "隐私政策" TextView)
    target.tvPolicyValue = Utils.findRequiredViewAsType(source, R.id.tv_policyValue, "field 'tvPolicyValue'", TextView.class);
    // view : ImageView (侧边抽屉中 "隐私政策" TextView 右边的箭头图标)
    target.ivPolicyEnter = Utils.findRequiredViewAsType(source, R.id.iv_policyEnter, "field 'ivPolicyEnter'", ImageView.class);
    // view : RelativeLayout (侧边抽屉中 "隐私政策" 整体按钮)
    view = Utils.findRequiredView(source, R.id.rly_main_drawer_privacy_policy, "field 'rlyMainDrawerPrivacyPolicy' and method 'onViewClicked'");
    // The privacy policy row follows the same row pattern. tvPolicyValue and ivPolicyEnter are
    // display-only.
    target.rlyMainDrawerPrivacyPolicy = Utils.castView(view, R.id.rly_main_drawer_privacy_policy, "field 'rlyMainDrawerPrivacyPolicy'", RelativeLayout.class);
    drawerPrivacyPolicyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // view : ImageView (侧边抽屉中 "常见问题" 右边的 箭头图标)
    target.ivFaqEnter = Utils.findRequiredViewAsType(source, R.id.iv_faqEnter, "field 'ivFaqEnter'", ImageView.class);
    // view : RelativeLayout (侧边抽屉中 "常见问题" 按钮)
    view = Utils.findRequiredView(source, R.id.rly_main_drawer_faq, "field 'rlyMainDrawerFaq' and method 'onViewClicked'");
    // The FAQ row has an arrow but no value text bound, so only two bindings exist for it instead
    // of three.
    target.rlyMainDrawerFaq = Utils.castView(view, R.id.rly_main_drawer_faq, "field 'rlyMainDrawerFaq'", RelativeLayout.class);
    drawerFaqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // view : TextView (侧边抽屉中 "当前版本" 那一栏的右边的 带最大版本数字的 TextView)
    target.tvVersionValue = Utils.findRequiredViewAsType(source, R.id.tv_versionValue, "field 'tvVersionValue'", TextView.class);
    // view : ImageView (侧边抽屉中 "当前版本" 那一栏的右边的 带最大版本数字的 TextView 再过去那个 箭头图标)
    target.ivVersionEnter = Utils.findRequiredViewAsType(source, R.id.iv_versionEnter, "field 'ivVersionEnter'", ImageView.class);
    // view : RelativeLayout (侧边抽屉中 "当前版本" 整体按钮)
    view = Utils.findRequiredView(source, R.id.rly_version, "field 'rlyVersion' and method 'onViewClicked'");
    // The version row is clickable. tvVersionValue is bound just before it so the activity can
    // write the version text into it.
    target.rlyVersion = Utils.castView(view, R.id.rly_version, "field 'rlyVersion'", RelativeLayout.class);
    versionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // view : LinearLayout (侧边抽屉中 整体功能列表List)
    target.liyFunctionList = Utils.findRequiredViewAsType(source, R.id.liy_functionList, "field 'liyFunctionList'", LinearLayout.class);
    // The side frame is bound only as a field with no listener, so the activity can reach it, for
    // example for layout or visibility changes.
    target.flySide = Utils.findRequiredViewAsType(source, R.id.fly_side, "field 'flySide'", FrameLayout.class);
    // view : NormalDrawerlayout (侧边抽屉布局Layout)
    target.drawrerLayout = Utils.findRequiredViewAsType(source, R.id.drawrerLayout, "field 'drawrerLayout'", NormalDrawerlayout.class);
    // view : LinearLayout (底部4个数据栏大的背景布局)
    target.lyDataCenter = Utils.findRequiredViewAsType(source, R.id.ly_dataCenter, "field 'lyDataCenter'", LinearLayout.class);
    // view : RelativeLayout (本周运动那块 整个按钮)
    view = Utils.findRequiredView(source, R.id.rly_weeklyExercise, "field 'rlyWeeklyExercise' and method 'onViewClicked'");
    // The weekly exercise block forwards clicks. Its icon weeklyIcon is bound separately near the
    // end without a listener.
    target.rlyWeeklyExercise = Utils.castView(view, R.id.rly_weeklyExercise, "field 'rlyWeeklyExercise'", RelativeLayout.class);
    weeklyExerciseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The navigation bar layout is bound without a listener; clicks inside it come from the child
    // views wired separately.
    target.rlayNavation = Utils.findRequiredViewAsType(source, R.id.rlay_navation, "field 'rlayNavation'", RelativeLayout.class);
    // The id uses the rlay prefix while the field and the description use rly. The description
    // string only feeds error messages, so the id is what must match the layout.
    view = Utils.findRequiredView(source, R.id.rlay_back_door_yo, "field 'rlyBackDoorYo' and method 'onViewClicked'");
    target.rlyBackDoorYo = Utils.castView(view, R.id.rlay_back_door_yo, "field 'rlyBackDoorYo'", RelativeLayout.class);
    backDoorYoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // view : NormalTextView (圆环里面显示目标步数的 TextView)
    target.tvTargetStepValue = Utils.findRequiredViewAsType(source, R.id.tv_targetStepValue, "field 'tvTargetStepValue'", NormalTextView.class);
    // view : NormalTextViewBebasNeueRegular (圆环里百分比的那个计数TextView)
    target.tvCompleteValue = Utils.findRequiredViewAsType(source, R.id.tv_completeValue, "field 'tvCompleteValue'", NormalTextViewBebasNeueRegular.class);
    // view : TargetStepView (自定义的那个圆环View)
    target.targetStepView = Utils.findRequiredViewAsType(source, R.id.target_step_view, "field 'targetStepView'", TargetStepView.class);
    // The scroll view and the SpringView below are bound as plain fields without listeners. Any
    // pull-to-refresh or scroll handling is set up by the activity on these references.
    target.scrollviewLoading = Utils.findRequiredViewAsType(source, R.id.scrollview_loading, "field 'scrollviewLoading'", NestedScrollView.class);
    target.springviewLoading = Utils.findRequiredViewAsType(source, R.id.springview_loading, "field 'springviewLoading'", SpringView.class);
    // view : NormalTextViewBebasNeueRegular (底部运动数据 消耗卡路里 的数值 TextView)
    target.tvTotalCal = Utils.findRequiredViewAsType(source, R.id.tv_totalCal, "field 'tvTotalCal'", NormalTextViewBebasNeueRegular.class);
    // view : NormalTextViewBebasNeueRegular (底部运动数据 运动距离 距离数值 TextView)
    target.tvTotalDistance = Utils.findRequiredViewAsType(source, R.id.tv_totalDistance, "field 'tvTotalDistance'", NormalTextViewBebasNeueRegular.class);
    // view : NormalTextViewBebasNeueRegular (底部运动数据 今日运动 数值 TextView)
    target.tvSportTodayTime = Utils.findRequiredViewAsType(source, R.id.tv_sportTodayTime, "field 'tvSportTodayTime'", NormalTextViewBebasNeueRegular.class);
    // view : NormalTextView (圆环下面显示 Step 单位的 TextView)
    target.tvStep = Utils.findRequiredViewAsType(source, R.id.tv_step, "field 'tvStep'", NormalTextView.class);
    // view : NormalTextViewBebasNeueRegular (底部运动数据 睡眠 小时数值 TextView)
    target.tvSleepHour = Utils.findRequiredViewAsType(source, R.id.tv_sleep_hour, "field 'tvSleepHour'", NormalTextViewBebasNeueRegular.class);
    // view : NormalTextViewBebasNeueRegular (底部运动数据 睡眠 分钟数值 TextView)
    target.tvSleepMin = Utils.findRequiredViewAsType(source, R.id.tv_sleep_min, "field 'tvSleepMin'", NormalTextViewBebasNeueRegular.class);
    // view : NormalTextView (底部运动数据 消耗卡路里 的单位 TextView)
    target.tvCalUnit = Utils.findRequiredViewAsType(source, R.id.tv_calUnit, "field 'tvCalUnit'", NormalTextView.class);
    // view : NormalTextView (底部运动数据 运动距离 的单位 TextView)
    target.tvDistanceUnit = Utils.findRequiredViewAsType(source, R.id.tv_distanceUnit, "field 'tvDistanceUnit'", NormalTextView.class);
    // view : NormalTextViewBebasNeueRegular (底部运动数据 平均心率 数值 TextView)
    target.tvHeartRate = Utils.findRequiredViewAsType(source, R.id.tv_heartRate, "field 'tvHeartRate'", NormalTextViewBebasNeueRegular.class);
    // view : NewActiveView (圆环里 自定义的环环)
    target.activeView = Utils.findRequiredViewAsType(source, R.id.ActiveView, "field 'activeView'", NewActiveView.class);
    // view : NormalTextView (底部运动数据 当日运动 单位 分钟 TextView)
    target.tvTimeUnit = Utils.findRequiredViewAsType(source, R.id.tv_timeUnit, "field 'tvTimeUnit'", NormalTextView.class);
    // The sport icon row is a plain field with no listener, unlike gps_layout and sport_gif, which
    // both forward clicks.
    target.lySportIcon = Utils.findRequiredViewAsType(source, R.id.ly_sportIcon, "field 'lySportIcon'", LinearLayout.class);
    // view : CircleImageView (头像 圆形控件)
    view = Utils.findRequiredView(source, R.id.iv_hitfit, "field 'ivHitfit' and method 'onViewClicked'");
    // The avatar is cast to CircleImageView. Its click is forwarded like the others, so the avatar
    // and the drawer head layout are separate click targets.
    target.ivHitfit = Utils.castView(view, R.id.iv_hitfit, "field 'ivHitfit'", CircleImageView.class);
    hitfitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // view : GifView (转圈圈按钮，用来手动同步数据的那个)
    view = Utils.findRequiredView(source, R.id.gv_syncData, "field 'gvSyncData' and method 'onViewClicked'");
    // The sync GifView is clickable. ivSyncData, bound later, is a separate ImageView with no
    // listener for the synced state icon.
    target.gvSyncData = Utils.castView(view, R.id.gv_syncData, "field 'gvSyncData'", GifView.class);
    syncDataView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // view : RelativeLayout (底部运动数据 当日运动 布局 )
    view = Utils.findRequiredView(source, R.id.ly_active_degree, "field 'lyActiveDegree' and method 'onViewClicked'");
    // The activity block layout forwards clicks. Its value and unit texts were bound earlier as
    // plain fields.
    target.lyActiveDegree = Utils.castView(view, R.id.ly_active_degree, "field 'lyActiveDegree'", RelativeLayout.class);
    activeDegreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // view : NormalTextView (底部运动数据 睡眠 小时单位 TextView)
    target.tvHourUnit = Utils.findRequiredViewAsType(source, R.id.tv_hourUnit, "field 'tvHourUnit'", NormalTextView.class);
    // view : NormalTextView (底部运动数据 睡眠 分钟单位 TextView)
    target.tvMinUnit = Utils.findRequiredViewAsType(source, R.id.tv_minUnit, "field 'tvMinUnit'", NormalTextView.class);
    // view : LinearLayout (底部运动数据 睡眠 布局)
    view = Utils.findRequiredView(source, R.id.ly_sleep, "field 'lySleep' and method 'onViewClicked'");
    // The sleep block is a LinearLayout here, while the activity block above is a RelativeLayout.
    // castView would throw if the XML types differed.
    target.lySleep = Utils.castView(view, R.id.ly_sleep, "field 'lySleep'", LinearLayout.class);
    sleepView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // view : NormalTextView (底部运动数据 平均心率 单位Bpm - 次/分 TextView)
    target.tvHeartRateUnit = Utils.findRequiredViewAsType(source, R.id.tv_heartRateUnit, "field 'tvHeartRateUnit'", NormalTextView.class);
    // view : LinearLayout (底部运动数据 平均心率 布局)
    view = Utils.findRequiredView(source, R.id.ly_heart_rate, "field 'lyHeartRate' and method 'onViewClicked'");
    // The heart rate block forwards clicks; tvHeartRate and tvHeartRateUnit are display-only.
    target.lyHeartRate = Utils.castView(view, R.id.ly_heart_rate, "field 'lyHeartRate'", LinearLayout.class);
    heartRateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // view : ImageView (同步数据图标，显示已经同步还是未同步 用 )
    target.ivSyncData = Utils.findRequiredViewAsType(source, R.id.iv_syncData, "field 'ivSyncData'", ImageView.class);
    // view : RelativeLayout (连接状态布局)
    view = Utils.findRequiredView(source, R.id.rlay_connectState, "field 'rlayConnectState' and method 'onViewClicked'");
    // The connection state layout is clickable as a whole, letting the activity react to taps on
    // the connection indicator.
    target.rlayConnectState = Utils.castView(view, R.id.rlay_connectState, "field 'rlayConnectState'", RelativeLayout.class);
    connectStateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // view : ImageView (侧边抽屉 "Switch Dial" 那一栏的右边的箭头图标 )
    target.ivDialEnter = Utils.findRequiredViewAsType(source, R.id.iv_dialEnter, "field 'ivDialEnter'", ImageView.class);
    // view : RelativeLayout (侧边抽屉 "Switch Dial" 这一栏的整体按钮)
    view = Utils.findRequiredView(source, R.id.rly_main_drawer_dial, "field 'rlyMainDrawerDial' and method 'onViewClicked'");
    // The dial row forwards clicks. dialText and dialRed, bound near the end, are plain TextViews
    // inside this row's area with no listeners.
    target.rlyMainDrawerDial = Utils.castView(view, R.id.rly_main_drawer_dial, "field 'rlyMainDrawerDial'", RelativeLayout.class);
    drawerDialView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // view : NormalTextView (显示天气的那个 TextView)
    target.tvWeather = Utils.findRequiredViewAsType(source, R.id.tv_weather, "field 'tvWeather'", NormalTextView.class);
    // These four NormalTextView fields, top, right, bottom and left, are bound without listeners
    // or a descriptive comment; only their ids tie them to the layout.
    target.activityViewTop = Utils.findRequiredViewAsType(source, R.id.activity_view_top, "field 'activityViewTop'", NormalTextView.class);
    target.activityViewRight = Utils.findRequiredViewAsType(source, R.id.activity_view_right, "field 'activityViewRight'", NormalTextView.class);
    target.activityViewBottom = Utils.findRequiredViewAsType(source, R.id.activity_view_bottom, "field 'activityViewBottom'", NormalTextView.class);
    target.activityViewLeft = Utils.findRequiredViewAsType(source, R.id.activity_view_left, "field 'activityViewLeft'", NormalTextView.class);
    // view : LinearLayout (侧边 显示 用户头像和 UserName的布局)
    view = Utils.findRequiredView(source, R.id.side_user_info_layout, "field 'sideUserInfoLayout' and method 'onViewClicked'");
    // The side user info layout is clickable. layoutHead, bound just after it, is a separate click
    // target, so a tap reaches onViewClicked with whichever view received it.
    target.sideUserInfoLayout = Utils.castView(view, R.id.side_user_info_layout, "field 'sideUserInfoLayout'", LinearLayout.class);
    sideUserInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // view : LinearLayout (底部中间的GPS和那条线的整体布局)
    view = Utils.findRequiredView(source, R.id.gps_layout, "field 'gpsLayout' and method 'onViewClicked'");
    // gps_layout and sport_gif both forward clicks, so the same action can be reached from two
    // different views.
    target.gpsLayout = Utils.castView(view, R.id.gps_layout, "field 'gpsLayout'", LinearLayout.class);
    gpsLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // view : ViewGroup (Side 侧边的 整个顶部 布局,从 用户头像到 最大视图)
    view = Utils.findRequiredView(source, R.id.layout_head, "field 'layoutHead' and method 'onViewClicked'");
    // Cast only to ViewGroup, so the XML may use any ViewGroup subclass for layout_head without
    // breaking this binding.
    target.layoutHead = Utils.castView(view, R.id.layout_head, "field 'layoutHead'", ViewGroup.class);
    layoutHeadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // view : ImageView (侧边抽屉 "体温测量" 那一栏的右边的箭头图标)
    target.ivTempEnter = Utils.findRequiredViewAsType(source, R.id.iv_tempEnter, "field 'ivTempEnter'", ImageView.class);
    // view : RelativeLayout ( 侧边抽屉 "体温测量" 那一栏的整体按钮)
    view = Utils.findRequiredView(source, R.id.rly_main_temperature, "field 'rlyMainTemperature' and method 'onViewClicked'");
    // The temperature row in the drawer forwards clicks. The temperature block inside the ring,
    // ly_temp, is wired separately near the end.
    target.rlyMainTemperature = Utils.castView(view, R.id.rly_main_temperature, "field 'rlyMainTemperature'", RelativeLayout.class);
    temperatureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // view : RelativeLayout (侧边抽屉 "查找手表" 按钮)
    view = Utils.findRequiredView(source, R.id.rly_main_find_watch, "field 'rlyMainFindWatch' and method 'onViewClicked'");
    // The find watch row is a click target with no value text or arrow bound for it.
    target.rlyMainFindWatch = Utils.castView(view, R.id.rly_main_find_watch, "field 'rlyMainFindWatch'", RelativeLayout.class);
    findWatchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // tempValue is a plain TextView with no listener and is distinct from tvBodyTemp in the ring.
    target.tempValue = Utils.findRequiredViewAsType(source, R.id.temp_value, "field 'tempValue'", TextView.class);
    // view : RelativeLayout (侧边 我的勋章 按钮)
    view = Utils.findRequiredView(source, R.id.rlay_myMedal, "field 'rlayMyMedal' and method 'onViewClicked'");
    // The medal row forwards clicks like the drawer rows, though its id uses the rlay prefix.
    target.rlayMyMedal = Utils.castView(view, R.id.rlay_myMedal, "field 'rlayMyMedal'", RelativeLayout.class);
    myMedalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // view : RelativeLayout (月经期 按钮)
    view = Utils.findRequiredView(source, R.id.rly_main_menstruation, "field 'rlyMainMenstruation' and method 'onViewClicked'");
    // The menstruation row is clickable. Its red marker menstrualRed is bound later as a plain
    // TextView.
    target.rlyMainMenstruation = Utils.castView(view, R.id.rly_main_menstruation, "field 'rlyMainMenstruation'", RelativeLayout.class);
    menstruationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_account_management, "field 'llAccountManage' and method 'onViewClicked'");
    // The field is llAccountManage while the id is ll_account_management; only the id must match
    // the layout.
    target.llAccountManage = Utils.castView(view, R.id.ll_account_management, "field 'llAccountManage'", LinearLayout.class);
    accountManageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_account_login, "field 'llAccountLogin' and method 'onViewClicked'");
    // The account login layout is a separate click target from account management, so
    // onViewClicked receives two distinct views for them.
    target.llAccountLogin = Utils.castView(view, R.id.ll_account_login, "field 'llAccountLogin'", LinearLayout.class);
    accountLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // view : NormalTextView (侧边抽屉 当前 用户名TextView)
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_userName, "field 'tvUserName'", NormalTextView.class);
    // view : TextView (侧边抽屉 当前 性别 TextView)
    target.tvGender = Utils.findRequiredViewAsType(source, R.id.tv_gender, "field 'tvGender'", TextView.class);
    // view : TextView (侧边抽屉 当前 生日 TextView)
    target.tvBirth = Utils.findRequiredViewAsType(source, R.id.main_side_birthday, "field 'tvBirth'", TextView.class);
    // view : LinearLayout (侧边抽屉中 卡路里的按钮 top)
    view = Utils.findRequiredView(source, R.id.ll_kcal_total, "field 'linearLayoutTotal' and method 'onViewClicked'");
    // This binding and the two after it make the three calorie entries in the drawer separately
    // clickable. The energy texts bound earlier are display-only.
    target.linearLayoutTotal = Utils.castView(view, R.id.ll_kcal_total, "field 'linearLayoutTotal'", LinearLayout.class);
    kcalTotalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // view : LinearLayout (侧边抽屉中 卡路里的按钮 middle)
    view = Utils.findRequiredView(source, R.id.ll_kcal_daily, "field 'linearLayoutDaily' and method 'onViewClicked'");
    // The middle calorie entry follows the same pattern as the one above.
    target.linearLayoutDaily = Utils.castView(view, R.id.ll_kcal_daily, "field 'linearLayoutDaily'", LinearLayout.class);
    kcalDailyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // view : LinearLayout (侧边抽屉中 卡路里的按钮 bottom)
    view = Utils.findRequiredView(source, R.id.ll_kcal_best, "field 'linearLayoutBest' and method 'onViewClicked'");
    // The last calorie entry completes the three that share the one handler and are told apart
    // only by view.
    target.linearLayoutBest = Utils.castView(view, R.id.ll_kcal_best, "field 'linearLayoutBest'", LinearLayout.class);
    kcalBestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // view : TextViewMarquee (跑马灯显示消息)
    target.tvMsgBubble = Utils.findRequiredViewAsType(source, R.id.tv_msg_bubble, "field 'tvMsgBubble'", TextViewMarquee.class);
    // view : RelativeLayout (侧边抽屉中 019mini血压的按钮)
    view = Utils.findRequiredView(source, R.id.rly_blood_019mini, "field 'rlyBlood019mini' and method 'onViewClicked'");
    // The blood pressure row forwards clicks; no value text is bound for it.
    target.rlyBlood019mini = Utils.castView(view, R.id.rly_blood_019mini, "field 'rlyBlood019mini'", RelativeLayout.class);
    blood019MiniView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // view : NormalTextView (今日运动 距离 开始XX米 单位)
    target.mainSideDistanceValueUnit = Utils.findRequiredViewAsType(source, R.id.main_side_distance_value_unit, "field 'mainSideDistanceValueUnit'", NormalTextView.class);
    // view : NormalTextView (今日运动 距离 开始XX米 的进度条 记录数值)
    target.mainProgressBar = Utils.findRequiredViewAsType(source, R.id.main_progress_bar, "field 'mainProgressBar'", NormalTextView.class);
    // view : RelativeLayout (包裹 今日运动 距离 开始XX米这一栏的 进度条的layout布局)
    target.rlayProgressBar = Utils.findRequiredViewAsType(source, R.id.rlay_progress_bar, "field 'rlayProgressBar'", RelativeLayout.class);
    // menstrualRed is bound without a listener, so it works only as an indicator inside the
    // clickable menstruation row.
    target.menstrualRed = Utils.findRequiredViewAsType(source, R.id.menstrual_red, "field 'menstrualRed'", TextView.class);
    // view : RelativeLayout (侧边 固件升级按钮)
    view = Utils.findRequiredView(source, R.id.rly_firmware, "field 'rlyFirmware' and method 'onViewClicked'");
    // The firmware row forwards clicks. The sync progress view bound just after it has no
    // listener.
    target.rlyFirmware = Utils.castView(view, R.id.rly_firmware, "field 'rlyFirmware'", RelativeLayout.class);
    firmwareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // view : SyncProgressView (数据同步 进度条Layout)
    target.syncProgress = Utils.findRequiredViewAsType(source, R.id.sync_progress, "field 'syncProgress'", SyncProgressView.class);
    // view : TextView (侧边抽屉 好友 按钮 TOP)
    target.tvFriendValue = Utils.findRequiredViewAsType(source, R.id.tv_friendValue, "field 'tvFriendValue'", TextView.class);
    // view : ImageView (侧边抽屉 好友 按钮 菜单包含的右边箭头图标)
    target.ivFriendEnter = Utils.findRequiredViewAsType(source, R.id.iv_friendEnter, "field 'ivFriendEnter'", ImageView.class);
    // view : RelativeLayout (侧边抽屉 好友 按钮 整体)
    view = Utils.findRequiredView(source, R.id.rly_main_drawer_friend, "field 'rlyMainDrawerFriend' and method 'onViewClicked'");
    // The friend row is clickable as a whole; tvFriendValue and ivFriendEnter are display-only.
    target.rlyMainDrawerFriend = Utils.castView(view, R.id.rly_main_drawer_friend, "field 'rlyMainDrawerFriend'", RelativeLayout.class);
    drawerFriendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // view : TextView (侧边抽屉 注销登陆 按钮)
    target.tvSignOut = Utils.findRequiredViewAsType(source, R.id.tv_sign_out, "field 'tvSignOut'", TextView.class);
    // The weekly icon is bound without a listener; clicks in that area go through
    // rly_weeklyExercise.
    target.weeklyIcon = Utils.findRequiredViewAsType(source, R.id.weekly_icon, "field 'weeklyIcon'", ImageView.class);
    // view : ImageView (底部中间的GPS灰色后面的背景)
    target.gpsSportIcon = Utils.findRequiredViewAsType(source, R.id.gps_sport_icon, "field 'gpsSportIcon'", ImageView.class);
    // view : TextView (显示"Switch Dial" 的TextView)
    target.dialText = Utils.findRequiredViewAsType(source, R.id.dial_text, "field 'dialText'", TextView.class);
    // view : TextView (侧边抽屉 "Switch Dial" 那一栏的右边的 红点)
    target.dialRed = Utils.findRequiredViewAsType(source, R.id.dial_red, "field 'dialRed'", TextView.class);
    // The field loginIcon is bound to the logo_icon id. The id decides the lookup, so renaming the
    // field does not affect it.
    target.loginIcon = Utils.findRequiredViewAsType(source, R.id.logo_icon, "field 'loginIcon'", ImageView.class);
    // view : LinearLayout (圆环中 显示 体温的那个 按钮)
    view = Utils.findRequiredView(source, R.id.ly_temp, "field 'lyTemp' and method 'onViewClicked'");
    // The ring's temperature block gets its own listener, separate from the drawer temperature
    // row.
    target.lyTemp = Utils.castView(view, R.id.ly_temp, "field 'lyTemp'", LinearLayout.class);
    tempView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // view : NormalTextViewBebasNeueRegular (圆环中 体温值)
    target.tvBodyTemp = Utils.findRequiredViewAsType(source, R.id.tv_body_temp, "field 'tvBodyTemp'", NormalTextViewBebasNeueRegular.class);
    // view : NormalTextView (圆环中 体温那个 单位)
    target.tvBodyTempUnit = Utils.findRequiredViewAsType(source, R.id.tv_body_tempUnit, "field 'tvBodyTempUnit'", NormalTextView.class);
    // The back-click ImageView is the last view that is both stored in an activity field and given
    // a listener.
    view = Utils.findRequiredView(source, R.id.iv_back_click, "field 'ivBackClick' and method 'onViewClicked'");
    // The cast throws if back_click is not an ImageView in the layout.
    target.ivBackClick = Utils.castView(view, R.id.iv_back_click, "field 'ivBackClick'", ImageView.class);
    backClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // No castView follows because the activity has no field for this view. The description names
    // only the method, and the view is still required: a missing daily_time id throws here.
    view = Utils.findRequiredView(source, R.id.daily_time, "method 'onViewClicked'");
    dailyTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Same click-only binding as daily_time.
    view = Utils.findRequiredView(source, R.id.daily_cal, "method 'onViewClicked'");
    dailyCalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Same click-only binding for the distance entry.
    view = Utils.findRequiredView(source, R.id.daily_distance, "method 'onViewClicked'");
    dailyDistanceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Same click-only binding. The step layout's texts, such as tvStep, were bound earlier without
    // listeners.
    view = Utils.findRequiredView(source, R.id.data_step_layout, "method 'onViewClicked'");
    // This member field is the only handle unbind has for removing this listener.
    dataStepLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads the field into a local first, so the check and the clears below use one value even
    // though this.target is cleared next.
    MainActivity target = this.target;
    // Calling unbind a second time throws instead of silently doing nothing, because the first
    // call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field resets, so that even partial progress marks this binding as used.
    this.target = null;

    // Setting the activity's fields to null stops the activity from holding the views. Any later
    // read of these fields in the activity gets null, so code running after unbind must not touch
    // them.
    target.ivMainDrawerNavBtn = null;
    target.ivMainCardGps = null;
    target.tvWeatherCity = null;
    target.tvDate = null;
    target.tvTemperature = null;
    target.ivWeatherIcon = null;
    target.tvMainTitle = null;
    target.ivMsgBtn = null;
    target.lyMsgBubble = null;
    target.ivCal = null;
    target.ivDistance = null;
    target.ivMin = null;
    target.tvMainDrawerEnergyUnit = null;
    target.tvMainDrawerEnergyDaily = null;
    target.tvMainDrawerEnergyMaxinum = null;
    target.tvRankValue = null;
    target.ivRankEnter = null;
    target.rlyMainDrawerRank = null;
    target.tvTargetValue = null;
    target.ivTargetEnter = null;
    target.rlyMainDrawerGoalSetting = null;
    target.tvEquipmentValue = null;
    target.ivEquipmentEnter = null;
    target.rlyMainDrawerDevice = null;
    target.tvUnitValue = null;
    target.ivUnitEnter = null;
    target.rlyMainDrawerUnitSystemSwitch = null;
    target.ivAlarmEnter = null;
    target.ivStravaEnter = null;
    target.rlyMainDrawerShare = null;
    target.tvPolicyValue = null;
    target.ivPolicyEnter = null;
    target.rlyMainDrawerPrivacyPolicy = null;
    target.ivFaqEnter = null;
    target.rlyMainDrawerFaq = null;
    target.tvVersionValue = null;
    target.ivVersionEnter = null;
    target.rlyVersion = null;
    target.liyFunctionList = null;
    target.flySide = null;
    target.drawrerLayout = null;
    target.lyDataCenter = null;
    target.rlyWeeklyExercise = null;
    target.rlayNavation = null;
    target.rlyBackDoorYo = null;
    target.tvTargetStepValue = null;
    target.tvCompleteValue = null;
    target.targetStepView = null;
    target.scrollviewLoading = null;
    target.springviewLoading = null;
    target.tvTotalCal = null;
    target.tvTotalDistance = null;
    target.tvSportTodayTime = null;
    target.tvStep = null;
    target.tvSleepHour = null;
    target.tvSleepMin = null;
    target.tvCalUnit = null;
    target.tvDistanceUnit = null;
    target.tvHeartRate = null;
    target.activeView = null;
    target.tvTimeUnit = null;
    target.lySportIcon = null;
    target.ivHitfit = null;
    target.gvSyncData = null;
    target.lyActiveDegree = null;
    target.tvHourUnit = null;
    target.tvMinUnit = null;
    target.lySleep = null;
    target.tvHeartRateUnit = null;
    target.lyHeartRate = null;
    target.ivSyncData = null;
    target.rlayConnectState = null;
    target.ivDialEnter = null;
    target.rlyMainDrawerDial = null;
    target.tvWeather = null;
    target.activityViewTop = null;
    target.activityViewRight = null;
    target.activityViewBottom = null;
    target.activityViewLeft = null;
    target.sideUserInfoLayout = null;
    target.gpsLayout = null;
    target.layoutHead = null;
    target.ivTempEnter = null;
    target.rlyMainTemperature = null;
    target.rlyMainFindWatch = null;
    target.tempValue = null;
    target.rlayMyMedal = null;
    target.rlyMainMenstruation = null;
    target.llAccountManage = null;
    target.llAccountLogin = null;
    target.tvUserName = null;
    target.tvGender = null;
    target.tvBirth = null;
    target.linearLayoutTotal = null;
    target.linearLayoutDaily = null;
    target.linearLayoutBest = null;
    target.tvMsgBubble = null;
    target.rlyBlood019mini = null;
    target.mainSideDistanceValueUnit = null;
    target.mainProgressBar = null;
    target.rlayProgressBar = null;
    target.menstrualRed = null;
    target.rlyFirmware = null;
    target.syncProgress = null;
    target.tvFriendValue = null;
    target.ivFriendEnter = null;
    target.rlyMainDrawerFriend = null;
    target.tvSignOut = null;
    target.weeklyIcon = null;
    target.gpsSportIcon = null;
    target.dialText = null;
    target.dialRed = null;
    target.loginIcon = null;
    target.lyTemp = null;
    target.tvBodyTemp = null;
    target.tvBodyTempUnit = null;
    target.ivBackClick = null;

    // Each listener captures the activity through the constructor parameter, so removing it breaks
    // the link from the view back to the activity. Every call here relies on its field being
    // non-null. The constructor sets all of them or throws, so unbind cannot run on a half-filled
    // binding.
    navBtnView.setOnClickListener(null);
    // Setting the field to null after detaching releases this object's own hold on the view.
    navBtnView = null;
    gpsCardView.setOnClickListener(null);
    gpsCardView = null;
    mainTitleView.setOnClickListener(null);
    mainTitleView = null;
    msgBtnView.setOnClickListener(null);
    msgBtnView = null;
    msgBubbleView.setOnClickListener(null);
    msgBubbleView = null;
    drawerRankView.setOnClickListener(null);
    drawerRankView = null;
    drawerGoalSettingView.setOnClickListener(null);
    drawerGoalSettingView = null;
    drawerDeviceView.setOnClickListener(null);
    drawerDeviceView = null;
    drawerUnitSystemSwitchView.setOnClickListener(null);
    drawerUnitSystemSwitchView = null;
    drawerShareView.setOnClickListener(null);
    drawerShareView = null;
    drawerPrivacyPolicyView.setOnClickListener(null);
    drawerPrivacyPolicyView = null;
    drawerFaqView.setOnClickListener(null);
    drawerFaqView = null;
    versionView.setOnClickListener(null);
    versionView = null;
    weeklyExerciseView.setOnClickListener(null);
    weeklyExerciseView = null;
    backDoorYoView.setOnClickListener(null);
    backDoorYoView = null;
    hitfitView.setOnClickListener(null);
    hitfitView = null;
    syncDataView.setOnClickListener(null);
    syncDataView = null;
    activeDegreeView.setOnClickListener(null);
    activeDegreeView = null;
    sleepView.setOnClickListener(null);
    sleepView = null;
    heartRateView.setOnClickListener(null);
    heartRateView = null;
    connectStateView.setOnClickListener(null);
    connectStateView = null;
    drawerDialView.setOnClickListener(null);
    drawerDialView = null;
    sideUserInfoView.setOnClickListener(null);
    sideUserInfoView = null;
    gpsLayoutView.setOnClickListener(null);
    gpsLayoutView = null;
    layoutHeadView.setOnClickListener(null);
    layoutHeadView = null;
    temperatureView.setOnClickListener(null);
    temperatureView = null;
    findWatchView.setOnClickListener(null);
    findWatchView = null;
    myMedalView.setOnClickListener(null);
    myMedalView = null;
    menstruationView.setOnClickListener(null);
    menstruationView = null;
    accountManageView.setOnClickListener(null);
    accountManageView = null;
    accountLoginView.setOnClickListener(null);
    accountLoginView = null;
    kcalTotalView.setOnClickListener(null);
    kcalTotalView = null;
    kcalDailyView.setOnClickListener(null);
    kcalDailyView = null;
    kcalBestView.setOnClickListener(null);
    kcalBestView = null;
    blood019MiniView.setOnClickListener(null);
    blood019MiniView = null;
    firmwareView.setOnClickListener(null);
    firmwareView = null;
    drawerFriendView.setOnClickListener(null);
    drawerFriendView = null;
    tempView.setOnClickListener(null);
    tempView = null;
    backClickView.setOnClickListener(null);
    backClickView = null;
    // The last four are the click-only views. Their listeners are removed even though the activity
    // never had fields for them.
    dailyTimeView.setOnClickListener(null);
    dailyTimeView = null;
    dailyCalView.setOnClickListener(null);
    dailyCalView = null;
    dailyDistanceView.setOnClickListener(null);
    dailyDistanceView = null;
    dataStepLayoutView.setOnClickListener(null);
    // After this, neither the activity nor the views are reachable from this object.
    dataStepLayoutView = null;
  }
}
