/*
 * Shows a dialog for picking the user's height or weight from a scrolling number picker and saves
 * the pick. The caller chooses height or weight with pickerType, and NumberUtils.getUnitSystem
 * chooses metric or imperial. onCreate builds only the one matching picker, each row index
 * standing for a value at a fixed offset, and presets it from currentValue. onValueChange turns
 * the chosen index back into a value string. The confirm button then has saveValue convert it,
 * store it through DataRepository, tell refreshListener and update the session profile.
 */
package com.dorlebex.hitfitpro.common.widget.dialog;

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

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.session.UserProfile;
import com.dorlebex.hitfitpro.common.util.AppConfig;
import com.dorlebex.hitfitpro.common.util.AppConstants;
import com.dorlebex.hitfitpro.common.util.DensityUtil;
import com.dorlebex.hitfitpro.common.util.NumberUtils;
import com.dorlebex.hitfitpro.common.util.PrefsUtils;
import com.dorlebex.hitfitpro.common.widget.NumberPickerView;
import com.dorlebex.hitfitpro.common.db.DataRepository;
import com.dorlebex.hitfitpro.common.widget.listener.UserInfoField;
import com.dorlebex.hitfitpro.common.widget.listener.UserInfoListener;
import com.dorlebex.hitfitpro.common.widget.normal.NormalButton;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;
import com.dorlebex.hitfitpro.login.LoginRouter;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置身高体重弹出选择框
 */
public class HeightWeightPickerDialog extends Dialog implements View.OnClickListener, NumberPickerView.OnValueChangeListener {

    /**
     * Told of the saved field and its new value after the repository write. It is only set by the
     * four-argument constructor and is called without a null check.
     */
    private UserInfoListener refreshListener;

    public Context context;
    NumberPickerView heightMetricPicker;
    View metricLine;
    View imperialLine;
    NumberPickerView weightMetricPicker;
    NumberPickerView heightImperialPicker;
    NumberPickerView weightImperialPicker;
    NormalTextView metricTab;
    NormalTextView imperialTab;
    LinearLayout titleLayout;
    NormalButton confirmButton;
    ImageView cancelIcon;
    String[] heightMetricValues;
    String[] heightImperialValues;
    String[] weightMetricValues;
    String[] weightImperialValues;
    NormalTextView unitText;
    /**
     * Numeric text of the last picked value, set only by onValueChange and read by saveValue once
     * valueChanged is true.
     */
    private String pickedValue;
    String unitCode = "2";
    int unitSystem = 0;
    /**
     * Value used to preset the picker. It is read in onCreate, so setCurrentValue must be called
     * before the dialog is first shown, or 0 is used.
     */
    float currentValue = 0f;

    /**
     * 0 selects the height pickers and 1 the weight pickers. Other values build no picker in
     * setupPickers.
     */
    private int pickerType;
    private Boolean valueChanged = false;


    /**
     * Leaves refreshListener unset and pickerType at 0, so the dialog opens on height.
     */
    public HeightWeightPickerDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    public HeightWeightPickerDialog(Context context, int themeResId, UserInfoListener refreshListener,int pickerType) {
        this(context, themeResId);
        this.refreshListener = refreshListener;
        this.pickerType = pickerType;
    }

    public void setCurrentValue(float currentValue) {
        this.currentValue = currentValue;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(context, R.layout.dialog_height_weight_picker, null);
        setContentView(view);
        Window window = getWindow();
        WindowManager.LayoutParams windowLayoutParams = window.getAttributes();
        // Tapping outside closes the dialog without saving, the same as the cancel icon.
        setCanceledOnTouchOutside(true);
        windowLayoutParams.gravity = Gravity.CENTER;
        // Fixed 251 x 372 dp size, centred, whatever the layout's own size.
        windowLayoutParams.height = DensityUtil.getInstance().dpToPixels(372, context);
        windowLayoutParams.width = DensityUtil.getInstance().dpToPixels(251, context);
        window.setAttributes(windowLayoutParams);
        titleLayout = view.findViewById(R.id.rlay_title);
        metricTab = view.findViewById(R.id.tv_metric);
        imperialTab = view.findViewById(R.id.tv_imperial);
        metricLine = view.findViewById(R.id.view_metricLine);
        imperialLine = view.findViewById(R.id.view_imperialLine);
        confirmButton = view.findViewById(R.id.btn_confirm);
        cancelIcon = view.findViewById(R.id.iv_cancel);
        heightMetricPicker = view.findViewById(R.id.picker_viewHeightMetric);
        heightImperialPicker = view.findViewById(R.id.picker_viewHeightImetric);
        weightMetricPicker = view.findViewById(R.id.picker_viewWeightMetric);
        weightImperialPicker = view.findViewById(R.id.picker_viewWeightImetric);
        unitText = view.findViewById(R.id.tv_unitText);

        metricTab.setOnClickListener(this);
        imperialTab.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        cancelIcon.setOnClickListener(this);

        // A unitSystem of 1 makes setupPickers, showCurrentValue, onValueChange and saveValue take
        // their imperial branches. Any other value takes the metric ones.
        unitSystem = NumberUtils.getUnitSystem(context);
        boolean savedUnitImperial = PrefsUtils.getBoolean(getContext(), AppConstants.SETTING_UNIT, AppConfig.isImperialDefault);
        if (savedUnitImperial) {
            metricTab.setText(getContext().getResources().getString(R.string.introBody_imperial));
        } else {
            metricTab.setText(getContext().getResources().getString(R.string.introBody_metric));
        }

        // The pickers must be set up before showCurrentValue, because the preset index is only
        // valid once the min and max bounds exist.
        setupPickers(view);
        showCurrentValue();

    }

