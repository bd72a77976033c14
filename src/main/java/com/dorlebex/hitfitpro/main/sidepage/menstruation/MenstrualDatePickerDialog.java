/*
 * Shows a year/month/day wheel dialog and hands the chosen date to a ScheduleCallback. The
 * selection lives in three strings that start as either the caller's date or today. onCreate
 * builds the pickers, then restoreSelection turns those strings into picker positions. Each
 * picker's change listener rewrites its string, and a year or month change calls updateDays to
 * rebuild the day list for that month. Confirm parses the strings, rejects dates after today with
 * a toast, and otherwise calls onDateCallBack and dismisses.
 */
package com.dorlebex.hitfitpro.main.sidepage.menstruation;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.common.util.DensityUtil;
import com.dorlebex.hitfitpro.common.widget.NumberPickerView;
import com.dorlebex.hitfitpro.main.sidepage.devicesetting.schedule.ScheduleCallback;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MenstrualDatePickerDialog extends Dialog implements View.OnClickListener {
    NumberPickerView yearPicker;
    NumberPickerView dayPicker;
    NumberPickerView monthPicker;
    private Context context;
    ScheduleCallback listener;
    /**
     * Held as decimal strings, with or without a leading zero; every reader goes through
     * Integer.parseInt, so "3" and "03" mean the same.
     */
    private String selectedYear = "";
    private String selectedMonth = "";
    private String selectedDay = "";

    boolean created = false;

    public MenstrualDatePickerDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;

        initSelectedDate();

    }

    /**
     * A year of 0 means the caller has no stored date, so today is used instead. Otherwise month
     * is 1-based (1 to 12) and day is the day of month, because restoreSelection subtracts 1 from
     * each to get picker indices.
     */
    public MenstrualDatePickerDialog(Context context, int themeResId, ScheduleCallback listener, int year, int month, int day) {
        this(context, themeResId);
        this.listener = listener;

        if (year != 0) {
            selectedYear = String.valueOf(year);
            selectedMonth = String.valueOf(month);
            selectedDay = String.valueOf(day);
        } else {
            initSelectedDate();
        }

    }

    private void initSelectedDate() {
        Calendar cal = Calendar.getInstance();
        selectedYear = String.valueOf(cal.get(Calendar.YEAR));
        // Calendar.MONTH is 0-based, hence the + 1 that keeps selectedMonth in the 1 to 12 range
        // the rest of the class expects.
        selectedMonth = String.valueOf(cal.get(Calendar.MONTH) + 1);
        selectedDay = String.valueOf(cal.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View rootView = View.inflate(context, R.layout.dialog_birthday, null);
        setContentView(rootView);

        // initPickers must run first, because restoreSelection sets values on the pickers it looks
        // up.
        initPickers(rootView);

        // Dialog.onCreate runs once per instance, so this restore happens only on the first show;
        // later shows keep whatever the wheels were last set to.
        restoreSelection();

        created = true;
    }

    private void initPickers(View rootView) {
        setCanceledOnTouchOutside(true);
        Window window = this.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();

        params.gravity = Gravity.CENTER;

        // The window is centred and given a fixed 243 by 313 dp size, passed through
        // DensityUtil.dpToPixels for the current screen.
        params.height = DensityUtil.getInstance().dpToPixels(313.0F,
                context);
        params.width = DensityUtil.getInstance().dpToPixels(243.0F,
                context);
        window.setAttributes(params);

        yearPicker = (NumberPickerView) rootView.findViewById(R.id.picker_year);

        dayPicker = (NumberPickerView) rootView.findViewById(R.id.picker_day);

        monthPicker = (NumberPickerView) rootView.findViewById(R.id.picker_month);

        int currentYear = DateUtils.getCurrentYear();

        List<String> yearList = new ArrayList<>();
        // Year index 0 is nine years ago and index 9 is the current year; confirm rejects future
        // dates.
        for (int j = 0; j < 10; j++) {
            yearList.add(j, String.valueOf(j + currentYear - 9));
        }
        String[] yearData = new String[10];

        yearPicker.setDisplayedValues(yearList.toArray(yearData));
        yearPicker.setMinValue(0);
        yearPicker.setMaxValue(yearData.length - 1);

        // Month labels come from a string-array resource, and the month listener below reads index
        // i as month i + 1, so the array is taken in calendar order.
        String[] monthDatas = context.getResources().getStringArray(R.array.yuefen);
        monthPicker.setDisplayedValues(monthDatas);

        monthPicker.setMinValue(0);
        monthPicker.setMaxValue(monthDatas.length - 1);

        List<String> dayList = new ArrayList<>();
        // Starts as "01" to "31"; updateDays trims the list to the chosen month when the dialog
        // opens and whenever the year or month changes.
        for (int k = 1; k < 32; k++) {
            if (k <= 9) {
                dayList.add(String.valueOf("0" + k));
            } else {
                dayList.add(String.valueOf(k));
            }
        }

        String daysData[] = new String[dayList.size()];
        dayPicker.setDisplayedValues(dayList.toArray(daysData));
        dayPicker.setMinValue(0);
        dayPicker.setMaxValue(daysData.length - 1);

        yearPicker.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                // Turns the picker index back into a year (index 9 is the current year).
                selectedYear = String.valueOf(String.valueOf(newVal + DateUtils.getCurrentYear() - 9));
                updateDays();
            }
        });

        monthPicker.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                // Index 0 to 8 becomes "01" to "09", and 9 to 11 becomes "10" to "12"; e.g. index
                // 1 gives "02", February.
                if (newVal <= 8) {
                    selectedMonth = String.valueOf("0" + (newVal + 1));
                } else {
                    selectedMonth = String.valueOf(newVal + 1);
                }

                updateDays();
            }
        });

        dayPicker.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                // The day wheel's index is the day minus one, e.g. index 14 gives "15".
                if (newVal <= 8) {
                    selectedDay = String.valueOf("0" + (newVal + 1));
                } else {
                    selectedDay = String.valueOf(newVal + 1);
                }
            }
        });

        Button confirmBtn = (Button) rootView.findViewById(R.id.btn_confirm);
        ImageView cancelBtn = (ImageView) rootView.findViewById(R.id.iv_cancel);

        confirmBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
    }

    /**
     * Every year or month change moves the day back to the first and rebuilds the list from the
     * real month length, e.g. 29 entries for February in a leap year. restoreSelection also calls
     * it, then puts the stored day back.
     */
    private void updateDays() {
        // Resetting to index 0 before the list shrinks keeps the position from pointing past the
        // new last entry, e.g. day 31 when switching to a 30-day month.
        dayPicker.setValue(0);
        // 取得所选月的天数
        int dayNumber = daysInMonth(Integer.parseInt(selectedYear), Integer.parseInt(selectedMonth));
        List<String> the31DaysList = new ArrayList<>();

        // m runs from 1 to dayNumber inclusive, one entry per day of the month.
        for (int m = 1; m < dayNumber+1; m++) {
            the31DaysList.add(DateUtils.padDigits(m));
        }
        String[] the31Days = new String[the31DaysList.size()];
        dayPicker.updateDisplayedValues(the31DaysList.toArray(the31Days), the31Days.length - 1, 0);
        // Matches the reset to index 0 above, which is day 1.
        selectedDay = "1";
    }

    /**
     * 取得所选年月的天数
     *
     * @return int 天数
     */
    private int daysInMonth(int Year, int Month) {
        Calendar cal = Calendar.getInstance();
        // Day 1 is set before year and month so that a today of the 31st cannot roll a short month
        // forward. Asking for February on the 31st would otherwise land in March and return
        // March's length.
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.set(Calendar.YEAR, Year);
        // Month arrives 1-based and Calendar.MONTH is 0-based, so 2 becomes 1 (February), giving
        // 28 or 29 days.
        cal.set(Calendar.MONTH, Month-1);
        return cal.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * Converts the stored strings to picker indices; the year index is its offset from nine years
     * ago.
     */
    private void restoreSelection() {
        // 年份选中
        yearPicker.setValue(Integer.parseInt(selectedYear) - DateUtils.getCurrentYear() + 9);
        // 月份选中
        monthPicker.setValue(Integer.parseInt(selectedMonth) - 1);
        // The year line above gives index 6 for a year three years back. The stored day is kept
        // here because updateDays resets selectedDay; e.g. a stored 17 survives and becomes day
        // index 16.
        String restoredDay = selectedDay;
        // Runs after the month is restored so the day list is built for the stored year and month,
        // e.g. 30 entries for a stored April.
        updateDays();
        selectedDay = restoredDay;
        // 日选中
        dayPicker.setValue(Integer.parseInt(selectedDay) - 1);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                // Without a listener (as after the two-argument constructor), confirm neither
                // checks the date nor dismisses.
                if (listener != null) {

                    // A future date keeps the dialog open with a toast so another date can be
                    // picked. Only a date up to today reaches onDateCallBack, with month 1-based.
                    boolean isFuture = isDateInFuture(Integer.parseInt(selectedYear), Integer.parseInt(selectedMonth), Integer.parseInt(selectedDay));
                    if (!isFuture) {
                        listener.onDateCallBack(Integer.parseInt(selectedYear), Integer.parseInt(selectedMonth), Integer.parseInt(selectedDay));
                        dismiss();
                    } else {
                        Toast.makeText(context, context.getResources().getString(R.string.menstruation_errorDate), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.iv_cancel:
                this.dismiss();
                break;
        }
    }

    // 检查日期是否在今天的未来。若是未来，返回true
    private boolean isDateInFuture(int year, int month, int day) {
        // Compares year, then month, then day, and returns as soon as one differs. Today itself
        // counts as not future: the same year, month and day give false.
        Calendar today = Calendar.getInstance();
        int nowYear = today.get(Calendar.YEAR);
        int nowMonth = today.get(Calendar.MONTH) + 1;
        int nowDay = today.get(Calendar.DAY_OF_MONTH);

        if (nowYear < year) {
            return true;
        } else if (nowYear > year) {
            return false;
        }

        if (nowMonth < month) {
            return true;
        } else if (nowMonth > month) {
            return false;
        }

        // 年月都同，检查日期
        return nowDay < day;
    }


}
