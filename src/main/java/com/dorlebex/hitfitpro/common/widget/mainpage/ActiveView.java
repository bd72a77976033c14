/*
 * Draws a clock-like ring of twelve hourly activity segments on a round card and, while drawing,
 * decides whether to post a reminder bubble. After onLayout fixes the centre, a 47dp arc square
 * and the per-segment angle, onDraw paints two filled discs and a base ring from drawBaseRing. It
 * then paints one coloured arc per hour from drawSegment, using activeList values from startIndex
 * onward. The count of shown hours at or above 300 is compared with a per-day count kept in
 * preferences, and a newer or larger count is saved and posted on EventBus as a BubbleMessage. Of
 * the setters, only setSelect and setActiveColor request a redraw.
 */
package com.dorlebex.hitfitpro.common.widget.mainpage;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.base.BaseView;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.db.DataRepository;
import com.dorlebex.hitfitpro.common.event.BubbleMessage;
import com.dorlebex.hitfitpro.common.util.PrefsUtils;
import com.dorlebex.hitfitpro.main.BubbleManager;

import org.greenrobot.eventbus.EventBus;

import java.util.Calendar;
import java.util.List;

public class ActiveView extends BaseView {
    private final String tag = "SuperCircleView";
    private int viewWidth;
    private int viewHeight;
    private int centerX;
    private int centerY;
    private int colors[] = new int[3];

    private int radius;          // 圆的半径
    private float strokeWidth;   // 圆线宽度

    /**
     * In select mode, the number of segments the arc in drawSegment spans; outside select mode
     * drawSegment uses it directly as the sweep in degrees.
     */
    private int selectedCount = 0;
    /**
     * Width in degrees of the gap after each segment.
     */
    private int gapSize;
    private int segmentCount;
    private boolean showSelect = false;

    private int backgroundColor;
    private int highlightColor;
    private int baseColor;

    private Paint paint;
    private int activeColor;

    private RectF arcRect;
    /**
     * Set only in onLayout from segmentCount and gapSize.
     */
    private float segmentAngle;

    private List<Float> activeList;

    /**
     * startIndex is the activeList position drawn in slot 0; slots past lastIndex - startIndex are
     * drawn grey.
     */
    private int startIndex;
    private int lastIndex;

    /**
     * Reset and recounted on every draw; it is the value compared with the saved count.
     */
    private int beyondCount = 0;

    public ActiveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        activeColor = getResources().getColor(R.color.mainRed);

