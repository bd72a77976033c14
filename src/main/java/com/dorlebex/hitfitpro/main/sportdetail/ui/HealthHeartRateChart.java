/*
 * Draws a smoothed heart-rate curve with three value labels, an optional grid and a tooltip box
 * showing the selected reading. updateData turns SportPoints into parallel lists of heart rates
 * and second-based time strings. It rounds the value range to multiples of 15 and puts a vertical
 * gradient shader, banded by heart-rate zone, on the curve paint. onDraw needs the sizes stored in
 * onLayout to place everything. Touch handling only records touchX and redraws; drawTooltip turns
 * touchX into a sample index, draws a marker line there and reports the value to the listener.
 * updateData, setDatas and drawTooltip synchronize on the same string literal, so the data lists
 * are not swapped while the tooltip reads them.
 */
package com.dorlebex.hitfitpro.main.sportdetail.ui;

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
import com.dorlebex.hitfitpro.common.entity.SportPoint;
import com.dorlebex.hitfitpro.common.util.DateUtils;
import com.dorlebex.hitfitpro.common.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class HealthHeartRateChart extends View {
  float leftOffset = 0;
  float rightOffset = 0;
  float topOffset = 0;
  float bottomOffset = 0;
  /**
   * Horizontal inset from the left edge to the first sample (49dp); it leaves room for the value
   * labels, and touch positions are measured from it.
   */
  float leftPadding;
  float rightPadding;

  /**
   * The value range until setRange replaces it. valueToY maps maxValue to the top of the chart
   * band and minValue to the bottom.
   */
  float maxValue = 206f;
  float minValue = 0f;
  String[] axisLabels = {"0", "96", "192"};
  String startLabel;
  String endLabel;

  /**
   * The smallest divisor used for step width, so a short series keeps its spacing instead of
   * stretching. For example, 4 samples with the default 10 fill only about a third of the usable
   * width.
   */
  int minSampleCount =10;
  List<Integer> values;
  /**
   * The slot count used for spacing, taken from updateData's daysSize rather than from
   * values.size().
   */
  int dataCount;
  /**
   * Epoch seconds as strings, one for each entry of values and in the same order; getTimeAt reads
   * them.
   */
  List<String> times;

  int width;
  int height;
  float chartHeight;
  float stepWidth;
  /**
   * Last x of a touch in view coordinates. It is kept after ACTION_UP, so the selection stays
   * where the finger left.
   */
  float touchX;
  float downX;
  float downY;
  private boolean touchEnabled = true;
  boolean showLine = false;
  int[] colors = {Color.argb(0XFF, 0X33, 0XFF, 0XD1), Color.argb(0XFF, 0X33, 0XE1, 0XE1), Color.argb(0XFF, 0X33, 0XCC, 0XFF)};
  /**
   * With 0.5, both control points of each segment sit at the horizontal midpoint, level with their
   * own endpoint. Each sample then gets a flat tangent and the curve forms an S between samples.
   */
  float controlRatio = 0.5f;
  float controlScale = 1;
  Paint textPaint;
  Paint valuePaint;
  Paint linePaint;
  Paint curvePaint;
  Paint maskPaint;
  Paint circlePaint;
  int lineColor = R.color.mainGray;
  int textColor = R.color.mainGray;
  int maskColor = R.color.mainWhite;
  int maskTextColor = R.color.heartRateBlue;
  int circleColor = R.color.mainWhite;
  Shader.TileMode tileMode = Shader.TileMode.CLAMP;
  int average;
  DataChangeListener dataChangeListener;
  private boolean firstTouch;
  Context context;

  public HealthHeartRateChart(Context context) {
    super(context);
    initPaints(context);
  }

  public HealthHeartRateChart(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    initPaints(context);
  }

  public HealthHeartRateChart(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initPaints(context);
  }

  /**
   * Builds every Paint once, reading colors from the resource ids held in the color fields at
   * construction time.
   */
  private void initPaints(Context context) {
    this.context = context;
    leftPadding = DensityUtil.dpToPixelsByDensity(49, context);
    rightPadding = DensityUtil.dpToPixelsByDensity(24, context);
    startLabel = getResources().getString(R.string.heartRate_start);
    endLabel = getResources().getString(R.string.heartRate_end);
    linePaint = new Paint();
    linePaint.setAntiAlias(true);
    linePaint.setColor(context.getResources().getColor(lineColor));
    linePaint.setStrokeWidth(DensityUtil.dpToPixelsByDensity(0.5f, context));


    textPaint = new Paint();
    textPaint.setAntiAlias(true);
    textPaint.setColor(context.getResources().getColor(textColor));
    textPaint.setTextSize(context.getResources().getDimension(R.dimen.heart_rate_chart_text_size));

    //曲线
    curvePaint = new Paint();
    curvePaint.setAntiAlias(true);
    curvePaint.setStrokeWidth(DensityUtil.dpToPixelsByDensity(1, context));
    curvePaint.setStyle(Paint.Style.STROKE);

    maskPaint = new Paint();
    maskPaint.setAntiAlias(true);
    maskPaint.setColor(context.getResources().getColor(maskColor));


    //圆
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
   * Caches the size and the chart band height. For example, a 200dp-tall view gives a chartHeight
   * of 200 - 34 - 16 = 150dp, with the curve drawn between y = 34dp and 184dp.
   */
  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
    height = getMeasuredHeight();
    width = getMeasuredWidth();
    bottomOffset = DensityUtil.dpToPixelsByDensity(16, context);
    topOffset = DensityUtil.dpToPixelsByDensity(34, context);
    chartHeight = height - topOffset - bottomOffset;
  }

  /**
   * The grid and labels are drawn first, so the curve and the tooltip marker paint over them.
   */
  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    if (showLine) {
      drawGrid(canvas);
    }
    drawAxisLabels(canvas);
    drawCurve(canvas);
    drawTooltip(canvas);
  }

  /**
   * Draws the tooltip box at the top right and its text, and, when data exists and touch is
   * enabled, the marker line and the listener callback for the chosen sample.
   */
  private void drawTooltip(Canvas canvas) {

    synchronized ("HeartRateChartLock"){
      int dpLength = 66;
      if (times != null) {
        dpLength = 94;
      }
      // The 20dp-tall box is centred vertically in the top band. With topOffset 34dp its top is at
      // 7dp and its bottom at 27dp; it is wider (94dp) when a times list is present.
      RectF rectF = new RectF(width - DensityUtil.dpToPixelsByDensity(dpLength, context), (topOffset - DensityUtil.dpToPixelsByDensity(20, context)) / 2, width - DensityUtil.dpToPixelsByDensity(16, context), (topOffset - DensityUtil.dpToPixelsByDensity(20, context)) / 2 + DensityUtil.dpToPixelsByDensity(20, context));
      canvas.drawRoundRect(rectF, DensityUtil.dpToPixelsByDensity(2, context), DensityUtil.dpToPixelsByDensity(2, context), maskPaint);
      String savedValue = context.getResources().getString(R.string.commonUI_noData) + " " + context.getResources().getString(R.string.commonUnit_BPM);
      if (touchEnabled && values != null && values.size() > 0) {
        stepWidth = getStepWidth(dataCount);
        int index;
        // Before the first ACTION_DOWN, or after setFirstTouch(false), the last sample is
        // selected.
        if (firstTouch) {
          if (touchX < leftPadding) {
            index = 0;
          } else {
            // Rounds to the nearest sample. For example, with leftPadding 100, stepWidth 20 and
            // touchX 135, the offset is 35, the remainder 15 is over 10, and the index is 1 + 1 =
            // 2.
            float remainder = (touchX - leftPadding) % stepWidth;
            if (remainder > stepWidth / 2) {
              index = (int) ((touchX - leftPadding) / stepWidth) + 1;
            } else {
              index = (int) ((touchX - leftPadding) / stepWidth);
            }

            // A touch right of the last sample selects the last sample instead of reading past the
            // list.
            if (index >= values.size()) {
              index = values.size() - 1;
            }
          }
        } else {
          index = values.size() - 1;
        }
        // An index with no entry in times shows the value without a time. Present entries must hold
        // a numeric seconds value, which is multiplied by 1000 to get milliseconds.
        String timeAt = getTimeAt(index);
        if (timeAt.isEmpty()) {
          savedValue = values.get(index) + " " + context.getResources().getString(R.string.commonUnit_BPM);
        } else {
          savedValue = DateUtils.formatEpochMillis(DateUtils.subtractTimeZoneOffset(Long.parseLong(timeAt) * 1000), "HH:mm") + " " + values.get(index) + " " + context.getResources().getString(R.string.commonUnit_BPM);
        }

        // The marker is a 1dp-wide rectangle centred on the sample x, spanning the chart band.
        float indexStartX = stepWidth * index + leftPadding - DensityUtil.dpToPixelsByDensity(0.5f, context);
        float indexStartY = topOffset;
        float indexEndX = stepWidth * index + leftPadding + DensityUtil.dpToPixelsByDensity(0.5f, context);
        float indexEndY = chartHeight + topOffset;

        //画竖线
        canvas.drawRect(indexStartX, indexStartY, indexEndX, indexEndY, linePaint);
        // Called on every redraw while data is shown, not only when the selection changes.
        if (dataChangeListener != null) {
          //回调值改变事件
          dataChangeListener.onValueSelected(values.get(index));
        }
      }
      Rect rect = new Rect();
      valuePaint.getTextBounds(savedValue, 0, savedValue.length(), rect);
      // Centres the text in the box: x from the difference in widths, and the baseline half the
      // text height below the box's centre.
      float x = (rectF.width() - rect.width()) / 2 + rectF.left;
      float y = rectF.top + (rectF.height() + rect.height()) / 2;
      canvas.drawText(savedValue, x, y, valuePaint);
    }//synchronized

  }

  /**
   * Draws one cubic segment per neighbouring pair of samples. With an empty or null list nothing
   * is drawn, and the tooltip then shows the no-data text.
   */
  private void drawCurve(Canvas canvas) {
    if (values == null || values.size() <= 0) {
      return;
    }
    stepWidth = getStepWidth(dataCount);
    Path path = new Path();
    for (int i = 0; i < values.size(); i++) {
      if (i == 0) {
        float v = valueToY(values.get(i));
        path.moveTo(leftOffset + leftPadding + stepWidth * i, v * chartHeight + topOffset);
      } else {
        int j = i - 1;
        float[] points = controlPoints(leftOffset + leftPadding + stepWidth * j, valueToY(values.get(j)) * chartHeight + topOffset, leftOffset + leftPadding + stepWidth * i, valueToY(values.get(i)) * chartHeight + topOffset);

        float controlY1 = points[1];
        float controlX2 = points[2];
        float controlY2 = points[3];
        path.cubicTo(points[0], controlY1, controlX2, controlY2, leftOffset + leftPadding + stepWidth * i, valueToY(values.get(i)) * chartHeight + topOffset);
      }
    }
    canvas.drawPath(path, curvePaint);

    curvePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST));
    canvas.drawRect(leftOffset, topOffset, width - rightOffset, height - bottomOffset, curvePaint);
    curvePaint.setXfermode(null);
    canvas.save();
    canvas.restore();

  }

  /**
   * Usable width divided by the larger of dataSize and minSampleCount. For example, 300px usable
   * and dataSize 20 gives 15px; dataSize 4 gives 30px.
   */
  private float getStepWidth(int dataSize) {
    if (dataSize < minSampleCount) {
      dataSize = minSampleCount;
      return (width - leftOffset - rightOffset - leftPadding - rightPadding) / dataSize;
    } else {
      return (width - leftOffset - rightOffset - leftPadding - rightPadding) / dataSize;
    }
  }

  /**
   * Label 0 sits 3.5dp above the chart bottom, label 1 is centred on the band's middle, and label
   * 2's top lines up with the band top by adding the text height to its baseline.
   */
  private void drawAxisLabels(Canvas canvas) {
    for (int i = 0; i < axisLabels.length; i++) {
      Rect rect = new Rect();
      switch (i) {
        case 0:
          textPaint.getTextBounds(axisLabels[0], 0, axisLabels[0].length(), rect);
          canvas.drawText(axisLabels[0], leftOffset + DensityUtil.dpToPixelsByDensity(12, context), height - topOffset - bottomOffset + topOffset - DensityUtil.dpToPixelsByDensity(3.5f, context), textPaint);
          break;
        case 1:
          textPaint.getTextBounds(axisLabels[1], 0, axisLabels[1].length(), rect);
          canvas.drawText(axisLabels[1], leftOffset + DensityUtil.dpToPixelsByDensity(12, context), (height - topOffset - bottomOffset) / 2 + topOffset + rect.height() / 2f, textPaint);
          break;
        case 2:
          textPaint.getTextBounds(axisLabels[2], 0, axisLabels[2].length(), rect);
          canvas.drawText(axisLabels[2], leftOffset + DensityUtil.dpToPixelsByDensity(12, context), topOffset + rect.height(), textPaint);
          break;
      }
    }

    Rect rect = new Rect();
    textPaint.getTextBounds(endLabel, 0, endLabel.length(), rect);

  }

  /**
   * Four horizontal lines at the top, one third, two thirds and the bottom of the chart band, plus
   * left and right borders.
   */
  private void drawGrid(Canvas canvas) {
    //绘制x网格
    canvas.drawLine(leftOffset, topOffset, width - rightOffset, topOffset, linePaint);
    canvas.drawLine(leftOffset, (height - topOffset - bottomOffset) / 3f * 1 + topOffset, width - rightOffset, (height - topOffset - bottomOffset) / 3f * 1 + topOffset, linePaint);
    canvas.drawLine(leftOffset, (height - topOffset - bottomOffset) / 3f * 2 + topOffset, width - rightOffset, (height - topOffset - bottomOffset) / 3f * 2 + topOffset, linePaint);
    canvas.drawLine(leftOffset, height - bottomOffset, width - rightOffset, height - bottomOffset, linePaint);
    //绘制y网格
    canvas.drawLine(leftOffset, topOffset, leftOffset, height - bottomOffset, linePaint);
    canvas.drawLine(width - rightOffset, topOffset, width - rightOffset, height - bottomOffset, linePaint);
  }

  /**
   * dates is not read. values and times are rebuilt from points, so a null points list throws
   * here. Nothing is redrawn unless getColorArea gets past its early returns.
   */
  public void updateData(int max, int min, boolean touch, int daysSize, String startLabel, String endLabel, List<String> dates, List<SportPoint> points) {
    synchronized ("HeartRateChartLock"){
      List<Integer> values = new ArrayList<>();
      List<String> times = new ArrayList<>();
      for (SportPoint point: points) {
        values.add(point.getHeartRate());
        times.add(String.valueOf(point.getTime()));
      }
      this.values = values;
      setRange(max, min);
      this.touchEnabled = touch;
      this.dataCount = daysSize;
      this.startLabel = startLabel;
      this.endLabel = endLabel;
      this.times = times;
      // The gradient uses height and topOffset as they stand now, and both are 0 before the first
      // onLayout.
      getColorArea();
    }//synchronized
  }

  public void setFirstTouch(boolean b) {
    this.firstTouch = b;
  }

  /**
   * Max rounds up to the next multiple of 15 strictly above it, and min rounds down. For example,
   * max 150 and min 62 give 165 and 60, with labels 60, 112 and 165.
   */
  private void setRange(int max, int min) {
    maxValue = (max / 15 + 1) * 15;
    minValue = min / 15 * 15;
    axisLabels[0] = "" + (int) minValue;
    axisLabels[1] = "" + (int) ((minValue + maxValue) / 2);
    axisLabels[2] = "" + (int) maxValue;
  }

  /**
   * Replaces only the values; times, dataCount, range and shader stay as the last updateData left
   * them.
   */
  public void setDatas(List<Integer> values) {
    synchronized ("HeartRateChartLock"){
      this.values = values;
      invalidate();
    }//synchronized
  }

  /**
   * Returns a fraction of chartHeight from the top. With range 60..165, the value 112.5 gives 0.5;
   * values outside the range land outside the band.
   */
  private float valueToY(float value) {
    return (1 - ((value - (minValue)) / (maxValue - minValue)));
  }

  public void setAverage(int average) {

    this.average = average;
  }

  //点击、滑动
  @Override
  public boolean onTouchEvent(MotionEvent event) {

    // Returning true keeps MOVE events coming to this view, and each event redraws so the tooltip
    // follows the finger.
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        firstTouch = true;
        touchX = event.getX();
        break;
      case MotionEvent.ACTION_MOVE:
        touchX = event.getX();
        break;
      case MotionEvent.ACTION_UP:
      default:
        break;
    }
    invalidate();
    return true;
  }


  /**
   * After more than 30 raw pixels of horizontal travel, the parent is asked not to intercept, so a
   * scrolling container won't take a horizontal scrub away from the chart.
   */
  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    switch (ev.getAction()) {
      case MotionEvent.ACTION_DOWN:
        downX = ev.getRawX();
        downY = ev.getRawY();
        break;
      case MotionEvent.ACTION_MOVE:
        if (Math.abs(ev.getRawX() - downX) > 30) {
          getParent().requestDisallowInterceptTouchEvent(true);
        } else if (Math.abs(ev.getRawY() - downY) > 30) {
          return super.dispatchTouchEvent(ev);
        }

        break;
    }
    return super.dispatchTouchEvent(ev);
  }



  /**
   * Returns {x1, y1, x2, y2} for Path.cubicTo. Both y values are scaled by controlScale, which is
   * 1 by default.
   */
  public float[] controlPoints(float leftX, float leftY, float rightX, float rightY) {
    float x1;
    float y1;
    float x2;
    float y2;
    x1 = (rightX - leftX) * controlRatio + leftX;
    y1 = leftY;

    x2 = (rightX - leftX) * (1 - controlRatio) + leftX;
    y2 = rightY;
    y1 *= controlScale;
    y2 *= controlScale;
    return new float[]{
            x1, y1,
            x2, y2};
  }

  public void setShader(Shader shader) {
    if (curvePaint != null) {
      this.curvePaint.setShader(shader);
      invalidate();
    }

  }

  /**
   * Only stored; getColorArea uses it the next time it builds the gradient.
   */
  public void setTileMode(Shader.TileMode tileMode) {
    if (curvePaint != null) {
      this.tileMode = tileMode;
      invalidate();
    }
  }

  public void setColor(int[] colors) {
    this.colors = colors;
    invalidate();
  }

  public void setShowLine(boolean result) {
    showLine = result;
  }

  public void setValueMiniSize(int size) {
    this.minSampleCount = size;
  }

  /**
   * Moves the selection point to the horizontal centre. It takes effect only once firstTouch is
   * true.
   */
  public void setTouch(boolean result) {
    this.touchEnabled = result;
    touchX = width / 2;
    invalidate();
  }

  public void setLineColor(int colorResID) {
    this.lineColor = colorResID;
  }

  public void setTextColor(int colorResID) {
    this.textColor = colorResID;
  }

  public void setMaskColor(int colorResID) {
    this.maskColor = colorResID;
  }

  public void setMaskTextColor(int colorResID) {
    this.maskTextColor = colorResID;
  }

  public void setCircleColor(int colorResID) {
    this.circleColor = colorResID;
  }

  public void setOnDataChange(DataChangeListener listener) {
    this.dataChangeListener = listener;
  }

  public interface DataChangeListener {
    void onValueSelected(int value);
  }
  /**
   * Splits the range minValue..maxValue at the zone limits 97, 135, 155, 174 and 250, tags each
   * slice with its zone index, and builds a vertical gradient. When either end of the range is 0,
   * it returns with the shader unchanged.
   */
  void getColorArea() {
    if (minValue == 0) {
      return;
    }
    if (maxValue == 0) {
      return ;
    }
    List<Float> minChildValues = new ArrayList<>();
    List<Integer> levels = new ArrayList<>();
    int[]bmpList = {97, 135, 155, 174, 250};
    boolean hasAddMin = false;

    // For example, with range 60..165 the boundaries become [60, 97, 135, 155, 165] with levels
    // [0, 0, 1, 2, 3]. The loop stops at 174, the first limit above max.
    for (int i =0; i<bmpList.length; i++) {
      if (!hasAddMin && minValue < bmpList[i]) {
        minChildValues.add(minValue);
        levels.add(i);
        hasAddMin = true;
      }
      if (maxValue < bmpList[i]) {
        minChildValues.add(maxValue);
        levels.add(i);
        break;
      }
      if (hasAddMin) {
        minChildValues.add(bmpList[i]*1f);
        levels.add(i);
      }
    }
    // Covers ranges at or beyond the last limit, for example min 255: the missing end is added
    // with the top zone's level (4).
    if (!minChildValues.contains(minValue)) {
      minChildValues.add(0, minValue);
      levels.add(0, bmpList.length-1);
    }
    if (!minChildValues.contains(maxValue)) {
      minChildValues.add(maxValue);
      levels.add(bmpList.length-1);
    }

    List<Integer> newLevels = new ArrayList<>();
    List<Float> processedChildRangeList = new ArrayList<>();
    float totalRange = 0;
    // Each slice takes the level of its upper end, and zero-width slices are dropped. The example
    // above gives zones 0, 1, 2 and 3 over widths 37, 38, 20 and 10.
    for (int i=0; i<minChildValues.size()-1; i++) {
      int level = levels.get(i + 1);
      float childRange = minChildValues.get(i+1) - minChildValues.get(i);
      totalRange += childRange;
      if (childRange > 0) {
        newLevels.add(level);
        processedChildRangeList.add(childRange);
      }
    }
    // A range inside one zone gives one colour, so the colour is repeated; LinearGradient needs at
    // least two colours.
    if (newLevels.size() == 1) {
      newLevels.add(newLevels.get(0));
      float half = processedChildRangeList.remove(0) / 2;
      processedChildRangeList.add(half);
      processedChildRangeList.add(half);
    }


    // Colours are stored in reverse so the highest zone lands at the top (y0 = topOffset) and the
    // lowest at the bottom.
    int[]colors1 = new int[newLevels.size()];
    float[]positions = new float[processedChildRangeList.size()];
    for (int i=0; i<newLevels.size(); i++) {
      colors1[newLevels.size()-1-i] = colorForLevel(newLevels.get(i));
      float proportion = processedChildRangeList.get(i) / totalRange;
      positions[i] = proportion;
    }
    LinearGradient shader = new LinearGradient(0,//x0
            topOffset,//y0
            0, //x1
            height, //y1
            colors1,//colors
            null,//positions
            tileMode);//TileMode

    curvePaint.setShader(shader);
    invalidate();

  }

  /**
   * Levels 0 to 3 each get their own colour, and any other level gets the last one.
   */
  int colorForLevel(int level) {
    switch (level) {
      case 0:
        return Color.argb(0XFF, 0X4C, 0XD9, 0X2B);
      case 1:
        return Color.argb(0XFF, 0X00, 0XA0, 0XE9);
      case 2:
        return Color.argb(0XFF, 0XFF, 0XF1, 0X00);
      case 3:
        return Color.argb(0XFF, 0XFF, 0X98, 0X6D);
    }
    return Color.argb(0XFF, 0XFF, 0X4A, 0X56);


  }

  /**
   * Returns an empty string when times is null or shorter than index + 1.
   */
  String getTimeAt(int index) {
    if (times != null && times.size() > index) {
      return times.get(index);
    }
    return "";
  }
}
