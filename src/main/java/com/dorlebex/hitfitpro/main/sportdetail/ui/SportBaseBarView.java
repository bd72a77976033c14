/*
 * Draws a horizontal progress bar: a gray full-width rounded track, a colored rounded fill whose
 * width is a percentage of the view, and up to two bold text labels on top. onMeasure caches the
 * view size that onDraw reads, and setData or setDataWithSubLabel store the values and request a
 * redraw. The fill color is taken from barColor at each draw.
 */
package com.dorlebex.hitfitpro.main.sportdetail.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.util.DensityUtil;
import com.dorlebex.hitfitpro.common.util.StringUtils;

public class SportBaseBarView extends View{

    Context context;
    int minWidth;
    Paint paint;
    int barColor;
    Paint barPaint;
    /**
     * Copied from getMeasuredHeight/getMeasuredWidth in onMeasure; both stay 0 until the first
     * measure pass.
     */
    int measuredHeight;
    int measuredWidth;
    String label;
    String subLabel;
    int textColor;
    int textSize;
    /**
     * Share of the view width given to the fill, read as 0-100 and divided by 100 in onDraw.
     */
    int percent;

    public SportBaseBarView(Context context) {
        super(context);
        init(context);
    }

    public SportBaseBarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SportBaseBarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measuredHeight = getMeasuredHeight();
        measuredWidth = getMeasuredWidth();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // paint is shared with the labels below, so the track color is set again on every draw
        // after a label turned it to textColor.
        paint.setColor(context.getResources().getColor(R.color.mainGray));
        RectF rf = new RectF(0f,0f,measuredWidth,measuredHeight);
        canvas.drawRoundRect(rf,measuredWidth/2,measuredWidth/2,paint);
        barPaint.setColor(barColor);
        // Fill width in pixels: a 300 px view with percent 40 gives 120, and percent 5 gives 15,
        // which the next line raises to minWidth so a tiny value still shows a visible cap.
        float measured = measuredWidth*percent/100f;
        measured = measured>minWidth ? measured:minWidth;
        rf = new RectF(0f,0f, measured,measuredHeight);
        canvas.drawRoundRect(rf,measuredWidth/2,measuredWidth/2,barPaint);
        if(!StringUtils.isEmpty(label)){
            paint.setColor(textColor);
            paint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            paint.setTextSize(textSize);
            Rect rect = new Rect();
            paint.getTextBounds(label,0,label.length(),rect);
            Paint.FontMetrics fontMetrics = paint.getFontMetrics();
            float textDescent = fontMetrics.descent;
            float textAscent = fontMetrics.ascent;
            float textBottom = fontMetrics.bottom;
            float textTop = fontMetrics.top;
            float textLeading = fontMetrics.leading;
            // The baseline (measuredHeight + textHeight) / 2 centres the text bounds vertically,
            // e.g. a 40 px bar and 10 px tall text give a baseline of 25; the label starts 5 dp
            // from the left edge.
            canvas.drawText(label,DensityUtil.dpToPixelsByDensity(5f,context),measuredHeight-(measuredHeight-rect.height())/2f,paint);
        }
        if(subLabel !=null && !StringUtils.isEmpty(subLabel)){
            paint.setColor(textColor);
            paint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            paint.setTextSize(textSize);
            Rect rect = new Rect();
            paint.getTextBounds(subLabel,0,subLabel.length(),rect);
            Paint.FontMetrics fontMetrics = paint.getFontMetrics();
            float textDescent = fontMetrics.descent;
            float textAscent = fontMetrics.ascent;
            float textBottom = fontMetrics.bottom;
            float textTop = fontMetrics.top;
            float textLeading = fontMetrics.leading;
            // The sub-label starts at the horizontal centre of the bar, on the same centred
            // baseline as the main label.
            canvas.drawText(subLabel,measuredWidth/2f,measuredHeight-(measuredHeight-rect.height())/2f,paint);
        }
    }

    public int getPaintBarColor() {
        return barColor;
    }

    /**
     * Does not invalidate; the new color shows on the next draw, since onDraw copies barColor into
     * barPaint each time.
     */
    public void setPaintBarColor(int color) {
        this.barColor = color;
    }

    void init(Context context) {
        this.context = context;
        minWidth = DensityUtil.dpToPixelsByDensity(20, context);
        paint = new Paint();
        paint.setAntiAlias(true);
        textSize = DensityUtil.spToPixels(11,context);
        textColor = context.getResources().getColor(R.color.mainWhite);
        barPaint = new Paint();
        barPaint.setAntiAlias(true);
        // barColor is still 0 during construction; onDraw sets the real color before painting.
        barPaint.setColor(barColor);
    }

    /**
     * Leaves any subLabel set earlier by setDataWithSubLabel in place.
     */
    public void setData(String label, int percent){
        this.label = label;
        this.percent = percent;
        invalidate();
    }

    public void setDataWithSubLabel(String label,String subLabel, int percent){
        this.label = label;
        this.subLabel = subLabel;
        this.percent = percent;
        invalidate();
    }
}
