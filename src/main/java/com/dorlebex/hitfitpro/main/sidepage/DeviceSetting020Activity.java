/*
 * Overrides the base screen's hooks rather than its flow: its own layout, sedentary text and
 * screen, a range dialog for heart rate, and a reminder mode stored under its own key. The base
 * class calls each hook from its click handling and refresh.
 */
package com.dorlebex.hitfitpro.main.sidepage;

import android.content.Intent;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.util.AppConstants;
import com.dorlebex.hitfitpro.common.util.PrefsUtils;
import com.dorlebex.hitfitpro.main.sidepage.devicesetting.HeartRateRangeDialog;
import com.dorlebex.hitfitpro.main.sidepage.devicesetting.sedentary.Sedentary020Activity;

/**
 * Settings of the advanced (020) watches: the rows of DeviceSettingActivity without renaming the
 * watch, with the 020 sedentary screen, the heart-rate range dialog and the 020 reminder modes.
 */
public class DeviceSetting020Activity extends DeviceSettingActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_device_setting_020;
    }

    /** Shows the sedentary hour range while the 020 reminder is on. */
    @Override
    protected void showSedentaryValue() {
        if (PrefsUtils.getBoolean(this, AppConstants.SEDENTARY_OPEN_020, false)) {
            int start = PrefsUtils.getInt(this, AppConstants.SEDENTARY_START_TIME_020_1, 0);
            // The end hour is stored one less than shown: stored start 9 and end 17 read
            // "9:00-18:00", the defaults 0 and 23 read "0:00-24:00"; hours are not padded.
            int end = PrefsUtils.getInt(this, AppConstants.SEDENTARY_END_TIME_020, 23) + 1;
            // Unlike the base version this leaves tvAlertTimeUnit's visibility alone.
            tvAlertTimeValue.setText(start + ":00-" + end + ":00");
        } else {
            tvAlertTimeValue.setText("");
        }
    }

    @Override
    protected void openSedentary() {
        startActivity(new Intent(this, Sedentary020Activity.class));
    }

    @Override
    protected void openHeartRate() {
        new HeartRateRangeDialog(this, R.style.Dialog, this).show();
    }

    /** 020 watches take mode 3 (vibrate, their default) or 0 (silent). */
    @Override
    protected Integer saveReminderMode(boolean vibrate) {
        int mode = vibrate ? 3 : 0;
        // Kept as an int under its own key, apart from the base screen's boolean, and the same int
        // is what the base sends to the watch.
        PrefsUtils.putInt(this, AppConstants.SETTING_REMINDER_020, mode);
        return mode;
    }
}
