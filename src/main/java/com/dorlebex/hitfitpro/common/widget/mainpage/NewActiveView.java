/*
 * Draws 24 small dots around a circle, one per hour of the day clockwise from twelve o'clock,
 * coloured by the current time and by the hourly values in activeList. onLayout sets the centre
 * and an arc rectangle inset 4dp from the view edges, and onDraw places each dot on a circle of
 * half that rectangle's height. setActiveList copies the caller's values and redraws; the other
 * setters store selection and colour state.
 */
package com.dorlebex.hitfitpro.common.widget.mainpage;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.base.BaseView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class NewActiveView extends BaseView {
    private final String tag = "SuperCircleView";
    private int viewWidth;
    private int viewHeight;
    private int centerX;
    private int centerY;
    private int colors[] = new int[3];

    private int radius;          // 圆的半径
    private float strokeWidth;   // 圆线宽度

    private int selectedCount = 0;
    private int gapSize;
    private int segmentCount;
    private boolean showSelect = false;

    private int backgroundColor;
    private int highlightColor;
    private int baseColor;

    private Paint paint;
    private int activeColor;

    private RectF arcRect;
    private float segmentAngle;

    /**
     * Never null; callers' lists are copied in by setActiveList rather than kept.
     */
    private List<Float> activeList = new ArrayList<>();

    public NewActiveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        activeColor = getResources().getColor(R.color.mainRed);

        // 加载属性
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ActiveView);
        radius = a.getInteger(3, dp2px(50));
        strokeWidth = a.getFloat(6, dp2px(6));
        segmentCount = a.getInteger(8, 12);
        gapSize = a.getInteger(7, 3);

        backgroundColor = a.getColor(0,
                context.getResources().getColor(R.color.cardBg));
        highlightColor = a.getColor(2,
                context.getResources().getColor(R.color.cardBg));
        baseColor = a.getColor(5,
                context.getResources().getColor(R.color.mainGray));

        showSelect = a.getBoolean(1, false);
        selectedCount = a.getInt(4, 0);
        a.recycle();

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        setWillNotDraw(false);

        colors[0] = Color.parseColor("#ff4a56");
        colors[1] = Color.parseColor("#ff4a56");
        colors[2] = Color.parseColor("#ff4a56");
    }

    public NewActiveView(Context context) {
        this(context, null);
    }

    public NewActiveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // 获取视图宽高
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        centerX = viewWidth / 2;
        centerY = viewHeight / 2;
        // 设置圆环区域
        arcRect = new RectF(
                dp2px(4),
                dp2px(4),
                viewWidth - dp2px(4),
                viewHeight - dp2px(4)
        );
        segmentAngle = (360 - segmentCount * gapSize) / segmentCount;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // In select mode a selection larger than the segment count leaves the view empty.
        if (showSelect) {
            if (selectedCount > segmentCount) {
                return;
            }
        }

        paint.setColor(highlightColor);
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // Dots sit on a circle of half the arc rectangle's height, centred on the view.
        float circleRadius = (arcRect.bottom - arcRect.top) / 2f;
        for(int i = 0; i < 24; i++) {
            // Hours up to and including the current one are coloured: purple when the list holds
            // exactly 24 values and this hour's value is above 300 (300 itself stays activeColor),
            // otherwise activeColor; later hours use chartBackground. A list of any other length
            // colours every past hour with activeColor.
            if(i <= hour) {
                if(activeList.size() == 24 && activeList.get(i) > 300){
                    paint.setColor(getResources().getColor(R.color.mainPurple));
                } else {
                    paint.setColor(activeColor);
                }
            } else {
                paint.setColor(getResources().getColor(R.color.chartBackground));
            }
            // Angle i * 15 degrees measured clockwise from twelve o'clock: sin gives the x offset
            // and minus cos the y offset, so i = 6 lands at (centerX + r, centerY), three o'clock,
            // and i = 12 at the bottom.
            float x = (float) (centerX + circleRadius * Math.sin(Math.toRadians(i * 15)));
            float y = (float) (centerY - circleRadius * Math.cos(Math.toRadians(i * 15)));
            canvas.drawCircle(x, y, dp2px(4), paint);
        }
    }

    public void setSelect(int count) {
        selectedCount = count;
        invalidate();
    }

    /**
     * Stores the count used by the select-mode check in onDraw; nothing is redrawn.
     */
    public void setSelectCount(int count) {
        segmentCount = count;
    }

    public void setShowSelect(boolean show) {
        showSelect = show;
    }

    public void setColor(int color[]) {
        colors = color;
    }

    /**
     * A null list just clears the values, which leaves every past hour in activeColor.
     */
    public void setActiveList(List<Float> list){
        activeList.clear();
        if(list != null){
            activeList.addAll(list);
        }
        invalidate();
    }

    /**
     * Takes a color resource id and resolves it here.
     */
    public void setActiveColor(int color) {
        activeColor = getResources().getColor(color);
        invalidate();
    }


}
