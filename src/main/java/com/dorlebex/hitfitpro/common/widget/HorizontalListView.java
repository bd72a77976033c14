/*
 * Horizontal strip backed by an adapter. It creates a child for every adapter item, measures each
 * at its natural width, and lays them side by side shifted left by a clamped scroll offset. One
 * GestureDetector drives both scrolling and taps. onInterceptTouchEvent feeds it every event while
 * the children still receive them, and takes the gesture over once a scroll is seen; after that,
 * onTouchEvent feeds it directly. Adapter changes arrive through the registered observer and
 * rebuild all children. Scrolling only changes scrollOffset and requests a layout, so it never
 * recreates views.
 */
package com.dorlebex.hitfitpro.common.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * A list that lays its items out in one row and scrolls sideways. All item views are made at
 * once, so it suits short lists. A tap on an item goes to the OnItemClickListener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter adapter;
    /**
     * Pixels by which the row is shifted left. scrollTo keeps it in 0..maxOffset. A new adapter
     * resets it to 0; a data-change rebuild keeps it.
     */
    private int scrollOffset;
    /**
     * Set by the detector's onScroll and cleared at each ACTION_DOWN. onInterceptTouchEvent
     * returns it, so the first scroll movement takes the gesture away from the child under the
     * finger.
     */
    private boolean scrolling;
    /** True while the gesture is only watched on its way to an item view that handles it. */
    private boolean intercepting;
    private final GestureDetector gestureDetector;

    /**
     * Registered with only one adapter at a time; setAdapter moves it from the old adapter to the
     * new one.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuild();
        }

        @Override
        public void onInvalidated() {
            rebuild();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // For ACTION_DOWN the detector returns this value, and onTouchEvent passes it on.
                // Returning true claims the gesture when no child takes the down, so the later
                // move and up events keep arriving.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                scrolling = true;
                // distanceX is positive when the finger moves left, which pushes the content left
                // with it. For example, offset 100 plus a 30 px leftward drag gives 130, then
                // clamped.
                scrollTo((int) (scrollOffset + distanceX));
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // A tap seen through interception is going to a child that consumes touches, so it
                // is left to that child. Taps on children that consume nothing reach onTouchEvent
                // and become item clicks here.
                if (intercepting) {
                    return false;
                }
                Rect rect = new Rect();
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    // Hit rects are in this view's coordinates, the same as the event's. The child
                    // index equals the adapter position because rebuild adds one child per item in
                    // adapter order.
                    child.getHitRect(rect);
                    if (rect.contains((int) e.getX(), (int) e.getY())) {
                        performItemClick(child, i, adapter.getItemId(i));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Unregistering the old adapter stops its changes from rebuilding this view.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        scrollOffset = 0;
        rebuild();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    /**
     * Scrolls so that the item at this position starts the row.
     */
    @Override
    public void setSelection(int position) {
        if (position >= 0 && position < getChildCount()) {
            // A child's left already includes -scrollOffset, so adding it back gives its place in
            // the unscrolled row. With padding 10, offset 50 and a child at left 210, the target
            // is 250; scrollTo then clamps it. This needs a layout to have run first.
            scrollTo(getChildAt(position).getLeft() - getPaddingLeft() + scrollOffset);
        }
    }

    private void rebuild() {
        // Views are removed and added "in layout" so no layout is requested per view; the single
        // requestLayout below covers them all. No views are recycled, since getView always gets a
        // null convertView.
        removeAllViewsInLayout();
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                View child = adapter.getView(i, null, this);
                ViewGroup.LayoutParams params = child.getLayoutParams();
                if (params == null) {
                    params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                addViewInLayout(child, -1, params, true);
            }
        }
        requestLayout();
        invalidate();
    }

    /**
     * Sums measured widths, so it is only valid after onMeasure. Before that it is 0, and scrollTo
     * clamps any offset to 0.
     */
    private int contentWidth() {
        int width = 0;
        for (int i = 0; i < getChildCount(); i++) {
            width += getChildAt(i).getMeasuredWidth();
        }
        return width;
    }

    private void scrollTo(int offset) {
        // The viewport is the width minus horizontal padding. Content 900 in a 400 wide view
        // padded 20 on each side gives maxOffset 900 - 360 = 540; content that fits gives 0.
        int maxOffset = Math.max(0, contentWidth() - (getWidth() - getPaddingLeft() - getPaddingRight()));
        scrollOffset = Math.max(0, Math.min(maxOffset, offset));
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children get a WRAP_CONTENT height limited by this view's height minus padding. Their
        // width is UNSPECIFIED, so each takes its natural width, and the content can grow wider
        // than the view and scroll.
        int childHeightSpec = getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        int maxHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), childHeightSpec);
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
        }
        // Asks for the full content width, which resolveSize caps at the parent's limit, and for
        // the tallest child's height.
        setMeasuredDimension(resolveSize(contentWidth() + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(maxHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Every child is laid out on each pass, off-screen ones included, top-aligned and starting
        // at the scroll shift.
        int x = getPaddingLeft() - scrollOffset;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, getPaddingTop(), x + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            scrolling = false;
        }
        // The flag is true only during this call, so onSingleTapUp can tell that the event came
        // through interception.
        intercepting = true;
        gestureDetector.onTouchEvent(ev);
        intercepting = false;
        return scrolling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }
}
