/*
 * setValue clamps the ratio and redraws; onDraw paints the full-width light pill first, then the
 * deep segment over it from the left edge, then the label. The order matters: the deep segment
 * must be drawn after the light one to appear on top of it.
 */
package com.dorlebex.hitfitpro.main.sidepage.rank.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.dorlebex.hitfitpro.R;

/**
 * Bar of the week's sleep on the rank screen: the deep-sleep share (0..1) in one colour, the light
 * rest in the other, with the deep percentage written on it.
 */
public class SleepDetailsView extends View {
    private final Paint deepPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint lightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private double deepRatio;

    public SleepDetailsView(Context context) {
        this(context, null);
    }

    public SleepDetailsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        deepPaint.setColor(getResources().getColor(R.color.sleep_deep));
        lightPaint.setColor(getResources().getColor(R.color.sleep_light));
        textPaint.setColor(getResources().getColor(R.color.mainWhite));
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().density);
    }

    /** Share of deep sleep in the week's total sleep, 0..1. */
    public void setValue(double deepRatio) {
        // Values outside 0..1 are pinned to the ends, so 1.3 becomes 1 (a full deep bar) and -0.2
        // becomes 0.
        this.deepRatio = Math.max(0, Math.min(1, deepRatio));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        // A corner radius of half the height gives fully rounded ends.
        canvas.drawRoundRect(rect, radius, radius, lightPaint);
        // Example: a width of 300 and a ratio of 0.4 give a deep segment 120 px wide and the label
        // "40%".
        rect.set(0, 0, (float) (getWidth() * deepRatio), getHeight());
        canvas.drawRoundRect(rect, radius, radius, deepPaint);
        String text = Math.round(deepRatio * 100) + "%";
        float y = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
        // The text keeps the default left alignment and starts one radius in, clear of the rounded
        // left end.
        canvas.drawText(text, radius, y, textPaint);
    }
}
