/*
 * Lets the user pick a start and end time in half-hour steps and turn a switch on or off, keeping
 * all three in shared preferences. onCreate inflates the layout, sizes the window, finds the views
 * and calls initPickers, which loads the stored positions and fills both pickers. From then on,
 * the two picker listeners keep startIndex and endIndex current. Toggling the switch saves
 * HEART_RATE_SWITCH at once and notifies the AlarmRefreshListener. The times are saved only by the
 * confirm button, which also asks WatchSyncManager to sync heart-rate settings.
 */
package com.dorlebex.hitfitpro.main.sidepage.devicesetting;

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
import com.dorlebex.hitfitpro.bluetooth.WatchSyncManager;
import com.dorlebex.hitfitpro.common.util.AppConstants;
import com.dorlebex.hitfitpro.common.util.DensityUtil;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.common.util.PrefsUtils;
import com.dorlebex.hitfitpro.common.widget.NumberPickerView;
import com.dorlebex.hitfitpro.common.widget.SwitchButton;
import com.dorlebex.hitfitpro.common.widget.normal.NormalButton;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;

import java.util.ArrayList;
import java.util.List;

public class HeartRateDialog extends Dialog implements View.OnClickListener, NumberPickerView.OnValueChangeListener {
    Context context;
    AlarmRefreshListener listener;
    SwitchButton switchButton;
    NumberPickerView startPicker;
    NumberPickerView endPicker;
    NormalTextView startUnitText;
    NormalTextView startCenterText;
    NormalTextView endUnitText;
    NormalTextView endCenterText;
    NormalButton confirmButton;
    ImageView cancelIcon;

    /**
     * Picker positions, not minutes: start position i means i*30 minutes after midnight, and end
     * position i means (i+1)*30 minutes.
     */
    int startIndex, endIndex;//最新的选择的值
    /**
     * Positions read from preferences when the pickers were built; cancel moves both pickers back
     * to them.
     */
    int initialStartIndex, initialEndIndex;//初始值

    /**
     * The listener is called on every switch toggle and every confirm, so it must not be null.
     */
    public HeartRateDialog(@NonNull Context context, int themeResId, AlarmRefreshListener listener) {
        super(context, themeResId);
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = View.inflate(context, R.layout.dialog_heart_rate, null);
        ButterKnife.bind(contentView);
        setContentView(contentView);
        Window window = this.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        this.setCanceledOnTouchOutside(false);
        params.gravity = Gravity.CENTER;
        // Fixed 251 by 350 dp window, converted to pixels by DensityUtil.
        params.height = DensityUtil.getInstance().dpToPixels(350.0F, context);
        params.width = DensityUtil.getInstance().dpToPixels(251.0F, context);
        window.setAttributes(params);
        switchButton = findViewById(R.id.swbtn_sedentary);
        startPicker = findViewById(R.id.picker_disturb_start_time);
        endPicker = findViewById(R.id.picker_disturb_end_time);
        startUnitText = findViewById(R.id.tv_unitTextStart);
        startCenterText = findViewById(R.id.tv_centerTextStart);
        endUnitText = findViewById(R.id.tv_unitTextEnd);
        endCenterText = findViewById(R.id.tv_centerTextEnd);
        confirmButton = findViewById(R.id.btn_confirm);
        cancelIcon = findViewById(R.id.iv_cancel);
        confirmButton.setOnClickListener(this);
        cancelIcon.setOnClickListener(this);
        // Must run after the views are found, because it fills startPicker and endPicker and
        // attaches the switch's change listener.
        initPickers();
        // The switch's change listener is already attached by initPickers at this point; with no
        // stored value the switch starts checked.
        boolean switchOpen = PrefsUtils.getBoolean(context, AppConstants.HEART_RATE_SWITCH, true);
        switchButton.setChecked(switchOpen);
    }

