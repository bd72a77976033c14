/*
 * Draws a horizontally scrolling bar chart of day, week or month sport totals, one bar per
 * DailyData entry spaced lineSpacing apart, with the bar under the horizontal centre treated as
 * the selection. The metric (steps, calories, distance or time) comes from a stored preference
 * read once at construction, and it also picks the bar colours and the full-height value. setData
 * loads the list and turns selectorValue into scrollOffset; touch moves and Scroller flings shift
 * that offset through applyScroll, and finishDrag snaps it to the nearest entry and reports the
 * value. setDataType picks bar width and label style, and onDraw recomputes maxValue on every
 * frame.
 */
package com.dorlebex.hitfitpro.main.history;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.util.AppConstants;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.common.util.PrefsUtils;
import com.dorlebex.hitfitpro.main.history.model.DailyData;
import com.dorlebex.hitfitpro.main.sportdatacenter.sporttimeline.event.SportTimeEvent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 运动数据 每日 周 月视图
 */
public class DailyDataView extends View {
    /**
     * 0 steps, 1 calories, 2 distance, 3 time; selects the colour pair, the DailyData getter read
     * in onDraw and the maximum from getMaxValue.
     */
    int sportType;
    private int mainColorRes;
    private int darkColorRes;

    public float getSelectorValue() {
        return selectorValue;
    }

    public void setSelectorValue(float selectorValue) {
        this.selectorValue = selectorValue;
    }

    public interface OnValueChangeListener {
        /**
         * Called upon a change of the current value.
         *
         * @param value The current value.
         */
        void onValueChanged(float value);
    }

    private boolean dragging = false;
    private float selectorValue = 0;
    private float rangeMax = 100;
    private float rangeMin = 0;
    private float stepSize = 1;
    private float lineSpacing = 10;
    private float lineWidth = 1;
    private float lineBottom = 50;
    private float lineMaxHeight = 30;
    private float lineMidHeight = 20;
    private float lineMinHeight = 15;
    private int lineColor = 1;
    private float textMarginTop = 8;
    private float textSize = 14;
    private int textColor = 1;
    private boolean alphaEnabled = true;
    /**
     * Pixel shift of entry 0 from the centre: 0 centres the first entry, and minOffset centres the
     * last tick.
     */
    private float scrollOffset;
    /**
     * Set in setData as -(tickCount - 1) * lineSpacing, the farthest left the chart scrolls.
     */
    private int minOffset;
    private int viewWidth, viewHeight;
    private int lastTouchX;
    /**
     * Pixels moved since lastTouchX, positive when the finger or fling moves left, which lowers
     * scrollOffset.
     */
    private int scrollDelta;
    private int tickCount;
    private Paint linePaint, backgroundPaint, fillPaint;
    private Scroller scroller;
    private OnValueChangeListener valueChangeListener;
    private VelocityTracker velocityTracker;
    private int sportShowParamType;
    private int minFlingVelocity;
    /**
     * 0 day, 1 week, 2 month; selects the label format, the maxValue multiplier and the bar width.
     */
    private int dataType = 0;
    private Paint textPaint;
    private List<DailyData> dataList = new ArrayList<>();
    private float maxValue;
    private int scrollAnchor =0;
    /**
     * Bar stroke width in dp, set by setDataType; it stays 0 until that is called.
     */
    private float barWidth = 0;
    private float textHeight;
    public DailyDataView(Context context) {
        this(context, null);
    }

