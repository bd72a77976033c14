/*
 * Changes how DrinkWaterDialog loads and saves its start and end pickers: the picker rows are used
 * directly as the stored values, with no conversion. loadSettings first runs the parent's setup,
 * then reads both values, installs listeners that copy each new row into startValue or endValue,
 * and selects the stored rows. Confirm saves both values, asks the IoManager to send the water
 * reminder, closes the dialog and then refreshes the caller.
 */
package com.dorlebex.hitfitpro.main.sidepage.devicesetting.water;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.bluetooth.WatchSyncManager;
import com.dorlebex.hitfitpro.common.util.AppConstants;
import com.dorlebex.hitfitpro.common.util.PrefsUtils;
import com.dorlebex.hitfitpro.common.widget.NumberPickerView;
import com.dorlebex.hitfitpro.main.sidepage.devicesetting.AlarmRefreshListener;

/**
 * DrinkWaterDialog for the advanced watches (BleConnectionManager.isAdvancedDevice): the window is
 * kept in whole hours 0-23 under WATER_START_TIME_020 / WATER_END_TIME_020 (end row r stands for
 * hour r+1, as WaterActivity shows it), the keys their reminder command is built from.
 */
public class WaterRangeDialog extends DrinkWaterDialog {

    public WaterRangeDialog(@NonNull Context context, int themeId, AlarmRefreshListener listener) {
        super(context, themeId, listener);
    }

    @Override
    public void loadSettings() {
        super.loadSettings();
        startValue = PrefsUtils.getInt(context, AppConstants.WATER_START_TIME_020, 0);
        endValue = PrefsUtils.getInt(context, AppConstants.WATER_END_TIME_020, 23);
        // The indices equal the stored values because the row number itself is what gets saved.
        startIndex = startValue;
        endIndex = endValue;
        // Installed after super.loadSettings(), so from here on each picker change writes the raw
        // row into startValue or endValue.
        startTimePicker.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView view, int oldVal, int newVal) {
                startValue = newVal;
            }
        });
        endTimePicker.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView view, int oldVal, int newVal) {
                endValue = newVal;
            }
        });
        startTimePicker.setValue(startIndex);
        endTimePicker.setValue(endIndex);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_confirm) {
            PrefsUtils.putInt(context, AppConstants.WATER_START_TIME_020, startValue);
            PrefsUtils.putInt(context, AppConstants.WATER_END_TIME_020, endValue);
            // The preferences are written before this send, so the reminder is built from the new
            // window.
            WatchSyncManager.getInstance().getIoManager().sendWaterReminder();
            dismiss();
            // The caller is refreshed after dismiss, when both new values are already stored.
            refreshListener.refreshAlarmTime();
        } else {
            dismiss();
        }
    }
}
