/*
 * Draws a thin horizontal bar split into five equal segments, colored from the level color
 * resources, with a narrow white marker, taller than the bar, centred on the segment at index.
 * onMeasure caches the size that onDraw divides up, and setIndex moves the marker and redraws.
 */
package com.dorlebex.hitfitpro.main.health;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.util.DensityUtil;

public class HealthLevelView extends View
{
    Context context;
    //画笔
    Paint paint;
    int[] levelColors;
    float viewWidth;
    float viewHeight;

    float barHeight;
    float indicatorHeight;

    /**
     * Zero-based segment that carries the marker; any value outside 0–4 draws no marker.
     */
    int index = 0;

    public HealthLevelView(Context context)
    {
        super(context);
        initView(context);
    }

    public HealthLevelView(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        initView(context);
    }

    public HealthLevelView(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        // Segment i spans i/5 to (i+1)/5 of the width: in a 500px view segment 2 runs from 200 to
        // 300px and its 5dp marker is centred at 250px. The 5dp bar and 17dp marker are both
        // centred vertically.
        for (int i = 0; i < 5; i++)
        {
            paint.setColor(context.getResources().getColor(levelColors[i]));
            RectF rectF = new RectF((viewWidth / 5) * i, (viewHeight - barHeight) / 2, viewWidth / 5 * (i + 1), (viewHeight + barHeight) / 2);
            canvas.drawRect(rectF, paint);
            if (i == index)
            {
                paint.setColor(context.getResources().getColor(R.color.mainWhite));
                canvas.drawRect(rectF.left + (rectF.width() - DensityUtil.dpToPixelsByDensity(5f, context)) / 2, (viewHeight - indicatorHeight) / 2, rectF.left + (rectF.width() + DensityUtil.dpToPixelsByDensity(5f, context)) / 2, (viewHeight + indicatorHeight) / 2, paint);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
    }

    void initView(Context context)
    {
        this.context = context;
        paint = new Paint();
        barHeight = DensityUtil.dpToPixelsByDensity(5f, context);
        indicatorHeight = DensityUtil.dpToPixelsByDensity(17f, context);
        paint.setAntiAlias(true);
        // onDraw reads exactly five entries, so this array needs at least five.
        levelColors = new int[]{
                R.color.health_heart_level1, R.color.health_heart_level2, R.color.health_heart_level3, R.color.health_heart_level4, R.color.health_heart_level5};
    }

    public void setIndex(int index)
    {
        this.index = index;
        invalidate();
    }
}
