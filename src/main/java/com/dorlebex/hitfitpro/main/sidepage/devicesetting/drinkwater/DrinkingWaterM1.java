/*
 * Lets the user set the drinking-water reminder: an on/off switch, a time window made of half-hour
 * slots, and a reminder interval. Values are read from PrefsUtils when the views are set up. They
 * are edited through TimePickerDialog and IntervalPickerDialog, which report back into this
 * activity's fields through refreshAlarmTime and a ValueListener. They are written back, together
 * with a reminder push through WatchSyncManager, only when the save text is tapped. The switch is
 * the exception: each toggle is stored at once, and both dialogs read that stored flag to decide
 * whether their pickers can move.
 */
package com.dorlebex.hitfitpro.main.sidepage.devicesetting.drinkwater;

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
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.common.util.PrefsUtils;
import com.dorlebex.hitfitpro.common.widget.SwitchButton;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;
import com.dorlebex.hitfitpro.main.sidepage.devicesetting.AlarmRangeListener;
import com.dorlebex.hitfitpro.main.sidepage.devicesetting.AlarmRefreshListener;
import com.dorlebex.hitfitpro.main.sidepage.devicesetting.ValueListener;

public class DrinkingWaterM1 extends BaseActivity implements AlarmRefreshListener,AlarmRangeListener {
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
    TimePickerDialog timePickerDialog;
    IntervalPickerDialog intervalDialog;
    Context activityContext;
    /**
     * Start of the reminder window as a half-hour slot index: slot i begins at i/2 hours and
     * i%2*30 minutes, so 16 is 08:00.
     */
    int startTimeIndex;
    /**
     * End slot index; the window closes at the end of this slot, so 43 means 22:00.
     */
    int endTimeIndex;
    /**
     * Interval in minutes, held here until save; the picker dialog offers multiples of 30 from 30
     * to 300.
     */
    int drinkIntervalMinutes;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drinking_water_m1);
        // Views must be bound before initViews touches them.
        ButterKnife.bind(this);
        activityContext=this;
        initViews();
    }
    @Override
    protected void onStart() {
        super.onStart();
    }

    private void initViews() {
       tvTitle.setText(this.getResources().getString(R.string.deviceCenter_drinkWaterSetting));
       tvSetup.setVisibility(View.VISIBLE);
       tvSetup.setText(R.string.commonUI_save);
       tvSetup.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
       tvSetup.setTextColor(this.getResources().getColor(R.color.mainWhite));
       // The switch is stored on every change, unlike the window and interval, which wait for the
       // save tap.
       boolean isDrinkWaterNoticeOn=PrefsUtils.getBoolean(this,AppConstants.WATER_SWITCH,false);
       swbtnTurnDrinkingWater.setChecked(isDrinkWaterNoticeOn);
       swbtnTurnDrinkingWater.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(SwitchButton view, boolean isChecked) {
        PrefsUtils.putBoolean(context,AppConstants.WATER_SWITCH,isChecked);
            }
        });
       // Defaults 16 and 43 give 08:00-22:00 when nothing is stored. One is added to the end slot
       // because the label shows when that slot ends, not when it begins.
       int startTime=PrefsUtils.getInt(context,AppConstants.WATER_START_TIME,16);
       int endTime=PrefsUtils.getInt(context,AppConstants.WATER_END_TIME,43)+1;
       startTimeIndex=PrefsUtils.getInt(context,AppConstants.WATER_START_TIME,16);
       endTimeIndex=PrefsUtils.getInt(context,AppConstants.WATER_END_TIME,43);
       // Worked example: startTime 16 gives 16/2 = 8 and 16%2*30 = 0, and endTime 44 gives 22 and
       // 0, so the label reads 08:00-22:00 once each part has gone through padDigits.
       String displayStr= DateUtils.padDigits(startTime / 2) +
               ":" + DateUtils.padDigits(startTime % 2 * 30) + "-" + DateUtils.padDigits(endTime / 2) +
               ":" + DateUtils.padDigits(endTime % 2 * 30);
       tvDringWaterSetting.setText(displayStr);
       drinkIntervalMinutes=PrefsUtils.getInt(context,AppConstants.WATER_INTERVAL_TIME,30);
       tvDringWaterIntervals.setText(drinkIntervalMinutes+" min");
    }

    @OnClick({R.id.iv_back, R.id.rlay_drinking_water_intervals,R.id.rlay_drinking_water_timesetting,R.id.tv_setup})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rlay_drinking_water_intervals:
                showIntervalDialog();
                break;
            case R.id.rlay_drinking_water_timesetting:
               showTimePickerDialog();
                break;
            // Save stores the values held in the fields, which the dialogs may have changed, then
            // asks the watch IO manager to send the water reminder; the success toast is shown
            // without checking any result.
            case R.id.tv_setup:
                PrefsUtils.putInt(context,AppConstants.WATER_INTERVAL_TIME,drinkIntervalMinutes);
                PrefsUtils.putInt(context,AppConstants.WATER_START_TIME,startTimeIndex);
                PrefsUtils.putInt(context,AppConstants.WATER_END_TIME,endTimeIndex);
                WatchSyncManager.getInstance().getIoManager().sendWaterReminder();
                Toast.makeText(context,context.getResources().getString(R.string.commonUI_success),Toast.LENGTH_SHORT).show();
                break;
            default:
        }
    }

    private void showTimePickerDialog() {
        // The current indices preselect the wheels; false is passed as the dialog's timeEnabled
        // flag.
        timePickerDialog = new TimePickerDialog(this,R.style.Dialog, false, this,startTimeIndex,endTimeIndex);
        timePickerDialog.show();
    }
    private void showIntervalDialog(){
        // The callback updates only the field and its label; nothing is stored until save.
        intervalDialog=new IntervalPickerDialog(this, R.style.Dialog, new ValueListener() {
                    @Override
                    public void onValueSelected(int value) {
                        drinkIntervalMinutes=value;
                        tvDringWaterIntervals.setText(drinkIntervalMinutes+" min");
                    }
                },
                drinkIntervalMinutes
        );
        intervalDialog.show();

    }
    /**
     * The no-argument refresh does nothing here; window changes arrive through the two-index form
     * below.
     */
    @Override
    public void refreshAlarmTime() {
    }

    @Override
    public void refreshAlarmTime(int startTimeIndex, int endTimeIndex) {
        this.startTimeIndex=startTimeIndex;
        this.endTimeIndex=endTimeIndex;
        boolean isDrinkWaterNoticeOn=swbtnTurnDrinkingWater.isChecked();
        if(isDrinkWaterNoticeOn){
            int endTime=endTimeIndex+1;
            String displayStr= DateUtils.padDigits(startTimeIndex / 2) +
                    ":" + DateUtils.padDigits(startTimeIndex % 2 * 30) + "-" + DateUtils.padDigits(endTime / 2) +
                    ":" + DateUtils.padDigits(endTime % 2 * 30);
            tvDringWaterSetting.setText(displayStr);
        }else{
            tvDringWaterSetting.setText("");
        }
    }
}
