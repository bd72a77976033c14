/*
 * Shows and edits the sedentary alert settings: an on/off switch, a lunch-break switch and a time
 * window stored as half-hour slot indexes. refreshViews loads all three from prefs into the
 * switches and a label. The time-setting row opens SedentaryTimeRangeDialog seeded with the
 * current indexes, and its callback updates those indexes and the label. Nothing is written until
 * the save text is tapped. Save stores the indexes and both switch states, then calls the watch
 * sync manager's setSedentaryTime. Back only finishes, so unsaved edits are dropped.
 */
package com.dorlebex.hitfitpro.main.sidepage.devicesetting.sedentary;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.bluetooth.WatchSyncManager;
import com.dorlebex.hitfitpro.common.base.BaseActivity;
import com.dorlebex.hitfitpro.common.util.AppConstants;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.common.util.PrefsUtils;
import com.dorlebex.hitfitpro.common.widget.SwitchButton;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;
import com.dorlebex.hitfitpro.main.sidepage.devicesetting.AlarmRangeListener;

public class SedentaryAlertActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    NormalTextView tvTitle;
    @BindView(R.id.tv_setup)
    NormalTextView tvSetup;

    @BindView(R.id.swbtn_turnSedentaryAlert)
    SwitchButton swbtnTurnSedentaryAlert;

    @BindView(R.id.tv_sedentary_alert_setting)
    NormalTextView tvSedentaryAlertValue;

    @BindView(R.id.swbtn_turnLunchBack)
    SwitchButton swbtnTurnLunchBack;
    Context context;
    /**
     * Slot index of the window start, 0-47, where slot i begins at i/2 hours and (i%2)*30 minutes;
     * the dialog callback changes it, and it reaches prefs only on save.
     */
    int startIndex;
    /**
     * Slot index of the window end; the time shown is the closing edge of that slot, which is slot
     * endIndex+1.
     */
    int endIndex;

    SedentaryTimeRangeDialog alertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sedentary_alert_m1);
        ButterKnife.bind(this);
        context = this;
        refreshViews();
    }

    @Override
    protected void onStart() {
        super.onStart();

    }


    private void refreshViews() {
        tvTitle.setText(getResources().getString(R.string.deviceCenter_sedentary));
        tvSetup.setVisibility(View.VISIBLE);
        tvSetup.setText(R.string.commonUI_save);
        tvSetup.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);    //下划线
        tvSetup.setTextColor(getResources().getColor(R.color.mainWhite));
        // Defaults 16 and 43 apply when nothing is stored: 16 gives 08:00, and 43 gives (43+1)/2 =
        // 22 with minute 0, so the label reads 08:00-22:00.
        startIndex = PrefsUtils.getInt(context, AppConstants.SEDENTARY_START_TIME, 16);
        endIndex = PrefsUtils.getInt(context, AppConstants.SEDENTARY_END_TIME, 43);


        boolean sedentarySwitch = PrefsUtils.getBoolean(context, AppConstants.SEDENTARY_SWITCH, false);
        boolean notDisturbEnable = PrefsUtils.getBoolean(context, AppConstants.SEDENTARY_NOT_DISTURBENABLE, false);
        // Rereads the same keys with the same defaults, so the label always matches startIndex and
        // endIndex at load time.
        int startSecond = PrefsUtils.getInt(context, AppConstants.SEDENTARY_START_TIME, 16);
        int endSecond = PrefsUtils.getInt(context, AppConstants.SEDENTARY_END_TIME, 43);
        int hourStart = startSecond / 2;
        int minStart = startSecond % 2 * 30;

        // Adding one turns the end slot into its closing boundary: end 43 gives 44, which is hour
        // 22, minute 0; end 47 gives 48, shown as 24:00.
        int hourEnd = (endSecond + 1) / 2;
        int minEnd = (endSecond + 1) % 2 * 30;


        String startTime = DateUtils.padDigits(hourStart) + ":" + DateUtils.padDigits(minStart);
        String endTime = DateUtils.padDigits(hourEnd) + ":" + DateUtils.padDigits(minEnd);
        String timeZone = startTime + "-" + endTime;

        // The window text appears only while the alert is on; with the alert off the label is
        // blank, but the stored window is left unchanged.
        if (sedentarySwitch) {
            tvSedentaryAlertValue.setText(timeZone);
        } else {
            tvSedentaryAlertValue.setText("");
        }
        swbtnTurnSedentaryAlert.setChecked(sedentarySwitch);
        swbtnTurnLunchBack.setChecked(notDisturbEnable);


    }

    /**
     * 展示时间picker Dialog
     */
    private void showTimeDialog() {
        // The dialog gets the switch state at creation and the current indexes as its last two
        // arguments. Its callback always takes the new indexes, even with the switch off, but
        // redraws the label only if the switch is checked when the callback runs.
        alertDialog = new SedentaryTimeRangeDialog(this, R.style.Dialog, false,swbtnTurnSedentaryAlert.isChecked(), new AlarmRangeListener() {
            @Override
            public void refreshAlarmTime(int start, int end) {
                endIndex = end;
                startIndex = start;
                if (swbtnTurnSedentaryAlert.isChecked()) {
                    int hourStart = startIndex / 2;
                    int minStart = startIndex % 2 * 30;

                    int hourEnd = (endIndex + 1) / 2;
                    int minEnd = (endIndex + 1) % 2 * 30;

                    String startTime = DateUtils.padDigits(hourStart) + ":" + DateUtils.padDigits(minStart);
                    String endTime = DateUtils.padDigits(hourEnd) + ":" + DateUtils.padDigits(minEnd);
                    String timeZone = startTime + "-" + endTime;
                    tvSedentaryAlertValue.setText(timeZone);
                } else {
                    tvSedentaryAlertValue.setText("");
                }
            }
        }, startIndex, endIndex);
        alertDialog.show();
    }

    @OnClick({R.id.iv_back, R.id.tv_setup, R.id.rlay_sedentary_alert_timesetting})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.rlay_sedentary_alert_timesetting:
                showTimeDialog();
                break;
            case R.id.tv_setup:
                // Saves the in-memory indexes, whether they came from the dialog or from the prefs
                // loaded in refreshViews, then both switch states; all four writes happen before
                // setSedentaryTime is called.
                PrefsUtils.putInt(context, AppConstants.SEDENTARY_START_TIME, startIndex);
                PrefsUtils.putInt(context, AppConstants.SEDENTARY_END_TIME, endIndex);
                Toast.makeText(context, context.getResources().getString(R.string.commonUI_success), Toast.LENGTH_SHORT).show();
                PrefsUtils.putBoolean(context, AppConstants.SEDENTARY_SWITCH, swbtnTurnSedentaryAlert.isChecked());
                PrefsUtils.putBoolean(context, AppConstants.SEDENTARY_NOT_DISTURBENABLE, swbtnTurnLunchBack.isChecked());
                WatchSyncManager.getInstance().getIoManager().setSedentaryTime((Object) "");

                break;

        }
    }
}
