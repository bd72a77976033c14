/*
 * Draws a pill-shaped progress bar: a light red rounded track across the whole view, then a darker
 * red fill from the left that covers progress percent of the width. onMeasure caches the size and
 * stroke width that drawButton uses, and setProgress stores a new value and redraws. The fill's
 * outline depends on whether its end lands in the left cap, on the straight middle, in the right
 * cap, or at the full width.
 */
package com.dorlebex.hitfitpro.main.sidepage.personalizedial;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.dorlebex.hitfitpro.R;

public class WatchFaceButton extends View {
    Context context;
    float height;
    Paint paint;
    /**
     * Starts at 100, so the bar shows full until setProgress is called.
     */
    int progress = 100;
    float width;

    public WatchFaceButton(Context cx) {
        super(cx);
        init(cx);
    }

    public WatchFaceButton(Context cx, @Nullable AttributeSet attrs) {
        super(cx, attrs);
        init(cx);
    }

    public WatchFaceButton(Context cx, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(cx, attrs, defStyleAttr);
        init(cx);
    }

    private void init(Context cx) {
        this.context = cx;
        this.paint = new Paint();
        this.paint.setStrokeCap(Paint.Cap.ROUND);
        this.paint.setAntiAlias(true);
    }

    @Override // android.view.View
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        this.width = getMeasuredWidth();
        this.height = getMeasuredHeight();
        // Stroke width is half the measured height and is updated whenever the view is measured.
        this.paint.setStrokeWidth(this.height / 2.0f);
    }

    @Override // android.view.View
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawButton(canvas);
    }

    // Draws the light track, then fills the progress part; the rounded ends are built from arcs.
    private void drawButton(Canvas canvas) {
        this.paint.setColor(this.context.getResources().getColor(R.color.mainRedLight));
        canvas.drawRoundRect(0.0f, 0.0f, this.width, this.height, this.width / 2.0f, this.width / 2.0f, this.paint);
        this.paint.setColor(this.context.getResources().getColor(R.color.mainRed));
        Path path = new Path();
        // r3 is the cap radius and l3 is the fill's end x; with width 200, height 40 and progress
        // 5, r3 is 20 and l3 is 10.
        float r3 = this.height / 2.0f;
        float l3 = (this.width * this.progress) / 100.0f;
        // The end falls inside the left cap, so only a circular segment is filled. With l3 10 and
        // r3 20, acos(0.5) gives 60°, so the arc runs from 120° and sweeps 120°. Degrees are
        // converted using 3.1415 for pi.
        if (l3 < r3) {
            double alpha2 = Math.acos((r3 - l3) / r3);
            float alpha3 = (float) ((180.0d * alpha2) / 3.1415d);
            float y = (float) (r3 - (Math.sin(alpha2) * r3));
            RectF rect = new RectF(0.0f, 0.0f, this.height, this.height);
            path.addArc(rect, 180.0f - alpha3, alpha3 * 2.0f);
            path.moveTo(l3, y + r3);
            path.addArc(rect, 180.0f - alpha3, alpha3 * 2.0f);
            path.lineTo(l3, r3 + y);
            canvas.drawPath(path, this.paint);
            return;
        }
        // The end falls on the straight part: a left half circle plus a rectangle from r3 to l3,
        // for example progress 50 with width 200 ends at 100.
        if (l3 < this.width - r3) {
            path.moveTo(r3, this.height);
            path.addArc(new RectF(0.0f, 0.0f, this.height, this.height), 90.0f, 180.0f);
            path.moveTo(l3, 0.0f);
            path.lineTo(r3, 0.0f);
            path.lineTo(r3, this.height);
            path.lineTo(l3, this.height);
            canvas.drawPath(path, this.paint);
            return;
        }
        // The end falls in the right cap: the full left cap and middle, then the right cap cut by
        // a vertical line at l3. Progress 95 with width 200 gives l3 190 and acos(10/20), which is
        // 60°.
        if (l3 < this.width) {
            canvas.drawArc(new RectF(0.0f, 0.0f, this.height, this.height), 90.0f, 180.0f, true, this.paint);
            canvas.drawRect(new RectF(r3, 0.0f, this.width - r3, this.height), this.paint);
            path.moveTo(this.width - r3, 0.0f);
            RectF rect2 = new RectF(this.width - this.height, 0.0f, this.width, this.height);
            double alpha4 = Math.acos((l3 - (this.width - r3)) / (double) r3);
            float alpha5 = (float) ((180.0d * alpha4) / 3.1415d);
            path.addArc(rect2, -90.0f, 90.0f - alpha5);
            path.lineTo(l3, (float) (r3 + Math.sin(alpha4) * r3));
            path.addArc(rect2, alpha5, 90.0f - alpha5);
            path.lineTo(this.width - r3, 0.0f);
            canvas.drawPath(path, this.paint);
            return;
        }
        // Reached when l3 equals the width, which means progress 100, so the whole pill is filled.
        canvas.drawRoundRect(0.0f, 0.0f, this.width, this.height, this.width / 2.0f, this.width / 2.0f, this.paint);
    }

    /**
     * Values above 100 are ignored and keep the previous progress; any other value is stored and
     * triggers a redraw.
     */
    public void setProgress(int progress) {
        if (progress <= 100) {
            this.progress = progress;
            invalidate();
        }
    }
}
