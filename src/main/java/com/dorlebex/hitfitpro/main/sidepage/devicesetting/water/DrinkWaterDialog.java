/*
 * Modal dialog that edits the drink-water reminder window with two hour pickers and an on/off
 * switch, all stored in PrefsUtils under WATER_START_TIME, WATER_END_TIME and WATER_SWITCH.
 * onCreate finds the views, then loadSettings fills the pickers from the stored half-hour slot
 * values and attaches listeners that keep startValue and endValue in slot units. On confirm the
 * three values are written, WatchSyncManager is asked to send the water reminder, and the
 * AlarmRefreshListener given to the constructor is told to redraw. Cancel reloads the stored
 * values and closes without writing.
 */
package com.dorlebex.hitfitpro.main.sidepage.devicesetting.water;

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
import android.widget.TextView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.bluetooth.WatchSyncManager;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.util.AppConstants;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.common.util.DensityUtil;
import com.dorlebex.hitfitpro.common.util.PrefsUtils;
import com.dorlebex.hitfitpro.common.widget.NumberPickerView;
import com.dorlebex.hitfitpro.common.widget.SwitchButton;
import com.dorlebex.hitfitpro.common.widget.normal.NormalButton;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;
import com.dorlebex.hitfitpro.main.sidepage.devicesetting.AlarmRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 喝水提醒弹窗点击保存，然后直接发送
 */
public class DrinkWaterDialog extends Dialog implements View.OnClickListener, NumberPickerView.OnValueChangeListener {

    /**
     * Found in onCreate with findViewById, like the other view fields below, so they are null
     * until the dialog has been shown once.
     */
    ImageView ivCancel;
    NumberPickerView startTimePicker;

    NumberPickerView endTimePicker;
    NormalButton btnConfirm;

    SwitchButton swbtnSedentarySwitch;
    LinearLayout llSedentary;
    NormalTextView tvUnitTextStart;
    NormalTextView tvCenterTextStart;
    NormalTextView tvUnitTextEnd;
    NormalTextView tvCenterTextEnd;
    View vWaterHyphen;