    public DailyDataView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DailyDataView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    /**
     * Attribute defaults are given in dp and converted to pixels, so a value set on the RulerView
     * styleable in a layout replaces them; the TypedArray is recycled only after every read.
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        sportType = PrefsUtils.getInt(context, AppConstants.CHOICE_DATA_TYPE, 0);
        switch (sportType) {
            case 0:
                mainColorRes = R.color.daily_history_step;
                darkColorRes = R.color.daily_history_step_dark;
                break;
            case 1:
                mainColorRes = R.color.daily_history_cal;
                darkColorRes = R.color.daily_history_cal_dark;
                break;
            case 2:
                mainColorRes = R.color.daily_history_distance;
                darkColorRes = R.color.daily_history_distance_dark;
                break;
            case 3:
                mainColorRes = R.color.daily_history_time;
                darkColorRes = R.color.daily_history_time_dark;
                break;
        }
        scroller = new Scroller(context);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RulerView);
        alphaEnabled = ta.getBoolean(R.styleable.RulerView_enableFading, alphaEnabled);
        lineSpacing = ta.getDimension(R.styleable.RulerView_lineSpacing, dpToPx(context, lineSpacing));
        lineWidth = ta.getDimension(R.styleable.RulerView_lineWidth, dpToPx(context, lineWidth));
        lineMaxHeight = ta.getDimension(R.styleable.RulerView_lineMaxHeight, dpToPx(context, lineMaxHeight));
        lineBottom = ta.getDimension(R.styleable.RulerView_lineBottom, dpToPx(context, lineBottom));
        lineMidHeight = ta.getDimension(R.styleable.RulerView_lineMidHeight, dpToPx(context, lineMidHeight));
        lineMinHeight = ta.getDimension(R.styleable.RulerView_lineMinHeight, dpToPx(context, lineMinHeight));
        lineColor = ta.getColor(R.styleable.RulerView_lineColor, lineColor);
        textSize = ta.getDimension(R.styleable.RulerView_textSize, dpToPx(context, textSize));
        textColor = ta.getColor(R.styleable.RulerView_textColor, textColor);
        textMarginTop = ta.getDimension(R.styleable.RulerView_textMarginTop, dpToPx(context, textMarginTop));
        selectorValue = ta.getFloat(R.styleable.RulerView_initialValue, 0);
        rangeMin = ta.getFloat(R.styleable.RulerView_rangeMin, 0);
        rangeMax = ta.getFloat(R.styleable.RulerView_rangeMax, 100);
        stepSize = ta.getFloat(R.styleable.RulerView_stepSize, 0.1f);

        // In px per second; slower releases start no fling in startFling.
        minFlingVelocity = ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity();

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Labels use 9dp whatever the textSize attribute says, and textHeight is measured from
        // this paint once, so later setTextSize calls don't move the labels.
        textPaint.setTextSize(dpToPx(context, 9));
        textPaint.setColor(this.textColor);
        textHeight=measureTextHeight(textPaint);

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStrokeWidth(lineWidth);
        linePaint.setColor(getResources().getColor(R.color.mainGray));

        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(getResources().getColor(R.color.mainGreen));

        backgroundPaint = new Paint();
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(getResources().getColor(R.color.mainWhite));

        ta.recycle();
    }

    /**
     * Rounds to the nearest pixel: at density 2.75, 9dp gives 24.75 + 0.5 = 25.25, truncated to
     * 25.
     */
    public int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        int value;
        value = (int) (dp * density + 0.5f);
        return value;
    }

    public void setSportShowParamType(int sportShowParamType) {
        this.sportShowParamType = sportShowParamType;
    }
    private float measureTextHeight(Paint p) {
        Paint.FontMetrics fm = p.getFontMetrics();
        // Full line height from ascent to descent, used to place labels below lineBottom.
        float height = fm.descent - fm.ascent;
        return height;
    }
    public void setTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    public void setTextSize(float size) {
        textPaint.setTextSize(size);
        invalidate();
    }

    public void setTextMarginTop(float textMarginTop) {
        this.textMarginTop = textMarginTop;
        invalidate();
    }

    public void setLineColor(int color) {
        linePaint.setColor(color);
        invalidate();
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
        invalidate();
    }

    public void setLineSpaceWidth(float lineSpace) {
        this.lineSpacing = lineSpace;
        invalidate();
    }

    public void setLineMinHeight(float lineMinHeight) {
        this.lineMinHeight = lineMinHeight;
        invalidate();
    }

    public void setLineMidHeight(float lineMidHeight) {
        this.lineMidHeight = lineMidHeight;
        invalidate();
    }

    public void setLineMaxHeight(float lineMaxHeight) {
        this.lineMaxHeight = lineMaxHeight;
        invalidate();
    }

    public void setAlphaEnable(boolean enabled) {
        this.alphaEnabled = enabled;
        invalidate();
    }

    public void setData(List<DailyData> data, float selectorValue, float rangeMin, float rangeMax, float stepSize) {
        if (this.dataList != data) this.dataList.clear();
        dataList = data;
        //去掉2018年之前的数据
        Iterator<DailyData> iterator = dataList.iterator();
        while (iterator.hasNext()) {
            // The year is read as the text before the first dash, so every date must start with a
            // numeric year as in yyyy-MM-dd.
            if (Integer.parseInt(iterator.next().getDate().split("-")[0]) < 2018) {
                iterator.remove();
            }
        }
        this.selectorValue = selectorValue;
        this.rangeMax = rangeMax;
        this.rangeMin = rangeMin;

        this.stepSize = (int) (10 * stepSize);//stepSize在Rulerview接口为0.1，这里处理为Integer为1.
        // With rangeMin 0, rangeMax 29 and a step of 0.1 scaled to 1, tickCount is 290 / 1 + 1 =
        // 291 and minOffset is -290 * lineSpacing.
        tickCount = (int) ((this.rangeMax * 10 - this.rangeMin * 10) / this.stepSize) + 1;
        minOffset = (int) (-(tickCount - 1) * lineSpacing);
        // With rangeMin 0, a scaled stepSize of 1 and selectorValue 3.2, this is -3.2 *
        // lineSpacing * 10, which centres entry 32.
        scrollOffset = (this.rangeMin - this.selectorValue) / this.stepSize * lineSpacing * 10;

        invalidate();
        setVisibility(VISIBLE);
    }

    public void setOnValueChangeListener(OnValueChangeListener listener) {
        this.valueChangeListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Zero sizes are ignored so an interim layout pass doesn't erase the last real width used
        // for centring.
        if (w > 0 && h > 0) {
            viewWidth = w;
            viewHeight = h;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //绑定maxValue和dataType
        updateMaxValue(dataType);

        int centerX = viewWidth/2;
        int acpha = 0;
        for (int i = 0; i < dataList.size(); i++) {
            //绘制底部长条
            float x = centerX + (scrollOffset+(i * lineSpacing));//x位置
            String date= dataList.get(i).getDate();
            String text = formatDateLabel(dataType, date);

            if (x < 0 || x > viewWidth)
                continue;

            float y1 = lineBottom;
            float y2;
            linePaint.setStrokeWidth(dpToPx(getContext(), barWidth));
            linePaint.setColor(getResources().getColor(R.color.mainGray));
            if (alphaEnabled) {
                // Fades with distance from the centre: with centerX 500, a bar at x 750 gets (1 -
                // 250/500) * 255 = 127.
                acpha = (int) ((1 - (float) Math.abs(x - centerX) / (float) centerX) * 255);
                linePaint.setAlpha(acpha);
            }
            //选中长条左右1dp的误差范围
            if(x>=getMeasuredWidth()/2-dpToPx(HitFitApplication.getInstance(),1) && x<=getMeasuredWidth()/2+dpToPx(HitFitApplication.getInstance(),1)){
                if(dragging){
                    linePaint.setColor(getResources().getColor(darkColorRes));
                    textPaint.setTypeface(Typeface.DEFAULT);
                }else {
                    textPaint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    linePaint.setColor(getResources().getColor(mainColorRes));
                }
            }else {
                linePaint.setColor(getResources().getColor(darkColorRes));
                textPaint.setTypeface(Typeface.DEFAULT);
            }

            double mtype=0;
            switch (sportType) {
                case 0:
                    mtype = dataList.get(i).getStep();
                    break;
                case 1:
                    mtype = dataList.get(i).getCal();
                    break;
                case 2:
                    mtype = dataList.get(i).getDistance();
                    break;
                case 3:
                    mtype = dataList.get(i).getTime();
                    break;
            }
            //条状数据高度的计算规则：若data >= maxValue 则为满值柱状
            //计算方法：绘制高度 = 数据和数据最大值的比值 * 总高度
            float realHeight=0;
            // Values at or above maxValue reach a fixed top 20dp below the view top, zero draws a
            // short stub down from 153dp, and anything else rises above 153dp by its share of the
            // span between 20dp and lineBottom.
            if (mtype >= maxValue){
                y2 = dpToPx(getContext(),20);
                canvas.drawLine(x, y2, x, y1, linePaint);
            }
            else if(mtype == 0){
                //绘制接近0的长条
                y2 = dpToPx(getContext(),153);
                canvas.drawLine(x, y2, x, y1, linePaint);
            }
            else{
                // For 7500 steps against a daily maximum of 15000, the bar rises half of
                // (lineBottom - 20dp) above the 153dp line.
                realHeight=Float.valueOf(String.valueOf(mtype/maxValue*(y1-dpToPx(getContext(),20))));
                y2 = dpToPx(getContext(),153)-realHeight;
                canvas.drawLine(x, y2, x, y1, linePaint);
            }
            //绘制文字
            if (alphaEnabled) {
                textPaint.setAlpha(acpha);
            }
            //选中日期的文字 高亮加粗
            if(x==getMeasuredWidth()/2){
                textPaint.setColor(getResources().getColor(mainColorRes));
                textPaint.setFakeBoldText(true);
            }else {
                textPaint.setColor(getResources().getColor(R.color.mainGray));
                textPaint.setFakeBoldText(false);
            }

            if(x==getMeasuredWidth()/2)
                textPaint.setColor(getResources().getColor(mainColorRes));
            else textPaint.setColor(getResources().getColor(R.color.mainGray));

            float textWidth = textPaint.measureText(text);
            // Each label is centred under its bar, one and a half text heights below lineBottom.
            canvas.drawText(text, x - textWidth / 2f, textHeight*1.5f + lineBottom, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        int touchX = (int) event.getX();
        // One tracker is obtained on first use and kept, collecting every event for the fling
        // velocity.
        if(velocityTracker==null){
            velocityTracker=VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops any running fling so the finger takes over from the current
                // offset.
                scroller.forceFinished(true);
                lastTouchX = touchX;
                scrollDelta = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                dragging = true;
                scrollDelta = lastTouchX - touchX;
                applyScroll();
                break;
            // Release and cancel end the drag, snap to the nearest entry and may start a fling;
            // returning here skips the lastTouchX update below, keeping the 0 that finishDrag set.
            case MotionEvent.ACTION_UP:
                dragging = false;
                finishDrag();
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                finishDrag();
                startFling();
                return false;
        }
        // The handled position becomes the reference for the next move's delta.
        lastTouchX = touchX;
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(final MotionEvent event) {
        // Asks every ancestor not to intercept, so horizontal drags stay with this view even
        // inside a scrolling parent.
        this.getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(event);
    }
    private void startFling() {
        // The fling starts from x 0, matching the lastTouchX of 0 left by finishDrag, so
        // computeScroll's deltas follow the fling distance.
        velocityTracker.computeCurrentVelocity(1000);
        float xVelocity = velocityTracker.getXVelocity();
        if(Math.abs(xVelocity)>minFlingVelocity){
            scroller.fling(0, 0, (int) xVelocity, 0, Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 0);
        }
    }
    private void finishDrag() {
        // Posts a SportTimeEvent to the default EventBus each time a drag or fling ends.
        EventBus.getDefault().post(new SportTimeEvent(0));
        scrollOffset -= scrollDelta;
        if (scrollOffset <= minOffset) {
            scrollOffset = minOffset;
        } else if (scrollOffset >= 0) {
            scrollOffset = 0;
        }
        lastTouchX = scrollDelta = 0;
        // Rounds to the nearest entry and rebuilds the offset from it: with rangeMin 0, stepSize 1
        // and lineSpacing 10, an offset of -137 rounds to 14 steps, value 1.4, offset -140.
        selectorValue = rangeMin + Math.round(Math.abs(scrollOffset) * 1.0f / lineSpacing) * stepSize / 10;
        scrollOffset = (rangeMin - selectorValue) * 10 / stepSize * lineSpacing;
        notifyValueChanged();
        postInvalidate();
    }
    private void applyScroll() {
        scrollOffset -= scrollDelta;
        if (scrollOffset <= minOffset) {
            // Reaching either bound also zeroes the delta and stops the Scroller, ending a fling
            // at the edge.
            scrollOffset = minOffset;
            scrollDelta = 0;
            scroller.forceFinished(true);
        } else if (scrollOffset >= 0) {
            scrollOffset = 0;
            scrollDelta = 0;
            scroller.forceFinished(true);
        }
        notifyValueChanged();
        postInvalidate();
    }
    private void notifyValueChanged() {
        if (valueChangeListener != null) {
            // Listeners get the unrounded position, 1.37 for an offset of -137 in the example
            // above, while selectorValue keeps the rounded step.
            float value = rangeMin + Math.abs(scrollOffset) * 1.0f / lineSpacing * stepSize / 10;
            valueChangeListener.onValueChanged(value);
        }
        selectorValue = rangeMin + Math.round(Math.abs(scrollOffset) * 1.0f / lineSpacing) * stepSize / 10;
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // Runs on each redraw while a fling is active; its last frame snaps through finishDrag
        // instead of scrolling.
        if(scroller.computeScrollOffset()){
            if(scroller.getCurrX()==scroller.getFinalX()){
                finishDrag();
            }else{
                int currX=scroller.getCurrX();
                // Turns the Scroller's absolute x into a delta from the previous frame.
                scrollDelta=lastTouchX-currX;
                applyScroll();
                lastTouchX = currX;
            }
        }
    }

    /**
     * Widths are in dp: 32 for days, 52 for weeks, 72 for months; other values keep the previous
     * width.
     */
    public void setDataType(int dataType) {
        this.dataType = dataType;
        switch (this.dataType) {
            case 0:
                barWidth = 32;
                break;
            case 1:
                barWidth = 52;
                break;
            case 2:
                barWidth = 72;
                break;
        }
        invalidate();
    }

    //日规则: “今天”是今天所属的一天，其他显示 日/月
    //周规则: “本周”是今天所属的一周（包含今天），其他显示该周的起止日期
    //月规则: “本月”是当前月，其他显示月份简称
    private String formatDateLabel(int dataType, String date) {

        // Dates are split on dashes as yyyy-MM-dd, and Integer.valueOf drops leading zeros, so day
        // 07 of month 03 reads 7/3.
        String text="";
        String todayStr = DateUtils.getTodayDate();
        String[] todayFormatStrArr=todayStr.split("-");
        switch (dataType) {
            case 0:
                if(date.equals(todayStr))
                    text=getResources().getString(R.string.sportDetail_today);
                else {
                    String[] dateFormatStrArr=date.split("-");
                    text=Integer.valueOf(dateFormatStrArr[2])+"/"+Integer.valueOf(dateFormatStrArr[1]);
                }
                break;
            case 1:
                // Two dates share a week when DateUtils reports the same first day of the week for
                // both.
                String thisWeekFirstDate = DateUtils.getFirstAndLast(DateUtils.getWeekDatesFrom(DateUtils.getTodayDate(),"yyyy-MM-dd"))[0];
                String labelWeekFirstDate = DateUtils.getFirstAndLast(DateUtils.getWeekDatesFrom(date,"yyyy-MM-dd"))[0];

                if(labelWeekFirstDate.equals(thisWeekFirstDate))
                    text=getResources().getString(R.string.sportDetail_thisWeek);
                else {
                    String[] firstDateStrArr=DateUtils.getFirstAndLast(DateUtils.getWeekDatesFrom(date,"yyyy-MM-dd"))[0].split("-");
                    String[] lastDateStrArr=DateUtils.getFirstAndLast(DateUtils.getWeekDatesFrom(date,"yyyy-MM-dd"))[1].split("-");

                    String firstFormatStr=Integer.valueOf(firstDateStrArr[2])+"/"+Integer.valueOf(firstDateStrArr[1]);
                    String lastFormatStr=Integer.valueOf(lastDateStrArr[2])+"/"+Integer.valueOf(lastDateStrArr[1]);
                    // Other weeks show their first and last days as day/month, joined by a dash.
                    text=firstFormatStr+" - "+lastFormatStr;

                }

                break;
            case 2:
                // Year and month are compared together, so the same month of another year shows a
                // short month name.
                String yearAndMonthStr = date.split("-")[0] + "-" + date.split("-")[1];
                String todayYearAndMonthStr = todayFormatStrArr[0] + "-" + todayFormatStrArr[1];
                if(yearAndMonthStr.equals(todayYearAndMonthStr))
                    text=getResources().getString(R.string.sportDetail_thisMonth);
                else {
                    int month=Integer.valueOf(date.split("-")[1]);
                    text= DateUtils.getMonthShortName(month);
                }
                break;
        }
        return text;
    }

    //获取分类中的最大数值
    private float getMaxValue() {
        float value;
        switch (sportType) {
            case 0:
                value = 15000;
                break;
            case 1:
                value = 800;

                break;
            case 2:
                value = 5;
                break;
            default:
                value = 120;
                break;
        }
        return value;
    }
    /**
     * Weeks and months both scale the daily maximum by 7; any other dataType keeps the previous
     * maxValue.
     */
    private void updateMaxValue(int dataType) {
        switch (dataType) {
            case 0:
                maxValue = getMaxValue();
                break;
            case 1:
                maxValue = getMaxValue()*7;
                break;
            case 2:
                maxValue = getMaxValue()*7 ;
                break;
        }
    }

}
