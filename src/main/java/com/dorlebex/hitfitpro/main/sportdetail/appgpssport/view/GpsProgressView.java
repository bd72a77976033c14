/*
 * Gauge that draws a 216-degree arc running from -198 to 18 degrees. The track is 49 short white
 * tick marks, overlaid by a round-capped stroke whose length follows a progress value from 0 to
 * 100. onMeasure derives the arc radius from the view height, and updateProgress sets the value
 * and colour, then redraws.
 */
package com.dorlebex.hitfitpro.main.sportdetail.appgpssport.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.util.DensityUtil;

public class GpsProgressView extends View {
    int width;
    int height;
    float radius;
    float offsetRatio = 0.309f;
    float arcSize;
    float spanRatio = 0.951f;
    public GpsProgressView(Context context) {
        super(context);
        initPaints(context);
    }
    public GpsProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);

    }

    public GpsProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints(context);
    }

    Paint progressPaint;
    float strokeWidth;

    private Paint trackPaint;

    void initPaints(Context context) {
        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setColor(getResources().getColor(R.color.mainRed));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        strokeWidth = DensityUtil.dpToPixelsByDensity(10f,context);
        progressPaint.setStrokeWidth(strokeWidth);
        trackPaint = new Paint();
        trackPaint.setAntiAlias(true);
        trackPaint.setColor(getResources().getColor(R.color.mainWhite));
        trackPaint.setStrokeWidth(strokeWidth);
        trackPaint.setStyle(Paint.Style.STROKE);
    }

    int progress = 0;//无数据
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawTrack(canvas);
    }
    private void drawTrack(Canvas canvas) {
        // The bounds are centred horizontally and start half a stroke below the top, so the upper
        // edge of the stroke stays inside the view.
        RectF arcRectf = new RectF(width / 2 - radius, 0 + strokeWidth / 2, width / 2 + radius, radius * 2 - strokeWidth / 2);
        // j from 0 to 48 places 49 ticks 4.5 degrees apart, 0.5 degrees long each, from -198 to
        // -198 + 48*4.5 = 18 degrees.
        for (int j = 0; j <= 48; j ++) {
            canvas.drawArc(arcRectf, -198 + j*4.5f, 0.5f, false, trackPaint);
        }
        // Progress 0 uses a 0.01-degree sweep rather than 0; progress 50 gives 50/100*216 = 108
        // degrees.
        float sweepAngle = progress == 0 ? 0.01f : (float)progress / 100 * 216;
        canvas.drawArc(arcRectf, -198, sweepAngle, false, progressPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = getMeasuredWidth();
        height = getMeasuredHeight();
        // 0.309 is sin 18°, how far below the centre the arc's end points lie relative to the
        // radius. For example, height 262 px with a 20 px stroke gives radius (262 - 10) / 1.309 =
        // 192.5.
        radius = (height- strokeWidth/2) / (offsetRatio +1);
        arcSize = (float) (radius * spanRatio *  2);
    }

    public void updateProgress(int temProgress, int color) {
        Log.d("examplegps", "initData: " + temProgress);
        // Values outside 0 to 100 keep the previous progress, but the new colour is still applied
        // and the view redrawn.
        if (temProgress >= 0 && temProgress <= 100)
            progress = temProgress;
        progressPaint.setColor(color);
        invalidate();
    }
}
