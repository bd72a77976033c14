/*
 * Drink-water reminder screen that serves two kinds of device, chosen by
 * BleConnectionManager.isAdvancedDevice(). Advanced devices keep whole start and end hours under
 * WATER_START_TIME_020 and WATER_END_TIME_020 and are edited in a WaterRangeDialog; others keep
 * half-hour slots under WATER_START_TIME and WATER_END_TIME and use DrinkWaterDialog. The switch
 * and weekday toggles are written to preferences as they change, and loadSettings redraws
 * everything in onStart. refreshAlarmTime redraws the window when a dialog reports a save. The
 * EventBus subscription lasts from onStart to onStop, and onDestroy sends the reminder when the
 * switch is on now or was on when the screen opened.
 */
package com.dorlebex.hitfitpro.main.sidepage.devicesetting.water;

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
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.event.SettingChangedEvent;
import com.dorlebex.hitfitpro.common.util.AppConstants;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.common.util.PrefsUtils;
import com.dorlebex.hitfitpro.common.widget.SwitchButton;
import com.dorlebex.hitfitpro.config.BleConnectionManager;
import com.dorlebex.hitfitpro.main.sidepage.devicesetting.AlarmRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 喝水提醒页面
 */
public class WaterActivity extends BaseActivity implements AlarmRefreshListener {
    @BindView(R.id.iv_back)
    ImageView imageViewBack;
    @BindView(R.id.swbtn_setting)
    SwitchButton swbtnSetting;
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
    @BindView(R.id.rlay_drinking_water_setting)
    RelativeLayout rlayDrinkWater;
    @BindView(R.id.tv_title)
    TextView textViewTitle;

    @BindView(R.id.tv_setup)
    TextView textViewSetup;

    @BindView(R.id.tv_drinking_water_setting)
    TextView tvDrinkingWaterSetting;

    /**
     * Filled in onCreate in Sunday-to-Saturday order, so a list index matches the same index in
     * weekdays.
     */
    private List<Button> btnWeekDays = new ArrayList<>();
    private boolean[] defaultFlags = {false, false, false, false, false, false, false};
    /**
     * Sunday-first selection flags, replaced by the stored array in loadSettings and written back
     * whole on each toggle.
     */
    private boolean[] weekdays = {false, false, false, false, false, false, false};


    DrinkWaterDialog waterTimeDialog;
    WaterRangeDialog waterRangeDialog;

    /**
     * The switch state read in onCreate. onDestroy checks it so that turning the reminder off is
     * still sent to the watch.
     */
    boolean originalSwitchState  = false;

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
        // 记录原始开关状态
        originalSwitchState =
                PrefsUtils.getBoolean(context, AppConstants.WATER_SWITCH, false);
        // Set before the listener is attached, so this initial state doesn't pass through the
        // listener.
        swbtnSetting.setChecked(originalSwitchState);

