/*
 * Creates a new watch alarm or edits one passed in as an intent extra. On open, the alarm's
 * seconds-since-midnight time, its repeat string and its message are unpacked into hour and minute
 * pickers, seven day toggles and a message type. The user changes these, along with an optional
 * label on some device types. saveAlarm packs them back into the alarm, persists it through
 * DataRepository, sends it to the watch and closes the screen. parseRepeate is a separate static
 * helper that turns a weekday bitmask into a list of day numbers.
 */
package com.dorlebex.hitfitpro.main.sidepage.devicesetting.alarm;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorlebex.hitfitpro.BuildConfig;
import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.bluetooth.WatchSyncManager;
import com.dorlebex.hitfitpro.common.base.BaseActivity;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.entity.Alarm;
import com.dorlebex.hitfitpro.common.db.DataRepository;
import com.dorlebex.hitfitpro.common.util.AppConstants;
import com.dorlebex.hitfitpro.common.util.StringUtils;
import com.dorlebex.hitfitpro.common.widget.NumberPickerView;
import com.dorlebex.hitfitpro.common.widget.normal.NormalButton;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;
import com.dorlebex.hitfitpro.config.BoundDeviceManager;
import com.dorlebex.hitfitpro.core.device.DeviceType;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class WatchAlarmSettingActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    NormalTextView tvTitle;
    @BindView(R.id.tv_setup)
    NormalTextView tvSetup;
    @BindView(R.id.btn_sun)
    NormalButton btnSun;
    @BindView(R.id.btn_mon)
    NormalButton btnMon;
    @BindView(R.id.btn_tue)
    NormalButton btnTue;
    @BindView(R.id.btn_wed)
    NormalButton btnWed;
    @BindView(R.id.btn_thu)
    NormalButton btnThu;
    @BindView(R.id.btn_fri)
    NormalButton btnFri;
    @BindView(R.id.btn_sat)
    NormalButton btnSat;
    @BindView(R.id.tv_label)
    NormalTextView tvLabel;
    @BindView(R.id.iv_labelEnter)
    ImageView ivLabelEnter;
    @BindView(R.id.rlay_label)
    RelativeLayout rlayLabel;
    @BindView(R.id.num_picker_hour)
    NumberPickerView numPickerHour;
    @BindView(R.id.num_picker_minute)
    NumberPickerView numPickerMinute;
    @BindView(R.id.rlay_timePicker)
    RelativeLayout rlayTimePicker;
    @BindView(R.id.btn_addTo)
    NormalButton btnAddTo;
    @BindView(R.id.ly_datePicker)
    LinearLayout lyDatePicker;
    private boolean defaultEnabled = true;

    /**
     * Per-day repeat flags: applyRepeat sets them from the alarm's repeat string, the day buttons
     * toggle them, and buildRepeatString turns them back into a string.
     */
    private boolean monday, tuesday, wednesday, thursday, friday, saturday, sunday;

    int repeatBit1 = 0x01;
    int repeatBit2 = 0x01 << 1;
    int repeatBit3 = 0x01 << 2;
    int repeatBit4 = 0x01 << 3;
    int repeatBit5 = 0x01 << 4;
    int repeatBit6 = 0x01 << 5;
    int repeatBit7 = 0x01 << 6;
    int repeatBit8 = 0x01 << 7;
    int repeatNone = 0x00;

    private List<String> hourLabels = new ArrayList<>();
    private List<String> minuteLabels = new ArrayList<>();
    private String selectedHourText = "00", selectedMinuteText = "00"; //定义初始值
    private int selectedHourMinutes = 0;

    /**
     * Hour 0-23 and minute 0-59 that saveAlarm converts into the reminder time; they are seeded
     * from the alarm and then follow the pickers.
     */
    private int selectedHour;
    private int selectedMinute;
    private int selectedMinuteValue = 0;
    int spareValue = 0;
    private int spareState = 1;
    private int messageType = 1; //类型: 0 对应 CLOCK, 1 对应 MEETING

    /**
     * The alarm being edited, or the new one built in onCreate; saveAlarm writes every field into
     * this object.
     */
    Alarm alarm;

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watch_alarm_setting);
        ButterKnife.bind(this);
        // Must run before the null check: a missing or unreadable extra leaves alarm null, which
        // selects create mode.
        readAlarmExtra();

        if (alarm == null) {

            // New alarms start enabled, with no repeat days ("0000000") and an empty message, so
            // initPickers keeps the default message type.
            alarm = new Alarm(
                    DataRepository.getInstance().getUserId(),
                    BoundDeviceManager.getInstance().getBoundAddress(),
                    "",
                    0l,
                    0,
                    true,
                    "0000000",
                    "",
                    "",
                    System.currentTimeMillis(),
                    System.currentTimeMillis(),
                    0L
            );
            alarm.setReminderTime(defaultReminderTime());
            btnAddTo.setText(R.string.alarmCenter_addTo);
        } else {
            btnAddTo.setText(R.string.alarmCenter_updateAlarm);
        }

        // Runs after alarm is set in both branches, because it reads the reminder time, message,
        // repeat days and ring title from it.
        initPickers();

    }


    /**
     * Seconds since midnight one minute from now, e.g. at 14:25 it gives 14*3600 + 25*60 + 60 =
     * 51960, which initPickers shows as 14:26.
     */
    private Long defaultReminderTime() {
        Calendar calendar = Calendar.getInstance();
        return (long) (calendar.get(Calendar.HOUR_OF_DAY) * 60 * 60 + calendar.get(Calendar.MINUTE) * 60 + 60);
    }

    //初始化选择器
    private void initPickers() {
        // reminderTime holds seconds since midnight, e.g. 27000 gives hour 27000/3600 = 7 and
        // minute 27000%3600/60 = 30.
        selectedHour = (int) (alarm.getReminderTime() / 3600);
        selectedMinute = (int) (alarm.getReminderTime() % 3600 / 60);
        String message = alarm.getMessage();
        messageType = 1; //Default Type



        // Only the exact text MEETING gives type 1; any other non-empty message gives type 0, and
        // an empty one stays at the default of 1.
        if (!StringUtils.isEmpty(message)) {
            if (message.equals("MEETING")) {
                messageType = 1;
            } else {
                messageType = 0;
            }
        }

        applyRepeat(alarm.getRepeat());


        // Labels are zero-padded and index i shows value i, so a picker's position can be used
        // directly as the hour or minute.
        for (int i = 0; i < 60; i++) {

            if (i <= 9) {
                minuteLabels.add(String.valueOf("0" + i));
            } else {
                minuteLabels.add(String.valueOf(i));
            }


        }

        for (int i = 0; i < 24; i++) {
            if (i <= 9) {
                hourLabels.add(String.valueOf("0" + i));
            } else {
                hourLabels.add(String.valueOf(i));
            }
        }

        String[] hourValues = new String[hourLabels.size()];
        String[] minuteValues = new String[minuteLabels.size()];

        //初始化数字选择器
        tvTitle.setText(getResources().getString(R.string.alarmCenter_alarmClock));
        tvSetup.setText("");

        numPickerMinute.setDisplayedValues(minuteLabels.toArray(minuteValues));   //设置数据
        numPickerMinute.setMinValue(0);                                        //设置最小值
        numPickerMinute.setMaxValue(minuteValues.length - 1);                                //设置最大值
        numPickerMinute.setValue(selectedMinute);

        numPickerHour.setDisplayedValues(hourLabels.toArray(hourValues));   //设置数据
        numPickerHour.setMaxValue(hourValues.length - 1);                                //设置最大值
        numPickerHour.setMinValue(0);                                        //设置最小值
        numPickerHour.setValue(selectedHour);


        // selectedMinute is the picker index, which is what saveAlarm reads; the label text and
        // selectedMinuteValue are kept alongside it.
        numPickerMinute.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                String[] minuteValues = numPickerMinute.getDisplayedValues();
                selectedMinuteText = minuteValues[newVal];
                selectedMinute = newVal;
                if (!selectedMinuteText.startsWith("0")) {
                    selectedMinuteValue = Integer.parseInt(selectedMinuteText);
                } else {
                    selectedMinuteValue = Integer.parseInt(selectedMinuteText.substring(0, selectedMinuteText.length() - 1));
                }
            }
        });

        // selectedHour is likewise the raw index 0-23 that saveAlarm uses.
        numPickerHour.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                String[] hourValues = numPickerHour.getDisplayedValues();
                selectedHourText = hourValues[newVal];
                selectedHour = newVal;
                if (!selectedHourText.startsWith("0")) {
                    selectedHourMinutes = Integer.parseInt(selectedHourText) * 60;
                } else {
                    selectedHourMinutes = Integer.parseInt(selectedHourText.substring(0, selectedHourText.length() - 1)) * 60;
                }
            }
        });

        // The label row is shown only for the M1, 026B and 026P device types; for the others
        // tvLabel still holds the title set below, and saveAlarm stores it.
        if (BoundDeviceManager.getInstance().getDeviceType() == DeviceType.DEVICE_M1 ||
                BoundDeviceManager.getInstance().getDeviceType() == DeviceType.DEVICE_026B ||
                BoundDeviceManager.getInstance().getDeviceType() == DeviceType.DEVICE_026P ) {
            rlayLabel.setVisibility(View.VISIBLE);
        } else {
            rlayLabel.setVisibility(View.GONE);
        }

        String title;
        // An empty ring title shows the default alarm-clock string, and saveAlarm then stores that
        // string as the ring title.
        if (StringUtils.isEmpty(alarm.getRingTitle())) {
            title = HitFitApplication.getInstance().getResources().getString(R.string.alarmCenter_alarmClock);
        } else {
            title = alarm.getRingTitle();
        }

        tvLabel.setText(title);

    }

    /**
     * Reads the repeat string Sunday first, one character per day, with only '1' meaning on.
     * Strings shorter than seven characters leave every flag false and no button restyled.
     */
    private void applyRepeat(String remodelString) {
        char[] repeates = remodelString.toCharArray();
        if (repeates.length > 6) {
            sunday = String.valueOf(repeates[0]).equals("1");
            updateDayButton(sunday, btnSun);
            monday = String.valueOf(repeates[1]).equals("1");
            updateDayButton(monday, btnMon);
            tuesday = String.valueOf(repeates[2]).equals("1");
            updateDayButton(tuesday, btnTue);
            wednesday = String.valueOf(repeates[3]).equals("1");
            updateDayButton(wednesday, btnWed);
            thursday = String.valueOf(repeates[4]).equals("1");
            updateDayButton(thursday, btnThu);
            friday = String.valueOf(repeates[5]).equals("1");
            updateDayButton(friday, btnFri);
            saturday = String.valueOf(repeates[6]).equals("1");
            updateDayButton(saturday, btnSat);
        }
    }

    /**
     * Each day button flips its flag and restyles itself; nothing is stored until the add/update
     * button runs saveAlarm.
     */
    @OnClick({R.id.iv_back, R.id.btn_sun, R.id.btn_mon, R.id.btn_tue, R.id.btn_wed, R.id.btn_thu, R.id.btn_fri, R.id.btn_sat, R.id.rlay_label, R.id.btn_addTo})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_sun:
                sunday = !sunday;
                updateDayButton(sunday, btnSun);
                break;
            case R.id.btn_mon:
                monday = !monday;
                updateDayButton(monday, btnMon);
                break;
            case R.id.btn_tue:
                tuesday = !tuesday;
                updateDayButton(tuesday, btnTue);
                break;
            case R.id.btn_wed:
                wednesday = !wednesday;
                updateDayButton(wednesday, btnWed);
                break;
            case R.id.btn_thu:
                thursday = !thursday;
                updateDayButton(thursday, btnThu);
                break;
            case R.id.btn_fri:
                friday = !friday;
                updateDayButton(friday, btnFri);
                break;
            case R.id.btn_sat:
                saturday = !saturday;
                updateDayButton(saturday, btnSat);
                break;
            case R.id.rlay_label:
                showLabelDialog();
                break;

            case R.id.btn_addTo:

                saveAlarm();
                break;
        }

    }

    /**
     * Writes the days in the same Sunday-first order that applyRepeat reads, e.g. Monday and
     * Friday on give "0100010".
     */
    private String buildRepeatString() {

        StringBuilder repeateStringBuilder = new StringBuilder();

        if (sunday) {
            repeateStringBuilder.append("1");
        } else {
            repeateStringBuilder.append("0");
        }


        if (monday) {
            repeateStringBuilder.append("1");
        } else {
            repeateStringBuilder.append("0");
        }


        if (tuesday) {
            repeateStringBuilder.append("1");
        } else {
            repeateStringBuilder.append("0");
        }

        if (wednesday) {
            repeateStringBuilder.append("1");
        } else {
            repeateStringBuilder.append("0");
        }

        if (thursday) {
            repeateStringBuilder.append("1");
        } else {
            repeateStringBuilder.append("0");
        }

        if (friday) {
            repeateStringBuilder.append("1");
        } else {
            repeateStringBuilder.append("0");
        }

        if (saturday) {
            repeateStringBuilder.append("1");
        } else {
            repeateStringBuilder.append("0");
        }
        return repeateStringBuilder.toString();
    }

    /**
     * Builds the final alarm from the screen's state, stores it, then hands it to sendAlarm, which
     * also closes the screen.
     */
    private void saveAlarm() {
        // 处理重复
        String repeatStr = buildRepeatString();

        alarm.setRepeat(repeatStr);
        alarm.setAlarmType(0);
        // Written as CLOCK for type 0 and MEETING otherwise, matching how initPickers reads the
        // message back.
        alarm.setMessage(messageType == 0 ? "CLOCK" : "MEETING");

        // Inverse of the split in initPickers, e.g. 7:30 gives 7*3600 + 30*60 = 27000 seconds.
        alarm.setReminderTime(selectedHour * 3600L + selectedMinute * 60L);

        alarm.setUpdateTime(System.currentTimeMillis());

        Alarm duplicateAlarm = null;

        List<Alarm> alarmList = DataRepository.getInstance().listDueAlarms();
        // An existing alarm with the same repeat days and the same time lends its id, so this
        // alarm is saved under that alarm's id.
        for (Alarm item : alarmList) {
            if (item.getRepeat().equals(alarm.getRepeat()) &&
                    item.getReminderTime().longValue() == alarm.getReminderTime().longValue()
            ) {

                duplicateAlarm = item;
                break;
            }

        }

        if (duplicateAlarm != null) {
            alarm.setAlarmId(duplicateAlarm.getAlarmId());
        }
        // The title comes from the label text as shown, which is the default string when no label
        // was set.
        alarm.setRingTitle(tvLabel.getText().toString());
        DataRepository.getInstance().saveAlarm(alarm);

        sendAlarm(alarm);
        Log.d("acmefit1", "saveAlarm: " + alarm);
    }

    /**
     * Any exception while reading or casting the extra is printed and ignored, leaving alarm null
     * so onCreate builds a new one.
     */
    private void readAlarmExtra() {
        Intent intent = getIntent();
        if (intent != null) {
            try {
                alarm = (Alarm) intent.getSerializableExtra(AppConstants.ALARM_OPERATION_VALUE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 转换字符串
     */
    public static String parseRepeate(int repeateInt) {
        String repeateInString = "";

        // 0 表示每天重复
        if (repeateInt == 0) {
            // Zero is read as every day: the expression equals 127, all seven low bits set, which
            // gives "1,2,3,4,5,6,7".
            repeateInt = 0x00 << 7 | 0x01 << 6 | 0x01 << 5 | 0x01 << 4 | 0x01 << 3 | 0x01 << 2 | 0x01 << 1 | 0x01;
        }

        if (repeateInt % 2 == 1) {
            repeateInString = "1";
        }

        // Each test checks one bit through a remainder: repeateInt % 2^(k+1) >= 2^k holds when bit
        // k is set, e.g. 5 % 8 = 5 >= 4 sets day 3.
        if (repeateInt % 4 >= 2) {
            if ("".equals(repeateInString)) {
                repeateInString = "2";
            } else {
                repeateInString = repeateInString + ",2";
            }
        }
        if (repeateInt % 8 >= 4) {
            if ("".equals(repeateInString)) {
                repeateInString = "3";
            } else {
                repeateInString = repeateInString + ",3";
            }
        }
        if (repeateInt % 16 >= 8) {
            if ("".equals(repeateInString)) {
                repeateInString = "4";
            } else {
                repeateInString = repeateInString + ",4";
            }
        }
        if (repeateInt % 32 >= 16) {
            if ("".equals(repeateInString)) {
                repeateInString = "5";
            } else {
                repeateInString = repeateInString + ",5";
            }
        }
        if (repeateInt % 64 >= 32) {
            if ("".equals(repeateInString)) {
                repeateInString = "6";
            } else {
                repeateInString = repeateInString + ",6";
            }
        }
        // Bit 6 is tested by division, so it matches only values from 64 to 127.
        if ((repeateInt / 64) == 1) {
            if ("".equals(repeateInString)) {
                repeateInString = "7";
            } else {
                repeateInString = repeateInString + ",7";
            }
        }

        return repeateInString;

    }

    /**
     * A selected day gets a red filled circle and an unselected one a white outlined circle; text
     * colours change only when the application id contains the checked marker.
     */
    private void updateDayButton(boolean selected, NormalButton button) {


        if (selected) {
            button.setBackground(getResources().getDrawable(R.drawable.shape_circyle_red_fill));

            if (BuildConfig.APPLICATION_ID.contains("timex2")) {
                button.setTextColor(getResources().getColor(R.color.timex_mainWhite));
            }
        } else {
            button.setBackground(getResources().getDrawable(R.drawable.shape_circyle_white_stroke));
            if (BuildConfig.APPLICATION_ID.contains("timex2")) {
                button.setTextColor(getResources().getColor(R.color.mainBlack));

            }
        }


    }

    //显示名字设置对话框
    private void showLabelDialog() {
        // The dialog opens with the current label, or the default alarm-clock string when the
        // label is empty; a name entered empty falls back to that same default.
        UserNameDialog dialog = new UserNameDialog(this, R.style.Dialog, new NameListener() {
            @Override
            public void onNameEntered(String name) {
                String tempNameTemp;
                if (StringUtils.isEmpty(name)) {
                    tempNameTemp = HitFitApplication.getInstance().getResources().getString(R.string.alarmCenter_alarmClock);
                } else {
                    tempNameTemp = name;
                }

                tvLabel.setText(tempNameTemp);
            }
        });
        String userName;

        if (StringUtils.isEmpty(tvLabel.getText().toString())) {
            userName = getString(R.string.alarmCenter_alarmClock);
        } else {
            userName = tvLabel.getText().toString();
        }
        dialog.setUserName(userName);
        dialog.show();
    }

    /**
     * Sends only this alarm to the watch, shows success without waiting for a reply, and closes
     * the screen, so the list screen reloads in its onResume.
     */
    private void sendAlarm(final Alarm alarm) {
        WatchSyncManager.getInstance().getIoManager().syncAlarms(alarm);
        Toast.makeText(this, getString(R.string.commonUI_success), Toast.LENGTH_SHORT).show();
        finish();
    }

}