        // 加载属性
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ActiveView);
        // The first argument of each getter is a position in the R.styleable.ActiveView array, so
        // reordering that styleable's attributes changes which value lands in which field.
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
        // Clears the will-not-draw flag so the framework calls onDraw even if the base class set
        // it.
        setWillNotDraw(false);

        colors[0] = Color.parseColor("#ff4a56");
        colors[1] = Color.parseColor("#ff4a56");
        colors[2] = Color.parseColor("#ff4a56");
    }

    public ActiveView(Context context) {
        this(context, null);
    }

    public ActiveView(Context context, AttributeSet attrs) {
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
                centerX - dp2px(47),
                centerY - dp2px(47),
                centerX + dp2px(47),
                centerY + dp2px(47)
        );
        // The division uses int operands: with the defaults of 12 segments and 3 degree gaps this
        // is (360 - 36) / 12 = 27, so each segment plus its gap spans 30 degrees. Because it is
        // only computed here, a new count from setSelectCount is used after the next layout.
        segmentAngle = (360 - segmentCount * gapSize) / segmentCount;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // In select mode a selection larger than the segment count draws nothing at all, not even
        // the discs.
        if (showSelect) {
            if (selectedCount > segmentCount) {
                return;
            }
        }

        paint.setColor(highlightColor);

        // The outer disc in highlightColor reaches 20px beyond the stroke width past the radius;
        // the inner disc in backgroundColor then covers its middle.
        canvas.drawCircle(centerX, centerY, radius + strokeWidth + 20, paint);

        paint.setColor(backgroundColor);

        canvas.drawCircle(centerX, centerY, radius, paint);

        // 绘制静止部分
        drawBaseRing(canvas);

        // 绘制扇形区域
        beyondCount = 0;
        // Any exception while reading activeList or drawing is caught and printed, so the
        // remaining segments and the bubble check are skipped for this frame instead of crashing.
        try {
            if (activeList != null) {
                for (int i = 0; i < 12; i++) {
                    int displayIndex = i % 12;
                    // Positions past the end of activeList draw nothing, so a short list leaves
                    // those hours showing only the base ring.
                    if (startIndex + i < activeList.size()) {
                        int stepCount;
                        // Values under 300 draw in activeColor (1). Values of 300 or more draw in
                        // mainBlue (2) and add to beyondCount when they are shown.
                        if (activeList.get(startIndex + i) < 300) {
                            stepCount = 1;
                        } else {
                            stepCount = 2;
                        }
                        // Read per slot, so hours turn from grey to coloured as the day passes, on
                        // redraw. Example with startIndex 0 and lastIndex 11 during hour 9: slot 9
                        // is coloured, slot 10 is grey because 9 < 10.
                        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                        // Hours after lastIndex, or later than the current hour of day, are forced
                        // grey. They are not added to beyondCount.
                        if (i > (lastIndex - startIndex) || hour < (startIndex + i)) {
                            stepCount = 0;
                        }
                        if (stepCount == 2) {
                            beyondCount = beyondCount + 1;
                        }
                        drawSegment(canvas, displayIndex, stepCount);
                    }
                }

                //发送气泡
                int lastTime = PrefsUtils.getInt(getContext(), "active_save_time", 0);
                int lastNum = PrefsUtils.getInt(getContext(), "active_num_of_beyond", 0);
                Log.d("dorlebex_active", "active num of beyond is\t" + beyondCount);
                Calendar calendar = Calendar.getInstance();
                // Day key is year * 10000 + month * 100 + day; Calendar.MONTH is zero-based, so
                // January adds 0, but the key still grows from each day to the next, which the
                // later-day comparison relies on.
                int currentTime = calendar.get(Calendar.YEAR) * 10000 + calendar.get(Calendar.MONTH) * 100 + calendar.get(Calendar.DATE);
                Log.d("dorlebex_active_", "last save time\t" + lastTime);
                Log.d("dorlebex_active_", "save time\t" + currentTime);
                Log.d("dorlebex_active_", "last num\t" + lastNum);
                Log.d("dorlebex_active_", "num\t" + beyondCount);
                // A bubble is posted only when at least one hour is over the limit and either the
                // day is later than the saved one or the count grew on the same day. Example:
                // saved count 2 today, a redraw with 3 saves 3 and posts; a further redraw with 3
                // posts nothing.
                if (beyondCount > 0) {
                    if ((currentTime == lastTime && beyondCount > lastNum) || currentTime > lastTime) {
                        // Saving before posting keeps the same state from posting again on the
                        // next redraw.
                        PrefsUtils.putInt(getContext(), "active_save_time", currentTime);
                        PrefsUtils.putInt(getContext(), "active_num_of_beyond", beyondCount);
                        Log.d("dorlebex_active", "time new and num bigger and not zero");
                        BubbleManager.getInstance();
                        BubbleMessage bubble = new BubbleMessage("");
                        bubble.setUserId(DataRepository.getInstance().getUserId());
                        bubble.setType(5);
                        bubble.setMsg(HitFitApplication.getInstance().getResources().getString(R.string.mainPage_bubbleActiveStep));
                        bubble.setLink("");
                        EventBus.getDefault().post(bubble);

                    } else {
                        Log.d("dorlebex_active", "num not bigger or zero");
                    }
                } else {
                    Log.d("dorlebex_active", "num is 0");
                }
            } else {
                // Without a list each of the twelve slots is drawn grey.
                for (int i = 0; i < 12; i++) {
                    drawSegment(canvas, i, 0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws slot index in grey (activeNum 0), activeColor (1) or mainBlue (anything else), on a
     * copy of the shared paint so stroke settings do not leak into the disc fills. The start angle
     * is index * 30 - 360 / segmentCount / 2 - 90: canvas angle 0 points right and runs clockwise,
     * so with 12 segments slot 0 starts at -105 degrees, 15 degrees before twelve o'clock.
     */
    private void drawSegment(Canvas canvas, int index, int activeNum) {

        Paint segmentPaint = new Paint(paint);
        segmentPaint.setStyle(Paint.Style.STROKE);
        segmentPaint.setStrokeWidth(strokeWidth);
        if (activeNum == 0) {
            segmentPaint.setColor(getResources().getColor(R.color.mainGray));
        } else if (activeNum == 1) {
            segmentPaint.setColor(activeColor);
        } else {
            segmentPaint.setColor(getResources().getColor(R.color.mainBlue));
        }

        // Outside select mode the sweep is selectedCount taken as degrees.
        if (!showSelect) {
            canvas.drawArc(arcRect, index * 30 - 360 / segmentCount / 2 - 90,
                    selectedCount, false, segmentPaint);
            return;
        }

        // With every segment selected the arc is a full 360 degrees; otherwise it spans the
        // selected segments plus their gaps, e.g. 3 * 27 + 3 * 3 = 90 degrees with the defaults.
        if (segmentCount == selectedCount && selectedCount != 0 && segmentCount != 0) {
            canvas.drawArc(arcRect, index * 30 - 360 / segmentCount / 2 - 90,
                    360, false, segmentPaint);
        } else {
            Log.d(tag, "" + (this.segmentAngle * selectedCount + gapSize + selectedCount));
            canvas.drawArc(arcRect, index * 30 - 360 / segmentCount / 2 - 90,
                    this.segmentAngle * selectedCount + gapSize * selectedCount, false, segmentPaint);
        }

        // Gaps are then cut by overpainting gapSize-wide arcs in highlightColor at the start of
        // each selected segment.
        segmentPaint.setColor(highlightColor);

        for (int i = 0; i < selectedCount; i++) {
            canvas.drawArc(arcRect, index * 30 - 360 / segmentCount / 2 + (i * segmentAngle + gapSize * i) - 90, gapSize, false, segmentPaint);
        }

    }

    /**
     * Paints the whole ring in baseColor from half a segment before twelve o'clock, then in select
     * mode overpaints each gap in highlightColor; with the defaults the gaps start at 255 + 30 * i
     * degrees.
     */
    private void drawBaseRing(Canvas canvas) {

        Paint segmentPaint = new Paint(paint);
        segmentPaint.setStyle(Paint.Style.STROKE);
        segmentPaint.setStrokeWidth(strokeWidth);
        segmentPaint.setColor(baseColor);
        canvas.drawArc(arcRect, 270 - 360 / segmentCount / 2, 360, false, segmentPaint);
        if (!showSelect) {
            return;
        }

        //绘制静止部分
        segmentPaint.setColor(highlightColor);
        for (int i = 0; i < segmentCount; i++) {
            canvas.drawArc(arcRect, i * segmentAngle + gapSize * i + (270 - 360 / segmentCount / 2), gapSize, false, segmentPaint);
        }
    }

    /**
     * Stores the selection and redraws.
     */
    public void setSelect(int count) {
        selectedCount = count;
        invalidate();
    }

    /**
     * Changes the segment count without redrawing; segmentAngle keeps its old value until the next
     * onLayout.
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
     * Takes a color resource id and resolves it here; passing a color value instead would be
     * looked up as an id.
     */
    public void setActiveColor(int color) {
        activeColor = getResources().getColor(color);
        invalidate();
    }


}
