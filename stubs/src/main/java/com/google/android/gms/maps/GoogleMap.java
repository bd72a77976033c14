// Stand-in for the Google Maps SDK (play-services-maps), which no registry serves here; own small replacement.
package com.google.android.gms.maps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in of the Google Maps SDK renderer (play-services-maps, not served here): keeps what the
 * screens put on the map (polylines, markers, camera, map type) so it can be read back, and
 * draws them plainly on SupportMapFragment's view (no tiles: a flat background, the lines in
 * their colours and the marker icons, placed by Web Mercator around the camera). A snapshot is
 * that drawing as a bitmap.
 */
public final class GoogleMap {

    public static final int MAP_TYPE_NONE = 0;
    public static final int MAP_TYPE_NORMAL = 1;

    private static final int BACKGROUND = 0xFFE8EEE4;

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface SnapshotReadyCallback {
        void onSnapshotReady(Bitmap snapshot);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<PolylineOptions> polylines = new ArrayList<>();
    private final List<Marker> markers = new ArrayList<>();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 2f);
    private int mapType = MAP_TYPE_NORMAL;
    private boolean indoorEnabled;
    private OnMapLoadedCallback loadedCallback;
    private boolean drawn;
    private View view;

    GoogleMap() {
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
    }

    void attach(View view) {
        this.view = view;
        drawn = false;
        invalidate();
    }

    public void setMapType(int type) {
        mapType = type;
        invalidate();
    }

    public int getMapType() {
        return mapType;
    }

    public boolean setIndoorEnabled(boolean enabled) {
        indoorEnabled = enabled;
        return true;
    }

    public boolean isIndoorEnabled() {
        return indoorEnabled;
    }

    /** Called once the map has been drawn (at once, on the main thread, if it already was). */
    public void setOnMapLoadedCallback(final OnMapLoadedCallback callback) {
        loadedCallback = callback;
        if (drawn && callback != null) {
            loadedCallback = null;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onMapLoaded();
                }
            });
        }
    }

    public void moveCamera(CameraUpdate update) {
        cameraPosition = update.position;
        invalidate();
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    /** Takes every polyline and marker off the map. */
    public void clear() {
        polylines.clear();
        markers.clear();
        invalidate();
    }

    /**
     * Returns nothing in this stub, unlike the Maps SDK, whose addPolyline returns a Polyline that
     * can later be changed or removed.
     */
    public void addPolyline(PolylineOptions options) {
        polylines.add(options);
        invalidate();
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        markers.add(marker);
        invalidate();
        return marker;
    }

    /** Marker.remove() lands here. */
    public void removeMarker(Marker marker) {
        markers.remove(marker);
        invalidate();
    }

    /**
     * getPolylines and getMarkers are stub additions for reading the map back; the Maps SDK's
     * GoogleMap has neither.
     */
    public List<PolylineOptions> getPolylines() {
        return Collections.unmodifiableList(polylines);
    }

    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(markers);
    }

    /** Hands the current drawing to the callback on the main thread, or null before the map has a size. */
    public void snapshot(final SnapshotReadyCallback callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                if (view != null && view.getWidth() > 0 && view.getHeight() > 0) {
                    bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
                    draw(new Canvas(bitmap), view.getWidth(), view.getHeight());
                }
                callback.onSnapshotReady(bitmap);
            }
        });
    }

    private void invalidate() {
        if (view != null) {
            view.postInvalidate();
        }
    }

    /** Draws the map on a canvas of the given size; SupportMapFragment's view calls it. */
    void draw(Canvas canvas, int width, int height) {
        if (mapType != MAP_TYPE_NONE) {
            // Only a flat colour is drawn here, unlike the Maps SDK, which draws map tiles for the
            // chosen map type.
            canvas.drawColor(BACKGROUND);
        }
        List<PolylineOptions> lines = new ArrayList<>(polylines);
        Collections.sort(lines, new Comparator<PolylineOptions>() {
            @Override
            public int compare(PolylineOptions a, PolylineOptions b) {
                return Float.compare(a.getZIndex(), b.getZIndex());
            }
        });
        for (PolylineOptions line : lines) {
            Path path = new Path();
            List<LatLng> points = line.getPoints();
            for (int i = 0; i < points.size(); i++) {
                PointF p = toScreen(points.get(i), width, height);
                if (i == 0) {
                    path.moveTo(p.x, p.y);
                } else {
                    path.lineTo(p.x, p.y);
                }
            }
            linePaint.setColor(line.getColor());
            linePaint.setStrokeWidth(line.getWidth());
            canvas.drawPath(path, linePaint);
        }
        for (Marker marker : markers) {
            MarkerOptions options = marker.getOptions();
            if (options.getPosition() == null || options.getIcon() == null || options.getIcon().getBitmap() == null) {
                // A marker with no icon bitmap is not drawn at all in this stub, while the Maps
                // SDK shows its default marker pin when no icon was set.
                continue;
            }
            Bitmap icon = options.getIcon().getBitmap();
            PointF p = toScreen(options.getPosition(), width, height);
            canvas.drawBitmap(icon, p.x - icon.getWidth() * options.getAnchorU(),
                    p.y - icon.getHeight() * options.getAnchorV(), null);
        }
        if (!drawn) {
            drawn = true;
            final OnMapLoadedCallback callback = loadedCallback;
            loadedCallback = null;
            if (callback != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onMapLoaded();
                    }
                });
            }
        }
    }

    /** Web Mercator, 256 px tiles, camera target at the centre of the view. */
    private PointF toScreen(LatLng point, int width, int height) {
        double worldSize = 256.0 * Math.pow(2.0, cameraPosition.zoom);
        LatLng target = cameraPosition.target;
        return new PointF((float) (width / 2.0 + (mercatorX(point) - mercatorX(target)) * worldSize),
                (float) (height / 2.0 + (mercatorY(point) - mercatorY(target)) * worldSize));
    }

    private static double mercatorX(LatLng p) {
        return (p.longitude + 180.0) / 360.0;
    }

    private static double mercatorY(LatLng p) {
        double sin = Math.sin(Math.toRadians(Math.max(-85.0, Math.min(85.0, p.latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }
}