    private void setupPickers(View view) {
        // Each branch shows one picker, fills its labels as offset plus index, and binds index
        // bounds 0..n-1. The offsets used here must match those in showCurrentValue and
        // onValueChange. Weight imperial: 395 rows showing 45..439. Weight metric: 180 rows
        // showing 20..199. Height imperial: 55 rows showing 45..99. Height metric: 130 rows
        // showing 120..249.
        if (pickerType == 1) {
            List valueSet = new ArrayList();
            if (unitSystem == 1) {
                showOnlyPicker(weightImperialPicker);
                valueSet.clear();
                unitText.setText(context.getResources().getString(R.string.commonUnit_lbs));
                // Row i shows i + 45, so index 0 is "45" and index 394 is "439".
                for (int valueSlot = 0; valueSlot < 395; valueSlot++) {
                    valueSet.add(String.valueOf(valueSlot + 45));
                }
                weightImperialValues = new String[valueSet.size()];
                Log.d("examplefit0402", "initpicker imperial");
                // 绑定展示的刻度和最大最小值
                weightImperialPicker.setDisplayedValues((String[]) valueSet.toArray(weightImperialValues));
                weightImperialPicker.setMinValue(0);
                String[] minData = (String[]) weightImperialValues;
                weightImperialPicker.setMaxValue(((String[]) minData).length - 1);
                weightImperialPicker.setOnValueChangedListener(this);
            } else {
                showOnlyPicker(weightMetricPicker);
                valueSet.clear();
                unitText.setText(context.getResources().getString(R.string.commonUnit_kg));
                // Row i shows i + 20, so index 50 is "70".
                for (int valueSlot = 0; valueSlot < 180; valueSlot++) {
                    valueSet.add(valueSlot, String.valueOf(valueSlot + 20));
                }
                weightMetricValues = new String[valueSet.size()];
                Log.d("examplefit0402", "initpicker metricf");
                // 绑定展示的刻度和最大最小值
                weightMetricPicker.setDisplayedValues((String[]) valueSet.toArray(weightMetricValues));
                weightMetricPicker.setMinValue(0);
                String[] minData = (String[]) weightMetricValues;
                weightMetricPicker.setMaxValue(((String[]) minData).length - 1);
                weightMetricPicker.setOnValueChangedListener(this);
            }
        } else if (pickerType == 0) {
            List valueSet = new ArrayList();
            if (unitSystem == 1) {
                showOnlyPicker(heightImperialPicker);
                valueSet.clear();
                unitText.setText(context.getResources().getString(R.string.commonUnit_in));
                for (int valueSlot = 0; valueSlot < 55; valueSlot++) {
                    valueSet.add(String.valueOf(valueSlot + 45));
                }
                heightImperialValues = new String[valueSet.size()];
                Log.d("examplefit0402", "initpicker imperial");
                // 绑定展示的刻度和最大最小值
                heightImperialPicker.setDisplayedValues((String[]) valueSet.toArray(heightImperialValues));
                heightImperialPicker.setMinValue(0);
                String[] maxData = (String[]) heightImperialValues;
                heightImperialPicker.setMaxValue(((String[]) maxData).length - 1);
                valueSet.clear();
                heightImperialPicker.setOnValueChangedListener(this);
            } else {
                showOnlyPicker(heightMetricPicker);
                valueSet.clear();
                unitText.setText(context.getResources().getString(R.string.commonUnit_cm));
                // Row i shows i + 120, so index 55 is "175".
                for (int valueSlot = 0; valueSlot < 130; valueSlot++) {
                    valueSet.add(valueSlot, String.valueOf(valueSlot + 120));
                }
                heightMetricValues = new String[valueSet.size()];
                Log.d("examplefit0402", "initpicker metricf");
                // 绑定展示的刻度和最大最小值
                heightMetricPicker.setDisplayedValues((String[]) valueSet.toArray(heightMetricValues));
                heightMetricPicker.setMinValue(0);
                String[] minData = (String[]) heightMetricValues;
                heightMetricPicker.setMaxValue(((String[]) minData).length - 1);
                valueSet.clear();
                heightMetricPicker.setOnValueChangedListener(this);
            }
        }
    }

