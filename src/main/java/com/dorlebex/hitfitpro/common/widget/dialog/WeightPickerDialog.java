/*
 * Shows a dialog for choosing a body weight in kilograms or pounds, switching between two pickers
 * with the unit tabs. onCreate fills the metric picker (30..150) and the imperial picker
 * (66..330), then restoreWeight presets both and updateUnitViews shows the one matching the saved
 * unit preference. Each picker's listener writes pickedWeight on one shared scale. updateUnitViews
 * re-aims the visible picker from pickedWeight, or from initialWeight when nothing was picked. Tab
 * clicks write the unit preference at once, and the cancel icon writes back the preference read
 * when the dialog was built. Confirm posts a Measurement on the default EventBus.
 */
package com.dorlebex.hitfitpro.common.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.event.Measurement;
import com.dorlebex.hitfitpro.common.util.AppConfig;
import com.dorlebex.hitfitpro.common.util.AppConstants;
import com.dorlebex.hitfitpro.common.util.DensityUtil;
import com.dorlebex.hitfitpro.common.util.NumberUtils;
import com.dorlebex.hitfitpro.common.util.PrefsUtils;
import com.dorlebex.hitfitpro.common.util.StringUtils;
import com.dorlebex.hitfitpro.common.widget.NumberPickerView;
import com.dorlebex.hitfitpro.common.widget.normal.NormalButton;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;

import org.greenrobot.eventbus.EventBus;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 设置体重弹出选择框
 */
public class WeightPickerDialog extends Dialog implements View.OnClickListener {
    private NormalTextView imperialText, metricText, unitText;
    private NumberPickerView imperialPicker, metricPicker;
    private View imperialLine, metricLine;
    private ImageView cancelIcon;
    private NormalButton confirmButton;
    private List<String> imperialValues = new ArrayList<>();
    private List<String> metricValues = new ArrayList<>();
    /**
     * Sized to the 265 imperial labels 66..330 that initPickerValues adds.
     */
    private String[] imperialDisplayValues = new String[265];
    /**
     * Receives the 121 labels 30..150 through toArray.
     */
    private String[] metricDisplayValues = new String[122];
    private Context context;
    private float initialWeight = 70; // 用户输入的原始体重值（kg）
    /**
     * Fallback metric preset used only when the session has no stored weight, before initialWeight
     * overrides it.
     */
    private int defaultWeight = 70;
    private int defaultHeight = 154;
    private boolean imperialSelected = false;
    /**
     * Starts at 0, the "nothing picked" marker that updateUnitViews and confirmWeight test for.
     * Neither picker gives 0, so every real pick counts, 70 kg included.
     */
    private float pickedWeight = 0f;
    /**
     * Unit preference read once, when the dialog is constructed. Cancelling restores it, which
     * undoes any tab clicks written to preferences since then.
     */
    private boolean savedUnitImperial = PrefsUtils.getBoolean(HitFitApplication.getInstance(), AppConstants.SETTING_UNIT, AppConfig.isImperialDefault);

    /**
     * initialWeight is the fallback value. It is used whenever pickedWeight still holds its
     * starting value of 0.
     */
    public WeightPickerDialog(@NonNull Context context, int themeResId, float initialWeight) {
        super(context, themeResId);
        this.context = context;
        this.initialWeight = initialWeight;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(context, R.layout.dialog_height_weight, null);
        setContentView(view);
        Window window = getWindow();
        WindowManager.LayoutParams windowLayoutParams = window.getAttributes();
        // Outside taps do not close the dialog, so a tap-driven close goes through the cancel
        // icon, which restores the unit preference, or through confirm.
        setCanceledOnTouchOutside(false);
        windowLayoutParams.gravity = Gravity.CENTER;
        windowLayoutParams.height = DensityUtil.getInstance().dpToPixels(372, context);
        windowLayoutParams.width = DensityUtil.getInstance().dpToPixels(251, context);
        window.setAttributes(windowLayoutParams);
        // Views must be bound before initPickerValues, since it configures the pickers and calls
        // restoreWeight, which writes to them.
        bindViews();
        initPickerValues();
    }

