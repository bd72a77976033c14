/*
 * Shows two wheels for choosing the start and end of the reminder window in half-hour slots. Both
 * wheels use slot indices 0 to 47. The start wheel labels slot i with the time the slot begins,
 * and the end wheel with the time it ends, so one index shows different clock times on each wheel.
 * Scrolling only updates the selected indices. Confirm closes the dialog and passes them to the
 * AlarmRangeListener; cancel resets the wheels to the stored values and closes without calling
 * back.
 */
package com.dorlebex.hitfitpro.main.sidepage.devicesetting.drinkwater;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.util.AppConstants;
import com.dorlebex.hitfitpro.common.util.DensityUtil;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.common.util.PrefsUtils;
import com.dorlebex.hitfitpro.common.widget.NumberPickerView;
import com.dorlebex.hitfitpro.common.widget.normal.NormalButton;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;
import com.dorlebex.hitfitpro.main.sidepage.devicesetting.AlarmRangeListener;

import java.util.ArrayList;
import java.util.List;

public class TimePickerDialog extends Dialog implements View.OnClickListener, NumberPickerView.OnValueChangeListener {
    boolean timeEnabled;
    AlarmRangeListener alarmListener;
    Context dialogContext;
    /**
     * Indices the wheels are positioned on when they are filled, copied from the constructor
     * values.
     */
    int currentStartIndex, currentEndIndex;
    /**
     * Indices reported on confirm, updated by the two wheel listeners and starting at the
     * constructor values.
     */
    int selectedStartIndex,
            selectedEndIndex;
    int initialStartIndex,initialEndIndex;

