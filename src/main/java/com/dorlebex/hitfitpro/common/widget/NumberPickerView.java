/*
 * Picker wheel drawn by hand. Its state is both value and a pixel position along one axis, and one
 * item takes a fifth of the axis length. Dragging changes the position directly, while a fling
 * hands it to a Scroller. computeScroll advances the Scroller each frame until settle snaps to the
 * nearest item and select stores the value and notifies the listener. onDraw derives everything
 * from position, drawing labels on each side of the centre, shrunk and faded with distance. The
 * range setters and setValue clamp the value and jump the position without animation or callback.
 */
package com.dorlebex.hitfitpro.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

/**
 * Scroll wheel of values minValue..maxValue, shown as the displayed values (value - minValue is the
 * index) or as the numbers themselves. Dragging or flinging moves the wheel; it settles on the
 * nearest value and then reports the change. setValue only moves the wheel and reports nothing.
 */
public class NumberPickerView extends View {

    public interface OnValueChangeListener {
        void onValueChange(NumberPickerView picker, int oldVal, int newVal);
    }

    /**
     * Item size is the axis length divided by this: a 500 px tall wheel gives 100 px per item.
     */
    private static final int SHOWN_COUNT = 5;

    private String[] displayedValues;
    private int minValue = 0;
    private int maxValue = 0;
    private int value = 0;
    /** Wheel position in pixels: value * itemSize while at rest. */
    private int position;
    private int selectedTextColor = Color.BLACK;
    private int normalTextColor = Color.GRAY;
    private OnValueChangeListener listener;

    /** The wheel runs left to right instead of top to bottom. */
    protected boolean horizontal;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Scroller scroller;
    /**
     * Obtained on the first event of a gesture and recycled at up or cancel.
     */
    private VelocityTracker velocityTracker;
    private float lastTouch;
    private final int minFling;
    private final int maxFling;

    public NumberPickerView(Context context) {
        this(context, null);
    }

    public NumberPickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        minFling = configuration.getScaledMinimumFlingVelocity();
        maxFling = configuration.getScaledMaximumFlingVelocity();
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setDisplayedValues(String[] displayedValues) {
        this.displayedValues = displayedValues;
        invalidate();
    }

    public String[] getDisplayedValues() {
        return displayedValues;
    }

    /**
     * Swaps in new labels and a new range, keeping the current value inside it.
     */
    public void updateDisplayedValues(String[] displayedValues, int maxValue, int minValue) {
        // The range is set before setValue so the current value is clamped into the new range.
        // Note that the parameters take max before min.
        this.displayedValues = displayedValues;
        this.minValue = minValue;
        this.maxValue = maxValue;
        setValue(value);
    }

    public void setMinValue(int minValue) {
        // Clamps against the current max. Starting from 0..0, setMinValue(60) gives value 60,
        // since the clamp yields the min when min > max; setMaxValue(272) then keeps 60.
        this.minValue = minValue;
        setValue(value);
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        setValue(value);
    }

    public void setValue(int value) {
        this.value = Math.max(minValue, Math.min(maxValue, value));
        // Stops any running fling or glide, so computeScroll cannot move the position away after
        // the jump.
        scroller.forceFinished(true);
        // Positions count from value 0, not from minValue, so a 60..272 range spans 60 * itemSize
        // to 272 * itemSize. Before the view has a size, itemSize is 1; onSizeChanged rescales it.
        position = this.value * itemSize();
        invalidate();
    }

    public int getValue() {
        return value;
    }

    public void setSelectedTextColor(int color) {
        selectedTextColor = color;
        invalidate();
    }

    public void setNormalTextColor(int color) {
        normalTextColor = color;
        invalidate();
    }

    public void setOnValueChangedListener(OnValueChangeListener listener) {
        this.listener = listener;
    }

    private int axisLength() {
        return horizontal ? getWidth() : getHeight();
    }

    private int itemSize() {
        int size = axisLength() / SHOWN_COUNT;
        // The floor of 1 keeps the divisions in onDraw and settle away from zero before the first
        // layout.
        return size > 0 ? size : 1;
    }

