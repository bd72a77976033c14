/*
 * A dialog for the same sedentary window in whole hours, using the same layout as the half-hour
 * dialog with the switch hidden. The start picker lists 00:00 to 23:00 and the end picker 01:00 to
 * 24:00. Stored half-hour slot indexes are halved to position the pickers. Picker choices are
 * doubled back into slot indexes before they are written to the same prefs keys. Confirm stores
 * start and end and then calls the refresh callback. Cancel only returns the pickers to the hours
 * loaded on create.
 */
package com.dorlebex.hitfitpro.main.sidepage.devicesetting.sedentary;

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

import butterknife.ButterKnife;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.util.AppConstants;
import com.dorlebex.hitfitpro.common.util.DensityUtil;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.common.util.PrefsUtils;
import com.dorlebex.hitfitpro.common.widget.NumberPickerView;
import com.dorlebex.hitfitpro.common.widget.NumberPickerView.OnValueChangeListener;
import com.dorlebex.hitfitpro.common.widget.SwitchButton;
import com.dorlebex.hitfitpro.common.widget.normal.NormalButton;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;
import com.dorlebex.hitfitpro.main.sidepage.devicesetting.AlarmRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class SedentaryHourDialog extends Dialog implements View.OnClickListener, NumberPickerView.OnValueChangeListener {
    SwitchButton sedentarySwitch;
    NumberPickerView startPicker;
    NumberPickerView endPicker;
    NormalTextView startUnitText;
    NormalTextView startCenterText;
    NormalTextView endUnitText;
    NormalTextView endCenterText;
    NormalButton confirmButton;
    ImageView cancelButton;
    /**
     * Stored slot indexes halved into hour indexes; they position the pickers on create and again
     * on cancel.
     */
    int startHour;
    int endHour;
    /**
     * Values written on confirm, as half-hour slot indexes; they start as the raw stored slots and
     * change only when a picker moves.
     */
    int startValue;
    int endValue;
    OnValueChangeListener startListener = new OnValueChangeListener() {
        @Override
        public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
            Log.d("dorlebex_0311", "start oldVal=" + oldVal + "\tnewVal=" + newVal);
            // Doubling turns the hour index into an even slot index: picking 09:00 (index 9)
            // stores 18, which the activity shows as 09:00.
            startValue = newVal * 2;

        }
    };
    OnValueChangeListener endListener = new OnValueChangeListener() {
        @Override
        public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
            Log.d("dorlebex_0311", "end oldVal=" + oldVal + "\tnewVal=" + newVal);
            // The end picker's index is doubled the same way before it is stored.
            endValue = newVal * 2;
        }
    };
    Context context;
    AlarmRefreshListener callback;

    public SedentaryHourDialog(@NonNull Context context, int themeResId, AlarmRefreshListener listener) {
        super(context, themeResId);
        this.context = context;
        this.callback = listener;
    }

    @Override
    public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(context, R.layout.dialog_sedentary_m1, null);
        ButterKnife.bind(view);
        setContentView(view);
        Window dialogWindow = getWindow();   //获取窗体的参数
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Outside taps do not close the dialog, so it is left through the confirm or cancel
        // button.
        setCanceledOnTouchOutside(false);
        lp.gravity = Gravity.CENTER;
        lp.height = DensityUtil.getInstance().dpToPixels(350.0F, context);
        lp.width = DensityUtil.getInstance().dpToPixels(251.0F, context);

        dialogWindow.setAttributes(lp);  //代码改变窗体属性
        sedentarySwitch = (SwitchButton) findViewById(R.id.swbtn_sedentary);
        startPicker = (NumberPickerView) findViewById(R.id.picker_disturb_start_time);
        endPicker = (NumberPickerView) findViewById(R.id.picker_disturb_end_time);
        startUnitText = (NormalTextView) findViewById(R.id.tv_unitTextStart);
        startCenterText = (NormalTextView) findViewById(R.id.tv_centerTextStart);
        endUnitText = (NormalTextView) findViewById(R.id.tv_unitTextEnd);
        endCenterText = (NormalTextView) findViewById(R.id.tv_centerTextEnd);
        confirmButton = (NormalButton) findViewById(R.id.btn_confirm);
        cancelButton = (ImageView) findViewById(R.id.iv_cancel);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        initPickers();
        boolean isShowAlert = PrefsUtils.getBoolean(context, AppConstants.SEDENTARY_SWITCH, false);
        sedentarySwitch.setChecked(isShowAlert);
        // The switch gets the stored state but stays hidden; this dialog edits only the hours, and
        // confirm does not write the switch.
        sedentarySwitch.setVisibility(View.GONE);
    }

    private void initPickers() {
        int start = PrefsUtils.getInt(context, AppConstants.SEDENTARY_START_TIME, 0);
        int end = PrefsUtils.getInt(context, AppConstants.SEDENTARY_END_TIME, 0);
        // Integer halving rounds a half-hour slot down: a stored 17 (08:30) opens the start picker
        // at index 8, which shows 08:00.
        startHour = start / 2;
        endHour = end / 2;
        // Keeping the raw slots means that confirming without moving a picker writes back exactly
        // what was stored, odd half-hour slots included.
        startValue = start;
        endValue = end;
        List<String> timeItemList = new ArrayList<>();
        timeItemList.clear();
        // 24 start labels, 00:00 to 23:00, each at the index equal to its hour.
        for (int i = 0; i < 24; i++) {
            String timeZone = DateUtils.padDigits(i) + ":" + DateUtils.padDigits(0);
            timeItemList.add(timeZone);
        }

        String[] displayValuesStart = new String[timeItemList.size()];
        displayValuesStart = timeItemList.toArray(displayValuesStart);
        startPicker.setDisplayedValues(displayValuesStart);
        startPicker.setMinValue(0);
        startPicker.setMaxValue(displayValuesStart.length - 1);
        startPicker.setOnValueChangedListener(startListener);
        startPicker.setValue(startHour);
        timeItemList.clear();
        // End labels run from 01:00 to 24:00, so end index j shows hour j+1; a stored end of 43
        // gives endHour 21, which shows as 22:00.
        for (int i = 1; i <= 24; i++) {
            String str = DateUtils.padDigits(i) + ":" + DateUtils.padDigits(0);
            timeItemList.add(str);
        }
        String[] displayValuesEnd = new String[timeItemList.size()];
        displayValuesEnd = timeItemList.toArray(displayValuesEnd);
        endPicker.setDisplayedValues(displayValuesEnd);
        endPicker.setMinValue(0);
        endPicker.setMaxValue(displayValuesEnd.length - 1);
        endPicker.setOnValueChangedListener(endListener);
        endPicker.setValue(endHour);

        // Unlike the picker values, a switch change is written to prefs at once rather than on
        // confirm.
        sedentarySwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                PrefsUtils.putBoolean(context, AppConstants.SEDENTARY_SWITCH, isChecked);
                Log.d("dorlebex0311", "on checked changed isChecked=" + isChecked);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:

                // Both slot values are stored before refreshAlarmTime runs; this path shows no
                // toast and does not write the switch.
                PrefsUtils.putInt(context, AppConstants.SEDENTARY_START_TIME, startValue);
                PrefsUtils.putInt(context, AppConstants.SEDENTARY_END_TIME, endValue);
                callback.refreshAlarmTime();
                dismiss();
                break;
            // Cancel writes nothing to prefs; it moves the pickers back and closes, leaving
            // startValue and endValue as they are.
            case R.id.iv_cancel:
                // startHour/endHour are already picker indexes
                startPicker.setValue(startHour);
                endPicker.setValue(endHour);
                dismiss();

                break;
        }
    }

}
