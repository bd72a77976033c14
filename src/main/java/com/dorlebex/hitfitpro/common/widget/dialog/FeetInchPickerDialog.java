/*
 * Fills a feet picker and an inches picker from the stored height in cm, and turns their values
 * back into cm on confirm.
 */
package com.dorlebex.hitfitpro.common.widget.dialog;

import android.content.Context;
import android.widget.LinearLayout;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.widget.NumberPickerView;

/**
 * Height picker in feet (2-8) and inches (0-11). Confirm posts the height converted to cm, like
 * CentimeterPickerDialog.
 */
public class FeetInchPickerDialog extends CentimeterPickerDialog {

    private static final float CM_PER_INCH = 2.54f;

    private NumberPickerView feetPicker;
    private NumberPickerView inchPicker;

    public FeetInchPickerDialog(Context context, int themeResId, float heightCm) {
        super(context, themeResId, heightCm);
    }

    @Override
    protected void addPickers(LinearLayout row) {
        // Rounds to whole inches and clamps to 24..107, the range the two pickers cover (2 ft 0 in
        // to 8 ft 11 in): 175 cm is 68.9 in, so 69 in, shown as 5 ft 9 in and confirmed back as 69
        // × 2.54 = 175.26 cm.
        int inches = Math.max(24, Math.min(107, Math.round(heightCm / CM_PER_INCH)));
        feetPicker = addPicker(row, 2, 8, inches / 12, R.string.commonUnit_ft);
        inchPicker = addPicker(row, 0, 11, inches % 12, R.string.commonUnit_in);
    }

    @Override
    protected float pickedHeightCm() {
        return (feetPicker.getValue() * 12 + inchPicker.getValue()) * CM_PER_INCH;
    }
}