    private String labelOf(int v) {
        // Labels are indexed from minValue. A missing or too-short array falls back to the number
        // itself.
        int index = v - minValue;
        if (displayedValues != null && index >= 0 && index < displayedValues.length) {
            return displayedValues[index];
        }
        return String.valueOf(v);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Five items of 40 dp along the axis and 80 dp across: at density 2, that is 400 by 160 px
        // when vertical.
        int along = (int) (SHOWN_COUNT * 40 * density);
        int across = (int) (80 * density);
        setMeasuredDimension(resolveSize(horizontal ? along : across, widthMeasureSpec),
                resolveSize(horizontal ? across : along, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Rescales to the new item size so the current value stays centred.
        position = value * itemSize();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int itemSize = itemSize();
        float center = axisLength() / 2f;
        // Position in items: position 6150 with itemSize 100 gives 61.5, and Math.round then
        // highlights 62.
        float current = position / (float) itemSize;
        int selected = Math.round(current);
        // When vertical, both terms equal 0.55 * itemSize. When horizontal, the view height also
        // limits the text size.
        float baseSize = Math.min(itemSize * 0.55f, (horizontal ? getHeight() : itemSize) * 0.55f);
        // Walks one value beyond each half-window so labels entering at the edges are drawn. For
        // current 61.5 it draws 58..65, skipping values outside the range.
        for (int v = (int) Math.floor(current) - SHOWN_COUNT / 2 - 1; v <= (int) Math.ceil(current) + SHOWN_COUNT / 2 + 1; v++) {
            if (v < minValue || v > maxValue) {
                continue;
            }
            float distance = (v - current) * itemSize;
            // Scale is 1 at the centre and falls linearly to 0 at center + itemSize. With center
            // 250 and itemSize 100, a label 200 px away gets 1 - 200/350 ≈ 0.43, so text at about
            // 0.83 of base size and alpha about 160.
            float scale = Math.max(0f, 1f - Math.abs(distance) / (center + itemSize));
            paint.setColor(v == selected ? selectedTextColor : normalTextColor);
            paint.setTextSize(baseSize * (0.7f + 0.3f * scale));
            paint.setAlpha((int) (255 * (0.35f + 0.65f * scale)));
            // Ascent is negative, so this is the baseline's offset from the text's middle;
            // subtracting it centres the label on its slot.
            float textOffset = (paint.descent() + paint.ascent()) / 2;
            if (horizontal) {
                canvas.drawText(labelOf(v), center + distance, getHeight() / 2f - textOffset, paint);
            } else {
                canvas.drawText(labelOf(v), getWidth() / 2f, center + distance - textOffset, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With a single value or an empty range, touches are not consumed.
        if (!isEnabled() || maxValue <= minValue) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        float touch = horizontal ? event.getX() : event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                lastTouch = touch;
                // Keeps a scrolling parent from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // A finger moving up or left lowers the touch coordinate and so raises the
                // position, moving to larger values. The clamp holds the range ends.
                position = clampPosition(position + (int) (lastTouch - touch));
                lastTouch = touch;
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000, maxFling);
                float velocity = horizontal ? velocityTracker.getXVelocity() : velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                if (Math.abs(velocity) > minFling) {
                    // Velocity is negated because the position moves opposite to the finger. The Y
                    // bounds stop the fling at the first and last values.
                    scroller.fling(0, position, 0, (int) -velocity, 0, 0,
                            minValue * itemSize(), maxValue * itemSize());
                    invalidate();
                } else {
                    settle();
                }
                break;
        }
        return true;
    }

    private int clampPosition(int p) {
        return Math.max(minValue * itemSize(), Math.min(maxValue * itemSize(), p));
    }

    /**
     * Glides to the nearest value; the change is reported once the wheel stands there.
     */
    private void settle() {
        // Nearest item: itemSize 100 and position 6140 give 61.4, which rounds to 61, so target
        // 6100 and a 200 ms glide of -40.
        int target = Math.round(position / (float) itemSize()) * itemSize();
        if (target != position) {
            scroller.startScroll(0, position, 0, target - position, 200);
            invalidate();
        } else {
            // A value is selected only once the wheel stands aligned. After a glide, computeScroll
            // calls settle again and lands here.
            select(target / itemSize());
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            // At the end of a fling, settle starts a glide; at the end of that glide, settle
            // selects the value.
            position = clampPosition(scroller.getCurrY());
            invalidate();
            if (scroller.isFinished()) {
                settle();
            }
        }
    }

    private void select(int newValue) {
        int oldValue = value;
        // The listener fires only when the clamped value actually differs from the old one.
        value = Math.max(minValue, Math.min(maxValue, newValue));
        if (oldValue != value && listener != null) {
            listener.onValueChange(this, oldValue, value);
        }
    }
}
