/*
 * Shrinks a TextView's text size so the text fits the content width within its line limit. When it
 * does not fit at the maximum size, a bisection search runs between 0 and that maximum, and the
 * result is never set below the minimum. create builds a helper, reading optional AutoFitTextView
 * attributes, and enables it. Enabling attaches a text watcher and a layout listener that each
 * call refresh. refresh runs autofit with the updating flag set and tells size listeners when the
 * size actually changed. Disabling detaches the listeners and restores the original size.
 */
package com.dorlebex.hitfitpro.common.widget.autotextview;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.Editable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.SingleLineTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.dorlebex.hitfitpro.R;

import java.util.ArrayList;

public class AutoFitHelper {
    public interface OnTextSizeChangeListener {
        void onTextSizeChanged(float newSize, float oldSize);
    }

    private static void autofit(final TextView textView, final TextPaint paint, final float minTextSize, final float maxTextSize, final int maxLines, final float precision) {
        if (maxLines <= 0 || maxLines == Integer.MAX_VALUE) {
            // Don't auto-size since there's no limit on lines.
            return;
        }

        // Content width. Before the first layout this is 0, and nothing happens until the layout
        // listener calls refresh again.
        final int targetWidth = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
        if (targetWidth <= 0) {
            return;
        }

        CharSequence text = textView.getText();
        // Measures the transformed text, the form the view displays.
        final TransformationMethod method = textView.getTransformationMethod();
        if (method != null) {
            text = method.getTransformation(text, textView);
        }

        final Context context = textView.getContext();
        final Resources r = context == null ? Resources.getSystem() : context.getResources();
        final DisplayMetrics displayMetrics = r.getDisplayMetrics();
        // Copies the view's paint so measurements use its typeface and style, then starts at the
        // largest size.
        paint.set(textView.getPaint());
        paint.setTextSize(maxTextSize);

        // Stays at the maximum when the text already fits.
        float optimalSize = maxTextSize;
        // A single line is judged by measured width; more lines are judged by how many lines a
        // StaticLayout wraps the text into at the maximum size.
        if ((maxLines == 1 && paint.measureText(text, 0, text.length()) > targetWidth)
                || countLines(text, paint, maxTextSize, targetWidth, displayMetrics) > maxLines) {
            // Text doesn't fit at the maximum size, search for a smaller one.
            optimalSize = findBestSize(text, paint, targetWidth, maxLines, 0, maxTextSize, precision, displayMetrics);
        }

        // A search result below minTextSize is raised to it, so text may still overflow at the
        // minimum.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, optimalSize < minTextSize ? minTextSize : optimalSize);
    }


