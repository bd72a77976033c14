/*
 * Shows one day's sleep record: onStart resets the date through DateUtils and calls loadSleepData,
 * which queries DataRepository on a single background thread for that day's record and its
 * segments, then posts the list to a main-looper Handler as message 1001. The handler stores the
 * list and calls showSleepData. That method trims awake segments off both ends, derives the start
 * and end minutes and the deep, light and awake totals, fills the text views, and hands the
 * segments to SleepSectionView. The view's touch callback maps a tap back to a minute and shows
 * the matching segment's range. The previous and next buttons shift dateUtils by one day and
 * reload, and Next is disabled once the date reaches today.
 */
package com.dorlebex.hitfitpro.main.sleep;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.widget.NestedScrollView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.base.BaseActivity;
import com.dorlebex.hitfitpro.common.entity.SleepRecord;
import com.dorlebex.hitfitpro.common.entity.SleepSegment;
import com.dorlebex.hitfitpro.common.db.DataRepository;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextViewPFRegular;
import com.dorlebex.hitfitpro.config.BleConnectionManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SleepActivity extends BaseActivity {

    // UI组件绑定
    @BindView(R.id.sleep_monitor_back)
    ImageView sleepMonitorBack;
    @BindView(R.id.tv_setup_sleep)
    NormalTextViewPFRegular tvSetupSleep;
    @BindView(R.id.sleep_monitor_bar_title)
    RelativeLayout sleepMonitorBarTitle;

    @BindView(R.id.btn_next)
    ImageView btnNext;
    @BindView(R.id.btn_pre)
    ImageView btnPre;
    @BindView(R.id.tv_sleep_time)
    TextView tvSleepTime;
    @BindView(R.id.view_sleep_section)
    SleepSectionView viewSleepSection;
    @BindView(R.id.tv_sleep_start)
    TextView tvSleepStart;
    @BindView(R.id.tv_sleep_end)
    TextView tvSleepEnd;
    @BindView(R.id.tv_sleep_segment_duration)
    TextView tvSleepSegmentDuration;
    @BindView(R.id.tv_sleep_sum_duration)
    TextView tvSleepSumDuration;
    @BindView(R.id.tv_sleep_sum_duration_h)
    TextView tvSumDurationHour;
    @BindView(R.id.tv_sleep_sum_duration_min)
    TextView tvSumDurationMin;
    @BindView(R.id.tv_sleep_sum_deep_h)
    TextView tvSumDeepHour;
    @BindView(R.id.tv_sleep_sum_deep_min)
    TextView tvSumDeepMin;
    @BindView(R.id.tv_sleep_sum_light_h)
    TextView tvSumLightHour;
    @BindView(R.id.tv_sleep_sum_light_min)
    TextView tvSumLightMin;
    @BindView(R.id.tv_sleep_sum_awake_h)
    TextView tvSumAwakeHour;
    @BindView(R.id.tv_sleep_sum_awake_min)
    TextView tvSumAwakeMin;

    @BindView(R.id.tv_sleep_no_data)
    TextView tvNoData;
    @BindView(R.id.rlay_sleep_all_sum)
    RelativeLayout rlaySleepAllSum;
    @BindView(R.id.sleep_monitor_chart_ll)
    LinearLayout sleepMonitorChartLl;
    @BindView(R.id.sleep_monitor_scroll_view)
    NestedScrollView sleepMonitorScrollView;


    // 时间与数据变量
    DateUtils dateUtils;
    /**
     * Written by the background task in loadSleepData and read only there to obtain the sleep id.
     */
    SleepRecord sleepSummary;

    // 睡眠阶段
    private List<SleepSegment> sleepSegments = new ArrayList<>();

    // 时间范围（分钟）
    int startMinute;     // 起始时间
    int endMinute;  // 结束时间

    // 总时长与三类睡眠时间
    int totalMinutes;
    int deepMinutes;
    int lightMinutes;
    int awakeMinutes;

    // 线程池 & Handler
    ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Bound to the main looper so that showSleepData touches views only on the UI thread.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 1001 is the code set in loadSleepData; any other message is ignored.
            if (msg.what == 1001) {
                sleepSegments = (List<SleepSegment>) msg.obj;
                showSleepData();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sleep);
        ButterKnife.bind(this);

        // Next starts disabled; goToPreviousDay enables it and goToNextDay disables it again when
        // the date equals today's.
        btnNext.setEnabled(false);
    }



    @Override
    protected void onStart() {
        super.onStart();
        // Every return to the activity resets the date via the DateUtils singleton, disables Next
        // and reloads, so a day picked earlier is not kept.
        dateUtils = DateUtils.getInstance().refresh();
        btnNext.setEnabled(false);
        refresh();
    }

    @OnClick({R.id.sleep_monitor_back,R.id.btn_pre, R.id.btn_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_pre:
                goToPreviousDay();
                break;
            case R.id.btn_next:
                goToNextDay();
                break;
            case R.id.sleep_monitor_back:
                finish();
                break;
        }
    }

    private void refresh() {
        loadSleepData();
    }

    private void showSleepData() {
        // The month name comes from R.array.yuefen indexed by Calendar.MONTH, which is zero-based
        // (January is 0); the date label is set even when there is no data.
        String monthString = getResources().getStringArray(R.array.yuefen)[DateUtils.getInstance().calendar.get(Calendar.MONTH)];
        String dateString = monthString+" "+DateUtils.getInstance().calendar.get(Calendar.DAY_OF_MONTH);
        tvSleepTime.setText(dateString);

        if (sleepSegments == null
                || sleepSegments.size() == 0) {
            showNoData();
            return;
        }
        showDataViews();
        // 1) 去首尾 type=0
        if (sleepSegments.get(0).getType() == 0) {
            sleepSegments.remove(0);
        }
        if (!sleepSegments.isEmpty() && sleepSegments.get(sleepSegments.size() - 1).getType() == 0) {
            sleepSegments.remove(sleepSegments.size() - 1);
        }
        // A list holding only one type-0 segment is emptied by the first removal (the isEmpty
        // check skips the second), so it falls back to the no-data view here.
        if (sleepSegments.size() == 0) {
            showNoData();
            return;
        }

        // 2) 计算分析结果 (算startMinute / endMinute / deep/light/awake)
        startMinute = sleepSegments.get(0).getStartTime();
        endMinute = sleepSegments.get(sleepSegments.size() - 1).getEndTime();

        this.showTimeRange();
        // Crossing midnight: start 1380 (23:00) and end 420 (07:00) give 420 + 1440 − 1380 = 480
        // minutes.
        if (endMinute < startMinute) {
            totalMinutes = endMinute + 24 * 60 - startMinute;
        } else {
            totalMinutes = endMinute - startMinute;
        }
        // computeDurations adds to these fields, so without this reset every day viewed would pile
        // onto the previous totals.
        deepMinutes = 0;
        lightMinutes = 0;
        awakeMinutes = 0;
        this.computeDurations(sleepSegments);
        this.showSumDuration();

        // 3) 绘制 Section
        this.setupSectionView();
    }

    /**
     * Hides the summary and chart, shows the no-data text and zeroes the breakdown figures so a
     * previous day's numbers don't remain behind.
     */
    private void showNoData(){
        
        rlaySleepAllSum.setVisibility(View.GONE);
        tvSleepStart.setVisibility(View.GONE);
        tvSleepEnd.setVisibility(View.GONE);
        tvSleepSegmentDuration.setVisibility(View.GONE);
        tvSleepSumDuration.setVisibility(View.GONE);
        sleepMonitorChartLl.setVisibility(View.GONE);
        tvNoData.setVisibility(View.VISIBLE);


        tvSumDurationHour.setText("00");
        tvSumDurationMin.setText("00");
        tvSumDeepHour.setText("00");
        tvSumDeepMin.setText("00");
        tvSumLightHour.setText("00");
        tvSumLightMin.setText("00");
        tvSumAwakeHour.setText("00");
        tvSumAwakeMin.setText("00");
    }

    /**
     * Counterpart of showNoData; the texts are not reset here because showSleepData overwrites
     * them right after.
     */
    private void showDataViews(){
        rlaySleepAllSum.setVisibility(View.VISIBLE);
        tvNoData.setVisibility(View.GONE);

        tvSleepStart.setVisibility(View.VISIBLE);
        tvSleepEnd.setVisibility(View.VISIBLE);
        tvSleepSegmentDuration.setVisibility(View.VISIBLE);
        tvSleepSumDuration.setVisibility(View.VISIBLE);


        sleepMonitorChartLl.setVisibility(View.VISIBLE);
    }

    private void showTimeRange() {

        // The minute values are split into hour and minute, e.g. 1350 gives 22 and 30.
        tvSleepStart.setText(String.valueOf(DateUtils.padDigits(startMinute / 60) + ":" + DateUtils.padDigits(startMinute % 60)));
        tvSleepEnd.setText(String.valueOf(DateUtils.padDigits(endMinute / 60) + ":" + DateUtils.padDigits(endMinute % 60)));
        tvSleepSegmentDuration.setText(DateUtils.padDigits(startMinute / 60) + ":" + DateUtils.padDigits(startMinute % 60) +
                "  to  " + DateUtils.padDigits(endMinute / 60) + ":" + DateUtils.padDigits(endMinute % 60));
    }


    private void showSumDuration() {
        // For models 2 and 15 the line shows the full span, which counts awake segments inside the
        // night; other models show deep plus light. For example, a span of 480 with 30 awake, 300
        // deep and 150 light shows 8 h 0 min for those models and 7 h 30 min otherwise.
        if (BleConnectionManager.getInstance().getDeviceModel() == 2 || BleConnectionManager.getInstance().getDeviceModel() == 15) {
            tvSleepSumDuration.setText(getString(R.string.sleep_duration) + " " + DateUtils.padDigits(totalMinutes / 60 % 24) + " " + getString(R.string.sleep_hour) + " " + DateUtils.padDigits(totalMinutes % 60) + " " + getString(R.string.sleep_min));
        } else {
            int sum = deepMinutes + lightMinutes;
            tvSleepSumDuration.setText(getString(R.string.sleep_duration) + " " + DateUtils.padDigits(sum / 60 % 24) + " " + getString(R.string.sleep_hour) + " " + DateUtils.padDigits(sum % 60) + " " + getString(R.string.sleep_min));
        }


        // The hour/minute breakdown always uses the span for the overall figure, whatever the
        // model.
        tvSumDurationHour.setText(DateUtils.padDigits(totalMinutes / 60 % 24));
        tvSumDurationMin.setText(DateUtils.padDigits(totalMinutes % 60));
        tvSumDeepHour.setText(DateUtils.padDigits(deepMinutes / 60 % 24));
        tvSumDeepMin.setText(DateUtils.padDigits(deepMinutes % 60));
        tvSumLightHour.setText(DateUtils.padDigits(lightMinutes / 60 % 24));
        tvSumLightMin.setText(DateUtils.padDigits(lightMinutes % 60));
        tvSumAwakeHour.setText(DateUtils.padDigits(awakeMinutes / 60 % 24));
        tvSumAwakeMin.setText(DateUtils.padDigits(awakeMinutes % 60));
    }

    /**
     * 初始化 Section 回调，并设置其显示
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setupSectionView() {

        // A new listener is passed on each render; it reads the fields at touch time, so it uses
        // the current day's values.
        viewSleepSection.setCallBacK(new SleepSectionView.PositionListener() {
            @Override
            public void onPositionChanged(float x) {
                int deviceModel = BleConnectionManager.getInstance().getDeviceModel();
                // For models 0, 9, 12 and 8 a touch does nothing, and the segment line keeps the
                // overall range.
                if(deviceModel==0
                        ||deviceModel==9
                        ||deviceModel==12
                        ||deviceModel==8){
                    return;
                }
                int sectionWidth = viewSleepSection.getWidth();
                // 换算得到当前点击在“总共睡眠分钟”中的相对分钟数
                int touchSleepMinute = (int)((x * totalMinutes) / sectionWidth)+startMinute;
                Log.d("acme_sleep", "onTouch: 1 ");
                // 在 sleepSegments 中找对应的 (start <= touchTimeMin <= end)
                for (SleepSegment segment : sleepSegments) {
                    int segStart = segment.getStartTime();
                    int segEnd = segment.getEndTime();

                    // 如果跨天，调整到大于某阈值(比如11:00)即视为同一天
                    if (segStart < 11 * 60) {
                        segStart += 24 * 60;
                    }
                    if (segEnd < 11 * 60) {
                        segEnd += 24 * 60;
                    }
                    int newTouchSleepMinute = touchSleepMinute;
                    if (touchSleepMinute < 11 * 60) {
                        newTouchSleepMinute += 24 * 60;
                    }
                    if (segStart <= newTouchSleepMinute && newTouchSleepMinute <= segEnd) {
                        // 找到所属的分段
                        int startTotal = segStart;
                        int endTotal = segEnd;
                        // The % 24 folds shifted hours back to clock time, e.g. 1470 gives hour 0,
                        // minute 30.
                        String sleepTimeStr = DateUtils.padDigits((startTotal / 60) % 24)
                                + ":" + DateUtils.padDigits(startTotal % 60) + "  to  "
                                + DateUtils.padDigits((endTotal / 60) % 24)
                                + ":" + DateUtils.padDigits(endTotal % 60);
                        tvSleepSegmentDuration.setText(sleepTimeStr);
                        break;
                    }
                }

            }
        });
        viewSleepSection.setSleepSegments(sleepSegments);
        viewSleepSection.invalidate();
    }

    /**
     * Adds each segment's length to the field for its type (2 deep, 1 light, 0 awake; other types
     * are skipped). A segment crossing midnight, start 1410 and end 30, counts 30 + 1440 − 1410 =
     * 60. The caller must zero the fields first.
     */
    private void computeDurations(List<SleepSegment> sleepStages) {
        for (SleepSegment s : sleepStages) {
            int s1 = s.getStartTime();
            int e1 = s.getEndTime();
            int type = s.getType();
            int dur;
            if (s1 <= e1) {
                dur = e1 - s1;
            } else {
                dur = (e1 + 1440) - s1;
            }
            switch (type) {
                case 2:
                    deepMinutes += dur;
                    break;
                case 1:
                    lightMinutes += dur;
                    break;
                case 0:
                    awakeMinutes += dur;
                    break;
            }
        }
    }

    /**
     * 异步加载睡眠数据 => query => handler => showSleepData
     */
    private void loadSleepData() {
        // The date is formatted before the task is queued, so later day changes don't alter this
        // query.
        final String date = dateUtils.format2("yyyy-MM-dd");
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Message message = Message.obtain();
                message.what = 1001;
                // With no record or no sleep id, the empty list is what gets posted, which leads
                // to the no-data view.
                List<SleepSegment> segments = new ArrayList<>();

                sleepSummary = DataRepository.getInstance().querySleep(date);

                Log.i("acme1", "run: sleep "+DataRepository.getInstance().getUserId());
                Log.i("acme1", "run: sleep "+date);
                // Segments are listed only when a record exists and it carries a sleep id.
                if (sleepSummary != null) {
                    Log.i("acme1", "run: sleep  1 ");
                    if (sleepSummary.getSleepId() != null) {
                        Log.i("acme1", "run: sleep  2 ");
                        Long sleepId = sleepSummary.getSleepId();
                        // 查询睡眠阶段列表
                        segments = DataRepository.getInstance()
                                .listSleepSegments(sleepId);
                        Log.i("acme1", "run: sleep  3 ");
                    }
                }
                message.obj = segments;
                Log.i("acme1", "run: sleep "+segments.size());
                // Hands the list to the main-thread handler, which stores it and calls
                // showSleepData.
                handler.sendMessage(message);
            }
        });
    }

    /**
     * 后一天点击
     */
    private void goToNextDay() {
        // If the new date string equals today's, Next is disabled and shows its disabled image.
        dateUtils = dateUtils.nextDay();
        if (dateUtils.format2("yyyy-MM-dd").equals(DateUtils.getTodayDate())) {
            btnNext.setEnabled(false);
            btnNext.setImageResource(R.drawable.sleep_btn_right_disabled);
        }
        refresh();
    }

    private void goToPreviousDay() {
        dateUtils = dateUtils.previousDay();
        // Going back always leaves a later day to move to, so Next is enabled and its normal image
        // restored.
        btnNext.setEnabled(true);
        btnNext.setImageResource(R.drawable.sleep_btn_right);
        refresh();
    }


}