    NumberPickerView startPicker,endPicker;
    NormalTextView startUnitText,endUnitText,startCenterText,endCenterText;
    NormalButton confirmButton;
    ImageView cancelIcon;
    View waterHyphen;
    LinearLayout sedentaryLayout;
    TextView titleText;
    @Override
    public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
    }
    /**
     * startTimeIndex and endTimeIndex are slot indices, expected in 0 to 47 to match a wheel row.
     */
    public TimePickerDialog(@NonNull Context context, int themeResId, boolean timeEnabled, AlarmRangeListener listener,int startTimeIndex,int endTimeIndex) {
        super(context, themeResId);
        this.dialogContext = context;
        this.alarmListener = listener;
        this.timeEnabled = timeEnabled;
        this.initialStartIndex=startTimeIndex;
        this.initialEndIndex=endTimeIndex;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView=View.inflate(dialogContext, R.layout.dialog_drink_water_dialog,null);
        ButterKnife.bind(contentView);
        setContentView(contentView);
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        this.setCanceledOnTouchOutside(false);
        lp.gravity = Gravity.CENTER;
        lp.height = (int) DensityUtil.getInstance().dpToPixels(350, dialogContext);
        lp.width = (int) DensityUtil.getInstance().dpToPixels(251, dialogContext);
        window.setAttributes(lp);
        waterHyphen=findViewById(R.id.v_water_hyphen);
        startPicker=(NumberPickerView) findViewById(R.id.picker_disturb_start_time);
        endPicker=(NumberPickerView) findViewById(R.id.picker_disturb_end_time);
        startUnitText=(NormalTextView) findViewById(R.id.tv_unitTextStart);
        sedentaryLayout=(LinearLayout) findViewById(R.id.ll_sedentary);
        startCenterText=(NormalTextView)findViewById(R.id.tv_centerTextStart);
        endUnitText=(NormalTextView)findViewById(R.id.tv_unitTextEnd);
        endCenterText=(NormalTextView) findViewById(R.id.tv_centerTextEnd);
        confirmButton=(NormalButton) findViewById(R.id.btn_confirm);
        cancelIcon=(ImageView) findViewById(R.id.iv_cancel);
        titleText=(TextView) findViewById(R.id.tv_title);
        confirmButton.setOnClickListener(this);
        cancelIcon.setOnClickListener(this);
        // Fills and positions the wheels, so it must follow the findViewById calls above.
        initPickers();
        // As in the interval dialog, the wheels can move only when the stored water switch is on.
        boolean isDrinkWaterOn = PrefsUtils.getBoolean(dialogContext, AppConstants.WATER_SWITCH, false);
        startPicker.setEnabled(isDrinkWaterOn);
        endPicker.setEnabled(isDrinkWaterOn);
        startPicker.setSelectedTextColor(HitFitApplication.getInstance().getResources().getColor(R.color.mainBlack));
        endPicker.setSelectedTextColor(HitFitApplication.getInstance().getResources().getColor(R.color.mainBlack));
    }

    private void initPickers(){
        // Selected indices start at the initial ones, so confirming without scrolling reports the
        // window unchanged.
        currentStartIndex=initialStartIndex;
        currentEndIndex=initialEndIndex;
        selectedStartIndex=initialStartIndex;
        selectedEndIndex=initialEndIndex;
            List<String> displayedStrList = new ArrayList<>();
            displayedStrList.clear();
            String hourStr;
            String minuteStr;
            // Start labels: slot i shows i/2 hours and i%2*30 minutes, so slot 17 is 08:30 and
            // slot 47 is 23:30.
            for (int i = 0; i < 48; i++) {
                hourStr = String.valueOf(i / 2 % 24);
                minuteStr = String.valueOf(i % 2 * 30);
                String totalTime = DateUtils.padDigits(Integer.parseInt(hourStr)) + ":" + DateUtils.padDigits(Integer.parseInt(minuteStr));
                displayedStrList.add(totalTime);
            }
            String[] displayedValuesStart = new String[displayedStrList.size()];
            startPicker.setDisplayedValues(displayedStrList.toArray(displayedValuesStart));
            startPicker.setMinValue(0);
            startPicker.setMaxValue(displayedValuesStart.length - 1);
            startPicker.setOnValueChangedListener(startChangeListener);
            startPicker.setValue(currentStartIndex);

            // The list is reused for the end wheel; toArray has already copied the start labels
            // into their own array, so clearing it is harmless.
            displayedStrList.clear();
            // End labels are shifted one slot: row i-1 shows the time for i, so row 43 shows 22:00
            // and the last row, 47, shows 24 % 24 = 00:00.
            for (int i = 1; i <= 48; i++) {
                {
                    hourStr = String.valueOf(i / 2 % 24);
                    minuteStr = String.valueOf(i % 2 * 30);
                    String totalTime = DateUtils.padDigits(Integer.parseInt(hourStr)) + ":" + DateUtils.padDigits(Integer.parseInt(minuteStr));
                    displayedStrList.add(totalTime);
                }
            }
            String[] displayedValuesEnd = new String[displayedStrList.size()];
            endPicker.setDisplayedValues(displayedStrList.toArray(displayedValuesEnd));
            endPicker.setMinValue(0);
            endPicker.setMaxValue(displayedValuesEnd.length - 1);
            endPicker.setOnValueChangedListener(endChangeListener);
            endPicker.setValue(currentEndIndex);
    }

    /**
     * Only records the index; the activity receives it on confirm.
     */
    NumberPickerView.OnValueChangeListener startChangeListener = new NumberPickerView.OnValueChangeListener() {
        @Override
        public void onValueChange(NumberPickerView picker,int oldVal,int newVal) {
            Log.d("acmefit_0311", "start oldVal=" + oldVal + "\tnewVal=" + newVal);
            selectedStartIndex = newVal;
        }
    };
    NumberPickerView.OnValueChangeListener endChangeListener = new NumberPickerView.OnValueChangeListener() {
        @Override
        public void onValueChange(NumberPickerView picker,int oldVal, int newVal) {
            Log.d("acmefit_0311", "end oldVal=" + oldVal + "\tnewVal=" + newVal);
            selectedEndIndex = newVal;
        }
    };


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_confirm:
                // The dialog closes first, then the listener gets the chosen indices; in the
                // activity this updates its fields and label but stores nothing.
                dismiss();
                alarmListener.refreshAlarmTime(selectedStartIndex,selectedEndIndex);
                break;
            case R.id.iv_cancel:
                // Cancel moves the wheels back to the stored start and end, falling back to the
                // current selection when nothing is stored. It then closes without calling the
                // listener, so the activity keeps its earlier indices.
                startPicker.setValue(PrefsUtils.getInt(dialogContext, AppConstants.WATER_START_TIME, selectedStartIndex));
                endPicker.setValue(PrefsUtils.getInt(dialogContext, AppConstants.WATER_END_TIME, selectedEndIndex));
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void show() {
        super.show();
    }
}
