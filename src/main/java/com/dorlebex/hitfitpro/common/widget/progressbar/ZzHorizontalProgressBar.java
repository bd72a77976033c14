/*
 * Draws a full-width background bar and, over it, a fill as wide as the progress percentage of the
 * view, both with the same corner radius. Each setter stores its value and calls invalidate, so
 * the next onDraw picks up the change. Colors and shape default to light gray, blue and round.
 */
package com.dorlebex.hitfitpro.common.widget.progressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Horizontal bar filled to progress/100, in round or square-cornered shape.
 */
public class ZzHorizontalProgressBar extends View {

    public enum ShowMode {
        ROUND,
        RECT
    }

    private int progress;
    private int bgColor = Color.LTGRAY;
    private int progressColor = Color.BLUE;
    private ShowMode showMode = ShowMode.ROUND;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public ZzHorizontalProgressBar(Context context) {
        this(context, null);
    }

    public ZzHorizontalProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(int progress) {
        // Clamps to 0..100, so 150 draws a full bar and -5 an empty one.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
        invalidate();
    }

    public void setProgressColor(int progressColor) {
        this.progressColor = progressColor;
        invalidate();
    }

    public void setShowMode(ShowMode showMode) {
        this.showMode = showMode;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Half the height makes both ends fully round.
        float radius = showMode == ShowMode.ROUND ? getHeight() / 2f : 0;
        rect.set(0, 0, getWidth(), getHeight());
        paint.setColor(bgColor);
        canvas.drawRoundRect(rect, radius, radius, paint);
        // Reuses the background rect with only its right edge moved: a width of 300 at progress 40
        // gives a fill that ends at 120.
        rect.right = getWidth() * progress / 100f;
        paint.setColor(progressColor);
        canvas.drawRoundRect(rect, radius, radius, paint);
    }
}
