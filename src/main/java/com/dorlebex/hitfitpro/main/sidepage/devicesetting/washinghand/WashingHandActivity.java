/*
 * Screen for the hand-washing reminder. It shows the on/off switch, the time window and the
 * interval read from preferences, and lets the user change the window and interval through
 * TimeRangeDialog and IntervalDialog. On Save it writes them back and asks the I/O manager of
 * WatchSyncManager to sync the reminder. The dialogs report into startIndex, endIndex and
 * intervalMinutes, which hold the edit until Save, whereas the switch is written to preferences as
 * soon as it is toggled. Both dialogs read that switch preference to decide whether their wheels
 * can be moved.
 */
package com.dorlebex.hitfitpro.main.sidepage.devicesetting.washinghand;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.bluetooth.WatchSyncManager;
import com.dorlebex.hitfitpro.common.base.BaseActivity;
import com.dorlebex.hitfitpro.common.util.AppConstants;
import com.dorlebex.hitfitpro.common.util.PrefsUtils;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.common.widget.SwitchButton;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;
import com.dorlebex.hitfitpro.main.sidepage.devicesetting.AlarmRefreshListener;
import com.dorlebex.hitfitpro.main.sidepage.devicesetting.AlarmRangeListener;
import com.dorlebex.hitfitpro.main.sidepage.devicesetting.ValueListener;

/**
 * description：提醒用户洗手时间的方法
 */

public class WashingHandActivity extends BaseActivity implements AlarmRefreshListener, AlarmRangeListener {


    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    NormalTextView tvTitle;
    @BindView(R.id.tv_setup)
    NormalTextView tvSetup;

    @BindView(R.id.tv_drinking_water_setting)
    NormalTextView tvDringWaterSetting;

    @BindView(R.id.swbtn_turnDrinkingWater)
    SwitchButton swbtnTurnDrinkingWater;

    @BindView(R.id.tv_drinking_water_intervals)
    NormalTextView tvDringWaterIntervals;


    /**
     * Half-hour slot indexes as the TimeRangeDialog pickers use them; endIndex sits one slot
     * behind the time it stands for.
     */
    int startIndex;
    int endIndex;

    TimeRangeDialog timeRangeDialog;
    IntervalDialog intervalDialog;
    Context activityContext;
    /**
     * Interval in minutes, a multiple of 30 as IntervalDialog produces.
     */
    int intervalMinutes;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wash_hand_m1);
        ButterKnife.bind(this);
        activityContext = this;
        setupViews();
    }


    @OnClick({R.id.iv_back, R.id.rlay_drinking_water_timesetting, R.id.rlay_drinking_water_intervals, R.id.tv_setup})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rlay_drinking_water_timesetting:
                showTimeRangeDialog();
                break;
            case R.id.rlay_drinking_water_intervals:
                showIntervalDialog();
                break;
            case R.id.tv_setup:
                // All three values are written before the sync call, so preferences already hold
                // the new settings when it runs.
                PrefsUtils.put(context,AppConstants.WASHING_INTERVAL_TIME,intervalMinutes);
                PrefsUtils.put(context,AppConstants.WASHING_START_TIME,startIndex);
                PrefsUtils.put(context,AppConstants.WASHING_END_TIME,endIndex);
                WatchSyncManager.getInstance().getIoManager().syncHandWashingReminder();
                Toast.makeText(context, context.getResources().getString(R.string.commonUI_success), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    private void setupViews() {
        tvTitle.setText(getResources().getString(R.string.deviceCenter_washingHandSetting));
        tvSetup.setVisibility(View.VISIBLE);
        tvSetup.setText(R.string.commonUI_save);
        tvSetup.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvSetup.setTextColor(getResources().getColor(R.color.mainWhite));

        // The switch state is saved on every toggle, not on Save.
        swbtnTurnDrinkingWater.setChecked(PrefsUtils.get(this,AppConstants.WASHING_SWITCH,false));
        swbtnTurnDrinkingWater.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                PrefsUtils.put(context,AppConstants.WASHING_SWITCH,isChecked);
            }
        });

        // Defaults when nothing is stored: start index 16 (08:00) and end index 43, shown as slot
        // 44, 22:00.
        int startTime = PrefsUtils.get(context, AppConstants.WASHING_START_TIME, 16);
        // Adds one because end index k labels slot k+1, matching the end wheel.
        int endTime = PrefsUtils.get(context, AppConstants.WASHING_END_TIME, 43) + 1;
        startIndex = PrefsUtils.get(context, AppConstants.WASHING_START_TIME, 16);
        endIndex = PrefsUtils.get(context, AppConstants.WASHING_END_TIME, 43);
        // Slot to text: 44 gives 44/2 = 22 hours and 44%2*30 = 0 minutes, so 22:00; with no %24
        // here, a stored end of 47 displays as 24:00.
        String startTimeStr = DateUtils.padDigits(startTime / 2) + ":" + DateUtils.padDigits(startTime % 2 * 30);
        String endTimeStr = DateUtils.padDigits(endTime / 2) + ":" + DateUtils.padDigits(endTime % 2 * 30);
        String settingStr = startTimeStr + "-" +endTimeStr;
        tvDringWaterSetting.setText(settingStr);

        // The interval defaults to 30 minutes.
        intervalMinutes =  PrefsUtils.get(context,AppConstants.WASHING_INTERVAL_TIME,30);
        tvDringWaterIntervals.setText(intervalMinutes + " min");


    }

    private void showTimeRangeDialog() {
        // A fresh dialog on each open, seeded with the current, possibly unsaved, indexes.
        timeRangeDialog = new TimeRangeDialog(this, R.style.Dialog, false, this, startIndex, endIndex);
        timeRangeDialog.show();
    }

    private void showIntervalDialog() {
        // The callback only updates the field and its label; the value reaches preferences on
        // Save.
        intervalDialog = new IntervalDialog(this, R.style.Dialog, new ValueListener() {
            @Override
            public void onValueSelected(int value) {
                intervalMinutes = value;
                tvDringWaterIntervals.setText(intervalMinutes +" min");
            }
        },intervalMinutes);
        intervalDialog.show();
    }


    @Override
    public void refreshAlarmTime(int startNum, int endNum) {
        startIndex = startNum;
        endIndex = endNum;
        // The indexes are kept even when the switch is off, but then the label is cleared.
        if (swbtnTurnDrinkingWater.isChecked()) {
            // Same +1 shift as in setupViews before the end time is formatted.
            endNum = endNum + 1;
            String startTimeStr =
                    DateUtils.padDigits(startNum / 2) + ":"
                            + DateUtils.padDigits(startNum % 2 * 30);
            String endTimeStr =
                    DateUtils.padDigits(endNum / 2) + ":"
                            + DateUtils.padDigits(endNum % 2 * 30);
            String settingStr = startTimeStr + "-"+ endTimeStr;
            tvDringWaterSetting.setText(settingStr);
        } else {
            tvDringWaterSetting.setText("");
        }
    }

    @Override
    public void refreshAlarmTime() {

    }


}
