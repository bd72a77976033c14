/*
 * Runs the phone-GPS workout screen: a countdown, then start, pause, resume and finish requests
 * sent as SportEvents on EventBus, with the screen redrawn from the SportDataEvent and
 * LocationPointEvent updates that come back. Those events are re-posted to the main-looper handler
 * as codes 1002 and 1003, which refresh the bottom data views and redraw the whole route from the
 * converted trackPoints. Finishing goes through onComplete, then a type 7 SportEvent carrying a
 * record id, then a map snapshot raced against a 5000 ms timeout, then message 1004, which opens
 * the detail screen. The activity's own LocationManager listener runs between onResume and
 * onPause; it keeps the camera centred and moves the start marker until a route has been drawn.
 * The lock overlay and map mode change how clicks and back presses are handled.
 */
package com.dorlebex.hitfitpro.main.sportdetail.appgpssport;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cunoraz.gifview.library.GifView;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.config.BoundDeviceManager;
import com.dorlebex.hitfitpro.common.base.BaseActivity;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.entity.SportRecord;
import com.dorlebex.hitfitpro.common.enums.RoundMode;
import com.dorlebex.hitfitpro.common.db.DataRepository;
import com.dorlebex.hitfitpro.common.util.AppConstants;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.common.util.DensityUtil;
import com.dorlebex.hitfitpro.common.util.NumberUtils;
import com.dorlebex.hitfitpro.common.util.PrefsUtils;
import com.dorlebex.hitfitpro.common.util.StringUtils;
import com.dorlebex.hitfitpro.common.widget.normal.CustomDialog;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextViewHal;
import com.dorlebex.hitfitpro.bluetooth.control.PhoneFinder;
import com.dorlebex.hitfitpro.main.sportdatacenter.sporttimeline.model.SportType;
import com.dorlebex.hitfitpro.main.sportdetail.ShareImageUtil;
import com.dorlebex.hitfitpro.main.sportdetail.SportDetailActivity;
import com.dorlebex.hitfitpro.main.sportdetail.SportStatsCalculator;
import com.dorlebex.hitfitpro.main.sportdetail.location.ConvertedCoordinate;
import com.dorlebex.hitfitpro.main.sportdetail.location.CoordinateConverter;
import com.dorlebex.hitfitpro.main.sportdetail.appgpssport.model.GoalType;
import com.dorlebex.hitfitpro.main.sportdetail.appgpssport.model.GpsTextEvent;
import com.dorlebex.hitfitpro.main.sportdetail.appgpssport.model.LocationPointEvent;
import com.dorlebex.hitfitpro.main.sportdetail.appgpssport.model.SportConfig;
import com.dorlebex.hitfitpro.main.sportdetail.appgpssport.model.SportDataEvent;
import com.dorlebex.hitfitpro.main.sportdetail.appgpssport.model.SportEvent;
import com.dorlebex.hitfitpro.main.sportdetail.appgpssport.tracking.GpsSportTracker;
import com.dorlebex.hitfitpro.main.sportdetail.appgpssport.view.GpsOverView;
import com.dorlebex.hitfitpro.main.sportdetail.appgpssport.view.GpsProgressView;
import com.dorlebex.hitfitpro.main.sportdetail.ui.LoadingDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements LocationListener for its own fix stream, which is separate from the points the
 * tracker posts. It implements OnCompleteListener so the finish gesture on GpsOverView reaches
 * onComplete.
 */
public class StartAppGpsSportActivity extends BaseActivity implements LocationListener, GpsOverView.OnCompleteListener {

    @BindView(R.id.iv_back) //结束运动
            ImageView ivBack;
    @BindView(R.id.tv_setup)
            NormalTextView tvSetup;
    @BindView(R.id.iv_start) //开始运动
            ImageView ivStart;
    @BindView(R.id.sport_over_view)
            GpsOverView sportOverView;
    @BindView(R.id.progress_layout) //目标进度布局
            RelativeLayout progressLayout;
    @BindView(R.id.over_tip_layout) //结束运动布局
            LinearLayout overTipLayout;
    @BindView(R.id.mid)
            TextView mid;
    @BindView(R.id.top)
            TextView top;
    @BindView(R.id.btn_pause) //暂停运动按钮
            ImageView btnPause;
    @BindView(R.id.btn_re_start) //继续运动按钮
            ImageView btnReStart;
    @BindView(R.id.pause_layout) //暂停运动布局(点击切换布局)
            LinearLayout pauseLayout;
    @BindView(R.id.re_start_layout) //继续运动布局
            LinearLayout reStartLayout;
    @BindView(R.id.gif_layout) //准备运动布局
            LinearLayout gifLayout;
    @BindView(R.id.prepare_sport) //准备运动GifView
            GifView prepareSport;
    @BindView(R.id.btn_location) //定位按钮
            ImageView btnLocation;
    @BindView(R.id.btn_layout)
            RelativeLayout btnLayout;
    @BindView(R.id.common_1_icon) //底部StartView的卡路里图标等
            ImageView common1Icon;
    @BindView(R.id.common_1_value) //底部StartView的卡路里值等
            NormalTextViewHal common1Value;
    @BindView(R.id.common_1_unit) //底部StartView的Kcal等
            NormalTextView common1Unit;
    @BindView(R.id.common_2_icon) //底部sportTime图标等
            ImageView common2Icon;
    @BindView(R.id.common_2_value) //底部sportTime值等
            NormalTextViewHal common2Value;
    @BindView(R.id.common_2_unit) //底部sportTime等
            NormalTextView common2Unit;
    @BindView(R.id.common_3_icon) //底部步数/配速图标
            ImageView common3Icon;
    @BindView(R.id.common_3_value) //底部步数/配速值
            NormalTextViewHal common3Value;
    @BindView(R.id.common_3_unit) //底部步数/配速单位
            NormalTextView common3Unit;
    @BindView(R.id.free_layout) //底部普通运动View
            RelativeLayout freeLayout;
    @BindView(R.id.free_mid_value) //底部普通运动View值
            NormalTextViewHal freeMidValue;
    @BindView(R.id.free_mid_unit) //底部普通运动View单位
            NormalTextView freeMidUnit;
    @BindView(R.id.gps_progress) //gps进度条
            GpsProgressView gpsProgress;
    @BindView(R.id.layout_unlock) //需要拖动解锁View
            RelativeLayout layoutUnlock;
    @BindView(R.id.gps_sport_unlock) //单个需要拖动解锁View
            ImageView gpsSportUnlock;
    @BindView(R.id.layout_lock) //锁屏时显示的View
            RelativeLayout layoutLock;
    @BindView(R.id.gps_sport_lock) //锁屏按钮
            ImageView gpsSportLock;
    @BindView(R.id.layout_title) //标题View
            RelativeLayout layoutTitle;
    @BindView(R.id.iv_back_map) //退出地图
            ImageView ivBackMap;
    @BindView(R.id.tv_map_title) //地图标题
            NormalTextView tvMapTitle;
    @BindView(R.id.map_content_layout) //地图布局
            RelativeLayout mapContentLayout;
    @BindView(R.id.map_content) //地图容器
            FrameLayout mapContent;
    @BindView(R.id.tv_title) //标题View
            NormalTextView tvTitle;
    @BindView(R.id.content_layout) //层级Main布局
            RelativeLayout contentLayout;
    @BindView(R.id.gps_lbs_bth) //进入地图
            ImageView gpsLbsBth;
    @BindView(R.id.run_indoor_wear_layout) //强制穿戴室内跑布局
            RelativeLayout runIndoorWearLayout;
    @BindView(R.id.start_gps_layout) //强制穿戴室内跑或者点击开始运动按钮布局
            RelativeLayout startGpsLayout;
    @BindView(R.id.rlay_start) //点击开始运动图标布局
            RelativeLayout rlayStart;
    @BindView(R.id.data_layout) //底部传数据传入的View
            LinearLayout dataLayout;
    @BindView(R.id.testMode_layout) // 是否可以使用打开日志测量的View,
            RelativeLayout testModeLayout;
    @BindView(R.id.testMode_text)
    TextView testModeText;
    @BindView(R.id.iv_map_back)
    ImageView ivMapBack;
    @BindView(R.id.mid_layout)
    RelativeLayout midLayout;
    @BindView(R.id.layout_pause)
    LinearLayout layoutPause;

