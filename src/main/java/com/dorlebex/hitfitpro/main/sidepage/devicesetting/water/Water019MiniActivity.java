/*
 * Settings screen for the drink-water reminder. It shows the stored time window, seven weekday
 * toggles and an on/off switch, all kept in PrefsUtils. onStart calls refreshSettings to redraw
 * from preferences, and weekday taps and switch changes are stored at once. Tapping the time row
 * opens a DrinkWaterDialog with this activity as its AlarmRefreshListener, so refreshAlarmTime
 * redraws the window after the dialog saves. The save row, and onDestroy in one branch, ask
 * WatchSyncManager to send the water reminder.
 */
package com.dorlebex.hitfitpro.main.sidepage.devicesetting.water;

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
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.util.AppConfig;
import com.dorlebex.hitfitpro.common.util.AppConstants;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.common.util.PrefsUtils;
import com.dorlebex.hitfitpro.common.widget.SwitchButton;
import com.dorlebex.hitfitpro.main.sidepage.devicesetting.AlarmRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 喝水提醒页面
 */
public class Water019MiniActivity extends BaseActivity implements AlarmRefreshListener {


    @BindView(R.id.iv_back)
    ImageView imageViewBack;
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
    @BindView(R.id.rl_water_save)
    RelativeLayout rlSave;
    @BindView(R.id.rlay_drinking_water_setting)
    RelativeLayout rlayDrinkWater;
    @BindView(R.id.tv_title)
    TextView textViewTitle;

    @BindView(R.id.tv_setup)
    TextView textViewSetup;

    @BindView(R.id.tv_drinking_water_setting)
    TextView tvDrinkingWaterSetting;

    RelativeLayout rlaySedentaryFrequency;
    RelativeLayout rlaySedentarySwitch;

    SwitchButton switchCloseAlarm;
    TextView tvSedentaryFrequency;



    /**
     * Filled in onCreate in Sunday-to-Saturday order, so a list index matches the same index in
     * weekdays and in the stored array.
     */
    private List<Button> btnWeekDays = new ArrayList<>();
    /**
     * Template for the case where nothing is stored yet; it is only ever cloned, never handed out.
     */
    private boolean[] defaultFlags = {false, false, false, false, false, false, false};
    /**
     * Sunday-first selection flags. refreshSettings replaces them with the stored array, and the
     * whole array is written back on each toggle.
     */
    private boolean[] weekdays = {false, false, false, false, false, false, false};

