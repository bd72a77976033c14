/*
 * Shows the detail screen for one recorded workout: a route map on top, a draggable panel of
 * summaries and charts below it, and sharing of the result as an image, to Google Fit or to
 * Strava. The SportRecord arrives as an intent extra. onStart binds the summary, builds the charts
 * from time-sorted points on the main thread, and starts a worker that loads the user and the
 * points and hands them to SportStatsCalculator together with messageHandler. Results from worker
 * threads, map callbacks and the share services come back as messages to messageHandler, which
 * updates views on the main thread. The panel's position lives in contentTopY, bounded by
 * minContentY and maxContentY, and is changed by dispatchTouchEvent, by message 1001 offsets and
 * by onPointsLoaded.
 */
package com.dorlebex.hitfitpro.main.sportdetail;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.base.BaseActivity;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.db.DataRepository;
import com.dorlebex.hitfitpro.common.enums.RoundMode;
import com.dorlebex.hitfitpro.common.entity.SportLap;
import com.dorlebex.hitfitpro.common.entity.SportPoint;
import com.dorlebex.hitfitpro.common.entity.SportRecord;
import com.dorlebex.hitfitpro.common.entity.UserInfo;
import com.dorlebex.hitfitpro.common.util.AppConstants;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.common.util.DensityUtil;
import com.dorlebex.hitfitpro.common.util.NumberUtils;
import com.dorlebex.hitfitpro.common.util.StringUtils;
import com.dorlebex.hitfitpro.common.widget.normal.CustomDialog;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextViewHal;
import com.dorlebex.hitfitpro.common.widget.dialog.PhotoPicker;
import com.dorlebex.hitfitpro.config.BleConnectionManager;
import com.dorlebex.hitfitpro.config.BoundDeviceManager;
import com.dorlebex.hitfitpro.config.DeviceFeatures;
import com.dorlebex.hitfitpro.main.sidepage.dialog.SelectionListener;
import com.dorlebex.hitfitpro.main.sidepage.dialog.ShareTipDialog;
import com.dorlebex.hitfitpro.main.sportdatacenter.sporttimeline.model.SportType;
import com.dorlebex.hitfitpro.main.sportdetail.ui.HealthHeartRateChart;
import com.dorlebex.hitfitpro.main.sportdetail.ui.LoadingDialog;
import com.dorlebex.hitfitpro.main.sportdetail.ui.ShadowLinearLayout;
import com.dorlebex.hitfitpro.main.sportdetail.ui.SportBaseBarView;
import com.dorlebex.hitfitpro.main.sportdetail.ui.SportDetailStatistics;
import com.dorlebex.hitfitpro.main.sportdetail.ui.SportDetailView;
import com.dorlebex.hitfitpro.share.ShareCallback;
import com.dorlebex.hitfitpro.share.ShareManager;
import com.dorlebex.hitfitpro.share.StravaManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SportDetailActivity extends BaseActivity implements View.OnClickListener, PopupWindow.OnDismissListener, SpeedAltitudeChart.IndexCallBack {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.rlay_title)
    RelativeLayout rlayTitle;
    @BindView(R.id.rlay_locatCuctom)
    RelativeLayout rlayLocatCuctom;
    @BindView(R.id.tv_sportType)
    NormalTextView tvSportType;
    @BindView(R.id.sport_total_distance)
    NormalTextViewHal sportTotalDistance;
    @BindView(R.id.sport_total_top_unit)
    NormalTextView sportTotalTopUnit;
    @BindView(R.id.sport_total_speed)
    NormalTextViewHal sportTotalSpeed;
    @BindView(R.id.iv_camera)
    ImageView ivCamera;
    @BindView(R.id.btn_location)
    ImageView btnLocation;
    @BindView(R.id.rlay_mapView)
    RelativeLayout rlayMapView;
    @BindView(R.id.sport_total_speed_unit)
    NormalTextView sportTotalSpeedUnit;
    @BindView(R.id.cal_layout)
    LinearLayout calLayout;
    @BindView(R.id.iv_bottom)
    ImageView ivBottom;
    @BindView(R.id.sport_left_cal)
    ImageView sportLeftCal;
    @BindView(R.id.sport_left_cal_unit)
    TextView sportLeftCalUnit;
    @BindView(R.id.speed_layout)
    LinearLayout speedLayout;
    @BindView(R.id.sport_total_start_time)
    NormalTextView sportTotalStartTime;
    @BindView(R.id.time_layout)
    LinearLayout timeLayout;
    @BindView(R.id.view_middle)
    View viewMiddle;
    @BindView(R.id.user_name)
    NormalTextView userName;
    @BindView(R.id.iv_userIcon)
    CircleImageView ivUserIcon;
    @BindView(R.id.layout_uer_info)
    LinearLayout layoutUerInfo;
    @BindView(R.id.layout_content)
    ShadowLinearLayout layoutContent;
    @BindView(R.id.layout_total)
    RelativeLayout layoutTotal;
    @BindView(R.id.share_logo_bottom_layout)
    RelativeLayout shareLogoBottomLayout;
    @BindView(R.id.llay_sport_detail_detail)
    RelativeLayout llaySportDetailDetail;
    @BindView(R.id.tv_sport_detail_total_speed)
    TextView tvSpeed;
    @BindView(R.id.rlay_sport_detail_basic)
    RelativeLayout rlayBasic;
    @BindView(R.id.tv_pace_bar_pace)
    TextView tvPaceBarPace;
    @BindView(R.id.llay_sport_detail_pace_line)
    LinearLayout llayPaceLine;
    @BindView(R.id.rlay_sport_detail_heart_line)
    RelativeLayout rlayHeartLine;
    @BindView(R.id.llay_sport_detail_altitude_line)
    LinearLayout llayAltitudeLine;
    @BindView(R.id.llay_sport_detail_cadence)
    LinearLayout llayCacence;
    @BindView(R.id.llay_sport_detail_stride)
    LinearLayout llayStride;
    @BindView(R.id.no_gps_data_bitmap)
    RelativeLayout noGpsDataBitmap;
    @BindView(R.id.rlay_sport_detail_pace_bar)
    RelativeLayout rlayPaceBar;
    @BindView(R.id.map_content)
    FrameLayout mapContent;
    @BindView(R.id.tv_time_top_text)
    TextView tvTimeTopText;
    @BindView(R.id.tv_pace_max)
    TextView tvPaceMax;
    @BindView(R.id.tv_pace_average)
    TextView tvPaceAverage;
    @BindView(R.id.tv_stride_max)
    TextView tvStrideMax;
    @BindView(R.id.tv_stride_average)
    TextView tvStrideAverage;
    @BindView(R.id.tv_stride_unit)
    TextView tvStrideUnit;
    @BindView(R.id.tv_pace_line_unit)
    TextView tvPaceLineUnit;
    @BindView(R.id.rlay_sport_detail_heart_bar)
    RelativeLayout rlayHeartBar;
    @BindView(R.id.rlay_sport_detail_altitude_bar)
    RelativeLayout rlayAltitudeBar;
    @BindView(R.id.tv_altitude_unit)
    TextView tvAltitudeUnit;
    @BindView(R.id.tv_altitude_average)
    TextView tvAltitudeUphill;
    @BindView(R.id.tv_altitude_max)
    TextView tvAltitudeDown;
    @BindView(R.id.heart_rate_zone_anaerobic_limit_value)
    TextView tvValueAnaerobic;
    @BindView(R.id.heart_rate_zone_endurance_value)
    TextView tvValueEndurance;
    @BindView(R.id.heart_rate_zone_cardiopulmonary_value)
    TextView tvValueCardiopulmonary;
    @BindView(R.id.heart_rate_zone_fat_burning_value)
    TextView tvValueFat;
    @BindView(R.id.heart_rate_zone_resting_value)
    TextView tvValueRest;
    @BindView(R.id.tv_lowest_heart_rate)
    TextView tvHeartLow;
    @BindView(R.id.tv_highest_heart_rate)
    TextView tvHeartHight;
    @BindView(R.id.tv_cadence_average)
    TextView tvCadenceAverage;
    @BindView(R.id.tv_cadence_max)
    TextView tvCadenceMax;
    @BindView(R.id.rv_pace_bar)
    RecyclerView rvPaceBar;
    @BindView(R.id.daily_heart_rate_view)
    HealthHeartRateChart dynamicHeartRateView;
    @BindView(R.id.per_km)
    TextView tvPaceBarUnit;
    @BindView(R.id.tv_pace_title)
    TextView tvPaceTitle;
    @BindView(R.id.tv_pace_km1)
    TextView tvPaceKm1;
    @BindView(R.id.tv_pace_km5)
    TextView tvPaceKm5;
    @BindView(R.id.iv_share)
    ImageView ivShare;
    @BindView(R.id.altitude_uphill_progress)
    SportBaseBarView progressAltitudeUphill;
    @BindView(R.id.altitude_downgill_progress)
    SportBaseBarView progressAltitudeDown;
    @BindView(R.id.heart_rate_zone_anaerobic_limit_progress)
    SportBaseBarView progressAnaerobic;
    @BindView(R.id.heart_rate_zone_endurance_progress)
    SportBaseBarView progressEndurance;
    @BindView(R.id.heart_rate_zone_cardiopulmonary_progress)
    SportBaseBarView progressCardiopulmonary;
    @BindView(R.id.heart_rate_zone_fat_burning_progress)
    SportBaseBarView progressFat;
    @BindView(R.id.heart_rate_zone_resting_progress)
    SportBaseBarView progressRest;
    @BindView(R.id.altitude_flat_progress)
    SportBaseBarView progressAltitudeFlat;
    @BindView(R.id.altitude_uphill_time)
    TextView tvTimeAltitudeUphill;
    @BindView(R.id.altitude_downgill_time)
    TextView tvTimeAltitudeDown;
    @BindView(R.id.altitude_flat_time)
    TextView tvTimeAltitudeFlat;
    @BindView(R.id.sport_total_time)
    NormalTextViewHal sportTotalTime;
    @BindView(R.id.sport_total_cal)
    NormalTextViewHal sportTotalCal;
    @BindView(R.id.iv_noGpsDataDefault)
    ImageView ivNoGpsDataDefault;
    @BindView(R.id.content)
    FrameLayout content;
    /**
     * Whether the map currently shows its base layer; the camera button flips it together with
     * mapTypeMode and the button icon.
     */
    boolean showMapLayer = true;
    /**
     * The workout being shown, read from the intent in initMapAndData; nearly every method
     * dereferences it, so that extra must be present.
     */
    private SportRecord sportRecord;
    @BindView(R.id.tv_fastest)
    TextView tvFastest;
    /**
     * Adapter of the split bar list; it is created in initPaceBar only when the pace track has at
     * least two points, so updatePaceSelection cannot run before that.
     */
    PaceBarAdapter paceBarAdapter;
    /**
     * Unit multipliers set by applyUnits: all 1.0 for unit system 0, and 0.03, 3.33333 and 1.609
     * otherwise; the charts and their average and maximum labels multiply raw values by them.
     */
    float strideFactor = 1.0f;
    float altitudeFactor = 1.0f;
    float paceFactor = 1.0f;
    DeviceFeatures featureChecker;
    private Context context;
    private Animation layoutAnimation = null;
    /**
     * Drag state in screen pixels: contentTopY is the panel's committed top, maxContentY its
     * lowest (resting) top and minContentY its highest; larger values are lower on screen because
     * Y grows downward.
     */
    private float contentTopY;
    private float contentHeight;
    private float minContentY, maxContentY;
    /**
     * Raw Y of the ACTION_DOWN that began the current gesture; MOVE and UP measure their offset
     * from it.
     */
    private float touchDownY;
    private List<String> unusedNames = new ArrayList<String>();
    private List<Float> altitudeList = new ArrayList<Float>();
    private List<Float> speedList = new ArrayList<Float>();
    /**
     * Route coordinates, replaced wholesale by onPointsLoaded; while empty, the location and layer
     * buttons stay hidden and the locate overlay stays off.
     */
    private List<LatLng> routePoints = new ArrayList<LatLng>();
    boolean isPhoneDevice;
    SportDetailStatistics workoutStat;
    private String[] permissions = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA"};
    private VelocityTracker velocityTracker = null; //滑动速度跟踪器
    private ShareTipDialog shareChooserDialog; //分享方式选择框
    private LatLng lastLatLng;
    private GoogleMap googleMap;
    private SupportMapFragment mapFragment;
    private Bitmap snapshotBitmap = null;
    /**
     * Target files for a camera photo and its crop, named from the time this activity instance was
     * created; the camera URI built in onRequestPermissionsResult points at photoFile.
     */
    private File photoFile = new File(Environment.getExternalStorageDirectory().getPath() + "/IMG_" + System.currentTimeMillis() + ".jpg");
    private File cropFile = new File(Environment.getExternalStorageDirectory().getPath() + "/IMG_" + System.currentTimeMillis() + "_crop.jpg");
    private CustomDialog tipDialog;
    private Uri photoUri;
    boolean touchInLayout = false;
    SportLap workoutInfo;
    /**
     * Sum of the panel's section heights; the starting value only stands until measureLayout
     * replaces it on the first touch.
     */
    private int innerContentHeight = 1229;
    private int yVelocity;
    private PopupWindow popupWindow;
    private boolean canShareImage = true;
    /**
     * True only when route points exist, Play services are available and the map container was
     * visible when onPointsLoaded ran; it decides whether a share captures a map snapshot and
     * which mode a track type of 0 falls back to.
     */
    private boolean hasRoute = false;
    private boolean unusedFlag = true;
    SwipeController touchHelper;
    boolean isLoadingAllowed = true;
    /**
     * Cleared in onDestroy; the loader thread checks it once before starting its queries.
     */
    boolean isAlive = true;
    LoadingDialog shareDialog;
    private boolean permissionGranted = false;
    /**
     * Camera zoom used by moveCameraToStart; replaced by the level SportStatsCalculator derives
     * from a distance sent in message 1011.
     */
    private int mapZoom = 15;
    /**
     * Current map mode in the codes applyMapMode understands: 1 sets a normal map, 2 removes the
     * base layer, 3 and 4 only toggle the locate overlay, and 0 only updates visibility.
     */
    private int mapTypeMode = 0;

    /**
     * Message codes for the Strava upload, which is handed messageHandler; the handler toasts on 1
     * and 7, logs 4 and restarts authorization on 6.
     */
    public static final int UPLOAD_SUCCESS = 1;
    public static final int UPLOAD_STRAVA_UNAUTHORIZED_EXCEPTION = 6;
    public static final int UPLOAD_STRAVA_API_EXCEPTION = 7;
    public static final int UPLOAD_FILE_FAIL = 4;
    private final int handlerWhatA = 0x0400;
    private final int handlerWhatB = 0x0401;
    /**
     * Set by measureLayout when the sections are taller than 210 dp; saveShareBitmaps then stores
     * the chart composite as the second image, and the flag is passed on to ShareSportActivity.
     */
    private boolean hasPhotoCrop = false;
    /**
     * Set by onPointsLoaded and passed as HAS_GPS to ShareSportActivity.
     */
    private boolean hasGpsData = false; //是否拥有GPS线路数据

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sport_detail);
        // Binding here, before onStart, is what makes the injected views usable in initMapAndData
        // and in the layout code that follows it.
        ButterKnife.bind(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Assigned before initMapAndData because bindSportInfo reads string resources through
        // context.
        context = SportDetailActivity.this;
        // initMapAndData must come first: the loader thread started next reads sportRecord, which
        // is only set from the intent there.
        initMapAndData();
        loadSportDataAsync();
        // Resting top of the panel is 200 dp above the bottom of the display: on a 2000 px display
        // where 200 dp converts to 600 px, maxContentY is 1400 and the locate overlay sits 108 dp
        // (324 px) higher, at 1076. onPointsLoaded recomputes this once the route is known.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int windowHeight = dm.heightPixels;
        int basicHeight = DensityUtil.dpToPixelsByDensity(200.0f, this);
        Log.d("dorlebex_gps_loc", "windowHeight=" + windowHeight + "\tbasicHeight=" + basicHeight + "\tlayoutHeight=" + layoutContent.getY());
        maxContentY = -basicHeight + windowHeight;
        contentTopY = maxContentY;
        layoutContent.setY(contentTopY);
        rlayLocatCuctom.setY(contentTopY - DensityUtil.dpToPixelsByDensity(108.0f, this));
    }

    @Override
    protected void onDestroy() {
        // Cleared first so a loader thread that has not yet checked isAlive skips its queries.
        isAlive = false;
        googleMap = null;
        // Pending map runnables are removed so none runs against this activity after it is
        // destroyed.
        if (mapFailRunnable != null)
            messageHandler.removeCallbacks(mapFailRunnable);
        if (initMapRunnable != null)
            messageHandler.removeCallbacks(initMapRunnable);
        // A showing PopupWindow is dismissed so its window does not outlive the activity.
        if (popupWindow != null)
            popupWindow.dismiss();
        super.onDestroy();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // minContentY is positive only when measureLayout found the sections shorter than the
        // container, so there is nothing to scroll and touches go straight to the views. Before
        // the first measurement it is 0, so the drag logic still runs for the first gesture.
        if (minContentY > 0)
            return super.dispatchTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The panel is re-measured on every press, so sections that appeared or
                // disappeared since the last gesture change the scroll range at once; a fling
                // still running is stopped so the finger takes over.
                touchDownY = event.getRawY();
                measureLayout();
                touchHelper.stopFling();
                Log.d("dorlebex_temp_", maxContentY + "");
                // When the panel rests at its lowest position (within 10 px of maxContentY) and
                // the press lands above its top edge, the gesture belongs to the map:
                // touchInLayout marks it and the event is passed on without starting velocity
                // tracking.
                if (Math.abs(contentTopY - maxContentY) < 10 && event.getRawY() < contentTopY) {
                    touchInLayout = true;
                    return super.dispatchTouchEvent(event);
                }
                initVelocity(event);
                break;
            case MotionEvent.ACTION_MOVE:
                // The location and layer buttons hide once the panel is raised 10 px or more above
                // its resting top, and show again near rest only when a route exists.
                if (layoutContent.getY() <= maxContentY - 10) {
                    btnLocation.setVisibility(View.INVISIBLE);
                    ivCamera.setVisibility(View.INVISIBLE);
                } else if (routePoints.size() != 0) {
                    btnLocation.setVisibility(View.VISIBLE);
                    ivCamera.setVisibility(View.VISIBLE);
                }
                if (!touchInLayout)  //手指在content外滚动时才记录速度
                    addVelocityMovement(event);
                // distance is positive when the finger moves up. The panel follows only while
                // contentTopY - distance lies strictly between minContentY and maxContentY and the
                // finger is still below that new top; other moves are ignored. E.g. a top of 1400
                // with min -800, and a finger moved up 300 px, puts the panel at 1100.
                float distance = touchDownY - event.getRawY();
                if (contentTopY - distance < maxContentY && contentTopY - distance > minContentY && event.getRawY() > contentTopY - distance) {
                    if (contentTopY - distance > maxContentY)
                        layoutContent.setY(maxContentY);
                    else if (contentTopY - distance < minContentY)
                        layoutContent.setY(minContentY);
                    else
                        layoutContent.setY(contentTopY - distance);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The tracker is recycled before the fling starts; the fling reads the int already
                // copied into yVelocity, which only addVelocityMovement updates and which MOVE
                // skips for gestures begun over the map.
                releaseVelocity();
                touchInLayout = false;
                // On release the drag is committed to contentTopY only if the finger ended below
                // the new top; otherwise the panel stays where the last accepted move put it.
                float distance1 = touchDownY - event.getRawY();
                if (event.getRawY() > contentTopY - distance1) {
                    contentTopY -= distance1;
                }
                touchHelper.startFling(yVelocity);
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While the popup is showing, touches reaching the activity itself are reported as not
        // consumed.
        if (popupWindow != null && popupWindow.isShowing()) {
            return false;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Bound to the main looper so worker threads, map callbacks and the share services can post
     * here and have views changed on the UI thread; msg.what selects the work below.
     */
    Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 10003:
                    // A saved share image is ready: the timeout is removed first so it cannot
                    // close the dialog and toast after the share screen opens. ShareSportActivity
                    // receives the record id, its type, hasPhotoCrop and hasGpsData.
                    messageHandler.removeCallbacks(shareTimeoutRunnable);
                    Log.d("dorlebex1", "handleMessage: ***");
                    Intent intent = new Intent(SportDetailActivity.this, ShareSportActivity.class);
                    intent.putExtra(AppConstants.SPORT_ID, sportRecord.getId()); //传入运动的ID
                    intent.putExtra(AppConstants.SPORT_TYPE, sportRecord.getSportType()); //传入运动类型
                    intent.putExtra(AppConstants.KEY, hasPhotoCrop);
                    intent.putExtra("HAS_GPS", hasGpsData);
                    startActivity(intent);
                    if (shareDialog != null)
                        shareDialog.dismiss();
                    break;
                case 1001:
                    // msg.obj is a float offset that onDragMessage adds to the panel top;
                    // SwipeController is constructed with this handler.
                    onDragMessage(msg);
                    break;
                case 1002:
                    // Sent by loadSportDataAsync with the current user.
                    UserInfo userInfo = (UserInfo) msg.obj;
                    bindUserInfo(userInfo);
                    break;
                case 3:
                    showToast(getString(R.string.gpsReport_uploadFail));
                    break;
                case 1009:
                    // msg.obj is the route as a List<LatLng>.
                    onPointsLoaded(msg);
                    break;
                case 1010:
                    // msg.obj is a LatLng that becomes the camera target in place of the first
                    // route point.
                    lastLatLng = (LatLng) msg.obj;
                    moveCameraToStart();
                    break;
                case 1011:
                    // msg.obj is a double that SportStatsCalculator turns into a zoom level; it
                    // takes effect at the next camera move, not immediately.
                    double distance = (double) msg.obj;
                    mapZoom = SportStatsCalculator.getInstance().getScaleLevel(distance);
                    break;
                case UPLOAD_SUCCESS:
                    showToast(getString(R.string.gpsReport_stravaOk));
                    break;
                case UPLOAD_FILE_FAIL:
                    Log.d("dorlebex1", "UPLOAD_FILE_FAIL : ");
                    break;
                case UPLOAD_STRAVA_UNAUTHORIZED_EXCEPTION:
                    // An unauthorized upload sends the user back through authorization; the result
                    // returns to onActivityResult under request code 1001, which retries the
                    // upload.
                    startActivityForResult(StravaManager.getInstance().buildAuthIntent(SportDetailActivity.this), 1001);
                    break;
                case UPLOAD_STRAVA_API_EXCEPTION:
                    showToast(getString(R.string.gpsReport_stavaException));
                    break;
                case 10086:
                    // Sent by loadTrackPoints with the stored track. Its type becomes the map
                    // mode; a null track keeps the current mode, and a mode of 0 falls back to 1
                    // (normal map) when hasRoute is set, otherwise to 4 (overlay hidden).
                    if (workoutInfo != null)
                        mapTypeMode = workoutInfo.getType();
                    if (mapTypeMode == 0) {
                        if (hasRoute) mapTypeMode = 1;
                        else mapTypeMode = 4;
                    }
                    applyMapMode(mapTypeMode);
                    break;
            }
        }


    };

    /**
     * Modes 1 and 2 set the map type after 500 ms, giving initMap, itself posted 500 ms after
     * onStart and completing asynchronously, time to store googleMap; if the map is still null
     * when the delay ends the type is not set. Mode 1 also needs route points. Codes outside 0 to
     * 4 do nothing.
     */
    private void applyMapMode(int type) {
        switch (type) {
            case 0:
                updateMapVisibility(routePoints);
                break;
            case 1:
                updateMapVisibility(routePoints);
                rlayMapView.setVisibility(View.VISIBLE);
                messageHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (googleMap != null && routePoints.size() != 0) {
                            googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                        }
                    }
                }, 500);
                break;
            case 2:
                updateMapVisibility(routePoints);
                rlayMapView.setVisibility(View.VISIBLE);
                messageHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (googleMap != null)
                            googleMap.setMapType(GoogleMap.MAP_TYPE_NONE);
                    }
                }, 500);
                break;
            case 3:
                setLocatCuttomVisibility(true);
                break;
            case 4:
                setLocatCuttomVisibility(false);
                break;
        }
    }

    /**
     * initMap is deferred by 500 ms from initMapAndData; keeping the reference lets onDestroy
     * cancel it.
     */
    Runnable initMapRunnable = new Runnable() {
        @Override
        public void run() {
            initMap();
        }
    };
    Runnable mapFailRunnable = new Runnable() {
        @Override
        public void run() {
            showToast("Unable to get map");
        }
    };
    /**
     * Fires 6000 ms after startShare unless a 10003 message or the failure path in
     * saveShareBitmaps removed it: closes the loading dialog and reports a timeout.
     */
    Runnable shareTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            Log.d("dorlebex1", "run: *** ");
            if (shareDialog != null)
                shareDialog.dismiss();
            Toast.makeText(SportDetailActivity.this, getString(R.string.gpsCenter_shareTimeOut), Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1024:
                // Request 1024 opens the gallery with request code 160; a denial or an empty
                // result array only shows a toast.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    PhotoPicker.openGallery(SportDetailActivity.this, 160);
                } else {
                    Toast.makeText(this, getResources().getString(R.string.commonPermission_deny), Toast.LENGTH_SHORT).show();
                }
                break;
            case 1025:
                for (int i = 0; i < grantResults.length; i++) {
                    permissionGranted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
                }
                if (permissionGranted) {
                    if (hasSdcard()) {
                        //调用相机
                        photoUri = Uri.fromFile(photoFile);
                        if (Build.VERSION.SDK_INT >= 24) {//android7.0以后
                            photoUri = FileProvider.getUriForFile(SportDetailActivity.this, getPackageName() + ".fileprovider", photoFile);
                        }
                        PhotoPicker.openCamera(SportDetailActivity.this, photoUri, 161);
                    } else {
                        Toast.makeText(this, getString(R.string.userInfo_noSdCare), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, getResources().getString(R.string.commonPermission_deny), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }


    @Override
    public void onDismiss() {  //popupWindow被隐藏的时候
        // Brings the summary block back with its enter animation when the popup closes.
        animateTotalLayout(true);
    }

    @Override
    public void onCallBack(int position) {
    }

    @Override
    public void onClick(View view) {
    }

    @OnClick({R.id.iv_back, R.id.iv_share, R.id.btn_location, R.id.iv_camera, R.id.tv_pace_km1, R.id.tv_pace_km5})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_pace_km1:
                updatePaceSelection(true);
                break;
            case R.id.tv_pace_km5:
                updatePaceSelection(false);
                break;
            case R.id.iv_camera:
                // Toggles the base map layer and keeps mapTypeMode in step using applyMapMode's
                // codes 2 (none) and 1 (normal); googleMap must already be ready when this runs.
                if (showMapLayer) {
                    googleMap.setMapType(GoogleMap.MAP_TYPE_NONE);
                    mapTypeMode = 2;
                    ivCamera.setImageDrawable(getDrawable(R.drawable.gps_bth_show));
                    showMapLayer = false;
                } else {
                    googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                    mapTypeMode = 1;
                    ivCamera.setImageDrawable(getDrawable(R.drawable.gps_bth_hide));
                    showMapLayer = true;
                }
                break;
            case R.id.iv_share:
                // While the popup covers the share button a tip is shown instead. Otherwise the
                // chooser is offered only when feature 1008 is enabled or the phone recorded the
                // workout, and the route has more than three points; every other case goes
                // straight to the image share.
                if (popupWindow != null && popupWindow.isShowing()) { //iv_share被popupWindow覆盖时
                    showTipDialog(getString(R.string.gpsReport_notConfirmed));
                } else {
                    SportType type = SportType.valueOf(sportRecord.getSportType());
                    if ((featureChecker.isFeatureEnabled(1008) || sportRecord.getDeviceId().equals("PHONE")) && routePoints.size() > 3) {
                        showShareDialog();
                    } else {
                        Log.d("dorlebex1", "onViewClicked: 1");
                        startShare();
                    }
                }
                break;
            case R.id.btn_location:
                // Recentres on lastLatLng or, without one, the first route point.
                moveCameraToStart();
                break;
        }
    }

    /**
     * Switches the split bars between single units (isKmMode true, first tab highlighted) and
     * five-unit groups (false). isMetric picks kilometre or mile lists. The adapter's total time
     * is the largest split, so for splits of 300, 320 and 290 the longest bar stands for 320.
     */
    private void updatePaceSelection(boolean isKmMode) {
        if (isKmMode) {
            tvPaceKm1.setTextColor(getResources().getColor(R.color.mainWhite));
            tvPaceKm5.setTextColor(getResources().getColor(R.color.mainGray));
            if (DataRepository.getInstance().getCurrentUser().isMetric()) {
                paceBarAdapter.setTotalTime(new Long(maxValue(workoutStat.getKmSplits())));
                paceBarAdapter.setPaceList(workoutStat.getKmSplits());
                paceBarAdapter.setPaceBase(workoutStat.getTotalKm());
                paceBarAdapter.setFactor(sportRecord.getTotalDistance() - (workoutStat.getKmSplits().size() - 1) * paceFactor);
            } else {
                paceBarAdapter.setTotalTime(new Long(maxValue(workoutStat.getMileSplits())));
                paceBarAdapter.setPaceList(workoutStat.getMileSplits());
                paceBarAdapter.setPaceBase(workoutStat.getTotalMiles());
                paceBarAdapter.setFactor(sportRecord.getTotalDistance() - (workoutStat.getKmSplits().size() - 1) * paceFactor);
            }
        } else {
            tvPaceKm1.setTextColor(getResources().getColor(R.color.mainGray));
            tvPaceKm5.setTextColor(getResources().getColor(R.color.mainWhite));
            if (DataRepository.getInstance().getCurrentUser().isMetric()) {
                paceBarAdapter.setTotalTime(new Long(maxValue(workoutStat.getFiveKmSplits())));
                paceBarAdapter.setPaceList(workoutStat.getFiveKmSplits());
                paceBarAdapter.setPaceBase(workoutStat.getTotal5Km());
                paceBarAdapter.setFactor(sportRecord.getTotalDistance() - (workoutStat.getKmSplits().size() - 1) * paceFactor * 5.0f);
            } else {
                paceBarAdapter.setTotalTime(new Long(maxValue(workoutStat.getFiveMileSplits())));
                paceBarAdapter.setPaceList(workoutStat.getFiveMileSplits());
                paceBarAdapter.setPaceBase(workoutStat.getTotal5Miles());
                paceBarAdapter.setFactor(sportRecord.getTotalDistance() - (workoutStat.getKmSplits().size() - 1) * paceFactor * 5.0f);
            }
        }
        for (Object i : paceBarAdapter.getPaceList()
        ) {
            Log.d("dorlebex_progress", "" + (Long) i);
        }
    }

    @Override
    public void onBackPressed() {
        // Cleared so a share capture still running after the user leaves does not send 10003 and
        // open the share screen.
        canShareImage = false;
        super.onBackPressed();
    }

    private void initMapAndData() {
        // The map lookup is posted 500 ms ahead rather than run now; onDestroy removes it if the
        // activity ends first.
        messageHandler.postDelayed(initMapRunnable, 500);
        featureChecker = new DeviceFeatures();
        // The SwipeController must exist before the first touch, since dispatchTouchEvent calls
        // stopFling and startFling on it unconditionally.
        touchHelper = new SwipeController(messageHandler);
        // Returning true makes the panel consume touches that reach it; its position is changed
        // only from dispatchTouchEvent and the handler.
        layoutContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;//拦截view的OnTouch事件
            }
        });
        // Units come first because the factors set here are read by the chart setup reached
        // through setupChartVisibility.
        applyUnits();
        Intent intent = getIntent();
        // A missing extra yields null, which bindSportInfo dereferences at once.
        sportRecord = (SportRecord) intent.getSerializableExtra(AppConstants.SPORT_DATA);
        bindSportInfo(sportRecord);
        // Points are read on the main thread and sorted ascending by time; Long.compare cannot
        // overflow the way subtracting two longs could.
        List<SportPoint> sportPoints = DataRepository.getInstance().listSportSegmentsByTime(sportRecord.getId().longValue());
        if (sportPoints != null && sportPoints.size() > 0) {
            Collections.sort(sportPoints, new Comparator<SportPoint>() {
                @Override
                public int compare(SportPoint c1, SportPoint c2) {
                    return compareByTime(c1, c2);
                }

                public int compareByTime(SportPoint c1, SportPoint c2) {
                    return Long.compare(c1.getTime(), c2.getTime());

                }
            });
        }
        setupChartVisibility(sportPoints);
    }

    private void setupChartVisibility(List<SportPoint> sportPoints) {
        // Calorie-style sports, and bikes recorded in remote mode by a device other than the
        // phone, get no charts: every chart section is hidden and the statistics are not loaded,
        // so workoutStat is not set for them here.
        if ((BleConnectionManager.getInstance().isRemoteMode()
                && sportRecord.getSportType() == SportType.BIKE.value()
                && !sportRecord.getDeviceId().equals("PHONE"))
                || sportRecord.getSportType() == SportType.SWIM.value()
                || sportRecord.getSportType() == SportType.BASKETBALL.value()
                || sportRecord.getSportType() == SportType.BADMINTON.value()
                || sportRecord.getSportType() == SportType.FOOTBALL.value()
                || sportRecord.getSportType() == SportType.ELLIPTICAL.value()
                || sportRecord.getSportType() == SportType.YOGA.value()
                || sportRecord.getSportType() == SportType.TENNIS.value()
                || sportRecord.getSportType() == SportType.OTHER.value()
        ) {
            llayPaceLine.setVisibility(View.GONE);
            llayAltitudeLine.setVisibility(View.GONE);
            rlayPaceBar.setVisibility(View.GONE);
            rlayHeartLine.setVisibility(View.GONE);
            rlayHeartBar.setVisibility(View.GONE);
            rlayAltitudeBar.setVisibility(View.GONE);
            llayCacence.setVisibility(View.GONE);
            llayStride.setVisibility(View.GONE);
            return;
        }
        // SportDetailStatistics is a shared instance, so it is reset before this record's summary
        // and points are loaded into it.
        workoutStat = SportDetailStatistics.getInstance();
        workoutStat.reset();
        workoutStat.setSummary(sportRecord); //载入汇总数据
        workoutStat.loadPoints(sportPoints); //载入各个排序后的数组
        Log.d("dorlebex_stride_112", "" + (workoutStat.getStridePoints() == null));
        Log.d("dorlebex_stride_112", "size=" + workoutStat.getStridePoints().size());
        // Indoor runs always show the placeholder image instead of the map.
        if (sportRecord.getSportType() == SportType.RUNINDOOR.value()) { //室内跑步界面显示为默认
            noGpsDataBitmap.setVisibility(View.VISIBLE);
            ivNoGpsDataDefault.setVisibility(View.VISIBLE);
            mapContent.setVisibility(View.GONE);
        }
        // Each chart needs enough points: two for pace and heart rate, three for altitude, cadence
        // and stride. Without a pace chart the map container is also swapped for the placeholder.
        if (workoutStat.getPaceTrack().size() > 1) { // 配速图至少要有二个点才显示
            initPaceChart(); //折线图
            initPaceBar(); //配速进度条
        } else {//不显示为默认
            ivNoGpsDataDefault.setVisibility(View.VISIBLE);
            noGpsDataBitmap.setVisibility(View.VISIBLE);
            mapContent.setVisibility(View.GONE);
            llayPaceLine.setVisibility(View.GONE);
            rlayPaceBar.setVisibility(View.GONE);
        }

        if (workoutStat.getHeartPoints().size() > 1) { //至少要有二个点才显示
            initHeartRateChart(); //显示心跳图
        } else {
            rlayHeartLine.setVisibility(View.GONE);
            rlayHeartBar.setVisibility(View.GONE);
        }
        if (workoutStat.getAltitudePoints().size() > 2) { //至少要有三个点才显示
            initAltitudeChart(); //显示海拔图
        } else {
            llayAltitudeLine.setVisibility(View.GONE);
            rlayAltitudeBar.setVisibility(View.GONE);
        }
        // Bikes never show cadence or stride. For other sports those charts also need the first
        // point's create time to be 0 or above a fixed constant; any other first create time hides
        // them.
        if (sportRecord.getSportType() == SportType.BIKE.value()) {
            llayCacence.setVisibility(View.GONE);
            llayStride.setVisibility(View.GONE);
        } else {
            if (workoutStat.getCadencePoints().size() > 2 && (workoutStat.getCadencePoints().get(0).getCreateTime() > 1577451337589L || workoutStat.getCadencePoints().get(0).getCreateTime() == 0)) { //至少要有三个点才显示
                initCadenceChart(); //显示步频图
            } else {
                llayCacence.setVisibility(View.GONE);
            }
            if (workoutStat.getStridePoints() != null && workoutStat.getStridePoints().size() > 2 && (workoutStat.getStridePoints().get(0).getCreateTime() > 1577451337589L || workoutStat.getStridePoints().get(0).getCreateTime() == 0)) { //至少要有三个点才显示
                initStrideChart();
            } else {
                llayStride.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Type 3 with 2 Y and 5 X divisions, drawn from no more than 100 sampled points. The average
     * label rounds up after scaling and the maximum truncates: an average of 72.4 and a maximum of
     * 95.8 show as 73 and 95 with factor 1, and as 3 and 2 with 0.03 (2.172 rounded up, 2.874
     * truncated).
     */
    private void initStrideChart() {
        SportDetailView viewStride = (SportDetailView) findViewById(R.id.view_sport_detail_stride_line);
        viewStride.setThemeColor(getResources().getColor(R.color.sport_detail_stride));
        viewStride.setType(3);
        viewStride.setMax(workoutStat.getMaxStride());
        viewStride.setMin(workoutStat.getMinStride());
        viewStride.setyNum(2);
        viewStride.setxNum(5);
        viewStride.setSport(sportRecord);
        viewStride.setStrideList(workoutStat.getStrides());
        viewStride.setSportSegmentList(sampleTrackPoints(workoutStat.getStridePoints())); //运动点
        viewStride.setFactor(strideFactor);
        viewStride.invalidate();
        int strideAverage = (int) Math.ceil(workoutStat.getAvgStride() * strideFactor);
        tvStrideAverage.setText(String.valueOf(strideAverage));
        tvStrideMax.setText(String.valueOf((int) (workoutStat.getMaxStride() * strideFactor)));
    }

    /**
     * Type 2 with 3 Y divisions; the record's total step count is passed to the view through
     * setTotal and also fills the maximum label.
     */
    private void initCadenceChart() {
        SportDetailView viewCadence = (SportDetailView) findViewById(R.id.view_sport_detail_cadence_line);
        viewCadence.setThemeColor(getResources().getColor(R.color.sport_detail_cadence));
        viewCadence.setType(2);
        viewCadence.setMax(workoutStat.getMaxCadence());
        viewCadence.setMin(workoutStat.getMinCadence());
        viewCadence.setTotal(sportRecord.getTotalSteps());
        viewCadence.setyNum(3);
        viewCadence.setxNum(5);
        viewCadence.setSport(sportRecord);
        viewCadence.setCadenceList(workoutStat.getCadences());
        viewCadence.setSportSegmentList(sampleTrackPoints(workoutStat.getCadencePoints())); //运动点
        viewCadence.invalidate();
        tvCadenceAverage.setText(String.valueOf(workoutStat.getAvgCadence()));
        tvCadenceMax.setText(String.valueOf(sportRecord.getTotalSteps()));
    }

    /**
     * upHillDistance, downHillDistance and flatDistance hold the climb, descent and flat times;
     * they feed formatDuration and the bars. Percentages use integer division and flat takes the
     * remainder, so the three add to 100: times 1, 1 and 1 give 33, 33 and 34; 125, 75 and 300
     * give 25, 15 and 60. A zero total skips the bars and times entirely.
     */
    private void initAltitudeChart() {
        SportDetailView viewAltitude = (SportDetailView) findViewById(R.id.view_sport_detail_altitude_line);
        viewAltitude.setThemeColor(getResources().getColor(R.color.sport_detail_altitude));
        viewAltitude.setType(1);
        viewAltitude.setMax(workoutStat.getMaxAltitude());
        viewAltitude.setMin(workoutStat.getMinAltitude());
        viewAltitude.setyNum(4);
        viewAltitude.setxNum(5);
        viewAltitude.setSport(sportRecord);
        viewAltitude.setSportSegmentList(sampleTrackPoints(workoutStat.getAltitudePoints())); //运动点
        viewAltitude.setFactor(altitudeFactor);
        viewAltitude.invalidate();
        int upHillDistance = workoutStat.getClimbTime();  //上坡
        int downHillDistance = workoutStat.getDescentTime(); //下坡
        int flatDistance = workoutStat.getFlatTime();  //平地
        int totalDistance = upHillDistance + downHillDistance + flatDistance;
        // The labels above the bars show climb and descent distances scaled by altitudeFactor and
        // truncated.
        tvAltitudeUphill.setText(String.valueOf((int) (workoutStat.getClimbDistance() * altitudeFactor)));
        tvAltitudeDown.setText(String.valueOf((int) (workoutStat.getDescentDistance() * altitudeFactor)));
        if (totalDistance != 0) {
            int percentageUphill = upHillDistance * 100 / totalDistance;
            int percentageDownhill = downHillDistance * 100 / totalDistance;
            int percentageFlat = 100 - percentageUphill - percentageDownhill;
            Log.d("dorlebex_gps_data_alti06", "up=" + upHillDistance + "\tdown=" + downHillDistance + "\tflat=" + flatDistance + "\tsum=" + totalDistance + "\tproUp=" + percentageUphill + "\tproDown=" + percentageDownhill + "\tproFlat=" + percentageFlat);
            progressAltitudeUphill.setData("Uphill " + percentageUphill + "%", percentageUphill);
            progressAltitudeDown.setData("Downhill " + percentageDownhill + "%", percentageDownhill);
            progressAltitudeFlat.setData(getString(R.string.gpsReport_flat) + percentageFlat + "%", percentageFlat);
            progressAltitudeUphill.setPaintBarColor(getResources().getColor(R.color.sport_detail_altitude));
            progressAltitudeDown.setPaintBarColor(getResources().getColor(R.color.sport_detail_altitude));
            progressAltitudeFlat.setPaintBarColor(getResources().getColor(R.color.sport_detail_altitude));
            progressAltitudeUphill.invalidate();
            tvTimeAltitudeUphill.setText(formatDuration(upHillDistance));
            tvTimeAltitudeDown.setText(formatDuration(downHillDistance));
            tvTimeAltitudeFlat.setText(formatDuration(totalDistance - upHillDistance - downHillDistance));
        }
    }

    private void initHeartRateChart() {
        // Phone-recorded workouts, and records whose heart-rate sum is 0, show no heart sections
        // even when heart points exist.
        if (isPhoneDevice || workoutStat.getHeartSum() == 0) {
            rlayHeartLine.setVisibility(View.GONE);
            rlayHeartBar.setVisibility(View.GONE);
        } else {
            dynamicHeartRateView.setOnDataChange(new HealthHeartRateChart.DataChangeListener() {
                @Override
                public void onValueSelected(int heartRate) {
                    Log.d("dorlebex_gps_heart_XXXX", "new heart\t" + heartRate);
                }
            });
            // Update Average
            dynamicHeartRateView.setAverage(workoutStat.getAvgHeartRate());
            for (Object p : workoutStat.getHeartPoints()) {
                Log.d("dorlebex_gps_heart_x", "bbbb\t" + ((SportPoint) p).getHeartRate());
            }
            dynamicHeartRateView.updateData(workoutStat.getMaxHeartRate(), workoutStat.getMinHeartRate(), true, workoutStat.getHeartPoints().size(), String.valueOf(sportRecord.getStartTime()), String.valueOf(sportRecord.getEndTime()), null, workoutStat.getHeartPoints());
            tvHeartHight.setText(String.valueOf(workoutStat.getMaxHeartRate()));
            tvHeartLow.setText(String.valueOf(workoutStat.getMinHeartRate()));

            // Each zone's share is zone time x 100 / sport time, rounded up: 90 s of 1800 s gives
            // 5 and 91 s gives 6, so the five bars can add to more than 100. With a sport time of
            // 0 the float division gives Infinity, cast to Integer.MAX_VALUE, or NaN for a zero
            // zone time, cast to 0.
            int pernAnaerobic = (int) Math.ceil(workoutStat.getZone5Time() * 100.0f / (sportRecord.getSportTime() * 1f));
            int pernEnd = (int) Math.ceil(workoutStat.getZone4Time() * 100.0f / (sportRecord.getSportTime() * 1f));

            int pernCar = (int) Math.ceil(workoutStat.getZone3Time() * 100.0f / (sportRecord.getSportTime() * 1f));
            int pernFat = (int) Math.ceil(workoutStat.getZone2Time() * 100.0f / (sportRecord.getSportTime() * 1f));
            int pernRes = (int) Math.ceil(workoutStat.getZone1Time() * 100.0f / (sportRecord.getSportTime() * 1f));
            progressAnaerobic.setData("", pernAnaerobic);
            progressEndurance.setData("", pernEnd);
            progressCardiopulmonary.setData("", pernCar);
            progressFat.setData("", pernFat);
            progressRest.setData("", pernRes);
            progressAnaerobic.setPaintBarColor(getResources().getColor(R.color.sport_detail_heart_anaerobic));
            progressEndurance.setPaintBarColor(getResources().getColor(R.color.sport_detail_heart_endurance));
            progressCardiopulmonary.setPaintBarColor(getResources().getColor(R.color.sport_detail_heart_cardiopulmonary));
            progressFat.setPaintBarColor(getResources().getColor(R.color.sport_detail_heart_fat));
            progressRest.setPaintBarColor(getResources().getColor(R.color.sport_detail_heart_rest));
            progressAnaerobic.invalidate();
            // The resting minutes are derived as sport time minus zones 2 to 5 instead of read
            // from zone 1, so time outside those zones lands here. Minutes round up: 61 s shows 2
            // m and 0 s shows 0 m.
            int time_zone1 = sportRecord.getSportTime() - workoutStat.getZone5Time() - workoutStat.getZone4Time() - workoutStat.getZone3Time() - workoutStat.getZone2Time();
            tvValueAnaerobic.setText((int) Math.ceil((workoutStat.getZone5Time()) / 60f) + " m");
            tvValueEndurance.setText((int) Math.ceil(workoutStat.getZone4Time() / 60f) + " m");
            tvValueCardiopulmonary.setText((int) Math.ceil(workoutStat.getZone3Time() / 60f) + " m");
            tvValueFat.setText((int) Math.ceil(workoutStat.getZone2Time() / 60f) + " m");
            tvValueRest.setText((int) Math.ceil(time_zone1 / 60f) + " m");
        }
    }

    /**
     * Unit system 0 builds the adapter from kilometre splits and any other value from mile splits;
     * the RecyclerView is set disabled, and the closing updatePaceSelection(true) selects the
     * single-unit tab and reloads the lists by isMetric.
     */
    private void initPaceBar() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        if (NumberUtils.getUnitSystem(this) == 0) {
            paceBarAdapter = new PaceBarAdapter(context, workoutStat.getKmSplits(), workoutStat.getTotalKm());
            paceBarAdapter.setTotalTime(new Long(maxValue(workoutStat.getKmSplits())));
            paceBarAdapter.setFactor(sportRecord.getTotalDistance() - (workoutStat.getKmSplits().size() - 1));
        } else {
            paceBarAdapter = new PaceBarAdapter(context, workoutStat.getMileSplits(), workoutStat.getTotalMiles());
            paceBarAdapter.setTotalTime(new Long(maxValue(workoutStat.getMileSplits())));
            paceBarAdapter.setFactor(sportRecord.getTotalDistance() - (workoutStat.getKmSplits().size() - 1) * paceFactor);
        }
        paceBarAdapter.setSportSummary(sportRecord);
        paceBarAdapter.setFactor(paceFactor);
        paceBarAdapter.setFactor(sportRecord.getTotalDistance());
        rvPaceBar.setLayoutManager(linearLayoutManager);
        rvPaceBar.setAdapter(paceBarAdapter);
        rvPaceBar.setEnabled(false);
        updatePaceSelection(true);
    }

    /**
     * Thins a track to at most 100 points for drawing. Lists of 100 or fewer are returned as the
     * same list. Longer ones drop the first and last points and keep every (step + 1)-th interior
     * point, where step = size / 100: for 250 points step is 2 and indices 3, 6 up to 246 are kept
     * (82 points); for 150 points step is 1 and indices 2, 4 up to 148 are kept (74 points).
     */
    private List<SportPoint> sampleTrackPoints(List<SportPoint> trackPoints) {
        List<SportPoint> points = new ArrayList<>();
        if (trackPoints.size() > 100) {
            int step = trackPoints.size() / 100;
            int j = 0;
            for (int i = 0; i < trackPoints.size(); i++) {
                if (i != 0 && i != trackPoints.size() - 1) {
                    if (j == step) {
                        points.add(trackPoints.get(i));
                        j = 0;
                    } else
                        j++;
                } else
                    continue;
            }
            return points;
        }
        return trackPoints;
    }

    /**
     * Type 0 with 4 Y and 5 X divisions. Pace is split into minutes and seconds after scaling: an
     * average of 330 shows 5'30'' with factor 1, and 8'50'' with 1.609 (530.97 truncated to 530).
     * The best-pace label uses the track's minimum pace.
     */
    private void initPaceChart() {
        SportDetailView view6 = (SportDetailView) findViewById(R.id.view_sport_detail_pace_line);
        view6.setThemeColor(getResources().getColor(R.color.sport_detail_pace));
        view6.setType(0);
        view6.setMax(workoutStat.getMaxPace());
        view6.setMin(workoutStat.getMinPace());
        view6.setyNum(4);
        view6.setxNum(5);
        view6.setSport(sportRecord);
        view6.setSportSegmentList(sampleTrackPoints(workoutStat.getPaceTrack())); //运动点
        view6.setFactor(paceFactor);
        view6.invalidate();
        int paceAverage = (int) (sportRecord.getAvgPace() * paceFactor) / 60;
        int secondAverage = (int) (sportRecord.getAvgPace() * paceFactor) % 60;
        int paceMax = (int) (workoutStat.getMinPace() * paceFactor) / 60;
        int secondMax = (int) (workoutStat.getMinPace() * paceFactor) % 60;
        tvPaceAverage.setText(DateUtils.padDigits(paceAverage) + "'" + DateUtils.padDigits(secondAverage) + "''");
        tvPaceMax.setText(DateUtils.padDigits(paceMax) + "'" + DateUtils.padDigits(secondMax) + "''");
    }

    /**
     * Sizes the panel to the sum of its sections' heights (sections set GONE report 0, and every
     * section reports 0 before the first layout) and derives how far the panel may scroll up.
     */
    private void measureLayout() { //在ontouch前测量各个图表的高度
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        final int windowHeight = wm.getDefaultDisplay().getHeight();
        final int titleHei = rlayTitle.getHeight();
        final float paceLine = rlayBasic.getHeight();
        final float linePace = llayPaceLine.getHeight();
        final float barPace = rlayPaceBar.getHeight();
        final float lineHeart = rlayHeartLine.getHeight();
        final float barHeart = rlayHeartBar.getHeight();
        final float lineAlti = llayAltitudeLine.getHeight();
        final float barAlti = rlayAltitudeBar.getHeight();
        final float lineCade = llayCacence.getHeight();
        final float lineStri = llayStride.getHeight();
        Log.d("dorlebex_temp", "first=" + paceLine + ":");
        Log.d("dorlebex_temp", "status=" + getStatusBarHeight() + ":");
        Log.d("dorlebex_temp", "navi=" + getNavi3ButtonHeight() + ":");
        Log.d("dorlebex_temp", "pace line=" + linePace + ":");
        Log.d("dorlebex_temp", "pace bar=" + barPace + ":");
        Log.d("dorlebex_temp", "heart line=" + lineHeart + ":");
        Log.d("dorlebex_temp", "heart bar=" + barHeart + ":");
        Log.d("dorlebex_temp", "alti line=" + lineAlti + ":");
        Log.d("dorlebex_temp", "alti bar=" + barAlti + ":");
        Log.d("dorlebex_temp", "cade line=" + lineCade + ":");
        Log.d("dorlebex_temp", "stri line=" + lineStri + ":");
        contentHeight = content.getHeight();
        float outCal = paceLine + linePace + barPace + lineHeart + barHeart + lineAlti + barAlti + lineCade + lineStri;
        Log.d("dorlebex_temp", "out =" + contentHeight + ":");
        Log.d("dorlebex_temp", "inner cal =" + outCal);
        Log.d("dorlebex_temp", "inner =" + layoutContent.getHeight());
        try {
            innerContentHeight = (int) outCal;
            // Above 210 dp the panel's height is set to the rounded-up sum when it differs from
            // the current height, and hasPhotoCrop makes saveShareBitmaps store the chart
            // composite as the second image.
            if (innerContentHeight > DensityUtil.dpToPixelsByDensity(210.0f, this)) {
                if (outCal != layoutContent.getHeight()) {
                    Log.d("dorlebex_temp", "before\t" + layoutContent.getLayoutParams().height);
                    ViewGroup.LayoutParams params = layoutContent.getLayoutParams();
                    params.height = (int) Math.ceil(outCal);
                    layoutContent.setLayoutParams(params);
                    Log.d("dorlebex_temp", "after\t" + layoutContent.getLayoutParams().height);
                }
                hasPhotoCrop = true;
            } else {
                hasPhotoCrop = false;
            }
            // minContentY = container height - sum: a 1800 px container and 2600 px of sections
            // give -800, letting the panel top rise 800 px above the container so its bottom meets
            // the container's bottom; a sum below the container height makes it positive and turns
            // dragging off in dispatchTouchEvent.
            minContentY = -(outCal - contentHeight);
            int status = getStatusBarHeight();
        } catch (Exception e) {
            Log.d("dorlebex_gps_exception", e.toString());
        }
    }

    /**
     * Looks up the platform's status_bar_height dimension by name; returns 0 when the resource is
     * not found.
     */
    public int getStatusBarHeight() { //测量状态栏高度
        int statusBarHeight = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    /**
     * A non-zero rid means the platform defines config_showNavigationBar; its boolean value is not
     * read before navigation_bar_height is returned, and without the resource the result is 0.
     */
    public int getNavi3ButtonHeight() { //取得虚拟键盘的高度
        int resourceId = 0;
        int rid = context.getResources().getIdentifier("config_showNavigationBar", "bool", "android");
        if (rid != 0) {
            resourceId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
            return context.getResources().getDimensionPixelSize(resourceId);
        } else
            return 0;
    }

    /**
     * Starts a fresh sample for a gesture, reusing a held tracker, and zeroes yVelocity so an
     * earlier fling speed does not carry over.
     */
    private void initVelocity(MotionEvent event) {
        Log.d("tempcan", "initVelocity: " + event.getRawY() + " " + touchInLayout);
        yVelocity = 0;
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        } else {
            velocityTracker.clear();
        }
        velocityTracker.addMovement(event);
    }

    /**
     * Returns the tracker to the platform pool; it must not be used after recycle, hence the null.
     */
    private void releaseVelocity() {
        Log.d("tempcan", "removeVelocity:  " + touchInLayout);
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * Velocity is computed in pixels per 1000 ms, capped at 10000, before the current event is
     * added, so yVelocity reflects movement up to the previous event; negative values mean the
     * finger is moving up.
     */
    private void addVelocityMovement(MotionEvent event) {
        Log.d("tempcan", "addVelocityMovement: " + event.getRawY() + " " + touchInLayout);
        if (velocityTracker != null) {
            velocityTracker.computeCurrentVelocity(1000, 10000f);
            yVelocity =  (int) velocityTracker.getYVelocity();
            velocityTracker.addMovement(event);
        }
    }

    /**
     * Plays the enter or exit animation on the summary block and sets visibility to match, so it
     * stays hidden after the exit animation ends.
     */
    private void animateTotalLayout(boolean show) {
        if (show) {
            layoutAnimation = AnimationUtils.loadAnimation(context, R.anim.pop_enter_anim);
            layoutTotal.startAnimation(layoutAnimation);
            layoutTotal.setVisibility(View.VISIBLE);
        } else {
            layoutAnimation = AnimationUtils.loadAnimation(context, R.anim.pop_exit_anim);
            layoutTotal.startAnimation(layoutAnimation);
            layoutTotal.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The chooser is built once and reused, but its listener is replaced on every show. Index 0
     * uploads to Google Fit unless isShareBlocked, index 1 uploads to Strava unless isShareBlocked
     * and feature 1008 is off, and index 2 starts the image share; the dialog is dismissed in each
     * case.
     */
    private void showShareDialog() {
        if (shareChooserDialog == null)
            shareChooserDialog = new ShareTipDialog(context, R.style.Dialog, getString(R.string.gpsReport_Strava), getString(R.string.gpsReport_ImageShare), getString(R.string.gpsReport_GoogleFit));
        shareChooserDialog.setListener(new SelectionListener() {
            @Override
            public void onSelected(int which) {
                switch (which) {
                    case 0: //Upload to Google FIT
                        if (sportRecord != null) {
                            if (isShareBlocked()) {
                                Toast.makeText(HitFitApplication.getInstance(), R.string.gpsReport_shareFailNoDistance, Toast.LENGTH_SHORT).show();
                            } else {
                                shareToGoogleFit();
                            }
                        }
                        shareChooserDialog.dismiss();
                        break;
                    case 1:  //Upload to Strava
                        if (sportRecord != null) {
                            if (isShareBlocked() && !featureChecker.isFeatureEnabled(1008)) {
                                Toast.makeText(HitFitApplication.getInstance(), R.string.gpsReport_shareFailNoDistance, Toast.LENGTH_SHORT).show();
                            } else {
                                shareToStrava();
                            }
                        }
                        shareChooserDialog.dismiss();
                        break;
                    case 2: //Upload Image
                        shareChooserDialog.dismiss();
                        startShare();
                        break;
                }
            }
        });
        shareChooserDialog.show();
    }

    private void onPointsLoaded(Message msg) {
        // msg.obj must be a List<LatLng>. hasRoute is decided before the container visibility
        // changes below, so a container hidden earlier by setupChartVisibility keeps hasRoute
        // false even when it is shown again here.
        routePoints = (List<LatLng>) msg.obj;
        hasRoute = routePoints.size() > 0 && isGooglePlayServiceAvailable() && mapContent.getVisibility() == View.VISIBLE;
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int windowHeight = dm.heightPixels;
        // The track type is fetched next; its 10086 reply picks the map mode with this route
        // already known.
        loadTrackPoints();
        // The route is drawn here when the map became ready first; when the points come first, the
        // delayed step in initMap's callback draws them instead.
        if (googleMap != null && routePoints != null) {  //如果地图先于数据载入，就会画线
            drawRoute(routePoints);
        }
        // Without a drawable route the panel rests 44 dp from the top of the screen; with one it
        // rests 200 dp above the bottom of the display so the map shows above it. Both branches
        // reset contentTopY, discarding any earlier drag.
        if (routePoints.size() == 0 || !isGooglePlayServiceAvailable()) {
            btnLocation.setVisibility(View.GONE);
            ivCamera.setVisibility(View.GONE);
            ivNoGpsDataDefault.setVisibility(View.VISIBLE);
            noGpsDataBitmap.setVisibility(View.VISIBLE);
            mapContent.setVisibility(View.GONE);
            maxContentY = DensityUtil.dpToPixelsByDensity(44.0f, this);
            contentTopY = maxContentY;
            layoutContent.setY(contentTopY);
            hasGpsData = false;
        } else {
            btnLocation.setVisibility(View.VISIBLE);
            ivCamera.setVisibility(View.VISIBLE);
            ivNoGpsDataDefault.setVisibility(View.GONE);
            noGpsDataBitmap.setVisibility(View.GONE);
            if (mapContent.getVisibility() == View.GONE)
                mapContent.setVisibility(View.VISIBLE);
            int basicHeight = DensityUtil.dpToPixelsByDensity(200.0f, this);
            Log.d("dorlebex_gps_loc", "windowHeight=" + windowHeight + "\tbasicHeight=" + basicHeight + "\tlayoutHeight=" + layoutContent.getY());
            maxContentY = -basicHeight + windowHeight;
            contentTopY = maxContentY;
            layoutContent.setY(contentTopY);
            hasGpsData = true;
        }
    }

    private void bindUserInfo(UserInfo userInfo) {
        // An empty last name falls back to the default nickname string; Glide loads the icon URL
        // cropped to a circle, showing the default portrait until it arrives.
        if (!StringUtils.isEmpty(userInfo.getLastName())) {
            String name = userInfo.getLastName();
            userName.setText(name);
        } else {
            userName.setText(getString(R.string.mainPage_Nickname));
        }
        RequestOptions options = RequestOptions.bitmapTransform(new CircleCrop())
                .placeholder(R.drawable.main_drawer_default_portrait);
        Glide.with(context).load(userInfo.getIconUrl()).apply(options).into(ivUserIcon);
    }

    private void onDragMessage(Message msg) {
        // Adds the offset to the committed top and clamps it to the drag range. The buttons
        // reappear within 20 px of rest when a route exists: with a maximum of 1400, a top of 1385
        // shows them and 1370 hides them.
        float distance = (float) msg.obj;
        contentTopY += distance;
        if (contentTopY > maxContentY)
            contentTopY = maxContentY;
        if (contentTopY < minContentY)
            contentTopY = minContentY;
        layoutContent.setY(contentTopY);
        if (contentTopY >= maxContentY - 20) {
            if (routePoints.size() != 0) {
                btnLocation.setVisibility(View.VISIBLE);
                ivCamera.setVisibility(View.VISIBLE);
            }
        } else {
            btnLocation.setVisibility(View.INVISIBLE);
            ivCamera.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Starts CustomCropImgActivity with the requested output size and the source file path in a
     * bundle; the caller's request code identifies the result.
     */
    public void goToCrop(File input, int width, int height, int requestCode) {
        Intent intent = new Intent(this, CustomCropImgActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt(AppConstants.CROP_HEIGHT, height);
        bundle.putInt(AppConstants.CROP_WIDTH, width);
        bundle.putString(AppConstants.CROP_FILE, input.toString());
        intent.putExtras(bundle);
        startActivityForResult(intent, requestCode);
    }

    private void showTipDialog(String message) {
        // The instance is stored so its confirm handler can dismiss it; the cancel button and
        // divider are hidden, leaving a single confirm.
        tipDialog = new CustomDialog.Builder(this)
                .setTheme(R.style.Dialog)
                .setHeight(R.dimen.common_dialog_height)
                .setWidth(R.dimen.common_dialog_width)
                .setContentView2(R.layout.commondialog)
                .setText2(R.id.tv_tipMessageMain, message)
                .setLayoutVisible(R.id.rlay_cancel, false)
                .setViewVisible(R.id.view_line, false)
                .setOnClickListener2(R.id.rlay_confirm, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        tipDialog.dismiss();
                    }
                }).create();
        tipDialog.show();
    }

    /**
     * True only for the MEDIA_MOUNTED state; read-only or removed media give false.
     */
    public static boolean hasSdcard() {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The loading dialog blocks input while the capture runs. A view capture runs off the main
     * thread; a map snapshot is posted back to the main thread before it is requested. The timeout
     * covers the case where no image ever arrives.
     */
    void startShare() {
        showLoading();
        // The 6000 ms timeout is removed by the 10003 case or by the failure path in
        // saveShareBitmaps.
        messageHandler.postDelayed(shareTimeoutRunnable, 6000);
        new Thread(new Runnable() {
            @Override
            public void run() {
                captureAndShare(true);
            }
        }).start();
    }

    private void showLoading() {
        if (shareDialog == null) {
            shareDialog = new LoadingDialog(SportDetailActivity.this);
        }
        // The loading dialog is reused and made non-cancelable each time, so only the 10003 case
        // or the timeout closes it.
        shareDialog.setCancelable(false);
        shareDialog.show();
    }

    /**
     * captureView is passed on as nowShare. With a route the map snapshot drives the composite;
     * without one the placeholder view is captured on this worker thread and composed at once.
     * When hasRoute is set but the map is not ready, snapshotMap does nothing and the timeout ends
     * the share.
     */
    private void captureAndShare(boolean captureView) {
        if (hasRoute)
            snapshotMap(captureView);
        else {
            snapshotBitmap = ShareImageUtil.captureView(noGpsDataBitmap);
            ShareImageUtil.getInstance().saveBitmapAsync(this, snapshotBitmap, sportRecord.getId().longValue(), true);
            saveShareBitmaps(snapshotBitmap, true);
        }
    }

    /**
     * 判断Google Service Play有没有在设备上
     */
    public boolean isGooglePlayServiceAvailable() {
        // Only ConnectionResult.SUCCESS counts; missing, outdated or disabled Play services report
        // false, which hides the map features.
        return GooglePlayServicesUtil.isGooglePlayServicesAvailable(SportDetailActivity.this) == ConnectionResult.SUCCESS;
    }

    /**
     * Does nothing until the map is ready. A lastLatLng from message 1010 takes priority over the
     * first route point; mapZoom is 15 unless message 1011 replaced it.
     */
    private void moveCameraToStart() {
        if (googleMap == null) return;
        if (lastLatLng != null) {
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(lastLatLng, mapZoom));
        } else {
            if (routePoints != null && routePoints.size() > 0)
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(routePoints.get(0), mapZoom));
        }
    }

    /**
     * Builds the share images from three view captures: the map or placeholder bitmap on top, then
     * either the summary block (normal) or the whole panel (chart), then the logo footer. File 0
     * always gets the normal image; file 1 gets the chart image when hasPhotoCrop is set and the
     * normal one otherwise. Runs on the share worker thread without a route, and in the snapshot
     * callback with one.
     */
    private void saveShareBitmaps(Bitmap bitmap, boolean nowShare) {
        try {
            Bitmap content1 = ShareImageUtil.captureView(layoutTotal);
            Bitmap content = ShareImageUtil.captureView(layoutContent);
            Bitmap bottom = ShareImageUtil.captureView(shareLogoBottomLayout);
            Bitmap normalCompose = ShareImageUtil.composeImage(false, bitmap, content1, bottom, hasRoute);
            Bitmap chartCompose = ShareImageUtil.composeImage(true, bitmap, content, bottom, hasRoute);
            Log.i("tempcan", "saveBitmap: **");
            ShareImageUtil.saveBitmap(normalCompose, ShareImageUtil.getImageFile(this, sportRecord.getId().longValue(), 0));
            if (hasPhotoCrop)
                ShareImageUtil.saveBitmap(chartCompose, ShareImageUtil.getImageFile(this, sportRecord.getId().longValue(), 1));
            else
                ShareImageUtil.saveBitmap(normalCompose, ShareImageUtil.getImageFile(this, sportRecord.getId().longValue(), 1));
            // The share screen opens only when requested and the user has not pressed back since.
            if (nowShare && canShareImage) {
                Log.d("dorlebex1", "saveBitmap:** ");
                messageHandler.sendEmptyMessage(10003);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("dorlebex1", "saveBitmap: ****");
            // On failure the timeout is removed, so no timeout toast follows.
            messageHandler.removeCallbacks(shareTimeoutRunnable);
        }
    }

    private void bindSportInfo(SportRecord sportRecord) {
        // Read later by initHeartRateChart, which setupChartVisibility reaches after this method
        // returns.
        isPhoneDevice = sportRecord.getDeviceId().equals("PHONE");
        Log.d("dorlebex_gps_new", "__sport detail");
        Log.d("dorlebex_gps_new", "user\t" + DataRepository.getInstance().getCurrentUser().getUserId());
        Log.d("dorlebex_gps_new", "device\t" + BoundDeviceManager.getInstance().getBoundName() + "\t" + BoundDeviceManager.getInstance().getBoundAddress());
        Log.d("dorlebex_gps_new", "sportId\t" + sportRecord.getId());
        Log.d("dorlebex_gps_new", "__\n\n");
        String type = "";
        if (sportRecord.getSportType() == SportType.WALK.value()) {
            type = context.getResources().getString(R.string.commonSport_walking);
        } else if (sportRecord.getSportType() == SportType.RUN.value()) {
            type = context.getResources().getString(R.string.commonSport_running);
        } else if (sportRecord.getSportType() == SportType.BIKE.value()) {
            type = StringUtils.getBikeName();
        } else if (sportRecord.getSportType() == SportType.HIKE.value()) {
            type = StringUtils.getHikeName();
        } else if (sportRecord.getSportType() == SportType.RUNINDOOR.value()) {
            type = context.getResources().getString(R.string.commonSport_runIndoor);
        } else if (sportRecord.getSportType() == SportType.TRAILRUN.value()) {
            type = context.getResources().getString(R.string.commonSport_trailRun);
        } else {
            type = context.getResources().getString(R.string.commonSport_walking);
        }
        sportTotalCal.setText(String.valueOf((int) sportRecord.getTotalCalorie()));
        // Shows total calories and sport time; the time label is formatted from the record's end
        // time in seconds, converted to milliseconds, shifted by subtractTimeZoneOffset, and has
        // its dashes replaced by slashes.
        sportTotalTime.setText(DateUtils.formatHhMmSs(sportRecord.getSportTime()));
        sportTotalStartTime.setText(DateUtils.formatEpochMillis(DateUtils.subtractTimeZoneOffset(sportRecord.getEndTime() * 1000L), "HH:mm dd-MM-yyyy").replace("-", "/"));
        tvSportType.setText(StringUtils.getSportTypeName(this, sportRecord.getSportType()));
        SportType sportType = SportType.valueOf(sportRecord.getSportType());
        // Calorie-style sports and remote-mode bikes not recorded by the phone show calories in
        // the large field, move the duration into the calorie slot with a time icon, and hide the
        // time, speed and map sections. bindSportTypeTexts runs afterwards for every type and may
        // overwrite some of these texts.
        if (sportRecord.getSportType() == SportType.SWIM.value()
                || sportRecord.getSportType() == SportType.BASKETBALL.value()
                || sportRecord.getSportType() == SportType.BADMINTON.value()
                || sportRecord.getSportType() == SportType.FOOTBALL.value()
                || sportRecord.getSportType() == SportType.ELLIPTICAL.value()
                || sportRecord.getSportType() == SportType.YOGA.value()
                || sportRecord.getSportType() == SportType.TENNIS.value()
                || sportRecord.getSportType() == SportType.OTHER.value()
                || sportRecord.getSportType() == SportType.FITNESS.value()
                || (BleConnectionManager.getInstance().isRemoteMode() && sportRecord.getSportType() == SportType.BIKE.value() && !sportRecord.getDeviceId().equals("PHONE"))  //游泳、球类、燃脂运动、室内自行车 都统一显示卡路里的界面
                ) {
            sportTotalDistance.setText(String.valueOf((int) (sportRecord.getTotalCalorie())));
            sportTotalTopUnit.setText(getString(R.string.commonUnit_kcal));
            sportLeftCal.setImageResource(R.drawable.gps_icon_time);
            sportTotalCal.setText(DateUtils.formatHhMmSs(sportRecord.getSportTime()));
            timeLayout.setVisibility(View.GONE);
            speedLayout.setVisibility(View.GONE);
            sportTotalSpeedUnit.setVisibility(View.GONE);
            sportLeftCalUnit.setVisibility(View.GONE);
            rlayMapView.setVisibility(View.GONE);
            setLocatCuttomVisibility(false);
        }
        bindSportTypeTexts(sportType);
    }

    private void applyUnits() {
        // Unit system 0 uses metric labels and factors of 1; any other value switches to mile and
        // foot labels and the imperial factors.
        if (NumberUtils.getUnitSystem(this) == 0) {
            tvPaceLineUnit.setText("min/km");
            tvPaceTitle.setText("Pace in kilometer");
            tvAltitudeUnit.setText("m");
            tvStrideUnit.setText("CM");
            tvPaceBarUnit.setText("km");
            tvPaceKm1.setText("1km");
            tvPaceKm5.setText("5km");
            paceFactor = 1.0f;
            altitudeFactor = 1.0f;
            strideFactor = 1.0f;
        } else {
            tvPaceLineUnit.setText("min/mi");
            tvPaceTitle.setText("Pace in mile");
            tvAltitudeUnit.setText("ft");
            tvStrideUnit.setText("FT");
            tvPaceBarUnit.setText("mi");
            tvPaceKm1.setText("1mi");
            tvPaceKm5.setText("5mi");
            paceFactor = 1.609f;
            altitudeFactor = 3.33333f;
            strideFactor = 0.03f;
        }
    }


    /**
     * 异步载入操作
     */

    void loadSportDataAsync() {
        // Runs on a worker thread and returns every result through messageHandler. isAlive is
        // checked once at the start, so a thread already past that check keeps running after
        // onDestroy.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (isAlive) {
                        UserInfo user = DataRepository.getInstance().getCurrentUser();
                        sendMessage(1002, user, messageHandler);
                        List<SportPoint> points = DataRepository.getInstance().listSportSegmentsByTime(sportRecord.getId().longValue());
                        List<SportPoint> newList = new ArrayList<>();
                        // A point is dropped only when both latitude and longitude are at least
                        // 190, a value no real coordinate reaches; a point with only one of them
                        // that high is kept.
                        for (int i = 0; i < points.size(); i++) {
                            //两个值都在190及以上的点视为无效点，不加入列表
                            if (points.get(i).getLatitude() >= 190 && points.get(i).getLongitude() >= 190) {
                                continue;
                            } else
                                newList.add(points.get(i));
                        }
                        if (newList != null && newList.size() > 0) {//排序
                            Collections.sort(newList, new Comparator<SportPoint>() {
                                @Override
                                public int compare(SportPoint c1, SportPoint c2) {
                                    return compareByTime(c1, c2);
                                }

                                public int compareByTime(SportPoint c1, SportPoint c2) {
                                    return Long.compare(c1.getTime(), c2.getTime());

                                }
                            });
                        }
                        // Phone-recorded workouts are processed with the last flag true, then a
                        // range query from start to end time runs and, when it returns points,
                        // those are processed as basic data too. Each calculator call receives
                        // messageHandler, whose 1009, 1010 and 1011 cases accept a route, a camera
                        // target and a distance.
                        if (sportRecord.getDeviceId().equals("PHONE")) {
                            int[] segmentModel = SportStatsCalculator.getInstance().processSportData(newList, sportRecord.getSportType(), messageHandler, true);
                            List<SportPoint> basicPoints = DataRepository.getInstance().listSportSegmentsInRange(sportRecord.getStartTime(), sportRecord.getEndTime());
                            if (basicPoints.size() > 0) {
                                SportStatsCalculator.getInstance().processBasicData(basicPoints, messageHandler);
                                segmentModel[0] = 542;
                            }
                        } else {
                            SportStatsCalculator.getInstance().processSportData(newList, sportRecord.getSportType(), messageHandler, false);
                        }
                    }
                } catch (Exception e) {
                    // Any exception ends the thread after printing; the route message may then
                    // never arrive, leaving the panel in the layout set by onStart.
                    e.printStackTrace();
                }
            }
        }).start();
    }


    /**
     * 初始化地图
     */
    private void initMap() {
        // The fragment is looked up only while no map is stored. The callback stores the map,
        // enables indoor maps and requests fine location if it is not granted; 200 ms later it
        // draws the route, but only if points have already arrived and Play services are present.
        if (googleMap == null) {
            mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
            if (mapFragment != null) {
                mapFragment.getMapAsync(new OnMapReadyCallback() {
                    @Override
                    public void onMapReady(GoogleMap googleMap) {
                        SportDetailActivity.this.googleMap = googleMap;
                        googleMap.setIndoorEnabled(true);
                        if (ContextCompat.checkSelfPermission(SportDetailActivity.this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(SportDetailActivity.this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, 1001);
                        }
                        messageHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (routePoints != null && routePoints.size() > 0 && isGooglePlayServiceAvailable()) {
                                    drawRoute(routePoints);
                                }
                            }
                        }, 200);
                    }
                });
            }
        }
    }

    private void loadTrackPoints() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Loads the track row for this record off the main thread and forwards it,
                    // possibly null, as message 10086.
                    workoutInfo = DataRepository.getInstance().getTrack(sportRecord.getId().longValue());
                    sendMessage(10086, workoutInfo, messageHandler);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * The map section and locate overlay show only with at least one route point and available
     * Play services.
     */
    private void updateMapVisibility(List<LatLng> list) {
        if (list.size() == 0 || !isGooglePlayServiceAvailable()) {
            rlayMapView.setVisibility(View.GONE);
            setLocatCuttomVisibility(false);
        } else {
            rlayMapView.setVisibility(View.VISIBLE);
            setLocatCuttomVisibility(true);
        }
    }

    public void setLocatCuttomVisibility(boolean visible) {
        // The overlay needs the request, a non-empty route and Play services together; any one
        // missing hides it with GONE.
        if (visible && routePoints.size() != 0 && isGooglePlayServiceAvailable())
            rlayLocatCuctom.setVisibility(View.VISIBLE);
        else
            rlayLocatCuctom.setVisibility(View.GONE);
    }

    /**
     * Clears earlier drawing, moves the camera, then draws; the polyline needs at least two
     * points. The start marker is centred on the first point, the end marker's vertical anchor of
     * -0.25 places its icon just below the last point, and the banner is anchored at its left
     * middle so it extends to the right of that point. Exceptions, such as from an empty list, are
     * caught and printed.
     */
    private void drawRoute(List<LatLng> points) {
        try {
            googleMap.clear();
            moveCameraToStart();
            if (points.size() > 1) {
                googleMap.addPolyline(new PolylineOptions().addAll(points).color(getResources().getColor(R.color.sport_track_curve)).width(DensityUtil.dpToPixelsByDensity(6.0f, this)).zIndex(1));
            }
            MarkerOptions markerStart = new MarkerOptions();
            markerStart.icon(BitmapDescriptorFactory.fromBitmap(SportStatsCalculator.drawableToBitmap(getDrawable(R.drawable.local_start))));
            markerStart.title("Start");
            markerStart.position(points.get(0));
            markerStart.anchor(0.5f, 0.5f);
            googleMap.addMarker(markerStart);

            MarkerOptions markerEnd = new MarkerOptions();
            markerEnd.icon(BitmapDescriptorFactory.fromBitmap(SportStatsCalculator.drawableToBitmap(getDrawable(R.drawable.location_finish))));
            markerEnd.title("End");
            markerEnd.position(points.get(points.size() - 1));
            markerEnd.anchor(0.5f, -0.25f);
            googleMap.addMarker(markerEnd);

            MarkerOptions banner = new MarkerOptions();
            banner.icon(BitmapDescriptorFactory.fromBitmap(SportStatsCalculator.drawableToBitmap(getDrawable(R.drawable.banner_icon))));
            banner.title("");
            banner.position(points.get(points.size() - 1));
            banner.anchor(0, 0.5f);
            googleMap.addMarker(banner);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True for swims and for a fixed set of device model numbers, but never for workouts recorded
     * on the phone; it blocks Google Fit, and Strava when feature 1008 is off.
     */
    private boolean isShareBlocked() {
        return (sportRecord.getSportType() == SportType.SWIM.value()
                || BleConnectionManager.getInstance().getDeviceModel() == 10
                || BleConnectionManager.getInstance().getDeviceModel() == 4
                || BleConnectionManager.getInstance().getDeviceModel() == 3
                || BleConnectionManager.getInstance().getDeviceModel() == 2
                || BleConnectionManager.getInstance().getDeviceModel() == 15
                || BleConnectionManager.getInstance().getDeviceModel() == 16 //受限设备型号
        ) && !sportRecord.getDeviceId().equals("PHONE"); //手机记录的运动不受限制
    }

    /**
     * GoogleMap may only be used on the main thread, so the snapshot request is posted there from
     * the share worker. The callback composes and saves the share images first, then writes the
     * raw snapshot asynchronously; a null bitmap is only logged, leaving the timeout to end the
     * share.
     */
    private void snapshotMap(boolean nowShare) {
        if (googleMap != null && routePoints.size() > 0) {
            messageHandler.post(new Runnable() {
                @Override
                public void run() {
            try {
                googleMap.snapshot(new GoogleMap.SnapshotReadyCallback() {
                    @Override
                    public void onSnapshotReady(Bitmap bitmap) {
                        if (bitmap != null) {
                            saveShareBitmaps(bitmap, nowShare);
                            snapshotBitmap = bitmap;
                            ShareImageUtil.getInstance().saveBitmapAsync(SportDetailActivity.this, snapshotBitmap, sportRecord.getId().longValue(), true);
                        }else{
                            Log.d("dorlebex1", "onSnapshotReady: null");
                        }

                    }
                });
            } catch (Exception e) {
                Log.d("dorlebex_gps_exception", e.toString());
                e.printStackTrace();
            }
                }
            });
        }
    }

    /**
     * Largest value, starting from 0, so an empty list, or one with only values at or below 0,
     * gives 0.
     */
    private long maxValue(List<Long> arr) {
        long max = 0;
        for (Long i : arr)
            if (i > max)
                max = i;
        return max;
    }

    /**
     * Splits seconds into hours, minutes and seconds: 3725 becomes 1, 2 and 5, each passed through
     * DateUtils.padDigits.
     */
    private String formatDuration(long s) {
        int hour = (int) (s / 3600);
        s = s % 3600;
        int minute = (int) (s / 60);
        int second = (int) (s % 60);
        return DateUtils.padDigits(hour) + ":" + DateUtils.padDigits(minute) + ":" + DateUtils.padDigits(second);
    }

    /**
     * Fills the header fields by sport. Walks show steps on top and distance below; run, trail
     * run, indoor run, treadmill, bike and hike show distance with two decimals rounded down and
     * average pace, except remote-mode bikes not recorded by the phone, which show calories. Both
     * branches end in break, so this group never falls through into the calorie group below.
     */
    private void bindSportTypeTexts(SportType sportType) {
        switch (sportType) {
            case WALK:
                sportTotalSpeed.setText(StringUtils.formatDecimal(
                                                              2,
                                                              NumberUtils.convertDistance(sportRecord.getTotalDistance() / 1000.0f, 6),
                                                              RoundMode.ROUND_DOWN,
                                                              AppConstants.DECIMAL_FORMAT_2));
                ivBottom.setImageResource(R.drawable.gps_icon_km);
                sportTotalDistance.setText(StringUtils.formatSteps(sportRecord.getTotalSteps()));
                sportTotalTopUnit.setText(getString(R.string.commonUnit_step));
                sportTotalSpeedUnit.setText(NumberUtils.getDistanceUnit());
                tvSpeed.setText(NumberUtils.getDistanceUnit());
                break;
            case RUN:
            case TRAILRUN:
            case RUNINDOOR:
            case TREADMILL:
            case BIKE:
            case HIKE:
                if (BleConnectionManager.getInstance().isRemoteMode() && sportRecord.getSportType() == SportType.BIKE.value() && !sportRecord.getDeviceId().equals("PHONE")) {
                    sportTotalDistance.setText(String.valueOf((int) sportRecord.getTotalCalorie()));
                    sportTotalTopUnit.setText(getString(R.string.commonUnit_kcal));
                    tvTimeTopText.setText(getString(R.string.gpsReport_exerciseTime));
                    break;
                } else {
                    sportTotalSpeedUnit.setVisibility(View.GONE);
                    sportTotalDistance.setText(StringUtils.formatDecimal(
                                                                  2,
                                                                  NumberUtils.convertDistance(sportRecord.getTotalDistance() / 1000.0f, 6),
                                                                  RoundMode.ROUND_DOWN,
                                                                  AppConstants.DECIMAL_FORMAT_2));
                    sportTotalSpeed.setText(DateUtils.formatDurationQuoted(NumberUtils.convertPace(sportRecord.getAvgPace())));
                    ivBottom.setImageResource(R.drawable.gps_icon_speed);
                    sportTotalTopUnit.setText(NumberUtils.getDistanceUnit());
                    sportTotalSpeedUnit.setText(getString(R.string.commonUI_pace));
                    tvSpeed.setText(getString(R.string.commonUI_pace));
                    break;
                }
            case BADMINTON:
            case BASKETBALL:
            case TENNIS:
            case ELLIPTICAL:
            case YOGA:
            case FOOTBALL:
            case FITNESS:
                sportTotalDistance.setText(String.valueOf((int) sportRecord.getTotalCalorie()));
                sportTotalTopUnit.setText(getString(R.string.commonUnit_kcal));
                tvTimeTopText.setText(getString(R.string.gpsReport_exerciseTime));
                break;
            default:
                break;
        }
    }

    /**
     * Starts the Google Fit upload for this record, then installs the callback that toasts success
     * or failure.
     */
    private void shareToGoogleFit() {
        ShareManager.getInstance().uploadToGoogleFit(this, this, sportRecord.getId().longValue());
        ShareManager.getInstance().setCallback(new ShareCallback() {
            @Override
            public void onResult(boolean isSuccess) {
                if (isSuccess) {
                    Toast.makeText(SportDetailActivity.this, R.string.gpsReport_googleFitOk, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(SportDetailActivity.this, R.string.gpsReport_googleFitFail, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * With stored authorization the upload runs with messageHandler for its UPLOAD_ result codes;
     * otherwise authorization starts, and onActivityResult uploads after it returns.
     */
    private void shareToStrava() {
        if (StravaManager.getInstance().isAuthorized()) {
            StravaManager.getInstance().uploadActivity(StravaManager.getInstance().getAuthorization(), sportRecord.getId(), messageHandler);
        } else {
            startActivityForResult(StravaManager.getInstance().buildAuthIntent(SportDetailActivity.this), 1001);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // -1 is Activity.RESULT_OK. The token exchange and the upload run on a new thread;
        // failures are printed and not reported to the user.
        if (requestCode == 1001 && resultCode == -1 && data != null) { //Strava回调
            String auth = data.getStringExtra("StravaLoginActivity.RESULT_CODE");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        StravaManager.getInstance().exchangeToken(auth);
                        StravaManager.getInstance().uploadActivity(StravaManager.getInstance().getAuthorization(), sportRecord.getId(), messageHandler);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }
}
