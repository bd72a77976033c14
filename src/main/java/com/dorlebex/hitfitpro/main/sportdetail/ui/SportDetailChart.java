/*
 * Draws a line chart: three fixed y-axis labels, an optional grid split into horizontal thirds,
 * and a smoothed curve through values spaced evenly along x. onLayout derives the chart area from
 * the measured size and fixed top and bottom insets. onDraw then uses that area for the grid, the
 * labels and the curve, in that order. Each value is mapped into the area by normalizeValue
 * against minValue..maxValue, and neighbouring points are joined with cubic segments whose control
 * points come from computeControlPoints.
 */
package com.dorlebex.hitfitpro.main.sportdetail.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.util.DensityUtil;

import java.util.List;

public class SportDetailChart extends View {
    Context context;

    float leftMargin;
    float rightMargin;
    float startX = 0;
    float rightInset = 0;
    float topInset = 0;
    float bottomInset = 0;

    /**
     * Value range mapped onto the chart height; a value equal to maxValue lands on the top edge of
     * the area and minValue on the bottom edge.
     */
    float maxValue = 206f;
    float minValue = 0f;

    Paint gridPaint;
    Paint textPaint;
    Paint linePaint;
    Paint dotPaint;
    Paint pointPaint;
    Paint labelPaint;

    int height;
    int width;
    float chartHeight;
    /**
     * Texts for the bottom, middle and top labels, in that order; drawYLabels places them by
     * position, not by value.
     */
    String[] yLabels = {"0", "96", "192"};

    Shader.TileMode tileMode = Shader.TileMode.CLAMP;
    int paddingTop = 0;
    int paddingBottom = 0;
    /**
     * Number of equal x steps the usable width is divided into by computeStepX.
     */
    int count;
    int maxDivisions = 10;

    private boolean visible = true;
    /**
     * Grid lines are drawn only when this is true; it starts false.
     */
    boolean showGrid = false;
    /**
     * 线颜色
     */
    int lineColor;
    // 需要绘制的线，各点的数值。
    List<Float> values;
    /**
     * y轴上label的颜色
     */
    int textColor;
    int dotColor;
    int highlightColor;
    /**
    内侧实点颜色
     */
    int pointColor;
    /**
     * 渐变颜色
     */
    int[] gradientColors = new int[]{
            Color.argb(255, 51, 255, 209),
            Color.argb(255, 51, 225, 225),
            Color.argb(255, 51, 204, 255)};

    float tension = 0.5f;//曲度
    float scaleY = 1f;// Y轴方向幅度

    public SportDetailChart(Context context) {
        super(context);
        init(context);
    }

    public SportDetailChart(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SportDetailChart(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // These fields hold color resource ids, not color ints; init resolves them once through
        // getResources().getColor, and setLineColor again for the curve.
        lineColor = R.color.mainGray;
        textColor = R.color.mainGray;
        dotColor = R.color.mainWhite;
        highlightColor = R.color.heartRateBlue;
        pointColor = R.color.mainWhite;
        this.context = context;
        leftMargin = DensityUtil.dpToPixelsByDensity(49, context);
        rightMargin = DensityUtil.dpToPixelsByDensity(24, context);
        gridPaint = new Paint();
        gridPaint.setAntiAlias(true);
        gridPaint.setColor(context.getResources().getColor(lineColor));
        gridPaint.setStrokeWidth(DensityUtil.dpToPixelsByDensity(0.5f, context));

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(context.getResources().getColor(textColor));
        textPaint.setTextSize(context.getResources().getDimension(R.dimen.heart_rate_chart_text_size));

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(DensityUtil.dpToPixelsByDensity(1f, context));
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(context.getResources().getColor(lineColor));

        dotPaint = new Paint();
        dotPaint.setAntiAlias(true);
        dotPaint.setColor(context.getResources().getColor(dotColor));

        pointPaint = new Paint();
        pointPaint.setAntiAlias(true);
        pointPaint.setColor(context.getResources().getColor(pointColor));

        labelPaint = new Paint(Paint.FAKE_BOLD_TEXT_FLAG);
        labelPaint.setAntiAlias(true);
        labelPaint.setTextSize(context.getResources().getDimension(R.dimen.heart_rate_chart_text_size));
        labelPaint.setColor(context.getResources().getColor(highlightColor));
        labelPaint.setStrokeWidth(DensityUtil.dpToPixelsByDensity(2, context));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        height = getMeasuredHeight();
        width = getMeasuredWidth();
        bottomInset = DensityUtil.dpToPixelsByDensity(16, context);
        topInset = DensityUtil.dpToPixelsByDensity(34, context);
        // Height of the plotting area between topInset and height - bottomInset, in which every y
        // coordinate of the curve and grid is placed.
        chartHeight = height - topInset - bottomInset;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showGrid) {
            drawGrid(canvas);
        }
        drawYLabels(canvas);
        drawCurve(canvas);
    }