        swbtnSetting.setOnCheckedChangeListener(
                new SwitchButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(SwitchButton switchButton, boolean isChecked) {
                        // Each change is stored at once; onDestroy then decides whether to send it
                        // to the watch.
                        PrefsUtils.putBoolean(context, AppConstants.WATER_SWITCH, isChecked);
                    }
                });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered here and unregistered in onStop, so a SettingChangedEvent updates the switch
        // only while the screen is started.
        EventBus.getDefault().register(this);
        loadSettings();
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    //    刷新开关状态
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateSetting(final SettingChangedEvent event) {
        // The read and the setChecked call run in a Runnable posted to the main looper, so they
        // happen after the current main-thread message has finished.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // 读取最新的开关状态
                boolean sedentarySettingValue =
                        PrefsUtils.getBoolean(context, AppConstants.WATER_SWITCH, false);

                swbtnSetting.setChecked(sedentarySettingValue);
            }
        });
    }


    @OnClick({R.id.iv_back,
            R.id.btn_sun,
            R.id.btn_mon,
            R.id.btn_tue,
            R.id.btn_wed,
            R.id.btn_thu,
            R.id.btn_fri,
            R.id.btn_sat,
            R.id.rlay_drinking_water_setting})
    public void onViewClicked(View view) {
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
                showWaterDialog();
                break;
        }
    }

    /**
     * 设置星期几喝水显示的颜色
     *
     * @param i 用户创建的星期所对应的数字
     */
    private void setItemDayWaterDateColor(int i) {
        // Toggles one day: it flips the flag, swaps the circle drawable between red fill and white
        // stroke, then saves all seven flags under WATER_WEEKDAY.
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
        PrefsUtils.putObject(WaterActivity.this, AppConstants.WATER_WEEKDAY, weekdays);
    }

    /** 调节设备参数后，为了设备参数都是全局设置后，在进入页面后，重新把默认的设备的参数表现在ui上
     */
    private void loadSettings() {
        String times;
        if(BleConnectionManager.getInstance().isAdvancedDevice())
        {
            // Advanced keys hold whole hours. The end defaults to 23, so an unset window reads
            // "00:00-24:00".
            int startIndex = PrefsUtils.getInt(context, AppConstants.WATER_START_TIME_020, 0);
            int endIndex = PrefsUtils.getInt(context, AppConstants.WATER_END_TIME_020, 23);
            // UI 显示 +1
            int startHour = startIndex;
            // The end is shown one hour later, so a stored 21 reads 22:00.
            int endHour = endIndex + 1;
            times = DateUtils.padDigits(startHour)
                    + ":"
                    + DateUtils.padDigits(0)
                    + "-"
                    + DateUtils.padDigits(endHour)
                    + ":"
                    + DateUtils.padDigits(0);
        }else
        {
            int startIndex = PrefsUtils.getInt(context, AppConstants.WATER_START_TIME, 0);
            // Here the +1 adds one half-hour slot: a stored end of 40 becomes 41 and reads 20:30,
            // while a start stored as 16 reads 08:00.
            int endIndex = PrefsUtils.getInt(context, AppConstants.WATER_END_TIME, 0) + 1;
            times = DateUtils.padDigits((int) startIndex / 2) + ":" + DateUtils.padDigits(
                    (startIndex % 2) * 30) + "-" +
                    DateUtils.padDigits((int) endIndex / 2) + ":" + DateUtils.padDigits(
                    (endIndex % 2)
                            * 30);//用户设置的
        }

        tvDrinkingWaterSetting.setText(times);
        // Null when nothing has been stored yet; the defaults are then cloned so that toggles
        // leave defaultFlags unchanged.
        weekdays = (boolean[]) PrefsUtils.getObject(WaterActivity.this, AppConstants.WATER_WEEKDAY);
        if (weekdays == null) {
            weekdays = defaultFlags.clone();
        }

        // Redraws all seven weekday buttons from the flags.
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
    private void showWaterDialog() {
        Log.d("fitapp0418device", "water");
        // Uses the same device check as loadSettings. A new dialog is built each time, with this
        // activity as the listener that redraws through refreshAlarmTime.
        if(BleConnectionManager.getInstance().isAdvancedDevice())
        {
            waterRangeDialog = new WaterRangeDialog(WaterActivity.this, R.style.Dialog,
                    WaterActivity.this);
            waterRangeDialog.show();
        } else
        {
            waterTimeDialog = new DrinkWaterDialog(WaterActivity.this, R.style.Dialog,
                    WaterActivity.this);
            waterTimeDialog.show();
        }

    }

    @Override
    public void refreshAlarmTime() {
        String times;
        // Same window computation as loadSettings, without redrawing the weekdays.
        if(BleConnectionManager.getInstance().isAdvancedDevice())
        {
            int startIndex = PrefsUtils.getInt(
                    context,
                    AppConstants.WATER_START_TIME_020,
                    0);
            int endIndex = PrefsUtils.getInt(
                    context,
                    AppConstants.WATER_END_TIME_020,
                    23);
            // UI 展示使用 +1
            int startHour = startIndex;
            int endHour = endIndex + 1;
            times = DateUtils.padDigits(startHour)
                    + ":"
                    + DateUtils.padDigits(0)
                    + "-"
                    + DateUtils.padDigits(endHour)
                    + ":"
                    + DateUtils.padDigits(0);
        }else
        {
            boolean drinkWaterSettingValue = PrefsUtils.getBoolean(HitFitApplication.getInstance(), AppConstants.WATER_SWITCH, false);
            int startIndex = PrefsUtils.getInt(context, AppConstants.WATER_START_TIME, 0);
            int endIndex = PrefsUtils.getInt(context, AppConstants.WATER_END_TIME, 0) + 1;
            times = DateUtils.padDigits((int) startIndex / 2) + ":" + DateUtils.padDigits(
                    (startIndex % 2) * 30) + "-" +
                    DateUtils.padDigits((int) endIndex / 2) + ":" + DateUtils.padDigits(
                    (endIndex % 2)
                            * 30);//用户设置的
        }

        tvDrinkingWaterSetting.setText(times);
    }


    @Override
    protected void onDestroy() {
        // Example: opened with the switch on and then turned off, the reminder is sent; opened off
        // and left off, nothing is sent and no toast is shown.
        boolean currentSwitch =
                PrefsUtils.getBoolean(context, AppConstants.WATER_SWITCH, false);

        // 开关当前打开或原本打开时才同步
        if (currentSwitch||originalSwitchState) {
            WatchSyncManager.getInstance()
                    .getIoManager()
                    .sendWaterReminder();
            Toast.makeText(this,
                    this.getString(R.string.commonUI_success),
                    Toast.LENGTH_SHORT).show();
        }
        super.onDestroy();
    }
}//end:WaterActivity
