/*
 * Custom View that draws a smoothed temperature curve inside a fixed band, with three Y labels,
 * start and end texts, an optional grid and a tooltip box in the top-right corner for the selected
 * reading. setData stores the values, reads the Fahrenheit setting, sets range and labels and
 * rebuilds the gradient, and onLayout records size and plot height. onDraw paints grid, labels,
 * curve and tooltip in that order. Each redraw turns the touch position into an index, marks it
 * and reports it to the listener. setData and drawTooltip lock on the same string literal.
 */
package com.dorlebex.hitfitpro.main.temperature;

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
import com.dorlebex.hitfitpro.common.util.AppConfig;
import com.dorlebex.hitfitpro.common.util.AppConstants;
import com.dorlebex.hitfitpro.common.util.DensityUtil;
import com.dorlebex.hitfitpro.common.util.NumberUtils;
import com.dorlebex.hitfitpro.common.util.PrefsUtils;
import com.dorlebex.hitfitpro.main.health.HealthHeartRateChart;

import java.util.List;

public class TemperatureChart extends View {

  Context context;

  int width;

  int height;

  /**
   * These are the bottom, middle and top Y labels, and updateTemperatureRange replaces the
   * defaults on each setData.
   */
  String[] yLabels = {"35", "37", "40"};

  /**
   * Temperature band of the plot: normalizeValue puts minTemp at the plot bottom and maxTemp at
   * its top. These starting values apply only until setData.
   */
  float maxTemp = 50f;
  float minTemp = 0f;

  /**
   * Height of the strip above the plot that holds the tooltip box, set to 34dp in onLayout.
   */
  float topOffset;

  /**
   * Left edge of the plotted area, added to every x coordinate the chart draws.
   */
  float offsetX;

  float rightInset;

  float bottomOffset;

  float leftPadding;

  float rightPadding;

  /**
   * Lower bound on the number of x slots, so a short series is not stretched across the full
   * width.
   */
  int minValueSize = 7;

  /**
   * Number of x slots passed to setData, which can differ from values.size().
   */
  int valueCount;

  float plotHeight;

  private boolean touchEnabled = true;

  float touchX;

  float stepWidth;

  Paint textPaint;

  Paint linePaint;

  Paint curvePaint;

  Paint maskPaint;

  Paint circlePaint;

  Paint maskTextPaint;

  Shader.TileMode tileMode = Shader.TileMode.CLAMP;

  boolean showLine = false;

  int[] colors = {Color.argb(255, 255, 74, 86), Color.argb(255, 76, 217, 43)};

  /**
   * Colour resource ids, resolved into paints only in initPaints.
   */
  int lineColor = R.color.mainGray;

  int textColor = R.color.mainGray;

  int maskColor = R.color.mainWhite;

  int maskTextColor = R.color.mainPurple;

  int circleColor = R.color.mainWhite;

  List<Float> values;

  boolean useFahrenheit;

  HealthHeartRateChart.OnDataChangeListener listener;

  String endText = getResources().getString(R.string.heartRate_end);

  String startText = getResources().getString(R.string.heartRate_start);

  List<String> labels;

  float downX, downY;

  /**
   * These are the parameters of controlPoints: ratio places the control x between the two points,
   * and scale multiplies the control y.
   */
  float ratio = 0.5f;

  float scale = 1f;

  public TemperatureChart(Context context) {
    super(context);
    initPaints(context);
  }

  public TemperatureChart(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    initPaints(context);
  }

  public TemperatureChart(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initPaints(context);
  }