    private void drawCurve(Canvas canvas) {
        if (values == null || values.size() <= 0) {
            return;
        }

        // 求各点x轴坐标间距
        stepX = computeStepX(count);
        // With width 1000, leftMargin 150, rightMargin 70, startX and rightInset 0 and count 10,
        // stepX is 78, so points land at x = 150, 228, 306 and so on.
        Path path = new Path();

        for (int i = 0; i < values.size(); i++) {
            if (i == 0) {
                // Screen y grows downward, so normalizeValue flips the value: 103 with the default
                // range 0..206 gives 0.5 and sits halfway down the chart area.
                path.moveTo(startX + leftMargin + stepX * i, chartHeight * normalizeValue(values.get(i)) + topInset);
            } else {
                // Each segment runs from the previous point to the current one, both recomputed
                // with the same formula as the path's current position so the curve stays
                // continuous.
                float[] stp = computeControlPoints(startX + leftMargin + stepX * (i - 1), chartHeight * normalizeValue(values.get(i - 1)) + topInset, startX + leftMargin + stepX * i, chartHeight * normalizeValue(values.get(i)) + topInset);
                float cp1x = stp[0];
                float cp1y = stp[1];
                float cp2x = stp[2];
                float cp2y = stp[3];
                path.cubicTo(cp1x, cp1y, cp2x, cp2y, startX + leftMargin + stepX * i, chartHeight * normalizeValue(values.get(i)) + topInset);
            }
        }
        canvas.drawPath(path, linePaint);
        // The xfermode is cleared right after this rectangle so the next drawPath of the curve
        // uses normal source-over blending.
        linePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST));
        canvas.drawRect(startX, topInset, width - rightInset, height - bottomInset, linePaint);
        linePaint.setXfermode(null);

        canvas.save();
        canvas.restore();
    }

    float stepX;

    private float computeStepX(int count) {
        // Usable width between the margins, divided into count equal steps.
        return (width - startX - rightInset - leftMargin - rightMargin) / count;
    }

    private void drawYLabels(Canvas canvas) {
        for (int i = 0; i < yLabels.length; i++) {
            Rect bounds = new Rect();
            switch (i) {
                case 0:
                    textPaint.getTextBounds(yLabels[0], 0, yLabels[0].length(), bounds);
                    // height - topInset - bottomInset + topInset reduces to height - bottomInset,
                    // so the bottom label's baseline sits 3.5 dp above the chart's bottom edge, 12
                    // dp right of startX.
                    canvas.drawText(yLabels[0], startX + DensityUtil.dpToPixelsByDensity(12, context), height - topInset - bottomInset + topInset - DensityUtil.dpToPixelsByDensity(3.5f, context), textPaint);
                    break;
                case 1:
                    textPaint.getTextBounds(yLabels[1], 0, yLabels[1].length(), bounds);
                    // Baseline at the vertical middle of the chart area plus half the text height,
                    // which centres the label on that middle line.
                    canvas.drawText(yLabels[1], startX + DensityUtil.dpToPixelsByDensity(12, context), (height - topInset - bottomInset) / 2 + topInset + bounds.height() / 2f, textPaint);
                    break;
                case 2:
                    textPaint.getTextBounds(yLabels[2], 0, yLabels[2].length(), bounds);
                    // Baseline one text height below topInset, so the top of the glyphs lines up
                    // with the chart's top edge.
                    canvas.drawText(yLabels[2], startX + DensityUtil.dpToPixelsByDensity(12, context), topInset + bounds.height(), textPaint);
                    break;
            }
        }
    }

    private void drawGrid(Canvas canvas) {
        // Shadows the view height with the chart-area height; the view height is reached through
        // this.height for the bottom line.
        float height = this.height - topInset - bottomInset;
        canvas.drawLine(startX, topInset, width - rightInset, topInset, gridPaint);
        // The inner lines split the area into thirds, e.g. a 240 px area starting at topInset 100
        // gives lines at y = 180 and 260.
        canvas.drawLine(startX, height / 3 * 1 + topInset, width - rightInset, height / 3 * 1 + topInset, gridPaint);
        canvas.drawLine(startX, height / 3 * 2 + topInset, width - rightInset, height / 3 * 2 + topInset, gridPaint);
        canvas.drawLine(startX, this.height - bottomInset, width - rightInset, this.height - bottomInset, gridPaint);
        canvas.drawLine(startX, topInset, startX, this.height - bottomInset, gridPaint);
        canvas.drawLine(width - rightInset, topInset, width - rightInset, this.height - bottomInset, gridPaint);
    }

    /**
     * 将当前值，转换为0-1之间的比例
     */
    private float normalizeValue(float v) {
        // With the default range 0..206, v = 0 gives 1 (bottom) and v = 206 gives 0 (top); values
        // outside the range fall outside 0..1 and are drawn above or below the area.
        return 1f - (v - minValue) / (maxValue - minValue);
    }

    /**
     * 计算贝塞尔曲线控制线
     *
     * @return 曲线控制线坐标
     */
    public float[] computeControlPoints(float x0, float y0, float x1, float y1) {
        // With tension 0.5 both control x values are the midpoint, e.g. x0 = 100 and x1 = 200 give
        // 150 and 150, while the control y values equal the endpoints' y times scaleY, so each
        // segment leaves and enters its points with a flat tangent.
        return new float[]{tension * x1 + (1 - tension) * x0, scaleY * y0,
                (1 - tension) * x1 + tension * x0, scaleY * y1};
    }

    // 设置线颜色
    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
        // Takes a color resource id, like the fields set in init, and resolves it into linePaint
        // at once; no redraw is requested.
        linePaint.setColor(context.getResources().getColor(lineColor));
    }

    // Y轴方向的Label颜色
    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }
}
