/*
 * Shows one day of temperature readings: the day's lowest and highest values, a chart of every
 * reading against its time, and a list of fever runs that opens a dialog when a row is tapped.
 * onStart resets the view to today and calls showDate. showDate first rebuilds the fever-run list
 * from that day's records, then looks up the day's summary in dailyRecords to fill the chart, and
 * falls back to showNoData. The previous and next buttons move currentDate by one day and repeat
 * showDate, and the next button is disabled once today is reached. abnormalRanges is the same list
 * object the adapter displays, so it is refilled in place and then notifyDataSetChanged is called.
 */
package com.dorlebex.hitfitpro.main.temperature;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.base.BaseActivity;
import com.dorlebex.hitfitpro.common.entity.BloodPressureRecord;
import com.dorlebex.hitfitpro.common.db.DataRepository;
import com.dorlebex.hitfitpro.common.event.SyncProgressEvent;
import com.dorlebex.hitfitpro.common.util.AppConfig;
import com.dorlebex.hitfitpro.common.util.AppConstants;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.common.util.NumberUtils;
import com.dorlebex.hitfitpro.common.util.PrefsUtils;
import com.dorlebex.hitfitpro.common.widget.normal.CustomDialog;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextViewHal;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TemperatureActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    NormalTextView tvTitle;
    @BindView(R.id.tv_setup)
    NormalTextView tvSetup;
    @BindView(R.id.layout_title)
    RelativeLayout layoutTitle;
    @BindView(R.id.daily_temperature_view)
    TemperatureChart dailyTemperatureView;
    @BindView(R.id.tv_lowest_temp)
    NormalTextViewHal tvLowestTemp;
    @BindView(R.id.tv_highest_temp)
    NormalTextViewHal tvHighestTemp;
    @BindView(R.id.temp_list)
    ListView tempList;
    @BindView(R.id.btn_pre)
    ImageView btnPre;
    @BindView(R.id.btn_next)
    ImageView btnNext;
    @BindView(R.id.tv_temperature_time)
    TextView tvTemperatureTime;
    @BindView(R.id.tv_abnormal_title)
    NormalTextView tvAbnormalTitle;
    /**
     * Daily summaries read by the keys date, max and min; max and min hold comma-separated text,
     * and only the first field is used.
     */
    List<HashMap<String, String>> dailyRecords;
    /**
     * The day being shown; moved by previousDay/nextDay and reset to today in onStart.
     */
    DateUtils currentDate;
    List<ChartCursor> abnormalRanges = new ArrayList<>();
    /**
     * Fever runs with fewer consecutive readings than this are not listed.
     */
    int minAbnormalCount = 5;
    TemperatureAdapter adapter;
    /**
     * Compared against the raw stored reading before any Fahrenheit conversion, so it is in the
     * stored unit, which the adapter labels as Celsius.
     */
    float feverThreshold = 37.3f;
    /**
     * Read once in onCreate; the adapter reads the same preference again for each row.
     */
    boolean useFahrenheit;
    /**
     * Built on the first row tap and reused after that.
     */
    private CustomDialog abnormalDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_temperature);
        ButterKnife.bind(this);
        tvTitle.setText(getString(R.string.mainPage_temperature));
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        tvSetup.setVisibility(View.GONE);
        useFahrenheit = PrefsUtils.getBoolean(context, AppConstants.SETTING_UNIT_TEMP, AppConfig.isFahrenheitDefault);
        initContent();
        // Set to true while this screen exists and back to false in onDestroy.
        PrefsUtils.putBoolean(this, "TEMPERATURE_RUN", true);
        // Viewing starts on today, so there is no later day to move to.
        btnNext.setEnabled(false);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Every time the screen becomes visible it returns to today, which drops any earlier day
        // picked with the arrows.
        currentDate = DateUtils.getInstance().refresh();
        btnNext.setEnabled(false);
        // Calendar.MONTH is zero based, so it indexes the month-name array directly; for example,
        // March 14 gives months[2] + " 14".
        tvTemperatureTime.setText(getResources().getStringArray(R.array.yuefen)[currentDate.calendar.get(Calendar.MONTH)] + " " + currentDate.calendar.get(Calendar.DAY_OF_MONTH));
        String dateString = currentDate.format2("yyyy-MM-dd");
        showDate(dateString);
    }

    private void initContent() {
        dailyRecords = new ArrayList<>();
        // Loaded here and again from syncDataProgress; showDate only reads it.
        dailyRecords.addAll(DataRepository.getInstance().listBloodPressureDaily());


        //show current date format
        String[] months = getResources().getStringArray(R.array.yuefen);
        String dateTitle = months[DateUtils.getInstance().calendar.get(Calendar.MONTH)] + " " + DateUtils.getInstance().calendar.get(Calendar.DAY_OF_MONTH);
        tvTemperatureTime.setText(dateTitle);


        // The adapter keeps this list reference, which is why findAbnormalRanges refills the list
        // in place.
        adapter = new TemperatureAdapter(abnormalRanges, this);
        tempList.setAdapter(adapter);
        tempList.setOnItemClickListener(this);
    }

    private void showDate(String dateStringParam) {
        // Runs before the empty check so that the fever list and its title are refreshed even when
        // the method returns early with no data.
        findAbnormalRanges(dateStringParam);
        if (dailyRecords.size() == 0) {
            showNoData();
            return;
        }
        for (int i = 0; i < dailyRecords.size(); i++) {
            HashMap<String, String> daily = dailyRecords.get(i);
            String dateString = String.valueOf(daily.get("date"));
            // Matches on the exact yyyy-MM-dd text that the callers produce with format2.
            if (dateStringParam.equals(dateString)) {
                float max = Float.parseFloat(daily.get("max").split(",")[0]);
                float min = Float.parseFloat(daily.get("min").split(",")[0]);

                max = toDisplayTemp(max);
                min = toDisplayTemp(min);
                tvLowestTemp.setText(String.valueOf(min));
                tvHighestTemp.setText(String.valueOf(max));

                // The same query as in findAbnormalRanges; the first and last records in the
                // returned order supply the chart's start and end labels.
                List<BloodPressureRecord> records = DataRepository.getInstance().listBloodType3ByValue(dateStringParam);
                List<Float> ecgValue = new ArrayList<>();
                List<String> ecgTime = new ArrayList<>();
                String startTime = "";
                String endTime = "";
                for (int j = 0; j < records.size(); j++) {
                    BloodPressureRecord record = records.get(j);

                    // With a single record, both labels come from it; with no records, both stay
                    // empty strings and the chart gets empty lists.
                    if (j == 0) {
                        startTime = DateUtils.formatEpochMillis(record.getTimestamp(), "HH:mm");
                    }

                    if (j == records.size() - 1) {
                        endTime = DateUtils.formatEpochMillis(record.getTimestamp(), "HH:mm");
                    }

                    float ecg = Float.parseFloat(record.getValue().split(",")[0]);
                    // The chart gets converted values, while the fever runs are detected on raw
                    // values.
                    ecg = toDisplayTemp(ecg);
                    ecgValue.add(ecg);
                    ecgTime.add(DateUtils.formatEpochMillis(record.getTimestamp(), "HH:mm"));
                }
                dailyTemperatureView.setData(ecgValue, true, ecgValue.size(), startTime, endTime, ecgTime);
                return;
            }
        }
        // Reached when no summary matches the requested date.
        showNoData();

    }

    // Collects runs of at least minAbnormalCount consecutive readings at or above the fever threshold
    private void findAbnormalRanges(String dateStringParam) {
        List<ChartCursor> result = new ArrayList<>();
        List<BloodPressureRecord> records = DataRepository.getInstance().listBloodType3ByValue(dateStringParam);
        int abnormalCount = 0;
        int abnormalStartIndex = -1;
        float min = 0f;
        float max = 0f;
        // Example with the default threshold of 37.3 and a minimum of 5: for readings 37.5, 37.4,
        // 37.8, 37.3, 37.6, 36.9, indices 0 to 4 form a run that closes at i = 5, with min 37.3
        // and max 37.8.
        for (int i = 0; i < records.size(); i++) {
            float temp = Float.parseFloat(records.get(i).getValue().split(",")[0]);
            if (temp >= feverThreshold) {
                abnormalCount++;
                // The first reading of a run records where the run starts and seeds min and max,
                // so values from an earlier run never leak in.
                if (abnormalCount == 1) {
                    abnormalStartIndex = i;
                    min = temp;
                    max = temp;
                } else {
                    if (temp < min) {
                        min = temp;
                    }
                    if (temp > max) {
                        max = temp;
                    }
                }
            } else {
                // A run closes at the first reading below the threshold; i is passed as the
                // exclusive end. Shorter runs are discarded silently.
                if (abnormalCount >= minAbnormalCount) {
                    addAbnormalRange(result, abnormalStartIndex, min, max, records, i);
                }
                abnormalCount = 0;
                abnormalStartIndex = -1;
            }
        }

        // A run still open after the last reading is closed with records.size() as its exclusive
        // end.
        if (abnormalCount >= minAbnormalCount) {
            addAbnormalRange(result, abnormalStartIndex, min, max, records, records.size());
        }

        abnormalRanges.clear();
        abnormalRanges.addAll(result);
        adapter.notifyDataSetChanged();
        // INVISIBLE hides the title but keeps its layout space.
        if (abnormalRanges.size() == 0) {
            tvAbnormalTitle.setVisibility(View.INVISIBLE);
        } else {
            tvAbnormalTitle.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Turns a run into minute-of-day bounds using the device's default time zone. index is
     * exclusive, so index - 1 is the run's last reading; for example, a start at 14:05 gives 14 *
     * 60 + 5 = 845.
     */
    private void addAbnormalRange(List<ChartCursor> result, int startIndex, float min, float max, List<BloodPressureRecord> records, int index) {
        ChartCursor chartCursor = new ChartCursor();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(records.get(startIndex).getTimestamp());
        chartCursor.setStartMinute(calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE));

        calendar.setTimeInMillis(records.get(index - 1).getTimestamp());
        chartCursor.setEndMinute(calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE));

        chartCursor.setMaxValue(max);
        chartCursor.setMinValue(min);
        result.add(chartCursor);
    }

    /**
     * In Celsius mode the value is returned unchanged. Otherwise it is converted with
     * NumberUtils.toFahrenheit and the returned text is parsed back to a float, so the result
     * keeps whatever precision that text has.
     */
    private float toDisplayTemp(float temp) {
        if (useFahrenheit) {
            String s = NumberUtils.toFahrenheit(temp * 1.0);
            return Float.parseFloat(String.valueOf(s));
        } else {
            return temp;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        PrefsUtils.putBoolean(this, "TEMPERATURE_RUN", false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void syncDataProgress(SyncProgressEvent event) {
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                String currentDateStr = DateUtils.formatEpochMillis(DateUtils.getInstance().calendar.getTimeInMillis(), "yyyy-MM-dd");
                String todayDateStr = DateUtils.getTodayDate();
                if (currentDateStr.equals(todayDateStr)) {
                    initContent();
                }
            }
        });
    }

    @OnClick({R.id.iv_back, R.id.btn_pre, R.id.btn_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_pre:
                //show previous day`s data
                showPreviousDay();
                break;
            case R.id.btn_next:
                //show next day`s data
                showNextDay();
                break;
        }
    }

    private void showPreviousDay() {
        //回退一天
        currentDate = currentDate.previousDay();
        // After stepping back, a later day exists, so next is enabled again and gets its normal
        // icon.
        btnNext.setEnabled(true);
        btnNext.setImageResource(R.drawable.sleep_btn_right);
        //show date format
        String[] months = getResources().getStringArray(R.array.yuefen);
        String dateTitle = months[DateUtils.getInstance().calendar.get(Calendar.MONTH)] + " " + DateUtils.getInstance().calendar.get(Calendar.DAY_OF_MONTH);
        tvTemperatureTime.setText(dateTitle);
        String dateString = currentDate.format2("yyyy-MM-dd");
        showDate(dateString);
    }

    private void showNextDay() {
        //前进一天
        currentDate = currentDate.nextDay();
        String dateString = currentDate.format2("yyyy-MM-dd");

        //当天时不可点击，图标灰色
        String todayStr = DateUtils.getTodayDate();
        if (dateString.equals(todayStr)) {
            btnNext.setEnabled(false);
            btnNext.setImageResource(R.drawable.sleep_btn_right_disabled);
        }

        //show date format
        String[] months = getResources().getStringArray(R.array.yuefen);
        String dateTitle = months[DateUtils.getInstance().calendar.get(Calendar.MONTH)] + " " + DateUtils.getInstance().calendar.get(Calendar.DAY_OF_MONTH);
        tvTemperatureTime.setText(dateTitle);

        showDate(dateString);
    }

    private void showNoData() {
        // Null data with a zero count and "00:00" labels clears the chart, and "--" replaces both
        // extremes.
        dailyTemperatureView.setData(null, false, 0, "00:00", "00:00", null);
        tvLowestTemp.setText("--");
        tvHighestTemp.setText("--");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Every row opens the same dialog; position is not used.
        showAbnormalDialog();
    }

    /**
     * The dialog cannot be cancelled by back or an outside touch, so the iv_cancel view is the
     * only way to close it. Later taps show the dialog built on the first tap.
     */
    void showAbnormalDialog() {
        if (abnormalDialog == null) {
            abnormalDialog = new CustomDialog.Builder(this)
                    .setTheme(R.style.Dialog)
                    .setHeight(R.dimen.dialog_temp_height)
                    .setWidth(R.dimen.dialog_temp_width)
                    .setCancelable(false)
                    .setContentView2(R.layout.dialog_temp_abnormal)
                    .setOnClickListener2(R.id.iv_cancel, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            abnormalDialog.dismiss();
                        }
                    })
                    .create();
            abnormalDialog.show();
        } else {
            abnormalDialog.show();
        }
    }
}