    /**
     * Obtained again on every onResume and released in onPause, so it can be null before the first
     * resume.
     */
    LocationManager locationManager;
    /**
     * Copied from each SportDataEvent in message 1002. onComplete and finishSport compare it
     * against 0.1 to decide whether the workout is long enough to save.
     */
    double distance; //运动距离
    int elapsedTime; //运动持续
    /**
     * Holds the latest fix after coordinate conversion. It stays null until the first fix arrives,
     * and until then centerMapOnCurrent does nothing.
     */
    LatLng currentLatLng; //当前经纬度
    Marker startMarker; //翻译后的起点
    Marker endMarker; //翻译后的终点
    /**
     * Becomes true only when ACTION_DOWN lands within the thumb's width from the left edge. Up or
     * cancel clears it, so a drag that starts elsewhere never moves the thumb.
     */
    boolean unlockDragging; //当前界面正在拖动解锁按钮
    /**
     * While true, onViewClicked ignores every click, the lock button included. Only the
     * drag-to-unlock gesture resets it.
     */
    boolean locked = false; //当前界面锁住屏幕中
    /**
     * Set in startSport before updateStartButton runs, which is what makes that method hide the
     * start circle.
     */
    private boolean sportStarted; // 运动已开始
    /**
     * One-shot latch so the goal-reached vibration fires at most once per activity instance, even
     * though progress keeps being reported above 100.
     */
    boolean vibrated; //震动
    LoadingDialog loadingDialog;
    private SupportMapFragment mapFragment;
    private GoogleMap googleMap;
    private CustomDialog saveDialog;
    private CustomDialog discardDialog;
    private SportConfig sportConfig;
    /**
     * Checked first in onBackPressed, so back leaves map mode before it can trigger the discard
     * dialog or close the screen.
     */
    private boolean mapMode;
    /**
     * Set by the map's loaded callback. saveSportRecord takes a snapshot only when this flag is
     * set and googleMap is non-null; otherwise it relies on the timeout.
     */
    boolean mapLoaded = false; //地图是否加载完成
    /**
     * Incremented by each click on the title. The long-press handler toggles logEnabled only once
     * this count is above 10, then resets it to 0.
     */
    int titleTapCount;
    /**
     * Gates writeFile. It starts false on every launch and changes only through the title
     * long-press.
     */
    boolean logEnabled; //是否需要存储日志

    /**
     * Set once drawRoute places its markers. From then on onLocationChanged only recentres the
     * camera and no longer moves the start marker.
     */
    boolean routeDrawn = false; //是否已画线

    /**
     * All four message codes are handled on the main thread. Because the EventBus subscribers
     * re-post here, data updates, route redraws and the final navigation run in the order they
     * were queued.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1001: //运动完成后显示加载框
                    showLoadingDialog();
                    break;
                case 1002: //运动开启中更新底部数据
                    SportDataEvent sdEvent = (SportDataEvent) msg.obj;
                    distance = sdEvent.getDistance();
                    elapsedTime = sdEvent.getElapsedTime();
                    updateDataViews(sdEvent);
                    break;
                case 1003: //运动开启中收到新的定位点，重新画线
                    LocationPointEvent lpEvent = (LocationPointEvent) msg.obj;
                    // Each point is converted with transformPointer before it is appended, so the
                    // list shares one coordinate frame with currentLatLng. The list only grows
                    // during the activity.
                    trackPoints.add(transformPointer(lpEvent.getPoint()));

                    // Logs the entire track on every new point, so this cost grows with track
                    // length. writeFile returns immediately unless logEnabled is set.
                    String now = Calendar.getInstance().getTime().toString();
                    for (LatLng latLng : trackPoints) {
                        String logStr = now + "\tlat=" + latLng.latitude + "\tlong=" + latLng.longitude;
                        Log.d("dorlebex_gps_update", "遍历中的已有gps列表" + logStr);
                        writeFile("遍历中的已有gps列表" + logStr);
                    }

                    // Redraws from the full list rather than adding a segment, because drawRoute
                    // clears the map first.
                    drawRoute(trackPoints);
                    break;
                case 1004: //运动完成后跳转到运动详情
                    dismissLoadingDialog();
                    // Reads whatever the repository reports as the last sport and hands it to the
                    // detail screen. The activity then finishes, so back from the details does not
                    // return here.
                    SportRecord lastSport = DataRepository.getInstance().getLastSport();
                    Intent intent = new Intent(StartAppGpsSportActivity.this, SportDetailActivity.class);
                    intent.putExtra(AppConstants.SPORT_DATA, lastSport);
                    startActivity(intent);
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Kept as a field so saveSportRecord can cancel this same instance with removeCallbacks once
     * the snapshot arrives. Otherwise the detail screen would be opened twice.
     */
    Runnable finishRunnable = new Runnable() { //运动完成跳转到运动详情Handler
        @Override
        public void run() {
            handler.sendEmptyMessage(1004);
        }
    };