    /**
     * Bisection over [low, high] pixels; COMPLEX_UNIT_PX leaves mid unchanged. Single-line
     * example: target 300px, text as wide as 10 times its size, search [0, 40]. Mid 20 gives
     * 200px, too narrow, so the search moves to [20, 40]. Mid 30 gives exactly 300px, and 30 is
     * returned.
     */
    private static float findBestSize(final CharSequence text, final TextPaint paint, final float targetWidth, final int maxLines, float low, float high, final float precision, final DisplayMetrics displayMetrics) {
        final float mid = (low + high) / 2.0f;

        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, mid, displayMetrics));

        final StaticLayout layout;
        final int linecount;
        final float widthLimit;

        if (maxLines == 1) {
            layout = null;
            widthLimit = paint.measureText(text, 0, text.length());
            linecount = 1;
        } else {
            // Wraps at the target width with line spacing multiplier 1 and font padding included,
            // the same settings countLines uses.
            layout = new StaticLayout(text, paint, (int)targetWidth, Layout.Alignment.ALIGN_NORMAL, 1, 0, true);
            linecount = layout.getLineCount();
            widthLimit = 0.0f;
        }

        if (linecount > maxLines) {
            // Too many lines, try bottom-half again.
            return (high - low) < precision ? low : findBestSize(text, paint, targetWidth, maxLines, low, mid, precision, displayMetrics);
        } else if (linecount < maxLines) {
            // Too few lines, try top-half again.
            return findBestSize(text, paint, targetWidth, maxLines, mid, high, precision, displayMetrics);
        } else {
            // The lines count is correct, find the biggest width.
            float maxLineWidth = 0;
            // For a single line the measured width already is the widest line.
            if (maxLines == 1) {
                maxLineWidth = widthLimit;
            } else {
                for (int i = 0; i < linecount; i++) {
                    if (layout.getLineWidth(i) > maxLineWidth) {
                        maxLineWidth = layout.getLineWidth(i);
                    }
                }
            }

            // Stops once the interval is narrower than precision and returns the lower bound.
            if ((high - low) < precision) {
                // We have reached our best guess.
                return low;
            } else if (maxLineWidth > targetWidth) {
                // Too big, try bottom-half again.
                return findBestSize(text, paint, targetWidth, maxLines, low, mid, precision, displayMetrics);
            } else if (maxLineWidth < targetWidth) {
                // Too small, try top-half again.
                return findBestSize(text, paint, targetWidth, maxLines, mid, high, precision, displayMetrics);
            } else {
                // Found it.
                return mid;
            }
        }
    }


    private static int countLines(final CharSequence text, final TextPaint paint, final float textSize, final float textWidth, final DisplayMetrics displayMetrics) {
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, textSize, displayMetrics));
        // Uses the same layout settings as findBestSize, so the first check and the search agree
        // on line counts.
        final StaticLayout layout = new StaticLayout(text, paint, (int)textWidth, Layout.Alignment.ALIGN_NORMAL, 1, 0, true);
        return layout.getLineCount();
    }

    /**
     * A single-line transformation gives 1. Otherwise the TextView limit is read on API 16 and
     * later, where TextView.getMaxLines exists. Older releases give -1, which makes autofit skip.
     */
    private static int getMaxLines(final TextView textView) {
        int maxLines = -1;
        final TransformationMethod method = textView.getTransformationMethod();
        if (method != null && method instanceof SingleLineTransformationMethod) {
            maxLines = 1;
        } else if (Build.VERSION.SDK_INT >= 16) {
            maxLines = textView.getMaxLines();
        }
        return maxLines;
    }

    public static AutoFitHelper create(final TextView textView) {
        return create(textView, null, 0);
    }

    /**
     * Reads AutoFitTextView attributes by index: 0 is the minimum size in pixels, 1 the precision,
     * 2 whether fitting is enabled. They default to the helper's own values or true. Without
     * attributes, fitting is enabled.
     */
    public static AutoFitHelper create(final TextView textView, final AttributeSet attrs, int defStyle) {
        final boolean sizeToFit;

        final AutoFitHelper helper = new AutoFitHelper(textView);
        if (attrs != null) {
            final Context context = textView.getContext();
            // Default minTextSize of the helper.
            final int minTextSize = (int)helper.getMinTextSize();
            // Default precision of the helper.
            final float precision = helper.getPrecision();

            final TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.AutoFitTextView, defStyle, 0);
            sizeToFit = ta.getBoolean(2, true);
            final int minSize = ta.getDimensionPixelSize(0, minTextSize);
            final float precisionValue = ta.getFloat(1, precision);
            ta.recycle();

            // Set the retrieved minTextSize value.
            helper.setMinTextSize(TypedValue.COMPLEX_UNIT_PX, minSize);
            // Set the retrieved precision value.
            helper.setPrecision(precisionValue);
        } else {
            sizeToFit = true;
        }
        // Enabling attaches listeners and fits at once. The setters called before this already ran
        // refresh, which does not check the enabled flag.
        helper.setEnabled(sizeToFit);
        return helper;
    }

    private final TextWatcher textWatcher;
    private final View.OnLayoutChangeListener layoutListener;
    private ArrayList<OnTextSizeChangeListener> sizeListeners;
    private TextView textView;
    private TextPaint textPaint;

    /**
     * Size in pixels restored when fitting is disabled.
     */
    private float originalTextSize;
    private boolean updating;
    private boolean enabled;
    private float minTextSize;
    private float maxTextSize;
    private float precision;
    private int maxLines;
    /**
     * Defaults: the current text size is both the original and the maximum, the minimum is 8 ×
     * scaledDensity pixels, and precision is half a pixel. Fitting stays disabled until
     * setEnabled(true).
     */
    private AutoFitHelper(TextView textView) {
        textWatcher = new TextChangeListener();
        layoutListener = new LayoutChangeListener();

        final Context cxt = textView.getContext();
        final float density = cxt.getResources().getDisplayMetrics().scaledDensity;

        this.textView = textView;
        textPaint = new TextPaint();
        setOriginalTextSizePx(textView.getTextSize());
        maxLines = getMaxLines(textView);
        minTextSize = 8 * density;
        maxTextSize = originalTextSize;
        precision = 0.5f;
    }

    /**
     * Listeners go in a list created on first add; a listener added twice is notified twice.
     */
    public AutoFitHelper addOnTextSizeChangeListener(final OnTextSizeChangeListener listener) {
        if (sizeListeners == null) {
            sizeListeners = new ArrayList<>();
        }
        sizeListeners.add(listener);
        return this;
    }

    public float getPrecision() {
        return precision;
    }

    /**
     * Setters compare with the current value and refit only on a change.
     */
    public AutoFitHelper setPrecision(float precision) {
        if (this.precision != precision) {
            this.precision = precision;
            refresh();
        }
        return this;
    }

    public float getMinTextSize() {
        return minTextSize;
    }

    public AutoFitHelper setMinTextSize(int unit, float size) {
        final Context context = textView.getContext();
        final Resources r = context == null ? Resources.getSystem() : context.getResources();
        setMinTextSizePx(TypedValue.applyDimension(unit, size, r.getDisplayMetrics()));
        return this;
    }

    private void setMinTextSizePx(float minTextSize) {
        if (minTextSize != this.minTextSize) {
            this.minTextSize = minTextSize;
            refresh();
        }
    }

    public float getMaxTextSize() {
        return maxTextSize;
    }

    /**
     * Interprets the size in scaled pixels.
     */
    public AutoFitHelper setMaxTextSize(float maxTextSize) {
        return setMaxTextSizeUnit(TypedValue.COMPLEX_UNIT_SP, maxTextSize);
    }

    public AutoFitHelper setMaxTextSizeUnit(int unit, float maxTextSize) {
        final Context context = textView.getContext();
        final Resources r = context == null ? Resources.getSystem() : context.getResources();
        setMaxTextSizePx(TypedValue.applyDimension(unit, maxTextSize, r.getDisplayMetrics()));
        return this;
    }

    private void setMaxTextSizePx(float maxTextSize) {
        if (maxTextSize != this.maxTextSize) {
            this.maxTextSize = maxTextSize;
            refresh();
        }
    }

    public AutoFitHelper setMaxLines(int maxLines) {
        if (this.maxLines != maxLines) {
            this.maxLines = maxLines;
            refresh();
        }

        return this;
    }

    public void setOriginalTextSize(int unit, float size) {
        // Calls made while refresh runs are dropped, so a fitted size is never taken as the
        // original.
        if (updating) {
            return;
        }
        final Context context = textView.getContext();
        final Resources r = context == null ? Resources.getSystem() : context.getResources();
        setOriginalTextSizePx(TypedValue.applyDimension(unit, size, r.getDisplayMetrics()));
    }
    private void setOriginalTextSizePx(float originalTextSize) {
        if (this.originalTextSize != originalTextSize) {
            this.originalTextSize = originalTextSize;
        }
    }

    /**
     * Disabling detaches both listeners and puts back originalTextSize; repeated calls with the
     * same value do nothing.
     */
    public AutoFitHelper setEnabled(boolean enabled) {
        if (this.enabled != enabled) {
            this.enabled = enabled;
            if (enabled) {
                textView.addTextChangedListener(textWatcher);
                textView.addOnLayoutChangeListener(layoutListener);
                refresh();
            } else {
                textView.removeTextChangedListener(textWatcher);
                textView.removeOnLayoutChangeListener(layoutListener);
                // Restore original text size.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, originalTextSize);
            }
        }
        return this;
    }

    private void refresh() {
        // Sizes before and after are compared so listeners hear only real changes, passed as (new,
        // old).
        final float startSize = textView.getTextSize();
        updating = true;
        autofit(textView, textPaint, minTextSize, maxTextSize, maxLines, precision);
        updating = false;
        final float endSize = textView.getTextSize();
        if (endSize != startSize) {
            notifyTextSizeChanged(endSize, startSize);
        }
    }

    /**
     * Nothing to notify until a listener has been added.
     */
    private void notifyTextSizeChanged(final float newSize, final float oldSize) {
        if (sizeListeners == null) {
            return;
        }
        for (final OnTextSizeChangeListener listener : sizeListeners) {
            listener.onTextSizeChanged(newSize, oldSize);
        }
    }

    /**
     * Every edit to the text refits it.
     */
    private class TextChangeListener implements TextWatcher {

        TextChangeListener() {}

        @Override
        public void afterTextChanged(final Editable editable) {}

        @Override
        public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {}

        @Override
        public void onTextChanged(final CharSequence source, final int start, final int before, final int count) {
            refresh();
        }
    }

    private class LayoutChangeListener implements View.OnLayoutChangeListener {

        LayoutChangeListener() {}

        /**
         * A layout change may change the available width, so the fit is redone.
         */
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            refresh();
        }
    }
}
