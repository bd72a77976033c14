/*
 * Base View that holds a data type, left and bottom counts, an anti-aliased Paint and the Context
 * for subclasses to draw with; it draws nothing itself, and its onMeasure only defers to View.
 */
package com.dorlebex.hitfitpro.main.sportdetail.ui;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

public class SportDetailChartView extends View {
    /**
     * Set through setDataType and the count setters; none of them request a layout or a redraw.
     */
    protected int dataType;
    protected int leftCount;
    protected int bottomCount;
    public Paint paint;
    public Context context;

    public SportDetailChartView(Context context) {
        super(context);
        init(context);
    }

    public SportDetailChartView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SportDetailChartView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Each constructor calls this once, after View's own setup.
     */
    void init(Context context){
        paint = new Paint();
        paint.setAntiAlias(true);
        this.context = context;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dateType) {
        this.dataType = dateType;
    }

    public int getLeftCount() {
        return leftCount;
    }

    public void setLeftCount(int leftCount) {
        this.leftCount = leftCount;
    }

    public int getBottomCount() {
        return bottomCount;
    }

    public void setBottomCount(int bottomCount) {
        this.bottomCount = bottomCount;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
