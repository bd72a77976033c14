/*
 * Lets the user choose how often the sedentary reminder repeats, in 30-minute steps from 30 to 300
 * minutes, and saves the choice on confirm. The picker works on indices 0 to 9, and onValueChange
 * keeps minutes in step with it using minutes = 30 + index × 30. At creation the saved value is
 * read from preferences and converted back into an index. Confirm writes minutes and calls the
 * refresh callback, while cancel only closes the dialog.
 */
package com.dorlebex.hitfitpro.main.sidepage.devicesetting.sedentary;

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

import butterknife.ButterKnife;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.util.AppConfig;
import com.dorlebex.hitfitpro.common.util.DensityUtil;
import com.dorlebex.hitfitpro.common.util.PrefsUtils;
import com.dorlebex.hitfitpro.common.widget.NumberPickerView;
import com.dorlebex.hitfitpro.common.widget.SwitchButton;
import com.dorlebex.hitfitpro.common.widget.normal.NormalButton;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;
import com.dorlebex.hitfitpro.main.sidepage.devicesetting.AlarmRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class SedentaryIntervalDialog extends Dialog implements View.OnClickListener, NumberPickerView.OnValueChangeListener {
    LinearLayout switchLayout;
    SwitchButton switchButton;
    NumberPickerView intervalPicker;
    NormalTextView unitText;
    NormalTextView centerText;
    NormalButton confirmButton;
    ImageView cancelIcon;
    Context context;
    View rootView;
    AlarmRefreshListener callback;
    /**
     * Interval in minutes, not a picker index, and the only value written back to preferences.
     */
    int minutes;

    public SedentaryIntervalDialog(@NonNull Context context, int themeResId, AlarmRefreshListener callback) {
        super(context, themeResId);
        this.context = context;
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = View.inflate(context, R.layout.dialog_sedentary_frequency_picker, null);
        ButterKnife.bind(rootView);
        setContentView(rootView);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        setCanceledOnTouchOutside(false);
        lp.gravity = Gravity.CENTER;
        lp.height = DensityUtil.getInstance().dpToPixels(350.0F, context);
        lp.width = DensityUtil.getInstance().dpToPixels(251.0F, context);
        dialogWindow.setAttributes(lp);
        switchLayout = (LinearLayout) findViewById(R.id.llay_switch);
        switchButton = (SwitchButton) findViewById(R.id.swbtn_sedentary);
        intervalPicker = (NumberPickerView) findViewById(R.id.picker_sedentary_time);
        unitText = (NormalTextView) findViewById(R.id.tv_unitText);
        centerText = (NormalTextView) findViewById(R.id.tv_centerText);
        confirmButton = (NormalButton) findViewById(R.id.btn_confirm);
        cancelIcon = (ImageView) findViewById(R.id.iv_cancel);
        confirmButton.setOnClickListener(this);
        cancelIcon.setOnClickListener(this);
        initPicker();
    }

    private void initPicker() {
        List<String> list;
        list = new ArrayList<>();
        list.clear();
        unitText.setText(context.getResources().getString(R.string.commonUnit_min));
        // Builds ten labels, 30 through 300; the loop stops before 330.
        for (int value = 30; value < 330; value += 30) {
            list.add(String.valueOf(value));
        }
        String[] displayedValues = new String[list.size()];
        displayedValues = list.toArray(displayedValues);
        intervalPicker.setDisplayedValues(displayedValues);
        intervalPicker.setMinValue(0);
        intervalPicker.setMaxValue(displayedValues.length - 1);
        intervalPicker.setOnValueChangedListener(this);
        // The key is a literal string here and must match the one used by the write in onClick.
        minutes = PrefsUtils.getInt(context, "SEDENTARY_TIME_019MINI", AppConfig.DEFAULT_SEDENTARY_INTERVAL);
        // Integer division rounds down: a stored 75 becomes index (75-30)/30 = 1, shown as 60,
        // while minutes itself stays 75 until the picker moves.
        intervalPicker.setValue((minutes - 30) / 30);
    }

    @Override
    public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
        Log.d("acme5", "onValueChange: old " + oldVal + "  new " + newVal);
        // For example, index 3 gives 30 + 3×30 = 120 minutes.
        minutes = 30 + newVal * 30;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                // Saves minutes even if the picker was never moved, so confirming without a change
                // rewrites the value that was read.
                PrefsUtils.putInt(context, "SEDENTARY_TIME_019MINI", minutes);
                callback.refreshAlarmTime();
                dismiss();
                break;
            case R.id.iv_cancel:
                // Cancel writes nothing, so preferences keep the previously saved interval.
                dismiss();
                break;
        }
    }
}
