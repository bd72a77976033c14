/*
 * Shows one day's blood-oxygen chart, with buttons that step back or forward one day. selectedDate
 * holds the day as a yyyy-MM-dd string, and initDate sets it to today. Each button click moves the
 * date, refreshes the date label and the next-button state, then calls loadData. loadData reads
 * the day's stats from HeartRateDataProvider on a worker thread and returns to the main thread.
 * There it drops results for a day no longer selected and passes the map to sendMessage with code
 * 1006, which the handler turns into chart data.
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
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DailyBloodOxygenHistoryActivity extends BaseActivity {

    /**
     * Read and changed only on the main thread; the check in loadData for results of a day no
     * longer selected relies on that.
     */
    String selectedDate;
    private HeartRateDataProvider dataSource;
    @BindView(R.id.week_start_date)
    TextView weekStartDate;
    @BindView(R.id.layout_date)
    LinearLayout layoutDate;
    @BindView(R.id.btn_pre)
    ImageView btnPre;
    @BindView(R.id.btn_next)
    ImageView btnNext;
    @BindView(R.id.btn_select_date)
    LinearLayout btnSelectDate;
    @BindView(R.id.daily_blood_oxygen_view)
    HealthBloodOxygenChart dailyBloodOxygenView;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    NormalTextView tvTitle;
    @BindView(R.id.tv_setup)
    NormalTextView tvSetup;
    @BindView(R.id.layout_title)
    RelativeLayout layoutTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_blood_oxygen_history);
        ButterKnife.bind(this);
        tvTitle.setText(R.string.health_dailyBloodOxygen);
        tvSetup.setVisibility(View.GONE);

        dataSource = new HeartRateDataProvider();
        initDate();
    }

    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1006) {
                if (msg.obj != null) {
                    HashMap<String, Object> map = (HashMap<String, Object>) msg.obj;
                    // The map's HEALTH_LIST entry supplies the chart points.
                    List dateList = (List) map.get("HEALTH_LIST");
                    ((Integer) map.get("HEALTH_MAX")).intValue();
                    ((Integer) map.get("HEALTH_MAX")).intValue();
                    // Each result passes the fixed values 100 and 96 to the chart, with the list
                    // size as the count.
                    dailyBloodOxygenView.setDataWithRange(dateList, 100, 96, true, dateList.size());
                } else {
                    // With no stats the chart is drawn empty, so the previous day's points do not
                    // stay on screen.
                    dailyBloodOxygenView.setDataWithRange(new ArrayList(), 100, 96, true, 0);
                }
            }
        }
    };

    @OnClick({R.id.iv_back, R.id.btn_next, R.id.btn_pre})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_next:
                selectedDate = DateUtils.nextDayOf(selectedDate);
                updateDateText();
                // Reaching today disables next, so stepping forward stops at the current day.
                if (selectedDate.equals(DateUtils.formatTimestamp(System.currentTimeMillis(), "yyyy-MM-dd"))) {
                    btnNext.setEnabled(false);
                }
                updateNextButtonImage();
                loadData();
                break;
            case R.id.btn_pre:
                selectedDate = DateUtils.previousDayOf(selectedDate);
                updateDateText();
                // Any step back leaves a later day to move to, so next is enabled again.
                btnNext.setEnabled(true);
                updateNextButtonImage();
                loadData();
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    private void initDate() {
        // Starts disabled because the first day shown is today.
        btnNext.setEnabled(false);
        selectedDate = DateUtils.formatTimestamp(System.currentTimeMillis(), "yyyy-MM-dd");
        updateDateText();
        loadData();
    }

    private void loadData() {
        final String date = selectedDate;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The day is taken when the load starts. Each click starts its own load, and only
                // the result for the day still selected is shown.
                final HashMap<String, Object> hashMap = dataSource.getHeartRateStatsByDate(date);
                // Posting back to the main thread makes the check below read selectedDate on the
                // thread that writes it.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!date.equals(selectedDate)) {
                            return;
                        }
                        if (hashMap != null) {
                            sendMessage(1006, hashMap, handler);
                        } else {
                            sendMessage(1006, null, handler);
                        }
                    }
                });
            }
        }).start();
    }

    private void updateDateText() {
        // Field 1 minus 1 is the index into R.array.yuefen, so a field value of 1 picks entry 0;
        // field 2 follows after a space.
        String monthDay = getResources().getStringArray(R.array.yuefen)[DateUtils.getDateField(selectedDate, 1) - 1] + " " + DateUtils.getDateField(selectedDate, 2);
        if (weekStartDate != null)
            weekStartDate.setText(monthDay);
    }

    /**
     * Enabling the button does not change its image, so each change to the enabled state is
     * followed by this call to swap the image.
     */
    void updateNextButtonImage() {
        if (btnNext != null) {
            if (btnNext.isEnabled()) {
                btnNext.setImageResource(R.drawable.sleep_btn_right);
            } else {
                btnNext.setImageResource(R.drawable.sleep_btn_right_disabled);
            }
        }
    }
}
