/*
 * A LinearLayout that paints its whole measured area in the cardBg colour in onDraw, beneath its
 * children. onMeasure caches the size that onDraw fills, and every constructor builds the paint
 * through initView.
 */
package com.dorlebex.hitfitpro.main.sportdetail.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.dorlebex.hitfitpro.R;

public class ShadowLinearLayout extends LinearLayout {
  Paint paint;
  int width;
  int height;
  public ShadowLinearLayout(Context context) {
    super(context);
    initView(context);
  }
  private void initView(Context context) {
    // ViewGroups skip onDraw by default; without this the background rectangle would never be
    // painted.
    setWillNotDraw(false);
    paint = new Paint();
    paint.setAntiAlias(true);
    paint.setColor(context.getResources().getColor(R.color.cardBg));

  }
  public ShadowLinearLayout(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    initView(context);
  }

  public ShadowLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView(context);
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
    canvas.drawRect(0, 0, width, height, paint);
  }
}