    private void bindViews() {
        metricText = findViewById(R.id.tv_metric);
        imperialText = findViewById(R.id.tv_imperial);
        unitText = findViewById(R.id.tv_unitText);
        metricPicker = findViewById(R.id.picker_viewMetric);
        imperialPicker = findViewById(R.id.picker_viewImetric);
        metricLine = findViewById(R.id.view_metricLine);
        imperialLine = findViewById(R.id.view_imperialLine);
        cancelIcon = findViewById(R.id.iv_cancel);
        confirmButton = findViewById(R.id.btn_confirm);
        metricText.setOnClickListener(this);
        imperialText.setOnClickListener(this);
        cancelIcon.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        setPickerListeners();
    }

    private void setPickerListeners() {
        imperialPicker.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                // Row newVal shows newVal + 66 lbs. That label is converted with mode 8 so
                // pickedWeight stays on the same scale as the metric picker and initialWeight.
                pickedWeight = NumberUtils.convertUnit(newVal + 66, 8);
            }
        });
        metricPicker.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                // Row newVal shows newVal + 30, so index 40 gives a pickedWeight of 70.
                pickedWeight = newVal + 30;
            }
        });
    }

    /**
     * 初始化刻度值
     */
    private void initPickerValues() {

        // Label i sits at index i - 30, which is the offset every metric setValue call subtracts.
        for (int valueSlot = 30; valueSlot <= 150; valueSlot++) {
            metricValues.add(String.valueOf(valueSlot));
        }
        // 绑定展示的刻度和最大最小值
        metricPicker.setDisplayedValues(metricValues.toArray(metricDisplayValues));
        metricPicker.setMinValue(0);
        metricPicker.setMaxValue(metricValues.size() - 1);

        // Label i sits at index i - 66, the offset every imperial setValue call subtracts.
        for (int valueSlot = 66; valueSlot <= 330; valueSlot++) {
            imperialValues.add(String.valueOf(valueSlot));
        }
        // 绑定展示的刻度和最大最小值
        imperialPicker.setDisplayedValues(imperialValues.toArray(imperialDisplayValues));
        imperialPicker.setMinValue(0);
        imperialPicker.setMaxValue(imperialValues.size() - 1);

        restoreWeight();
    }

    /**
     * 恢复上次保存的体重信息
     */
    private void restoreWeight() {
        // With no stored session weight, both pickers are preset from initialWeight rounded half
        // up. For example, 70.5 becomes 71, which is metric index 41. A failing conversion is only
        // logged, and that picker keeps its earlier preset.
        if (StringUtils.isEmpty(HitFitApplication.getInstance().getSession().getWeight())) {
            // Init weight
            metricPicker.setValue(defaultWeight - 30);
            imperialPicker.setValue(defaultHeight - 66);
            try {
                BigDecimal bigDecimal = new BigDecimal(initialWeight);
                float scale = bigDecimal.setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
                int weightValue = (int) scale;
                metricPicker.setValue(weightValue - 30);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // The imperial preset uses initialWeight converted with mode 3 and then rounded,
                // so the two pickers start on matching weights.
                BigDecimal bigDecimal = new BigDecimal(NumberUtils.convertUnit(initialWeight, 3));
                float scale = bigDecimal.setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
                int weightValue = (int) scale;
                imperialPicker.setValue(weightValue - 66);
            } catch (Exception e) {
                e.printStackTrace();
            }
            unitText.setText(R.string.commonUnit_kg);

        } else {
            // Init Picker from value in session
            float preSelectedWeight;
            try {
                // Parses the session's weight text. If the text is not a number, the exception is
                // logged and both pickers keep whatever value they held. For example, "68" gives
                // metric index 38.
                preSelectedWeight = Float.parseFloat(HitFitApplication.getInstance().getSession().getWeight());
                int metricPreselect = (int) new BigDecimal((float) preSelectedWeight)
                        .setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
                metricPicker.setValue(metricPreselect - 30);
                // The imperial preset is derived from the rounded metric value, not from the raw
                // text.
                float lbValue = NumberUtils.convertUnit(metricPreselect, 3);
                int imperialPreselect = (int) new BigDecimal((float) lbValue)
                        .setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
                imperialPicker.setValue(imperialPreselect - 66);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // Runs on both paths while pickedWeight is still 0, so the visible picker is re-aimed from
        // initialWeight. This overrides the session-based preset for that picker.
        updateUnitViews(PrefsUtils.getBoolean(getContext(), AppConstants.SETTING_UNIT, AppConfig.isImperialDefault));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_metric:
                // The preference is written immediately, so the unit choice persists even if the
                // dialog is then dismissed without confirming.
                PrefsUtils.putBoolean(context, AppConstants.SETTING_UNIT, false);
                updateUnitViews(false);
                imperialSelected = false;
                break;

            case R.id.tv_imperial:
                PrefsUtils.putBoolean(context, AppConstants.SETTING_UNIT, true);
                updateUnitViews(true);
                imperialSelected = true;
                break;

            case R.id.btn_confirm:
                confirmWeight();
                break;

            case R.id.iv_cancel:
                // Writes back the unit preference captured at construction, undoing tab switches
                // made during this dialog.
                PrefsUtils.putBoolean(context, AppConstants.SETTING_UNIT, savedUnitImperial);
                cancel();
                break;
        }
    }

    /**
     * 刷新对话框中视图，包括单位选中的按钮颜色，展示选择器，设置选择器展示值
     * @param imperialUnit 是否使用英制单位
     */
    private void updateUnitViews(boolean imperialUnit) {
        if (imperialUnit) {
            imperialText.setTextColor(getContext().getResources().getColor(R.color.mainWhite));
            imperialLine.setVisibility(View.VISIBLE);
            metricText.setTextColor(getContext().getResources().getColor(R.color.mainGray));
            metricLine.setVisibility(View.GONE);
            imperialPicker.setVisibility(View.VISIBLE);
            metricPicker.setVisibility(View.GONE);
            unitText.setText(getContext().getResources().getString(R.string.commonUnit_lbs));
            if (pickedWeight == 0) {
                float lbValue = NumberUtils.convertUnit(initialWeight, 3);
                // Clamps to 330, the last imperial label, so a heavy weight lands on index 264
                // instead of past the end.
                if (lbValue > 330) lbValue = 330;
                int imperialDefault = (int) new BigDecimal((float) lbValue)
                        .setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
                imperialPicker.setValue(imperialDefault - 66);
            } else {
                float lbValue = NumberUtils.convertUnit(pickedWeight, 3);
                if (lbValue > 330) lbValue = 330;
                int imperialDefault = (int) new BigDecimal((float) lbValue)
                        .setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
                imperialPicker.setValue(imperialDefault - 66);
            }
        } else {
            imperialText.setTextColor(getContext().getResources().getColor(R.color.mainGray));
            imperialLine.setVisibility(View.GONE);
            metricText.setTextColor(getContext().getResources().getColor(R.color.mainWhite));
            metricLine.setVisibility(View.VISIBLE);
            imperialPicker.setVisibility(View.GONE);
            metricPicker.setVisibility(View.VISIBLE);
            unitText.setText(getContext().getResources().getString(R.string.commonUnit_kg));
            // The metric side has no clamp. The rounded weight minus 30 is used directly, so 70.4
            // becomes index 40.
            if (pickedWeight == 0) {
                int metricDefault = (int) new BigDecimal((float) initialWeight)
                        .setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
                metricPicker.setValue(metricDefault - 30);
            } else {
                int metricDefault = (int) new BigDecimal((float) pickedWeight)
                        .setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
                metricPicker.setValue(metricDefault - 30);
            }
        }
    }

    /**
     * 点击确认按钮后推送所选体重
     */
    private void confirmWeight() {
        // Reads the unit from preferences, not from imperialSelected, because the preference is
        // set on every path: a tab click, or its value from before the dialog opened.
        imperialSelected = PrefsUtils.getBoolean(getContext(), AppConstants.SETTING_UNIT, AppConfig.isImperialDefault);
        Measurement measurement;
        // An unchanged pickedWeight of 0 sends initialWeight instead.
        if (pickedWeight == 0){
            measurement = new Measurement(initialWeight, imperialSelected,false);
            EventBus.getDefault().post(measurement);
        } else {
            measurement = new Measurement(pickedWeight, imperialSelected,false);
            EventBus.getDefault().post(measurement);
        }
        // Confirm closes the dialog through cancel(), the same call the cancel icon uses.
        cancel();
    }
}
