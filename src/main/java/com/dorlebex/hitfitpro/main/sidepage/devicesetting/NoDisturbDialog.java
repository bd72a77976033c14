/*
 * Edits a no-disturb time window on half-hour pickers plus an on/off switch, all kept under the
 * BRIGHT_ preference keys. onCreate builds the window and views, calls initPickers to load the
 * stored window, and sets the switch from BRIGHT_SWITCH. It then lets updateSwitchVisibility
 * decide, by bound device type, whether the switch shows. Unlike the heart-rate dialogs, toggles
 * only update switchChecked. Confirm validates the window, writes the switch state (and the times
 * when on), syncs the watch and notifies the listener; cancel restores the views from preferences.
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
import android.widget.Toast;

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
import com.dorlebex.hitfitpro.config.BoundDeviceManager;
import com.dorlebex.hitfitpro.core.device.DeviceType;

import java.util.ArrayList;
import java.util.List;

public class NoDisturbDialog extends Dialog implements View.OnClickListener, NumberPickerView.OnValueChangeListener {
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
     * Picker positions: start position i is i*30 minutes after midnight, and end position i is
     * (i+1)*30 minutes.
     */
    int startIndex, endIndex;//最新的选择的值
    /**
     * Used only to place the pickers in initPickers; cancel rereads preferences instead of using
     * these.
     */
    int initialStartIndex, initialEndIndex;//初始值
    /**
     * Read only for device types outside the five listed in updateSwitchVisibility.
     */
    boolean showSwitch;
    /**
     * Switch state that confirm acts on; nothing is written to BRIGHT_SWITCH until confirm.
     */
    boolean switchChecked = false;
    //防止初始化时的切回调
    boolean initialized;

    /**
     * Leaves showSwitch false, so device types outside updateSwitchVisibility's five cases hide
     * the switch and always store times on confirm.
     */
    public NoDisturbDialog(@NonNull Context context, int themeResId, AlarmRefreshListener listener) {
        super(context, themeResId);
        this.context = context;
        this.listener = listener;
    }

    /**
     * Passing showSwitch as true keeps the switch visible, and switchChecked driven by the user,
     * for those other device types.
     */
    public NoDisturbDialog(@NonNull Context context, int themeResId, boolean showSwitch, AlarmRefreshListener listener) {
        super(context, themeResId);
        this.showSwitch = showSwitch;
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = View.inflate(context, R.layout.dialog_no_disturb_picker, null);
        ButterKnife.bind(contentView);
        setContentView(contentView);
        Window window = this.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        this.setCanceledOnTouchOutside(false);
        params.gravity = Gravity.CENTER;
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
        initPickers();
        // With nothing stored, the switch starts off.
        boolean isDisturbSwitchOpen = PrefsUtils.getBoolean(context, AppConstants.BRIGHT_SWITCH, false);
        // switchChecked starts from the state the switch shows, so confirming new times with the
        // switch left on keeps no-disturb on.
        switchButton.setChecked(isDisturbSwitchOpen);
        switchChecked = isDisturbSwitchOpen;
        // Must follow the assignment to switchChecked, because the default case may override it
        // with true, and a later assignment would undo that.
        updateSwitchVisibility(BoundDeviceManager.getInstance().getDeviceType());
        // Set last, after every programmatic setChecked above, so switchChecked follows only
        // toggles made from here on.
        initialized = true;
    }

    //根据类型区分其开关是否可见
    private void updateSwitchVisibility(DeviceType deviceType) {
        // deviceType must not be null, because switching on a null enum throws
        // NullPointerException.
        switch (deviceType) {
            // These five types show the switch and keep BRIGHT_SWITCH and switchChecked as read.
            case DEVICE_028:
                switchButton.setVisibility(View.VISIBLE);
                break;
            case DEVICE_020:
                switchButton.setVisibility(View.VISIBLE);
                break;
            case DEVICE_026:
                switchButton.setVisibility(View.VISIBLE);
                break;
            case DEVICE_027C:
                switchButton.setVisibility(View.VISIBLE);
                break;
            case DEVICE_019LITE:
                switchButton.setVisibility(View.VISIBLE);
                break;
            // Other device types get BRIGHT_SWITCH forced to true. The switch was already set from
            // the value read before this write, so the new value only shows on the next open. With
            // the switch hidden, switchChecked is forced to true too, so confirm stores the times.
            default:
                PrefsUtils.putBoolean(context, AppConstants.BRIGHT_SWITCH, true);
                switchButton.setVisibility(showSwitch ? View.VISIBLE : View.GONE);
                if (!showSwitch) {
                    switchChecked = true;
                }
                break;
        }
    }

    @Override
    public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
    }

    private void initPickers() {
        // Defaults of 0 give a window of 00:00 to 00:30 when nothing is stored.
        int startIndex = PrefsUtils.getInt(context, AppConstants.BRIGHT_START_TIME_1, 0);
        int endIndex = PrefsUtils.getInt(context, AppConstants.BRIGHT_END_TIME_1, 0);
        initialStartIndex = startIndex;
        initialEndIndex = endIndex;
        this.startIndex = initialStartIndex;
        this.endIndex = initialEndIndex;
        final int MIN_POSITION = 0;
        int MAX_POSITION = 47;
        List<String> dataStart = new ArrayList<>();
        dataStart.clear();
        // Start positions 0 to 47 give hour i/2 and minute (i%2)*30, e.g. position 44 is hour 22,
        // minute 0.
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
        startPicker.setValue(initialStartIndex);
        List<String> dataEnd = new ArrayList<>();
        dataEnd.clear();
        // End positions are one slot later: i runs 1 to 48, so position 13 reads 07:00 and
        // position 47 reads hour 24, minute 0.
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
        // Before initialized is set, the setChecked calls in onCreate can't change switchChecked;
        // afterwards every change is recorded, but nothing is saved until confirm.
        switchButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (initialized) {
                    switchChecked = isChecked;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                Log.d("dorlebex_0311", "btn confirm");
                // the end picker starts one slot later, so this means end time equals start time
                if (startIndex == endIndex + 1) {
                    // For example, start position 4 and end position 3 both mean 02:00, so the
                    // toast shows and the return keeps the dialog open with nothing saved. A
                    // window ending before it starts, such as 22:00 to 07:00 (positions 44 and
                    // 13), passes.
                    Toast.makeText(context, context.getResources().getString(R.string.deviceCenter_wrongTimeInterval), Toast.LENGTH_SHORT).show();
                    return;
                }
                // When on, the new times are kept and BRIGHT_SWITCH is set to true. When off, only
                // the switch is stored and the saved times are left as they were. The two branches
                // pass opposite flags to syncNoDisturbSetting.
                if (switchChecked) {
                    Log.d("dorlebex_0311", "bright switch true");

                    PrefsUtils.putInt(context, AppConstants.BRIGHT_START_TIME_1, startIndex);
                    PrefsUtils.putInt(context, AppConstants.BRIGHT_END_TIME_1, endIndex);
                    PrefsUtils.putBoolean(context, AppConstants.BRIGHT_SWITCH, true);
                    WatchSyncManager.getInstance().getIoManager().syncNoDisturbSetting(false);
                    listener.refreshAlarmTime();
                    dismiss();
                } else {
                    Log.d("dorlebex_0311", "bright switch false");
                    PrefsUtils.putBoolean(context, AppConstants.BRIGHT_SWITCH, false);
                    WatchSyncManager.getInstance().getIoManager().syncNoDisturbSetting(true);
                    listener.refreshAlarmTime();
                    dismiss();
                }
                break;
            case R.id.iv_cancel:
                // Reads preferences, not the initial fields, so the views return to what is stored
                // now, including a BRIGHT_SWITCH forced true by the default case. Each fallback is
                // the current selection, used only when a key is missing.
                switchButton.setChecked(PrefsUtils.getBoolean(context, AppConstants.BRIGHT_SWITCH, false));
                startPicker.setValue(PrefsUtils.getInt(context, AppConstants.BRIGHT_START_TIME_1, startIndex));
                endPicker.setValue(PrefsUtils.getInt(context, AppConstants.BRIGHT_END_TIME_1, endIndex));
                // Unlike the heart-rate dialogs, cancel here still notifies the listener.
                listener.refreshAlarmTime();
                dismiss();
                break;
        }
    }

    /**
     * Created with the instance, before onCreate, so initPickers can attach it to startPicker.
     */
    NumberPickerView.OnValueChangeListener startPickerListener = new NumberPickerView.OnValueChangeListener() {
        @Override
        public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
            Log.d("dorlebex_0311", "start_page oldVal=" + oldVal + "\tnewVal=" + newVal);
            startIndex = newVal;
        }
    };

    NumberPickerView.OnValueChangeListener endPickerListener = new NumberPickerView.OnValueChangeListener() {
        @Override
        public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
            Log.d("dorlebex_0311", "end oldVal=" + oldVal + "\tnewVal=" + newVal);
            // End position, read one slot later than the same start position, which is why confirm
            // compares startIndex with endIndex + 1.
            endIndex = newVal;
        }
    };
}
