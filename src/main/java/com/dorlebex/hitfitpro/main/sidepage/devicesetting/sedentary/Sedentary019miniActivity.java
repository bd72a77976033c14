/*
 * Lets the user choose the weekdays and the time window for a sedentary reminder, and turn the
 * reminder on or off. Every choice goes straight into PrefsUtils, and the stored settings are
 * later pushed to the watch through WatchSyncManager's IO manager. onCreate binds the views and
 * builds the Sunday-first button list. onStart registers with EventBus and redraws everything from
 * preferences, and the dialogs report edits back through refreshAlarmTime. The time window is
 * stored as half-hour slot numbers. The watch is updated on the save click and in onDestroy, each
 * time passing an empty string rather than the values themselves.
 */
package com.dorlebex.hitfitpro.main.sidepage.devicesetting.sedentary;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.bluetooth.WatchSyncManager;
import com.dorlebex.hitfitpro.common.base.BaseActivity;
import com.dorlebex.hitfitpro.common.event.TextReader;
import com.dorlebex.hitfitpro.common.util.AppConfig;
import com.dorlebex.hitfitpro.common.util.AppConstants;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.common.util.PrefsUtils;
import com.dorlebex.hitfitpro.common.widget.SwitchButton;
import com.dorlebex.hitfitpro.main.sidepage.devicesetting.AlarmRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Sedentary019miniActivity extends BaseActivity implements AlarmRefreshListener {

    @BindView(R.id.iv_back)
    ImageView imageViewBack;
    @BindView(R.id.tv_title)
    TextView textViewTitle;
    @BindView(R.id.tv_setup)
    TextView textViewSetup;
    @BindView(R.id.btn_sun)
    Button btnSun;
    @BindView(R.id.btn_mon)
    Button btnMon;
    @BindView(R.id.btn_tue)
    Button btnTue;
    @BindView(R.id.btn_wed)
    Button btnWed;
    @BindView(R.id.btn_thu)
    Button btnThu;
    @BindView(R.id.btn_fri)
    Button btnFri;
    @BindView(R.id.btn_sat)
    Button btnSat;
    @BindView(R.id.rl_sedentary_save)
    RelativeLayout rlSave;

    @BindView(R.id.rlay_sedentary_setting)
    RelativeLayout rlaySedentarySetting;
    @BindView(R.id.tv_sedentary_setting)
    TextView tvSedentarySetting;

    /**
     * Bound only in the else path of onCreate and left null otherwise.
     */
    private SwitchButton settingSwitch;

    /**
     * These four views are looked up only in the brandx path of onCreate. updateViews and
     * refreshAlarmTime use closeAlarmSwitch and frequencyTextView only under the brandx2 check,
     * and any string containing brandx2 also contains brandx, so the views are set whenever they
     * are used.
     */
    RelativeLayout switchSettingLayout;
    RelativeLayout frequencySettingLayout;
    SwitchButton closeAlarmSwitch;
    TextView frequencyTextView;

    /**
     * Created on first use by showFrequencyDialog and reused after that.
     */
    SedentaryIntervalDialog frequencyDialog;

    SedentaryHourDialog timeDialog;
    /**
     * Filled in onCreate in Sunday-first order, so list position 0 is Sunday and 6 is Saturday,
     * lining up with the selectedDays indexes.
     */
    private List<Button> dayButtons = new ArrayList<>();

    /**
     * Used as a template when nothing has been saved. It is cloned rather than assigned, so
     * toggling a day never changes the template itself.
     */
    private boolean[] defaultDays = {false, false, false, false, false, false, false};
    // Array to hold the selection status of each day (True means selected, false means not selected)
    private boolean[] selectedDays = {false, false, false, false, false, false, false};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sedentary);
        ButterKnife.bind(this);

        textViewTitle.setText(getString(R.string.deviceCenter_sedentarySetting));
        textViewSetup.setVisibility(View.GONE);


        // The order of these adds defines the day index, so it must stay aligned with the
        // toggleDay arguments in onViewClicked.
        dayButtons.add(btnSun);
        dayButtons.add(btnMon);
        dayButtons.add(btnTue);
        dayButtons.add(btnWed);
        dayButtons.add(btnThu);
        dayButtons.add(btnFri);
        dayButtons.add(btnSat);

        // The condition tests a fixed literal, so which set of views gets bound does not vary at
        // run time. The brandx path binds a close-alarm switch and a frequency row, while the
        // other path binds only swbtn_setting.
        if("com.demo.fitapp".contains("brandx")){
            closeAlarmSwitch = findViewById(R.id.swbtn_closeAlarm);
            switchSettingLayout = findViewById(R.id.rlay_sedentary_switch_setting);
            frequencySettingLayout = findViewById(R.id.rlay_sedentary_frequency_setting);
            frequencyTextView = findViewById(R.id.tv_sedentary_frequency_setting);
            // The switch writes only to preferences; nothing reaches the watch until save or
            // onDestroy.
            closeAlarmSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(SwitchButton button, boolean isChecked) {
                    PrefsUtils.put(context, AppConstants.SEDENTARY_OPEN_019MINI, isChecked);

                }
            });
            frequencySettingLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showFrequencyDialog();
                }
            });
        }else {
            settingSwitch = findViewById(R.id.swbtn_setting);
            // The initial state comes from the stored flag, or off if it was never written.
            // setChecked runs before the listener is attached, so restoring the state does not
            // write it back.
            settingSwitch.setChecked(PrefsUtils.getBoolean(context, AppConstants.SEDENTARY_OPEN_019MINI, false));
            settingSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(SwitchButton button, boolean isChecked) {
                    PrefsUtils.put(context, AppConstants.SEDENTARY_OPEN_019MINI, isChecked);

                }
            });
        }
    }

    /**
     * Builds the interval dialog once and reuses it. This activity is passed as its
     * AlarmRefreshListener, so refreshAlarmTime can redraw the interval text.
     */
    private void showFrequencyDialog(){
        if(frequencyDialog == null){
            frequencyDialog = new SedentaryIntervalDialog(this, R.style.Dialog, this);
        }
        frequencyDialog.show();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration here is paired with unregistration in onStop. updateViews rereads
        // preferences on every start, so values changed while the screen was hidden appear on
        // return.
        EventBus.getDefault().register(this);
        updateViews();
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    private void showTimeDialog() {
        if(timeDialog == null){
            // Created once, with this activity as the listener whose refreshAlarmTime redraws the
            // range text.
            timeDialog = new SedentaryHourDialog(this, R.style.Dialog, this);
        }
        timeDialog.show();
    }

    @OnClick({R.id.rl_sedentary_save, R.id.btn_sun, R.id.btn_mon, R.id.btn_tue, R.id.btn_wed,
            R.id.btn_thu, R.id.btn_fri, R.id.btn_sat, R.id.iv_back, R.id.rlay_sedentary_setting})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_sun:
                toggleDay(0);
                break;
            case R.id.btn_mon:
                toggleDay(1);
                break;
            case R.id.btn_tue:
                toggleDay(2);
                break;
            case R.id.btn_wed:
                toggleDay(3);
                break;
            case R.id.btn_thu:
                toggleDay(4);
                break;
            case R.id.btn_fri:
                toggleDay(5);
                break;
            case R.id.btn_sat:
                toggleDay(6);
                break;
            case R.id.rlay_sedentary_setting: {
                Log.d("demo0418sedentary", "click");
                showTimeDialog();

            }
            break;
            case R.id.rl_sedentary_save:

                // Pushes the stored settings to the watch, shows the success toast and closes.
                // Closing leads to onDestroy, which pushes and shows the toast again unless
                // brandx2 applies.
                WatchSyncManager.getInstance().getIoManager().setSedentaryTime((Object) "");
                Toast.makeText(this, getString(R.string.commonUI_success), Toast.LENGTH_SHORT).show();
                finish();

                break;

        }
    }

    // Helper function to toggle the selected state of the day
    private void toggleDay(int index) {
        // If the day is already selected, unselect it
        if (selectedDays[index]) {
            // Flips one day and redraws only that button. For example, tapping Monday while
            // selectedDays[1] is true sets the white outline and stores false; tapping it again
            // sets the red fill and stores true.
            dayButtons.get(index).setBackground(getDrawable(R.drawable.shape_circyle_white_stroke)); // Change to unselected background
            selectedDays[index] = false;
            // The text colour changes only under the brandx2 check; otherwise the button keeps its
            // layout text colour.
            if("com.demo.fitapp".contains("brandx2")) {
                dayButtons.get(index).setTextColor(getResources().getColor(R.color.mainBlack));
            }
        } else {
            // If the day is not selected, select it
            dayButtons.get(index).setBackground(getDrawable(R.drawable.shape_circyle_red_fill)); // Change to selected background
            selectedDays[index] = true;
            if("com.demo.fitapp".contains("brandx2")) {
                dayButtons.get(index).setTextColor(getResources().getColor(R.color.timex_mainWhite));
            }
        }

        // Save the updated state using PrefsUtils
        PrefsUtils.put(this, AppConstants.SEDENTARY_WEEKDAY, selectedDays);
    }

    /**
     * Called from onStart. Redraws the brandx2 switch and interval, the time range and all seven
     * day buttons from preferences.
     */
    private void updateViews() {

        if("com.demo.fitapp".contains("brandx2")){
            closeAlarmSwitch.setChecked(PrefsUtils.getBoolean(context, AppConstants.SEDENTARY_OPEN_019MINI, false));
            // The interval is read under a literal key with AppConfig's default and shown as
            // minutes.
            frequencyTextView.setText(PrefsUtils.getInt(context, "SEDENTARY_TIME_019MINI", AppConfig.DEFAULT_SEDENTARY_INTERVAL)
                    +" min");
        }

        // Slots are half hours: hour = slot / 2 and minute = (slot % 2) * 30. The end adds 2
        // slots, so it shows one hour past the stored end. For example, start 17 and end 35 give
        // 8:30 and 37, which is 18:30.
        int qhStartTime = PrefsUtils.getInt(context, AppConstants.SEDENTARY_START_TIME, 0);
        int qhEndTime = PrefsUtils.getInt(context, AppConstants.SEDENTARY_END_TIME, 0) + 2;
        String timeText = DateUtils.padDigits(qhStartTime / 2) + ":" + DateUtils.padDigits((qhStartTime % 2 * 30)) +
                "-" + DateUtils.padDigits(qhEndTime / 2) + ":" + DateUtils.padDigits((qhEndTime % 2 * 30));
        tvSedentarySetting.setText(timeText);

        // The stored array replaces the field. If nothing was ever saved, the result is null and a
        // fresh copy of defaultDays is used instead. The loop below reads indexes 0 to 6, so a
        // stored array must have seven entries.
        selectedDays = (boolean[])PrefsUtils.getObject(this, AppConstants.SEDENTARY_WEEKDAY);

        if(selectedDays == null){
            selectedDays = defaultDays.clone();
        }

        // Update the button backgrounds based on the saved state
        for (int i = 0; i < 7; i++) {
            if (selectedDays[i]) {
                dayButtons.get(i).setBackground(getDrawable(R.drawable.shape_circyle_red_fill)); // Set selected background
                if("com.demo.fitapp".contains("brandx2")) {
                    dayButtons.get(i).setTextColor(getResources().getColor(R.color.timex_mainWhite));
                }
            } else {
                dayButtons.get(i).setBackground(getDrawable(R.drawable.shape_circyle_white_stroke)); // Set unselected background
                if("com.demo.fitapp".contains("brandx2")) {
                    dayButtons.get(i).setTextColor(getResources().getColor(R.color.mainBlack));
                }
            }
        }

    }

    @Override
    public void refreshAlarmTime() {
        // Uses the same slot decoding as updateViews. For example, start 0 and a stored end of 46
        // give 0:00 and 48, which is 24:00.
        int qhStartTime = PrefsUtils.getInt(context, AppConstants.SEDENTARY_START_TIME, 0);
        int qhEndTime = PrefsUtils.getInt(context, AppConstants.SEDENTARY_END_TIME, 0) + 2;
        String timeText = DateUtils.padDigits(qhStartTime / 2) + ":" + DateUtils.padDigits((qhStartTime % 2 * 30)) +
                "-" + DateUtils.padDigits(qhEndTime / 2) + ":" + DateUtils.padDigits((qhEndTime % 2 * 30));
        tvSedentarySetting.setText(timeText);
        if("com.demo.fitapp".contains("brandx2")){
            frequencyTextView.setText(PrefsUtils.getInt(context, "SEDENTARY_TIME_019MINI", AppConfig.DEFAULT_SEDENTARY_INTERVAL)
                    +" min");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getSedntaryMessage(TextReader textReader){
        textReader.getText();
    }

    @Override
    protected void onDestroy() {
        // Unless brandx2 applies, leaving the screen by any path pushes the stored settings and
        // shows the success toast.
        if(!"com.demo.fitapp".contains("brandx2")) {
            WatchSyncManager.getInstance().getIoManager().setSedentaryTime((Object) "");
            Toast.makeText(this, getString(R.string.commonUI_success), Toast.LENGTH_SHORT).show();
        }
        super.onDestroy();
    }
}
