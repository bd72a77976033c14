/*
 * Draws four horizontal bars, each ending in a circle, with lengths proportional to four values.
 * setData scales the values by their maximum into ratios and calls invalidate. onMeasure caches
 * the view size, and onDraw lays the bars out top to bottom, colouring bar i with colors[i]. All
 * padding, height and spacing values are converted from dp in init.
 */
package com.dorlebex.hitfitpro.main.sportdetail;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.dorlebex.hitfitpro.common.util.DensityUtil;

public class HeartRateTimeZoneView extends View {
    Paint paint;
    /**
     * ratios and colors are parallel arrays of length 4, and onDraw indexes colors with every
     * index of ratios.
     */
    float[] ratios = new float[4];
    String[] colors = new String[4];
    float viewWidth;
    float viewHeight;
    // 两个进度条垂直间距
    float barSpacing;

    // 每个进度条的高度
    float segmentHeight;

    // 指示器的最大宽度
    float indicatorSize;

    // 整体右端留白
    float rightPadding;

    // 整体左端留白
    float leftPadding;
    Context context;

    //数组中最大值
    float maxValue = 0;

    /**
     * Each constructor fills the same four colours, from the darkest red at index 0 to the palest
     * at index 3, before init runs.
     */
    public HeartRateTimeZoneView(Context context) {
        super(context);
        colors[0] = "#ff4a56";
        colors[1] = "#ff6670";
        colors[2] = "#ffb2b8";
        colors[3] = "#ffe5e7";
        init(context);
    }

    public HeartRateTimeZoneView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        colors[0] = "#ff4a56";
        colors[1] = "#ff6670";
        colors[2] = "#ffb2b8";
        colors[3] = "#ffe5e7";
        init(context);
    }

    public HeartRateTimeZoneView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        colors[0] = "#ff4a56";
        colors[1] = "#ff6670";
        colors[2] = "#ffb2b8";
        colors[3] = "#ffe5e7";
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        barSpacing = 0f;

        // dp values become pixels through DensityUtil, so the bar sizes follow screen density.
        leftPadding = DensityUtil.dpToPixelsByDensity(14, context);


        barSpacing = DensityUtil.dpToPixelsByDensity(9, context);
        segmentHeight = DensityUtil.dpToPixelsByDensity(30, context);
        rightPadding = DensityUtil.dpToPixelsByDensity(30, context);
        indicatorSize = DensityUtil.dpToPixelsByDensity(30, context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure must run first so that getMeasuredWidth and getMeasuredHeight return
        // this pass's size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //测量控件宽高
        viewWidth = this.getMeasuredWidth();
        viewHeight = this.getMeasuredHeight();

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (ratios != null) {
            // Bar i spans from segmentHeight*i+barSpacing*(i+1) to that plus segmentHeight, so in
            // dp the tops are 9, 48, 87 and 126 and the view needs about 156dp of height. The
            // right end is (width-14-30)*ratio+15 dp, so a ratio of 0 still draws a 15dp stub.
            for (int i = 0; i < ratios.length; i++) {
                paint.setColor(Color.parseColor(colors[i]));
                // 先画水平长方形条

                canvas.drawRect(
                        0,
                        segmentHeight * i + barSpacing * (i + 1),
                        (viewWidth - leftPadding - rightPadding) * ratios[i] + rightPadding - indicatorSize / 2,
                        segmentHeight * (i + 1) + barSpacing * (i + 1),
                        paint);
                // A circle with radius segmentHeight/2, centred on the bar's right end and
                // vertical middle, rounds off the bar.
                canvas.drawCircle((viewWidth - leftPadding - rightPadding) * ratios[i] + rightPadding - indicatorSize / 2, segmentHeight * i + segmentHeight / 2 + barSpacing * (i + 1), segmentHeight / 2, paint);

            }
        }
    }

    /**
     * 更新进度
     *
     * @param ratios 各区间的数值，按其中最大值换算成比例
     */
    void setData(float[] ratios) {
        /*
        * 按照最大值来得出比值
         */
        if (ratios.length > 3) {
            // Only arrays with more than 3 entries update the bars, and only the first four values
            // are used; shorter arrays just trigger a redraw. maxValue persists between calls and
            // is replaced only by a larger value or while still 0, so every later call divides by
            // the largest value seen so far.
            for (int i = 0; i < ratios.length; i++) {
                if (maxValue == 0 || maxValue < ratios[i]) {
                    maxValue = ratios[i];
                }
            }
            // All-zero input sets the divisor to 1, so the ratios become 0 instead of NaN. For
            // example, [60,120,30,0] gives max 120 and ratios [0.5,1,0.25,0].
            if (maxValue == 0) {
                maxValue = 1;
            }
            this.ratios[0] = ratios[0] / maxValue;
            this.ratios[1] = ratios[1] / maxValue;
            this.ratios[2] = ratios[2] / maxValue;
            this.ratios[3] = ratios[3] / maxValue;

        }
        // The redraw is requested even when the array was too short to change the ratios.
        invalidate();
    }
}
