/*
 * Dialog built entirely in code: a white rounded card with a row of number wheels over an OK
 * button, 260 dp wide and centred. Subclasses can override addPickers and pickedHeightCm to show
 * other wheels while reusing the layout, the confirm handling and addPicker. OK posts the height
 * from pickedHeightCm on the default EventBus with the unit flag from preferences, then dismisses.
 * Dismissing by a touch outside posts nothing.
 */
package com.dorlebex.hitfitpro.common.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.event.Measurement;
import com.dorlebex.hitfitpro.common.util.AppConstants;
import com.dorlebex.hitfitpro.common.util.PrefsUtils;
import com.dorlebex.hitfitpro.common.widget.NumberPickerView;
import com.dorlebex.hitfitpro.common.widget.normal.NormalButton;

import org.greenrobot.eventbus.EventBus;

/**
 * Height picker in centimetres (60-272), built in code. Confirm posts the height in cm as a
 * height Measurement, flagged imperial when the stored unit setting is imperial.
 */
public class CentimeterPickerDialog extends Dialog {

    protected static final int MIN_CM = 60;
    protected static final int MAX_CM = 272;

    protected Context context;
    /**
     * Initial height. It is rounded to whole centimetres for the wheel, and values outside 60..272
     * are clamped by the picker.
     */
    protected float heightCm;
    private NumberPickerView cmPicker;

    public CentimeterPickerDialog(Context context, int themeResId, float heightCm) {
        super(context, themeResId);
        this.context = context;
        this.heightCm = heightCm;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        int padding = dp(16);
        root.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(12));
        root.setBackground(background);

        LinearLayout pickers = new LinearLayout(context);
        pickers.setGravity(Gravity.CENTER);
        // Called from onCreate, after the constructor has set the fields, so an override can read
        // heightCm.
        addPickers(pickers);
        root.addView(pickers, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(200)));

        NormalButton confirm = new NormalButton(context);
        confirm.setText(R.string.commonUI_okUpCase);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The unit setting is read when OK is pressed, defaulting to false when unset.
                boolean imperial = PrefsUtils.getBoolean(context, AppConstants.SETTING_UNIT, false);
                EventBus.getDefault().post(new Measurement(pickedHeightCm(), imperial, true));
                dismiss();
            }
        });
        root.addView(confirm, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
        setCanceledOnTouchOutside(true);
        // The window size and gravity are set after setContentView, overriding the theme's layout
        // for this dialog.
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = dp(260);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    /**
     * One wheel of centimetres and its unit label.
     */
    protected void addPickers(LinearLayout row) {
        cmPicker = addPicker(row, MIN_CM, MAX_CM, Math.round(heightCm), R.string.commonUnit_cm);
    }

    protected float pickedHeightCm() {
        // Whole centimetres, returned as a float.
        return cmPicker.getValue();
    }

    /**
     * Adds a wheel showing min..max, set to value (kept in range), followed by the unit label.
     */
    protected NumberPickerView addPicker(LinearLayout row, int min, int max, int value, int unitRes) {
        // One label per value, the numbers themselves: 60..272 gives 213 labels, index 0 being
        // "60".
        String[] labels = new String[max - min + 1];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = String.valueOf(min + i);
        }
        NumberPickerView picker = new NumberPickerView(context);
        picker.setDisplayedValues(labels);
        // The order matters: min first, then max, then the value, so the value ends clamped to the
        // final range. For example, 175.6 cm shows 176 and 300 shows 272.
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
        row.addView(picker, new LinearLayout.LayoutParams(dp(70), ViewGroup.LayoutParams.MATCH_PARENT));
        TextView unit = new TextView(context);
        unit.setText(unitRes);
        unit.setTextColor(Color.DKGRAY);
        row.addView(unit);
        return picker;
    }

    protected int dp(int value) {
        // Truncates: 16 dp at density 2.625 gives 42 px.
        return (int) (value * context.getResources().getDisplayMetrics().density);
    }
}
