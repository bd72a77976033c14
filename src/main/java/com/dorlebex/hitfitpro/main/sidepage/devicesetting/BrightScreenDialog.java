/*
 * onCreate builds the shared picker layout once and fills it with the labels 3 to 10 at indices 0
 * to 7. onStart runs each time the dialog is shown and moves the picker to the saved index.
 * onValueChange records the user's choice in index. Confirm writes index, asks the watch sync
 * manager to send display settings and calls the listener so the settings screen reloads. Cancel
 * only dismisses and leaves the saved value unchanged.
 */
package com.dorlebex.hitfitpro.main.sidepage.devicesetting;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.bluetooth.WatchSyncManager;
import com.dorlebex.hitfitpro.common.util.AppConstants;
import com.dorlebex.hitfitpro.common.util.DensityUtil;
import com.dorlebex.hitfitpro.common.util.PrefsUtils;
import com.dorlebex.hitfitpro.common.widget.NumberPickerView;
import com.dorlebex.hitfitpro.common.widget.normal.NormalButton;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;

/**
 * Dialog for how long the watch screen stays lit, 3 to 10 seconds. BRIGHT_DURATION stores the
 * picker index, so the shown duration is the stored value + 3. Confirm saves it, sends the display
 * settings to the watch and refreshes the settings screen.
 */
public class BrightScreenDialog extends Dialog implements View.OnClickListener, NumberPickerView.OnValueChangeListener {
    /**
     * Bounds in seconds; the picker gets MAX - MIN + 1 = 8 entries.
     */
    private static final int MIN_SECONDS = 3;
    private static final int MAX_SECONDS = 10;

    private final Context context;
    private final AlarmRefreshListener listener;
    private NumberPickerView durationPicker;
    /**
     * Current picker position; it is saved as it is, not turned into seconds.
     */
    private int index;

    public BrightScreenDialog(@NonNull Context context, int themeResId, AlarmRefreshListener listener) {
        super(context, themeResId);
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(View.inflate(context, R.layout.dialog_sedentary_picker, null));
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Touches outside do not close the dialog; the back key still can, since it stays
        // cancelable.
        setCanceledOnTouchOutside(false);
        params.gravity = Gravity.CENTER;
        // Fixed size of 251 x 350 dp, turned into pixels for this device's density.
        params.height = DensityUtil.getInstance().dpToPixels(350.0F, context);
        params.width = DensityUtil.getInstance().dpToPixels(251.0F, context);
        window.setAttributes(params);
        // The layout is shared with the sedentary dialog; this dialog has no on/off switch.
        findViewById(R.id.llay_switch).setVisibility(View.GONE);
        findViewById(R.id.swbtn_sedentary).setVisibility(View.GONE);
        NormalTextView unitText = findViewById(R.id.tv_unitText);
        unitText.setText(R.string.screens_unitSecond);
        NormalButton confirmButton = findViewById(R.id.btn_confirm);
        ImageView cancelIcon = findViewById(R.id.iv_cancel);
        confirmButton.setOnClickListener(this);
        cancelIcon.setOnClickListener(this);

        durationPicker = findViewById(R.id.picker_sedentary_time);
        // One label per whole second: index i shows MIN_SECONDS + i, so index 0 shows "3" and
        // index 7 shows "10".
        String[] values = new String[MAX_SECONDS - MIN_SECONDS + 1];
        for (int i = 0; i < values.length; i++) {
            values[i] = String.valueOf(MIN_SECONDS + i);
        }
        durationPicker.setDisplayedValues(values);
        // Min and max are indices into the labels, not second values.
        durationPicker.setMinValue(0);
        durationPicker.setMaxValue(values.length - 1);
        durationPicker.setOnValueChangedListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The stored index is capped at 7 so it cannot pass the picker's end; with nothing saved
        // it starts at 0, i.e. 3 seconds. Reading it here rather than in onCreate refreshes the
        // picker each time the dialog is shown again.
        index = Math.min(PrefsUtils.get(context, AppConstants.BRIGHT_DURATION, 0), MAX_SECONDS - MIN_SECONDS);
        durationPicker.setValue(index);
    }

    @Override
    public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
        // Only records the choice; nothing is saved until Confirm.
        index = newVal;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                // Stored as the index, e.g. choosing 5 seconds stores 2.
                PrefsUtils.put(context, AppConstants.BRIGHT_DURATION, index);
                WatchSyncManager.getInstance().getIoManager().setDisplaySettings((Object) "");
                listener.refreshAlarmTime();
                dismiss();
                Toast.makeText(context, context.getString(R.string.commonUI_success), Toast.LENGTH_SHORT).show();
                break;
            case R.id.iv_cancel:
                dismiss();
                break;
        }
    }
}
