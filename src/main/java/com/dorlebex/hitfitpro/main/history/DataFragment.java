/*
 * Shows a scrollable history of sport totals (steps, calories, distance or time) grouped by day,
 * week or month, the grouping being the integer given to newInstance. On the first view creation a
 * background thread reads the stored daily dates, builds [start, end] date pairs for the grouping,
 * queries totals for each pair and posts the list to a main-looper handler. The handler hands the
 * list to the chart view and shows the newest entry. Scrolling the chart then calls the value
 * listener, which picks the record at the rounded position and refreshes the date label and
 * headline figure.
 */
package com.dorlebex.hitfitpro.main.history;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.enums.DateUnit;
import com.dorlebex.hitfitpro.common.enums.RoundMode;
import com.dorlebex.hitfitpro.common.db.DataRepository;
import com.dorlebex.hitfitpro.common.util.AppConstants;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.common.util.DensityUtil;
import com.dorlebex.hitfitpro.common.util.NumberUtils;
import com.dorlebex.hitfitpro.common.util.PrefsUtils;
import com.dorlebex.hitfitpro.common.util.StringUtils;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextViewHal;
import com.dorlebex.hitfitpro.main.history.model.DailyData;
import com.dorlebex.hitfitpro.main.sportdatacenter.sporttimeline.event.SportTimeEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//历史数据页面
public class DataFragment extends Fragment {

    @BindView(R.id.daily_line_view)
    DailyDataView dailyDataView;
    @BindView(R.id.tv_date)
    NormalTextView tvDate;
    @BindView(R.id.tv_Msg)
    NormalTextView tvMsg;
    @BindView(R.id.tv_firstValue)
    NormalTextViewHal tvFirstValue;
    @BindView(R.id.tv_firstUnit)
    NormalTextView tvFirstUnit;
    @BindView(R.id.tv_firstMsg)
    NormalTextView tvFirstMsg;
    @BindView(R.id.rlay_first)
    RelativeLayout rlayFirst;
    @BindView(R.id.view_line)
    View viewLine;

    /**
     * Filled on the background thread, then replaced in the handler by the list it was sent;
     * position i in the chart, in dateRows and here refer to the same period.
     */
    private List<DailyData> records = new ArrayList<>(); // 运动数据记录
    /**
     * Kept across onCreateView calls so inflation, chart setup and the data load run once per
     * fragment instance.
     */
    View rootView;
    Unbinder unbinder;
    int todayIndex;
    /**
     * Chart position of the record now shown, obtained by rounding the listener value.
     */
    int selectedIndex = 0;

    /**
     * Last position acted on, -1 before any selection, so repeated callbacks for the same position
     * are skipped.
     */
    float lastValue = -1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The type is also written to preferences under the same key; without arguments the field
        // keeps its default 0 (days).
        Bundle arguments = getArguments();
        if (arguments != null) {
            sportTimeType = arguments.getInt("SPORT_TIME_TYPE");
            PrefsUtils.put(getActivity(), "SPORT_TIME_TYPE", sportTimeType);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view can have only one parent, so the cached view is detached before the new container
        // adds it again.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.fragment_data, container, false);
            ButterKnife.bind(this, rootView);
            todayIndex = DateUtils.getTodayAsInt();

            // 强制使用软件渲染
            viewLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

            // Loading is asynchronous; the records arrive later through uiHandler.
            setupData();

            dailyDataView.setDataType(sportTimeType);

            // Point spacing grows with the period: 35 dp for days, 55 dp for weeks, 75 dp for
            // months; other types keep the view's default.
            switch (sportTimeType) {
                case 0:
                    dailyDataView.setLineSpaceWidth(DensityUtil.dpToPixelsByDensity(35, HitFitApplication.getInstance()));
                    break;
                case 1:
                    dailyDataView.setLineSpaceWidth(DensityUtil.dpToPixelsByDensity(55, HitFitApplication.getInstance()));
                    break;
                case 2:
                    dailyDataView.setLineSpaceWidth(DensityUtil.dpToPixelsByDensity(75, HitFitApplication.getInstance()));
                    break;
            }

            dailyDataView.setOnValueChangeListener(valueChangeListener);
        }

