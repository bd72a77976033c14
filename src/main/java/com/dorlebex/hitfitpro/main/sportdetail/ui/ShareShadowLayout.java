/*
 * A LinearLayout that paints a vertical fade behind its children: a solid dark colour that turns
 * transparent toward the bottom. The gradient depends on the measured height, so onMeasure
 * rebuilds the paint each time.
 */
package com.dorlebex.hitfitpro.main.sportdetail.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.dorlebex.hitfitpro.common.util.DensityUtil;

public class ShareShadowLayout extends LinearLayout {
  Paint paint;
  int width;
  int height;
  public ShareShadowLayout(Context context) {
    super(context);
    initView(context);
  }
  private void initView(Context context) {
    setWillNotDraw(false);
    paint = new Paint();
    paint.setAntiAlias(true);
    int[] colors = { Color.argb(255, 47, 46, 51), Color.argb(255, 47, 46, 51), Color.argb(0, 47, 46, 51)};
    // Three evenly spaced stops from 90dp down to the height: opaque at 90dp, still opaque
    // halfway, transparent at the bottom. CLAMP keeps the area above 90dp opaque. The height is 0
    // when the constructors run.
    LinearGradient shader = new LinearGradient(0, //x0
            DensityUtil.dpToPixelsByDensity(90, context),//y0
            0, //x1
            height, //y1
            colors,//colors
            null,//positions
            Shader.TileMode.CLAMP);//TileMode

    paint.setShader(shader);
  }

  public ShareShadowLayout(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    initView(context);
  }

  public ShareShadowLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView(context);
  }


  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    width = getMeasuredWidth();
    height = getMeasuredHeight();
    initView(getContext());
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    canvas.drawRect(0, 0, width, height, paint);
  }
}