  /**
   * Every constructor calls this. It builds all paints once, converting dp sizes and colour
   * resources for this context.
   */
  private void initPaints(Context context) {

    this.context = context;

    // X of the first data point measured from offsetX, leaving room for the Y labels.
    leftPadding = DensityUtil.dpToPixelsByDensity(49, context);

    rightPadding = DensityUtil.dpToPixelsByDensity(24, context);

    linePaint = new Paint();
    linePaint.setAntiAlias(true);
    linePaint.setColor(context.getResources().getColor(lineColor));
    linePaint.setStrokeWidth(DensityUtil.dpToPixelsByDensity(0.5f, context));

    textPaint = new Paint();
    textPaint.setAntiAlias(true);
    textPaint.setColor(context.getResources().getColor(textColor));
    textPaint.setTextSize(context.getResources().getDimension(R.dimen.heart_rate_chart_text_size));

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

    maskTextPaint = new Paint(Paint.FAKE_BOLD_TEXT_FLAG);
    maskTextPaint.setAntiAlias(true);
    maskTextPaint
            .setTextSize(context.getResources().getDimension(R.dimen.heart_rate_chart_text_size));
    maskTextPaint.setColor(context.getResources().getColor(maskTextColor));
    maskTextPaint.setStrokeWidth(DensityUtil.dpToPixelsByDensity(2, context));
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);

    height = getMeasuredHeight();
    width = getMeasuredWidth();

    bottomOffset = DensityUtil.dpToPixelsByDensity(16, context);
    topOffset = DensityUtil.dpToPixelsByDensity(34, context);

    // Example at density 1 with height 200: 200 − 34 − 16 = 150 pixels of plot.
    plotHeight = height - topOffset - bottomOffset;

