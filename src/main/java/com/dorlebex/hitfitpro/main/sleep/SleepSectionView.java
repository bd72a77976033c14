/*
 * Draws a night's sleep as a horizontal bar chart of coloured segments across the view's width,
 * with times given as minutes of the day that may wrap past midnight. A caller passes segments to
 * setSleepSegments, which fills any gaps with type 0 segments. onDraw then reads the bound device
 * type and derives the time range from the first and last segment. It either draws each segment in
 * place or, for some device types, draws three summary bars sized by the summed time per type.
 * Touches store an x position, notify the registered listener and redraw, so drawSegment can mark
 * the touched bar with a small triangle.
 */
package com.dorlebex.hitfitpro.main.sleep;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.entity.SleepRecord;
import com.dorlebex.hitfitpro.common.entity.SleepSegment;
import com.dorlebex.hitfitpro.common.util.DensityUtil;
import com.dorlebex.hitfitpro.config.BoundDeviceManager;

import java.util.ArrayList;
import java.util.List;

public class SleepSectionView extends View {
    /**
     * First segment's start and last segment's end, in minutes of the day; updateSegmentRange
     * recomputes them on every draw.
     */
    int startMinute;
    int endMinute;
    /**
     * Span from startMinute to endMinute, used as the divisor when mapping minutes to pixels; it
     * stays 0 until the first draw that has segments.
     */
    int totalMinutes;
    /**
     * Per-type totals summed during onDraw and reset to zero before each pass, so repeated draws
     * do not pile up.
     */
    int lightTime;
    int deepTime;
    int awakeTime;
    /**
     * Cached in onMeasure; every x position and bar height scales from these.
     */
    int viewWidth;
    int viewHeight;
    /**
     * Set from the bound device type on each draw; when true, segments only feed the totals and
     * three summary bars are drawn instead.
     */
    boolean useSummaryBars;
    int durationColor;
    int deepColor;
    int lightColor;
    int awakeColor;
    Paint durationPaint;
    Paint deepPaint;
    Paint lightPaint;
    Paint awakePaint;

    SleepRecord sleepData;
    List<SleepSegment> segments;

    public SleepSectionView(Context context) {
        super(context);
        initPaints();
    }

    public SleepSectionView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public SleepSectionView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // There is nothing to scale against without segments, and updateSegmentRange reads index
        // 0, so an empty list must stop here.
        if (segments==null||segments.size()==0) {
            return;
        }

        updateDeviceType();
        updateSegmentRange();

        // Guards the divisions below when the first segment starts at the same minute the last one
        // ends.
        if(totalMinutes==0){
            return;
        }
        int startX, endX, topY;
        Paint paint;
        int totalTime;
        for (SleepSegment segment : segments) {
            int segmentStart = segment.getStartTime();
            int segmentEnd = segment.getEndTime();
            int type = segment.getType();

            // Offsets are taken from startMinute, adding a day when a time lies before it, i.e.
            // after midnight. With startMinute 1380, a segment starting at 30 sits 30+1440-1380 =
            // 90 minutes in, so over 480 total minutes startX is 90*viewWidth/480.
            int startMins = segmentStart < startMinute ? segmentStart + 24 * 60 - startMinute :
                    segmentStart - startMinute;
            int endMins = segmentEnd < startMinute ? segmentEnd + 24 * 60 - startMinute :
                    segmentEnd - startMinute;

            startX = startMins * viewWidth / totalMinutes;
            endX = endMins * viewWidth / totalMinutes;
            // Duration of this segment alone, wrapping past midnight when it ends before it
            // starts: 1410 to 60 gives 1440+60-1410 = 90.
            if (segmentStart <= segmentEnd) {
                totalTime = segmentEnd - segmentStart;
            }else {
                totalTime = (24 * 60 + segmentEnd) - segmentStart;
            }
            // The type picks bar height and colour: types 0 and 2 draw at full height, type 1 and
            // any other type at five sixths; other types are drawn but add to no total.
            switch (type) {
                case 0:
                    topY = viewHeight;
                    paint = awakePaint;
                    awakeTime += totalTime;
                    break;
                case 1:
                    topY = viewHeight * 5 / 6;
                    paint = lightPaint;
                    lightTime += totalTime;
                    break;
                case 2:
                    topY = viewHeight;
                    paint = deepPaint;
                    deepTime += totalTime;
                    break;
                default:
                    topY = viewHeight * 5 / 6;
                    paint = durationPaint;
                    break;
            }

            // Twenty dp is taken off each bar so the touch triangle drawn above it still fits
            // inside the view.
            if (!useSummaryBars) {
                drawSegment(canvas, startX, endX, topY-
                        DensityUtil.dpToPixelsByDensity(20,HitFitApplication.getInstance()), paint);
            }
        }

