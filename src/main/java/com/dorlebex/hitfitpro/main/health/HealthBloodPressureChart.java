/*
 * Draws two integer series, systolic in red and diastolic in green, as smoothed lines against one
 * shared value range. setRange widens the requested max and min to multiples of 15. onLayout
 * stores the measured size and plot height, and onDraw then uses them for the optional grid, three
 * y-axis labels and both curves. setDataWithRange sets both lists, the range and the point count
 * together before requesting a redraw. Touch handling updates touchX and redraws, and
 * dispatchTouchEvent keeps horizontal drags from being taken by an enclosing scroller.
 */
package com.dorlebex.hitfitpro.main.health;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Shader;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.util.DensityUtil;

import java.util.List;

public class HealthBloodPressureChart extends View {

    /**
     * 网格宽度，自动获取
     */
    int width;

    /**
     * 网格高度，自动获取
     */
    int height;

    /**
     * 左边界
     */
    float leftOffset = 0;

    /**
     * 右边界
     */
    float rightOffset = 0;

    /**
     * 数据绘图的上边界
     */
    float topMargin = 0;

    /**
     * 底边
     */
    float bottomMargin = 0;

    float leftPadding;

    float rightPadding;
    /**
     * plotHeight is derived in onLayout; pointSpacing is recomputed from pointCount before each
     * series is drawn.
     */
    float plotHeight, pointSpacing;

    Paint gridPaint, labelPaint, curvePaint, maskPaint, circlePaint, valuePaint;

    /**
     * Drawn bottom, middle and top; setRange replaces them with plain numbers rounded to multiples
     * of 15.
     */
    String[] labels = new String[]{"0", "96", "192"};
    int[] colors = new int[]{
            Color.argb(255, 0x33, 0xff, 0xd1),
            Color.argb(255, 0x33, 0xe1, 0xe1),
            Color.argb(255, 0x33, 0xcc, 0xff)};
    Shader.TileMode tileMode;

    int lineColor, textColor, maskColor, maskTextColor, circleColor;

    String endLabel = getResources().getString(R.string.heartRate_end), startLabel = getResources().getString(R.string.heartRate_start);

    boolean showLine = false;
    Context context;

    /**
     * 最大值
     */
    float maxValue = 206;

    /**
     * 最小值
     */
    float minValue = 0;

    /**
     * 圆滑程度
     */
    float smoothness = 0.5f;

    /**
     * Scales the y of both control points; at 1 they keep their endpoints' heights.
     */
    float yScale = 1;

    /**
     * 最小点数个数，小于这个则按照最小的数据个数设置，这样保证每个点的稳定性
     */
    int valueMiniSize = 10;

    /**
     * 点数
     */
    int pointCount;

    float touchX;
    /**
     * Set on the first ACTION_DOWN and never cleared here.
     */
    private boolean touched;
    private boolean touchEnabled = true;


    public HealthBloodPressureChart(Context context) {
        super(context);
        initPaints(context);

    }

