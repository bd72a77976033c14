/*
 * Press-and-hold button that draws a filled circle with a square in its centre, plus a ring arc
 * that grows while the user keeps touching. ACTION_DOWN sets touching and starts a 30 ms Handler
 * loop in startProgress. ACTION_UP or ACTION_CANCEL clears touching and resets progress. Each tick
 * adds 2 and redraws; once progress passes 100 the loop stops and OnCompleteListener is called.
 * The touching flag, shared between onTouchEvent and the posted runnable, is what ends the loop
 * early.
 */
package com.dorlebex.hitfitpro.main.sportdetail.appgpssport.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.util.DensityUtil;

public class GpsOverView extends View {
    Paint fillPaint;
    int width;
    int height;
    private Paint arcPaint;
    Paint rectPaint;
    int rectWidth;
    int rectHeight;
    int progress;
    /**
     * scale stays 1 in the shown code, so scaledWidth and scaledHeight equal the measured size.
     */
    float scale = 1f;
    Context context;
    Handler handler = new Handler();
    boolean touching;
    int scaledWidth;
    int scaledHeight;
    OnCompleteListener listener;

    public GpsOverView(Context context) {
        super(context);
        initPaints(context);
    }

    void initPaints(Context context) {
        boolean isPartnerApp = "com.example.sportapp".startsWith("com.example.partnerapp2");
        // These ints hold colour resource IDs, not colours; getResources().getColor turns them
        // into colour values below.
        int fillColor = -1;
        int rectColor = -1;
        int arcColor = -1;
        if (isPartnerApp) {
            fillColor = R.color.timex_add_friend_btn_red;
            rectColor = R.color.timex_mainWhite;
            arcColor = R.color.timex_mainWhite;
        } else {
            fillColor = R.color.mainRed;
            rectColor = R.color.mainWhite;
            arcColor = R.color.mainWhite;
        }
        this.context = context;
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(getResources().getColor(fillColor));
        rectPaint = new Paint();
        rectPaint.setAntiAlias(true);
        rectPaint.setColor(getResources().getColor(rectColor));


        rectWidth = DensityUtil.dpToPixelsByDensity( 17, context);
        rectHeight = DensityUtil.dpToPixelsByDensity(17, context);

        arcPaint = new Paint();
        arcPaint.setColor(getResources().getColor(arcColor));
        arcPaint.setAntiAlias(true);
        arcPaint.setStrokeWidth(DensityUtil.dpToPixelsByDensity(3, context));
        arcPaint.setStyle(Paint.Style.STROKE);

    }

    public GpsOverView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);

    }

    public GpsOverView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = getMeasuredWidth();
        height = getMeasuredHeight();

        scaledWidth = (int) (scale * width);
        scaledHeight = (int) (scale * height);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int r = progress > 0 ? width : scaledWidth;
        // The circle's diameter is a fixed 85 dp, independent of the measured view size; only its
        // centre follows width and height.
        canvas.drawCircle(width / 2f, height / 2f, DensityUtil.dpToPixelsByDensity(85f,context) / 2, fillPaint);
        canvas.drawRect(new Rect(width / 2 - rectWidth / 2, height / 2 - rectHeight / 2, width / 2 + rectWidth / 2, height / 2 + rectHeight / 2), rectPaint);
        // The ring is inset 2 dp from every edge and starts at -90 degrees (top), sweeping
        // clockwise by progress/100*360; progress 50 gives a 180-degree half ring.
        canvas.drawArc(DensityUtil.dpToPixelsByDensity(2f,context), DensityUtil.dpToPixelsByDensity(2f,context), width - DensityUtil.dpToPixelsByDensity(2f,context), height - DensityUtil.dpToPixelsByDensity(2f,context), -90, progress / 100f * 360, false, arcPaint);

    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                startProgress();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                // Releasing early drops the ring back to empty, so the next press starts again
                // from zero.
                progress = 0;
                invalidate();
                break;
        }
        // Consuming every event, including ACTION_DOWN, is what makes the later up and cancel
        // events reach this view.
        return true;
    }


    // Advances the ring every 30 ms while the view is held; fires the listener once it passes 100.
    void startProgress() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Once the finger lifts, the runnable does nothing, so the chain of posts ends.
                if (touching) {
                    progress += 2;
                    // Starting from 0 in steps of 2, progress reaches 100 on the 50th tick (about
                    // 1.5 s). The 51st tick makes it 102 and fires the listener without a redraw.
                    if (progress <= 100) {
                        invalidate();
                        startProgress();
                    } else {
                        Log.d("tempcan", "run: onComplete ");
                        if (listener != null)
                            listener.onComplete();
                    }
                }
            }
        }, 30);
    }

    public void setListener(OnCompleteListener listener) {
        this.listener = listener;
    }

    public interface OnCompleteListener {
        void onComplete();
    }
}
