/*
 * onResume reads the current goal, shows it in the header and starts a worker thread. The thread
 * lists the recorded dates, sorts them, reads each day's steps and posts the finished row strings
 * to a main-looper Handler, which sets the list. Tapping the goal header opens
 * TodayStepsGoalActivity, and because the goal and rows are reread on every resume, a changed goal
 * shows on return.
 */
package com.dorlebex.hitfitpro.main.sportdatacenter.todaysteps;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.base.BaseActivity;
import com.dorlebex.hitfitpro.common.db.DataRepository;
import com.dorlebex.hitfitpro.common.entity.DailyStepRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Steps of every recorded day, newest first, against the current daily goal; the goal can be
 * changed from here.
 */
public class TodayStepsHistoryActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_goal)
    TextView tvGoal;
    @BindView(R.id.list_history)
    ListView listHistory;
    @BindView(R.id.no_data)
    TextView noData;

    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            @SuppressWarnings("unchecked")
            List<String> rows = (List<String>) msg.obj;
            // With no rows the no-data text shows; the adapter is set either way, so any old rows
            // are cleared.
            noData.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
            listHistory.setAdapter(new ArrayAdapter<>(TodayStepsHistoryActivity.this,
                    android.R.layout.simple_list_item_1, rows));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_today_steps_history);
        ButterKnife.bind(this);
        tvTitle.setText(R.string.screens_stepHistoryTitle);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Final so the worker thread can use it; every day is compared with this one current goal,
        // not with the goal that applied on that day.
        final int goal = DataRepository.getInstance().getDailyStepGoal();
        tvGoal.setText(getString(R.string.screens_stepGoalTitle) + " " + goal);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The repository's list is copied before sorting, so the repository's own list is
                // not reordered.
                List<String> dates = new ArrayList<>(DataRepository.getInstance().listDailyDates());
                // Descending string order, which puts the newest date first only while dates are
                // written with fixed-width fields, year first.
                Collections.sort(dates, Collections.<String>reverseOrder());
                List<String> rows = new ArrayList<>();
                for (String date : dates) {
                    DailyStepRecord day = DataRepository.getInstance().queryDailySteps(date);
                    // A listed date with no record is skipped rather than shown as zero steps.
                    if (day != null) {
                        // Each row shows the date, the day's total and the goal, for example "...
                        // 8200 / 10000".
                        rows.add(date + "    " + day.getTotalSteps() + " / " + goal);
                    }
                }
                handler.obtainMessage(0, rows).sendToTarget();
            }
        }).start();
    }

    @OnClick({R.id.iv_back, R.id.tv_goal})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_goal:
                startActivity(new Intent(this, TodayStepsGoalActivity.class));
                break;
        }
    }
}