    /**
     * Appends one line to a text file at the root of external storage, opening and closing the
     * stream on every call. Any exception is logged and swallowed, so a logging failure never
     * interrupts the workout.
     */
    public void writeFile(String content) {
        if (!logEnabled) return;
        try {
            Log.d("dorlebex_gps_update", "write file start_page");
            String path = Environment.getExternalStorageDirectory().getCanonicalPath();
            File file = new File(path + "//fos_latlng_track.txt");
            // The true argument opens the file in append mode, so lines from earlier sessions are
            // kept.
            FileOutputStream fos = new FileOutputStream(file, true); // 这里构造方法多了一个参数true,表示在文件末尾追加内容
            fos.write((content + "\n").getBytes());
            fos.close(); // 关闭文件输出流
            Log.d("dorlebex_gps_update", "write file end " + path);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("dorlebex_gps_update", "write file\texception=" + e.toString());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views must be bound before any later step touches them, and the EventBus subscription
        // must exist before the delayed event 5 is posted below.
        super.onCreate(savedInstanceState);
        //设置界面
        setContentView(R.layout.activity_start_app_gps_witch_goal);

        //bind布局文件
        ButterKnife.bind(this);

        //EventBus注册
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        sportOverView.setListener(this);

        //运动的数据类
        sportConfig = (SportConfig) getIntent().getSerializableExtra("data");

        // This empty listener consumes taps while the countdown GIF covers the screen, so they do
        // not reach the buttons underneath.
        gifLayout.setOnClickListener(new View.OnClickListener() { //准备运动时拦截点击
            @Override
            public void onClick(View v) {

            }
        });

        Log.d("dorlebex_gps_new", "__sport start_page");
        Log.d("dorlebex_gps_new", "user" + "\t" + DataRepository.getInstance().getCurrentUser().getUserId());
        Log.d("dorlebex_gps_new", "device" + "\t" + BoundDeviceManager.getInstance().getBoundName() + "\t" + BoundDeviceManager.getInstance().getBoundAddress());
        if (sportConfig != null) {
            Log.d("dorlebex_gps_new", "entity sport type" + "\t" + sportConfig.getSportType());
            Log.d("dorlebex_gps_new", "entity goal type" + "\t" + sportConfig.getGoalType());
            Log.d("dorlebex_gps_new", "entity goal goalValue" + "\t" + sportConfig.getGoalValue());
            Log.d("dorlebex_gps_new", "entity is free" + "\t" + sportConfig.isFree());
        } else {
            Log.d("dorlebex_gps_new", "entity is null");
        }
        Log.d("dorlebex_gps_new", "__\n\n");

        // setupSportUi indexes SportType and GoalType by the stored ordinals, so it can only run
        // with a config present.
        if (sportConfig != null) {
            setupSportUi(); //设备样式
        }

        //延时初始化地图
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                initMap(); //地图初始化
                SportEvent event = new SportEvent(5);
                EventBus.getDefault().post(event);
            }

        }, 600);

        tvSetup.setVisibility(View.GONE);

        //测试模式，标志日志打印
        testModel();

        //定义一个长按监听事件， 打开日志的开关
        tvTitle.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // For example, eleven title clicks followed by a long press flips the switch.
                // Returning false leaves the press unconsumed, so the click that follows still
                // adds to titleTapCount.
                if (titleTapCount > 10) {
                    if (logEnabled) {
                        titleTapCount = 0;
                        logEnabled = false;
                        Toast.makeText(context, "log switch close.", Toast.LENGTH_SHORT).show();
                    } else {
                        titleTapCount = 0;
                        logEnabled = true;
                        Toast.makeText(context, "log switch open", Toast.LENGTH_SHORT).show();
                    }
                }
                return false;
            }
        });
    }

    /**
     * 应用数据
     */
    private void setupSportUi() {
        // The free layout is always shown. The goal progress bar is shown only when the config is
        // not a free sport.
        freeLayout.setVisibility(View.VISIBLE);                                          //通用样式
        if (sportConfig.isFree()) {
            progressLayout.setVisibility(View.GONE);
        } else {
            progressLayout.setVisibility(View.VISIBLE);
        }
        // getSportType must be a valid SportType ordinal; an out-of-range value throws here.
        SportType sportType = SportType.values()[sportConfig.getSportType()];
        switch (sportType) {                                              //运动类型隐藏和显示（室内跑默认加载，必须穿戴）
            // Indoor runs wait on the wear prompt, and the countdown starts only when
            // start_gps_layout is clicked. The map entry button is hidden for this type.
            case RUNINDOOR:
                runIndoorWearLayout.setVisibility(View.VISIBLE);
                gpsLbsBth.setVisibility(View.GONE);
                break;
            default:
                // For every other sport type, this simulated click goes through onViewClicked into
                // startCountdown, so the countdown begins without a tap. locked is still false at
                // this point, so the click is not ignored.
                rlayStart.performClick();
                gpsLbsBth.setVisibility(View.VISIBLE);
                break;
        }
        // The third bottom slot shows steps for walking and hiking and pace for the other types.
        // The unit and icon set here must match what updateDataViews writes into common3Value.
        switch (sportType) { //默认加载显示Start布局相关信息
            case WALK:
                common3Icon.setImageResource(R.drawable.gps_step_icon);
                common3Unit.setText(getString(R.string.gpsSport_gpsSportStep));
                tvTitle.setText(getString(R.string.commonSport_walking));
                break;
            case RUN:
                common3Icon.setImageResource(R.drawable.gps_time_speed);
                common3Unit.setText("/" + NumberUtils.getDistanceUnit());
                tvTitle.setText(getString(R.string.commonSport_running));
                break;
            case RUNINDOOR:
                common3Icon.setImageResource(R.drawable.gps_time_speed);
                common3Unit.setText("/" + NumberUtils.getDistanceUnit());
                tvTitle.setText(getString(R.string.commonSport_runIndoor));
                break;
            case TRAILRUN:
                common3Icon.setImageResource(R.drawable.gps_time_speed);
                common3Unit.setText("/" + NumberUtils.getDistanceUnit());
                tvTitle.setText(getString(R.string.commonSport_trailRun));
                break;
            case HIKE:
                common3Icon.setImageResource(R.drawable.gps_step_icon);
                common3Unit.setText(getString(R.string.gpsSport_gpsSportStep));
                tvTitle.setText(getString(R.string.commonSport_hiking));
                break;
            case BIKE:
                common3Icon.setImageResource(R.drawable.gps_time_speed);
                common3Unit.setText("/" + NumberUtils.getDistanceUnit());
                tvTitle.setText(getString(R.string.commonSport_biking));
                break;
            default:
                break;
        }
        // Sets the goal-specific icons and units. It ends by calling updateStartButton, so the
        // start circle is painted last.
        setupGoalLayout(sportConfig.getGoalType());
        setupUnlockTouch(); //确保手指在View里面
    }

    //监听器解锁面板
    @SuppressLint("ClickableViewAccessibility")
    private void setupUnlockTouch() {
        // Implements slide-to-unlock for the lock overlay. X coordinates come from the layout's
        // own frame, with the thumb starting at x = 0.
        layoutUnlock.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        Log.d("tempcan", "onTouch: " + layoutUnlock.getWidth() + " " + gpsSportUnlock.getWidth());
                        // A touch only counts as grabbing the thumb if it starts within the
                        // thumb's current width from the left edge.
                        if (event.getX() > 0 && event.getX() < gpsSportUnlock.getWidth()) {
                            unlockDragging = true;
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (unlockDragging) {
                            // Clamps the thumb to the track. For example, with a 600 px layout and
                            // a 100 px thumb, touch x = 250 puts the thumb at 250, and x = 580
                            // clamps it to 500.
                            if (event.getX() > 0 && event.getX() <= layoutUnlock.getWidth() - gpsSportUnlock.getWidth()) {
                                gpsSportUnlock.setX(event.getX());
                            } else {
                                gpsSportUnlock.setX(layoutUnlock.getWidth() - gpsSportUnlock.getWidth());
                            }
                            //  拖到最右端时解锁屏幕
                            if (gpsSportUnlock.getX() >= layoutUnlock.getWidth() - gpsSportUnlock.getWidth() - 10) {
                                layoutLock.setVisibility(View.GONE);
                                gpsSportUnlock.setX(0);
                                btnLayout.setVisibility(View.VISIBLE);
                                locked = false;
                            }
                        }

                        Log.d("tempcan", "onTouch: move " + event.getRawX() + " " + event.getX());
                        break;
                    // Releasing before the threshold snaps the thumb back, so a partial drag never
                    // unlocks the screen.
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        gpsSportUnlock.setX(0);
                        unlockDragging = false;
                        break;
                }
                // Consuming every event is required: without the DOWN being consumed, the layout
                // would not receive the MOVE and UP events the drag depends on.
                return true;
            }
        });
    }

    /**
     * 开始或结束按钮Gone/Visibility
     */
    private void updateStartButton() {
        if (sportConfig != null) {
            SportType sportType = SportType.values()[sportConfig.getSportType()];
            // After start the circle is hidden. Before start it is repainted as a 70 dp coloured
            // disc.
            if (sportStarted) {
                rlayStart.setVisibility(View.GONE);
                applyGoalTypeAt(0);
                applyCurrentGoalType();
            } else {
                rlayStart.setVisibility(View.VISIBLE);
                rlayStart.setBackground(createCircleBackground(getSportColor(sportType)));
            }
        }
    }

    private void applyGoalTypeAt(int index) {
        GoalType goalType = GoalType.values()[sportConfig.getGoalType()];
        switch (goalType) {
            default:
                return;
        }
    }

    private void applyCurrentGoalType() {
        GoalType goalType = GoalType.values()[sportConfig.getGoalType()];
        switch (goalType) {
            default:
                return;
        }
    }

    private int getSportColor(SportType sportType) {
        return getResources().getColor(R.color.gps_sport_color_run);
    }

    /**
     * 更新底部的数据
     *
     * @param sdEvent sportDataEvent
     */
    void updateDataViews(SportDataEvent sdEvent) {
        Log.v("YHF_TEST", "setViewByGoalType===============" + sportStarted);
        if (sportConfig != null) {
            GoalType goalType = GoalType.values()[sportConfig.getGoalType()];
            SportType sportType = SportType.values()[sportConfig.getSportType()];
            switch (goalType) {
                case DISTANCE:
                    common1Value.setText(String.valueOf((int) sdEvent.getCalorie()));
                    common2Value.setText(DateUtils.formatHoursMinutesSeconds(sdEvent.getElapsedTime()));
                    // Progress is a percentage truncated by the int cast. For example, a distance
                    // of 2.5 against a goal of 5 gives 50, and 4.99 against 5 gives 99, not 100.
                    gpsProgress.updateProgress((int) (sdEvent.getDistance() * 100 / sportConfig.getGoalValue()), getSportColor(sportType));
                    // Receives the untruncated value, so the vibration triggers exactly when the
                    // goal metric reaches goalValue.
                    playVibrator(sdEvent.getDistance() * 100 / sportConfig.getGoalValue());
                    freeMidUnit.setText(NumberUtils.getDistanceUnit());//                                        free部分设置
                    // Shows the distance converted to the user's unit, rounded down to two
                    // decimals, so the display never overstates the distance covered.
                    freeMidValue.setText(String.valueOf(StringUtils.formatDecimal(2,
                            NumberUtils.convertDistance(sdEvent.getDistance(), 6),
                            RoundMode.ROUND_DOWN, AppConstants.DECIMAL_FORMAT_2)));
                    break;
                case CALORIE:
                    // Under a calorie goal, setupGoalLayout gives slot 1 a distance icon and unit,
                    // so this slot shows the converted distance while the centre shows calories.
                    common1Value.setText(String.valueOf((StringUtils.formatDecimal(
                            NumberUtils.convertDistance(sdEvent.getDistance(), 6), 2, 0.0))));
                    common2Value.setText(DateUtils.formatHoursMinutesSeconds(sdEvent.getElapsedTime()));
                    gpsProgress.updateProgress((int) (sdEvent.getCalorie() * 100 / sportConfig.getGoalValue()), getSportColor(sportType));
                    playVibrator(sdEvent.getCalorie() * 100 / sportConfig.getGoalValue());
                    freeMidUnit.setText(getString(R.string.commonUnit_kcal));//                                free部分设置
                    freeMidValue.setText(String.valueOf((int) sdEvent.getCalorie()));
                    break;
                case TIME:
                    common1Value.setText(String.valueOf((int) sdEvent.getCalorie()));
                    common2Value.setText(String.valueOf((StringUtils.formatDecimal(NumberUtils.convertDistance(sdEvent.getDistance(), 6), 2, 0.0))));
                    // Same percentage rule applied to elapsed time. For example, 900 against a
                    // goal value of 1800 gives 50.
                    gpsProgress.updateProgress((int) (sdEvent.getElapsedTime() * 100 / sportConfig.getGoalValue()), getSportColor(sportType));
                    playVibrator(sdEvent.getElapsedTime() * 100 / sportConfig.getGoalValue());
                    freeMidUnit.setText(getString(R.string.gpsSport_time)); //                                         free部分设置
                    freeMidValue.setText(DateUtils.formatHoursMinutesSeconds(sdEvent.getElapsedTime()));
                    break;
                // The basic goal has no target, so neither the progress bar nor the vibration is
                // updated. A calorie value that truncates to 0 is shown as "--".
                case BASIC:
                    if ((int) sdEvent.getCalorie() == 0) {
                        common1Value.setText("--");
                    } else {
                        common1Value.setText(String.valueOf((int) sdEvent.getCalorie()));
                    }
                    common2Value.setText(DateUtils.formatHoursMinutesSeconds(sdEvent.getElapsedTime()));
                    //                                                                                                     free部分设置
                    freeMidUnit.setText(NumberUtils.getDistanceUnit());
                    freeMidValue.setText(String.valueOf(StringUtils.formatDecimal(2,
                            NumberUtils.convertDistance(sdEvent.getDistance(), 6), RoundMode.ROUND_DOWN, AppConstants.DECIMAL_FORMAT_2)));
                    break;
                default:
                    break;
            }
            switch (sportType) {
                case WALK:
                case HIKE:
                    common3Value.setText(String.valueOf(sdEvent.getSteps()));
                    break;
                default:
                    // Only pace values strictly between 30 and 3600 are formatted. For example,
                    // 360 is converted and shown, while 30, 0 or 3600 show the no-data string.
                    if (sdEvent.getPace() > 30 && sdEvent.getPace() < 3600) {
                        common3Value.setText(DateUtils.formatDurationQuoted(NumberUtils.convertPace(sdEvent.getPace())));
                    } else {
                        common3Value.setText(getString(R.string.commonUI_noData));
                    }
                    break;
            }
        }
    }

    /**
     * 布局GoalType布局
     */
    private void setupGoalLayout(int goalType) {
        // Sets the slot icons and units that match the slots updateDataViews fills for each goal:
        // time in slot 2 for distance and basic goals, distance in slot 1 for calorie goals,
        // distance in slot 2 for time goals.
        GoalType goal = GoalType.values()[goalType];
        switch (goal) {
            case DISTANCE:
                common2Icon.setImageResource(R.drawable.gps_time_icon);
                common2Unit.setText(R.string.gpsSport_gpsSportTime);
                NumberUtils.getDistanceUnit(this);
                break;
            case CALORIE:
                common2Icon.setImageResource(R.drawable.gps_time_icon);
                common1Icon.setImageResource(R.drawable.gps_km_icon);
                common2Unit.setText(R.string.gpsSport_gpsSportTime);
                common1Unit.setText(NumberUtils.getDistanceUnit());
                break;
            case TIME:
                common2Icon.setImageResource(R.drawable.gps_km_icon);
                common2Unit.setText(NumberUtils.getDistanceUnit());
                break;
            case BASIC:
                common2Unit.setText(R.string.gpsSport_gpsSportTime);
                break;
        }
        // Runs after the layout is set. It needs sportConfig to be non-null, which setupSportUi's
        // caller guarantees.
        updateStartButton();
    }

    /**
     * 运动的状态Btn点击事件
     *
     * @param view view
     */
    @OnClick({R.id.gps_sport_lock, R.id.btn_location, R.id.re_start_layout,
            R.id.start_gps_layout, R.id.pause_layout, R.id.rlay_start, R.id.iv_back_map,
            R.id.gps_lbs_bth, R.id.iv_back, R.id.tv_title})
    public void onViewClicked(View view) {
        // The lock overlay hides btnLayout, but this check also blocks every other bound view
        // while the screen is locked.
        if (locked) {
            return;
        }
        switch (view.getId()) {
            case R.id.gps_sport_lock: //运动锁，锁定屏幕
                btnLayout.setVisibility(View.GONE);
                layoutLock.setVisibility(View.VISIBLE);
                locked = true;
                break;
            case R.id.re_start_layout://运动中再次恢复/重新开始
                resumeSport();
                break;
            case R.id.btn_location: //定位
                centerMapOnCurrent();
                break;
            case R.id.iv_back:
                // Tracker states 1 and 3 mean a workout in progress, and leaving then needs
                // confirmation. In any other state the screen simply closes.
                if (GpsSportTracker.getInstance().getState() == 1
                        || GpsSportTracker.getInstance().getState() == 3) { //运动进行中或暂停中
                    showDiscardDialog();
                } else {
                    this.finish();
                }
                break;
            case R.id.iv_back_map: //退出地图模式
                exitMapMode();
                break;
            case R.id.gps_lbs_bth: //进入地图模式
                // Hiding the title and content layers uncovers the map beneath them. Back or
                // iv_back_map restores them through exitMapMode.
                mapMode = true;
                layoutTitle.setVisibility(View.GONE);
                contentLayout.setVisibility(View.GONE);
                break;
            case R.id.tv_title:
                // Counts toward the log-switch threshold that the title long-press checks.
                titleTapCount++;
                break;
            case R.id.start_gps_layout://开始运动
                // The wear prompt is hidden before the countdown so the GIF overlay is not drawn
                // over it.
                runIndoorWearLayout.setVisibility(View.GONE);
                startCountdown();
                break;
            case R.id.rlay_start:
                startCountdown();
                break;
            case R.id.pause_layout: //暂停运动
                pauseSport();
                break;
        }
    }

    /**
     * 关闭地图模式
     */
    private void exitMapMode() {
        // Resets mapMode together with the layers so onBackPressed goes back to its normal
        // handling.
        mapMode = false;
        contentLayout.setVisibility(View.VISIBLE);
        layoutTitle.setVisibility(View.VISIBLE);
    }

    /**
     * 点击继续运动，相关View布局的配置
     */
    private void resumeSport() {
        // Reverses pauseSport's layout swap and posts type 4. The lock button becomes available
        // again, which it is not while paused.
        pauseLayout.setVisibility(View.VISIBLE);
        gpsSportLock.setVisibility(View.VISIBLE);
        layoutPause.setVisibility(View.GONE);
        overTipLayout.setVisibility(View.GONE);
        SportEvent event = new SportEvent(4);
        EventBus.getDefault().post(event);
    }

    /**
     * 点击暂停，相关View布局的配置
     */
    private void pauseSport() {
        // Swaps to the paused layout, hides the lock button so a paused screen cannot be locked,
        // and posts type 3 to the tracker.
        pauseLayout.setVisibility(View.GONE);
        gpsSportLock.setVisibility(View.GONE);
        layoutPause.setVisibility(View.VISIBLE);
        overTipLayout.setVisibility(View.VISIBLE);
        SportEvent event = new SportEvent(3);
        EventBus.getDefault().post(event);
    }

    /**
     * GpsOverView的完成回调，结束运动
     */
    @Override
    public void onComplete() {
        // A distance of 0.1 or less asks the user through the save dialog. Anything longer posts
        // the finish event and shows the loading dialog, then waits for the tracker's type 7
        // reply.
        if (distance <= 0.1) {
            showSaveDialog();
        } else {
            finishSport();
            handler.sendEmptyMessage(1001);
        }
    }

    /**
     * 结束运动
     */
    private void finishSport() {
        // Posts type 2 in both cases. Only when distance is 0.1 or less does it also close the
        // screen at once, so no detail screen follows.
        SportEvent event = new SportEvent(2);
        EventBus.getDefault().post(event);
        if (distance <= 0.1) {
            finish();
        }
        Log.d("tempcan", "onComplete: ");
    }

    /**
     * 圆形纯色背景
     */
    GradientDrawable createCircleBackground(int color) {
        // A corner radius of 35 dp on a 70 dp square turns the rectangle into a full circle.
        GradientDrawable dr = new GradientDrawable();
        dr.setColor(color);
        dr.setCornerRadius(DensityUtil.dpToPixelsByDensity(35, this));
        dr.setSize(DensityUtil.dpToPixelsByDensity(70, this), DensityUtil.dpToPixelsByDensity(70, this));
        return dr;
    }

    /**
     * 开始运动之前3.5秒的渲染gif
     */
    void startCountdown() {
        // Shows the GIF overlay for 3500 ms, then starts the workout. onDestroy removes this
        // pending runnable, so a screen closed mid-countdown never posts the start event.
        gifLayout.setVisibility(View.VISIBLE);
        prepareSport.play();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                gifLayout.setVisibility(View.GONE);
                if (prepareSport.isPlaying()) {
                    prepareSport.pause();
                }
                startSport();
            }
        }, 3500);
    }

    /**
     * 开始运动
     */
    private void startSport() {
        // sportStarted must be set before updateStartButton so that method takes its hidden
        // branch. The start event carries the sport type ordinal for the tracker.
        rlayStart.setVisibility(View.GONE);
        pauseLayout.setVisibility(View.VISIBLE);
        gpsSportLock.setVisibility(View.VISIBLE);
        sportStarted = true;
        updateStartButton();
        SportEvent event = new SportEvent(1, sportConfig.getSportType());
        EventBus.getDefault().post(event);
    }

    /**
     * 销毁
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a pending save timeout or countdown from launching the detail screen or the sport
        // after this activity is gone.
        handler.removeCallbacksAndMessages(null);
        dismissDiscardDialog();
        // Posted while still registered; this activity's stopGpsSport receives it too but ignores
        // every type except 7.
        SportEvent event = new SportEvent(6);
        EventBus.getDefault().post(event);
        if (EventBus.getDefault().isRegistered(this)) { //注销EventBus
            EventBus.getDefault().unregister(this);
        }
    }


    /**
     * 订阅EventBus的更新事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void startGpsSport(SportDataEvent data) {
        // Already on the main thread, but re-posted to the handler so data updates queue behind
        // any work already pending there.
        Message msg = Message.obtain();
        msg.obj = data;
        msg.what = 1002;
        handler.sendMessage(msg);
    }

    /**
     * 订阅EventBus的Location经纬度更新事件
     *
     * @param data LocationPoint
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateGps(LocationPointEvent data) {
        // Goes to handler code 1003, which appends the point and redraws the whole route.
        Message msg = Message.obtain();
        msg.obj = data;
        msg.what = 1003;
        handler.sendMessage(msg);
    }

    /**
     * 订阅EventBus的停止更新事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void stopGpsSport(SportEvent event) {
        // Reacts only to type 7. Its payload must be a Long record id, or the cast fails, and a
        // null payload is ignored.
        if (event.getEventType() == 7) {
            if (event.getPayload() == null) {
                return;
            }
            long sportRecordId = (Long) event.getPayload();
            // A real id leads to a snapshot saved under that id before the detail screen opens. -1
            // skips the snapshot and opens details right away.
            if (sportRecordId != -1) {
                saveSportRecord(sportRecordId);
            } else {
                handler.sendEmptyMessage(1004);
            }
        }
    }

    /**
     * The dialog is created once and reused if loading is shown again.
     */
    protected void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show();
    }

    protected void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * GoogleMap初始化
     */
    private void initMap() {
        // The map arrives asynchronously. If no fragment with R.id.map exists, googleMap stays
        // null, the map-dependent calls in centerMapOnCurrent and saveSportRecord do nothing, and
        // the drawing methods end in their catch blocks.
        if (googleMap == null) {
            mapFragment = (SupportMapFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.map);
            if (mapFragment != null) {
                mapFragment.getMapAsync(new OnMapReadyCallback() {
                    @Override
                    public void onMapReady(GoogleMap map) {
                        googleMap = map;
                        googleMap.setIndoorEnabled(true);
                        setMapLoadedListener();
                    }
                });
            }
        }
    }

    private void setMapLoadedListener() {
        // The loaded callback fires after the map has finished rendering, which is the point where
        // saveSportRecord will trust a snapshot.
        googleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                Log.d("dorlebex1", "onMapLoaded: ");
                mapLoaded = true;
            }
        });
    }

    /**
     * 根据当前点显示路线
     */

    private void drawRoute(List<LatLng> data) {
        // Clears the map and redraws everything on every call. A polyline needs at least two
        // points, so a one-point track shows the markers only.
        Log.d("dorlebex_gps_update", "drawMapLine: " + data.size());
        writeFile("drawMapLine: " + data.size());
        // If googleMap is still null, the exception lands in the catch and this redraw is skipped.
        // The next point redraws the full list anyway.
        try {
            if (data.size() > 0) {
                googleMap.clear();
                centerMapOnCurrent();
                if (data.size() > 1) {
                    PolylineOptions polyLineOptions = new PolylineOptions()
                            .addAll(data).color(getResources().getColor(R.color.mainBlue)).width(DensityUtil.dpToPixelsByDensity(6, this)).zIndex(1);
                    googleMap.addPolyline(polyLineOptions);
                }

                // clear() has already removed these from the map. Removing them again also drops
                // the stale references before the fields are reassigned.
                if (startMarker != null) {
                    startMarker.remove();
                }
                if (endMarker != null) {
                    endMarker.remove();
                }

                MarkerOptions startOptions = new MarkerOptions();
                startOptions.icon(BitmapDescriptorFactory
                        .fromBitmap(SportStatsCalculator
                                .drawableToBitmap(getDrawable(R.drawable.local_start))));
                startOptions.title("Start");
                startOptions.position(data.get(0));
                startOptions.anchor(0.5f, 0.5f);
                startMarker = googleMap.addMarker(startOptions);

                // Set once a drawn route exists, so later fixes from onLocationChanged stop
                // repositioning the start marker.
                routeDrawn = true;

                MarkerOptions endOptions = new MarkerOptions();
                endOptions.icon(BitmapDescriptorFactory
                        .fromBitmap(SportStatsCalculator
                                .drawableToBitmap(getDrawable(R.drawable.location_finish))));
                endOptions.title("End");
                endOptions.position(data.get(data.size() - 1));
                endOptions.anchor(0.5f, 0.5f);
                Log.d("dorlebex_gps_update", "画线时刻 起点" + "\t" + data.get(0).toString());
                writeFile("画线时刻 起点" + "\t" + data.get(0).toString());
                Log.d("dorlebex_gps_update", "画线时刻 终点" + "\t" + data.get(data.size() - 1).toString());
                writeFile("画线时刻 终点" + "\t" + data.get(data.size() - 1).toString());
                Log.d("dorlebex_gps_update", " ");
                endMarker = googleMap.addMarker(endOptions);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Converted track points in arrival order. Read by drawRoute, by the snapshot check in
     * saveSportRecord and by the test-mode text.
     */
    List<LatLng> trackPoints = new ArrayList<>();

    /**
     * 保存运动记录到数据表
     */
    private void saveSportRecord(final long sportRecordId) {
        // The timeout is posted first, so the detail screen still opens after 5000 ms when the map
        // is not loaded or the snapshot never arrives.
        try {
            //超时后直接跳转
            handler.postDelayed(finishRunnable, 5000);

            //地图已加载完成
            if (null != googleMap && mapLoaded) {

                //截取运动地图，将它转换为位图
                googleMap.snapshot(new GoogleMap.SnapshotReadyCallback() {
                    @Override
                    public void onSnapshotReady(Bitmap bitmap) {
                        // The bitmap is saved only when it has a non-zero size and the track has
                        // at least one point. Either way the timeout is cancelled and message 1004
                        // is sent, so navigation happens exactly once.
                        if (bitmap != null && bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
                            if (trackPoints.size() > 0) {
                                ShareImageUtil.getInstance().saveBitmapAsync(StartAppGpsSportActivity.this, bitmap, sportRecordId, true);
                            }
                        }
                        handler.removeCallbacks(finishRunnable);
                        handler.sendEmptyMessage(1004);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() { //页面返回
        // Map mode is left first. Otherwise the same tracker-state rule as the iv_back click
        // applies.
        if (mapMode) {
            exitMapMode();
            return;
        }
        if (GpsSportTracker.getInstance().getState() == 1
                || GpsSportTracker.getInstance().getState() == 3) { //如果运动开启中or运动暂停费数据丢弃
            showDiscardDialog();
        } else {
            this.finish();
        }
    }

    /**
     * 弹框Save对话框
     */
    private void showSaveDialog() { //运动距离过短
        // Shown only for distances of 0.1 or less. It cannot be dismissed by tapping outside, so
        // one of the two buttons must be pressed.
        saveDialog = new CustomDialog.Builder(this)
                .setTheme(R.style.Dialog)
                .setHeight(R.dimen.common_dialog_height)
                .setWidth(R.dimen.common_dialog_width)
                .setCancelable(false)
                .setContentView2(R.layout.commondialog)
                .setText2(R.id.tv_confirm, getString(R.string.commonUI_okUpCase))
                .setText2(R.id.tv_cancel, getString(R.string.commonUI_noUpCase))
                .setText2(R.id.tv_tipMessageMain, getString(R.string.gpsSport_saveGpsData))
                .setOnClickListener2(R.id.rlay_cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // If the tracker is in state 3, declining simulates a click on the resume
                        // layout, which goes through onViewClicked and posts type 4.
                        if (GpsSportTracker.getInstance().getState() == 3) {
                            reStartLayout.performClick(); //点击继续运动
                        }
                        saveDialog.dismiss();
                    }
                })
                .setOnClickListener2(R.id.rlay_confirm, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Because this dialog appears only for short distances, finishSport here
                        // always closes the screen without the loading and detail steps.
                        finishSport();
                        saveDialog.dismiss();
                    }
                })
                .create();
        saveDialog.show();
    }


    /**
     * 弹框Discard对话框
     */
    private void showDiscardDialog() {
        // Same layout as the save dialog with a different message, and also not cancelable.
        discardDialog = new CustomDialog.Builder(this)
                .setTheme(R.style.Dialog)
                .setHeight(R.dimen.common_dialog_height)
                .setWidth(R.dimen.common_dialog_width)
                .setCancelable(false)
                .setContentView2(R.layout.commondialog)
                .setText2(R.id.tv_confirm, getString(R.string.commonUI_okUpCase))
                .setText2(R.id.tv_cancel, getString(R.string.commonUI_noUpCase))
                .setText2(R.id.tv_tipMessageMain, getString(R.string.gpsSport_noSaveData))
                .setOnClickListener2(R.id.rlay_cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Declining while the tracker is in state 3 resumes the workout through
                        // the resume layout's click handler.
                        if (GpsSportTracker.getInstance().getState() == 3) {
                            reStartLayout.performClick();
                        }
                        discardDialog.dismiss();
                    }
                })
                .setOnClickListener2(R.id.rlay_confirm, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Confirming discard clears the tracker's totals first, so the normal end
                        // path has nothing to save, then closes the screen whatever the distance.
                        GpsSportTracker.getInstance().resetState();
                        finishSport();
                        finish();
                        discardDialog.dismiss();
                    }
                })
                .create();
        discardDialog.show();
    }

    /**
     * Called from onDestroy so the dialog is dismissed along with its activity.
     */
    private void dismissDiscardDialog() {
        if (discardDialog != null) {
            discardDialog.dismiss();
        }
    }

    /**
     * Uses the same converter as onLocationChanged, so the route and the live position are drawn
     * in one coordinate frame. Each call builds a new converter.
     */
    public LatLng transformPointer(LatLng latLng) {
        CoordinateConverter converter = new CoordinateConverter(latLng.latitude,
                latLng.longitude);
        ConvertedCoordinate convertedCoordinate = converter.convert();
        return new LatLng(convertedCoordinate.getLatitude(), convertedCoordinate.getLongitude());
    }

    /**
     * 地图状态等信息测试
     */

    public void testModel() {
        // Reads the persisted flag into a local variable. It only shows or hides the test panel
        // and leaves the logEnabled field, which controls writeFile, unchanged.
        boolean logEnabled = PrefsUtils.getBoolean(HitFitApplication.getInstance(), "logcat_helper", false);
        testModeLayout.setVisibility(logEnabled ? View.VISIBLE : View.GONE);
    }

    /**
     * 订阅Event更新地图界面
     *
     * @param event 事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateGps(GpsTextEvent event) {
        // Appends the event text and the current track size only when the persisted flag is set.
        // The text keeps accumulating and is never cleared here.
        handler.post(new Runnable() {
            @Override
            public void run() {
                boolean logEnabled = PrefsUtils.getBoolean(HitFitApplication.getInstance(),
                        "logcat_helper", false);
                if (logEnabled) {
                    testModeText.append(event.getText() + "       ");
                    testModeText.append("    latLngs.size()=" + trackPoints.size());
                }
            }
        });
    }

    public void playVibrator(float progress) {
        // For example, progress 99.6 does nothing and 100.2 vibrates once. Later calls are ignored
        // because vibrated stays true.
        if (progress >= 100 && !vibrated) {
            vibrated = true;
            PhoneFinder.getInstance().vibrate2();
        }
    }

    /**
     * 暂停时关闭定位
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Updates are removed on pause and registered again in onResume, so this listener only
        // runs while the screen is in the foreground.
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //注册定位
        requestLocationUpdates();
    }

    /**
     * Provider status and enable or disable callbacks are ignored; only fixes delivered to
     * onLocationChanged are used.
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    /**
     * 更新起点
     */
    @Override
    public void onLocationChanged(Location location) {

        Log.d("dorlebex_gps_update"," ** onLocationChanged: getSpeed:" + location.getSpeed() + " getBearing: " + location.getBearing() + " getAccuracy:"
                + location.getAccuracy() + " ");
        // The raw fix is converted before use, so markers and the camera match the converted
        // trackPoints.
        ConvertedCoordinate coordinate = new CoordinateConverter(location.getLatitude(),
                location.getLongitude()).convert();
        currentLatLng = new LatLng(coordinate.getLatitude(), coordinate.getLongitude());
        centerMapOnCurrent();

        // Before a route exists, the start marker follows the phone's position so the user sees
        // where the track will begin.
        if (!routeDrawn) {
            updateStartMarker(currentLatLng);
        }
    }

    /**
     * 更新地图上的起点标记
     */
    private void updateStartMarker(LatLng latLng) {
        // Removes the previous marker before adding a new one, so only a single start marker
        // exists. A null googleMap makes addMarker throw, which the catch absorbs.
        if (startMarker != null && googleMap != null) {
            startMarker.remove();
        }
        try {
            MarkerOptions startOptions = new MarkerOptions();
            startOptions.icon(BitmapDescriptorFactory
                    .fromBitmap(SportStatsCalculator
                            .drawableToBitmap(getDrawable(R.drawable.local_start))));
            startOptions.position(latLng);
            startOptions.anchor(0.5f, 0.5f);
            startMarker = googleMap.addMarker(startOptions);
            Log.d("dorlebex_gps_update", "setMask 起点" + "\t" + latLng.toString());
            writeFile("setMask 起点" + "\t" + latLng.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing until both the map and a first fix exist. The camera jumps without animation at
     * zoom level 15.
     */
    private void centerMapOnCurrent() {
        if (googleMap == null) {
            return;
        }
        if (currentLatLng != null) {
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(currentLatLng, 15));
        }
    }

    /**
     * 注册经纬度
     */
    private void requestLocationUpdates() {
        // Picks the best enabled provider matching medium accuracy and low power, with no altitude
        // or bearing.
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_MEDIUM);
        criteria.setAltitudeRequired(false);
        criteria.setCostAllowed(true);
        criteria.setPowerRequirement(Criteria.POWER_LOW);
        criteria.setBearingRequired(false);//设置是否需要方位信息
        String provider = locationManager.getBestProvider(criteria, true);
        // Without fine or coarse location permission it returns without registering, so no fixes
        // arrive and the map is never centred by this listener.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Asks for updates at most every 1000 ms and only after at least 2 m of movement.
        locationManager.requestLocationUpdates(provider, 1000, 2, this);
    }
}
