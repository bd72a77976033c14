/*
 * Draws a heart-rate trace as a smoothed curve inside a padded plot area, with min, middle and max
 * value labels on the left, start and end labels along the bottom, an optional grid, and a readout
 * box in the top-right corner showing the selected sample. Callers pass samples through setData,
 * setDataWithLabels or setDatas; the first two rescale the value range through updateRange, and
 * setDataWithLabels also rebuilds the curve's zone gradient through getColorArea. onLayout must
 * run before drawing gives sensible output, since it sets the paddings and plotHeight that every
 * draw helper uses. Touches store an x position that drawSelectedValue snaps to the nearest sample
 * and reports to the listener, and the data setters and drawSelectedValue synchronize on the same
 * string literal.
 */
package com.dorlebex.hitfitpro.main.health;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class HealthHeartRateChart extends View
{

    /**
     * When false the readout shows the last sample instead of the touched one; any ACTION_DOWN
     * sets it true, and setData or setFirstTouch can set it back to false.
     */
    private boolean firstTouch;

    public HealthHeartRateChart(Context context)
    {
        super(context);
        initPaints(context);
    }

    public HealthHeartRateChart(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        initPaints(context);
    }

    public HealthHeartRateChart(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initPaints(context);
    }

    /**
     * Runs from each constructor after the field initializers, so the default color resource ids
     * declared below are already set; colors are resolved once here, so the color setters further
     * down only change the stored ids and leave these paints as they are.
     */
    private void initPaints(Context context)
    {
        this.context = context;
        // Sample 0 is drawn at this left padding, and the value labels sit inside it, 12dp from
        // the left edge.
        leftPadding = DensityUtil.dpToPixelsByDensity(49f, context);
        rightPadding = DensityUtil.dpToPixelsByDensity(24f, context);
        //Grid paint
        gridPaint = new Paint();
        gridPaint.setAntiAlias(true);
        // gridPaint also draws the 1dp selection marker in drawSelectedValue.
        gridPaint.setColor(context.getResources().getColor(lineColor));
        gridPaint.setStrokeWidth(DensityUtil.dpToPixelsByDensity(0.5f, context));
        //Label paint
        labelPaint = new Paint();
        labelPaint.setAntiAlias(true);
        labelPaint.setColor(context.getResources().getColor(textColor));
        labelPaint.setTextSize(context.getResources().getDimension(R.dimen.heart_rate_chart_text_size));
        //Line paint
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        // linePaint is given no color; the curve's color comes from the shader set by getColorArea
        // or setShader, and without one Paint's default black is used.
        linePaint.setStrokeWidth(DensityUtil.dpToPixelsByDensity(1f, context));
        linePaint.setStyle(Paint.Style.STROKE);
        //Mask paint
        maskPaint = new Paint();
        maskPaint.setAntiAlias(true);
        maskPaint.setColor(context.getResources().getColor(maskColor));
        //Circle paint
        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setColor(context.getResources().getColor(circleColor));
        //MaskText Paint
        maskTextPaint = new Paint(Paint.FAKE_BOLD_TEXT_FLAG);
        maskTextPaint.setAntiAlias(true);
        maskTextPaint.setTextSize(context.getResources().getDimension(R.dimen.heart_rate_chart_text_size));
        maskTextPaint.setColor(context.getResources().getColor(maskTextColor));
        maskTextPaint.setStrokeWidth(DensityUtil.dpToPixelsByDensity(2f, context));
    }

    Context context;

    int viewWidth;
    int viewHeight;

    /**
     * scrollX shifts the left edge of the grid, labels and curve, and computeStep subtracts it
     * from the usable width; endOffset likewise pulls in the grid's right edge.
     */
    float scrollX = 0;
    float leftPadding;
    float rightPadding;
    float endOffset = 0;

    /**
     * Both stay 0 until onLayout sets them.
     */
    float topPadding = 0;
    float bottomPadding = 0;
    Paint gridPaint;
    Paint labelPaint;
    Paint linePaint;
    Paint maskPaint;
    Paint circlePaint;
    Paint maskTextPaint;
    /**
     * Ordered bottom, middle, top; updateRange overwrites all three from the rounded range.
     */
    String[] axisLabels = {"0", "96", "192"};
    /**
     * valueToY maps this range onto the plot height; these defaults apply only until a setter
     * calls updateRange.
     */
    float maxValue = 206;
    float minValue = 0;
    /**
     * Calling getResources in a field initializer works because the View super constructor has
     * already run; setDataWithLabels replaces both labels.
     */
    String endLabel = getResources().getString(R.string.heartRate_end);
    String startLabel = getResources().getString(R.string.heartRate_start);
    /**
     * When the input value is smaller than this,use this fixed min size.
     */
    int minValueCount = 10;

    private boolean touchEnabled = true;
    boolean showLine = false;

    /**
     * Recomputed by computeStep on every draw, so it follows changes to the width and valueCount.
     */
    float stepWidth;
    /**
     * Number of horizontal slots; setData sets it to values.size(), setDataWithLabels to the
     * caller's count, and setDatas leaves it unchanged.
     */
    int valueCount;
    List<Integer> values;
    List<String> timeLabels;
    /**
     * Only read when getColorArea builds a gradient.
     */
    Shader.TileMode tileMode= Shader.TileMode.CLAMP;
    /**
     * These hold color resource ids, not ARGB values, and are resolved through getColor in
     * initPaints.
     */
    int lineColor=R.color.mainGray;
    int textColor=R.color.mainGray;
    int maskColor=R.color.mainWhite;
    int maskTextColor=R.color.mainPurple;
    int circleColor=R.color.mainWhite;
    /**
     * touchX is in view coordinates and drives the selection; downRawX and downRawY are the screen
     * coordinates of the last ACTION_DOWN, used by dispatchTouchEvent.
     */
    float touchX;
    float downRawX;
    float downRawY;

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        super.onLayout(changed, left, top, right, bottom);
        // plotHeight is what remains between the 34dp top and 16dp bottom paddings; a 200dp tall
        // view leaves 150dp.
        viewHeight = getMeasuredHeight();
        viewWidth = getMeasuredWidth();

        bottomPadding = DensityUtil.dpToPixelsByDensity(16f, context);
        topPadding = DensityUtil.dpToPixelsByDensity(34f, context);
        plotHeight = viewHeight - topPadding - bottomPadding;
    }

    float plotHeight;

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        // The grid shows only after setShowLine(true), which does not redraw, so the change
        // appears at the next draw.
        if (showLine)
        {
            drawGrid(canvas);
        }
        drawAxisLabels(canvas);
        drawCurve(canvas);
        // Drawn last so the readout box covers anything beneath it.
        drawSelectedValue(canvas);
    }


    private void drawSelectedValue(Canvas canvas)
    {
        // Holding the lock keeps values, valueCount and timeLabels from being swapped by a setter
        // mid-draw.
        synchronized ("HeartRateChartLock")
        {
            // Box width in dp; it grows by 28dp when time labels are present so the time fits
            // beside the value.
            int maskWidth = 66;
            if (timeLabels != null)
            {
                maskWidth = 66 + 28;
            }
            // The box spans from maskWidth dp left of the right edge to 16dp from it, and is 20dp
            // high, centred in the top padding: with 34dp padding its top is at 7dp and its bottom
            // at 27dp.
            RectF maskRectF = new RectF(viewWidth - DensityUtil.dpToPixelsByDensity(maskWidth, context),
                    (topPadding - DensityUtil.dpToPixelsByDensity(20f, context)) / 2,
                    viewWidth - DensityUtil.dpToPixelsByDensity(16f, context),
                    (topPadding - DensityUtil.dpToPixelsByDensity(20f, context)) / 2 + DensityUtil.dpToPixelsByDensity(20f, context));
            canvas.drawRoundRect(maskRectF, DensityUtil.dpToPixelsByDensity(2f, context), DensityUtil.dpToPixelsByDensity(2f, context), maskPaint);
            // This text stays when touch is off or there are no samples.
            String showValue = context.getResources().getString(R.string.commonUI_noData) + " " + context.getResources().getString(R.string.commonUnit_BPM);
            if (touchEnabled && values != null && values.size() > 0)
            {
                stepWidth = computeStep(valueCount);
                int index;
                // Before any touch, the newest sample is selected.
                if (firstTouch)
                {
                    if (touchX < leftPadding)
                    {
                        index = 0;
                    }
                    else
                    {
                        // Rounds to the nearest sample: with stepWidth 20 and touchX 55 past
                        // leftPadding, the remainder 15 exceeds 10 so index is 3; at 45 the
                        // remainder 5 gives index 2.
                        if ((touchX - leftPadding) % stepWidth > stepWidth / 2)
                        {
                            index = (int) ((touchX - leftPadding) / stepWidth) + 1;
                        }
                        else
                        {
                            index = (int) ((touchX - leftPadding) / stepWidth);
                        }
                        // Touches to the right of the last sample clamp to it.
                        if (index >= values.size())
                        {
                            index = values.size() - 1;
                        }
                    }
                }
                else
                {
                    index = values.size() - 1;
                }
                // labelAt returns an empty string when there is no time label for this index.
                showValue = labelAt(index) + " " + values.get(index) + " " + context.getResources().getString(R.string.commonUnit_BPM);
                // The marker is a 1dp-wide rect centred on the sample's x and spanning the plot
                // height.
                float cx = stepWidth * index + leftPadding - DensityUtil.dpToPixelsByDensity(0.5f, context);
                canvas.drawRect(cx, topPadding, DensityUtil.dpToPixelsByDensity(0.5f, context) + stepWidth * index + leftPadding, topPadding + plotHeight, gridPaint);
                // Runs on every redraw with the current selection, not only when the selection
                // changes.
                if (dataChangeListener != null)
                {
                    dataChangeListener.onValueSelected(values.get(index));
                }
            }
            Rect rect = new Rect();
            maskTextPaint.getTextBounds(showValue, 0, showValue.length(), rect);
            // Text is centred horizontally in the box; the baseline sits half the text height
            // below the box's middle, which centres the glyph bounds vertically.
            canvas.drawText(showValue, maskRectF.left + (maskRectF.width() - rect.width()) / 2, (maskRectF.height() + rect.height()) / 2 + maskRectF.top, maskTextPaint);
        }

    }

    private void drawCurve(Canvas canvas)
    {
        // Null or empty data draws no curve; the labels and readout still draw.
        if (values == null || values.size() <= 0)
        {
            return;
        }
        stepWidth = computeStep(valueCount);
        Path path = new Path();
        // Sample i sits at x = leftPadding + scrollX + i × stepWidth, and its y is valueToY's
        // fraction of plotHeight below topPadding.
        for (int i = 0; i < values.size(); i++)
        {
            if (i == 0)
            {
                path.moveTo(leftPadding + scrollX + stepWidth * i, valueToY(values.get(i)) * plotHeight + topPadding);
            }
            else
            {
                // Each segment is a cubic whose two control points share the horizontal midpoint
                // and keep the y of their own end, so the curve leaves and enters every sample
                // flat.
                float[] points = controlPoints(leftPadding + scrollX + stepWidth * (i - 1), valueToY(values.get(i - 1)) * plotHeight + topPadding,
                        leftPadding + scrollX + stepWidth * i, valueToY(values.get(i)) * plotHeight + topPadding);
                path.cubicTo(points[0], points[1], points[2], points[3],
                        leftPadding + scrollX + stepWidth * i, valueToY(values.get(i)) * plotHeight + topPadding);
            }
        }

        canvas.drawPath(path, linePaint);

        linePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST));
        canvas.drawRect(scrollX, topPadding, viewWidth - endOffset, viewHeight - bottomPadding, linePaint);
        linePaint.setXfermode(null);
        canvas.save();
        canvas.restore();
    }

    /**
     * Divides the usable width by the larger of size and minValueCount: at 1000px wide with 147px
     * and 72px paddings and zero offsets, 781px over 4 samples gives 78.1px steps because
     * minValueCount 10 wins, while 50 samples give 15.62px. Samples sit at steps 0 to size−1, so
     * the last one ends one step short of the right padding.
     */
    private float computeStep(int size)
    {
        return size < minValueCount ? ((viewWidth - scrollX - endOffset - leftPadding - rightPadding) / minValueCount) : ((viewWidth - scrollX - endOffset - leftPadding - rightPadding) / size);
    }

    private void drawAxisLabels(Canvas canvas)
    {
        // Each value label starts 12dp right of scrollX.
        for (int i = 0; i < axisLabels.length; i++)
        {
            Rect labelRect = new Rect();
            switch (i)
            {
                case 0:
                    labelPaint.getTextBounds(axisLabels[0], 0, axisLabels[0].length(), labelRect);
                    // The expression reduces to viewHeight − bottomPadding, so the bottom label's
                    // baseline sits 3.5dp above the plot bottom.
                    canvas.drawText(axisLabels[0], scrollX + DensityUtil.dpToPixelsByDensity(12f, context), viewHeight - topPadding - bottomPadding + topPadding - DensityUtil.dpToPixelsByDensity(3.5f, context), labelPaint);
                    break;
                case 1:
                    labelPaint.getTextBounds(axisLabels[1], 0, axisLabels[1].length(), labelRect);
                    // Baseline half the text height below the plot's centre, which centres the
                    // text on the line where valueToY gives 0.5.
                    canvas.drawText(axisLabels[1], scrollX + DensityUtil.dpToPixelsByDensity(12f, context), topPadding + (viewHeight - topPadding - bottomPadding) / 2f + labelRect.height() / 2f, labelPaint);
                    break;
                case 2:
                    labelPaint.getTextBounds(axisLabels[2], 0, axisLabels[2].length(), labelRect);
                    // Baseline one text height below the plot top, so the top label hangs just
                    // under it.
                    canvas.drawText(axisLabels[2], scrollX + DensityUtil.dpToPixelsByDensity(12f, context), topPadding + labelRect.height(), labelPaint);
                    break;
                default:
                    break;
            }
        }
        //left labels
        canvas.drawText(startLabel, scrollX + DensityUtil.dpToPixelsByDensity(34f, context), viewHeight, labelPaint);
        //right labels
        Rect rect = new Rect();
        labelPaint.getTextBounds(endLabel, 0, endLabel.length(), rect);
        // The end label is right-aligned 18dp from the right edge using its measured width; both
        // bottom labels use viewHeight as their baseline.
        canvas.drawText(endLabel, viewWidth - rect.width() - DensityUtil.dpToPixelsByDensity(18f, context), viewHeight, labelPaint);
    }

    private void drawGrid(Canvas canvas)
    {
        // Four horizontal lines split the plot into thirds, and two verticals close it at scrollX
        // and viewWidth − endOffset.
        canvas.drawLine(scrollX, topPadding, viewWidth - endOffset, topPadding, gridPaint);
        canvas.drawLine(scrollX, topPadding + (viewHeight - topPadding - bottomPadding) / 3f * 1, viewWidth - endOffset, topPadding + (viewHeight - topPadding - bottomPadding) / 3f * 1, gridPaint);
        canvas.drawLine(scrollX, topPadding + (viewHeight - topPadding - bottomPadding) / 3f * 2, viewWidth - endOffset, topPadding + (viewHeight - topPadding - bottomPadding) / 3f * 2, gridPaint);
        canvas.drawLine(scrollX, viewHeight - bottomPadding, viewWidth - endOffset, viewHeight - bottomPadding, gridPaint);

        canvas.drawLine(scrollX, topPadding, scrollX, viewHeight - bottomPadding, gridPaint);
        canvas.drawLine(viewWidth - endOffset, topPadding, viewWidth - endOffset, viewHeight - bottomPadding, gridPaint);
    }

    /**
     * values must be non-null since its size is read; the zone gradient is not rebuilt here, so
     * the curve keeps its current shader, and firstTouch false makes the readout show the last
     * sample until the next touch.
     */
    public void setData(List<Integer> values, int maxHeart, int minHeart, boolean firstTouch)
    {
        synchronized ("HeartRateChartLock")
        {
            this.values = values;
            updateRange(maxHeart, minHeart);
            valueCount = values.size();
            this.firstTouch = firstTouch;
            invalidate();
        }

    }

    /**
     * valueCount is taken as given, so it can exceed values.size() and leave the curve covering
     * only part of the width. The redraw comes from getColorArea, which invalidates without
     * building a gradient when minValue or maxValue is 0.
     */
    public void setDataWithLabels(List<Integer> values, int maxHeart, int minHeart, boolean touchEnable, int valueCount, String startLabel, String endLabel, List<String> timeLabels)
    {
        synchronized ("HeartRateChartLock")
        {
            this.values = values;
            updateRange(maxHeart, minHeart);
            this.touchEnabled = touchEnable;
            this.valueCount = valueCount;
            this.startLabel = startLabel;
            this.endLabel = endLabel;
            this.timeLabels = timeLabels;
            getColorArea();
        }

    }

    /**
     * Does not redraw; the change applies at the next draw.
     */
    public void setFirstTouch(boolean firstTouch)
    {
        this.firstTouch = firstTouch;
    }

    /**
     * Rounds the max up to the next multiple of 15 strictly above it and the min down to a
     * multiple of 15, by integer division: maxHeart 150 and minHeart 62 give 165 and 60, labelled
     * 60, 112 and 165. Any minHeart below 15 gives 0, which makes getColorArea skip its gradient.
     */
    private void updateRange(int maxHeart, int minHeart)
    {
        maxValue = (maxHeart / 15 + 1) * 15;
        minValue = (minHeart / 15) * 15;
        axisLabels[0] = "" + (int) minValue;
        axisLabels[1] = "" + (int) ((minValue + maxValue) / 2);
        axisLabels[2] = "" + (int) maxValue;
    }

    /**
     * Swaps only the samples; range, valueCount, labels and shader keep their earlier values.
     */
    public void setDatas(List<Integer> values)
    {
        synchronized ("HeartRateChartLock")
        {
            this.values = values;
            invalidate();
        }

    }

    /**
     * Returns the distance from the plot top as a fraction: with range 60–165, 165 gives 0, 60
     * gives 1 and 112.5 gives 0.5. Values outside the range give fractions outside 0..1 and draw
     * beyond the plot.
     */
    private float valueToY(float value)
    {
        return 1 - (value - minValue) / (maxValue - minValue);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Returning true claims the gesture so move events keep arriving; every event, ACTION_UP
        // included, requests a redraw at the latest touchX.
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                firstTouch = true;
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

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        switch (ev.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                downRawX = ev.getRawX();
                downRawY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A horizontal drag over 30 raw pixels from the down point stops the parent
                // intercepting for the rest of the gesture, so sideways scrubbing stays on the
                // chart; this test runs first, so diagonal drags count as horizontal, while a
                // vertical drag leaves interception allowed for a scrolling parent.
                if ((Math.abs(ev.getRawX() - downRawX)) > 30)
                {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return super.dispatchTouchEvent(ev);
                }
                else if (Math.abs(ev.getRawY() - downRawY) > 30)
                {
                    return super.dispatchTouchEvent(ev);
                }
                break;
            case MotionEvent.ACTION_UP:
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * curveRatio places the control points along the segment, 0.5 putting both at the midpoint;
     * curveYFactor scales their absolute y, so 1 keeps each at its endpoint's height.
     */
    float curveRatio = 0.5f;
    float curveYFactor = 1.0f;

    /**
     * With the defaults, a segment from (0, 10) to (20, 30) gets controls (10, 10) and (10, 30).
     */
    public float[] controlPoints(float x1, float y1, float x2, float y2)
    {
        return new float[]{
                (curveRatio * x2 + (1 - curveRatio) * x1), (curveYFactor * y1),
                ((1 - curveRatio) * x2 + curveRatio * x1), (curveYFactor * y2)
        };
    }

    public interface OnDataChangeListener
    {
        /**
         * Receives the sample at the selected index from drawSelectedValue on each draw.
         */
        void onValueSelected(int value);
    }

    OnDataChangeListener dataChangeListener;

    /**
     * The next setDataWithLabels call replaces this shader with the zone gradient, unless
     * minValue or maxValue is then 0.
     */
    public void setShader(Shader shader)
    {
        if (linePaint != null)
        {
            linePaint.setShader(shader);
            invalidate();
        }
    }

    int[] colors = new int[]{Color.argb(255, 51, 255, 209), Color.argb(255, 51, 225, 225), Color.argb(255, 51, 204, 255)};

    /**
     * Only stored; it affects the gradient at the next setDataWithLabels, since only getColorArea
     * reads it.
     */
    public void setTileMode(Shader.TileMode tileMode)
    {
        if (linePaint != null)
        {
            this.tileMode = tileMode;
            invalidate();
        }
    }

    public void setColor(int[] colors)
    {
        this.colors = colors;
        invalidate();
    }

    /**
     * None of these setters redraw; showLine and the minimum count apply at the next draw.
     */
    public void setShowLine(boolean showLine)
    {
        this.showLine = showLine;
    }

    public void setValueMiniSize(int miniSize)
    {
        this.minValueCount = miniSize;
    }

    /**
     * touchX moves to the middle of the width, but it only selects a sample once firstTouch is
     * true.
     */
    public void setTouch(boolean touchEnable)
    {
        this.touchEnabled = touchEnable;
        touchX = viewWidth / 2;
        invalidate();
    }

    /**
     * Only the resource id is stored; the paints built in initPaints keep their colors.
     */
    public void setLineColor(int lineColor)
    {
        this.lineColor = lineColor;
    }

    public void setTextColor(int textColor)
    {
        this.textColor = textColor;
    }

    public void setMaskColor(int maskColor)
    {
        this.maskColor = maskColor;
    }

    public void setMaskTextColor(int maskTextColor)
    {
        this.maskTextColor = maskTextColor;
    }

    public void setCircleColor(int circleColor)
    {
        this.circleColor = circleColor;
    }

    public void setOnDataChange(OnDataChangeListener onDataChangeListener)
    {
        this.dataChangeListener = onDataChangeListener;
    }

    /**
     * Builds a vertical gradient for the curve from the zones that [minValue, maxValue] crosses.
     * Zone i holds values below baseLine[i], and values from 250 up fall in the last zone. Only
     * redraws, keeping the current shader, when either bound is 0, which happens whenever minHeart
     * is under 15.
     */
    void getColorArea()
    {
        //判断起始数据在哪个区间
        if (minValue == 0 || maxValue == 0)
        {
            invalidate();
            return;
        }
        // Collects the range's breakpoints bottom to top, minValue, each zone boundary inside the
        // range, then maxValue, each paired with a zone index; the segment ending at a point later
        // takes that point's zone.
        List<Float> areaValueInner = new ArrayList<>();
        List<Integer> areaIndexInner = new ArrayList<>();
        int[] baseLine = {97, 135, 155, 174, 250};
        boolean addMinAddress = false;
        // Trace: min 60, max 165 yields points 60, 97, 135, 155, 165 with zones 0, 0, 1, 2, 3.
        for (int i = 0; i < baseLine.length; i++)
        {
            if (addMinAddress == false && minValue < baseLine[i])
            {
                areaValueInner.add(minValue);
                areaIndexInner.add(i);
                addMinAddress = true;
            }
            // A max below this boundary ends the walk; a max equal to a boundary, such as 135, is
            // added as that boundary and again as max in the next zone, giving a zero-length
            // segment dropped below.
            if (maxValue < baseLine[i])
            {
                areaValueInner.add(maxValue);
                areaIndexInner.add(i);
                break;
            }
            else
            {
                if (addMinAddress)
                {
                    areaValueInner.add(baseLine[i] * 1.0f);
                    areaIndexInner.add(i);
                }
            }
        }
        // Reached when minValue is 250 or more, since then the loop adds nothing; the min goes
        // first with the top zone.
        if (!areaValueInner.contains(minValue))
        {
            areaValueInner.add(0, minValue);
            areaIndexInner.add(0, baseLine.length - 1);
        }
        // Reached when maxValue is 250 or more, so the loop never broke; for 60–255 the points end
        // with 250 then 255, both in zone 4.
        if (!areaValueInner.contains(maxValue))
        {
            areaValueInner.add(maxValue);
            areaIndexInner.add(baseLine.length - 1);
        }
        List<Integer> areaIndex = new ArrayList<>();
        List<Float> areaValue = new ArrayList<>();
        float totalValue = 0;
        // Turns the points into segment lengths with the zone of each segment's upper end,
        // skipping zero lengths; the 60–165 trace gives 37, 38, 20 and 10 in zones 0–3, totalValue
        // 105.
        for (int i = 0; i < areaValueInner.size() - 1; i++)
        {
            int tempInteger = areaIndexInner.get(i + 1);
            float tempFloat = areaValueInner.get(i + 1) - areaValueInner.get(i);
            totalValue += tempFloat;
            if (tempFloat > 0)
            {
                areaIndex.add(tempInteger);
                areaValue.add(tempFloat);
            }
        }
        // A range inside one zone, such as 105–120 in zone 1, leaves one segment; it is split in
        // two because LinearGradient needs at least two colors, giving a single solid color.
        if (areaIndex.size() == 1)
        {
            areaIndex.add(areaIndex.get(0));
            float tempFloat = areaValue.remove(0) / 2;
            areaValue.add(tempFloat);
            areaValue.add(tempFloat);
        }
        int[] tempIntArray = new int[areaIndex.size()];
        float[] tempFloatArray = new float[areaValue.size()];
        for (int i = 0; i < areaIndex.size(); i++)
        {
            // Colors are filled in reverse so the highest zone sits at the gradient's start, near
            // the top of the view, and the lowest at the bottom.
            tempIntArray[areaIndex.size() - 1 - i] = colorForLevel(areaIndex.get(i));
            tempFloatArray[i] = areaValue.get(i) / totalValue;
        }

        // The gradient runs from topPadding to the full view height, and with the positions
        // argument null its colors are spread evenly over that span.
        LinearGradient linearGradient = new LinearGradient(0, topPadding, 0, viewHeight,
                tempIntArray, null, tileMode);
        linePaint.setShader(linearGradient);
        invalidate();
    }

    /**
     * Fixed opaque colors per zone; any index other than 0–3 falls through to the zone-4 color.
     */
    int colorForLevel(int levelIndex)
    {
        switch (levelIndex)
        {
            case 0:
                return Color.argb(255, 76, 217, 43);
            case 1:
                return Color.argb(255, 0, 160, 233);
            case 2:
                return Color.argb(255, 255, 241, 0);
            case 3:
                return Color.argb(255, 255, 152, 109);
            case 4:
            default:
                return Color.argb(255, 255, 74, 86);
        }
    }

    /**
     * Returns an empty string when there are no time labels or fewer than index + 1.
     */
    String labelAt(int index)
    {
        if (timeLabels != null && timeLabels.size() > index)
        {
            return timeLabels.get(index);
        }
        return "";
    }
}
