/*
 * Edits the sedentary reminder for the 020 model: an on/off switch, a start-end hour range and
 * seven weekday toggles, each written straight to PrefsUtils. onStart registers with EventBus and
 * redraws from preferences. onStop pushes the settings to the watch through WatchSyncManager if
 * the reminder is on now, or was on when the screen was last drawn, and then unregisters. A
 * SettingChangedEvent rereads the switch flag so changes made elsewhere show while the screen is
 * open. The range is stored as whole hours under its own keys, while the weekday array shares
 * SEDENTARY_WEEKDAY with the other sedentary screens.
 */
package com.dorlebex.hitfitpro.main.sidepage.devicesetting.sedentary;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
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
import com.dorlebex.hitfitpro.common.event.SettingChangedEvent;
import com.dorlebex.hitfitpro.common.event.TextReader;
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

public class Sedentary020Activity extends BaseActivity implements AlarmRefreshListener {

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

    @BindView(R.id.rlay_sedentary_setting)
    RelativeLayout rlaySedentarySetting;
    @BindView(R.id.tv_sedentary_setting)
    TextView tvSedentarySetting;


    @BindView(R.id.swbtn_setting)
    SwitchButton swbtnSetting;

    /**
     * Created on first use in showTimeDialog and reused, with this activity as its
     * AlarmRefreshListener.
     */
    DisturbTimeRangeDialog timeDialog;
    private List<Button> dayButtons = new ArrayList<>();



