/*
 * Shows a dialog for the sedentary reminder's active period, with half-hour start and end pickers
 * and an enable switch. Unlike the other dialogs, the starting indices, the pickers' enabled state
 * and whether the schedule section is visible all come from the constructor. The chosen range goes
 * back to the caller through callback.refreshAlarmTime(start, end) instead of being written to
 * preferences here; only the switch state is saved, on confirm. Toggling the switch enables or
 * disables both pickers, and show() re-reads the saved switch state each time the dialog is
 * displayed.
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
import android.widget.LinearLayout;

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
import com.dorlebex.hitfitpro.main.sidepage.devicesetting.AlarmRangeListener;

import java.util.ArrayList;
import java.util.List;

public class SedentaryTimeRangeDialog extends Dialog implements View.OnClickListener, NumberPickerView.OnValueChangeListener {
    LinearLayout scheduleLayout;
    SwitchButton enableSwitch;
    NumberPickerView startPicker;
    NumberPickerView endPicker;
    NormalTextView unitTextStart;
    NormalTextView centerTextStart;
    NormalTextView unitTextEnd;
    NormalTextView centerTextEnd;
    NormalButton confirmButton;
    ImageView cancelIcon;

    /**
     * Sets the pickers' first enabled state; after creation the switch listener controls it.
     */
    boolean pickersEnabled = false;
    Context context;
    AlarmRangeListener callback;
    /**
     * Indices supplied by the caller, where start index i means i half-hours after midnight.
     */
    int startIndex;
    int endIndex;
    int startValue;
    int savedStartValue;
    int endValue;
    int savedEndValue;
    NumberPickerView.OnValueChangeListener startChangeListener = new NumberPickerView.OnValueChangeListener() {
        @Override
        public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
            //更新当前
            Log.d("acme_0311", "start oldVal=" + oldVal + "\tnewVal=" + newVal);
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
    /**
     * When false, onCreate hides the schedule layout.
     */
    boolean layoutVisible;

    public SedentaryTimeRangeDialog(@NonNull Context context, int themeResId, boolean visible, boolean status, AlarmRangeListener callback, int start, int end) {
        super(context, themeResId);
        startIndex = start;
        endIndex = end;
        this.context = context;
        this.callback = callback;
        layoutVisible = visible;
        pickersEnabled = status;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(context, R.layout.dialog_sedentary_m1, null);
        ButterKnife.bind(view);
        setContentView(view);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        setCanceledOnTouchOutside(false);
        lp.gravity = Gravity.CENTER;
        lp.height = DensityUtil.getInstance().dpToPixels(350.0F, context);
        lp.width = DensityUtil.getInstance().dpToPixels(251.0F, context);
        dialogWindow.setAttributes(lp);
        scheduleLayout = (LinearLayout) findViewById(R.id.ll_sedentary);
        enableSwitch = (SwitchButton) findViewById(R.id.swbtn_sedentary);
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
        initPickers();
        boolean isEnable = PrefsUtils.getBoolean(context, AppConstants.SEDENTARY_SWITCH, false);
        enableSwitch.setChecked(isEnable);
        // Because this runs after the switch is set, the constructor flag decides the pickers'
        // first enabled state whatever the saved switch says, even if setChecked notified the
        // listener.
        startPicker.setEnabled(pickersEnabled);
        endPicker.setEnabled(pickersEnabled);
        if(!layoutVisible){
            scheduleLayout.setVisibility(View.GONE);
        }
    }

    private void initPickers() {
        savedStartValue = startIndex;
        savedEndValue = endIndex;
        startValue = savedStartValue;
        endValue = savedEndValue;
        List<String> list;
        list = new ArrayList<>();
        list.clear();
        // each index is a half-hour step
        for (int index = 0; index < 48; index++) {
            // For example, index 17 gives hour 8 and minute 30, that is 08:30, and the 48 entries
            // cover 00:00 to 23:30.
            int hour = index / 2;
            int minute = (index % 2) * 30;
            String time = DateUtils.padDigits(hour) + ":" + DateUtils.padDigits(minute);
            list.add(time);
        }
        String[] displayedValues = new String[list.size()];
        displayedValues = list.toArray(displayedValues);
        startPicker.setDisplayedValues(displayedValues);
        startPicker.setMinValue(0);
        startPicker.setMaxValue(displayedValues.length - 1);
        startPicker.setOnValueChangedListener(startChangeListener);
        startPicker.setValue(savedStartValue);
        list.clear();
        // End labels start one step later: index 0 shows 00:30 and index 47 shows 24:00, so an end
        // index e means (e+1) half-hours.
        for (int index = 1; index <= 48; index++) {
            int hour = index / 2;
            int minute = (index % 2) * 30;
            String time = DateUtils.padDigits(hour) + ":" + DateUtils.padDigits(minute);
            list.add(time);
        }
        displayedValues = new String[list.size()];
        displayedValues = list.toArray(displayedValues);
        endPicker.setDisplayedValues(displayedValues);
        endPicker.setMinValue(0);
        endPicker.setMaxValue(displayedValues.length - 1);
        endPicker.setOnValueChangedListener(endChangeListener);
        endPicker.setValue(savedEndValue);
        enableSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                Log.d("acme0311", "on checked changed isChecked=" + isChecked);
                // The pickers can only be changed while the switch is on; turning it off keeps
                // their current values.
                startPicker.setEnabled(isChecked);
                endPicker.setEnabled(isChecked);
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
                // Only the switch state is saved here; the callback receives startValue and
                // endValue even when the switch is off.
                PrefsUtils.putBoolean(context, AppConstants.SEDENTARY_SWITCH, enableSwitch.isChecked());
                callback.refreshAlarmTime(startValue, endValue);
                dismiss();
                dismiss();
                break;
            case R.id.iv_cancel:
                // Cancel restores the switch and both pickers from the values held in preferences,
                // discarding the changes made in this dialog.
                enableSwitch.setChecked(PrefsUtils.getBoolean(context, AppConstants.SEDENTARY_SWITCH, false));
                startPicker.setValue(PrefsUtils.getInt(context, AppConstants.SEDENTARY_START_TIME, startValue));
                endPicker.setValue(PrefsUtils.getInt(context, AppConstants.SEDENTARY_END_TIME, startValue));
                int rangeBack = PrefsUtils.getInt(context, AppConstants.SEDENTARY_START_TIME, 0);
                // The +1 applies the end picker's one-step shift to turn the stored end index into
                // half-hours; for example, stored 17 and 19 are logged as 08:30-10:00.
                int rangeEndBack = PrefsUtils.getInt(context, AppConstants.SEDENTARY_END_TIME, 0) + 1;
                String weekBack = DateUtils.padDigits(rangeBack / 2) + ":" + DateUtils.padDigits((rangeBack % 2) * 30) + "-" + DateUtils.padDigits(rangeEndBack / 2) + ":" + DateUtils.padDigits(rangeEndBack % 2 * 30);
                Log.v("XYZ_TEST", "iv_cancel timeZone =" + weekBack);
                dismiss();
                break;
        }
    }

    @Override
    public void show() {
        super.show();
        // Re-reading the switch state on every show makes a reused dialog match preferences, even
        // after a cancel or a change made elsewhere.
        if (enableSwitch != null) {
            boolean isEnable = PrefsUtils.getBoolean(context, AppConstants.SEDENTARY_SWITCH, false);
            enableSwitch.setChecked(isEnable);
        }

    }
}