    public HealthBloodPressureChart(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);

    }

    public HealthBloodPressureChart(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints(context);

    }


    /**
     * Color fields hold resource ids, which are resolved through getColor into each paint as it is
     * built here.
     */
    private void initPaints(Context context) {
        tileMode = Shader.TileMode.CLAMP;
        lineColor = R.color.mainGray;
        textColor = R.color.mainGray;

        maskColor = R.color.mainWhite;
        maskTextColor = R.color.heartRateBlue;
        circleColor = R.color.mainWhite;

        this.context = context;
        leftPadding = DensityUtil.dpToPixelsByDensity(49, context);
        rightPadding = DensityUtil.dpToPixelsByDensity(24, context);

        gridPaint = new Paint();
        gridPaint.setAntiAlias(true);
        gridPaint.setColor(context.getResources().getColor(lineColor));
        gridPaint.setStrokeWidth(DensityUtil.dpToPixelsByDensity(0.5f, context));


        labelPaint = new Paint();
        labelPaint.setAntiAlias(true);
        labelPaint.setColor(context.getResources().getColor(textColor));
        labelPaint.setTextSize(context.getResources().getDimension(R.dimen.heart_rate_chart_text_size));


        curvePaint = new Paint();
        curvePaint.setAntiAlias(true);
        curvePaint.setStrokeWidth(DensityUtil.dpToPixelsByDensity(1, context));
        curvePaint.setStyle(Paint.Style.STROKE);


        maskPaint = new Paint();
        maskPaint.setAntiAlias(true);
        maskPaint.setColor(context.getResources().getColor(maskColor));


        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setColor(context.getResources().getColor(circleColor));

        valuePaint = new Paint(Paint.FAKE_BOLD_TEXT_FLAG);
        valuePaint.setAntiAlias(true);
        valuePaint.setTextSize(context.getResources().getDimension(R.dimen.heart_rate_chart_text_size));
        valuePaint.setColor(context.getResources().getColor(maskTextColor));
        valuePaint.setStrokeWidth(DensityUtil.dpToPixelsByDensity(2, context));

    }

    /**
     * The top margin here is 22dp, slightly less than a chart with a value box needs. At density 2
     * with height 200px, plotHeight is 200 - 44 - 4 = 152.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        height = getMeasuredHeight();
        width = getMeasuredWidth();
        bottomMargin = DensityUtil.dpToPixelsByDensity(2, context);
        topMargin = DensityUtil.dpToPixelsByDensity(22, context);
        plotHeight = height - topMargin - bottomMargin;
    }

    /**
     * The grid is drawn first so that the labels and curves paint over it.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showLine) {
            drawGrid(canvas);
        }
        drawYLabels(canvas);
        drawCurves(canvas);
    }


    /**
     * Stored by setOnDataChange.
     */
    HealthBloodPressureChart.DataChangeListener listener;



    /**
     * @param start x0
     * @param s1    y0
     * @param end   x1
     * @param e1    y1
     * @return float[]
     */
    public float[] getControlPoints(float start, float s1, float end, float e1) {
        // Control x values are interpolations between the endpoints by smoothness. For start 100
        // and end 140 at 0.5 both are 120, giving an S-shaped cubic between points.
        float[] points = new float[4];

        points[0] = start * (1 - smoothness) + end * smoothness;
        points[1] = s1 * yScale;
        points[2] = start * smoothness + end * (1 - smoothness);
        points[3] = e1 * yScale;

        return points;
    }

    /**
     * 绘制平滑曲线
     *
     * @param canvas 画布
     */
    private void drawCurves(Canvas canvas) {

        // Both series share curvePaint, so its color must be set before each drawPath; moving the
        // green setColor after the first block would draw systolic in green.
        curvePaint.setColor(context.getResources().getColor(R.color.mainRed));
        if (systolicData != null && systolicData.size() > 0) {

            // Spacing comes from pointCount, so fewer readings than pointCount leave the right
            // side empty.
            pointSpacing = getPointSpacing(pointCount);
            Path path = new Path();
            for (int i = 0; i < systolicData.size(); i++) {
                if (i == 0) {
                    // maxValue maps to topMargin and minValue to the plot bottom, because y grows
                    // downward.
                    path.moveTo(leftOffset + leftPadding + pointSpacing * i, getYRatio(systolicData.get(i)) * plotHeight + topMargin);

                } else {
                    //坐标x,y为对应的点的坐标，用于划线。
                    float[] controlPoints = getControlPoints(leftOffset + leftPadding + pointSpacing * (i - 1), getYRatio(systolicData.get(i - 1)) * plotHeight + topMargin, leftOffset + leftPadding + pointSpacing * i, getYRatio(systolicData.get(i)) * plotHeight + topMargin);

                    float x0 = controlPoints[0];
                    float y0 = controlPoints[1];
                    float x1 = controlPoints[2];
                    float y1 = controlPoints[3];
                    path.cubicTo(x0, y0, x1, y1, leftOffset + leftPadding + pointSpacing * i, getYRatio(systolicData.get(i)) * plotHeight + topMargin);

                }

            }
            canvas.drawPath(path, curvePaint);

        }

        curvePaint.setColor(context.getResources().getColor(R.color.mainGreen));
        if (diastolicData != null && diastolicData.size() > 0) {

            // Uses the same spacing and origin as the systolic series, so index i of each list
            // lies on the same vertical.
            pointSpacing = getPointSpacing(pointCount);
            Path path = new Path();
            for (int i = 0; i < diastolicData.size(); i++) {
                if (i == 0) {
                    path.moveTo(leftOffset + leftPadding + pointSpacing * i, getYRatio(diastolicData.get(i)) * plotHeight + topMargin);

                } else {
                    //坐标x,y为对应的点的坐标，用于划线。
                    float[] controlPoints = getControlPoints(leftOffset + leftPadding + pointSpacing * (i - 1), getYRatio(diastolicData.get(i - 1)) * plotHeight + topMargin, leftOffset + leftPadding + pointSpacing * i, getYRatio(diastolicData.get(i)) * plotHeight + topMargin);

                    float x0 = controlPoints[0];
                    float y0 = controlPoints[1];
                    float x1 = controlPoints[2];
                    float y1 = controlPoints[3];
                    path.cubicTo(x0, y0, x1, y1, leftOffset + leftPadding + pointSpacing * i, getYRatio(diastolicData.get(i)) * plotHeight + topMargin);

                }

            }
            canvas.drawPath(path, curvePaint);

        }


    }



    /**
     * 获取坐标值的点间距
     *
     * @return float
     */
    private float getPointSpacing(int count) {
        // For example, 1080px wide at density 2 leaves 934px after the paddings. A count of 7 is
        // below valueMiniSize 10, so spacing is 93.4; a count of 31 gives about 30.1.
        return count < valueMiniSize ?
                (width - leftOffset - rightOffset - leftPadding - rightPadding) / valueMiniSize :
                (width - leftOffset - rightOffset - leftPadding - rightPadding) / count;
    }

    /**
     * 绘制Y轴坐标
     *
     * @param canvas 画布
     */
    private void drawYLabels(Canvas canvas) {
        Rect rect;
        for (int i = 0; i < labels.length; i++) {
            rect = new Rect();
            switch (i) {
                case 0:
                    labelPaint.getTextBounds(labels[0], 0, labels[0].length(), rect);
                    // The bottom label's baseline sits 3.5dp above the plot bottom, the middle one
                    // is centred on the midline, and the top one is aligned under topMargin.
                    canvas.drawText(labels[0], leftOffset + DensityUtil.dpToPixelsByDensity(12, context), height - topMargin - bottomMargin + topMargin - DensityUtil.dpToPixelsByDensity(3.5f, context), labelPaint);
                    break;
                case 1:
                    labelPaint.getTextBounds(labels[1], 0, labels[1].length(), rect);
                    canvas.drawText(labels[1], leftOffset + DensityUtil.dpToPixelsByDensity(12, context), (height - topMargin - bottomMargin) / 2 + topMargin + rect.height() / 2f, labelPaint);

                    break;
                case 2:
                    labelPaint.getTextBounds(labels[2], 0, labels[2].length(), rect);
                    canvas.drawText(labels[2], leftOffset + DensityUtil.dpToPixelsByDensity(12, context), topMargin + rect.height(), labelPaint);

                    break;
            }
        }


    }

    /**
     * 绘制网格
     *
     * @param canvas 画布
     */
    private void drawGrid(Canvas canvas) {
        /**
         * 从上往下画,所以Y值不变
         */
        canvas.drawLine(leftOffset, topMargin, width - rightOffset, topMargin, gridPaint);
        // The inner lines divide the plot height into thirds.
        canvas.drawLine(leftOffset, (height - topMargin - bottomMargin) / 3f * 1 + topMargin, width - rightOffset, (height - topMargin - bottomMargin) / 3f * 1 + topMargin, gridPaint);
        canvas.drawLine(leftOffset, (height - topMargin - bottomMargin) / 3f * 2 + topMargin, width - rightOffset, (height - topMargin - bottomMargin) / 3f * 2 + topMargin, gridPaint);
        canvas.drawLine(leftOffset, height - bottomMargin, width - rightOffset, height - bottomMargin, gridPaint);

        /**
         * 从左往右画,所以X值不变
         */
        canvas.drawLine(leftOffset, topMargin, leftOffset, height - bottomMargin, gridPaint);
        canvas.drawLine(width - rightOffset, topMargin, width - rightOffset, height - bottomMargin, gridPaint);
    }

    private void setRange(int max, int min) {

        // Integer division snaps max up to the next multiple of 15 and min down. Max 137 gives (9
        // + 1) * 15 = 150, and an exact multiple such as 135 still goes up to 150. Min 82 gives 5
        // * 15 = 75.
        maxValue = (max / 15 + 1) * 15;
        minValue = min / 15 * 15;

        // Labels carry no unit; for 75–150 the middle label is 112, because 112.5 is truncated.
        labels[0] = (int) minValue + "";
        labels[1] = (int) ((minValue + maxValue) / 2f) + "";
        labels[2] = (int) maxValue + "";
    }


    /**
     * 每一个Y轴坐标轴都映射了一个比例
     *
     * @param value 数据值，显示为一个点
     * @return float
     */
    private float getYRatio(float value) {
        // Returns 0 at maxValue and 1 at minValue. For the range 75–150, the value 120 gives 1 -
        // 45/75 = 0.4 of plotHeight below the top.
        return 1 - (value - minValue) / (maxValue - minValue);
    }


    List<Integer> systolicData, diastolicData;

    /**
     * 必须在ui线程调用
     *
     * @param systolic  数据
     * @param diastolic 数据
     * @param max       最大值
     * @param min       最小值
     */
    public void setDataWithRange(List<Integer> systolic, List<Integer> diastolic, final int max, final int min, boolean touchEnabled, int pointCount) {

        // Either list may be null, empty or of a different length; each series is drawn only for
        // its own entries.
        synchronized ("HeartRateChartLock") {
            this.systolicData = systolic;
            this.diastolicData = diastolic;

            setRange(max, min);
            this.touchEnabled = touchEnabled;
            this.pointCount = pointCount;
            invalidate();

        }
    }

    /**
     * Every event is consumed and triggers a redraw. Unlike a vertical-drift check, any
     * ACTION_MOVE here simply updates touchX.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                touched = true;
                touchX = event.getX();
                break;

            case MotionEvent.ACTION_MOVE:
                touchX = event.getX();
                break;

        }
        invalidate();
        return true;
    }

    float touchStartX, touchStartY;

    /**
     * Once the raw x has moved more than 30px from the down point, the parent is asked not to
     * intercept the rest of the gesture. Every path still dispatches normally to this view.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchStartX = ev.getRawX();
                touchStartY = ev.getRawY();
                break;

            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getRawX() - touchStartX) > 30) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return super.dispatchTouchEvent(ev);
                } else if (Math.abs(ev.getRawY() - touchStartY) > 30) {
                    return super.dispatchTouchEvent(ev);
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 设置颜色必须在ui线程调用
     *
     * @param colors 颜色
     */
    public void setColor(int[] colors) {
        this.colors = colors;
        invalidate();
    }

    /**
     * 设置着色器,在曲线内部生效
     *
     * @param shader 着色器
     */
    public void setShader(Shader shader) {
        if (curvePaint != null) {
            curvePaint.setShader(shader);
            invalidate();
        }
    }

    /**
     * 设置着色器平铺模式
     *
     * @param tile 平铺模式
     */
    public void setTileMode(Shader.TileMode tile) {
        if (curvePaint != null) {
            tileMode = tile;
            invalidate();
        }
    }


    public void setShowLine(boolean show) {
        this.showLine = show;
    }


    public void setValueMiniSize(int size) {
        valueMiniSize = size;
    }


    /**
     * Sets the remembered touch x to half the width and redraws.
     */
    public void setTouch(boolean bool) {
        touchEnabled = bool;
        touchX = width / 2;
        invalidate();
    }

    public void setLineColor(int color) {
        lineColor = color;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public void setMaskColor(int color) {
        maskColor = color;
    }

    public void setMaskTextColor(int color) {
        maskTextColor = color;
    }


    public void setCircleColor(int color) {
        circleColor = color;
    }

    /**
     * Replaces any previously set listener; passing null clears it.
     */
    public void setOnDataChange(HealthBloodPressureChart.DataChangeListener listener) {
        this.listener = listener;
    }

    public interface DataChangeListener {


    }
}
