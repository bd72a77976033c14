/*
 * Draws a progress ring: setValue stores today's steps, reads the goal at that moment and asks for
 * a redraw, and onDraw turns steps over goal into an arc laid over a full grey track. The goal is
 * reread only inside setValue, so a goal changed elsewhere shows only after the next setValue
 * call.
 */
package com.dorlebex.hitfitpro.main.sidepage.rank.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.db.DataRepository;

/**
 * Ring on the rank screen: today's steps against the daily step goal, with the step count in the
 * middle.
 */
public class RankStepView extends View {
    /**
     * Track and progress use the same 8dp stroke width, so the arc lies exactly on top of the
     * ring.
     */
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    private int steps;
    private int goal;

    public RankStepView(Context context) {
        this(context, null);
    }

    public RankStepView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(8 * density);
        trackPaint.setColor(getResources().getColor(R.color.mainGray));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(8 * density);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(getResources().getColor(R.color.mainRed));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(24 * density);
        textPaint.setColor(getResources().getColor(R.color.mainRed));
    }

    /** Today's step count; the goal is read from the current step goal. */
    public void setValue(int steps) {
        this.steps = steps;
        this.goal = DataRepository.getInstance().getDailyStepGoal();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The square is inset by the full stroke width; a stroke is centred on its path, so half a
        // stroke of margin remains. Example: a 200x100 view at density 2 gives stroke 16, size 100
        // and a rect from 66 to 134 across and 16 to 84 down.
        float stroke = trackPaint.getStrokeWidth();
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2f + stroke;
        float top = (getHeight() - size) / 2f + stroke;
        arcRect.set(left, top, left + size - 2 * stroke, top + size - 2 * stroke);
        canvas.drawArc(arcRect, 0, 360, false, trackPaint);
        // A zero goal draws no arc instead of dividing by zero, and steps above the goal cap at a
        // full ring. Example: 7500 of 10000 gives 0.75, a 270-degree sweep.
        float progress = goal > 0 ? Math.min(1f, steps / (float) goal) : 0f;
        if (progress > 0) {
            // Start angle 270 is twelve o'clock, and a positive sweep runs clockwise.
            canvas.drawArc(arcRect, 270, 360 * progress, false, progressPaint);
        }
        // Ascent is negative, so subtracting half of descent plus ascent puts the text's visual
        // middle on the ring's centre line.
        float y = arcRect.centerY() - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(String.valueOf(steps), arcRect.centerX(), y, textPaint);
    }
}
