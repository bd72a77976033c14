/*
 * Shows step progress toward a target as a ring: a full track circle, a round-capped arc from
 * twelve o'clock whose sweep is completeSweepAngle, and white dots marking both ends of that arc.
 * setSteps stores the counts, and setAnimation turns their ratio into a target angle and animates
 * completeSweepAngle up to it, redrawing on every frame. With no sweep, onDraw draws only a ringed
 * dot at the top. onLayout must run before drawing because it builds the arc rectangle and radius.
 */
package com.dorlebex.hitfitpro.common.widget.mainpage;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.base.BaseView;

public class TargetStepView extends BaseView {
    private Paint trackPaint;
    private int viewWidth;
    private int viewHeight;
    private int centerX;
    private int centerY;
    private RectF arcRect;
    private float radius;
    /**
     * Defaults used until setSteps is called.
     */
    float targetSteps = 6000;
    float currentSteps = 3500;
    float threshold = 2500;
    private Paint progressPaint;
    /**
     * Resolved at construction; setColor replaces it and onDraw rebuilds the progress paint from
     * it.
     */
    int progressColor = getResources().getColor(R.color.mainRed);
    float progress;
    /**
     * Sweep of the progress arc in degrees, stepped by the animator in setAnimation; onDraw reads
     * it but does not derive it from the step counts.
     */
    float completeSweepAngle;
    private Paint dotPaint;

    public TargetStepView(Context context) {
        super(context);
        initTrackPaint();
        initProgressPaint();
        initDotPaint();
    }

    public TargetStepView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initTrackPaint();
        initProgressPaint();
        initDotPaint();
    }

    public TargetStepView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTrackPaint();
        initProgressPaint();
        initDotPaint();
    }

    private void initDotPaint() {
        dotPaint = new Paint();
        dotPaint.setAntiAlias(true);
        dotPaint.setColor(getResources().getColor(R.color.mainWhite));
    }

    private void initTrackPaint() {
        trackPaint = new Paint();
        trackPaint.setStrokeWidth(dp2px(9));
        trackPaint.setAntiAlias(true);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setColor(getResources().getColor(R.color.mainBg));
    }

    private void initProgressPaint() {
        progressPaint = new Paint();
        progressPaint.setStrokeWidth(dp2px(9));
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(progressColor);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        viewHeight = getMeasuredHeight();
        viewWidth = getMeasuredWidth();
        centerX = viewWidth / 2;
        centerY = viewHeight / 2;
        // A square whose side is the view width, centred vertically and inset about 20dp on each
        // side; any extra height is split evenly above and below.
        arcRect = new RectF(dp2px(20), (viewHeight - viewWidth) / 2 + dp2px(20), viewWidth - dp2px(19), (viewHeight - viewWidth) / 2 + viewWidth - dp2px(19));
        radius = (arcRect.bottom - arcRect.top) / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Paints are rebuilt on every draw, so a colour from setColor shows on the next frame.
        initTrackPaint();
        initProgressPaint();
        canvas.drawArc(arcRect, 0, 360, false, trackPaint);
        progress = currentSteps / targetSteps;
        if (progress >= 1) {
            progressPaint.setColor(progressColor);
        } else {
            progressPaint.setColor(progressColor);
        }

        // The end dot uses the same clockwise-from-top angle as the arc: a sweep of 90 puts it at
        // (centerX + radius, centerY), the end of a quarter arc.
        if (getCompleteSweepAngle() != 0) {
            canvas.drawArc(arcRect, 270, getCompleteSweepAngle(), false, progressPaint);

            canvas.drawCircle((arcRect.left + arcRect.right) / 2f, arcRect.top, dp2px(3), dotPaint);
            canvas.drawCircle((float) (centerX + radius * Math.sin(Math.toRadians(getCompleteSweepAngle()))), (float) (centerY - radius * Math.cos(Math.toRadians(getCompleteSweepAngle()))), dp2px(3), dotPaint);
        } else {
            // At zero sweep a 4.5dp progress-coloured dot with a 3dp white dot inside marks the
            // start; dotPaint is set back to white because the nonzero branch draws with it
            // unchanged.
            dotPaint.setColor(progressColor);
            canvas.drawCircle((arcRect.left + arcRect.right) / 2f, arcRect.top, dp2px(4.5f), dotPaint);
            dotPaint.setColor(getResources().getColor(R.color.mainWhite));
            canvas.drawCircle((arcRect.left + arcRect.right) / 2f, arcRect.top, dp2px(3), dotPaint);
        }


    }

    /**
     * Only stores the counts; nothing changes on screen until setAnimation runs.
     */
    public void setSteps(float targetSteps, float currentSteps) {
        this.targetSteps = targetSteps;
        this.currentSteps = currentSteps;
    }

    public void setCompleteSweepAngle(float completeSweepAngle) {
        this.completeSweepAngle = completeSweepAngle;
    }

    public float getCompleteSweepAngle() {
        return completeSweepAngle;
    }

    /**
     * Progress is capped at 1 and raised to at least 0.02 unless it is exactly zero, so any
     * started goal shows a visible arc. Example: 3500 / 6000 = 0.583 gives 210 degrees; 50 / 6000
     * = 0.008 becomes 0.02, giving 7.2 degrees; a zero target with positive steps gives infinity,
     * capped to a full ring.
     */
    public void setAnimation(float duration) {
        progress = currentSteps / targetSteps;
        if (progress > 1) {
            progress = 1;
        }

        if (progress != 0) {
            if (progress < 0.02) {
                progress = 0.02f;
            }
        }

        completeSweepAngle = progress * 360;
        // Each frame writes the animated value into completeSweepAngle and invalidates, so the arc
        // grows from 0 to the target at constant speed over duration milliseconds, rounded.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, completeSweepAngle);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                setCompleteSweepAngle(value);
                invalidate();
            }
        });
        valueAnimator.setDuration(Math.round(duration));
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.start();
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    /**
     * Takes a color resource id; the new colour is used for the arc and the zero-sweep dot from
     * the next draw.
     */
    public void setColor(int id) {
        progressColor = getResources().getColor(id);
        invalidate();
    }
}