    /**
     * Cloned when no weekday array has been stored, so the template itself never changes.
     */
    private boolean[] defaultDays = {false, false, false, false, false, false, false};
    // Array to hold the selection status of each day (True means selected, false means not selected)
    private boolean[] selectedDays = {false, false, false, false, false, false, false};
    /**
     * onStop combines this snapshot with the current flag using OR. Because of that, turning the
     * switch off on this screen still triggers one push, which carries the change to the watch.
     */
    private boolean remoteEnabled; // switch state read when the views were last updated

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sedentary020);
        ButterKnife.bind(this);

        textViewTitle.setText(getString(R.string.deviceCenter_sedentarySetting));
        textViewSetup.setVisibility(View.GONE);


        // List position is the day index, Sunday 0 through Saturday 6, matching the toggleDay
        // calls.
        dayButtons.add(btnSun);
        dayButtons.add(btnMon);
        dayButtons.add(btnTue);
        dayButtons.add(btnWed);
        dayButtons.add(btnThu);
        dayButtons.add(btnFri);
        dayButtons.add(btnSat);

    }

    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
        updateViews();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // If both the current flag and the snapshot are false, nothing is sent and no toast shows.
        // Unregistering happens either way.
        if(PrefsUtils.getBoolean(context, AppConstants.SEDENTARY_OPEN_020, false)
        || remoteEnabled) {
            WatchSyncManager.getInstance().getIoManager().setSedentaryTime((Object) "");
            Toast.makeText(this, getString(R.string.commonUI_success), Toast.LENGTH_SHORT).show();
        }
        EventBus.getDefault().unregister(this);
    }

    private void showTimeDialog() {
        if(timeDialog == null){
            timeDialog = new DisturbTimeRangeDialog(this, R.style.Dialog, this);
        }
        timeDialog.show();
    }

    @OnClick({R.id.iv_back, R.id.btn_sun, R.id.btn_mon, R.id.btn_tue, R.id.btn_wed,
            R.id.btn_thu, R.id.btn_fri, R.id.btn_sat, R.id.rlay_sedentary_setting})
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

        }
    }

    // Helper function to toggle the selected state of the day
    private void toggleDay(int index) {
        // If the day is already selected, unselect it
        if (selectedDays[index]) {
            dayButtons.get(index).setBackground(getDrawable(R.drawable.shape_circyle_white_stroke)); // Change to unselected background
            // The text colour is set only when the literal starts with that prefix. Here the
            // unselected colour is mainWhite, not black.
            if("com.demo.fitapp".startsWith("com.demo.brandx")) {
                dayButtons.get(index).setTextColor(getResources().getColor(R.color.mainWhite));
            }
            selectedDays[index] = false;
        } else {
            // If the day is not selected, select it
            dayButtons.get(index).setBackground(getDrawable(R.drawable.shape_circyle_red_fill)); // Change to selected background
            if("com.demo.fitapp".startsWith("com.demo.brandx")) {
                dayButtons.get(index).setTextColor(getResources().getColor(R.color.timex_mainWhite));
            }
            selectedDays[index] = true;
        }

        // The whole array is saved on every tap, under the key shared with the other sedentary
        // screens.
        PrefsUtils.put(this, AppConstants.SEDENTARY_WEEKDAY, selectedDays);
    }

    private void updateViews() {
        // On the first onStart, no listener is attached yet when setChecked runs. The listener is
        // created again on every onStart and only writes the new state to SEDENTARY_OPEN_020.
        remoteEnabled = PrefsUtils.getBoolean(context, AppConstants.SEDENTARY_OPEN_020, false);
        Log.d("demo_device_sed", "get\t" + remoteEnabled);
        swbtnSetting.setChecked(remoteEnabled);
        swbtnSetting.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton button, boolean isChecked) {
                PrefsUtils.put(context, AppConstants.SEDENTARY_OPEN_020, isChecked);
                Log.d("demo_device_sed", "put\t" + isChecked);
            }
        });


        // Values are whole hours and minutes are always 0. The end shows one hour after the stored
        // end, so the defaults 0 and 23 give 0:00 to 24:00.
        int qhStartTime = PrefsUtils.getInt(context, AppConstants.SEDENTARY_START_TIME_020_1, 0);
        int qhEndTime = PrefsUtils.getInt(context, AppConstants.SEDENTARY_END_TIME_020, 23) + 1;
        String timeText = DateUtils.padDigits(qhStartTime) + ":" + DateUtils.padDigits((0)) +
                "-" + DateUtils.padDigits(qhEndTime) + ":" + DateUtils.padDigits((0));
        tvSedentarySetting.setText(timeText);

        // A null result, meaning nothing was saved, falls back to a copy of defaultDays. The loop
        // needs seven entries.
        selectedDays = (boolean[])PrefsUtils.getObject(this, AppConstants.SEDENTARY_WEEKDAY);

        if(selectedDays == null){
            selectedDays = defaultDays.clone();
        }

        // Update the button backgrounds based on the saved state
        for (int i = 0; i < 7; i++) {
            // Only backgrounds are restored here; text colour is changed only in toggleDay.
            if (selectedDays[i]) {
                dayButtons.get(i).setBackground(getDrawable(R.drawable.shape_circyle_red_fill)); // Set selected background
            } else {
                dayButtons.get(i).setBackground(getDrawable(R.drawable.shape_circyle_white_stroke)); // Set unselected background
            }
        }

    }

    @Override
    public void refreshAlarmTime() {
        // Uses the same whole-hour decoding as updateViews. For example, stored 8 and 17 show 8:00
        // to 18:00.
        int qhStartTime = PrefsUtils.getInt(context, AppConstants.SEDENTARY_START_TIME_020_1, 0);
        int qhEndTime = PrefsUtils.getInt(context, AppConstants.SEDENTARY_END_TIME_020, 23) + 1;
        String timeText = DateUtils.padDigits(qhStartTime) + ":" + DateUtils.padDigits((0)) +
                "-" + DateUtils.padDigits(qhEndTime) + ":" + DateUtils.padDigits((0));
        tvSedentarySetting.setText(timeText);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getSedntaryMessage(TextReader textReader){
        // Discards the text. The method keeps a second subscriber next to updateSetting.
        textReader.getText();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateSetting(SettingChangedEvent event) {
        // Posts to the main looper even though the subscriber already runs on the main thread. The
        // flag is therefore read on a later pass of the message loop, after the current event
        // dispatch returns.
        new Handler(Looper.getMainLooper()).post(new Runnable(){
            public void run() {
                boolean enabled = PrefsUtils.getBoolean(context, AppConstants.SEDENTARY_OPEN_020, false);
                Log.d("demo_device_sed", "updateSetting get\t" + enabled);
                swbtnSetting.setChecked(enabled);

            }
        });

    }
}