    @Override
    public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
    }

    private void initPickers() {
        // Defaults of 0 show 00:00 as the start and 00:30 as the end when nothing is stored.
        int startIndex = PrefsUtils.getInt(context, AppConstants.HEART_RATE_START_TIME, 0);
        int endIndex = PrefsUtils.getInt(context, AppConstants.HEART_RATE_END_TIME, 0);
        initialStartIndex = startIndex;
        initialEndIndex = endIndex;
        this.startIndex = initialStartIndex;
        this.endIndex = initialEndIndex;
        final int MIN_POSITION = 0;
        int MAX_POSITION = 47;
        List<String> dataStart = new ArrayList<>();
        dataStart.clear();
        // 48 start slots at positions 0 to 47: hour is i/2 and minute is (i%2)*30, so position 3
        // gives hour 1, minute 30 and position 47 gives hour 23, minute 30.
        for (int i = MIN_POSITION; i < MAX_POSITION + 1; i++) {
            String hour = DateUtils.padDigits(i / 2);
            String min = DateUtils.padDigits(i % 2 * 30);
            dataStart.add(hour + ":" + min);
        }
        String[] displayedValuesStart = new String[dataStart.size()];
        startPicker.setDisplayedValues(dataStart.toArray(displayedValuesStart));
        startPicker.setMinValue(MIN_POSITION);
        startPicker.setMaxValue(displayedValuesStart.length - 1);
        startPicker.setOnValueChangedListener(startPickerListener);
        // The stored position is passed without a range check, so it must lie in 0..47 to match a
        // slot.
        startPicker.setValue(initialStartIndex);
        List<String> dataEnd = new ArrayList<>();
        dataEnd.clear();
        // End slots run from i = 1 to 48, one slot later than the start list, so end position 0
        // shows 00:30 and position 47 shows hour 24, minute 0; end position k stands for the same
        // clock time as start position k+1.
        for (int i = MIN_POSITION + 1; i < MAX_POSITION + 1 + 1; i++) {
            String hour = DateUtils.padDigits(i / 2);
            String min = DateUtils.padDigits(i % 2 * 30);
            dataEnd.add(hour + ":" + min);
        }
        String[] displayedValuesEnd = new String[dataEnd.size()];
        endPicker.setDisplayedValues(dataEnd.toArray(displayedValuesEnd));
        endPicker.setMinValue(MIN_POSITION);
        endPicker.setMaxValue(displayedValuesEnd.length - 1);
        endPicker.setOnValueChangedListener(endPickerListener);
        endPicker.setValue(initialEndIndex);
        // Each toggle is written and reported at once, apart from confirm or cancel, so cancelling
        // doesn't undo a switch change.
        switchButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                PrefsUtils.putBoolean(context, AppConstants.HEART_RATE_SWITCH, isChecked);
                Log.d("dorlebex0311", "on checked changed isChecked=" + isChecked);
                listener.refreshAlarmTime();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                // Only the checked branch stores the picked positions. Both branches still sync
                // and notify the listener, since the switch state was already saved by its change
                // listener.
                if (switchButton.isChecked()) {
                    PrefsUtils.putInt(context, AppConstants.HEART_RATE_START_TIME, startIndex);
                    PrefsUtils.putInt(context, AppConstants.HEART_RATE_END_TIME, endIndex);
                    WatchSyncManager.getInstance().getIoManager().syncHeartRateSetting();
                    listener.refreshAlarmTime();
                    dismiss();
                } else {
                    WatchSyncManager.getInstance().getIoManager().syncHeartRateSetting();
                    listener.refreshAlarmTime();
                    dismiss();
                }
                break;
            case R.id.iv_cancel:
                // Cancel saves nothing; it only moves the pickers back to the loaded positions
                // before closing.
                startPicker.setValue(initialStartIndex);
                endPicker.setValue(initialEndIndex);
                dismiss();
                break;
        }
    }

    /**
     * Field initializers run during construction, so both picker listeners exist before onCreate
     * calls initPickers to attach them.
     */
    NumberPickerView.OnValueChangeListener startPickerListener = new NumberPickerView.OnValueChangeListener() {
        @Override
        public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
            Log.d("dorlebex_0311", "start_page oldVal=" + oldVal + "\tnewVal=" + newVal);

            // Kept as the raw picker position; confirm stores this value unchanged.
            startIndex = newVal;
        }
    };

    NumberPickerView.OnValueChangeListener endPickerListener = new NumberPickerView.OnValueChangeListener() {
        @Override
        public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
            Log.d("dorlebex_0311", "end oldVal=" + oldVal + "\tnewVal=" + newVal);
            // End position, which reads one half-hour slot later than the same start position.
            endIndex = newVal;
        }
    };
}
