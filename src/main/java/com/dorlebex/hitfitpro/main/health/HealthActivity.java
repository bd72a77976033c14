/*
 * Drives the health screen: it shows the latest and today's heart rate, dynamic heart rate, blood
 * pressure and blood oxygen, and starts or stops measurements on the bound watch over BLE.
 * Database reads run on a background thread in loadHealthData and reach the UI only as Handler
 * messages, whose what code picks the views to update. EventBus callbacks on the main thread
 * report sync progress, measurement results and live bpm samples; these end timeouts and trigger
 * reloads. The click handler, the timeout Runnables and the event handlers all share measureMode,
 * measuring and dynamicMonitoring, which keep at most one measurement running at a time.
 */
package com.dorlebex.hitfitpro.main.health;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.bluetooth.WatchSyncManager;
import com.dorlebex.hitfitpro.common.base.BaseActivity;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.db.DataRepository;
import com.dorlebex.hitfitpro.common.event.HeartRateEvent;
import com.dorlebex.hitfitpro.common.event.SyncProgressEvent;
import com.dorlebex.hitfitpro.common.entity.BloodPressureRecord;
import com.dorlebex.hitfitpro.common.entity.HeartRateRecord;
import com.dorlebex.hitfitpro.common.util.AppConstants;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.main.sidepage.dialog.TipDialog;
import com.dorlebex.hitfitpro.common.widget.normal.CustomDialog;
import com.dorlebex.hitfitpro.common.widget.normal.NormalButton;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextViewHal;
import com.dorlebex.hitfitpro.config.BleConnectionManager;
import com.dorlebex.hitfitpro.config.BoundDeviceManager;
import com.dorlebex.hitfitpro.config.DeviceFeatures;
import com.dorlebex.hitfitpro.core.device.DeviceType;
import com.dorlebex.hitfitpro.main.blood.event.BloodDataEvent;
import com.dalvanex.blesdk.encapsulation.ble.SNBLEManager;
import com.dalvanex.blesdk.encapsulation.cmd.SNCMD;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HealthActivity extends BaseActivity {

    // 界面刷新消息类型
    private static final int HEART_RATE_LATEST = 1001;
    /**
     * Each what code here is handled by one case in handler; loadHealthData sends all of them
     * except BROADCAST_BLOOD_PRESSURE, which only SyncBlood sends.
     */
    private static final int DAILY_HEART_RATE = 1002;
    private static final int LATEST_HEART_RATE = 1003;
    private static final int LATEST_BLOOD_PRESSURE = 1004;
    private static final int LATEST_BLOOD_OXYGEN = 1005;
    private static final int DAILY_BLOOD_OXYGEN = 1006;
    private static final int DAILY_BLOOD_PRESSURE = 1007;
    /**
     * Shares its switch case with LATEST_BLOOD_PRESSURE, so a live reading is drawn exactly like a
     * stored one.
     */
    private static final int BROADCAST_BLOOD_PRESSURE = 1008;

    /**
     * These fields are filled by ButterKnife.bind from activity_health; a required id missing from
     * that layout makes bind fail at runtime.
     */
    @BindView(R.id.heart_rate_back)
    ImageView heartRateBack;
    @BindView(R.id.heart_rate_title)
    RelativeLayout heartRateTitle;
    @BindView(R.id.tv_heart_rate_end)
    NormalTextView tvHeartRateEnd;
    @BindView(R.id.tv_heart_rate_value)
    NormalTextView tvHeartRateValue;
    @BindView(R.id.iv_icon_heart_rate)
    ImageView ivIconHeartRate;
    @BindView(R.id.iv_heart_rate)
    ImageView ivHeartRate;
    @BindView(R.id.last_heart_rate_time)
    NormalTextView lastHeartRateTime;
    @BindView(R.id.btn_heart_rate)
    RelativeLayout btnHeartRate;
    @BindView(R.id.heart_rate_layout)
    LinearLayout heartRateLayout;
    @BindView(R.id.iv_daily_heart_rate)
    ImageView ivDailyHeartRate;
    @BindView(R.id.tv_lowest_heart_rate)
    NormalTextViewHal tvLowestHeartRate;
    @BindView(R.id.tv_highest_heart_rate)
    NormalTextViewHal tvHighestHeartRate;
    @BindView(R.id.tv_daily_heart_rate_history)
    NormalTextView tvDailyHeartRateHistory;
    @BindView(R.id.daily_heart_rate_view)
    HealthHeartRateChart dailyHeartRateView;
    @BindView(R.id.daily_heart_rate_layout)
    LinearLayout dailyHeartRateLayout;
    @BindView(R.id.daily_heart_rate_no_data)
    RelativeLayout dailyHeartRateNoData;
    @BindView(R.id.iv_dynamic_heart_rate)
    ImageView ivDynamicHeartRate;
    @BindView(R.id.tv_dynamic_heart_rate_history)
    NormalTextView tvDynamicHeartRateHistory;
    @BindView(R.id.dynamic_heart_rate_view)
    HealthHeartRateChart dynamicHeartRateView;
    @BindView(R.id.btn_dynamic_heart_monitor)
    NormalButton btnDynamicHeartMonitor;
    @BindView(R.id.dynamic_heart_rate_level_text)
    NormalTextView dynamicHeartRateLevelText;
    @BindView(R.id.dynamic_heart_rate_level_view)
    HealthLevelView dynamicHeartRateLevelView;
    @BindView(R.id.dynamic_heart_rate_no_data)
    RelativeLayout dynamicHeartRateNoData;
    @BindView(R.id.dynamic_heart_rate_layout)
    LinearLayout dynamicHeartRateLayout;
    @BindView(R.id.iv_blood_pressure)
    ImageView ivBloodPressure;
    @BindView(R.id.tv_blood_pressure_sbp)
    NormalTextViewHal tvBloodPressureSbp;
    @BindView(R.id.tv_blood_pressure_dbp)
    NormalTextViewHal tvBloodPressureDbp;
    @BindView(R.id.layout_blood_pressure_value)
    LinearLayout layoutBloodPressureValue;
    @BindView(R.id.btn_blood_pressure)
    NormalButton btnBloodPressure;
    @BindView(R.id.blood_pressure_layout)
    LinearLayout bloodPressureLayout;
    @BindView(R.id.iv_daily_blood_pressure)
    ImageView ivDailyBloodPressure;
    @BindView(R.id.tv_average_sbp)
    NormalTextViewHal tvAverageSbp;
    @BindView(R.id.tv_average_dbp)
    NormalTextViewHal tvAverageDbp;
    @BindView(R.id.tv_daily_blood_pressure_history)
    NormalTextView tvDailyBloodPressureHistory;
    @BindView(R.id.daily_blood_pressure_view)
    HealthBloodPressureChart dailyBloodPressureView;
    @BindView(R.id.daily_blood_pressure_no_data)
    RelativeLayout dailyBloodPressureNoData;
    @BindView(R.id.tv_blood_pressure_history)
    NormalTextView tvBloodPressureHistory;
    @BindView(R.id.blood_pressure_no_data)
    RelativeLayout bloodPressureNoData;
    @BindView(R.id.daily_blood_oxygen_no_data)
    RelativeLayout dailyBloodOxygenNoData;
    @BindView(R.id.daily_blood_pressure_layout)
    LinearLayout dailyBloodPressureLayout;
    @BindView(R.id.iv_blood_oxygen)
    ImageView ivBloodOxygen;
    @BindView(R.id.iv_icon_spo2)
    ImageView ivIconSpo2;
    @BindView(R.id.tv_blood_oxygen_value)
    NormalTextViewHal tvBloodOxygenValue;
    @BindView(R.id.tv_spo2_end)
    NormalTextView tvSpo2End;
    @BindView(R.id.tv_blood_oxygen_text)
    NormalTextView tvBloodOxygenText;
    @BindView(R.id.blood_oxygen_btn_layout)
    RelativeLayout bloodOxygenBtnLayout;
    @BindView(R.id.about_heart)
    ImageView aboutHeart;
    @BindView(R.id.tv_blood_oxygen_history)
    NormalTextView tvBloodOxygenHistory;
    @BindView(R.id.blood_oxygen_layout)
    LinearLayout bloodOxygenLayout;
    @BindView(R.id.iv_daily_blood_oxygen)
    ImageView ivDailyBloodOxygen;
    @BindView(R.id.tv_daily_blood_oxygen_history)
    NormalTextView tvDailyBloodOxygenHistory;
    @BindView(R.id.daily_blood_oxygen_view)
    HealthBloodOxygenChart dailyBloodOxygenView;
    @BindView(R.id.daily_blood_oxygen_layout)
    LinearLayout dailyBloodOxygenLayout;

    // 数据相关变量
    HeartRateDataProvider healthData;
    /**
     * bpm samples of the running dynamic session; cleared on start, stop and cancel, and saved
     * only when it holds at least 10 samples.
     */
    private List<Integer> dynamicBpmList = new ArrayList<>();
    /**
     * True while a blood pressure, blood oxygen or dynamic measurement runs; exitOrConfirm reads
     * it to keep the user on the screen.
     */
    boolean measuring = false;
    /**
     * Wall-clock millis of the first non-zero sample, used for the chart's start label and as the
     * timestamp passed to saveHeartRates.
     */
    private long dynamicStartTime = 0;
    // 测量状态标志
    int measureMode = 0; // 0: 未在测量, 1: 血压测量, 2: 血氧测量, 3: 心率测量
    /**
     * Defaults to false; when set, cancelDynamic also finishes the activity after discarding the
     * session.
     */
    boolean finishOnExit;
    /**
     * Built on the first showConfirmDialog call and reused afterwards.
     */
    private CustomDialog normalDialog;
    /**
     * Created lazily by showTip and reused for every tip.
     */
    TipDialog tipDialog;
    // 配置管理
    DeviceFeatures featureConfig;
    @BindView(R.id.tv_heart_rate_text)
    NormalTextView tvHeartRateText;
    @BindView(R.id.tv_heart_rate_history)
    NormalTextView tvHeartRateHistory;
    @BindView(R.id.tv_daily_heart_rate_text)
    NormalTextView tvDailyHeartRateText;
    @BindView(R.id.tv_dynamic_heart_rate_text)
    NormalTextView tvDynamicHeartRateText;
    @BindView(R.id.blood_pressure_level_text)
    NormalTextView bloodPressureLevelText;
    @BindView(R.id.blood_pressure_level_view)
    HealthLevelView bloodPressureLevelView;
    @BindView(R.id.tv_blood_pressure_text)
    NormalTextView tvBloodPressureText;
    @BindView(R.id.tv_daily_blood_pressure_text)
    NormalTextView tvDailyBloodPressureText;
    @BindView(R.id.tv_daily_blood_oxygen_text)
    NormalTextView tvDailyBloodOxygenText;

    // 动态心率测量超时
    Runnable dynamicTimeoutTask = new Runnable() {
        @Override
        public void run() {
            // Posted for 20 s when dynamic monitoring starts and removed by every HeartRateEvent
            // without being posted again, so it fires only if no event at all arrives in the first
            // 20 s.
            if (dynamicMonitoring) {
                // 根据设备类型显示不同的提示
                if (BoundDeviceManager.getInstance().getDeviceType() == DeviceType.DEVICE_028) {
                    showTip(getString(R.string.heartRate_dialogContentNoWatchOrNoDynamic));
                } else {
                    showTip(getString(R.string.heartRate_dialogContentNoWatch));
                }
                // Nothing is saved here: no event arrived since the start cleared the list, so
                // there are no samples to keep.
                healthData.stopMeasurement();
                dynamicMonitoring = false;
                measureMode = 0;
                measuring = false;
                btnDynamicHeartMonitor.setText(getString(R.string.health_monitor));

                // 加载数据
                loadHealthData();
            }
        }
    };
    boolean dynamicMonitoring;
    boolean heartRateOn;
    int maxBpm;
    int minBpm;
    // 即时心率测量超时
    Runnable heartRateTimeoutTask = new Runnable() {
        @Override
        public void run() {
            // Posted for 12 s by the heart-rate button; syncDataProgress removes it if sync
            // progress arrives first. Either way the value text comes back and a reload shows the
            // latest stored resting rate.
            tvHeartRateValue.setVisibility(View.VISIBLE);
            ivIconHeartRate.setVisibility(View.GONE);
            loadHealthData();
        }
    };
    // 血压/血氧测量超时任务
    Runnable bloodPressureTimeoutTask = new Runnable() {
        @Override
        public void run() {
            // One 60 s timeout serves both blood pressure (mode 1) and blood oxygen (mode 2);
            // measureMode at run time decides which measurement to close, and closing also sends
            // the stop command to the device.
            if (measureMode == 2) {    // 血氧
                setBloodOxygenMeasure(false);
            } else if (measureMode == 1) {
                loadHealthData();
                setBloodPressureMeasure(false);
            } else {
                // Any other mode, including 0, is only logged; the reload and the toast below
                // still run.
                Log.d("dorlebex1", "run: ");
            }
            loadHealthData();
            // The timeout toast is shown in every branch.
            Toast.makeText(HealthActivity.this, getString(R.string.blood_tip), Toast.LENGTH_SHORT).show();
        }
    };
    // 血压暂存的待保存数据
    BloodPressureRecord pendingBloodPressure;
    // 血压待保存超时（收到广播后若5秒内无新数据则保存）
    Runnable pendingSaveTask = new Runnable() {
        @Override
        public void run() {
            // Runs 5 s after the last type-3 BloodDataEvent; each broadcast reposts it, so only
            // the final reading of a burst is saved. Example: readings at 0 s, 2 s and 4 s lead to
            // one save at 9 s holding the 4 s reading. The measurement is stopped even when
            // nothing is pending.
            if (pendingBloodPressure != null) {
                DataRepository.getInstance().saveBlood(pendingBloodPressure);
                pendingBloodPressure = null;
                loadHealthData();
            }
            // 停止测量
            setBloodPressureMeasure(false);
        }
    };

    /**
     * Bound to the main looper, so messages sent from loadHealthData's worker thread update views
     * on the UI thread. msg.obj is either a record or a HashMap from HeartRateDataProvider keyed
     * by names such as HEALTH_LIST, HEALTH_MAX and HEALTH_MIN.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @SuppressWarnings({"unchecked", "deprecation", "varargs"})
        @Override
        public void handleMessage(Message msg) {
            {
                switch (msg.what) {
                    case HEART_RATE_LATEST:    // 最新静息心率
                        // Hides the in-progress marker first, because this message also ends an
                        // instant heart-rate measurement started by btn_heart_rate.
                        tvHeartRateEnd.setVisibility(View.GONE);
                        HeartRateRecord heartRate = (HeartRateRecord) msg.obj;
                        // A null record means nothing is stored: the icon and the bare caption are
                        // shown without a time.
                        if (heartRate == null) {
                            ivIconHeartRate.setVisibility(View.VISIBLE);
                            tvHeartRateValue.setVisibility(View.GONE);
                            lastHeartRateTime.setText(getString(R.string.health_latestHeartRate));
                        } else {
                            ivIconHeartRate.setVisibility(View.GONE);
                            tvHeartRateValue.setVisibility(View.VISIBLE);
                            tvHeartRateValue.setText(String.valueOf(heartRate.getHeartRate()));
                            // Caption, a colon, then the record's date formatted by DateUtils.
                            String timeTip = getString(R.string.health_latestHeartRate) + ":" + DateUtils.toDayMonthYearTime(heartRate.getDate());
                            lastHeartRateTime.setText(timeTip);
                        }
                        break;

                    case DAILY_HEART_RATE:    // 当日心率数据
                        HashMap<String, Object> dailyData = (HashMap<String, Object>) msg.obj;
                        List<Integer> dailyList = (List<Integer>) dailyData.get("HEALTH_LIST");
                        // A null list leaves the no-data panel unchanged; a non-null but empty
                        // list still hides it and is charted with size 0.
                        if (dailyList != null) {
                            dailyHeartRateNoData.setVisibility(View.GONE);
                            // When HEALTH_LIST is present, the map must also hold HEALTH_MAX and
                            // HEALTH_MIN, since unboxing a missing value throws
                            // NullPointerException.
                            int dailyMax = (int) dailyData.get("HEALTH_MAX");
                            int dailyMin = (int) dailyData.get("HEALTH_MIN");
                            String dailyStart = (String) dailyData.get(AppConstants.HEALTH_START);
                            String dailyEnd = (String) dailyData.get(AppConstants.HEALTH_END);
                            List<String> dailyListDate = (List<String>) dailyData.get(AppConstants.HEALTH_LIST_DATE);
                            // The point count is the list size, and dailyListDate supplies
                            // per-point date labels; the dynamic chart below passes null for
                            // those.
                            dailyHeartRateView.setDataWithLabels(dailyList, dailyMax, dailyMin, true, dailyList.size(), dailyStart, dailyEnd,dailyListDate);
                            tvLowestHeartRate.setText(String.valueOf(dailyMin));
                            tvHighestHeartRate.setText(String.valueOf(dailyMax));
                        }
                        break;

                    case LATEST_HEART_RATE:    // 最新动态心率
                        HashMap<String, Object> latestData = (HashMap<String, Object>) msg.obj;
                        List<Integer> latestList = (List<Integer>) latestData.get("HEALTH_LIST");
                        // Unlike the daily case, an empty list here counts as no data and shows
                        // the placeholder.
                        if (latestList != null && latestList.size() != 0) {
                            dynamicHeartRateNoData.setVisibility(View.GONE);
                            int latestMax = (int) latestData.get("HEALTH_MAX");
                            int latestMin = (int) latestData.get("HEALTH_MIN");
                            String latestStart = (String) latestData.get(AppConstants.HEALTH_START);
                            String latestEnd = (String) latestData.get(AppConstants.HEALTH_END);
                            dynamicHeartRateView.setDataWithLabels(latestList, latestMax, latestMin, true, latestList.size(), latestStart, latestEnd,null);
                        } else {
                            dynamicHeartRateNoData.setVisibility(View.VISIBLE);
                        }
                        break;

                    case LATEST_BLOOD_PRESSURE:    // 最新血压数据
                    case BROADCAST_BLOOD_PRESSURE:    // 血压广播数据
                        BloodPressureRecord pressureData = (BloodPressureRecord) msg.obj;
                        // return leaves handleMessage at once; nothing follows the switch, so it
                        // has the same effect as break.
                        if (pressureData == null) return;
                        // The value is stored as "diastolic,systolic": index 0 is DBP and index 1
                        // is SBP. Example: "80,120" shows SBP 120 and DBP 80, and
                        // showBloodPressureLevel gives level 2. A value without a comma is
                        // ignored, and parts that are not numbers make parseInt throw.
                        if (pressureData.getValue().contains(",")) {
                            String[] parts = pressureData.getValue().split(",");
                            tvBloodPressureSbp.setText(parts[1]);
                            tvBloodPressureDbp.setText(parts[0]);
                            int systolic = Integer.parseInt(parts[1]);
                            int diastolic = Integer.parseInt(parts[0]);
                            showBloodPressureLevel(systolic,diastolic);
                            bloodPressureNoData.setVisibility(View.GONE);
                        }
                        break;

                    case LATEST_BLOOD_OXYGEN:    // 最新血氧数据
                        BloodPressureRecord oxygenData = (BloodPressureRecord) msg.obj;
                        if (oxygenData != null) {
                            tvBloodOxygenValue.setVisibility(View.VISIBLE);
                            ivIconSpo2.setVisibility(View.GONE);
                            // The percent sign is appended to the stored value; both branches hide
                            // the in-progress marker that setBloodOxygenMeasure(true) showed.
                            tvBloodOxygenValue.setText(oxygenData.getValue() + "%");
                            tvSpo2End.setVisibility(View.GONE);
                        } else {
                            tvBloodOxygenValue.setVisibility(View.GONE);
                            ivIconSpo2.setVisibility(View.VISIBLE);
                            tvSpo2End.setVisibility(View.GONE);
                        }
                        break;

                    case DAILY_BLOOD_OXYGEN:    // 当日血氧数据
                        HashMap<String, Object> oxygenData1 = (HashMap<String, Object>) msg.obj;
                        List<Integer> oxygenList = (List<Integer>) oxygenData1.get("HEALTH_LIST");
                        if (oxygenList != null) {
                            dailyBloodOxygenNoData.setVisibility(View.GONE);
                            int oxygenMax1 = (int) oxygenData1.get("HEALTH_MAX");
                            int oxygenMin1 = (int) oxygenData1.get("HEALTH_MAX");
                            // The chart is drawn with a fixed range of 100 down to 96 rather than
                            // the map's values.
                            dailyBloodOxygenView.setDataWithRange(oxygenList, 100, 96, true, oxygenList.size());
                        } else {
                            dailyBloodOxygenNoData.setVisibility(View.VISIBLE);
                        }
                        break;

                    case DAILY_BLOOD_PRESSURE:    // 当日血压数据
                        HashMap<String, Object> pressureData1 = (HashMap<String, Object>) msg.obj;
                        // Both the SBP and the DBP list must be non-null to draw; HEALTH_MAX and
                        // HEALTH_MIN bound the chart's vertical range and the averages fill the
                        // text fields.
                        List<Integer> sbpList = (List<Integer>) pressureData1.get("HEALTH_LIST_SBP");
                        List<Integer> dbpList = (List<Integer>) pressureData1.get("HEALTH_LIST_DBP");
                        if (sbpList != null && dbpList != null) {
                            dailyBloodPressureNoData.setVisibility(View.GONE);
                            int avgSbp = (int) pressureData1.get("HEALTH_AVG_SBP");
                            int avgDbp = (int) pressureData1.get("HEALTH_AVG_DBP");
                            int maxSbp = (int) pressureData1.get("HEALTH_MAX");
                            int minSbp = (int) pressureData1.get("HEALTH_MIN");
                            dailyBloodPressureView.setDataWithRange(sbpList, dbpList, maxSbp, minSbp, false, sbpList.size());
                            tvAverageSbp.setText(String.valueOf(avgSbp));
                            tvAverageDbp.setText(String.valueOf(avgDbp));
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    };

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health);

        // bind must come before initViews and loadHealthData, which use the bound views directly
        // or through handler messages.
        ButterKnife.bind(this);

        // The guard avoids EventBus's exception on registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Both helpers must exist before initViews, because refreshVisibility reads featureConfig,
        // and before loadHealthData, which queries healthData.
        healthData = new HeartRateDataProvider();
        featureConfig = new DeviceFeatures();
        initViews();
        loadHealthData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Removing the four timeout Runnables keeps them from touching the views of a destroyed
        // activity.
        handler.removeCallbacks(dynamicTimeoutTask);
        handler.removeCallbacks(heartRateTimeoutTask);
        handler.removeCallbacks(bloodPressureTimeoutTask);
        handler.removeCallbacks(pendingSaveTask);
        // 确保退出时，暂存数据立即保存到库
        if (pendingBloodPressure != null) {
            // pendingSaveTask was just removed, so this is the only path that stores a broadcast
            // reading received less than 5 s before destruction.
            DataRepository.getInstance().saveBlood(pendingBloodPressure);
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes through exitOrConfirm, so a running measurement keeps the user on the screen
        // with a tip.
        exitOrConfirm();
    }

    /**
     * 界面按钮点击事件
     */
    @OnClick({R.id.heart_rate_back,
            R.id.tv_heart_rate_history,
            R.id.tv_daily_heart_rate_history,
            R.id.tv_dynamic_heart_rate_history,
            R.id.tv_blood_pressure_history,
            R.id.tv_daily_blood_pressure_history,
            R.id.tv_blood_oxygen_history,
            R.id.tv_daily_blood_oxygen_history,
            R.id.iv_heart_rate, R.id.iv_daily_heart_rate, R.id.iv_dynamic_heart_rate,
            R.id.iv_blood_pressure, R.id.iv_daily_blood_pressure,
            R.id.iv_blood_oxygen, R.id.iv_daily_blood_oxygen,
            R.id.btn_heart_rate,
            R.id.btn_blood_pressure,
            R.id.blood_oxygen_btn_layout,
            R.id.btn_dynamic_heart_monitor})
    public void onViewClicked(View view) {
        // A single handler serves every id listed in @OnClick. History pages are gated by
        // DateUtils.isIntervalElapsed with a 1000 ms window and knowledge pages with a 500 ms
        // window.
        switch (view.getId()) {
            case R.id.blood_oxygen_btn_layout:
                // Blood oxygen needs a connection, no other active mode and no dynamic session;
                // canStartMeasure(2) also passes when mode 2 is already active.
                if (isDeviceConnected() == false) {
                    Toast.makeText(this, getString(R.string.mainPage_noConncet), Toast.LENGTH_LONG).show();
                    return;
                }
                if (canStartMeasure(2)) {
                    if (!dynamicMonitoring) {
                        setBloodOxygenMeasure(true);
                    }
                } else {
                    Toast.makeText(this, getString(R.string.health_canNotSameTime), Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.tv_heart_rate_history:    // 心率历史
                if (DateUtils.isIntervalElapsed(1000L)) {
                    startActivity(new Intent(this, HeartRateHistoryActivity.class));
                }
                break;
            case R.id.tv_daily_heart_rate_history:    // 日心率历史
                if (DateUtils.isIntervalElapsed(1000L)) {
                    startActivity(new Intent(this, DailyHeartRateHistoryActivity.class));
                }
                break;
            case R.id.tv_dynamic_heart_rate_history:    // 动态心率历史
                if (DateUtils.isIntervalElapsed(1000L)) {
                    startActivity(new Intent(this, DynamicHeartRateHistoryActivity.class));
                }
                break;
            case R.id.heart_rate_back:    // 返回
                exitOrConfirm();
                break;
            case R.id.btn_heart_rate:    // 心率测量
                // Taps alternate: a tap that sets heartRateOn true starts a watch sync and the 12
                // s timeout, and the next tap only flips the flag back.
                heartRateOn = !heartRateOn;
                if (heartRateOn) {
                    WatchSyncManager.getInstance().syncData(false);
                    handler.postDelayed(heartRateTimeoutTask, 12000);
                    // Value and icon stay hidden and the in-progress marker stays visible until
                    // syncDataProgress or heartRateTimeoutTask shows the value again.
                    tvHeartRateValue.setVisibility(View.GONE);
                    ivIconHeartRate.setVisibility(View.GONE);
                    tvHeartRateEnd.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.btn_dynamic_heart_monitor:    // 动态心率监测
                // With no connection, a running dynamic session is stopped first, which saves it
                // when it has 10 or more samples, and then the toast is shown.
                if (isDeviceConnected() == false) {
                    if (dynamicMonitoring) {
                        stopDynamicMeasure();
                    }
                    Toast.makeText(this, getString(R.string.mainPage_noConncet), Toast.LENGTH_LONG).show();
                    return;
                }
                // canStartMeasure(3) also passes while mode 3 is already active, which is what
                // lets the else branch below offer to end the running session.
                if (canStartMeasure(3)) {
                    if (!dynamicMonitoring) {
                        dynamicMonitoring = true;
                        measuring = true;
                        measureMode = 3;
                        dynamicBpmList.clear();
                        // Zero marks min and max as unset, so updateMinMax treats the next sample
                        // as the first.
                        maxBpm = 0;
                        minBpm = 0;
                        dynamicHeartRateView.setData(dynamicBpmList, 0, 0, false);
                        btnDynamicHeartMonitor.setText(getString(R.string.health_end));
                        dynamicHeartRateNoData.setVisibility(View.GONE);
                        healthData.startMeasurement();
                        // The first HeartRateEvent removes this timeout; see dynamicTimeoutTask.
                        handler.postDelayed(dynamicTimeoutTask, 20000); // 20秒超时
                    } else {
                        Log.d("dorlebex_heartrate", "open is true");
                        // In the confirm dialog, yes stops and saves through stopDynamicMeasure,
                        // while no calls cancelDynamic, which discards the samples.
                        showConfirmDialog(getString(R.string.heartRate_dialogContentOffAndSave), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (normalDialog != null) {
                                    normalDialog.dismiss();
                                }
                                stopDynamicMeasure();
                            }
                        });
                    }
                }
                break;
            case R.id.btn_blood_pressure:    // 血压测量
                if (isDeviceConnected() == false) {
                    Toast.makeText(this, getString(R.string.mainPage_noConncet), Toast.LENGTH_LONG).show();
                    return;
                }
                // Starts only when no other mode is active and no dynamic session is running.
                if (canStartMeasure(1) && !dynamicMonitoring) {
                    setBloodPressureMeasure(true);
                }
                break;
            case R.id.iv_blood_oxygen:
            case R.id.iv_daily_blood_oxygen:
                if (DateUtils.isIntervalElapsed(500L)) {
                    startActivity(new Intent(this, BloodOxygenKnowledgeActivity.class));
                }
                break;
            case R.id.iv_blood_pressure:
            case R.id.iv_daily_blood_pressure:
                if (DateUtils.isIntervalElapsed(500L)) {
                    startActivity(new Intent(this, BloodPressureKnowledgeActivity.class));
                }
                break;
            case R.id.iv_daily_heart_rate:
            case R.id.iv_dynamic_heart_rate:
            case R.id.iv_heart_rate:
                if (DateUtils.isIntervalElapsed(500L)) {
                    startActivity(new Intent(this, HeartRateKnowledgeActivity.class));
                }
                break;
            case R.id.tv_daily_blood_pressure_history:  //日血压
                if (DateUtils.isIntervalElapsed(1000L)) {
                    startActivity(new Intent(this, DailyBloodPressureHistoryActivity.class));
                }
                break;
            case R.id.tv_blood_pressure_history:  //血压
                if (DateUtils.isIntervalElapsed(1000L)) {
                    startActivity(new Intent(this, BloodPressureHistoryActivity.class));
                }
                break;
            case R.id.tv_blood_oxygen_history:  //血氧
                if (DateUtils.isIntervalElapsed(1000L)) {
                    startActivity(new Intent(this, BloodOxygenHistoryActivity.class));
                }
                break;
            case R.id.tv_daily_blood_oxygen_history:  //血氧日
                if (DateUtils.isIntervalElapsed(1000L)) {
                    startActivity(new Intent(this, DailyBloodOxygenHistoryActivity.class));
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void syncDataProgress(SyncProgressEvent event) {
        // Any sync progress event ends an instant heart-rate measurement: it cancels the 12 s
        // timeout, then a posted Runnable shows the value and reloads after this callback returns.
        handler.removeCallbacks(heartRateTimeoutTask);
        handler.post(new Runnable() {
            @Override
            public void run() {
                tvHeartRateValue.setVisibility(View.VISIBLE);
                loadHealthData();
            }
        });

    }

    // 同步血压数据
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void SyncBlood(BloodDataEvent event) {
        // Type 2 ends a blood oxygen measurement and type 1 ends a blood pressure one, reloading
        // before the stop. Type 3 carries a live blood pressure reading. Exceptions in the stop
        // paths are printed, not rethrown.
        if (event.getType() == 2) {
            try {
                setBloodOxygenMeasure(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (event.getType() == 1) {
            try {
                loadHealthData();
                setBloodPressureMeasure(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (event.getType() == 3)    // 血压广播
        {
            // A type-3 reading is shown at once but stored later by pendingSaveTask; a newer
            // reading replaces the pending one, so only the last of a burst is saved.
            BloodPressureRecord br = event.getRecord();
            if (br == null) return;
            pendingBloodPressure = br;
            sendMessage(BROADCAST_BLOOD_PRESSURE, br, handler);
            // 重置保存超时
            handler.removeCallbacks(pendingSaveTask);
            handler.postDelayed(pendingSaveTask, 5000);
            bloodPressureNoData.setVisibility(View.GONE);
        }
    }

    // 动态心率广播数据处理
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void syncDynamicBpm(HeartRateEvent event) {
        // Events are ignored unless a dynamic session runs. Every event, bpm 0 included, removes
        // the 20 s timeout, but zero samples never reach the list or min/max.
        if (dynamicMonitoring) {
            handler.removeCallbacks(dynamicTimeoutTask);
            int bpm = event.getBpm();
            if (bpm != 0) {
                Log.d("dorlebex_heartrate", "bpm is not 0");
                updateMinMax(bpm);

                // The first non-zero sample fixes the start time, so the chart label and the saved
                // timestamp mark the first reading, not the button tap.
                if (dynamicBpmList.size() == 0) {
                    Log.d("dorlebex_heartrate", "bmp list is empty");
                    dynamicStartTime = System.currentTimeMillis();
                }

                dynamicHeartRateNoData.setVisibility(View.GONE);
                dynamicBpmList.add(bpm);

                // Both labels are HH:mm; a first sample at 10:05 and a current one at 10:07 label
                // the chart 10:05 to 10:07.
                String start = DateUtils.formatEpochMillis(dynamicStartTime, "HH:mm");
                String end = DateUtils.formatEpochMillis(System.currentTimeMillis(), "HH:mm");
                Log.d("dorlebex_heartrate", "type == detailed");
                dynamicHeartRateView.setDataWithLabels(dynamicBpmList, maxBpm, minBpm, true, dynamicBpmList.size(), start, end,null);
            }
        }
    }


    /**
     * 初始化UI组件
     */
    private void initViews() {
        // 初始化图表
        dynamicHeartRateLevelView.setIndex(0);
        // Both level views start at index 0 with the level-0 colour until a value arrives.
        setLevelColor(dynamicHeartRateLevelText, 0);
        setLevelColor(bloodPressureLevelText, 0);
        bloodPressureLevelView.setIndex(0);
        // Whenever the dynamic chart reports a selected bpm, the zone text and level view follow
        // that value.
        dynamicHeartRateView.setOnDataChange(new HealthHeartRateChart.OnDataChangeListener() {
            @Override
            public void onValueSelected(int bpm) {
                HealthActivity.this.showDynamicLevel(bpm);
            }
        });
        refreshVisibility();
    }

    private void showDynamicLevel(int bpm) {
        // Zones: below 97 is 0, 97 to 134 is 1, 135 to 154 is 2, 155 to 173 is 3, and 174 or more
        // is 4. Example: 140 bpm gives level 2. The same index drives the level view and the text
        // colour.
        int l = 0;
        if (bpm < 97) {
            String levelText = getString(R.string.knowledge_resting);
            dynamicHeartRateLevelText.setText(levelText);
        } else if (bpm < 135) {
            l = 1;
            String levelText = getString(R.string.knowledge_fatBurning);
            dynamicHeartRateLevelText.setText(levelText);
        } else if (bpm < 155) {
            l = 2;
            String levelText = getString(R.string.knowledge_cardiopulmonaryAugmentation);
            dynamicHeartRateLevelText.setText(levelText);
        } else if (bpm < 174) {
            l = 3;
            String levelText = getString(R.string.knowledge_enduranceStrengthens);
            dynamicHeartRateLevelText.setText(levelText);
        } else {
            l = 4;
            String levelText = getString(R.string.knowledge_anaerobicLimit);
            dynamicHeartRateLevelText.setText(levelText);
        }
        dynamicHeartRateLevelView.setIndex(l);
        setLevelColor(dynamicHeartRateLevelText, l);
    }

    private void showBloodPressureLevel(int systolic,int diastolic){
        int level;
        String levelText;
        // SBP below 90 or DBP below 60 gives level 1. Otherwise, SBP<120 and DBP<80 gives level 0;
        // both at least 160/100 gives 4; both at least 140/90 gives 3; anything else gives 2. Both
        // values must pass each threshold: 165/95 is level 3, and 150/85 or 130/85 is level 2.
        if (systolic >= 90 && diastolic >= 60) {
            if (systolic < 120 && diastolic < 80) {//normal blood pressure
                level = 0;
                levelText = getString(R.string.knowledge_normalBloodPressure);
            } else if (systolic >= 140 && diastolic >= 90) {
                if (systolic >= 160 && diastolic >= 100) {//secondary hypertension
                    level = 4;
                    levelText = getString(R.string.knowledge_secondaryHypertension);
                } else {//primary hypertension
                    level = 3;
                    levelText = getString(R.string.knowledge_primaryHypertension);
                }
            } else {
                level = 2;
                levelText = getString(R.string.knowledge_hypertensionStage);
            }
        } else {//hypotension
            level = 1;
            levelText = getString(R.string.knowledge_hypotension);
        }
        bloodPressureLevelText.setText(levelText);
        setLevelColor(bloodPressureLevelText, level);
        bloodPressureLevelView.setIndex(level);
    }

    private void setLevelColor(TextView tv, int level) {
        int color;
        // Levels 0 to 3 map to colours level1 to level4; any other value, including 4 or a
        // negative one, gets level5.
        switch (level) {
            case 0:
                color = R.color.health_heart_level1;//level1
                break;
            case 1:
                color = R.color.health_heart_level2;
                break;
            case 2:
                color = R.color.health_heart_level3;
                break;
            case 3:
                color = R.color.health_heart_level4;
                break;
            default:
                color = R.color.health_heart_level5;
                break;
        }
        // Resources.getColor(int) is deprecated but still returns the colour for the current
        // theme.
        tv.setTextColor(this.getResources().getColor(color));
    }


    /**
     * 加载健康数据
     */
    private void loadHealthData() {
        // Each call starts its own thread, and every result reaches the UI only through handler.
        // The resting heart rate is sent even when null so the empty state can be shown; the other
        // results are sent only when non-null, so a missing result leaves the previous display
        // untouched.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 查询最新静息心率
                HeartRateRecord latestHeartRate = DataRepository.getInstance().getLatestRestHeartRate();
                sendMessage(HEART_RATE_LATEST, latestHeartRate, handler);

                // 查询当日心率数据
                HashMap<String, Object> dailyHeartRateData = healthData.getHeartRateByDate(DateUtils.getTodayDate());
                if (dailyHeartRateData != null) {
                    sendMessage(DAILY_HEART_RATE, dailyHeartRateData, handler);
                }

                // 查询最新动态心率数据
                HashMap<String, Object> latestDynamicData = healthData.getLatestHeartRate();
                if (latestDynamicData != null) {
                    sendMessage(LATEST_HEART_RATE, latestDynamicData, handler);
                }

                // 查询最新血压数据
                BloodPressureRecord latestBloodPressure =
                        DataRepository.getInstance().getLatestBlood();
                if (latestBloodPressure != null) {
                    sendMessage(LATEST_BLOOD_PRESSURE, latestBloodPressure, handler);
                }

                //查询最新血氧
                BloodPressureRecord latestBloodOxygen = DataRepository.getInstance().getLatestBloodType2();
                if (latestBloodOxygen != null) {
                    sendMessage(LATEST_BLOOD_OXYGEN, latestBloodOxygen, handler);
                }

                // 查询当日血压数据
                HashMap<String, Object> dailyBloodPressureData = healthData.getBloodPressureByDate(DateUtils.getTodayDate());
                if (dailyBloodPressureData != null) {
                    sendMessage(DAILY_BLOOD_PRESSURE, dailyBloodPressureData, handler);
                }

                //查询当日血氧数据
                HashMap<String, Object> dailyBloodOxygenData = healthData.getHeartRateStatsByDate(DateUtils.getTodayDate());
                if (dailyBloodOxygenData != null) {
                    sendMessage(DAILY_BLOOD_OXYGEN, dailyBloodOxygenData, handler);
                }
            }

        }).start();
    }

    private void refreshVisibility() {
        // Each of the seven sections shows only when featureConfig enables its id; disabled
        // sections are GONE and take no layout space.
        heartRateLayout.setVisibility(featureConfig.isFeatureEnabled(1001) ?
                View.VISIBLE : View.GONE);

        dailyHeartRateLayout.setVisibility(featureConfig.isFeatureEnabled(1002) ?
                View.VISIBLE : View.GONE);

        dynamicHeartRateLayout.setVisibility(featureConfig.isFeatureEnabled(1003) ?
                View.VISIBLE : View.GONE);

        bloodPressureLayout.setVisibility(featureConfig.isFeatureEnabled(1004) ?
                View.VISIBLE : View.GONE);

        dailyBloodPressureLayout.setVisibility(featureConfig.isFeatureEnabled(1005) ?
                View.VISIBLE : View.GONE);

        bloodOxygenLayout.setVisibility(featureConfig.isFeatureEnabled(1006) ?
                View.VISIBLE : View.GONE);

        dailyBloodOxygenLayout.setVisibility(featureConfig.isFeatureEnabled(1007) ?
                View.VISIBLE : View.GONE);

    }

    /**
     * 显示提示对话框
     */
    private void showTip(String content) {
        // Each call replaces the message on the single reused dialog.
        if (tipDialog == null) {
            tipDialog = new TipDialog(this);
        }
        tipDialog.setMessage(content);
        tipDialog.show();
    }

    /**
     * 显示确认对话框
     */
    @SuppressWarnings("deprecation")
    private void showConfirmDialog(String message, View.OnClickListener yesListener) {
        try {
            CustomDialog.Builder builder = new CustomDialog.Builder(this);
            // The dialog is built only once; later calls just show it again, so the message and
            // yes listener from the first call stay in effect.
            if (normalDialog == null) {
                normalDialog = builder
                        .setTheme(R.style.Dialog)
                        .setHeight(R.dimen.common_dialog_height)
                        .setWidth(R.dimen.common_dialog_width)
                        .setCancelable(false)
                        .setContentView2(R.layout.commondialog)
                        .setText2(R.id.tv_tipMessageMain, message)
                        .setText2(R.id.tv_confirm, getString(R.string.commonUI_yes))
                        .setText2(R.id.tv_cancel, getString(R.string.commonUI_no))
                        .setOnClickListener2(R.id.rlay_confirm, yesListener)
                        .setOnClickListener2(R.id.rlay_cancel, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Log.d("dorlebex0527", "normal dialog click no");
                                // No discards the session through cancelDynamic, then closes the
                                // dialog.
                                cancelDynamic();
                                Log.d("dorlebex0527", "normal dialog is null or not:\t" + (normalDialog == null));
                                normalDialog.dismiss();
                                Log.d("dorlebex0527", "normal dialog dismiss ok ? :\t" + (normalDialog == null));
                            }
                        })
                        .create();
                Log.d("dorlebex0527", "normal dialog show");
            }
            normalDialog.show();
        } catch (Exception e) {
            // Any exception while building or showing is only logged, and no dialog appears.
            Log.d("dorlebex0527", "normal dialog exception :\t" + e.toString());
        }
    }

    /**
     * Discards the dynamic session: samples are cleared without saving, the state flags are reset
     * and the device is told to stop; no reload follows.
     */
    private void cancelDynamic() {
        // 清空数据并重置控件
        dynamicBpmList.clear();
        dynamicStartTime = 0;
        dynamicMonitoring = false;
        measureMode = 0;
        measuring = false;
        btnDynamicHeartMonitor.setText(getString(R.string.health_monitor));
        healthData.stopMeasurement();
        // finishOnExit lets cancelling also close the screen.
        if (finishOnExit) {
            finish();
        }
    }

    /**
     * Ends the session and saves only when it has at least 10 samples. Example: with 12 samples,
     * saveHeartRates gets the list and the start time, and the chart and list are reset; with 6
     * samples, the list is cleared and the heartRate_NumberLimit tip appears. Both paths then
     * reload the screen.
     */
    private void stopDynamicMeasure() {
        // 停止测量并保存数据
        dynamicMonitoring = false;
        measureMode = 0;
        measuring = false;
        btnDynamicHeartMonitor.setText(getString(R.string.health_monitor));
        healthData.stopMeasurement();
        if (dynamicBpmList.size() >= 10) {
            DataRepository.getInstance().saveHeartRates(dynamicBpmList, dynamicStartTime);

            // 重置图表
            dynamicHeartRateView.setData(dynamicBpmList, 0, 0, false);
            dynamicBpmList.clear();
            dynamicStartTime = 0;
        } else {
            dynamicBpmList.clear();
            showTip(getString(R.string.heartRate_NumberLimit));
        }
        loadHealthData();
    }

    /**
     * 更新最大最小心率
     */
    private void updateMinMax(int bpm) {
        // Zero means unset, so the first sample sets both values: samples 80, 95 and 72 give max
        // 95 and min 72. The caller never passes 0.
        if (maxBpm == 0 || bpm > maxBpm) maxBpm = bpm;
        if (minBpm == 0 || bpm < minBpm) minBpm = bpm;
    }

    /**
     * 设置血压测量状态
     */
    @SuppressWarnings("deprecation")
    private void setBloodPressureMeasure(boolean open) {
        // Opening sets mode 1 and the 60 s timeout; closing resets the state and removes the
        // timeout. Both send the matching command after the UI change, and exceptions are printed,
        // not thrown.
        try {
            if (open) {
                // 开启测量
                measuring = true;
                measureMode = 1;
                btnBloodPressure.setText(getString(R.string.health_monitoring));
                // bloodPressureTimeoutTask checks measureMode when it runs, so it closes whichever
                // of the two measurements is active then.
                handler.postDelayed(bloodPressureTimeoutTask, 60000);
            } else {
                // 关闭测量
                measuring = false;
                measureMode = 0;
                handler.removeCallbacks(bloodPressureTimeoutTask);

                btnBloodPressure.setText(getString(R.string.health_monitor));
            }
            sendBloodPressureCmd(open);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sendBloodPressureCmd(boolean open) {
        // 发送血压测量状态
        if (BoundDeviceManager.getInstance().getDeviceType() == DeviceType.DEVICE_027F) {
            if (HitFitApplication.getInstance().getZhBraceletService() != null) {
                if (open) HitFitApplication.getInstance().getZhBraceletService().openMeasurement();
                else HitFitApplication.getInstance().getZhBraceletService().closeMeasurement();
            }
        } else {
            byte[] bloodPressure = SNCMD.getInstance().setBloodPressureStatus(open);
            SNBLEManager.getInstance().sendCMD(bloodPressure);
        }
    }

    /**
     * 设置血氧测量状态
     */
    @SuppressWarnings("deprecation")
    private void setBloodOxygenMeasure(boolean open) {
        // Blood oxygen uses mode 2 and the same 60 s timeout as blood pressure; closing reloads so
        // the newest stored oxygen value is shown. The command always goes through the SDK,
        // whatever the device type.
        try {
            if (open) {
                measuring = true;
                measureMode = 2;    // 血氧
                ivIconSpo2.setVisibility(View.GONE);
                tvBloodOxygenValue.setVisibility(View.GONE);
                tvSpo2End.setVisibility(View.VISIBLE);
                handler.postDelayed(bloodPressureTimeoutTask, 60000);
            } else {
                measuring = false;
                measureMode = 0;
                handler.removeCallbacks(bloodPressureTimeoutTask);
                tvSpo2End.setVisibility(View.GONE);
                loadHealthData();
            }
            byte[] bloodOxygen = SNCMD.getInstance().setBloodOxygenStatus(open);
            SNBLEManager.getInstance().sendCMD(bloodOxygen);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Reads the connection state from the BleConnectionManager singleton each time it is called.
     */
    boolean isDeviceConnected() {
        return BleConnectionManager.getInstance().isConnected();
    }

    private boolean canStartMeasure(int targetMode) {
        // Refuses only when a different mode is active; idle or the same mode passes. Example:
        // mode 1 active and target 3 shows the toast and returns false, while mode 3 with target 3
        // returns true.
        if (measureMode != 0 && measureMode != targetMode) {
            Toast.makeText(this, getString(R.string.health_canNotSameTime), Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    void exitOrConfirm() {
        // While measuring, a tip is shown and the screen stays; otherwise it finishes. An instant
        // heart-rate check never sets measuring, so it does not block leaving.
        if (measuring)
            showTip(getString(R.string.health_exitTips));
        else finish();
    }
}