        // The Unbinder is kept so onDestroyView can release the bound view fields.
        unbinder = ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart can run many times per instance, so registration is guarded; onStop undoes it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Bound fields are null from here until the next bind, which is why callbacks check tvDate
        // and dailyDataView before use.
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onStop() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onStop();
    }

    /**
     * The type (0 day, 1 week, 2 month) goes into the arguments so it survives fragment recreation
     * and is read back in onCreate.
     */
    public static DataFragment newInstance(int sportTimeType) {
        DataFragment dataFragment = new DataFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("SPORT_TIME_TYPE", sportTimeType);
        dataFragment.setArguments(bundle);
        return dataFragment;
    }

    private void setupData() {
        initData();
    }

    private void initData() {
        Log.d("appdebug123", "initData: ");
        // Database reads run off the main thread; results go back through uiHandler because views
        // may only be touched on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<String> dateList = DataRepository.getInstance().listDailyDates();
                dateRows = buildDateRows(dateList);

                for (int i = 0; i < dateRows.size(); i++) {
                    String startDate = dateRows.get(i)[0];
                    String endDate = dateRows.get(i)[1];
                    // Each row is [start, end]; the totals for that range are labelled with the
                    // end date, which formatDate later turns into the label text.
                    DailyData dailyData = queryRecord(startDate, endDate);
                    dailyData.setDate(endDate);
                    records.add(dailyData);
                }

                Message msg = Message.obtain();
                msg.obj = records;
                uiHandler.sendMessage(msg);
            }
        }).start();
    }

    private DailyData queryRecord(String startDate, String endDate) {
        return DataRepository.getInstance().getSportTotals(startDate, endDate);
    }

    /**
     * Bound to the main looper, so handleMessage runs on the UI thread whichever thread sends.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            records = (List<DailyData>) msg.obj;
            if (dailyDataView != null) {
                dailyDataView.setData(records, records.size() - 1, 0, records.size() - 1, 1);
                if (records.size() > 0) {
                    // The last record is the newest period, so it is shown first.
                    showDailyData(records.get(records.size() - 1));
                }
            }
            String date = records.get(records.size() - 1).getDate();
            date = formatDate(date);
            if (tvDate != null) {
                tvDate.setText(date);
            }
        }
    };

    List<String[]> dateRows;

    // type = 0
    public List<String[]> buildDayRows(String startDate) {
        List<String[]> result = new ArrayList<>();
        String endDate = DateUtils.getTodayDate();

        startDate = DateUtils.getDateMinusDays(startDate, 10);

        List<String> days = DateUtils.getDateRange(startDate, endDate, "yyyy-MM-dd", DateUnit.DAY);
        for (int i = 0; i < days.size(); i++) {
            String[] days2 = new String[2];
            days2[0] = days.get(i);
            days2[1] = days.get(i);
            result.add(days2);
        }
        return result;
    }

    // type = 1
    public List<String[]> buildWeekRows(String firstDay) {
        List<String[]> result = new ArrayList<>();
        List<String> result1 = new ArrayList<>();

        if (firstDay == null) {
            firstDay = DateUtils.getTodayDate();
        }
        // 首日之前的十周
        List<String> dates = DateUtils.getPreviousWeeks(firstDay, 10, "yyyy-MM-dd");
        for (int i = 0; i < dates.size(); i++) {
            String[] days = DateUtils.getFirstAndLast(DateUtils.getWeekDatesFrom(dates.get(i), "yyyy-MM-dd"));
            result.add(days);
        }
        // Reversed so the ten padding weeks come ahead of the weeks from firstDay onward.
        Collections.reverse(result);
        Log.e("周数日期", "" + result);
        // 首日到今天
        List<String> days = DateUtils.getDateRange(firstDay, DateUtils.getTodayDate(), "yyyy-MM-dd", DateUnit.WEEK);
        Log.e("第一周到当前", "" + days);
        for (int i = 0; i < days.size(); i++) {
            List<String> days1 = DateUtils.getWeekDatesFrom(days.get(i), "yyyy-MM-dd");
            String[] week = DateUtils.getFirstAndLast(days1);
            result.add(week);
        }
        Log.e("最终显示周日期", "" + result);
        // The final row is kept only when its end date equals the seventh date of today's week,
        // that is, when it is the current week.
        String[] lastStr = result.get(result.size() - 1);
        String first = lastStr[1];
        List<String> days01 = DateUtils.getWeekDatesFrom(DateUtils.getTodayDate(), "yyyy-MM-dd");
        String second = days01.get(6);
        if (!first.equals(second)) {
            result.remove(result.size() - 1);
        }
        return result;
    }


    // type = 2
    private List<String[]> buildMonthRows(String startDate) {
        List<String[]> result = new ArrayList<>();
        List<String[]> result1 = new ArrayList<>();
        if (StringUtils.isEmpty(startDate)) {
            startDate = DateUtils.getTodayDate();
        }

        String today = DateUtils.getTodayDate();

        // 首日之前的五个月
        List<String> dates = DateUtils.getPreviousMonths(startDate, 5, "yyyy-MM-dd");
        // 首日到今天的各月
        List<String> monthList = DateUtils.getDateRange(startDate, DateUtils.getTodayDate(), "yyyy-MM-dd", DateUnit.MONTH);
        // Today is appended so the current month is present even if the range stops short; the
        // loop below removes the duplicate.
        monthList.add(today);
        // 去重
        for (int i = 0; i < monthList.size(); i++) {
            for (int j = monthList.size() - 1; j > i; j--) {
                // Splitting yyyy-MM-dd at '-' yields year and month, so any two dates in the same
                // month give equal keys regardless of day.
                String temp = monthList.get(i).split("-")[0] + monthList.get(i).split("-")[1];
                String temp2 = monthList.get(j).split("-")[0] + monthList.get(j).split("-")[1];
                if (temp.equals(temp2)) {
                    if (monthList.size() == 1) {
                        continue;
                    }
                    monthList.remove(i);
                }
            }
        }
        Collections.reverse(monthList);
        dates.addAll(0, monthList);

        for (int i = 0; i < dates.size(); i++) {
            String[] days = DateUtils.getMonthBounds(dates.get(i));
            result.add(days);
        }
        Collections.reverse(result);
        return result;
    }

    /**
     * The first stored date starts the grouping, or today when nothing is stored; a type outside 0
     * to 2 yields an empty list.
     */
    private List<String[]> buildDateRows(List<String> dateList) {
        List<String[]> result = new ArrayList<>();
        String startDate;
        if (dateList.size() == 0) {
            startDate = DateUtils.getTodayDate();
        } else {
            startDate = dateList.get(0);
        }
        switch (sportTimeType) {
            case 0:
                result = buildDayRows(startDate);
                break;
            case 1:
                result = buildWeekRows(startDate);
                break;
            case 2:
                result = buildMonthRows(startDate);
                break;
        }
        return result;
    }

    /**
     * The chart reports a fractional position; -1 is ignored and the record is shown only near a
     * whole index that differs from the last one.
     */
    DailyDataView.OnValueChangeListener valueChangeListener = new DailyDataView.OnValueChangeListener() {
        @Override
        public void onValueChanged(float value) {
            Log.e("DayFragment", "onValueChange: " + value);
            if (value == -1) {
                return;
            }
            Log.e("前值为", "" + value);
            selectedIndex = Math.round(value);
            // Example: 4.95 rounds to 5, off by 0.05, so record 5 is shown; 4.6 also rounds to 5
            // but is off by 0.4, so nothing changes.
            if (selectedIndex == lastValue || Math.abs(value - selectedIndex) > 0.1) {
                return;
            }
            lastValue = selectedIndex;

            String date = records.get(selectedIndex).getDate();
            date = formatDate(date);
            if (tvDate != null) {
                tvDate.setText(date);
            }

            if (tvDate != null) {
                tvDate.setText(date);
            }
            showDailyData(records.get(selectedIndex));
        }
    };

    /**
     * Resets the figure to the no-data text in white, then overwrites it with the metric chosen in
     * preferences (0 steps, 1 calories, 2 distance, 3 minutes); any other choice leaves the
     * no-data text.
     */
    private void showDailyData(DailyData record) {
        showNoData();

        int dataType = PrefsUtils.get(HitFitApplication.getInstance(), AppConstants.CHOICE_DATA_TYPE, 0);
        switch (dataType) {
            // 步数
            case 0:
                // Steps, calories and time are truncated to whole numbers, e.g. 12.9 shows as 12.
                tvFirstValue.setText(String.valueOf((int) record.getStep()));
                tvFirstMsg.setText(getString(R.string.dailyHistory_cumulativeSteps) + " (" + getString(R.string.commonUnit_step) + ")");
                break;

            // 热量
            case 1:
                tvFirstValue.setText(String.valueOf((int) record.getCal()));
                tvFirstMsg.setText(getString(R.string.dailyHistory_burnCalories) + " (" + getString(R.string.commonUnit_kcal) + ")");
                break;

            // 距离
            case 2:
                // The distance is converted to the display unit (km or mi), then shown with 2 decimals rounded down.
                // For example, 1.23999 is shown as 1.23.
                float distanceFloat = Float.valueOf(String.valueOf(record.getDistance()));
                // Rounding to six places before the two-place round-down keeps a float stored just
                // under a cent boundary from losing that cent.
                float distanceStr = NumberUtils.round(distanceFloat, 6);
                tvFirstValue.setText(StringUtils.formatDecimal(2, distanceStr, RoundMode.ROUND_DOWN, AppConstants.DECIMAL_FORMAT_2));
                tvFirstMsg.setText(getString(R.string.dailyHistory_cumulativeDistance) + " (" + NumberUtils.getDistanceUnit() + ")");
                break;

            // 时间
            case 3:
                tvFirstValue.setText(String.valueOf((int) record.getTime()));
                tvFirstMsg.setText(getString(R.string.dailyHistory_exerciseTime) + " (" + getString(R.string.commonUnit_min) + ")");
                break;
        }
    }

    private void showNoData() {
        tvFirstValue.setText(getString(R.string.commonUI_noData));
        tvFirstValue.setTextColor(getResources().getColor(R.color.mainWhite));
    }

    /**
     * Set from SportTimeEvent on the main thread; row building and labels use sportTimeType.
     */
    int sportTimeEventType = 0;
    /**
     * 0 groups by day, 1 by week, 2 by month; set from arguments in onCreate.
     */
    private int sportTimeType = 0;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(SportTimeEvent event) {
        sportTimeEventType = event.getType();
    }

    // 格式转换
    private String formatDate(String str) {
        String value = "";

        String[] arrayStr = str.split("-");
        // Integer.valueOf drops leading zeros, so a day part of "07" becomes "7".
        String month = "" + Integer.valueOf(arrayStr[2]);
        String month2 = Integer.valueOf(arrayStr[1]) + "";
        String month3 = arrayStr[0];
        // The numeric month is replaced by its full name before use.
        month2 = DateUtils.getMonthFullNameById(Integer.valueOf(arrayStr[1]));

        // 周时间数据
        String month4 = "", month5 = "", month6 = "", month7 = "";
        if (sportTimeType == 1) {
            List<String> weekDates = DateUtils.getWeekDatesFrom(str, "yyyy-MM-dd");
            String[] firstAndLast = DateUtils.getFirstAndLast(weekDates);
            String endDate = firstAndLast[1];
            String startDate = firstAndLast[0];
            String[] endStr = endDate.split("-");
            String[] startStr = startDate.split("-");

            month4 = "" + Integer.valueOf(endStr[2]);
            month5 = DateUtils.getMonthFullNameById(Integer.valueOf(endStr[1]));
            month6 = "" + Integer.valueOf(startStr[2]);
            month7 = DateUtils.getMonthFullNameById(Integer.valueOf(startStr[1]));
        }

        switch (sportTimeType) {
            case 0:
                value = month2 + "  " + month;
                break;
            case 1:
                value = month7 + " " + month6 + " " + "-" + " " + month5 + " " + month4;
                break;
            case 2:
                value = month2 + "  " + month3;
                break;
        }
        Log.d("appdebug0304", "day frag\t" + value);
        return value;
    }
}
