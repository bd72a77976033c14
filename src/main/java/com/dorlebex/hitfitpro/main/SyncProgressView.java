/*
 * Draws a pie wedge that grows clockwise from the top to show sync progress. setProgress sets the
 * target percentage; a ticker on the main looper then raises the drawn value by one every
 * frameDelay milliseconds until it reaches the target. onDraw turns the drawn value into a sweep
 * angle, using the size captured in onMeasure. setComplete(true) drives the target to 100 and then
 * ignores setProgress until setComplete(false) resets the drawn value.
 */
package com.dorlebex.hitfitpro.main;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.dorlebex.hitfitpro.R;

public class SyncProgressView extends View {
    Paint paint;
    Context context;

    int progress;
    /**
     * This is the percentage actually drawn, which trails progress and moves up one step per tick.
     */
    int displayedProgress=0;
    boolean complete;
    float viewHeight;
    float viewWidth;
    /**
     * Milliseconds between steps, so going from 0 to 100 takes 100 ticks, or about 2 seconds.
     */
    int frameDelay=20;
    /**
     * Ticks run on the main looper, so the invalidate calls in the ticker happen on the UI thread.
     */
    Handler handler=new Handler(Looper.getMainLooper());

    public SyncProgressView(Context context) {
        super(context);
        initView(context);
    }

    public SyncProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SyncProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    void initView(Context context){
        this.context=context;
        paint=new Paint();
        paint.setAntiAlias(true);
        paint.setColor(context.getResources().getColor(R.color.mainPurple));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RectF rect=new RectF(0,0,viewWidth,viewHeight);
        // -90 degrees starts at 12 o'clock. The sweep is 3.6 degrees per percent plus 5, so 0
        // shows a 5-degree sliver, 50 gives 185, and 100 gives 365, which fills the circle.
        // useCenter true draws a wedge rather than an arc.
        canvas.drawArc(rect,-90, displayedProgress*3.6f+5,true,paint);
    }

    public void setProgress(int progress){
        if(!complete) {
            // A target of 0 resets the drawn value at once and redraws. Any other target only
            // moves the goal, so when the target falls below the drawn value, the drawn value
            // stays where it is.
            if (progress == 0) {
                this.progress = progress;
                displayedProgress = 0;
                invalidate();
            }else{
                this.progress=progress;
            }
            // Removing pending ticks first keeps a single tick chain running; otherwise repeated
            // calls would stack chains and speed up the animation.
            handler.removeCallbacks(progressTicker);
            scheduleNextTick();
        }
    }

    Runnable progressTicker=new Runnable() {
        @Override
        public void run() {
            displayedProgress++;
            invalidate();
            scheduleNextTick();
        }
    };

    private void scheduleNextTick(){
        if(displayedProgress<progress){
            handler.postDelayed(progressTicker,frameDelay);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth=getMeasuredWidth();
        viewHeight=getMeasuredHeight();
    }

    void setComplete(boolean complete){
        if(complete){
            // setProgress(100) runs before complete is set to true, because setProgress ignores
            // every call once complete is true.
            setProgress(100);
        }else{
            // Stops the ticker and sets the drawn value back to 0, which appears at the next
            // redraw; the target progress is left as it was.
            displayedProgress=0;
            handler.removeCallbacks(progressTicker);
        }
        this.complete=complete;
    }
}
