/*
 * Shows one week of the signed-in user's activity and lets the user move between weeks or pick a
 * date. For each of steps, calories, distance and time it shows the total, the daily average and
 * the best day, plus the least and most active days. onResume selects the current instant and
 * calls loadWeekData, which relabels the week range on the main thread and then queries the
 * summary on a worker thread. The result comes back through dataHandler on the main looper, which
 * fills the views through showStats or zeroes them through showEmptyStats. selectedMillis and
 * todayMillis are shared by the navigation methods, updateWeekRange and the worker, and tapping a
 * metric row opens the daily history screen for that metric.
 */
package com.dorlebex.hitfitpro.main.weeklyexercise;

import android.content.Intent;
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.base.BaseActivity;
import com.dorlebex.hitfitpro.common.entity.UserInfo;
import com.dorlebex.hitfitpro.common.db.DataRepository;
import com.dorlebex.hitfitpro.common.util.AppConstants;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.common.util.NumberUtils;
import com.dorlebex.hitfitpro.common.util.PrefsUtils;
import com.dorlebex.hitfitpro.common.util.StringUtils;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;
import com.dorlebex.hitfitpro.main.history.DailyHistoryActivity;
import com.dorlebex.hitfitpro.main.weeklyexercise.calendar.BindingController;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class WeeklyNewActivity extends BaseActivity {

    /**
     * Every annotated field below is injected by ButterKnife.bind in onCreate, so all of them are
     * null until that call.
     */
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    NormalTextView tvTitle;
    @BindView(R.id.tv_setup)
    NormalTextView tvSetup;
    @BindView(R.id.layout_title)
    RelativeLayout layoutTitle;
    @BindView(R.id.iv_userIcon)
    CircleImageView ivUserIcon;
    @BindView(R.id.tv_hello_tip)
    NormalTextView tvHelloTip;
    @BindView(R.id.icon_step)
    ImageView iconStep;
    @BindView(R.id.tv_mid_text)
    NormalTextView tvMidText;
    @BindView(R.id.tv_total_step)
    NormalTextView tvTotalStep;
    @BindView(R.id.layout_step)
    RelativeLayout layoutStep;
    @BindView(R.id.icon_cal)
    ImageView iconCal;
    @BindView(R.id.tv_cal_mid_text)
    NormalTextView tvCalMidText;
    @BindView(R.id.tv_total_cal)
    NormalTextView tvTotalCal;
    @BindView(R.id.layout_cal)
    RelativeLayout layoutCal;
    @BindView(R.id.icon_distance)
    ImageView iconDistance;
    @BindView(R.id.tv_distance_mid_text)
    NormalTextView tvDistanceMidText;
    @BindView(R.id.tv_total_distance)
    NormalTextView tvTotalDistance;
    @BindView(R.id.tv_total_distance_unit)
    NormalTextView tvTotalDistanceUnit;
    @BindView(R.id.layout_distance)
    RelativeLayout layoutDistance;
    @BindView(R.id.icon_time)
    ImageView iconTime;
    @BindView(R.id.tv_time_mid_text)
    NormalTextView tvTimeMidText;
    @BindView(R.id.tv_total_time)
    NormalTextView tvTotalTime;
    @BindView(R.id.layout_time)
    RelativeLayout layoutTime;
    @BindView(R.id.week_start_date)
    TextView weekStartDate;
    @BindView(R.id.week_end_date)
    TextView weekEndDate;
    @BindView(R.id.btn_pre)
    ImageView btnPre;
    @BindView(R.id.btn_next)
    ImageView btnNext;
    @BindView(R.id.llay_pre_next)
    LinearLayout llayPreNext;
    @BindView(R.id.btn_select_date)
    LinearLayout btnSelectDate;
    @BindView(R.id.tv_avg_distance_unit)
    NormalTextView tvAvgDistanceUnit;
    @BindView(R.id.tv_average_distance_value)
    NormalTextView tvAverageDistanceValue;
    @BindView(R.id.tv_average_cal_value)
    NormalTextView tvAverageCalValue;
    @BindView(R.id.tv_average_step_value)
    NormalTextView tvAverageStepValue;
    @BindView(R.id.tv_average_time_value)
    NormalTextView tvAverageTimeValue;
    @BindView(R.id.tv_best_distance_unit)
    NormalTextView tvBestDistanceUnit;
    @BindView(R.id.tv_best_day_distance_value)
    NormalTextView tvBestDayDistanceValue;
    @BindView(R.id.tv_best_day_cal_value)
    NormalTextView tvBestDayCalValue;
    @BindView(R.id.tv_best_day_step_value)
    NormalTextView tvBestDayStepValue;
    @BindView(R.id.tv_best_day_time_value)
    NormalTextView tvBestDayTimeValue;
    @BindView(R.id.tv_least_day)
    NormalTextView tvLeastDay;
    @BindView(R.id.tv_most_day)
    NormalTextView tvMostDay;
    @BindView(R.id.layout_most)
    LinearLayout layoutMost;
    @BindView(R.id.layout_least)
    LinearLayout layoutLeast;

    /**
     * Instant whose week is shown. The worker thread reads it when it runs, so every path into
     * loadWeekData assigns it first.
     */
    private long selectedMillis;
    /**
     * Time of the last onResume. The start of its week is the bound that separates the current
     * week from earlier weeks.
     */
    private long todayMillis;


    /**
     * Built on the main looper so that handleMessage, and with it every view update that follows
     * the worker's query, runs on the UI thread.
     */
    Handler dataHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            // The worker sends the summary map when data exists and an empty string otherwise. The
            // string fails this check, so any object that is not a map leads to the zeroed view,
            // and the message code is not looked at.
            if (msg.obj instanceof HashMap<?, ?>) {
                HashMap<String, Object> resultMap = (HashMap<String, Object>) msg.obj;
                showStats(resultMap);
            } else {
                showEmptyStats();
            }
        }
    };

    /**
     * Uses the same formats as showStats with zero values, so an empty week reads as a real week
     * with nothing recorded. The least and most day labels get the no-data text, and the
     * visibility of their rows stays as the last showStats call set it.
     */
    private void showEmptyStats() {
        tvBestDayStepValue.setText(String.valueOf(StringUtils.formatCount(0)));
        tvBestDayCalValue.setText(String.valueOf(0));
        tvBestDayDistanceValue.setText(String.valueOf(StringUtils.formatDecimal(NumberUtils.roundFloat(0.0F, 6), 2, 0.00d)));
        tvBestDayTimeValue.setText(String.valueOf(0));
        tvTotalStep.setText(String.valueOf(StringUtils.formatCount(0)));
        tvTotalCal.setText(String.valueOf(0));
        tvTotalDistance.setText(String.valueOf(StringUtils.formatDecimal(NumberUtils.roundFloat(0.0F, 6), 2, 0.00d)));
        tvTotalTime.setText(String.valueOf(0));
        tvAverageDistanceValue.setText(String.valueOf(StringUtils.formatDecimal(NumberUtils.roundFloat(0.0F, 6), 2, 0.00d)));
        tvAverageCalValue.setText(String.valueOf( 0));
        tvAverageStepValue.setText(String.valueOf(StringUtils.formatCount(0)));
        tvAverageTimeValue.setText(String.valueOf( 0));
        tvLeastDay.setText(this.getString(R.string.commonUI_noData));
        tvMostDay.setText(this.getString(R.string.commonUI_noData));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weekly_new);
        // Binding must come before any use of the annotated fields, including the title, the setup
        // label and setupHeader below.
        ButterKnife.bind(this);
        tvTitle.setText(this.getString(R.string.weekly_navigation));
        tvSetup.setVisibility(View.GONE);

        setupHeader();
    }


    private void setupHeader() {
        // With no current user, the greeting and avatar are skipped and keep their layout
        // defaults.
        UserInfo user = DataRepository.getInstance().getCurrentUser();

        if (user != null) {
            String helloSentence = this.getString(R.string.weekly_hi)
                    + " " + user.getLastName() + ","
                    + this.getString(R.string.weekly_weekSportsData);


            tvHelloTip.setText(helloSentence);


            loadAvatar(user.getIconUrl());
        }


        // The distance unit labels are set whether or not a user exists, and they match the
        // distance values written later in showStats.
        tvTotalDistanceUnit.setText(NumberUtils.getDistanceUnit());
        tvAvgDistanceUnit.setText(NumberUtils.getDistanceUnit());
        tvBestDistanceUnit.setText(NumberUtils.getDistanceUnit());
    }

    private void loadAvatar(String url)
    {
        // The image is cropped to a circle, and the default portrait is shown while loading and
        // again if the load fails.
        RequestOptions requestOptions = RequestOptions
                .bitmapTransform(new CircleCrop())
                .error(R.drawable.main_drawer_default_portrait)
                .placeholder(R.drawable.main_drawer_default_portrait);
        Glide.with(this.context)
                .load(url)
                .apply(requestOptions).into(ivUserIcon);


    }



    @Override
    protected void onResume() {
        super.onResume();
        // Each resume resets the selection to the current week. updateWeekRange also takes the
        // start of todayMillis's week as the bound that decides whether the shown week is the
        // current one.
        todayMillis = System.currentTimeMillis();
        selectedMillis = todayMillis;

        loadWeekData(selectedMillis);
    }


    /**
     * Relabels the range for atTime right away, then builds the week's summary away from the UI
     * thread.
     */
    private void loadWeekData(long atTime) {
        updateWeekRange(atTime);


        // Summary is queried off the main thread and delivered through dataHandler
        new Thread(new Runnable() {

            @Override
            public void run() {
                // Reads the field, not atTime. The two match because every caller sets
                // selectedMillis to the same value before calling.
                ArrayList<String> subList = DateUtils.getWeekDateList(DateUtils
                        .formatEpochMillis(selectedMillis,
                                "yyyy-MM-dd"));

                HashMap<String, Object> resultMap = DataRepository.getInstance().getSportSummary(subList);
                // A missing NO_DATA flag is treated the same as true, which also avoids unboxing a
                // null Boolean.
                Boolean isNODATA = (Boolean) resultMap.get("NO_DATA");
                if (isNODATA == null || isNODATA) {

                    sendMessage(1002, "", dataHandler);
                } else {
                    sendMessage(1002, resultMap, dataHandler);
                }
            }
        }).start();
    }


    /**
     * Back closes the screen, the four metric rows open the daily history screen, and the arrows
     * and the date button change the shown week.
     */
    @OnClick({R.id.iv_back, 2131297819, R.id.layout_step, R.id.layout_cal, R.id.layout_distance,
            R.id.layout_time, R.id.btn_pre, R.id.btn_select_date, R.id.btn_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.layout_step:
                // Indexes map 0 to steps, 1 to calories, 2 to distance and 3 to time.
                openDailyHistory(0);
                break;
            case R.id.layout_cal:
                openDailyHistory(1);

                break;
            case R.id.layout_distance:

                openDailyHistory(2);
                break;
            case R.id.layout_time:
                openDailyHistory(3);

                break;


            case R.id.btn_pre:

                previousWeek();

                break;
            case R.id.btn_select_date:

                showDatePicker();

                break;

            case R.id.btn_next:

                nextWeek();

                break;
        }
    }

    private void openDailyHistory(int dataIndex)
    {
        // The metric index travels through preferences under CHOICE_DATA_TYPE rather than in the
        // intent, which carries only FragmentType 1.
        PrefsUtils.putInt(this, AppConstants.CHOICE_DATA_TYPE, dataIndex);

        Intent intent = new Intent(this, DailyHistoryActivity.class);
        intent.putExtra("FragmentType", 1);
        startActivity(intent);
    }
    private void nextWeek() {
        // Takes the week-end instant of the shown week as the new selection. btnNext is disabled
        // while the current week is shown, so this runs only from an earlier week.
        selectedMillis = DateUtils.getWeekEndMillis(selectedMillis);

        loadWeekData(selectedMillis);


    }

    private void previousWeek() {
        // As the note in updateWeekRange says, the start value lies just before the week begins,
        // so it falls in the previous week and the shown range moves back by one week.
        selectedMillis = DateUtils.getWeekStartMillis(selectedMillis);
        loadWeekData(selectedMillis);

    }

    private void showDatePicker() {

        // Date picker dialog; the selection reaches this screen only through the listener set
        // below.
        BindingController datePicker = new BindingController(this);

        datePicker.setOnDateSelectedListener(new BindingController.OnDateSelectedListener() {

            @Override
            public void onDateSelected(long selectedTimestamp) {
                // loadWeekData calls updateWeekRange again with the same value, so the labels end
                // up the same. selectedMillis must be assigned before loadWeekData because the
                // worker reads the field.
                updateWeekRange(selectedTimestamp);
                selectedMillis = selectedTimestamp;
                loadWeekData(selectedTimestamp);
            }
        });

        datePicker.show();
    }

    /**
     * Sets the start and end labels and the next-button state for the week containing
     * selectedTimeMillis. On an empty date list nothing changes, and the labels keep showing the
     * previous range.
     */
    private void updateWeekRange(Long selectedTimeMillis) {

        ArrayList<String> weekDateList = DateUtils.getWeekDateList(DateUtils
                .formatEpochMillis(selectedTimeMillis,
                        "yyyy-MM-dd"));

        if (weekDateList.size() > 0) {
            weekStartDate.setText(DateUtils.toDayMonth(weekDateList
                    .get(0)));
            // getWeekStartMillis returns the last instant before the week starts, so any selection
            // after it counts as the current week.
            if(selectedTimeMillis > DateUtils.getWeekStartMillis(todayMillis)) {
                // Current week: no next week, range ends today
                btnNext.setImageResource(R.drawable.sleep_btn_right_disabled);
                btnNext.setEnabled(false);

                Calendar now = Calendar.getInstance();
                // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so index minus one is 0 to
                // 6. On a Wednesday it is 4, and entry 3 becomes the end label. This picks today
                // only if the list starts on Sunday, and it needs at least seven entries.
                int todayIndex = now.get(Calendar.DAY_OF_WEEK);
                weekEndDate.setText(DateUtils.toDayMonth(weekDateList.get(todayIndex-1)));


            } else {
                // Earlier week: the range ends on the list's last day and moving forward is
                // allowed again.
                btnNext.setImageResource(R.drawable.sleep_btn_right);
                btnNext.setEnabled(true);
                weekEndDate.setText(DateUtils.toDayMonth(weekDateList
                        .get(weekDateList.size() - 1)));
            }
        }
    }


    private void showStats(HashMap<String, Object> dataMap) {

        // Results arrive asynchronously and may come after the user has left, so a closing screen
        // is not updated.
        if (isFinishing()) return;

        String maxDay = (String) dataMap.get("MAX_DATE");
        String minDay = (String) dataMap.get("MIN_DATE");

        // The presence of MAX_DATE alone decides whether both day rows are shown, so MIN_DATE is
        // expected whenever MAX_DATE is set.
        if (!StringUtils.isEmpty(maxDay)) {
            // The least row gets MIN_DATE and the most row gets MAX_DATE, each written as the
            // month name followed by the padded day of the month.
            tvLeastDay.setText(getMonthName(minDay) + " " + getDayLabel(minDay));
            tvMostDay.setText(getMonthName(maxDay) + " " + getDayLabel(maxDay));
            layoutMost.setVisibility(View.VISIBLE);
            layoutLeast.setVisibility(View.VISIBLE);
        } else {


            layoutMost.setVisibility(View.GONE);
            layoutLeast.setVisibility(View.GONE);
        }

        // Each value is cast straight from the map. Counts must be Integer and calories and
        // distance must be Float, and a missing key throws when it is unboxed.
        int totalStep = (Integer) dataMap.get(AppConstants.TOTAL_SPORT_STEPS);
        int totalTime = (Integer) dataMap.get(AppConstants.TOTAL_SPORT_TIME);
        float totalCal = (Float) dataMap.get(AppConstants.TOTAL_CAL);
        float totalDistance = (Float) dataMap.get(AppConstants.TOTAL_DISTANCE);


        int avgStep = (Integer) dataMap.get("AVG_STEP");
        int avgTime = (Integer) dataMap.get("AVG_TIME");
        float avgDistance = (Float) dataMap.get("AVG_DISTANCE");
        float avgCal = (Float) dataMap.get("AVG_CAL");

        int bestStep = (Integer) dataMap.get("BEST_STEP");
        int bestTime = (Integer) dataMap.get("BEST_TIME");
        float bestDistance = (Float) dataMap.get("BEST_DISTANCE");
        float bestCal = (Float) dataMap.get("BEST_CAL");


        tvBestDayStepValue.setText(String.valueOf(StringUtils.formatCount(bestStep)));
        // Calories are truncated, not rounded, so 245.9 shows as 245. The total and the average
        // use the same rule.
        tvBestDayCalValue.setText(String.valueOf((int) bestCal));
        // Distance is first rounded to six places by roundFloat and then formatted by
        // formatDecimal with 2 and a 0.00 default; totals and averages use the same chain.
        tvBestDayDistanceValue.setText(String.valueOf(StringUtils.formatDecimal(NumberUtils.roundFloat(bestDistance, 6), 2, 0.00d)));
        tvBestDayTimeValue.setText(String.valueOf(bestTime));

        tvTotalStep.setText(String.valueOf(StringUtils.formatCount(totalStep)));
        tvTotalCal.setText(String.valueOf((int) totalCal));
        tvTotalDistance.setText(String.valueOf(StringUtils.formatDecimal(NumberUtils.roundFloat(totalDistance, 6), 2, 0.00d)));
        tvTotalTime.setText(String.valueOf(totalTime));

        tvAverageDistanceValue.setText(String.valueOf(StringUtils.formatDecimal(NumberUtils.roundFloat(avgDistance, 6), 2, 0.00d)));
        tvAverageCalValue.setText(String.valueOf((int) avgCal));
        tvAverageStepValue.setText(String.valueOf(StringUtils.formatCount(avgStep)));
        tvAverageTimeValue.setText(String.valueOf(avgTime));


    }

    private String getMonthName(String dayDate) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(DateUtils.parseDateMillis(dayDate));

        int month = cal.get(Calendar.MONTH);
        // Calendar.MONTH is zero-based, so March gives 2 and selects the third entry. The array
        // must hold twelve names starting with January.
        return this.getResources().getStringArray(R.array.month_full_first_cap)[month];
    }

    private String getDayLabel(String dayDate) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(DateUtils.parseDateMillis(dayDate));
        // Calendar.DATE is the day of the month, from 1 to 31, and padDigits formats it for the
        // label.
        int date = cal.get(Calendar.DATE);

        return DateUtils.padDigits(date);
    }


}
