/*
 * Centres a fixed-size dialog that reuses the sedentary picker layout, hides its switch and offers
 * ten picker rows. Rows and minutes map as minutes = 30 + row * 30, and the inverse of this
 * mapping preselects the stored value. The chosen minutes are kept in a field that each picker
 * change updates. They are written to preferences only on confirm, and then the listener is told
 * to refresh.
 */
package com.dorlebex.hitfitpro.main.sidepage.devicesetting.water;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.util.AppConfig;
import com.dorlebex.hitfitpro.common.util.AppConstants;
import com.dorlebex.hitfitpro.common.util.DensityUtil;
import com.dorlebex.hitfitpro.common.util.PrefsUtils;
import com.dorlebex.hitfitpro.common.widget.NumberPickerView;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;
import com.dorlebex.hitfitpro.main.sidepage.devicesetting.AlarmRefreshListener;

/**
 * Picks how often the drink-water reminder repeats, 30 to 300 minutes in 30-minute steps, and
 * stores the minutes under WATER_DURATION (default AppConfig.CONNECT_TIMEOUT, as its readers use),
 * like SedentaryIntervalDialog does for the sedentary reminder.
 */
public class WaterFrequencyDialog extends Dialog implements View.OnClickListener, NumberPickerView.OnValueChangeListener {

    private final Context context;
    private final AlarmRefreshListener callback;
    /**
     * The minutes currently chosen; onValueChange keeps them in step with the picker, and they are
     * saved only on confirm.
     */
    private int minutes;

    public WaterFrequencyDialog(@NonNull Context context, int themeResId, AlarmRefreshListener callback) {
        super(context, themeResId);
        this.context = context;
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(View.inflate(context, R.layout.dialog_sedentary_frequency_picker, null));
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Touching outside does not close the dialog, so only the two buttons end it.
        setCanceledOnTouchOutside(false);
        lp.gravity = Gravity.CENTER;
        lp.height = DensityUtil.getInstance().dpToPixels(350.0F, context);
        lp.width = DensityUtil.getInstance().dpToPixels(251.0F, context);
        window.setAttributes(lp);
        findViewById(R.id.llay_switch).setVisibility(View.GONE);
        findViewById(R.id.swbtn_sedentary).setVisibility(View.GONE);
        ((NormalTextView) findViewById(R.id.tv_unitText)).setText(context.getString(R.string.commonUnit_min));
        findViewById(R.id.btn_confirm).setOnClickListener(this);
        findViewById(R.id.iv_cancel).setOnClickListener(this);
        // Ten rows: row 0 shows 30 and row 9 shows 30 + 9 * 30 = 300.
        String[] values = new String[10];
        for (int i = 0; i < values.length; i++) {
            values[i] = String.valueOf(30 + i * 30);
        }
        NumberPickerView picker = findViewById(R.id.picker_sedentary_time);
        picker.setDisplayedValues(values);
        picker.setMinValue(0);
        picker.setMaxValue(values.length - 1);
        picker.setOnValueChangedListener(this);
        minutes = PrefsUtils.getInt(context, AppConstants.WATER_DURATION, AppConfig.CONNECT_TIMEOUT);
        // Inverse of the row mapping, e.g. 90 minutes gives (90 - 30) / 30 = row 2; a stored value
        // between steps, such as 100, falls by integer division to the row below (row 2, 90).
        picker.setValue((minutes - 30) / 30);
    }

    @Override
    public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
        // Same mapping as the displayed labels, e.g. row 3 gives 30 + 90 = 120 minutes.
        minutes = 30 + newVal * 30;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_confirm) {
            PrefsUtils.putInt(context, AppConstants.WATER_DURATION, minutes);
            callback.refreshAlarmTime();
        }
        // Both confirm and cancel close the dialog; cancel leaves the stored value unchanged.
        dismiss();
    }
}
