/*
 * Shows a fixed-size, centered dialog with a wheel picker offering 1 to 40 days. It restores the
 * last saved choice from preferences. On confirm it saves the choice, passes it to the callback
 * and closes. The picker index, not the shown number, is what gets tracked, stored under
 * "PERIOD_LENGTH" and passed on, so index 4 stands for the displayed "5". The caller sets the
 * upper bound with setMaxPeriodDays before the user confirms, because confirm compares the index
 * against it.
 */
package com.dorlebex.hitfitpro.main.sidepage.menstruation;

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
import android.widget.Toast;

import butterknife.ButterKnife;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.util.DensityUtil;
import com.dorlebex.hitfitpro.common.util.PrefsUtils;
import com.dorlebex.hitfitpro.common.widget.NumberPickerView;
import com.dorlebex.hitfitpro.common.widget.normal.NormalButton;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;

import java.util.ArrayList;
import java.util.List;

public class MenstruationPickerDialog extends Dialog implements View.OnClickListener, NumberPickerView.OnValueChangeListener {

    ImageView cancelIcon;

    NumberPickerView pickerView;

    NormalTextView unitText;

    NormalTextView centerText;

    NormalButton confirmButton;

    /**
     * Zero-based picker index of the current choice; seeded from preferences in initPicker and
     * updated by onValueChange.
     */
    int selectedLength;
    Context context;
    /**
     * Exclusive upper bound on selectedLength, checked when confirm is pressed; it holds 0 until
     * setMaxPeriodDays is called, and then no index passes.
     */
    private int maxPeriodDays;
    MenstrualLengthListener callback;

    public MenstruationPickerDialog(@NonNull Context context, int themeResId, MenstrualLengthListener callback) {
        super(context, themeResId);
        this.context = context;
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View decorView = View.inflate(context, R.layout.dialog_menstruation_picker, null);
        ButterKnife.bind(decorView);
        // The content view has to be set before the findViewById calls below, since the dialog
        // looks the views up inside it.
        setContentView(decorView);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        setCanceledOnTouchOutside(false);
        lp.gravity = Gravity.CENTER;
        // The size is given in dp, 251 wide by 350 high, and converted to pixels so it scales with
        // screen density.
        lp.height = DensityUtil.getInstance().dpToPixels(350.0F, context);
        lp.width = DensityUtil.getInstance().dpToPixels(251.0F, context);
        dialogWindow.setAttributes(lp);

        pickerView = (NumberPickerView) findViewById(R.id.picker_sedentary_time);
        unitText = (NormalTextView) findViewById(R.id.tv_unitText);
        centerText = (NormalTextView) findViewById(R.id.tv_centerText);
        confirmButton = (NormalButton) findViewById(R.id.btn_confirm);
        cancelIcon = (ImageView) findViewById(R.id.iv_cancel);
        confirmButton.setOnClickListener(this);
        cancelIcon.setOnClickListener(this);

        initPicker();
    }

    private void initPicker() {
        List<String> displayedValues = new ArrayList<>();
        displayedValues.clear();
        unitText.setText(context.getResources().getString(R.string.commonUnit_day));
        // Adds the strings "1" through "40", 40 entries, so picker indices run from 0 to 39.
        for (int i = 1; i < 41; i++) {
            displayedValues.add(String.valueOf(i));
        }
        String[] displayedValuesString = new String[displayedValues.size()];
        String[] displayedValuesStrings = displayedValues.toArray(displayedValuesString);
        pickerView.setDisplayedValues(displayedValuesStrings);
        pickerView.setMinValue(0);
        pickerView.setMaxValue(displayedValuesStrings.length - 1);
        pickerView.setOnValueChangedListener(this);
        // The saved value is an index; with nothing saved it defaults to 0, which selects "1".
        selectedLength = PrefsUtils.getInt(context, "PERIOD_LENGTH", 0);
        pickerView.setValue(selectedLength);
    }


    @Override
    public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
        Log.d("dorlebex5", "onValueChange: old " + oldVal + "  new " + newVal);
        selectedLength = newVal;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                // Example: with maxPeriodDays 7, indices 0 to 6 (shown as 1 to 7) are saved; index
                // 7 or more shows the error toast and leaves the dialog open.
                if (selectedLength >= maxPeriodDays) {
                    Toast.makeText(HitFitApplication.getInstance(), context.getResources().getString(R.string.menstruation_periodError), Toast.LENGTH_SHORT).show();
                } else {
                    // Storing the index lets the next opening of the dialog start on the same
                    // entry.
                    PrefsUtils.putInt(context, "PERIOD_LENGTH", selectedLength);
                    callback.onLengthSelected(selectedLength);
                    dismiss();
                }
                break;
            case R.id.iv_cancel:
                dismiss();
                break;
        }
    }

    /**
     * Sets the bound used by the confirm check; it has to be called before the user presses
     * confirm.
     */
    public void setMaxPeriodDays(int maxPeriodDays) {
        this.maxPeriodDays = maxPeriodDays;
    }
}