    /**
     * Turns currentValue into a row index by subtracting the same offset setupPickers used.
     * Fractions are dropped by the int cast, not rounded: a metric weight of 70.9 gives (int) 70,
     * which is index 50 and shows "70".
     */
    private void showCurrentValue() {
        if (pickerType == 1) {
            if (unitSystem == 1) {
                // currentValue is first converted with NumberUtils.convertUnit mode 3, and the
                // truncated result is taken as the lbs row label.
                int lbDefault = (int) NumberUtils.convertUnit(currentValue, 3);
                weightImperialPicker.setValue(lbDefault - 45);
            } else {
                int metricDefault = (int) currentValue;
                weightMetricPicker.setValue(metricDefault - 20);
            }
        } else if (pickerType == 0) {
            if (unitSystem == 1) {
                // The height is converted with mode 2 into the inch picker's scale. A result of 70
                // gives index 25.
                int inDefault = (int) NumberUtils.convertUnit(currentValue, 2);
                heightImperialPicker.setValue(inDefault - 45);
            } else {
                int metricDefault = (int) currentValue;
                heightMetricPicker.setValue(metricDefault - 120);
            }
        }
    }

    /**
     * Hides all four pickers before showing the chosen one, so only one is ever visible.
     */
    private void showOnlyPicker(NumberPickerView numberPickerView) {
        heightMetricPicker.setVisibility(View.GONE);
        heightImperialPicker.setVisibility(View.GONE);
        weightMetricPicker.setVisibility(View.GONE);
        weightImperialPicker.setVisibility(View.GONE);
        numberPickerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        // The metric and imperial tabs also route here but fall to the default branch.
        switch (view.getId()) {
            case R.id.btn_confirm:
                // Saves before dismissing, so the repository write and listener call finish while
                // the dialog is still open.
                saveValue();
                dismiss();
                break;

            case R.id.iv_cancel:
                dismiss();
                break;

            default:
                break;
        }

    }

    /**
     * Does nothing unless a picker has moved. This is why pickedValue, which stays null until
     * onValueChange runs, is only parsed here. An imperial pick is converted back with mode 8 for
     * weight or mode 7 for height before it is stored. A metric pick is stored as it stands:
     * picking "175" cm stores 175.0f.
     */
    private void saveValue() {
        if (valueChanged) {
            UserProfile userProfile = HitFitApplication.getInstance().getSession();
            int pickedVal = Integer.parseInt(pickedValue);
            if (pickerType == 1) {
                float newWeightValue = pickedVal * 1.0f;
                if (unitSystem == 1) {
                    newWeightValue = NumberUtils.convertUnit(newWeightValue, 8);
                }
                com.dorlebex.hitfitpro.common.entity.UserInfo user = DataRepository.getInstance().getCurrentUser();
                // The stored user gets the full float, while the session below gets an
                // int-truncated string.
                user.setWeight(newWeightValue);
                // Persists the user before notifying the listener, so a listener that reloads the
                // user sees the new weight.
                DataRepository.getInstance().saveUser(user);
                refreshListener.refreshUserInfo(UserInfoField.WEIGHT, newWeightValue);
                userProfile.setWeight("" + (int) newWeightValue);
            } else if (pickerType == 0) {
                float newHeightValue = pickedVal * 1.0f;
                if (unitSystem == 1) {
                    newHeightValue = NumberUtils.convertUnit(newHeightValue, 7);
                }
                com.dorlebex.hitfitpro.common.entity.UserInfo user = DataRepository.getInstance().getCurrentUser();
                user.setHeight(newHeightValue);
                DataRepository.getInstance().saveUser(user);
                refreshListener.refreshUserInfo(UserInfoField.HEIGHT, newHeightValue);
                userProfile.setHeight("" + (int) newHeightValue);
            }
            // Writes the session back after the stored user has been updated and the listener
            // notified.
            HitFitApplication.getInstance().setSession(userProfile);
        }
    }

    @Override
    public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
        // Reverses the label offsets of setupPickers: index newVal on metric height gives newVal +
        // 120, so 55 becomes "175". Any non-zero pickerType takes the weight offsets.
        if (pickerType == 0) {
            if (unitSystem == 0) {
                pickedValue = String.valueOf(newVal + 120);
            } else {
                pickedValue = String.valueOf(newVal + 45);
            }
        } else {
            if (unitSystem == 0) {
                pickedValue = String.valueOf(newVal + 20);
            } else {
                pickedValue = String.valueOf(newVal + 45);
            }
        }
        valueChanged = true;
    }

    public String[] getHeightMetricValues() {
        return heightMetricValues;
    }

    public String[] getHeightImperialValues() {
        return heightImperialValues;
    }


    public String[] getWeightMetricValues() {
        return weightMetricValues;
    }

    public String[] getWeightImperialValues() {
        return weightImperialValues;
    }


}
