/*
 * Lets the user pick a reminder interval from 30 to 300 minutes in 30-minute steps. The picker
 * works on row indices. The starting minutes are turned into an index when the picker is filled,
 * and each scroll turns the index back into minutes. Confirm hands the current minutes to the
 * ValueListener and closes; cancel just closes. The picker can move only when the stored water
 * switch is on.
 */
package com.dorlebex.hitfitpro.main.sidepage.devicesetting.drinkwater;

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

public class IntervalPickerDialog extends Dialog implements View.OnClickListener, NumberPickerView.OnValueChangeListener{

 View contentView;
  NumberPickerView intervalPicker;
  NormalTextView unitText,centerText;
  /**
   * Minutes reported on confirm; starts as initialInterval, so confirming without scrolling
   * returns the value passed in.
   */
  int selectedInterval;
  int initialInterval;
  Context dialogContext;
  ImageView cancelIcon;
  NormalButton confirmButton;
  ValueListener intervalListener;

    @Override
    public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
        Log.d("acmefit5","onValueChange: old "+oldVal+"  new "+newVal);
        // Index to minutes: row 2 gives 30+2*30 = 90.
        selectedInterval=30+newVal*30;
    }

    public IntervalPickerDialog(@NonNull Context context, int themeResId, ValueListener listener,int intervalMinutes) {
        super(context, themeResId);
        this.dialogContext = context;
        this.intervalListener = listener;
        this.initialInterval=intervalMinutes;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView=View.inflate(dialogContext,R.layout.dialog_intervals,null);
        ButterKnife.bind(contentView);
        setContentView(contentView);
        Window window=this.getWindow();
        WindowManager.LayoutParams lp=window.getAttributes();
        // Taps outside the dialog do not close it; the confirm button and cancel icon do.
        setCanceledOnTouchOutside(false);
        lp.gravity=Gravity.CENTER;
        // The window is a fixed 251 by 350 dp, converted to pixels for this context, and centred.
        lp.height= (int) DensityUtil.getInstance().dpToPixels(350,dialogContext);
        lp.width= (int) DensityUtil.getInstance().dpToPixels(251,dialogContext);
        window.setAttributes(lp);
        intervalPicker=(NumberPickerView)findViewById(R.id.picker_drink_time_intervals);
        unitText=findViewById(R.id.tv_drinkTimeUnit);
        centerText=findViewById(R.id.tv_centerText);
        confirmButton=findViewById(R.id.btn_confirm);
        cancelIcon=findViewById(R.id.iv_cancel);
        confirmButton.setOnClickListener(this);
        cancelIcon.setOnClickListener(this);
        // initPicker must run after the views are found, since it writes to unitText and
        // intervalPicker.
        initPicker();
        boolean isDrinkWaterOn = PrefsUtils.getBoolean(dialogContext, AppConstants.WATER_SWITCH, false);
        // Reads the stored switch flag rather than the activity's switch view; the activity writes
        // that flag on every toggle.
        intervalPicker.setEnabled(isDrinkWaterOn);
        intervalPicker.setSelectedTextColor(HitFitApplication.getInstance().getResources().getColor(R.color.mainBlack));
    }

    private void initPicker(){
        List<String> intervalTimes=new ArrayList<>();
        intervalTimes.clear();
        // intervals from 30 to 300 minutes in steps of 30
        final int endIndex=330;
        unitText.setText(dialogContext.getResources().getString(R.string.commonUnit_min));
        int value=30;
        // The loop stops below 330, giving ten rows: 30, 60, ..., 300.
        while(value<endIndex){
            intervalTimes.add(String.valueOf(value));
            value+=30;
        }
        String[] intervalValues=new String[intervalTimes.size()];
        intervalPicker.setDisplayedValues(intervalTimes.toArray(intervalValues));
        intervalPicker.setMinValue(0);
        intervalPicker.setMaxValue(intervalValues.length-1);
        intervalPicker.setOnValueChangedListener(this);
        selectedInterval=initialInterval;
        // Minutes to index, the inverse of onValueChange: 90 gives (90-30)/30 = 2. This expects a
        // multiple of 30 between 30 and 300.
        intervalPicker.setValue((selectedInterval-30)/30);
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.btn_confirm:
                // The listener is told before the dialog closes; cancel skips it, so the activity
                // keeps its earlier value.
                intervalListener.onValueSelected(selectedInterval);
                dismiss();
                break;
            case R.id.iv_cancel:
                dismiss();
                break;
            default:
        }
    }
}
