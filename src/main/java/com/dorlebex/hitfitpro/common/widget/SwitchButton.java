/*
 * Toggle view that draws its track and thumb from the checked flag and the enabled state. It is
 * its own click listener, so the normal View click path drives toggling. Every change of state
 * goes through setChecked, which ignores repeats, requests a redraw and then notifies. It asks for
 * 50 by 30 dp unless the parent imposes a size.
 */
package com.dorlebex.hitfitpro.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * On/off switch drawn as a rounded track with a round thumb. A tap toggles it while it is enabled;
 * the listener hears every change of state, from a tap or from setChecked.
 */
public class SwitchButton extends View implements View.OnClickListener {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchButton view, boolean isChecked);
    }

    private static final int ON_COLOR = Color.rgb(76, 217, 100);
    private static final int OFF_COLOR = Color.rgb(200, 200, 200);

    private boolean checked;
    private OnCheckedChangeListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A View holds one click listener, so setting another one elsewhere would stop taps from
        // toggling.
        setOnClickListener(this);
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        // Repeating the current state does nothing: no redraw and no callback.
        if (this.checked == checked) {
            return;
        }
        this.checked = checked;
        invalidate();
        // Notified after the field changes, so isChecked() inside the callback already returns the
        // new state.
        if (listener != null) {
            listener.onCheckedChanged(this, checked);
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Redraws because the enabled state changes the track's alpha.
        invalidate();
    }

    @Override
    public void onClick(View v) {
        if (isEnabled()) {
            setChecked(!checked);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        // Half the shorter side, so a track at least as wide as it is tall has round ends. A 100
        // by 60 track gives radius 30, with the thumb centred at left + 30 or right - 30.
        float radius = Math.min(height, width) / 2;
        track.set(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + width, getPaddingTop() + height);
        paint.setColor(checked ? ON_COLOR : OFF_COLOR);
        // setColor also resets alpha, so the alpha must be set after it. A disabled track is drawn
        // at 110 of 255.
        paint.setAlpha(isEnabled() ? 255 : 110);
        canvas.drawRoundRect(track, radius, radius, paint);
        float thumbX = checked ? track.right - radius : track.left + radius;
        paint.setColor(Color.WHITE);
        // The paint is shared, so the thumb restores full opacity.
        paint.setAlpha(255);
        // The thumb is 2 dp smaller than the track radius, leaving a ring of track colour around
        // it.
        canvas.drawCircle(thumbX, track.centerY(), radius - 2 * getResources().getDisplayMetrics().density, paint);
    }
}