    Context context;
    AlarmRefreshListener refreshListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated with the constructor's context, so that field must be set before
        // show() triggers onCreate; both constructors set it.
        View view = View.inflate(context, R.layout.dialog_drink_water_dialog, null);
        ButterKnife.bind(view);
        setContentView(view);
        Window window = getWindow();
        // The window is centred and fixed at 251 × 350 dp, converted to pixels by DensityUtil, and
        // touches outside it don't close it.
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        setCanceledOnTouchOutside(false);//外部不可点击
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.height = DensityUtil.getInstance().dpToPixels(350.0F, context);
        layoutParams.width = DensityUtil.getInstance().dpToPixels(251.0F, context);
        window.setAttributes(layoutParams);
        vWaterHyphen = findViewById(R.id.v_water_hyphen);
        swbtnSedentarySwitch = (SwitchButton) findViewById(R.id.swbtn_sedentary);
        startTimePicker = (NumberPickerView) findViewById(R.id.picker_disturb_start_time);
        endTimePicker = (NumberPickerView) findViewById(R.id.picker_disturb_end_time);
        tvUnitTextStart = (NormalTextView) findViewById(R.id.tv_unitTextStart);
        llSedentary = (LinearLayout) findViewById(R.id.ll_sedentary);
        tvCenterTextStart = (NormalTextView) findViewById(R.id.tv_centerTextStart);
        tvUnitTextEnd = (NormalTextView) findViewById(R.id.tv_unitTextEnd);
        tvCenterTextEnd = (NormalTextView) findViewById(R.id.tv_centerTextEnd);
        btnConfirm = (NormalButton) findViewById(R.id.btn_confirm);
        ivCancel = (ImageView) findViewById(R.id.iv_cancel);
        btnConfirm.setOnClickListener(this);
        ivCancel.setOnClickListener(this);
        // loadSettings uses startTimePicker, endTimePicker and swbtnSedentarySwitch, so it must
        // run after the lookups above.
        loadSettings();
        // Applies the stored switch state again after loadSettings, with off as the default when
        // nothing is stored.
        boolean drinkWaterSettingValue = PrefsUtils.getBoolean(context, AppConstants.WATER_SWITCH, false);
        swbtnSedentarySwitch.setChecked(drinkWaterSettingValue);
        // Applies a title that setTitleText received before the layout existed.
        if (titleText != null) {
            ((TextView) findViewById(R.id.tv_title)).setText(titleText);
        }
        if (showSedentary) {//为true是显示
            llSedentary.setVisibility(View.VISIBLE);
        } else {
            llSedentary.setVisibility(View.GONE);
        }

    }//end;onCreate

    /**
     * Set only by the four-argument constructor; the three-argument one leaves it false, which
     * hides ll_sedentary.
     */
    boolean showSedentary;

    /**
     * Picker positions in whole hours, got by halving the stored slot values.
     */
    int startIndex;
    int endIndex;
    int startValue, endValue;    // 0-47

    /**
     * Keeps the context used to inflate the layout and read preferences, and the listener that is
     * called after a confirm.
     */
    public DrinkWaterDialog(@NonNull Context context, int themeId, AlarmRefreshListener listener) {
        super(context, themeId);
        this.context = context;
        this.refreshListener = listener;
    }

    /** showSedentary true shows the on/off switch row. */
    public DrinkWaterDialog(@NonNull Context context, int themeId, boolean showSedentary, AlarmRefreshListener listener) {
        this(context, themeId, listener);
        this.showSedentary = showSedentary;
    }

    /**
     * Kept so that a title set before onCreate can be applied once the layout exists.
     */
    String titleText;

    /** Title shown in tv_title; may be set before the dialog is first shown. */
    public void setTitleText(String titleText) {
        this.titleText = titleText;
        // Before the content view is set this lookup can return null, and then the text is only
        // kept in titleText.
        TextView title = findViewById(R.id.tv_title);
        if (title != null) {
            title.setText(titleText);
        }
    }


    NumberPickerView.OnValueChangeListener startValueListener = new NumberPickerView.OnValueChangeListener() {
        @Override
        public void onValueChange(NumberPickerView view, int i, int i1) {
            Log.d("fitapp_0311", "start_page oldVal=" + i + "\tnewVal=" + i1);
            // Picker positions are whole hours, so position 8 ("08:00") gives slot 16.
            startValue = i1 * 2;//还原成0-47
        }

    };
    NumberPickerView.OnValueChangeListener endValueListener = new NumberPickerView.OnValueChangeListener() {
        @Override
        public void onValueChange(NumberPickerView view, int i, int i1) {
            Log.d("fitapp_0311", "end oldVal=" + i + "\tnewVal=" + i1);
            // End position 0 is labelled "01:00", so position 20 ("21:00") gives slot 40.
            endValue = i1 * 2;//还原成0-47
        }
    };

    /**
     * The dialog's own listener does nothing; the pickers use startValueListener and
     * endValueListener instead.
     */
    @Override
    public void onValueChange(NumberPickerView view, int i, int i1) {

    }

    //加载设置
    public void loadSettings() {
        int startSavedIndex = PrefsUtils.getInt(
                context,
                AppConstants.WATER_START_TIME,
                0);

        int endSavedIndex = PrefsUtils.getInt(
                context,
                AppConstants.WATER_END_TIME,
                0);

        // Integer division maps a slot to its hour position, so a stored 17 gives position 8. An
        // odd slot keeps its half hour in startValue until the picker is moved.
        startIndex = startSavedIndex / 2;
        endIndex = endSavedIndex / 2;
        // Because the values start as the stored slots, confirming without touching a picker
        // writes back what was already stored.
        startValue = startSavedIndex;
        endValue = endSavedIndex;

        List<String> startList = new ArrayList<>();
        startList.clear();
        // Start labels run from 00:00 to 23:00, one for each position 0–23.
        for (int i = 0; i < 24; i++) {
            startList.add(DateUtils.padDigits(i) + ":" + DateUtils.padDigits(0));
        }

        String[] startValues = new String[startList.size()];
        startValues = startList.toArray(startValues);
        startTimePicker.setDisplayedValues(startValues);
        startTimePicker.setMinValue(0);
        startTimePicker.setMaxValue(startValues.length - 1);
        startTimePicker.setOnValueChangedListener(startValueListener);
        startTimePicker.setValue(startIndex);


        List<String> endList = new ArrayList<>();
        endList.clear();
        // End labels run from 01:00 to 24:00, so each position reads one hour later than the same
        // position on the start picker.
        for (int i = 1; i <= 24; i++) {
            endList.add(DateUtils.padDigits(i) + ":" + DateUtils.padDigits(0));
        }

        String[] endValues = new String[endList.size()];
        endValues = endList.toArray(endValues);
        endTimePicker.setDisplayedValues(endValues);
        endTimePicker.setMinValue(0);
        endTimePicker.setMaxValue(endValues.length - 1);
        endTimePicker.setOnValueChangedListener(endValueListener);
        endTimePicker.setValue(endIndex);

        // Reads through the application context instead of the dialog's, with the same key and
        // default as onCreate.
        boolean drinkWaterSettingValue = PrefsUtils.getBoolean(HitFitApplication.getInstance(), AppConstants.WATER_SWITCH, false);
        swbtnSedentarySwitch.setChecked(drinkWaterSettingValue);
        // A no-op listener: the switch is written to WATER_SWITCH on confirm, not on each toggle.
        swbtnSedentarySwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton switchButton, boolean isChecked) {

            }
        });

    }//end:loadSettings


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_cancel:
                // Reloading resets both pickers and both slot values to what is stored, so
                // unconfirmed changes are dropped.
                loadSettings();
                dismiss();
                break;
            case R.id.btn_confirm:

                // All three preferences are written before the sync call and before the listener
                // runs, because the listeners shown read these keys back to redraw.
                PrefsUtils.putInt(context, AppConstants.WATER_START_TIME, startValue);
                PrefsUtils.putInt(context, AppConstants.WATER_END_TIME, endValue);
                PrefsUtils.putBoolean(context, AppConstants.WATER_SWITCH, swbtnSedentarySwitch.isChecked());

                WatchSyncManager.getInstance().getIoManager().sendWaterReminder();
                this.dismiss();
                // Runs after dismiss. The listener is used without a null check, so the
                // constructor must receive a non-null one.
                refreshListener.refreshAlarmTime();
                break;
        }
    }
}
