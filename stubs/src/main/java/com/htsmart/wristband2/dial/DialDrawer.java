package com.htsmart.wristband2.dial;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * Stand-in of the htsmart wristband2 device SDK (not served by any registry): draws dial images
 * for the band's screen shape: a background cropped to the screen, and a preview with the dial's
 * style image placed on it.
 */
public class DialDrawer {

    public enum ScaleType {
        CENTER_CROP
    }

    public enum Position {
        TOP, LEFT
    }

    /** The band's screen: size in pixels, round or rectangular with corner radius. */
    public static class Shape {
        private final int width, height;
        private final boolean round;
        private int corners;

        Shape(int width, int height, boolean round) {
            this.width = width;
            this.height = height;
            this.round = round;
        }

        /** lcd 0: 240x240 square, 1: 360x360 round, 7: 240x280 rectangle; others as 0. */
        public static Shape createFromLcd(int lcd) {
            switch (lcd) {
                case 1:
                    return new Shape(360, 360, true);
                case 7:
                    return new Shape(240, 280, false);
                default:
                    return new Shape(240, 240, false);
            }
        }

        public void setCorners(int corners) {
            this.corners = corners;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }

    public static Bitmap createDialBackground(Bitmap source, Shape shape, ScaleType scaleType) {
        Bitmap out = Bitmap.createBitmap(shape.width, shape.height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        canvas.clipPath(outline(shape, shape.width, shape.height));
        drawCropped(canvas, source, shape.width, shape.height);
        return out;
    }

    /** The background scaled into width x height with the style image placed at position. */
    public static Bitmap createDialPreview(Bitmap background, Bitmap style, Shape shape, ScaleType scaleType,
                                           Position position, int width, int height) {
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        canvas.clipPath(outline(shape, width, height));
        drawCropped(canvas, background, width, height);
        if (style != null) {
            int left = position == Position.LEFT ? 0 : (width - style.getWidth()) / 2;
            int top = position == Position.TOP ? 0 : (height - style.getHeight()) / 2;
            canvas.drawBitmap(style, left, top, new Paint(Paint.FILTER_BITMAP_FLAG));
        }
        return out;
    }

    private static Path outline(Shape shape, int width, int height) {
        Path path = new Path();
        RectF r = new RectF(0, 0, width, height);
        if (shape.round) path.addOval(r, Path.Direction.CW);
        else path.addRoundRect(r, shape.corners, shape.corners, Path.Direction.CW);
        return path;
    }

    /** Scales source to cover width x height and crops the overflow evenly. */
    private static void drawCropped(Canvas canvas, Bitmap source, int width, int height) {
        float scale = Math.max(width / (float) source.getWidth(), height / (float) source.getHeight());
        int w = Math.round(width / scale), h = Math.round(height / scale);
        int x = (source.getWidth() - w) / 2, y = (source.getHeight() - h) / 2;
        canvas.drawBitmap(source, new Rect(x, y, x + w, y + h), new Rect(0, 0, width, height),
                new Paint(Paint.FILTER_BITMAP_FLAG));
    }
}
