/*
 * show() opens a date dialog that starts on today. The listener is read only when a day is picked,
 * and with no listener set the pick is ignored.
 */
package com.dorlebex.hitfitpro.main.weeklyexercise.calendar;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

import java.util.Calendar;

/**
 * The weekly page's date picker (not the watch's BindingController): picks a day, no later than
 * today, and reports it as the millis of that day's start.
 */
public class BindingController {

    public interface OnDateSelectedListener {
        void onDateSelected(long selectedTimestamp);
    }

    private final Context context;
    private OnDateSelectedListener onDateSelectedListener;

    public BindingController(Context context) {
        this.context = context;
    }

    public void setOnDateSelectedListener(OnDateSelectedListener onDateSelectedListener) {
        this.onDateSelectedListener = onDateSelectedListener;
    }

    public void show() {
        Calendar now = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar picked = Calendar.getInstance();
                // clear() zeroes every field, so after set() the time is 00:00:00.000 local;
                // picking 5 March gives the millis of midnight at the start of 5 March. month is
                // 0-based, as DatePicker delivers it.
                picked.clear();
                picked.set(year, month, dayOfMonth);
                if (onDateSelectedListener != null) {
                    onDateSelectedListener.onDateSelected(picked.getTimeInMillis());
                }
            }
        }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        // Caps the selectable range at the current moment, so future days cannot be chosen.
        dialog.getDatePicker().setMaxDate(now.getTimeInMillis());
        dialog.show();
    }
}
