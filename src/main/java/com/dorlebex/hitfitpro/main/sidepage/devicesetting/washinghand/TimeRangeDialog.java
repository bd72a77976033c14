/*
 * Shows a centered, fixed-size dialog with two wheel pickers for the start and end of the reminder
 * time window, each listing 48 half-hour labels, and reports the chosen pair of picker indexes to
 * an AlarmRangeListener on confirm. Values travel as indexes, not times. The constructor stores
 * the incoming start and end indexes, populatePickers puts the wheels on them, and two separate
 * change listeners copy each wheel's new index into selectedStart or selectedEnd. The end wheel's
 * labels run one half-hour ahead of its index, so code that receives an end index adds one before
 * turning it into a time. Cancel moves the wheels back to the stored preference values and closes
 * without notifying the listener.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.util.AppConstants;
import com.dorlebex.hitfitpro.common.util.DensityUtil;
import com.dorlebex.hitfitpro.common.util.PrefsUtils;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.common.widget.NumberPickerView;
import com.dorlebex.hitfitpro.common.widget.normal.NormalButton;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;
import com.dorlebex.hitfitpro.main.sidepage.devicesetting.AlarmRangeListener;

import java.util.ArrayList;
import java.util.List;

public class TimeRangeDialog extends Dialog implements View.OnClickListener, NumberPickerView.OnValueChangeListener {



    NumberPickerView startPicker;

    NumberPickerView endPicker;

    NormalTextView startCenterText;

    NormalTextView endCenterText;

    NormalTextView startUnitText;

    NormalTextView endUnitText;

    NormalButton confirmButton;

    TextView titleText;

    LinearLayout rangeLayout;

    View hyphenView;

    ImageView cancelIcon;

    Context context;
    AlarmRangeListener alarmListener;
    /**
     * Indexes supplied by the caller; start index 0 reads 00:00, while end index 0 reads 00:30.
     */
    int initialStart;
    int initialEnd;
    /**
     * Indexes last picked on each wheel, sent to the listener on confirm; populatePickers starts
     * them equal to the initial indexes.
     */
    int selectedStart;
    int selectedEnd;
    int savedStart;
    int savedEnd;
    boolean enabled;


    public TimeRangeDialog(@NonNull Context context, int themeResId,boolean enabled, AlarmRangeListener alertListener,
                           int startIndex, int endIndex) {
        super(context, themeResId);
        this.context = context;
        alarmListener = alertListener;
        this.enabled = enabled;
        this.initialStart = startIndex;
        this.initialEnd = endIndex;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(context, R.layout.dialog_drink_water_dialog, null);
        ButterKnife.bind(view);
        setContentView(view);
        Window window = TimeRangeDialog.this.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        // Taps outside the dialog do not close it; confirm and the close icon are the on-screen
        // ways out.
        TimeRangeDialog.this.setCanceledOnTouchOutside(false);
        wlp.gravity = Gravity.CENTER;
        wlp.height = DensityUtil.getInstance().dpToPixels(350.0F, context);
        wlp.width = DensityUtil.getInstance().dpToPixels(251.0F, context);
        window.setAttributes(wlp);

        hyphenView = (View) findViewById(R.id.v_water_hyphen);
        startPicker = (NumberPickerView) findViewById(R.id.picker_disturb_start_time);
        endPicker = (NumberPickerView) findViewById(R.id.picker_disturb_end_time);
        startUnitText = (NormalTextView) findViewById(R.id.tv_unitTextStart);
        rangeLayout = (LinearLayout) findViewById(R.id.ll_sedentary);
        startCenterText = (NormalTextView) findViewById(R.id.tv_centerTextStart);
        endUnitText = (NormalTextView) findViewById(R.id.tv_unitTextEnd);
        endCenterText = (NormalTextView) findViewById(R.id.tv_centerTextEnd);
        confirmButton = (NormalButton) findViewById(R.id.btn_confirm);
        cancelIcon = (ImageView) findViewById(R.id.iv_cancel);
        titleText = (TextView) findViewById(R.id.tv_title);
        confirmButton.setOnClickListener(this);
        cancelIcon.setOnClickListener(this);

        populatePickers();
        boolean switchState = PrefsUtils.get(context, AppConstants.WASHING_SWITCH,false);
        // Both wheels are locked unless the stored washing-reminder switch is on, default false.
        startPicker.setEnabled(switchState);
        endPicker.setEnabled(switchState);
        startPicker.setSelectedTextColor(HitFitApplication.getInstance().getResources().getColor(R.color.mainBlack));
        endPicker.setSelectedTextColor(HitFitApplication.getInstance().getResources().getColor(R.color.mainBlack));
    }


    private void populatePickers() {
        savedStart = initialStart;
        savedEnd = initialEnd;
        selectedStart = initialStart;
        selectedEnd = initialEnd;

        // each picker index is a half-hour slot; end slots are shifted by one
        List<String> list = new ArrayList<>();
        list.clear();
        // Start labels: index i is i/2 hours and (i%2)*30 minutes, so index 16 reads 08:00 and
        // index 47 reads 23:30.
        for(int i =0;i<48;i++){
            int hour = i/2%24;
            int minute = i%2*30;
            list.add(DateUtils.padDigits(hour)+":"+DateUtils.padDigits(minute));
        }
        String[] data = new String[list.size()];
        startPicker.setDisplayedValues(list.toArray(data));
        startPicker.setMinValue(0);
        startPicker.setMaxValue(data.length - 1);
        // Each wheel gets its own listener rather than this dialog's onValueChange, so each one
        // updates only its own selected index.
        startPicker.setOnValueChangedListener(startChangeListener);
        startPicker.setValue(savedStart);

        list.clear();
        // End labels are built from i+1: index 0 reads 00:30, index 43 reads 22:00, and the last
        // index 47 uses i = 48, which %24 turns into 00:00 for midnight.
        for(int i =1;i<=48;i++){
            int hour = i/2%24;
            int minute = i%2*30;
            list.add(DateUtils.padDigits(hour)+":"+DateUtils.padDigits(minute));
        }
        String[] data2 = new String[list.size()];
        endPicker.setDisplayedValues(list.toArray(data2));
        endPicker.setMinValue(0);
        endPicker.setMaxValue(data2.length - 1);
        endPicker.setOnValueChangedListener(endChangeListener);
        endPicker.setValue(savedEnd);



    }



    /**
     * Neither wheel is registered with this method; their changes arrive through
     * startChangeListener and endChangeListener.
     */
    @Override
    public void onValueChange(NumberPickerView numberPickerView, int old, int newVal) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_confirm:
                // Closes first, then passes both indexes to the listener exactly as picked, with
                // the end index still one slot behind its label.
                TimeRangeDialog.this.dismiss();
                alarmListener.refreshAlarmTime(selectedStart, selectedEnd);
                break;
            case R.id.iv_cancel:
                // Moves the wheels back to the stored start and end, falling back to the current
                // selections when nothing is stored; the listener is not called, so the caller
                // keeps the indexes it had.
                startPicker.setValue(PrefsUtils.get(context, AppConstants.WASHING_START_TIME,selectedStart));
                endPicker.setValue(PrefsUtils.get(context, AppConstants.WASHING_END_TIME,selectedEnd));
                TimeRangeDialog.this.dismiss();
                break;
        }
    }


    NumberPickerView.OnValueChangeListener startChangeListener = new NumberPickerView.OnValueChangeListener() {
        @Override
        public void onValueChange(NumberPickerView numberPickerView, int i, int newVal) {
            Log.d("fitdemo_0311", "start oldVal="+i + "\tnewVal="+newVal);
            // Stores the raw start index, e.g. 16 for 08:00.
            selectedStart = newVal;
        }
    };

    NumberPickerView.OnValueChangeListener endChangeListener = new NumberPickerView.OnValueChangeListener() {
        @Override
        public void onValueChange(NumberPickerView numberPickerView, int i, int newVal) {
            Log.d("fitdemo_0311", "end oldVal="+i + "\tnewVal="+newVal);
            // Stores the raw end index; 43 here means the label 22:00, one slot later than start
            // index 43 would read.
            selectedEnd = newVal;
        }
    };

    @Override
    public void show() {

        super.show();
    }
}