    SwitchButton swbtnSetting;
    /**
     * Created on first use in showFrequencyDialog and reused after that.
     */
    WaterFrequencyDialog sedentaryDurationDialog;
    DrinkWaterDialog drinkWaterDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_water);
        ButterKnife.bind(this);
        textViewTitle.setText(getString(R.string.deviceCenter_drinkWaterSetting));
        textViewSetup.setVisibility(View.GONE);
        btnWeekDays.add(btnSun);
        btnWeekDays.add(btnMon);
        btnWeekDays.add(btnTue);
        btnWeekDays.add(btnWed);
        btnWeekDays.add(btnThu);
        btnWeekDays.add(btnFri);
        btnWeekDays.add(btnSat);
        // Two sets of controls are wired here. This branch sets up the close-alarm switch and the
        // frequency row, the other sets up swbtn_setting, and both write the switch straight to
        // WATER_SWITCH.
        if ("com.example.wearable".contains("partner")) {
            switchCloseAlarm =  findViewById(R.id.swbtn_closeAlarm);
            rlaySedentarySwitch =  findViewById(R.id.rlay_sedentary_switch_setting);
            rlaySedentaryFrequency =  findViewById(R.id.rlay_sedentary_frequency_setting);
            tvSedentaryFrequency =  findViewById(R.id.tv_sedentary_frequency_setting);
            switchCloseAlarm.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(SwitchButton switchButton, boolean isChecked) {
                    PrefsUtils.putBoolean(context, AppConstants.WATER_SWITCH, isChecked);
                }
            });
            rlaySedentaryFrequency.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showFrequencyDialog();
                }
            });
        } else {
            swbtnSetting =  findViewById(R.id.swbtn_setting);
            // Starts from the stored flag, or off when nothing is stored.
            swbtnSetting.setChecked(PrefsUtils.getBoolean(context, AppConstants.WATER_SWITCH, false));
            swbtnSetting.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(SwitchButton switchButton, boolean isChecked) {
                    PrefsUtils.putBoolean(context, AppConstants.WATER_SWITCH, isChecked);
                }
            });
        }
    }

    /**
     * Creates the WaterFrequencyDialog lazily, with this activity as its listener, and shows the
     * same instance each time.
     */
    private void showFrequencyDialog() {
        if (sedentaryDurationDialog == null)
            sedentaryDurationDialog = new WaterFrequencyDialog(this, R.style.Dialog, this);
        sedentaryDurationDialog.show();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Redrawing in onStart picks up changes made elsewhere each time the screen becomes
        // visible.
        refreshSettings();
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void refreshAlarmTime() {
        boolean drinkWaterSettingValue = PrefsUtils.getBoolean(HitFitApplication.getInstance(), AppConstants.WATER_SWITCH, false);
        // Stored values are half-hour slots: hour = slot / 2 and minutes = (slot % 2) × 30.
        int startIndex = PrefsUtils.getInt(context, AppConstants.WATER_START_TIME, 0);
        // The +2 moves the end forward by one hour to match the end picker's labels. A start of 16
        // and an end of 40 (→ 42) read "08:00-21:00".
        int endIndex = PrefsUtils.getInt(context, AppConstants.WATER_END_TIME, 0) + 2;
        String times = DateUtils.padDigits((int) startIndex / 2) + ":" + DateUtils.padDigits(
                (startIndex % 2) * 30) + "-" +
                DateUtils.padDigits((int) endIndex / 2) + ":" + DateUtils.padDigits((endIndex
                % 2)
                * 30);//用户设置的
        tvDrinkingWaterSetting.setText(times);

        if ("com.example.wearable".contains("partner2")) {
            // When WATER_DURATION is unset, the default comes from AppConfig.CONNECT_TIMEOUT.
            int duration = PrefsUtils.getInt(context, AppConstants.WATER_DURATION, AppConfig.CONNECT_TIMEOUT);
            tvSedentaryFrequency.setText(String.valueOf(duration + " min"));
        }
    }

    @OnClick({R.id.iv_back,
            R.id.btn_sun,
            R.id.btn_mon,
            R.id.btn_tue,
            R.id.btn_wed,
            R.id.btn_thu,
            R.id.btn_fri,
            R.id.btn_sat,
            R.id.rl_water_save,
            R.id.rlay_drinking_water_setting})
    public void onViewClicked(View view) {
        // Weekday buttons map to indices Sunday = 0 through Saturday = 6, the same order as
        // btnWeekDays.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_fri:
                setItemDayWaterDateColor(5);
                break;
            case R.id.btn_mon:
                setItemDayWaterDateColor(1);
                break;
            case R.id.btn_sat:
                setItemDayWaterDateColor(6);
                break;
            case R.id.btn_sun:
                setItemDayWaterDateColor(0);
                break;
            case R.id.btn_thu:
                setItemDayWaterDateColor(4);
                break;
            case R.id.btn_tue:
                setItemDayWaterDateColor(2);
                break;
            case R.id.btn_wed:
                setItemDayWaterDateColor(3);
                break;
            case R.id.rlay_drinking_water_setting:
                Log.d("fitapp0418water", "click");
                showDrinkWaterDialog();
                break;
            case R.id.rl_water_save:
                //修改后返回到上一页面
                WatchSyncManager.getInstance().getIoManager().sendWaterReminder();
                Toast.makeText(this, this.getString(R.string.commonUI_success), Toast.LENGTH_SHORT).show();//提示保存成功

                // finish() leads to onDestroy, which in its else branch sends the reminder and
                // shows the toast again.
                this.finish();
                break;
        }
    }

    /**
     * 设置星期几喝水显示的颜色
     *
     * @param i 用户创建的星期所对应的数字
     */
    private void setItemDayWaterDateColor(int i) {
        // Toggles one day: it flips the flag, swaps the circle drawable between red fill
        // (selected) and white stroke, then saves the whole seven-flag array under WATER_WEEKDAY.
        if (weekdays[i]) {
            btnWeekDays.get(i).setBackground(getDrawable(R.drawable.shape_circyle_white_stroke));
            weekdays[i] = false;//表示没有
            if ("com.example.wearable".contains("partner2")) {
                btnWeekDays.get(i).setTextColor(getResources().getColor(R.color.mainBlack));
            }
        } else {
            btnWeekDays.get(i).setBackground(getDrawable(R.drawable.shape_circyle_red_fill));
            weekdays[i] = true;
            if ("com.example.wearable".contains("partner2")) {
                btnWeekDays.get(i).setTextColor(getResources().getColor(R.color.timex_mainWhite));
            }
        }
        PrefsUtils.putObject(Water019MiniActivity.this, AppConstants.WATER_WEEKDAY, weekdays);
    }

    /** 调节设备参数后，为了设备参数都是全局设置后，在进入页面后，重新把默认的设备的参数表现在ui上
     */
    private void refreshSettings() {
        if ("com.example.wearable".contains("partner2")) {
            switchCloseAlarm.setChecked(PrefsUtils.getBoolean(context, AppConstants.WATER_SWITCH, false));
            int duration = PrefsUtils.getInt(context, AppConstants.WATER_DURATION, AppConfig.CONNECT_TIMEOUT);
            tvSedentaryFrequency.setText(String.valueOf(duration + " min"));
        }
        // Same slot-to-time conversion as refreshAlarmTime, including +2 on the end slot.
        int startIndex = PrefsUtils.getInt(context, AppConstants.WATER_START_TIME, 0);
        int endIndex = PrefsUtils.getInt(context, AppConstants.WATER_END_TIME, 0) + 2;
        String times = DateUtils.padDigits((int) startIndex / 2) + ":" + DateUtils.padDigits(
                (startIndex % 2) * 30) + "-" +
                DateUtils.padDigits((int) endIndex / 2) + ":" + DateUtils.padDigits((endIndex
                % 2)
                * 30);//用户设置的
        tvDrinkingWaterSetting.setText(times);
        // Reads the array that setItemDayWaterDateColor stored. On first use it is null, and the
        // defaults are then cloned so that later toggles leave defaultFlags unchanged.
        weekdays = (boolean[]) PrefsUtils.getObject(Water019MiniActivity.this, AppConstants.WATER_WEEKDAY);
        if (weekdays == null) {
            weekdays = defaultFlags.clone();
        }

        // Redraws every weekday button from its flag, using the same drawables as
        // setItemDayWaterDateColor.
        for (int i = 0; i < 7; i++) {
            if (weekdays[i]) {
                btnWeekDays.get(i).setBackground(getDrawable(R.drawable.shape_circyle_red_fill));
                if ("com.example.wearable".contains("partner2")) {
                    btnWeekDays.get(i).setTextColor(getResources().getColor(R.color.timex_mainWhite));
                }
            } else {
                btnWeekDays.get(i).setBackground(getDrawable(R.drawable.shape_circyle_white_stroke));
                if ("com.example.wearable".contains("partner2")) {
                    btnWeekDays.get(i).setTextColor(getResources().getColor(R.color.mainBlack));
                }
            }
        }

    }


    //喝水提醒设置时间范围
    private void showDrinkWaterDialog() {
        Log.d("fitapp0418device", "water");
        // A new dialog is built on each tap, so each opening runs its onCreate and loadSettings
        // against the stored values.
        drinkWaterDialog = new DrinkWaterDialog(Water019MiniActivity.this, R.style.Dialog,
                Water019MiniActivity.this);
        drinkWaterDialog.show();
    }


    @Override
    protected void onDestroy() {
        // In the else branch, leaving the screen sends the reminder and shows the success toast
        // whether or not anything changed.
        if ("com.example.wearable".contains("partner2")) {
        } else {
            WatchSyncManager.getInstance().getIoManager().sendWaterReminder();
            Toast.makeText(this, this.getString(R.string.commonUI_success), Toast.LENGTH_SHORT).show();
        }
        super.onDestroy();
    }
}