    // The gradient spans from topOffset to height, which are known only after layout, so it is
    // rebuilt here.
    getColorArea();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    if (showLine) {
      drawGridLines(canvas);
    }
    drawYLabels(canvas);
    drawCurve(canvas);
    drawTooltip(canvas);
  }

  private void drawTooltip(Canvas canvas) {
    synchronized ("WeatherChart_Lock") {

      // This local box width in dp shadows the view width field, which is reached as this.width.
      // The box is wider when labels are set so the label fits beside the value.
      int width;
      if (labels == null) {
        width = 66;
      } else {
        width = 94;
      }

      // The box's right edge sits 16dp in from the view's right. It is 20dp tall and vertically
      // centred in the topOffset strip, so with topOffset 34dp its top is at 7dp.
      RectF rectf = new RectF(this.width - DensityUtil.dpToPixelsByDensity(width, context),
              (topOffset - DensityUtil.dpToPixelsByDensity(20, context)) / 2,
              this.width - DensityUtil.dpToPixelsByDensity(16, this.context),
              (topOffset - DensityUtil.dpToPixelsByDensity(20, context)) / 2
                      + DensityUtil.dpToPixelsByDensity(20, context));
      canvas.drawRoundRect(rectf, DensityUtil.dpToPixelsByDensity(2, context),
              DensityUtil.dpToPixelsByDensity(2, context), maskPaint);

      String unit;
      if (useFahrenheit) {
        unit = getResources().getString(R.string.commonUnit_tempShortF);
      } else {
        unit = getResources().getString(R.string.commonUnit_tempShortC);
      }
      String tempLabel;
      // Shown when touch is off or there are no values.
      tempLabel = context.getResources().getString(R.string.commonUI_noData) + " " + unit;

      if (touchEnabled) {
        if (values != null && values.size() > 0) {
          this.stepWidth = getStepWidth(valueCount);
          int index;
          // Before any touch the latest value is selected, and after one, touchX picks the nearest
          // slot.
          if (firstTouch) {
            if (touchX < leftPadding) {
              index = 0;
            } else {
              // Rounds to the nearest slot. With leftPadding 49, stepWidth 40 and touchX 119, the
              // offset 70 leaves 30 past slot 1, more than half a step, so index 2. touchX 99
              // leaves 10 and gives index 1. Larger indices are clamped to the last value.
              if ((touchX - leftPadding) % this.stepWidth > stepWidth / 2) {
                index = (int) ((touchX - leftPadding) / stepWidth) + 1;
              } else {
                index = (int) ((touchX - leftPadding) / stepWidth);
              }
              if (index >= values.size()) {
                index = values.size() - 1;
              }
            }
          } else {
            index = values.size() - 1;
          }

          tempLabel = getLabel(index) + " " + values.get(index) + " " + unit;

          // A 1dp-wide marker centred on the slot's x, spanning the plot height.
          canvas.drawRect(
                  this.stepWidth * index + leftPadding
                          - DensityUtil.dpToPixelsByDensity(0.5f, this.context), this.topOffset,
                  this.stepWidth * index + leftPadding + DensityUtil.dpToPixelsByDensity(0.5f,
                          this.context), this.topOffset + this.plotHeight, this.linePaint);

          // Called on every redraw that has a selection, so the same index can be reported many
          // times.
          if (listener != null) {
            listener.onValueSelected(index);
          }
        }
      }

      Rect bounds = new Rect();
      maskTextPaint.getTextBounds(tempLabel, 0, tempLabel.length(), bounds);

      // Centres the text horizontally in the box and places its bounds vertically centred.
      canvas.drawText(tempLabel, rectf.left + (rectf.width() - bounds.width()) / 2,
              (rectf.height() + bounds.height()) / 2 + rectf.top, maskTextPaint);
    }
  }

  private void drawCurve(Canvas canvas) {
    // Each point sits at x = offsetX + leftPadding + stepWidth·i and y = plotHeight·normalizeValue
    // + topOffset. Consecutive points are joined by cubic segments whose control points come from
    // controlPoints.
    if (values != null && values.size() > 0) {
      this.stepWidth = getStepWidth(valueCount);

      Path path = new Path();

      for (int i = 0; i < values.size(); i++) {
        if (i == 0) {
          path.moveTo(offsetX + leftPadding + this.stepWidth * i,
                  this.plotHeight * normalizeValue(values.get(i)) + topOffset);
        } else {
          float[] controls = controlPoints(offsetX + leftPadding + this.stepWidth * (i - 1),
                  this.plotHeight * normalizeValue(values.get(i - 1)) + topOffset,
                  offsetX + leftPadding + this.stepWidth * i,
                  this.plotHeight * normalizeValue(values.get(i)) + topOffset);

          float newControl0x = controls[0];
          float newControl0y = controls[1];

          float newControl1x = controls[2];
          float newControl1y = controls[3];

          path.cubicTo(newControl0x, newControl0y, newControl1x, newControl1y,
                  offsetX + leftPadding + this.stepWidth * i,
                  this.plotHeight * normalizeValue(values.get(i)) + topOffset);
        }
      }
      canvas.drawPath(path, curvePaint);

      // In DST mode the rectangle leaves existing pixels unchanged. The xfermode is cleared right
      // after, so later draws with curvePaint paint normally.
      curvePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST));

      canvas.drawRect(offsetX, topOffset, width - rightInset, height - bottomOffset, curvePaint);

      curvePaint.setXfermode(null);
      canvas.save();
      canvas.restore();
    }
  }

  /**
   * Divides the width between leftPadding and rightPadding into max(valueCount, minValueSize)
   * slots. Example at density 1: width 400 with offsetX and rightInset 0 gives (400 − 49 − 24) / 7
   * ≈ 46.7 for three values. This is float division, so zero slots gives infinity, not an
   * exception.
   */
  private float getStepWidth(int valueCount) {
    float stepWidth;
    if (valueCount < minValueSize) {
      stepWidth = (width - offsetX - rightInset - leftPadding - rightPadding) / minValueSize;
    } else {
      stepWidth = (width - offsetX - rightInset - leftPadding - rightPadding) / valueCount;
    }
    return stepWidth;
  }

  private void drawYLabels(Canvas canvas) {

    for (int i = 0; i < yLabels.length; i++) {
      Rect bounds = new Rect();

      switch (i) {
        case 0:
          textPaint.getTextBounds(yLabels[0], 0, yLabels[0].length(), bounds);

          // The bottom label's baseline sits 3.5dp above the plot bottom, since the expression
          // reduces to height − bottomOffset − 3.5dp.
          canvas.drawText(yLabels[0], offsetX + DensityUtil.dpToPixelsByDensity(12, context),
                  height - topOffset - bottomOffset + topOffset - DensityUtil
                          .dpToPixelsByDensity(3.5f, context), textPaint);

          break;
        case 1:
          textPaint.getTextBounds(yLabels[1], 0, yLabels[1].length(), bounds);

          // The middle label is centred on the plot's mid-height.
          canvas.drawText(yLabels[1], offsetX + DensityUtil.dpToPixelsByDensity(12, context),
                  (height - topOffset - bottomOffset) / 2f + topOffset + bounds.height() / 2f,
                  textPaint);
          break;
        case 2:
          textPaint.getTextBounds(yLabels[2], 0, yLabels[2].length(), bounds);

          // The top label's text top is aligned with the plot top.
          canvas.drawText(yLabels[2], offsetX + DensityUtil.dpToPixelsByDensity(12, context),
                  topOffset + bounds.height(), textPaint);
          break;
      }
    }

    Rect bounds = new Rect();
    // The start text's baseline is at the view's bottom edge, and the end text is right-aligned
    // 18dp from the right edge.
    canvas.drawText(startText, offsetX + DensityUtil.dpToPixelsByDensity(34, context), height,
            textPaint);

    textPaint.getTextBounds(endText, 0, endText.length(), bounds);
    canvas.drawText(endText, width - bounds.width() - DensityUtil.dpToPixelsByDensity(18, context),
            height, textPaint);
  }

  private void drawGridLines(Canvas canvas) {
    // Draws the top and bottom borders plus lines at one and two thirds of the plot height, then
    // the two vertical borders.
    canvas.drawLine(offsetX, topOffset, width - rightInset, topOffset, linePaint);
    canvas.drawLine(offsetX, (height - topOffset - bottomOffset) / 3f * 1f + topOffset,
            width - rightInset, (height - topOffset - bottomOffset) / 3f * 1f + topOffset,
            linePaint);
    canvas.drawLine(offsetX, (height - topOffset - bottomOffset) / 3f * 2f + topOffset,
            width - rightInset, (height - topOffset - bottomOffset) / 3f * 2f + topOffset,
            linePaint);
    canvas.drawLine(offsetX, height - bottomOffset, width - rightInset, height - bottomOffset,
            linePaint);

    canvas.drawLine(offsetX, topOffset, offsetX, height - bottomOffset, linePaint);
    canvas.drawLine(width - rightInset, topOffset, width - rightInset, height - bottomOffset,
            linePaint);
  }

  /**
   * False until a touch-down or setFirstTouch(true), and while false the tooltip shows the last
   * value.
   */
  private boolean firstTouch;

  public void setFirstTouch(boolean isFirst) {
    firstTouch = isFirst;
  }

  /**
   * The Celsius range is 35 to 42.5, with 38.7 as the middle label. In Fahrenheit, 35, 40 and 37.5
   * Celsius are converted instead. Labels come from float concatenation, so 35 prints as 35.0.
   */
  private void updateTemperatureRange() {
    maxTemp = 42.5f;
    minTemp = 35f;
    float mid;

    if (this.useFahrenheit) {
      maxTemp = Float.parseFloat(String.valueOf(NumberUtils.toFahrenheit(40.0)));
      minTemp = Float.parseFloat(String.valueOf(NumberUtils.toFahrenheit(35.0)));
      mid = Float.parseFloat(String.valueOf(NumberUtils.toFahrenheit(37.5)));
    } else {
      mid = 38.7f;
    }
    yLabels[0] = minTemp + "";
    yLabels[1] = mid + "";
    yLabels[2] = maxTemp + "";
  }

  /**
   * Maps minTemp to 1 and maxTemp to 0, so larger readings sit higher. Example in Celsius: 38.75
   * gives 1 − 3.75/7.5 = 0.5, mid-height. Readings outside the range fall outside the plot.
   */
  private float normalizeValue(float value) {
    return 1 - (value - minTemp) / (maxTemp - minTemp);
  }

  @Override public boolean onTouchEvent(MotionEvent event) {
    // Returns true so move events keep arriving after the down, and each event redraws to move the
    // tooltip selection.
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        firstTouch = true;
        touchX = event.getX();
        break;
      case MotionEvent.ACTION_MOVE:
        touchX = event.getX();
        break;
    }
    invalidate();
    return true;
  }

  @Override public boolean dispatchTouchEvent(MotionEvent ev) {
    switch (ev.getAction()) {
      //当一个事件刚开始，判断座位暂存在downX，downY中

      case MotionEvent.ACTION_DOWN:
        downX = ev.getRawX();
        downY = ev.getRawY();
        break;
      case MotionEvent.ACTION_MOVE:
        //X轴滑动超过30时，禁止父控件拦截事件
        if (Math.abs(ev.getRawX() - downX) > 30) {
          // The 30 threshold is in raw pixels, not dp.
          getParent().requestDisallowInterceptTouchEvent(true);
          return super.dispatchTouchEvent(ev);
        } else if (Math.abs(ev.getRawY() - downY) > 30) {
          return super.dispatchTouchEvent(ev);
        }
        break;
    }
    return super.dispatchTouchEvent(ev);
  }

  /**
   * With ratio 0.5, both control points share the segment's mid x and, at scale 1, keep the y of
   * their own end, so each segment leaves and enters level. Example: (0,10) to (40,30) gives
   * controls (20,10) and (20,30).
   */
  public float[] controlPoints(float startX, float startY, float endX, float endY) {
    float newControl0x = (1 - this.ratio) * startX + this.ratio * endX;
    float newControl0y = this.scale * startY;

    float newControl1x = (1 - this.ratio) * endX + this.ratio * startX;
    float newControl1y = this.scale * endY;

    return new float[] { newControl0x, newControl0y, newControl1x, newControl1y };
  }

  /**
   * The next getColorArea, run on layout or setData, replaces this shader.
   */
  public void setShader(Shader shader) {
    if (curvePaint != null) {
      curvePaint.setShader(shader);
      invalidate();
    }
  }

  public void setTileMode(Shader.TileMode tileMode) {
    if (curvePaint != null) {
      // Takes effect only when getColorArea next rebuilds the gradient.
      this.tileMode = tileMode;
      invalidate();
    }
  }

  public void setColor(int[] mColor) {
    colors = mColor;
    invalidate();
  }

  public void setShowLine(boolean show) {
    showLine = show;
  }

  public void setValueMiniSize(int miniSize) {
    minValueSize = miniSize;
  }

  public void setTouch(boolean enable) {
    touchEnabled = enable;
    touchX = width / 2;
    invalidate();
  }

  public void setLineColor(int lColor) {
    lineColor = lColor;
  }

  public void setTextColor(int tColor) {
    textColor = tColor;
  }

  public void setMaskColor(int mColor) {
    maskColor = mColor;
  }

  public void setMaskTextColor(int mtColor) {
    maskTextColor = mtColor;
  }

  public void setCircleColor(int cColor) {
    circleColor = cColor;
  }

  public void setOnDataChange(HealthHeartRateChart.OnDataChangeListener dataChange) {
    listener = dataChange;
  }

  /**
   * Shares drawTooltip's lock, so the tooltip never reads a half-applied update. The redraw comes
   * from getColorArea once the range is set.
   */
  public void setData(List<Float> values, boolean touch, int valueCount, String startText,
          String endText, List<String> labels) {
      synchronized ("WeatherChart_Lock") {
          this.values = values;
          useFahrenheit = PrefsUtils.getBoolean(context, AppConstants.SETTING_UNIT_TEMP,
              AppConfig.isFahrenheitDefault);
          updateTemperatureRange();
          this.touchEnabled = touch;
          this.valueCount = valueCount;
          this.startText = startText;
          this.endText = endText;
          this.labels = labels;
          getColorArea();
    }
  }

  void getColorArea() {
    if (minTemp == 0 && maxTemp == 0) {
      return;
    }
    int[] colors = { Color.argb(255, 255, 74, 86), Color.argb(255, 76, 217, 43) };
    // Vertical gradient from the first colour at the plot top to the second at the view bottom, so
    // higher readings take the first colour.
    LinearGradient linearGradient =
            new LinearGradient(0, topOffset, 0, height, colors, null, tileMode);
    curvePaint.setShader(linearGradient);
    invalidate();
  }

  String getLabel(int position) {
    String label = "";
    // Returns an empty string when labels is null or too short for the position.
    if (labels != null && labels.size() > position) {
      label = labels.get(position);
    }
    return label;
  }
}
