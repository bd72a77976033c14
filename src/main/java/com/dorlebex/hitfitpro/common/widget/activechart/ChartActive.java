/*
 * Draws a weekly activity grid of 7 day columns by 12 hour rows, running from 10 at the bottom to
 * 21 at the top, with weekday labels below and the two end hours printed at the left. setData
 * stores a map from weekday index to hour spans. During onDraw a cell is lit green when hasRecord
 * finds a span covering its hour, and dark otherwise or when it lies in the future. onDraw reads
 * the measured size, rebuilds the paints, then draws cells and labels, the grid, and the hour
 * labels in that order.
 */
package com.dorlebex.hitfitpro.common.widget.activechart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.util.DateUtils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class ChartActive extends View {
    float width, height;
    int startHour = 10;
    int endHour = 21;
    Paint barPaint;
    Paint labelPaint;
    Paint todayPaint;
    /**
     * Computed at construction from the defaults: 21 - 10 = 11, giving 12 hour rows.
     */
    int hourSpan = endHour - startHour;
    int closingHour = 22;
    /**
     * These initialisers call dpToPx, which needs the application instance to exist when the view
     * is built.
     */
    float gridInset = dpToPx(15);
    float labelLeftWidth = dpToPx(30);
    float labelRightWidth = dpToPx(30);
    float bottomPadding = dpToPx(15);
    String[] weekdayLabels;
    HashMap<Integer, List<ActivityEntity.DayDetail>> dayRecords;

    public ChartActive(Context context) {
        super(context);
        weekdayLabels = getResources().getStringArray(R.array.days_abbreviated);
    }

    public ChartActive(Context context, AttributeSet attrs) {
        super(context, attrs);
        weekdayLabels = getResources().getStringArray(R.array.days_abbreviated);
    }

    public ChartActive(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        weekdayLabels = getResources().getStringArray(R.array.days_abbreviated);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Paints are rebuilt on every pass, and the draw helpers below rely on them being set up
        // here first.
        barPaint = new Paint();
        labelPaint = new Paint();
        todayPaint = new Paint();
        width = getMeasuredWidth();
        height = getMeasuredHeight();
        labelPaint.setAntiAlias(true);
        labelPaint.setTextSize(dpToPx(11));
        labelPaint.setColor(getResources().getColor(R.color.mainGray));

        todayPaint.setAntiAlias(true);
        todayPaint.setTextSize(dpToPx(11));
        todayPaint.setColor(getResources().getColor(R.color.mainWhite));

        drawChart(canvas);
        drawGrid(canvas);
        drawHourLabels(canvas);
    }

    public void setData(HashMap<Integer, List<ActivityEntity.DayDetail>> dayDetailHashMap){
        // A null map is ignored and the previous data is kept.
        if (dayDetailHashMap == null){
            return;
        }
        dayRecords = dayDetailHashMap;
        requestLayout();
        invalidate();
    }

    private void drawChart(Canvas canvas){
        // Used only to choose which label is drawn in white.
        int weekday = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;//For 0-6, starting from Sunday
        barPaint.setTextSize(25);
        barPaint.setColor(Color.BLACK);

        // Drawing width split into 13 equal units, 7 bars and 6 gaps: column d spans units 2d to
        // 2d + 1. With 260px available a unit is 20px, so column 3 starts 120px past the inset and
        // left gutter.
        float singleColumn = (width - gridInset * 2 - labelLeftWidth - labelRightWidth) / 13f;//7 columns' width with 6 vacancies
        float hourHeight = (height - bottomPadding) / (hourSpan + 1);

        int currentDay = DateUtils.todayWeekday();
        for (int weekday1 = 0; weekday1 < 7; weekday1++) {
            for (int singleHour = 0; singleHour <= hourSpan; singleHour++) {
                // singleHour counts down from the top row, while hour is the row index from the
                // bottom. hasRecord maps singleHour to clock hour endHour - singleHour, so the top
                // row is 21 and the bottom row is 10.
                int hour = hourSpan - singleHour;
                if (hasRecord(weekday1, singleHour)){
                    barPaint.setColor(getResources().getColor(R.color.mainGreen));
                } else {
                    barPaint.setColor(getResources().getColor(R.color.chartDark));
                }
                // Future state overrides the record colour. Columns after DateUtils.todayWeekday()
                // are drawn dark, and so are rows in today's column whose index exceeds the
                // current hour minus 2.
                if (weekday1 > currentDay) {
                    barPaint.setColor(getResources().getColor(R.color.chartDark));
                } else if (weekday1 == currentDay) {
                    if (hour > getCurrentHour() - 2) {
                        barPaint.setColor(getResources().getColor(R.color.chartDark));
                    }
                }
                Rect rectF = new Rect();
                rectF.left = (int) (weekday1 * singleColumn * 2 + gridInset + labelLeftWidth);
                // Row 0 sits on the label band and row 11 reaches the top of the view.
                rectF.top = (int) (height - (hour + 1) * hourHeight - bottomPadding);
                rectF.right = (int) ((weekday1 * 2 + 1) * singleColumn + gridInset + labelLeftWidth);
                rectF.bottom = (int) (height - hour * hourHeight - bottomPadding);
                canvas.drawRect(rectF, barPaint);
            }
            Rect rect = new Rect();
            labelPaint.getTextBounds(weekdayLabels[weekday1], 0, weekdayLabels[weekday1].length(), rect);
            // Both paints share the 11dp size, so the bounds are the same either way.
            todayPaint.getTextBounds(weekdayLabels[weekday1], 0, weekdayLabels[weekday1].length(), rect);
            if (weekday1 == weekday){
                // Centres the label under its column and vertically in the bottom band.
                canvas.drawText(weekdayLabels[weekday1], weekday1 * singleColumn * 2 + gridInset + labelLeftWidth - (rect.width() - singleColumn) / 2, height - (bottomPadding - rect.height()) / 2, todayPaint);
            } else {
                canvas.drawText(weekdayLabels[weekday1], weekday1 * singleColumn * 2 + gridInset + labelLeftWidth - (rect.width() - singleColumn) / 2, height - (bottomPadding - rect.height()) / 2, labelPaint);
            }
        }
    }

    private int getCurrentHour(){
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    private boolean hasRecord(int weekday, int singleHour){
        // No data, or an empty map, leaves every cell unlit.
        if (dayRecords == null || dayRecords.size() <= 0){
            return false;
        }
        for (Integer key : dayRecords.keySet()) {
            if (key == weekday){
                for (int r = 0; r < dayRecords.get(key).size(); r++){
                    // Together the two tests light clock hour h when start <= h <= end for any
                    // span of that weekday: a 12 to 14 span lights 12, 13 and 14.
                    if (dayRecords.get(key).get(r).getStartHour() == endHour - singleHour || dayRecords.get(key).get(r).getEndHour() == endHour - singleHour){
                        return true;
                    }
                    if (dayRecords.get(key).get(r).getStartHour() < endHour - singleHour && (endHour - singleHour) < dayRecords.get(key).get(r).getEndHour()){
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private void drawGrid(Canvas canvas){
        float everyHour = (height - bottomPadding) / (hourSpan + 1);
        barPaint.setColor(getResources().getColor(R.color.mainGray));
        //four sides
        canvas.drawLine(gridInset, 0, gridInset, height - bottomPadding, barPaint);
        canvas.drawLine(width - gridInset, 0, width - gridInset, height - bottomPadding, barPaint);
        canvas.drawLine(gridInset, height - bottomPadding, width - gridInset, height - bottomPadding, barPaint);
        canvas.drawLine(gridInset, 0, width - gridInset, 0, barPaint);

        //hour intervals
        for (int i = 0; i <= hourSpan; i++) {
            // A 4dp tick at the lower edge of each row; the last one coincides with the bottom
            // border.
            canvas.drawLine(gridInset, everyHour * (i + 1), gridInset + dpToPx(4), everyHour * (i + 1), barPaint);
        }
    }




    private void drawHourLabels(Canvas canvas){
        float dayHeight = (height - bottomPadding) / (hourSpan + 1);
        // endHour is printed inside the top row and startHour inside the bottom row, each 5dp
        // above the row's lower edge.
        canvas.drawText(endHour + "", gridInset+dpToPx(5), dayHeight - dpToPx(5), labelPaint);
        canvas.drawText(startHour + "", gridInset + dpToPx(5), height - bottomPadding - dpToPx(5), labelPaint);
    }

    public static int dpToPx(float dp) {
        float density = HitFitApplication.getInstance().getResources().getDisplayMetrics().density;
        // Rounds to nearest: 15dp at density 2.75 is 41.25, and adding 0.5 then truncating gives
        // 41.
        return (int)(dp * density + 0.5f);
    }


}
