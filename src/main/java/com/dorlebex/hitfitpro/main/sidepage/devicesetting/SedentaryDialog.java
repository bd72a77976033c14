/*
 * Picks a sedentary reminder interval from 30 to 300 minutes in 30-minute steps, plus an on/off
 * switch. onCreate builds the window and views, then initPicker fills the picker, loads
 * SEDENTARY_TIME into minutes and attaches the switch listener; only after that is the switch set
 * from SEDENTARY_TIME_OPEN. The dialog is itself the picker's change listener and keeps minutes in
 * step with the selection. Switch toggles are saved at once. Confirm saves minutes and sends them
 * to the watch through WatchSyncManager, or sends "0" when the switch is off.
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
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.bluetooth.WatchSyncManager;
import com.dorlebex.hitfitpro.common.util.AppConfig;
import com.dorlebex.hitfitpro.common.util.AppConstants;
import com.dorlebex.hitfitpro.common.util.DensityUtil;
import com.dorlebex.hitfitpro.common.util.PrefsUtils;
import com.dorlebex.hitfitpro.common.widget.NumberPickerView;
import com.dorlebex.hitfitpro.common.widget.SwitchButton;
import com.dorlebex.hitfitpro.common.widget.normal.NormalButton;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;

import java.util.ArrayList;
import java.util.List;

public class SedentaryDialog extends Dialog implements View.OnClickListener, NumberPickerView.OnValueChangeListener {
    SwitchButton switchButton;
    NumberPickerView durationPicker;
    NormalTextView unitText;
    NormalTextView centerText;
    NormalButton confirmButton;
    ImageView cancelIcon;
    LinearLayout switchLayout;

    Context context;
    /**
     * Interval in minutes, set from preferences in initPicker and recomputed from the picker
     * position on every change; confirm saves and sends it.
     */
    int minutes;
    /**
     * Called on every switch toggle and every confirm, so it must not be null.
     */
    AlarmRefreshListener listener;
    View contentView;

    public SedentaryDialog(@NonNull Context context, int themeResId, AlarmRefreshListener listener) {
        super(context, themeResId);
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = View.inflate(context, R.layout.dialog_sedentary_picker, null);
        ButterKnife.bind(contentView);
        setContentView(contentView);
        Window window = this.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        this.setCanceledOnTouchOutside(false);
        params.gravity = Gravity.CENTER;
        params.height = DensityUtil.getInstance().dpToPixels(350.0F, context);
        params.width = DensityUtil.getInstance().dpToPixels(251.0F, context);
        window.setAttributes(params);
        switchLayout = findViewById(R.id.llay_switch);
        switchButton = findViewById(R.id.swbtn_sedentary);
        durationPicker = findViewById(R.id.picker_sedentary_time);
        unitText = findViewById(R.id.tv_unitText);
        centerText = findViewById(R.id.tv_centerText);
        confirmButton = findViewById(R.id.btn_confirm);
        cancelIcon = findViewById(R.id.iv_cancel);
        confirmButton.setOnClickListener(this);
        cancelIcon.setOnClickListener(this);
        // Must run after the views are found, since it fills durationPicker and unitText and
        // attaches the switch listener.
        initPicker();
        // The switch listener is already attached here; with nothing stored, the switch starts
        // off.
        boolean isSwitchOpen = PrefsUtils.getBoolean(context, AppConstants.SEDENTARY_TIME_OPEN, false);
        switchButton.setChecked(isSwitchOpen);
    }

    private void initPicker() {
        final int MIN_POSITION = 0;
        List<String> data = new ArrayList<>();
        data.clear();
        unitText.setText(context.getResources().getString(R.string.commonUnit_min));
        // Stops below 330, giving ten labels, 30, 60 and so on up to 300, at positions 0 to 9.
        for (int i = 30; i < 330; i += 30) {
            data.add(String.valueOf(i));
        }
        String[] displayedValues = new String[data.size()];
        durationPicker.setDisplayedValues(data.toArray(displayedValues));
        durationPicker.setMinValue(MIN_POSITION);
        durationPicker.setMaxValue(displayedValues.length - 1);
        durationPicker.setOnValueChangedListener(this);
        // AppConfig.RETRY_INTERVAL is the minute count when nothing is stored. Integer division
        // maps a stored 45 to position 0 (30 minutes), and values outside 30..300 give a position
        // outside 0..9. minutes keeps the stored value until the picker reports a change.
        minutes = PrefsUtils.getInt(context, AppConstants.SEDENTARY_TIME, AppConfig.RETRY_INTERVAL);
        // picker index steps by 30 minutes, starting at 30
        durationPicker.setValue((minutes - 30) / 30);
        // Toggles are saved and reported at once, and cancel doesn't undo them.
        switchButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                PrefsUtils.putBoolean(context, AppConstants.SEDENTARY_TIME_OPEN, isChecked);
                listener.refreshAlarmTime();
            }
        });
    }

    @Override
    public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
        Log.d("dorlebex5", "onValueChange: old " + oldVal + "  new " + newVal);
        // Inverse of the mapping in initPicker: position 2 gives 2*30+30 = 90 minutes, and
        // position 9 gives 300.
        minutes = (newVal * 30) + 30;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                // minutes is saved whether the switch is on or off; only the value sent to the
                // watch differs.
                PrefsUtils.putInt(context, AppConstants.SEDENTARY_TIME, minutes);
                if (switchButton.isChecked()) {
                    // Sends the interval as a decimal string, for example "90".
                    WatchSyncManager.getInstance().getIoManager().setSedentaryTime((Object) ("" + minutes));
                } else {
                    WatchSyncManager.getInstance().getIoManager().setSedentaryTime((Object) "0");
                }
                listener.refreshAlarmTime();
                dismiss();
                // Shown after dismiss, using the context passed in rather than the dialog.
                Toast.makeText(context, context.getString(R.string.commonUI_success), Toast.LENGTH_SHORT).show();
                break;
            case R.id.iv_cancel:
                // Cancel saves nothing and leaves minutes and the picker as they are.
                dismiss();
                break;
        }
    }
}
