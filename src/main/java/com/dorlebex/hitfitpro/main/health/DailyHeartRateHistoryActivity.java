/*
 * Shows one day of heart rate readings, with previous and next buttons that move the day one step
 * at a time and stop at today. The selected "yyyy-MM-dd" string is the state shared by the click
 * handler, the label and the loader. Every change refreshes the label and the next button and then
 * starts loadData. loadData fetches the day on a worker thread and hands it to a main-thread
 * handler that draws the chart and the lowest and highest labels. Results for a day no longer
 * selected are dropped.
 */
package com.dorlebex.hitfitpro.main.health;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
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
import com.dorlebex.hitfitpro.common.util.AppConstants;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextViewHal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DailyHeartRateHistoryActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    NormalTextView tvTitle;
    @BindView(R.id.tv_setup)
    NormalTextView tvSetup;
    @BindView(R.id.layout_title)
    RelativeLayout layoutTitle;
    @BindView(R.id.btn_pre)
    ImageView btnPre;
    @BindView(R.id.week_start_date)
    TextView weekStartDate;
    @BindView(R.id.btn_select_date)
    LinearLayout btnSelectDate;
    @BindView(R.id.btn_next)
    ImageView btnNext;
    @BindView(R.id.layout_date)
    LinearLayout layoutDate;
    @BindView(R.id.daily_heart_rate_view)
    HealthHeartRateChart dailyHeartRateView;
    @BindView(R.id.tv_lowest_heart_rate)
    NormalTextViewHal tvLowestHeartRate;
    @BindView(R.id.tv_highest_heart_rate)
    NormalTextViewHal tvHighestHeartRate;

    /**
     * Initialised to today in resetToToday and rewritten only by the previous and next clicks,
     * both on the main thread.
     */
    String selectedDate;          // 当前选中的日期 "yyyy-MM-dd"

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_heart_rate_history);
        ButterKnife.bind(this);

        tvTitle.setText(R.string.health_dailyHeartRate);
        tvSetup.setVisibility(View.GONE);
        // Created before resetToToday because that call starts a load that uses dataLoader at
        // once.
        dataLoader = new HeartRateDataProvider();
        resetToToday();
    }

    @OnClick({R.id.iv_back, R.id.btn_pre, R.id.btn_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_pre:
                // Any earlier day is before today, so next is enabled unconditionally and its
                // image is then refreshed.
                selectedDate = DateUtils.previousDayOf(selectedDate);
                updateDateLabel();
                btnNext.setEnabled(true);
                updateNextButton();
                loadData();
                break;
            case R.id.btn_next:
                selectedDate = DateUtils.nextDayOf(selectedDate);
                updateDateLabel();
                // Today is recomputed on each click, so if the clock passes midnight while the
                // screen is open, the check uses the new day. Reaching it disables next.
                String today = DateUtils.formatEpochMillis(System.currentTimeMillis(), "yyyy-MM-dd");
                if (selectedDate.equals(today)) {
                    btnNext.setEnabled(false);
                }
                updateNextButton();
                loadData();
                break;
        }
    }

    /**
     * 重置为今天日期
     */
    private void resetToToday() {
        // Opening on today means there is no later day to move to, so next starts disabled.
        btnNext.setEnabled(false);
        selectedDate = DateUtils.formatEpochMillis(System.currentTimeMillis(), "yyyy-MM-dd");
        updateDateLabel();
        loadData();
    }

    private HeartRateDataProvider dataLoader;

    /**
     * 加载当前选中日期的数据
     */
    private void loadData() {
        // The date is fixed at call time; several loads can be in flight, and each one checks its
        // own date against selectedDate on return.
        final String date = selectedDate;
        new Thread(new Runnable() {
            @Override
            public void run() {
                @SuppressWarnings("unchecked")
                final HashMap<String, Object> result = dataLoader.getHeartRateByDate(date);

                // The check runs on the main thread via the handler, matching the thread that
                // changes selectedDate.
                messageHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only the lookup for the date still selected updates the screen.
                        if (!date.equals(selectedDate)) {
                            return;
                        }
                        if (result != null) {
                            // Queues message 1002 whether or not data was found; a null obj is the
                            // signal for an empty day.
                            sendMessage(1002, result, messageHandler);
                        } else {
                            sendMessage(1002, null, messageHandler);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * 发送Handler消息
     */
    @Override
    public void sendMessage(int what, Object obj, Handler targetHandler) {
        // Takes a Message from the shared pool, sets its code and payload, and queues it on the
        // given handler; for messageHandler it is handled on the main thread.
        Message msg = Message.obtain();
        msg.what = what;
        msg.obj = obj;
        targetHandler.sendMessage(msg);
    }

    /**
     * Tied to the main looper so the view updates inside handleMessage run on the UI thread.
     */
    Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1002:
                    // The start and end labels from resources are used only when there is no data;
                    // with data, the result map supplies its own.
                    String startLabel = getString(R.string.heartRate_start);
                    String endLabel = getString(R.string.heartRate_end);
                    if (msg.obj != null) {
                        HashMap<String, Object> result = (HashMap<String, Object>) msg.obj;
                        List<Integer> heartRateList = (List<Integer>) result.get("HEALTH_LIST");
                        // If the map holds no reading list, nothing is updated and the chart and
                        // labels keep what they showed before.
                        if (heartRateList != null) {
                            int max = (int) result.get("HEALTH_MAX");
                            int min = (int) result.get("HEALTH_MIN");
                            String start = (String) result.get(AppConstants.HEALTH_START);
                            String end = (String) result.get(AppConstants.HEALTH_END);
                            List<String> resultList= (List<String>) result.get(AppConstants.HEALTH_LIST_DATE);
                            // Gives the chart the readings, the range, the point count (the list's
                            // size), the start and end labels and the list read under
                            // HEALTH_LIST_DATE.
                            dailyHeartRateView.setDataWithLabels(heartRateList, max, min, true, heartRateList.size(), start, end,resultList);
                            // The lowest label shows the range minimum and the highest label shows
                            // the range maximum, taken from the same map as the chart.
                            tvLowestHeartRate.setText(String.valueOf(min));
                            tvHighestHeartRate.setText(String.valueOf(max));
                        }
                    } else {
                        // For an empty day the chart gets no points, a fixed range of 90 and 60,
                        // the resource labels and a null date list, and both labels show 0.
                        dailyHeartRateView.setDataWithLabels(new ArrayList<>(), 90, 60, true, 0, startLabel, endLabel,null);
                        tvLowestHeartRate.setText(String.valueOf(0));
                        tvHighestHeartRate.setText(String.valueOf(0));
                    }
                    break;
            }
        }
    };

    /**
     * 更新日期标签
     */
    private void updateDateLabel() {
        String[] months = getResources().getStringArray(R.array.yuefen);
        // Field 1 minus one indexes the month-name array, so a value of 12 uses index 11, the
        // twelfth entry; field 2 is appended after a space.
        int monthIndex = DateUtils.getDateField(selectedDate, 1) - 1;
        String monthName = months[monthIndex];
        int day = DateUtils.getDateField(selectedDate, 2);
        String label = monthName + " " + day;

        if (weekStartDate != null) {
            weekStartDate.setText(label);
        }
    }

    /**
     * Reflects the enabled state already set by the caller in the arrow image; it does not change
     * that state.
     */
    void updateNextButton() {
        if (btnNext != null) {
            if (btnNext.isEnabled()) {
                btnNext.setImageResource(R.drawable.sleep_btn_right);
            } else {
                btnNext.setImageResource(R.drawable.sleep_btn_right_disabled);
            }
        }
    }
}
