/*
 * setData swaps in both arrays and redraws; onDraw splits the width into one equal slot per entry
 * of hours and draws a bar, an hour label and a time label in each. The number of bars follows
 * hours alone: times may be shorter or hold nulls, and those time labels are then skipped. Neither
 * array may be null, because onDraw reads their lengths.
 */
package com.dorlebex.hitfitpro.main.sidepage.rank.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.dorlebex.hitfitpro.R;

/**
 * Seven-day sleep chart on the rank screen: one bar per day, its height the hours slept, with the
 * day's "HH:mm-HH:mm" range under it.
 */
public class SleepQualityView extends View {
    /**
     * Bars are capped at this many hours, so a longer night draws at full height while its label
     * still shows the real value.
     */
    private static final int MAX_HOURS = 12;
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String[] times = new String[0];
    private int[] hours = new int[0];

    public SleepQualityView(Context context) {
        this(context, null);
    }

    public SleepQualityView(Context context, AttributeSet attrs) {
        super(context, attrs);
        barPaint.setColor(getResources().getColor(R.color.sleep_duration));
        textPaint.setColor(getResources().getColor(R.color.mainGray));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(8 * getResources().getDisplayMetrics().density);
    }

    /** Time range text and whole hours slept, one entry per day of the week. */
    public void setData(String[] times, int[] hours) {
        this.times = times;
        this.hours = hours;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = hours.length;
        if (count == 0) {
            return;
        }
        float slot = getWidth() / (float) count;
        // Two text heights are kept free at the bottom for the time labels.
        float textHeight = textPaint.getTextSize() * 2;
        float chartHeight = getHeight() - textHeight;
        for (int i = 0; i < count; i++) {
            float cx = slot * i + slot / 2f;
            // Example: a chart height of 240 and 9 hours give a bar 180 px tall; 14 hours also
            // gives 240.
            float barHeight = chartHeight * Math.min(hours[i], MAX_HOURS) / MAX_HOURS;
            // Each bar is a third of its slot wide and centred in it: 7 entries across 700 px give
            // 100 px slots and bars about 33 px wide.
            canvas.drawRect(cx - slot / 6f, chartHeight - barHeight, cx + slot / 6f, chartHeight, barPaint);
            canvas.drawText(hours[i] + "h", cx, chartHeight - barHeight - 2, textPaint);
            if (i < times.length && times[i] != null) {
                canvas.drawText(times[i], cx, getHeight() - textPaint.getTextSize() / 2f, textPaint);
            }
        }
    }
}
