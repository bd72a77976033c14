/*
 * Dialog with one wheel of 1 to 40 days whose picker index is kept in the "MENSTRUAL_LENGTH"
 * preference. setupPicker builds the wheel and restores the saved index, and onValueChange tracks
 * the current index. Confirm writes that index back, tells the MenstrualLengthListener and
 * dismisses. The stored and passed value is the index, one less than the day count shown; e.g. 28
 * days is stored as 27.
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

import butterknife.ButterKnife;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.util.DensityUtil;
import com.dorlebex.hitfitpro.common.util.PrefsUtils;
import com.dorlebex.hitfitpro.common.widget.NumberPickerView;
import com.dorlebex.hitfitpro.common.widget.normal.NormalButton;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;

import java.util.ArrayList;
import java.util.List;

public class MenstrualLengthDialog extends Dialog implements View.OnClickListener, NumberPickerView.OnValueChangeListener {

    NumberPickerView lengthPicker;
    NormalTextView unitText;
    NormalTextView centerText;
    NormalButton confirmButton;
    ImageView cancelButton;
    Context context;
    MenstrualLengthListener listener;
    int selectedLength;

    public MenstrualLengthDialog(@NonNull Context context, int themeResId, MenstrualLengthListener listener) {
        super(context, themeResId);
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View rootView = View.inflate(context, R.layout.dialog_menstruation_picker, null);
        ButterKnife.bind(rootView);
        // 注意：dialog中设置控件的引用一定要放在setContent之后，即获取View
        setContentView(rootView);
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        // Touching outside does not close it; only the confirm and cancel buttons dismiss.
        setCanceledOnTouchOutside(false);

        params.gravity = Gravity.CENTER;//对齐方式
        params.height = DensityUtil.getInstance().dpToPixels(350.0F, context);
        params.width = DensityUtil.getInstance().dpToPixels(251.0F, context);
        dialogWindow.setAttributes(params);
        // Looked up on the dialog after setContentView, so these references come from the inflated
        // rootView.
        lengthPicker = (NumberPickerView) findViewById(R.id.picker_sedentary_time);
        unitText = (NormalTextView) findViewById(R.id.tv_unitText);
        centerText = (NormalTextView) findViewById(R.id.tv_centerText);
        confirmButton = (NormalButton) findViewById(R.id.btn_confirm);
        cancelButton = (ImageView) findViewById(R.id.iv_cancel);

        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        setupPicker();
    }

    private void setupPicker() {

        List<String> list = new ArrayList<>();
        list.clear();
        unitText.setText(context.getResources().getString(R.string.commonUnit_day));

        for (int i = 1; i < 41; i++) {
            list.add(String.valueOf(i));
        }

        String[] strings = new String[list.size()];
        lengthPicker.setDisplayedValues(list.toArray(strings));
        lengthPicker.setMinValue(0);
        lengthPicker.setMaxValue(strings.length - 1);

        lengthPicker.setOnValueChangedListener(this);

        // Default 0 selects the first entry, 1 day, when nothing is saved yet. The saved index is
        // also the starting selectedLength, so confirming without scrolling saves it unchanged.
        selectedLength = PrefsUtils.getInt(context, "MENSTRUAL_LENGTH", 0);
        lengthPicker.setValue(selectedLength);
    }


    @Override
    public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
        Log.d("appdev5", "onValueChange: old "+ oldVal+"  new " +newVal);
        // newVal is the picker index 0 to 39, not the day count.
        selectedLength = newVal;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                // The preference is written before the listener runs because the listener in
                // MenstruationActivity re-reads it through refreshCycleInfo.
                PrefsUtils.putInt(context, "MENSTRUAL_LENGTH", selectedLength);
                listener.onLengthSelected(selectedLength);
                dismiss();
                break;
            case R.id.iv_cancel:
                // Cancel writes nothing. The caller reuses this dialog, though, so the moved wheel
                // and selectedLength remain for the next show.
                dismiss();
                break;
        }
    }
}
