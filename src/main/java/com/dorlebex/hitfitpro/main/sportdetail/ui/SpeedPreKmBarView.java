package com.dorlebex.hitfitpro.main.sportdetail.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.util.DensityUtil;

/**
 * Draws one horizontal bar per value, each with a left label, a right label and a middle label. A
 * smaller value gives a longer bar: values under 3 fill the track, and values over 15 shrink it to
 * 20dp. onMeasure stores the width that onDraw lays out against and, unless the height is exact,
 * sizes the height from the row count.
 */
public class SpeedPreKmBarView extends View {
  Paint paint;
  float spacing;
  float barHeight;
  /**
   * Read by index in onDraw; each array must hold at least values.length entries.
   */
  String[] labelsLeft, labelsBottom, labelsRight;
  float[]values;
  float leftMargin;
  float rightMargin;
  float viewWidth;
  Context context;
  /**
   * Values outside minThreshold..maxThreshold are clamped to the full or minimum bar length, so
   * the bar length is never interpolated past either end.
   */
  float maxThreshold = 15;
  float minThreshold = 3;
  public SpeedPreKmBarView(Context context) {
    super(context);
    initView(context);
  }
  public SpeedPreKmBarView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView(context);
  }
  public SpeedPreKmBarView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initView(context);
  }
  public void initView(Context context) {
    this.context = context;
    paint = new Paint();
    paint.setAntiAlias(true);
    paint.setTextSize(DensityUtil.spToPixels(10, context));
    paint.setColor(getResources().getColor(R.color.mainGray));
    spacing = DensityUtil.dpToPixelsByDensity(8, context);
    barHeight = DensityUtil.dpToPixelsByDensity(15, context);
    leftMargin = DensityUtil.dpToPixelsByDensity(53, context);
    rightMargin = DensityUtil.dpToPixelsByDensity(53, context);
  }
  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    if (values == null || values.length <= 0) {
      return;
    }
    // Row i spans y = spacing*(i+1) + barHeight*i to that plus barHeight. Text baselines sit
    // (barHeight - textHeight)/2 above the row bottom, which centres text of that height in the
    // row.
    for (int i=0; i<values.length; i++) {
      float processWidth = viewWidth - (leftMargin + rightMargin);

      paint.setColor(getResources().getColor(R.color.mainGray));
      //绘制第一列左上
      Rect rect = new Rect();
      paint.getTextBounds(labelsLeft[i], 0, labelsLeft[i].length(), rect);
      canvas.drawText(labelsLeft[i], 0, labelsLeft[i].length(), DensityUtil.dpToPixelsByDensity(1, context), spacing * (i+1) + barHeight * (i + 1) - (barHeight - rect.height()) / 2, paint);
      //绘制第三列右上
      Rect rect2 = new Rect();
      paint.getTextBounds(labelsRight[i], 0, labelsRight[i].length(), rect2);
      // Right-aligned 1dp from the right edge, using its own width but the left label's height for
      // the baseline.
      canvas.drawText(labelsRight[i], 0, labelsRight[i].length(), viewWidth - (DensityUtil.dpToPixelsByDensity(1, context) + rect2.width()), spacing * (i+1)  + barHeight * (i + 1)  - (barHeight - rect.height()) / 2 , paint);
      //计算进度宽度

      float v = values[i];
      float currentProcessWidth;
      if (v > maxThreshold) {
        currentProcessWidth = DensityUtil.dpToPixelsByDensity(20, context);
      } else if (v < minThreshold) {
        currentProcessWidth = viewWidth - (leftMargin + rightMargin);
      } else {
        // Linear interpolation between the limits. For example, a 300px track with a 60px minimum
        // and v = 9 gives p = 0.5 and 240 * 0.5 + 60 = 180px.
        float p = (maxThreshold - v) / (maxThreshold-minThreshold);
        currentProcessWidth = (viewWidth - leftMargin - rightMargin - DensityUtil.dpToPixelsByDensity(20, context)) * p + DensityUtil.dpToPixelsByDensity(20, context);
      }
      //绘制背景色块
      paint.setColor(getResources().getColor(R.color.mainGray));
      // The grey track spans the full width between the margins, and the coloured part is drawn
      // over it from the same left edge.
      canvas.drawRect(new RectF(leftMargin, spacing * (i+1) + barHeight * (i ), leftMargin + processWidth, spacing * (i+1) + barHeight * (i+1)), paint);
      //绘制进度色块
      paint.setColor(getResources().getColor(R.color.sport_detail_pace));
      canvas.drawRect(new RectF(leftMargin, spacing * (i+1) + barHeight * (i ), leftMargin + currentProcessWidth, spacing * (i+1) + barHeight * (i+1)), paint);
      //绘制第二列
      paint.setColor(getResources().getColor(R.color.mainGray));

      Rect rect1 = new Rect();
      paint.getTextBounds(labelsBottom[i], 0, labelsBottom[i].length(), rect1);
      // Starts at half the track width, measured from the view's left edge.
      canvas.drawText(labelsBottom[i], 0, labelsBottom[i].length(), processWidth/2, spacing * (i+1) + barHeight * (i + 1) - (barHeight - rect.height()) / 2 , paint);
    }
  }
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    // Taken from the parent's default measurement, before setMeasuredDimension below replaces it.
    viewWidth = getMeasuredWidth();
    int widthMode = MeasureSpec.getMode(widthMeasureSpec);
    int heightMode = MeasureSpec.getMode(heightMeasureSpec);
    int widthSize = MeasureSpec.getSize(widthMeasureSpec);
    int heightSize = MeasureSpec.getSize(heightMeasureSpec);
    int finalWidth ,finalHeight ;
    // Any width mode other than EXACTLY measures to 0 width.
    switch (widthMode) {
      case MeasureSpec.EXACTLY:
        finalWidth = widthSize;
        break;
      default:
        finalWidth = 0;
        break;

    }
    switch (heightMode) {
      case MeasureSpec.EXACTLY:
        finalHeight = heightSize;
        break;
      default:
        if (values != null) {
          // Without an exact height, the height is one spacing plus one bar per row. For example,
          // 5 values with 8dp spacing and 15dp bars give 115dp.
          finalHeight = (int)(values.length * (spacing + barHeight));
        } else {
          finalHeight = 0;
        }
        break;
    }
    setMeasuredDimension(finalWidth, finalHeight);
  }
}
