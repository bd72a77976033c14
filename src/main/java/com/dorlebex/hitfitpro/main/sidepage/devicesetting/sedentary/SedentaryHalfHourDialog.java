/*
 * A dialog with a switch and two pickers over 48 half-hour slots lets the user pick the sedentary
 * alert window. onCreate sizes the window, looks up the views, fills the pickers from the stored
 * slot indexes and sets the switch from prefs. Picker moves are tracked in startIndex and endIndex
 * by two listeners. Confirm writes the switch and both indexes to prefs and then calls the refresh
 * callback. Cancel puts the switch and pickers back to the stored values. The start picker labels
 * slot starts, while the end picker labels slot ends, matching how the activity shows the window.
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
import android.widget.Toast;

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

public class SedentaryHalfHourDialog extends Dialog implements View.OnClickListener, NumberPickerView.OnValueChangeListener {
    LinearLayout sedentaryLayout;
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
     * Slot indexes loaded from prefs in initPickers; they position the pickers when the dialog
     * opens.
     */
    int savedStart;
    int savedEnd;
    /**
     * Live picker choices written on confirm: start index i means i/2 hours and (i%2)*30 minutes,
     * and end index i means the end of slot i.
     */
    int startIndex;
    int endIndex;
    /**
     * Keeps startIndex equal to the start picker's current index; it is registered in initPickers.
     */
    OnValueChangeListener startListener = new OnValueChangeListener() {
        @Override
        public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
            Log.d("dorlebex_0311", "start oldVal=" + oldVal + "\tnewVal=" + newVal);
            startIndex = newVal;

        }
    };
    OnValueChangeListener endListener = new OnValueChangeListener() {
        @Override
        public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
            Log.d("dorlebex_0311", "end oldVal=" + oldVal + "\tnewVal=" + newVal);
            endIndex = newVal;
        }
    };
    Context context;
    AlarmRefreshListener callback;
    /**
     * When false, onCreate hides the switch row so that only the window can be edited.
     */
    boolean showSedentaryGroup = false;

    public SedentaryHalfHourDialog(@NonNull Context context, int themeResId, boolean showSedentaryGroup, AlarmRefreshListener listener) {
        super(context, themeResId);
        this.context = context;
        this.callback = listener;
        this.showSedentaryGroup = showSedentaryGroup;
    }

    @Override
    public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views below are fetched with findViewById, which works only after setContentView has
        // installed this inflated layout.
        View view = View.inflate(context, R.layout.dialog_sedentary_m1, null);
        ButterKnife.bind(view);
        setContentView(view);
        Window dialogWindow = getWindow();   //获取窗体的参数
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Outside taps cannot close the dialog, so the confirm and cancel buttons decide whether
        // edits are kept.
        setCanceledOnTouchOutside(false);
        lp.gravity = Gravity.CENTER;
        // Fixed size of 251 by 350 dp, converted to pixels for the screen density.
        lp.height = DensityUtil.getInstance().dpToPixels(350.0F, context);
        lp.width = DensityUtil.getInstance().dpToPixels(251.0F, context);

        dialogWindow.setAttributes(lp);  //代码改变窗体属性
        sedentaryLayout = (LinearLayout) findViewById(R.id.ll_sedentary);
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
        // The switch and the pickers' enabled state both come from the stored alert switch, so
        // with the alert off both pickers start disabled.
        boolean sedentaryChecked = PrefsUtils.getBoolean(context, AppConstants.SEDENTARY_SWITCH, false);
        sedentarySwitch.setChecked(sedentaryChecked);
        startPicker.setEnabled(sedentaryChecked);
        endPicker.setEnabled(sedentaryChecked);
        // Hiding removes only the row; the switch still holds the stored value and is written
        // again on confirm.
        if (!showSedentaryGroup) {
            sedentaryLayout.setVisibility(View.GONE);
        }
    }

    private void initPickers() {
        // The default here is 0, not the activity's 16 and 43, so with nothing stored the pickers
        // open at 00:00 and 00:30.
        int start = PrefsUtils.getInt(context, AppConstants.SEDENTARY_START_TIME, 0);
        int end = PrefsUtils.getInt(context, AppConstants.SEDENTARY_END_TIME, 0);

        savedStart = start;
        savedEnd = end;
        startIndex = start;
        endIndex = end;
        List<String> timeItemList = new ArrayList<>();
        timeItemList.clear();
        // Builds the 48 start labels: index 17 gives hour 8 and minute 30, so the label is 08:30.
        for (int i = 0; i < 48; i++) {
            int hour = i / 2;
            int minute = i % 2 * 30;
            String timeZone = DateUtils.padDigits(hour) + ":" + DateUtils.padDigits(minute);
            timeItemList.add(timeZone);
        }

        String[] displayValuesStart = new String[timeItemList.size()];
        displayValuesStart = timeItemList.toArray(displayValuesStart);
        startPicker.setDisplayedValues(displayValuesStart);
        startPicker.setMinValue(0);
        // The range is 0 to 47, so each picker index maps to exactly one label.
        startPicker.setMaxValue(displayValuesStart.length - 1);
        startPicker.setOnValueChangedListener(startListener);
        startPicker.setValue(savedStart);
        timeItemList.clear();
        // End labels run from slot 1 to 48, so end picker index j shows the end of slot j: index 0
        // is 00:30, index 43 is 22:00 and index 47 is 24:00.
        for (int i = 1; i <= 48; i++) {
            int hour = i / 2;
            int minute = i % 2 * 30;
            String str = DateUtils.padDigits(hour) + ":" + DateUtils.padDigits(minute);
            timeItemList.add(str);
        }
        String[] displayValuesEnd = new String[timeItemList.size()];
        displayValuesEnd = timeItemList.toArray(displayValuesEnd);
        endPicker.setDisplayedValues(displayValuesEnd);
        endPicker.setMinValue(0);
        endPicker.setMaxValue(displayValuesEnd.length - 1);
        endPicker.setOnValueChangedListener(endListener);
        endPicker.setValue(savedEnd);

        // Toggling only enables or disables the pickers; the new state reaches prefs only on
        // confirm.
        sedentarySwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {

                Log.d("dorlebex0311", "on checked changed isChecked=" + isChecked);
                startPicker.setEnabled(isChecked);
                endPicker.setEnabled(isChecked);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                // Switch, start and end are all stored before refreshAlarmTime runs, so the
                // listener is called after the new values are in prefs.
                PrefsUtils.putBoolean(context, AppConstants.SEDENTARY_SWITCH, sedentarySwitch.isChecked());
                PrefsUtils.putInt(context, AppConstants.SEDENTARY_START_TIME, startIndex);
                PrefsUtils.putInt(context, AppConstants.SEDENTARY_END_TIME, endIndex);
                Toast.makeText(context, context.getResources().getString(R.string.commonUI_success), Toast.LENGTH_SHORT).show();
                callback.refreshAlarmTime();
                dismiss();
                dismiss();
                break;
            case R.id.iv_cancel:


                // Cancel puts the switch and both pickers back to the stored values, dropping any
                // changes that were not confirmed.
                boolean isShowAlert = PrefsUtils.getBoolean(context, AppConstants.SEDENTARY_SWITCH, false);
                sedentarySwitch.setChecked(isShowAlert);


                startPicker.setValue(PrefsUtils.getInt(context, AppConstants.SEDENTARY_START_TIME, startIndex));
                endPicker.setValue(PrefsUtils.getInt(context, AppConstants.SEDENTARY_END_TIME, startIndex));


                int start = PrefsUtils.getInt(context, AppConstants.SEDENTARY_START_TIME, 0);
                int end = PrefsUtils.getInt(context, AppConstants.SEDENTARY_END_TIME, 0);
                int hourStart = start / 2;
                int minStart = (start) % 2 * 30;

                int hourEnd = (end + 1) / 2;
                int minEnd = (end + 1) % 2 * 30;

                String startTime = DateUtils.padDigits(hourStart) + ":" + DateUtils.padDigits(minStart);
                String endTime = DateUtils.padDigits(hourEnd) + ":" + DateUtils.padDigits(minEnd);
                String timeZone = startTime + "-" + endTime;

                Log.v("YHF_TEST", "iv_cancel timeZone =" + timeZone);

                dismiss();

                break;
        }
    }

    @Override
    public void show() {
        super.show();
        // On the first show, onCreate has already run inside super.show(); on later shows this
        // resets the switch from prefs, dropping a toggle that was never confirmed.
        if (sedentarySwitch != null) {
            boolean isShowAlert = PrefsUtils.getBoolean(context, AppConstants.SEDENTARY_SWITCH, false);
            sedentarySwitch.setChecked(isShowAlert);
        }
    }
}
