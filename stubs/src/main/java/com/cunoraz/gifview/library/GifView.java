// Stand-in for the GifView library (com.cunoraz.gifview), which no registry serves here; own small replacement.
package com.cunoraz.gifview.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in of the GifView library (com.cunoraz.gifview, not served by any registry): plays the
 * GIF named by the layout's android:src with android.graphics.Movie, scaled to fit the view.
 * A resource that is not a GIF (e.g. a placeholder shape) is shown as a still drawable.
 * It starts playing; play/pause/isPlaying control it.
 */
public class GifView extends View {

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    private static final int DEFAULT_DURATION = 1000;

    private Movie movie;
    private Drawable still;
    private long movieStart;
    private int pausedTime;
    private boolean playing = true;

    public GifView(Context context) {
        this(context, null);
    }

    public GifView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GifView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Movie draws only on a software canvas.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        // This stub reads the GIF from android:src, unlike the GifView library, whose layouts name
        // the GIF with the library's own custom gif attribute.
        int resId = attrs == null ? 0 : attrs.getAttributeResourceValue(ANDROID_NS, "src", 0);
        if (resId != 0) {
            load(resId);
        }
    }

    private void load(int resId) {
        InputStream in = null;
        try {
            in = getResources().openRawResource(resId);
            movie = Movie.decodeStream(in);
        } catch (RuntimeException e) {
            movie = null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
        if (movie == null || movie.width() <= 0 || movie.height() <= 0) {
            movie = null;
            still = getContext().getDrawable(resId);
        }
        movieStart = SystemClock.uptimeMillis();
        requestLayout();
        invalidate();
    }

    public void play() {
        if (!playing) {
            playing = true;
            movieStart = SystemClock.uptimeMillis() - pausedTime;
            invalidate();
        }
    }

    public void pause() {
        if (playing) {
            pausedTime = currentTime();
            playing = false;
            invalidate();
        }
    }

    public boolean isPlaying() {
        return playing;
    }

    private int duration() {
        int d = movie == null ? 0 : movie.duration();
        return d > 0 ? d : DEFAULT_DURATION;
    }

    private int currentTime() {
        return (int) ((SystemClock.uptimeMillis() - movieStart) % duration());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = 0, h = 0;
        if (movie != null) {
            w = movie.width();
            h = movie.height();
        } else if (still != null) {
            w = Math.max(still.getIntrinsicWidth(), 0);
            h = Math.max(still.getIntrinsicHeight(), 0);
        }
        setMeasuredDimension(resolveSize(w + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(h + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int availW = getWidth() - getPaddingLeft() - getPaddingRight();
        int availH = getHeight() - getPaddingTop() - getPaddingBottom();
        if (movie != null) {
            movie.setTime(playing ? currentTime() : pausedTime);
            float scale = Math.min(availW / (float) movie.width(), availH / (float) movie.height());
            float left = getPaddingLeft() + (availW - movie.width() * scale) / 2f;
            float top = getPaddingTop() + (availH - movie.height() * scale) / 2f;
            canvas.save();
            canvas.translate(left, top);
            canvas.scale(scale, scale);
            movie.draw(canvas, 0, 0);
            canvas.restore();
            if (playing && getVisibility() == VISIBLE) {
                postInvalidateOnAnimation();
            }
        } else if (still != null) {
            still.setBounds(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + availW, getPaddingTop() + availH);
            still.draw(canvas);
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == VISIBLE) {
            invalidate();
        }
    }
}
