/*
 * Plots one metric of a sport record against elapsed time: pace, altitude, cadence, stride or
 * heart rate, picked by type 0 to 4. Callers set the record, its point list, the cadence and
 * stride lists, the value range, the axis counts, a label factor and the theme color; none of
 * these setters redraw. Each onDraw takes the canvas size, then, when points exist, draws the y
 * labels, the x axis with time ticks, and a smoothed curve. drawCurve maps each point into the
 * chart box and joins them with cubic segments from computeControlPoints.
 */
package com.dorlebex.hitfitpro.main.sportdetail.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.entity.SportPoint;
import com.dorlebex.hitfitpro.common.entity.SportRecord;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.common.util.DensityUtil;
import com.dorlebex.hitfitpro.main.sportdatacenter.sporttimeline.model.SportType;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SportDetailView extends View {
    int themeColor;
    Paint themePaint;
    Paint gridPaint;
    Paint labelPaint;
    Paint timePaint;
    Paint redPaint;
    Paint whitePaint;
    /**
     * Multiplier applied to the y-axis label values only, not to the plotted curve.
     */
    float factor = 1.f;
    float minValue;
    float maxValue;
    int paddingLeft;
    int labelOffset;
    int chartHeight;
    int chartTop;
    int chartLeft;
    int width;
    int height;
    int chartWidth;
    int rightMargin;
    /**
     * Numbers of time columns on the x axis and label steps on the y axis; yCount must be above 0
     * because drawAxes divides by it in integer arithmetic, which throws ArithmeticException on 0.
     */
    int xCount;
    int yCount;
    int tickLength;
    /**
     * 0 pace, 1 altitude, 2 cadence, 3 stride, 4 heart rate, as selected in drawCurve.
     */
    int type;
    int pointInset;
    int innerPadding;
    int total;
    float tension = 0.5f;//曲度
    float curveScale = 1f;// Y轴方向幅度
    /**
     * Scale of the neighbouring-point differences that the curve's control points are offset by;
     * 0.05 keeps each segment close to a straight line.
     */
    float controlFactorX = 0.05f;
    float controlFactorY = 0.05f;
    List<SportPoint> segments;
    SportRecord sport;
    private List<Integer> cadenceList;
    private List<Integer> strideList;
    List<Point> points;
    Path path;

    public SportDetailView(Context context) {
        super(context);
        init(context);
    }

    public SportDetailView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SportDetailView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public SportDetailView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    public List<Integer> getCadenceList() {
        return cadenceList;
    }

    /**
     * Read at the same index as the point list in drawCurve, so for type 2 it must be at least as
     * long as that list; strideList is read the same way for type 3.
     */
    public void setCadenceList(List<Integer> cadenceList) {
        this.cadenceList = cadenceList;
    }

    public List<Integer> getStrideList() {
        return strideList;
    }

    public void setStrideList(List<Integer> strideList) {
        this.strideList = strideList;
    }

    public void setFactor(float factor) {
        this.factor = factor;

    }

    public void setyNum(int yNum) {
        this.yCount = yNum;
    }

    public void setxNum(int xNum) {
        this.xCount = xNum;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public float getMax() {
        return maxValue;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setMax(float max) {
        this.maxValue = max;
    }

    public void setMin(float min) {
        this.minValue = min;
    }

    public void setThemeColor(int themeColor1) {
        this.themeColor = themeColor1;
    }

    public SportRecord getSport() {
        return sport;
    }

    public void setSport(SportRecord sport) {
        this.sport = sport;
    }

    public List<SportPoint> getSportSegmentList() {
        return segments;
    }

    private void init(Context context) {
        themePaint = new Paint();
        themePaint.setAntiAlias(true);
        // themeColor is still 0 here; onDraw copies the field into themePaint before each draw,
        // which is how setThemeColor takes effect.
        themePaint.setColor(themeColor);
        themePaint.setStyle(Paint.Style.STROKE);
        themePaint.setStrokeWidth(DensityUtil.dpToPixelsByDensity(1, context));
        redPaint = new Paint();
        redPaint.setAntiAlias(true);
        redPaint.setColor(context.getResources().getColor(R.color.mainRed));
        redPaint.setStyle(Paint.Style.FILL);
        redPaint.setStrokeWidth(6f);
        whitePaint = new Paint();
        whitePaint.setAntiAlias(true);
        whitePaint.setColor(context.getResources().getColor(R.color.mainWhite));
        whitePaint.setStyle(Paint.Style.FILL);
        whitePaint.setStrokeWidth(4f);
        paddingLeft = DensityUtil.dpToPixelsByDensity(20, getContext());
        labelOffset = DensityUtil.dpToPixelsByDensity(18, getContext());
        chartHeight = DensityUtil.dpToPixelsByDensity(135, getContext());
        chartTop = DensityUtil.dpToPixelsByDensity(0, getContext());
        chartLeft = DensityUtil.dpToPixelsByDensity(53, getContext());
        rightMargin = DensityUtil.dpToPixelsByDensity(20, getContext());
        // width is 0 during construction, so this value is negative until drawAxes recomputes
        // chartWidth from the canvas width.
        chartWidth = width - chartLeft - rightMargin;
        tickLength = DensityUtil.dpToPixelsByDensity(5, getContext());
        pointInset = DensityUtil.dpToPixelsByDensity(5, getContext());
        innerPadding = DensityUtil.dpToPixelsByDensity(10, getContext());
        gridPaint = new Paint();
        gridPaint.setAntiAlias(true);
        gridPaint.setColor(getResources().getColor(R.color.mainGray));
        labelPaint = new Paint();
        labelPaint.setAntiAlias(true);
        labelPaint.setColor(getResources().getColor(R.color.mainGray));
        labelPaint.setTextSize(DensityUtil.dpToPixelsByDensity(10, context));
        labelPaint.setTypeface(Typeface.DEFAULT_BOLD);
        timePaint = new Paint();
        timePaint.setAntiAlias(true);
        timePaint.setColor(getResources().getColor(R.color.mainGray));
        timePaint.setTextSize(DensityUtil.dpToPixelsByDensity(11, context));
        timePaint.setTypeface(Typeface.DEFAULT_BOLD);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        themePaint.setColor(themeColor);
        // Width and height are read from the canvas on every draw and used by drawAxes and
        // drawCurve.
        width = canvas.getWidth();
        height = canvas.getHeight();
        // With no points nothing is drawn, axes included; when points exist, sport must be set
        // because drawAxes and drawCurve read it.
        if (segments != null && segments.size() != 0) {
            drawPlaceholder(canvas);
            drawAxes(canvas);
            drawCurve(canvas);
        }
    }

    private void drawPlaceholder(Canvas canvas) {
        canvas.drawText("", 0, 0, labelPaint);
    }

    public void setSportSegmentList(List<SportPoint> sportSegmentList) {
        this.segments = sportSegmentList;

    }

    /**
     * 绘制坐标系刻度值
     */
    private void drawAxes(Canvas canvas) {
        for (int i = 0; i <= yCount; i++) {
            if (type == 0) {
                // Pace labels run reversed: i = 0 at the bottom shows maxValue and i = yCount at
                // the top shows minValue. With min 240, max 480 and yCount 4 the values read 480,
                // 420, 360, 300, 240 from bottom to top, and with factor 1 the bottom one splits
                // into 8 minutes and 0 seconds.
                float timeSecond = minValue + (maxValue - minValue) * (yCount - i) / yCount;
                int minuteInt = (int) (timeSecond * factor) / 60;
                int secondInt = (int) (timeSecond * factor) % 60;
                // Label baselines rise from the bottom line to innerPadding below chartTop in
                // yCount equal integer steps.
                canvas.drawText(DateUtils.padDigits(minuteInt) + "'" + DateUtils.padDigits(secondInt) + "''", paddingLeft, chartTop + chartHeight - (chartHeight - innerPadding) * i / yCount, labelPaint);
                Log.d("appdebug_xxx", "max=" + maxValue + "\tmin=" + minValue);
            } else {
                // Other types count upward, so minValue is at the bottom and maxValue at the top.
                float valueF = minValue + (maxValue - minValue) * i / yCount;
                int value = (int) (valueF * factor);
                canvas.drawText(String.valueOf(value), paddingLeft, chartTop + chartHeight - (chartHeight - innerPadding) * i / yCount, labelPaint);
            }

        }
        canvas.drawLine(chartLeft, chartTop + chartHeight, width - rightMargin, chartTop + chartHeight, gridPaint);
        chartWidth = width - chartLeft - rightMargin;
        for (int i = 0; i < xCount; i++) {
            // Each tick sits in the middle of one of xCount equal columns and rises tickLength
            // above the bottom line.
            canvas.drawLine(chartLeft + (int) (chartWidth * (i + 0.5) / xCount), chartTop + chartHeight - tickLength, chartLeft + (int) ((i + 0.5) * chartWidth / xCount), chartTop + chartHeight, gridPaint);
            // Time at the end of column i, which formatTime reads as seconds: with a duration of
            // 3600 and xCount 4 the labels read 00:15:00, 00:30:00, 00:45:00 and 01:00:00.
            long time = (i + 1) * (sport.getEndTime() - sport.getStartTime()) / xCount;
            String timeStr = formatTime(time);
            float textWidth = timePaint.measureText(timeStr);
            // The label is shifted left by half its measured width so it is centred under the
            // tick.
            canvas.drawText(timeStr, chartLeft + chartWidth * i / xCount + (int) (chartWidth * 0.5f / xCount - textWidth / 2f), chartTop + chartHeight + labelOffset, timePaint);
        }
    }

    private void drawCurve(Canvas canvas) {
        List<SportPoint> segments = getSportSegmentList();
        points = new ArrayList<>();
        path = new Path();
        for (int i = 0; i < segments.size(); i++) {
            float item = 0f;
            switch (type) {
                case 0:
                    // Bike and hike records convert pace with 60 * 1000 / pace, the other sport
                    // types divide pace by 60; the y formula below multiplies item by 60 again.
                    if (sport.getSportType() == SportType.BIKE.value() || sport.getSportType() == SportType.HIKE.value()) {
                        item = 60 * 1000f / segments.get(i).getPace();//骑行、徒步
                    } else {
                        item = segments.get(i).getPace() / 60f;//转为分钟
                    }
                    break;
                case 1:
                    // The altitude is shifted by -minValue so that minValue lands on the zero
                    // line the curve is measured from, e.g. minValue -20 puts -20 m at the bottom.
                    item = segments.get(i).getAltitude() - minValue;
                    break;
                case 2:
                    item = cadenceList.get(i);
                    break;
                case 3:
                    item = strideList.get(i);
                    break;
                case 4:
                    item = segments.get(i).getHeartRate();
                    break;
            }

            if (type == 0) {
                Log.d("appdebug_xxxx", "max=" + maxValue + "\titem=" + item + "\tmin=" + minValue);
                if (i == 0) {
                    // The first point is added twice at chartLeft, so points ends up one longer
                    // than segments and its first two entries coincide, which gives the path loop
                    // at least two points.
                    points.add(new Point(chartLeft, chartTop + chartHeight - (maxValue - item * 60) / (maxValue - minValue) * (chartHeight - innerPadding) - pointInset));
                }
                // The value is measured down from maxValue: for a non-bike sport with min 240 and
                // max 480, a pace of 300 gives (480 - 300) / 240 = 0.75, so the point sits 75% of
                // (chartHeight - innerPadding) above the bottom line, less pointInset, matching
                // the reversed labels.
                points.add(new Point(chartLeft + (width - chartLeft - rightMargin) * i / segments.size(), chartTop + chartHeight - (maxValue - item * 60) / (maxValue - minValue) * (chartHeight - innerPadding) - pointInset));

            } else {
                if (i == 0) {
                    points.add(new Point(chartLeft, chartTop + chartHeight - (item) / (maxValue - minValue) * (chartHeight - innerPadding) - pointInset));
                }
                // For other types the value's share of maxValue - minValue sets the height, e.g.
                // heart rate 150 with range 0..200 sits 75% up. x advances by (width - chartLeft -
                // rightMargin) / segments.size() in integer arithmetic, so 4 points over 400 px
                // land at offsets 0, 100, 200 and 300.
                points.add(new Point(chartLeft + (width - chartLeft - rightMargin) * i / segments.size(), chartTop + chartHeight - item / (maxValue - minValue) * (chartHeight - innerPadding) - pointInset));
            }
        }

        // points holds at least two entries here, since onDraw calls this only with a non-empty
        // segment list.
        path.moveTo(points.get(0).x, points.get(0).y);//移动path
        for (int i = 1; i <= points.size() - 1; i++) {
            // The segment to point i runs from p1 = points[i-1] to p2 = points[i], with p0 and p3
            // the neighbours before and after; at either end the missing neighbour is replaced by
            // the nearest endpoint. With 3 points, i = 1 uses 0, 0, 1, 2 and i = 2 uses 0, 1, 2,
            // 2.
            int index1;
            int index0;
            int index2;
            int index3;
            if (i == 0) {
                index1 = i;
                index0 = index1;
                index2 = i;
                index3 = i + 1;
            } else if (i == 1) {
                index0 = i - 1;
                index1 = i - 1;
                index2 = i;
                // only two points: there is no next point to look ahead to
                index3 = i + 1 < points.size() ? i + 1 : i;
            } else if (i == points.size() - 1) {
                index0 = i - 2;
                index1 = i - 1;
                index2 = i;
                index3 = i;
            } else {
                index0 = i - 2;
                index1 = i - 1;
                index2 = i;
                index3 = i + 1;
            }
            Point p0 = points.get(index0);
            Point p1 = points.get(index1);
            Point p2 = points.get(index2);
            Point p3 = points.get(index3);
            float[] stp = computeControlPoints(p0.x, p0.y, p1.x, p1.y, p2.x, p2.y, p3.x, p3.y);
            path.cubicTo(stp[0], stp[1], stp[2], stp[3], points.get(i).x, points.get(i).y);
        }
        canvas.drawPath(path, themePaint);
    }

    // Formats seconds as HH:mm:ss, cancelling out the local timezone offset
    private String formatTime(long time) {
        Date date = new Date(time * 1000);
        int zoneMinutes = date.getTimezoneOffset();
        // With a UTC+8 zone getTimezoneOffset returns -480, so 900 seconds read as local 08:15
        // gives 495 - 480 = 15 minutes, i.e. 00:15:00; adding 24 * 60 before the modulo keeps the
        // sum non-negative, and durations of a day or more wrap around.
        int dayMinutes = (date.getHours() * 60 + date.getMinutes() + zoneMinutes + 24 * 60) % (24 * 60);
        int hours = dayMinutes / 60;
        int minutes = dayMinutes % 60;
        int seconds = date.getSeconds();
        String hoursStr = padTwo(hours);
        String minutesStr = padTwo(minutes);
        String secondsStr = padTwo(seconds);
        return hoursStr + ":" + minutesStr + ":" + secondsStr;
    }

    private String padTwo(int num) {
        return num < 10 ? "0" + num : String.valueOf(num);
    }

    public float[] computeControlPoints(float x0, float y0, float x1, float y1, float x2, float y2, float x3, float y3) {
        // cp1 = p1 + 0.05 * (p2 - p0) and cp2 = p2 - 0.05 * (p3 - p1); e.g. p0 (0, 0), p1 (100,
        // 50) and p2 (200, 50) give cp1 (110, 52.5). controlFactorX scales both coordinates of the
        // first control point and controlFactorY both coordinates of the second.
        return new float[]{x1 + controlFactorX * (x2 - x0), y1 + controlFactorX * (y2 - y0),
                (x2 - controlFactorY * (x3 - x1)), y2 - controlFactorY * (y3 - y1)};
    }

    /**
     * Mutable pixel coordinate pair, used only for the curve's points list.
     */
    class Point {
        float x;
        float y;

        public Point(float x, float y) {
            this.x = x;
            this.y = y;
        }
    }
}
