/*
 * Draws one vertical bar per integer value, spaced evenly between the left and right paddings,
 * with five fixed time labels centred at quarter points beneath the plot. setData truncates the
 * floats, finds the largest value for scaling, seeds the touch position at the bar for the current
 * time of day, picks the bar width and redraws. touchX is shared by onTouchEvent, focusCurrentTime
 * and onDraw. During drawing it is clamped, the bar whose hit zone contains it is highlighted, and
 * that index is reported to the callback. Drawing uses the size captured in onMeasure.
 */
package com.dorlebex.hitfitpro.common.widget.activechart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.util.DensityUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ActiveChart extends View {
    float width, height;
    float minBarHeight;
    float defaultWidth;
    float topPadding;
    float bottomPadding;
    float leftPadding;
    float rightPadding;

    int minValue;
    int maxValue;
    float barWidth;
    int dataCount;
    float lineWidth;

    Paint paint;
    List<Integer> values;
    String[] timeLabels;
    Context context;

    OnTouchCallBack callback;
    /**
     * Index last reported to the callback. It starts at 0 and changes only while a callback is
     * set, so a first selection of bar 0 fires nothing.
     */
    int selectedIndex;

    public interface OnTouchCallBack{
        void onCallBack(int index);
    }

    public ActiveChart(Context context) {
        super(context);
        init(context);
    }

    public ActiveChart(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ActiveChart(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context cxt){
        this.context = cxt;
        minBarHeight = DensityUtil.dpToPixelsByDensity(5, cxt);
        defaultWidth = DensityUtil.dpToPixelsByDensity(120, cxt);
        topPadding = DensityUtil.dpToPixelsByDensity(17, cxt);
        bottomPadding = DensityUtil.dpToPixelsByDensity(24, cxt);
        barWidth = DensityUtil.dpToPixelsByDensity(3, cxt);
        leftPadding = DensityUtil.dpToPixelsByDensity(27, cxt);
        rightPadding = DensityUtil.dpToPixelsByDensity(27, cxt);
        lineWidth = DensityUtil.dpToPixelsByDensity(1, cxt);
        paint = new Paint();
        paint.setAntiAlias(true);
        timeLabels = new String[] { "00:00", "06:00", "12:00", "18:00", "23:59"};
        values = new ArrayList<>();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = getMeasuredWidth();
        height = getMeasuredHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBars(canvas);
        drawTimeLabels(canvas);
    }

    private void drawTimeLabels(Canvas canvas){
        paint.setTextSize(DensityUtil.spToPixels(10, context));
        paint.setColor(context.getResources().getColor(R.color.mainGray));
        for (int l = 0; l < timeLabels.length; l++){
            Rect bound = new Rect();
            paint.getTextBounds(timeLabels[l], 0, timeLabels[l].length(), bound);
            // Algebraically this is leftPadding - w/2 + l * plotWidth/4, where w is the label's
            // width, so each label is centred on a quarter point of the plot: with a 400px plot,
            // centres fall 0, 100, 200, 300 and 400px from leftPadding.
            float x = leftPadding - bound.width() / 2f + l * bound.width() + (width - (leftPadding + rightPadding) + bound.width() - timeLabels.length * bound.width()) / (timeLabels.length - 1) * l;
            // Places the baseline so the text sits vertically centred in the bottom padding band.
            float y = height - (bottomPadding - bound.height()) / 2f;
            canvas.drawText(timeLabels[l], x, y, paint);
        }
    }

    private void drawBars(Canvas canvas){
        if (dataCount < 1){
            return;
        }
        // Gap that makes the first bar start at leftPadding and the last end at width -
        // rightPadding: a 374px plot with 24 bars of 6px leaves 230px, so spacing is 230 / 23 =
        // 10px.
        float spacing = (width - leftPadding - rightPadding - dataCount * barWidth) / (dataCount - 1);
        for (int d = 0; d < dataCount; d++){
            RectF bar = new RectF();
            bar.left = leftPadding + d * (barWidth + spacing);
            bar.right = bar.left + barWidth;
            bar.bottom = height - bottomPadding;
            bar.top = barTop(d);

            // Each bar's hit zone reaches half a gap to either side, so neighbouring zones meet
            // and a clamped touch always lands on a bar. That bar gets a 1dp white line through
            // the full height and a lighter purple fill.
            if (isTouchWithin(bar, spacing)){
                paint.setColor(getResources().getColor(R.color.mainWhite));
                canvas.drawRect(new RectF((bar.left + bar.right-lineWidth)/2, 0, (bar.left + bar.right+lineWidth)/2, height), paint);
                // Selection is reported from inside drawing, so the callback runs during onDraw.
                updateSelected(d);
                // Top equals bottom only for values of zero or less, which are left undrawn.
                if (bar.top != bar.bottom){
                    paint.setColor(getResources().getColor(R.color.mainPurple));
                    canvas.drawRect(bar, paint);
                }
            } else {
                if (bar.top != bar.bottom){
                    paint.setColor(getResources().getColor(R.color.mainPurpleDeep));
                    canvas.drawRect(bar, paint);
                }
            }
        }
    }

    private void updateSelected(int value){
        if (callback != null && selectedIndex != value){
            selectedIndex = value;
            callback.onCallBack(selectedIndex);
        }
    }

    public void focusCurrentTime(int dataCount){
        if (dataCount == 0){
            return;
        }
        Calendar calendar = Calendar.getInstance();
        int time = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
        // Minutes covered by each bar, by integer division: with 48 bars each covers 30 minutes,
        // so 14:45 (885 minutes) gives index 29.
        int region = 60 * 24 / dataCount;
        float spacing = (width - leftPadding - rightPadding - dataCount * barWidth) / (dataCount - 1);
        int index = time / region;
        float x = leftPadding + index * (barWidth + spacing);
        // Seeds touchX only while it is still 0, so a position the user touched is kept; the extra
        // 0.1px puts it just inside the bar.
        if (touchX == 0){
            touchX = x + 0.1f;
        }
        updateSelected(index);
    }

    private boolean isTouchWithin(RectF bar, float spacing){
        // Clamps and stores touchX, so touches left or right of the plot select the first or last
        // bar.
        if (touchX < leftPadding){
            touchX = leftPadding;
        }

        if (touchX > width - rightPadding){
            touchX = width - rightPadding;
        }
        return touchX <= bar.right + spacing / 2 && touchX >= bar.left - spacing / 2;
    }


    private float barTop(int index){
        if (values.get(index) > 0){
            // Scales against the largest value into the space between the paddings: with maxValue
            // 200 and a 200px plot, a value of 50 is 50px tall. A positive value means maxValue is
            // at least that value, so the divisor is not zero here.
            float value = values.get(index) / (maxValue * 1f) * (height - bottomPadding - topPadding);
            // Floors positive bars at 5dp so tiny values stay visible.
            if (value < DensityUtil.dpToPixelsByDensity(5, context)){
                value = DensityUtil.dpToPixelsByDensity(5, context);
            }
            return height - bottomPadding - value;
        } else {
            return height - bottomPadding;
        }
    }

    public void setData(List<Float> data){
        values.clear();
        dataCount = 0;
        maxValue = 0;
        minValue = 0;
        // Null or empty input leaves the chart cleared and redrawn with labels only.
        if (data == null || data.size() == 0){
            invalidate();
            return;
        }
        dataCount = data.size();

        for (float datum : data) {
            // Values are truncated, so 3.9 is stored and scaled as 3; zeros are skipped when
            // tracking the extremes.
            values.add((int)datum);
            if ((int) datum != 0) {
                if (maxValue < (int) datum) {
                    maxValue = (int) datum;
                }
                if (minValue == 0 || minValue > (int) datum) {
                    minValue = (int) datum;
                }
            }
        }
        focusCurrentTime(dataCount);
        // Up to 24 bars get a 6dp width; more get 3dp.
        if (dataCount <= 24){
            barWidth = DensityUtil.dpToPixelsByDensity(6, context);
        } else if (dataCount > 24){
            barWidth = DensityUtil.dpToPixelsByDensity(3, context);
        }
        invalidate();
    }

    private float touchX;
    private boolean touching;
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // DOWN and MOVE record the finger's x. UP leaves it, so the last bar stays selected after
        // release. Returning true keeps the view receiving the rest of the gesture.
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                touching = true;
                touchX = event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                touchX = event.getX();
                break;
            case MotionEvent.ACTION_UP:
                break;
        }
        invalidate();
        return true;
    }

    public void setOnTouchCallBack(OnTouchCallBack callBack){
        this.callback = callBack;
    }
}