        // Bars are laid end to end: deep from the left edge, light right after it, and awake from
        // there to the right edge.
        if (useSummaryBars) {
            int awakeX = awakeTime * viewWidth / totalMinutes;
            int deepX = deepTime * viewWidth / totalMinutes;
            int lightX = lightTime * viewWidth / totalMinutes;

            drawSegment(canvas, 0, deepX, viewHeight, deepPaint);

            drawSegment(canvas, deepX, deepX+lightX, viewHeight * 5 / 6, lightPaint);

            drawSegment(canvas, deepX+lightX, viewWidth, viewHeight, awakePaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
    }

    /**
     * Four device types select the summary-bar layout; every other type draws segments
     * individually.
     */
    private void updateDeviceType() {
        switch (BoundDeviceManager.getInstance().getDeviceType()) {
            case DEVICE_028:
            case DEVICE_027:
            case DEVICE_027S:
            case DEVICE_028P:
                useSummaryBars = true;
                break;
            default:
                useSummaryBars = false;
                break;
        }
    }

    /**
     * Must run before the segment loop in onDraw, since it sets the range that every x position is
     * divided by and clears the per-type totals. Example: a first start of 1380 and a last end of
     * 420 wrap midnight, giving 1440+420-1380 = 480 minutes.
     */
    private void updateSegmentRange() {
        if(segments == null){
            return;
        }
        SleepSegment startSegment = segments.get(0);
        if (startSegment == null) {
            return;
        }
        startMinute = startSegment.getStartTime();

        SleepSegment endSegment = segments.get(segments.size() - 1);
        endMinute = endSegment.getEndTime();

        if (endMinute < startMinute) {
            totalMinutes = 1440 + endMinute - startMinute;
        } else {
            totalMinutes = endMinute - startMinute;
        }

        lightTime = 0;
        deepTime = 0;
        awakeTime = 0;
    }

    public void setSleep(SleepRecord sleepData) {
        this.sleepData = sleepData;
    }

    /**
     * Called by every constructor; colours come from the application's resources, and segments
     * starts as an empty list so a fresh view has a list to check and clear.
     */
    private void initPaints(){
        durationColor = HitFitApplication.getInstance().getResources().getColor((R.color.sleep_duration));
        deepColor = HitFitApplication.getInstance().getResources().getColor(R.color.sleep_deep);
        lightColor = HitFitApplication.getInstance().getResources().getColor(R.color.sleep_light);
        awakeColor = HitFitApplication.getInstance().getResources().getColor(R.color.sleep_awake);
        durationPaint = new Paint();
        deepPaint = new Paint();
        lightPaint = new Paint();
        awakePaint = new Paint();
        touchPaint = new Paint();
        durationPaint.setColor(durationColor);
        deepPaint.setColor(deepColor);
        lightPaint.setColor(lightColor);
        awakePaint.setColor(awakeColor);
        touchPaint.setColor(Color.WHITE);
        touchPaint.setAntiAlias(true);
        segments = new ArrayList<>();
    }
    /**
     * Replaces the current segments with segs in order, inserting a type 0 segment wherever a
     * segment's start differs from the previous end: 60-120 followed by 150-200 gains 120-150
     * between them. No redraw is requested here.
     */
    public void setSleepSegments(List<SleepSegment> segs){
        segments.clear();
        int endTime = -1;
        for(SleepSegment seg:segs){
            // -1 marks that no segment has been seen yet, so the first one is added without a gap
            // check.
            if(endTime==-1){
                endTime = seg.getEndTime();
                segments.add(seg);
                continue;
            }
            if(seg.getStartTime()!=endTime){
                SleepSegment newSeg = new SleepSegment();
                newSeg.setStartTime(endTime);
                newSeg.setEndTime(seg.getStartTime());
                newSeg.setType(0);
                segments.add(newSeg);
            }
            segments.add(seg);
            endTime = seg.getEndTime();
        }
        Log.v("YHF_TEST","sleepSegment = "+segments.toString());
    }

    /**
     * topY is the bar height measured up from the bottom edge, so the rect spans viewHeight-topY
     * to viewHeight.
     */
    private void drawSegment(Canvas canvas, int startX, int endX, int topY,Paint paint) {
        RectF rectF = new RectF(startX,viewHeight-topY,endX,viewHeight);
        canvas.drawRect(rectF,paint);
        //--- 画三角形
        if(touchX!=-1&&rectF.left<=touchX&&rectF.right>touchX){
            Path path = new Path(); //创建
            // Downward-pointing triangle centred on the bar: its tip is 2 dp above the bar's top,
            // and its base is 8 dp wide and 8 dp above the top.
            path.moveTo((rectF.left+rectF.right)/2f,rectF.top-DensityUtil.dpToPixelsByDensity(2,
                    HitFitApplication.getInstance()));
            path.lineTo((rectF.left+rectF.right)/2f-DensityUtil
                            .dpToPixelsByDensity(4,HitFitApplication.getInstance()),
                    rectF.top-DensityUtil.dpToPixelsByDensity(8,HitFitApplication.getInstance()));
            path.lineTo((rectF.left+rectF.right)/2f+DensityUtil.dpToPixelsByDensity(4,
                    HitFitApplication.getInstance()),
                    rectF.top-DensityUtil.dpToPixelsByDensity(8,HitFitApplication.getInstance()));
            path.lineTo((rectF.left+rectF.right)/2f,rectF.top-DensityUtil
                    .dpToPixelsByDensity(2,HitFitApplication.getInstance()));
            canvas.drawPath(path,touchPaint);
        }
    }

    /**
     * Last touch x in pixels, -1 until the first handled touch; read by drawSegment.
     */
    private float touchX = -1;
    private Paint touchPaint;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Touches move the marker only when a listener is registered; x is clamped into
                // the view before the listener and the redraw see it.
                if(listener!=null){
                    touchX = event.getX();
                    if (touchX < 0) {
                        touchX = 0;
                    }
                    if (touchX > viewWidth) {
                        touchX = viewWidth-1;
                    }
                    listener.onPositionChanged(touchX);
                    invalidate();
                }
                Log.d("dorlebex_sleep","onTouch: 2 ");
            // DOWN and MOVE fall through to here; every event is consumed by returning true.
            case MotionEvent.ACTION_UP:
                break;
        }
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Stops parents such as scrolling containers from intercepting, so a drag along the chart
        // keeps reaching this view.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Receives the clamped touch x in pixels on each DOWN or MOVE while registered.
     */
    interface PositionListener{
        void onPositionChanged(float x);
    }
    public void setCallBacK(PositionListener listener1){
        listener = listener1;
    }
    PositionListener listener;
}
