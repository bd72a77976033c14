/*
 * Draws one series of integer readings as a smoothed white line over a settable value range, with
 * three y-axis labels, an optional grid and a rounded box above the plot that shows one reading.
 * onLayout stores the measured size and derives plotHeight from fixed top and bottom margins.
 * onDraw then uses those fields for the grid (only when showLine is set), the labels, the curve
 * and the value box, in that order. setDataWithRange supplies the list, range, touch flag and
 * point count. Touch events move touchX, and each redraw snaps touchX to the nearest point index
 * for the marker line and box text.
 */
package com.dorlebex.hitfitpro.main.health;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.util.DensityUtil;

import java.util.List;

public class HealthBloodOxygenChart extends View {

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
     * plotHeight is the pixel span between topMargin and bottomMargin, set in onLayout;
     * pointSpacing is recomputed from pointCount on every draw.
     */
    float plotHeight, pointSpacing;

    Paint gridPaint, labelPaint, curvePaint, maskPaint, circlePaint, valuePaint;

    /**
     * Drawn bottom, middle and top by drawYLabels; setRange replaces them with min, midpoint and
     * max followed by "%".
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
     * Multiplies the y of both control points; at 1 each control point keeps the y of its own
     * endpoint.
     */
    float yScale = 1f;

    /**
     * 最小点数个数，小于这个则按照最小的数据个数设置，这样保证每个点的稳定性
     */
    int valueMiniSize = 10;

    /**
     * 点数
     */
    int pointCount;

    /**
     * touchX is the latest touch x in view coordinates and picks the marker index; touchY is the
     * ACTION_DOWN y that later moves are checked against.
     */
    float touchX;
    float touchY;
    /**
     * Set true on the first ACTION_DOWN and never reset here, so from then on the marker follows
     * touchX instead of the last point.
     */
    private boolean touched;
    private boolean touchEnabled = true;


    /**
     * Raw screen coordinates at ACTION_DOWN, used by dispatchTouchEvent to tell horizontal from
     * vertical drags.
     */
    float touchStartX, touchStartY;

    public HealthBloodOxygenChart(Context context) {
        super(context);
        initPaints(context);

    }

