/*
 * Shows a fixed-size centred dialog where the user picks a start hour and an end hour and toggles
 * the sedentary switch. On creation it reads the saved hour indices and switch state from
 * preferences and fills both pickers with hour labels. Each picker has its own listener that
 * copies the picker's current index into startValue or endValue. Confirm writes those two indices
 * back to preferences and asks the callback to refresh. Cancel moves the pickers back to the
 * values read at creation. Indices are stored, not clock hours: start index n shows n:00, while
 * end index n shows (n+1):00.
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
import com.dorlebex.hitfitpro.common.widget.SwitchButton;
import com.dorlebex.hitfitpro.common.widget.normal.NormalButton;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;
import com.dorlebex.hitfitpro.main.sidepage.devicesetting.AlarmRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class DisturbTimeRangeDialog extends Dialog implements View.OnClickListener, NumberPickerView.OnValueChangeListener {
    SwitchButton switchButton;
    NumberPickerView startPicker;
    NumberPickerView endPicker;
    NormalTextView unitTextStart;
    NormalTextView centerTextStart;
    NormalTextView unitTextEnd;
    NormalTextView centerTextEnd;
    NormalButton confirmButton;
    ImageView cancelIcon;
    Context context;
    AlarmRefreshListener callback;
    int startValue;
    /**
     * Index read from preferences in initPickers and used by cancel to reset the start picker,
     * while startValue follows the picker as it moves.
     */
    int savedStartValue;
    int endValue;
    int savedEndValue;
    /**
     * Keeps startValue equal to the start picker's latest index, so confirm can save it without
     * reading the picker.
     */
    NumberPickerView.OnValueChangeListener startChangeListener = new NumberPickerView.OnValueChangeListener() {
        @Override
        public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
            //更新当前
            Log.d("acme_0311", "start_page oldVal=" + oldVal + "\tnewVal=" + newVal);
            startValue = newVal;
        }
    };
    NumberPickerView.OnValueChangeListener endChangeListener = new NumberPickerView.OnValueChangeListener() {
        @Override
        public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
            //更新当前
            Log.d("acme_0311", "end oldVal=" + oldVal + "\tnewVal=" + newVal);
            endValue = newVal;
        }
    };

    public DisturbTimeRangeDialog(@NonNull Context context, int themeResId, AlarmRefreshListener callback) {
        super(context, themeResId);
        this.context = context;
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(context, R.layout.dialog_sedentary_020, null);
        ButterKnife.bind(view);
        setContentView(view);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // With outside taps ignored, picker changes are neither saved nor reset until confirm or
        // the cancel icon is pressed.
        setCanceledOnTouchOutside(false);
        lp.gravity = Gravity.CENTER;
        // The sizes are given in dp and converted to pixels for the current density before being
        // applied to the window.
        lp.height = DensityUtil.getInstance().dpToPixels(350.0F, context);
        lp.width = DensityUtil.getInstance().dpToPixels(251.0F, context);
        dialogWindow.setAttributes(lp);
        switchButton = (SwitchButton) findViewById(R.id.swbtn_sedentary);
        startPicker = (NumberPickerView) findViewById(R.id.picker_disturb_start_time);
        endPicker = (NumberPickerView) findViewById(R.id.picker_disturb_end_time);
        unitTextStart = (NormalTextView) findViewById(R.id.tv_unitTextStart);
        centerTextStart = (NormalTextView) findViewById(R.id.tv_centerTextStart);
        unitTextEnd = (NormalTextView) findViewById(R.id.tv_unitTextEnd);
        centerTextEnd = (NormalTextView) findViewById(R.id.tv_centerTextEnd);
        confirmButton = (NormalButton) findViewById(R.id.btn_confirm);
        cancelIcon = (ImageView) findViewById(R.id.iv_cancel);
        confirmButton.setOnClickListener(this);
        cancelIcon.setOnClickListener(this);
        // initPickers must run after the findViewById calls because it sets values and listeners
        // on these views.
        initPickers();
        boolean isEnable = PrefsUtils.getBoolean(context, AppConstants.SEDENTARY_SWITCH, false);
        switchButton.setChecked(isEnable);
    }

    private void initPickers() {
        // Start defaults to index 0 (00:00) and end to 23, which is the last entry of the end
        // list, 24:00.
        int savedStartTime = PrefsUtils.getInt(context, AppConstants.SEDENTARY_START_TIME_020_1, 0);
        int savedEndTime = PrefsUtils.getInt(context, AppConstants.SEDENTARY_END_TIME_020, 23);
        savedStartValue = savedStartTime;
        savedEndValue = savedEndTime;
        startValue = savedStartValue;
        endValue = savedEndValue;
        List<String> list;
        list = new ArrayList<>();
        list.clear();
        // Start labels run from 00:00 to 23:00, so the start index equals the hour.
        for (int hour = 0; hour < 24; hour++) {
            String str = DateUtils.padDigits(hour) + ":" + DateUtils.padDigits(0);
            list.add(str);
        }
        String[] displayedValues = new String[list.size()];
        displayedValues = list.toArray(displayedValues);
        startPicker.setDisplayedValues(displayedValues);
        startPicker.setMinValue(0);
        startPicker.setMaxValue(displayedValues.length - 1);
        startPicker.setOnValueChangedListener(startChangeListener);
        // The listener is attached before setValue, but startValue already holds the same number,
        // so the result is the same whether or not setValue notifies it.
        startPicker.setValue(savedStartValue);

        list.clear();
        // End labels are shifted one hour: index 0 shows 01:00 and index 23 shows 24:00, so an end
        // index e means hour e+1.
        for (int hour = 1; hour <= 24; hour++) {
            String str = DateUtils.padDigits(hour) + ":" + DateUtils.padDigits(0);
            list.add(str);
        }
        displayedValues = new String[list.size()];
        displayedValues = list.toArray(displayedValues);
        endPicker.setDisplayedValues(displayedValues);
        endPicker.setMinValue(0);
        endPicker.setMaxValue(displayedValues.length - 1);
        endPicker.setOnValueChangedListener(endChangeListener);
        endPicker.setValue(savedEndValue);
        // Toggling the switch writes its state straight to preferences, whether the dialog is
        // later confirmed or cancelled.
        switchButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                PrefsUtils.putBoolean(context, AppConstants.SEDENTARY_SWITCH, isChecked);
                Log.d("acme0311", "on checked changed isChecked=" + isChecked);
            }
        });
    }

    @Override
    public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                switchButton.setChecked(true);
                if (switchButton.isChecked()) {
                    // The picker indices are saved, not clock hours; for example, an end index of
                    // 21 is stored as 21 and means 22:00.
                    PrefsUtils.putInt(context, AppConstants.SEDENTARY_START_TIME_020_1, startValue);
                    PrefsUtils.putInt(context, AppConstants.SEDENTARY_END_TIME_020, endValue);
                    // The callback runs after both values are written, so it can read the new
                    // range from preferences.
                    callback.refreshAlarmTime();
                    dismiss();
                } else {
                    dismiss();
                }
                break;
            case R.id.iv_cancel:
                // The pickers go back to the indices read in initPickers, and nothing is written
                // to preferences.
                startPicker.setValue(savedStartValue);
                endPicker.setValue(savedEndValue);
                dismiss();
                break;
        }
    }

}
