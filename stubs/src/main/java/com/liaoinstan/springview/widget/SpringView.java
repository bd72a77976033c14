// Stand-in for the SpringView library (com.liaoinstan.springview), which no registry serves here; own small replacement.
package com.liaoinstan.springview.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Stand-in of the SpringView library (com.liaoinstan.springview, not served by any registry): a
 * pull-to-refresh container around one content view from the layout. Pulling down while the
 * content is at its top shows the header; releasing past the header's limit height keeps it
 * open and calls OnFreshListener.onRefresh. Pulling up at the bottom does the same with the
 * footer and onLoadmore. onFinishFreshAndLoad closes them; callFresh opens the header and
 * refreshes from code; setEnable(false) stops the gestures.
 */
public class SpringView extends ViewGroup {

    /** Told when the user asks for a refresh (header) or for more (footer). */
    public interface OnFreshListener {
        void onRefresh();

        void onLoadmore();
    }

    /** A header or footer: its view and what it shows while pulled, released and finished. */
    public interface DragHander {
        View getView(LayoutInflater inflater, ViewGroup viewGroup);

        /** How far it must be pulled before a release refreshes; it stays open at this height. */
        int getDragLimitHeight(View rootView);

        /** A pull starts. */
        void onPreDrag(View rootView);

        /** Pulled (or sliding back) to dy pixels. */
        void onDropAnim(View rootView, int dy);

        /** The pull crossed the limit height: true going past it, false coming back under it. */
        void onLimitDes(View rootView, boolean upORdown);

        /** Refreshing (or loading) begins. */
        void onStartAnim();

        /** Refreshing (or loading) is over and it closes. */
        void onFinishAnim();
    }

    private static final float DRAG_RATE = 0.5f;
    private static final int ANIM_DURATION = 300;

    private final int touchSlop;
    private View content;
    private DragHander header;
    private DragHander footer;
    private View headerView;
    private View footerView;
    private OnFreshListener listener;
    private boolean enable = true;
    /** Positive: the header is shown by that many pixels; negative: the footer. */
    private float offset;
    private boolean dragging;
    private boolean pastLimit;
    private boolean busy;
    private DragHander busyHandler;
    private float downY;
    private float lastY;
    private ValueAnimator animator;

    public SpringView(Context context) {
        this(context, null);
    }

    public SpringView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpringView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            content = getChildAt(0);
        }
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setListener(OnFreshListener listener) {
        this.listener = listener;
    }

    public void setHeader(DragHander header) {
        if (headerView != null) {
            removeView(headerView);
        }
        this.header = header;
        headerView = header.getView(LayoutInflater.from(getContext()), this);
        addView(headerView);
    }

    public void setFooter(DragHander footer) {
        if (footerView != null) {
            removeView(footerView);
        }
        this.footer = footer;
        footerView = footer.getView(LayoutInflater.from(getContext()), this);
        addView(footerView);
    }

    /** Opens the header and refreshes as if the user had pulled. */
    public void callFresh() {
        if (busy) {
            return;
        }
        startBusy(header, true);
    }

    /** Ends a refresh or a load and slides the header or footer back. */
    public void onFinishFreshAndLoad() {
        if (!busy) {
            return;
        }
        busy = false;
        if (busyHandler != null) {
            busyHandler.onFinishAnim();
        }
        busyHandler = null;
        animateTo(0);
    }

    private void startBusy(DragHander handler, boolean refresh) {
        busy = true;
        busyHandler = handler;
        if (handler != null) {
            View view = handler == header ? headerView : footerView;
            int limit = handler.getDragLimitHeight(view);
            animateTo(refresh ? limit : -limit);
            handler.onStartAnim();
        }
        if (listener != null) {
            if (refresh) {
                listener.onRefresh();
            } else {
                listener.onLoadmore();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int exactW = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        if (content != null) {
            content.measure(exactW, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        int free = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        if (headerView != null) {
            headerView.measure(exactW, free);
        }
        if (footerView != null) {
            footerView.measure(exactW, free);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        if (content != null) {
            content.layout(0, 0, width, height);
        }
        if (headerView != null) {
            headerView.layout(0, -headerView.getMeasuredHeight(), width, 0);
        }
        if (footerView != null) {
            footerView.layout(0, height, width, height + footerView.getMeasuredHeight());
        }
        applyOffset();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float y = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = y;
                lastY = y;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = y - lastY;
                lastY = y;
                if (!dragging && canStartDrag(y - downY)) {
                    dragging = true;
                    pastLimit = false;
                    if (animator != null) {
                        animator.cancel();
                    }
                    dragTarget().onPreDrag(dragView());
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                if (dragging) {
                    float next = offset + dy * DRAG_RATE;
                    setOffset(y - downY > 0 ? Math.max(0, next) : Math.min(0, next));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    release();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean canStartDrag(float moved) {
        if (!enable || busy || content == null || Math.abs(moved) <= touchSlop) {
            return false;
        }
        if (moved > 0) {
            return header != null && !content.canScrollVertically(-1);
        }
        return footer != null && !content.canScrollVertically(1);
    }

    private DragHander dragTarget() {
        return lastY - downY > 0 ? header : footer;
    }

    private View dragView() {
        return lastY - downY > 0 ? headerView : footerView;
    }

    private void release() {
        if (offset > 0 && offset >= header.getDragLimitHeight(headerView)) {
            startBusy(header, true);
        } else if (offset < 0 && -offset >= footer.getDragLimitHeight(footerView)) {
            startBusy(footer, false);
        } else {
            animateTo(0);
        }
    }

    private void animateTo(float target) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(offset, target);
        animator.setDuration(ANIM_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    private void setOffset(float value) {
        offset = value;
        applyOffset();
        DragHander handler = offset > 0 ? header : offset < 0 ? footer : null;
        if (handler == null) {
            return;
        }
        View view = offset > 0 ? headerView : footerView;
        handler.onDropAnim(view, (int) Math.abs(offset));
        if (dragging) {
            boolean past = Math.abs(offset) >= handler.getDragLimitHeight(view);
            if (past != pastLimit) {
                pastLimit = past;
                handler.onLimitDes(view, past);
            }
        }
    }

    private void applyOffset() {
        if (content != null) {
            content.setTranslationY(offset);
        }
        if (headerView != null) {
            headerView.setTranslationY(offset);
        }
        if (footerView != null) {
            footerView.setTranslationY(offset);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }
}