    public HealthBloodOxygenChart(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);

    }

    public HealthBloodOxygenChart(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints(context);

    }

    /**
     * Color fields hold resource ids, which are resolved through getColor as each paint is built
     * here. The 49dp left padding leaves room for the y labels that drawYLabels places 12dp from
     * the left edge.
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
     * With height 200px at density 2, topMargin is 52, bottomMargin 4 and plotHeight 144. The 26dp
     * top margin holds the 20dp value box.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        height = getMeasuredHeight();
        width = getMeasuredWidth();
        bottomMargin = DensityUtil.dpToPixelsByDensity(2, context);
        topMargin = DensityUtil.dpToPixelsByDensity(26, context);
        plotHeight = height - topMargin - bottomMargin;
    }

    /**
     * Order matters: the grid goes first so later layers cover it, and the value box goes last so
     * its marker and text sit above the curve.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showLine) {
            drawGrid(canvas);
        }
        drawYLabels(canvas);
        drawCurve(canvas);
        drawValueBox(canvas);
    }


    /**
     * ACTION_DOWN and ACTION_MOVE update the touch position. Every event, ACTION_UP included, is
     * consumed and triggers a redraw, except a move that has drifted vertically.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                touched = true;
                touchX = event.getX();
                touchY = event.getY();
                break;

            case MotionEvent.ACTION_MOVE:
                touchX = event.getX();
                // More than 30px of vertical drift from the down point passes the event to View's
                // default handling and skips the redraw. For example, a down at y=100 followed by
                // a move at y=135 is not handled here.
                if (Math.abs(event.getY() - touchY) > 30) {
                    return super.onTouchEvent(event);
                }

        }
        invalidate();
        return true;
    }


    /**
     * Once the raw x has moved more than 30px from the down point, the parent is told not to
     * intercept the rest of the gesture, so an enclosing scroller does not take over a horizontal
     * scrub. Every path still dispatches normally.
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
     * Draws a 50dp-wide rounded box ending 16dp from the right edge, then picks the point to
     * report. If there is one, it adds a vertical marker at that point and writes its value,
     * otherwise a no-data text, centred in the box.
     */
    private void drawValueBox(Canvas canvas) {
        synchronized ("HeartRateChartLock") {
            // The box is 20dp tall and its top is (topMargin - 20dp) / 2, which centres it in the
            // top margin; with topMargin 26dp the top is at 3dp.
            RectF rect = new RectF(
                    width - DensityUtil.dpToPixelsByDensity(66, context),
                    (topMargin - DensityUtil.dpToPixelsByDensity(20, context)) / 2,
                    width - DensityUtil.dpToPixelsByDensity(16, context),
                    (topMargin - DensityUtil.dpToPixelsByDensity(20, context)) / 2 + DensityUtil.dpToPixelsByDensity(20, context)
            );
            canvas.drawRoundRect(rect, DensityUtil.dpToPixelsByDensity(2, context), DensityUtil.dpToPixelsByDensity(2, context), maskPaint);

            int index = 0;

            // Shown when touch is disabled or there is no data.
            String value = context.getResources().getString(R.string.commonUI_noData) + " " + context.getResources().getString(R.string.health_SPO2);
            if (touchEnabled && data != null && data.size() > 0) {
                // Uses the same spacing as drawCurve so that the marker lands exactly on a curve
                // point.
                pointSpacing = getPointSpacing(pointCount);

                if (touched) {
                    // Touches inside the left padding snap to the first point.
                    if (touchX < leftPadding) {
                        index = 0;
                    } else {
                        // Rounds to the nearest point. With leftPadding 98, spacing 40 and touchX
                        // 170, the offset is 72 and 72 % 40 = 32 > 20, so index = 1 + 1 = 2. The
                        // result is clamped to the last valid index.
                        if (((touchX - leftPadding) % pointSpacing) > pointSpacing / 2) {
                            index = (int) ((touchX - leftPadding) / pointSpacing) + 1;
                        } else {
                            index = (int) ((touchX - leftPadding) / pointSpacing);
                        }
                        if (index >= data.size()) {
                            index = data.size() - 1;
                        }
                    }
                } else {
                    // Before any touch, the most recent (last) reading is shown.
                    index = data.size() - 1;
                }

                value = String.valueOf(data.get(index)) + " " + context.getResources().getString(R.string.health_SPO2);
                // A rectangle 1dp wide, centred on the point's x and spanning the full plot
                // height, serves as the marker line.
                canvas.drawRect(pointSpacing * index + leftPadding - DensityUtil.dpToPixelsByDensity(0.5f, context), topMargin, pointSpacing * index + leftPadding + DensityUtil.dpToPixelsByDensity(0.5f, context), topMargin + plotHeight, gridPaint);

            }

            Rect valueRect = new Rect();
            valuePaint.getTextBounds(value, 0, value.length(), valueRect);

            // x centres the text bounds horizontally. The baseline is set at box top plus half of
            // (box height + text height), which roughly centres the glyphs vertically.
            canvas.drawText(value,
                    (rect.left + (rect.width() - valueRect.width()) / 2),
                    (valueRect.height() + rect.height()) / 2 + rect.top, valuePaint);


        }
    }


    /**
     * 绘制平滑曲线
     *
     * @param canvas 画布
     */
    private void drawCurve(Canvas canvas) {


        // With a null or empty list nothing is drawn, and the value box falls back to its no-data
        // text.
        if (data == null || data.size() <= 0) {
            return;
        }

        // Spacing comes from pointCount, not data.size(), so a list shorter than pointCount leaves
        // the right side of the plot empty.
        pointSpacing = getPointSpacing(pointCount);
        Path path = new Path();
        for (int i = 0; i < data.size(); i++) {
            if (i == 0) {
                // x is leftOffset + leftPadding + i * spacing; y grows downward, so maxValue maps
                // to topMargin and minValue to the plot bottom.
                path.moveTo(leftOffset + leftPadding + pointSpacing * i, getYRatio(data.get(i)) * plotHeight + topMargin);

            } else {
                //坐标x,y为对应的点的坐标，用于划线。
                float[] controlPoints = getControlPoints(leftOffset + leftPadding + pointSpacing * (i - 1), getYRatio(data.get(i - 1)) * plotHeight + topMargin, leftOffset + leftPadding + pointSpacing * i, getYRatio(data.get(i)) * plotHeight + topMargin);

                float x0 = controlPoints[0];
                float y0 = controlPoints[1];
                float x1 = controlPoints[2];
                float y1 = controlPoints[3];
                // Each segment is a cubic from the previous point. With smoothness 0.5 both
                // control points sit at the segment's midpoint x, at the start and end heights,
                // which gives a smooth S-shaped step.
                path.cubicTo(x0, y0, x1, y1, leftOffset + leftPadding + pointSpacing * i, getYRatio(data.get(i)) * plotHeight + topMargin);

            }

        }

        // The color is reapplied on every draw; a shader set through setShader overrides the color
        // while drawing.
        curvePaint.setColor(context.getResources().getColor(R.color.mainWhite));
        canvas.drawPath(path, curvePaint);
    }

    /**
     * 绘制Y轴坐标
     *
     * @param canvas 画布
     */
    private void drawYLabels(Canvas canvas) {
        // Label 0 sits with its baseline 3.5dp above the plot bottom (the expression reduces to
        // height - bottomMargin - 3.5dp). Label 1 is centred on the plot midline, and label 2 has
        // its top aligned with topMargin.
        Rect rect;
        for (int i = 0; i < labels.length; i++) {
            rect = new Rect();
            switch (i) {
                case 0:
                    labelPaint.getTextBounds(labels[0], 0, labels[0].length(), rect);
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


    /**
     * 获取坐标值的点间距
     *
     * @return float
     */
    private float getPointSpacing(int count) {
        // Usable width is the view width minus offsets and paddings. For example, 1080px at
        // density 2 gives 1080 - 98 - 48 = 934; a count of 5 uses valueMiniSize 10, so spacing is
        // 93.4, and a count of 24 gives about 38.9. A count of 0 also takes the valueMiniSize
        // branch.
        return count < valueMiniSize ?
                (width - leftOffset - rightOffset - leftPadding - rightPadding) / valueMiniSize :
                (width - leftOffset - rightOffset - leftPadding - rightPadding) / count;
    }


    /**
     * 每一个Y轴坐标轴都映射了一个比例
     *
     * @param value 数据值，显示为一个点
     * @return float
     */
    private float getYRatio(float value) {
        // Returns 0 at maxValue (top) and 1 at minValue (bottom); values outside the range are
        // drawn above or below the plot. For a range of 90–100, the value 95 gives 0.5.
        return 1 - (value - minValue) / (maxValue - minValue);
    }

    /**
     * For max 100 and min 80 the labels become "80%", "90%" and "100%"; the midpoint is truncated
     * to an int.
     */
    private void setRange(int max, int min) {
        maxValue = max;
        minValue = min;

        labels[0] = (int) minValue + "%";
        labels[1] = (int) ((minValue + maxValue) / 2f) + "%";
        labels[2] = (int) maxValue + "%";
    }

    List<Integer> data;

    /**
     * 必须在ui线程调用
     *
     * @param data 数据
     */
    public void setData(List<Integer> data) {
        // Replaces only the list reference; range, touch flag and pointCount keep their previous
        // values.
        synchronized ("HeartRateChartLock") {
            this.data = data;
            invalidate();
        }
    }


    /**
     * 必须在ui线程调用
     *
     * @param data 数据
     * @param max  最大值
     * @param min  最小值
     */
    public void setDataWithRange(List<Integer> data, final int max, final int min, boolean touchEnabled, int pointCount) {
        // All fields are assigned before invalidate so that the next draw sees a consistent data,
        // range and count.
        synchronized ("HeartRateChartLock") {
            this.data = data;
            setRange(max, min);
            this.touchEnabled = touchEnabled;
            this.pointCount = pointCount;
            invalidate();
        }
    }

    /**
     * @param start x0
     * @param s1    y0
     * @param end   x1
     * @param e1    y1
     * @return float[]
     */
    public float[] getControlPoints(float start, float s1, float end, float e1) {
        // Control x values are interpolations between the two endpoints by smoothness. For start
        // 100 and end 140 at 0.5, both are 120; at 0 the controls coincide with the endpoints.
        float[] points = new float[4];

        points[0] = start * (1 - smoothness) + end * smoothness;
        points[1] = s1 * yScale;
        points[2] = start * smoothness + end * (1 - smoothness);
        points[3] = e1 * yScale;

        return points;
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


    /**
     * Moves the remembered touch to mid-width; this affects the marker only after a touch has set
     * touched.
     */
    public void setTouch(boolean bool) {
        touchEnabled = bool;
        touchX = width / 2;
        invalidate();
    }

    /**
     * No invalidate is called here, so the change shows on the next redraw.
     */
    public void setShowLine(boolean show) {
        showLine = show;
    }

    /**
     * Read by getPointSpacing on the next draw; it sets the minimum number of slots the width is
     * divided into.
     */
    public void setValueMiniSize(int size) {
        valueMiniSize = size;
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
}
