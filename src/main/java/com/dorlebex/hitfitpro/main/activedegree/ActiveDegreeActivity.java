/*
 * Shows one day's step activity as a bar chart of hourly or half-hourly buckets, with the day's
 * total, and lets the user step back through earlier days but not forward past today. initView
 * sets today as currentDate and calls loadStepData. loadStepData reads the day's record on a
 * background thread, adds any steps the buckets are missing to one bucket, and posts the result to
 * the main-thread handler. The handler copies the buckets into stepList, which feeds the chart and
 * is read again by onCallBack when a bar is touched. The previous and next buttons change
 * currentDate, refresh the title and reload.
 */
package com.dorlebex.hitfitpro.main.activedegree;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.base.BaseActivity;
import com.dorlebex.hitfitpro.common.entity.DailyStepRecord;
import com.dorlebex.hitfitpro.common.db.DataRepository;
import com.dorlebex.hitfitpro.common.util.StringUtils;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.common.widget.activechart.ActiveChart;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextViewHal;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextViewPFRegular;
import com.dorlebex.hitfitpro.config.BleConnectionManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ActiveDegreeActivity extends BaseActivity implements ActiveChart.OnTouchCallBack {

    @BindView(R.id.active_degree_back)
    ImageView activeDegreeBack;

    @BindView(R.id.active_degree_setup)
    NormalTextViewPFRegular activeDegreeSetup;


    @BindView(R.id.btn_pre)
    ImageView btnPre;
    @BindView(R.id.week_start_date)
    TextView weekStartDate;
    @BindView(R.id.btn_select_date)
    LinearLayout btnSelectDate;
    @BindView(R.id.btn_next)
    ImageView btnNext;
    @BindView(R.id.llay_pre_next)
    LinearLayout llayPreNext;

    /**
     * Selected day as a yyyy-MM-dd string. updateDateTitle reads it, and the loader's main-thread
     * callback compares against it to drop results for a day that is no longer selected.
     */
    String currentDate;

    @BindView(R.id.tv_select_value)
    NormalTextView tvSelectValue;
    @BindView(R.id.tv_select_time)
    NormalTextView tvSelectTime;
    @BindView(R.id.active_view)
    ActiveChart activeView;
    @BindView(R.id.tv_total_step)
    NormalTextViewHal tvTotalStep;
    @BindView(R.id.tv_total_step_text)
    NormalTextView tvTotalStepText;
    /**
     * Buckets currently drawn in the chart, replaced only by the handler on the main thread;
     * onCallBack indexes into it, and its size sets the minutes each bucket covers.
     */
    List<Float> stepList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initView() {
        setContentView(R.layout.activity_active_degree);
        ButterKnife.bind(this);
        activeDegreeSetup.setVisibility(View.GONE);
        String cumulativeStepsStr = getString(R.string.dailyHistory_cumulativeSteps) + "(" + getString(R.string.commonUnit_step) + ")";
        tvTotalStepText.setText(cumulativeStepsStr);
        // Today is the first day shown, so moving forward starts disabled.
        btnNext.setEnabled(false);
        currentDate = DateUtils.formatEpochMillis(System.currentTimeMillis(), "yyyy-MM-dd");
        activeView.setOnTouchCallBack(this);
        updateDateTitle();
        loadStepData();
    }


    private void loadStepData() {
        // Captures the selected day before the thread starts, so the query and the later staleness
        // check both refer to the day selected when this load began.
        final String date = currentDate;
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<Float> tempList;
                DailyStepRecord steps = DataRepository.getInstance().queryDailySteps(date);
                int totalStep = 0;
                if (steps != null) {
                    // Device models 15 and 2 get 24 hourly buckets and every other model gets 48
                    // half-hour buckets; fillRemainderSteps repeats the same test to pick its
                    // bucket width.
                    if (BleConnectionManager.getInstance().getDeviceModel() == 15 || BleConnectionManager.getInstance().getDeviceModel() == 2) {
                        tempList = DataRepository.getInstance().getHourlySteps(steps.getId());
                    } else {
                        tempList = DataRepository.getInstance().getHalfHourlySteps(steps.getId());
                    }
                    totalStep = steps.getTotalSteps();
                    Log.d("YHF_TEST", "run: " + totalStep);
                } else {
                    // With no record for the day, a zero-filled list of the matching bucket count
                    // is charted and the total stays 0.
                    if (BleConnectionManager.getInstance().getDeviceModel() == 15 || BleConnectionManager.getInstance().getDeviceModel() == 2) {
                        tempList = createZeroList(24);
                    } else {
                        tempList = createZeroList(48);
                    }
                }
                // On the empty branch totalStep is 0, so fillRemainderSteps leaves the zero list
                // unchanged.
                final List<Float> dayList = fillRemainderSteps(tempList, totalStep);
                final int dayTotal = totalStep;
                // The staleness check runs on the main thread, where the click handler also writes
                // currentDate, so both see the same value.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only the load for the day still selected updates the screen.
                        if (!date.equals(currentDate)) {
                            return;
                        }
                        // The bucket list and the total go as two separate messages, 10001 and
                        // 10002, and are handled in that order on the main looper.
                        sendMessage(10001, dayList, handler);
                        sendMessage(10002, dayTotal, handler);
                    }
                });
            }
        }).start();
    }

    /**
     * 剩余步数填充
     */
    private List<Float> fillRemainderSteps(List<Float> stepList, int totalStep) {
        Log.v("YHF_TEST", "getListStep: " + stepList);
        if (stepList != null && stepList.size() > 0) {
            // Sums the buckets, truncating each to int, to compare with the stored total. For
            // example, buckets summing to 9,800 against a total of 10,000 leave 200 steps to
            // place.
            int stepHalf = 0;
            for (int i = 0; i < stepList.size(); i++) {
                int currentStep = (int) stepList.get(i).floatValue();
                stepHalf = stepHalf + currentStep;
            }
            Log.v("YHF_TEST", "getListStep: " + stepHalf);
            // The bucket that gets the remainder is chosen from the current clock time, not from
            // the day being shown.
            Calendar calendar = Calendar.getInstance();
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int min = calendar.get(Calendar.MINUTE);
            int minute = 60;
            int hourOfDay = 24;
            if (BleConnectionManager.getInstance().getDeviceModel() == 15 || BleConnectionManager.getInstance().getDeviceModel() == 2) {
                minute = 60;
                hourOfDay = 24;
            } else {
                minute = 30;
                hourOfDay = 48;
            }
            int remainderStep = totalStep - stepHalf;
            Log.v("YHF_TEST", "getListStep: " + remainderStep);
            // Nothing is moved when the buckets already reach or exceed the total.
            if (totalStep > stepHalf) {
                if (hourOfDay == 24) {
                    float tempStep = remainderStep;
                    // With hourly buckets the remainder goes into the bucket before the current
                    // hour, for example index 13 at 14:20. Before 01:00 it goes into index 0.
                    tempStep = tempStep + stepList.get(Math.max(hour - 1, 0));
                    stepList.set(Math.max(hour - 1, 0), tempStep);
                } else {

                    // With half-hour buckets, minute 30 and later selects the second half of the
                    // current hour: at 14:45 the remainder goes to index 29, and at 14:10 to index
                    // 28.
                    if (min >= minute) {
                        float tempStep = remainderStep;
                        tempStep = tempStep + stepList.get(hour * 2 + 1);
                        stepList.set(hour * 2 + 1, tempStep);
                    } else {
                        float tempStep = remainderStep;
                        tempStep = tempStep + stepList.get(hour * 2);
                        stepList.set(hour * 2, tempStep);
                    }
                }
            }
        }
        // Returns the list it was given, modified in place; a null or empty input comes back
        // unchanged.
        return stepList;
    }

    private List<Float> createZeroList(int count) {
        List<Float> dummy = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            dummy.add(0f);
        }
        return dummy;
    }

    /**
     * Bound to the main looper so the chart and text views are touched only on the UI thread.
     * Message 10001 carries the bucket list and 10002 the total.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 10001:
                    List<Float> listStep = (List<Float>) msg.obj;
                    // Copies into the field instead of keeping the message's list, so the chart
                    // and onCallBack keep working on the same list instance.
                    stepList.clear();
                    stepList.addAll(listStep);
                    activeView.setData(stepList);
                    break;
                case 10002:
                    // The cast requires the message object to be an Integer.
                    int totalStep = (int) msg.obj;
                    tvTotalStep.setText(StringUtils.formatSteps(totalStep));
                    break;
            }
        }
    };

    @OnClick({R.id.active_degree_back, R.id.btn_next, R.id.btn_pre})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.active_degree_back:
                finish();
                break;
            case R.id.btn_next:
                // Moves one day forward; the button is disabled once today is reached, which keeps
                // the view from going past today.
                currentDate = DateUtils.nextDayOf(currentDate);
                updateDateTitle();
                if (currentDate.equals(DateUtils.formatEpochMillis(System.currentTimeMillis(), "yyyy-MM-dd"))) {
                    btnNext.setEnabled(false);
                }
                // Must follow the enable change, because the icon is chosen from isEnabled.
                updateNextButton();
                loadStepData();
                break;
            case R.id.btn_pre:
                currentDate = DateUtils.previousDayOf(currentDate);
                updateDateTitle();
                // Any earlier day has a later day to move to, so forward is enabled again.
                btnNext.setEnabled(true);
                updateNextButton();
                loadStepData();
                break;
        }
    }

    private void updateDateTitle() {
        // Indexes the yuefen array with the first DateUtils field minus 1, so that field must be
        // 1-based, then appends the second field.
        String curTime = getResources().getStringArray(R.array.yuefen)[DateUtils.getDateField(currentDate, 1) - 1] + " " + DateUtils.getDateField(currentDate, 2);
        if (weekStartDate != null) {
            weekStartDate.setText(curTime);
        }
    }

    void updateNextButton() {
        if (btnNext != null) {
            if (btnNext.isEnabled()) {
                btnNext.setImageResource(R.drawable.sleep_btn_right);
            } else {
                btnNext.setImageResource(R.drawable.sleep_btn_right_disabled);
            }
        }
    }

    @Override
    public void onCallBack(int index) {
        // Ignores touches outside the current bucket list, including any before the first load
        // when the list is empty.
        if (index < stepList.size() && stepList.size() > 0) {
            tvSelectValue.setText(StringUtils.formatSteps(stepList.get(index).intValue()));
            // Each bucket spans 1440 minutes divided by the bucket count. With 48 buckets, index 3
            // covers minutes 90 to 120; with 24 buckets, index 3 covers 180 to 240.
            int startMinute = (24 * 60) / stepList.size() * index;
            int endMinute = (24 * 60) / stepList.size() * (index + 1);
            tvSelectTime.setText(DateUtils.formatMinutesSecondsViaParts(startMinute) + " " + getString(R.string.weeklyWorkouts_to) + " " + DateUtils.formatMinutesSecondsViaParts(endMinute));
        }
    }
}
