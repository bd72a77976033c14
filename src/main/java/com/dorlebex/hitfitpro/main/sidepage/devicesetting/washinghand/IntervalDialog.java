/*
 * Shows a centered, fixed-size dialog with a wheel picker of reminder intervals from 30 to 300
 * minutes in 30-minute steps, and reports the chosen minute value to a ValueListener on confirm.
 * The constructor only stores the context, the listener and the starting minutes. onCreate
 * inflates the layout, finds the views and fills the picker, so the picker exists only once the
 * dialog is shown. Picker index and minutes convert through minutes = index*30 + 30, kept in
 * selectedMinutes, which confirm hands to the listener; the close icon dismisses without calling
 * it.
 */
package com.dorlebex.hitfitpro.main.sidepage.devicesetting.washinghand;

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

import butterknife.ButterKnife;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.util.AppConstants;
import com.dorlebex.hitfitpro.common.util.DensityUtil;
import com.dorlebex.hitfitpro.common.util.PrefsUtils;
import com.dorlebex.hitfitpro.common.widget.NumberPickerView;
import com.dorlebex.hitfitpro.common.widget.normal.NormalButton;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;
import com.dorlebex.hitfitpro.main.sidepage.devicesetting.ValueListener;

import java.util.ArrayList;
import java.util.List;

public class IntervalDialog extends Dialog implements View.OnClickListener, NumberPickerView.OnValueChangeListener{

    NumberPickerView intervalPicker;

    NormalTextView centerText;

    NormalTextView unitText;

    NormalButton confirmButton;

    ImageView cancelIcon;

    View dialogView;
    Context context;
    ValueListener intervalListener;
    /**
     * Minute value the picker starts on; it must be a multiple of 30 between 30 and 300 to map to
     * one of the ten picker indexes.
     */
    int initialMinutes;
    /**
     * Minutes last chosen, updated by onValueChange and sent to the listener on confirm; stays at
     * initialMinutes if the wheel is never moved.
     */
    int selectedMinutes;


    public IntervalDialog(@NonNull Context context, int themeResId, ValueListener listener, int minuteValue) {
        super(context, themeResId);
        this.context = context;
        this.intervalListener = listener;
        this.initialMinutes = minuteValue;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dialogView = View.inflate(context, R.layout.dialog_intervals, null);
        ButterKnife.bind(dialogView);
        setContentView(dialogView);
        Window window = IntervalDialog.this.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        // Taps outside the dialog do not close it; the confirm button and the close icon are the
        // on-screen ways out.
        IntervalDialog.this.setCanceledOnTouchOutside(false);
        wlp.gravity = Gravity.CENTER;
        wlp.height = DensityUtil.getInstance().dpToPixels(350.0F, context);
        wlp.width = DensityUtil.getInstance().dpToPixels(251.0F, context);
        window.setAttributes(wlp);

        intervalPicker = (NumberPickerView) findViewById(R.id.picker_drink_time_intervals);
        unitText = (NormalTextView) findViewById(R.id.tv_drinkTimeUnit );
        centerText = (NormalTextView) findViewById(R.id.tv_centerText  );
        confirmButton = (NormalButton) findViewById(R.id.btn_confirm);
        cancelIcon = (ImageView) findViewById(R.id.iv_cancel);
        confirmButton.setOnClickListener(this);
        cancelIcon.setOnClickListener(this);

        populatePicker();
        boolean switchState = PrefsUtils.get(context, AppConstants.WASHING_SWITCH,false);
        // The wheel can only be turned when the stored washing-reminder switch is on (default
        // false); the buttons work either way.
        intervalPicker.setEnabled(switchState);
        intervalPicker.setSelectedTextColor(HitFitApplication.getInstance().getResources().getColor(R.color.mainBlack));

    }

    private void populatePicker() {
        List<String> list = new ArrayList<>();
        list.clear();
        unitText.setText(context.getResources().getString(R.string.commonUnit_min));
        // Ten labels, 30 through 300, because the loop stops before 330.
        for (int i = 30; i < 330; i += 30) {
            list.add(String.valueOf(i));
        }
        String[] data2 = new String[list.size()];
        intervalPicker.setDisplayedValues(list.toArray(data2));
        intervalPicker.setMinValue(0);
        intervalPicker.setMaxValue(data2.length - 1);
        intervalPicker.setOnValueChangedListener(this);
        selectedMinutes  = initialMinutes;
        // Turns minutes into an index, e.g. 90 gives (90-30)/30 = 2, the third label.
        intervalPicker.setValue((selectedMinutes-30)/30);
    }

    @Override
    public void onValueChange(NumberPickerView picker, int old, int indexNew) {
        Log.d("fitdemo5", "onValueChange: old "+old + "  new "+ indexNew);
        // Inverse of the index formula: index 2 gives 2*30 + 30 = 90 minutes.
        selectedMinutes = indexNew*30 + 30;

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_confirm:
                // Hands over selectedMinutes before closing; the cancel case below closes without
                // reporting.
                intervalListener.onValueSelected(selectedMinutes);
                IntervalDialog.this.dismiss();
                break;
            case R.id.iv_cancel:
                IntervalDialog.this.dismiss();
                break;
        }
    }

}
