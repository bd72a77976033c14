// Stand-in for the Google Maps SDK (play-services-maps), which no registry serves here; own small replacement.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in of the Google Maps SDK (play-services-maps, not served here): a support Fragment whose
 * view shows its GoogleMap (see GoogleMap for what is kept and drawn); getMapAsync hands that
 * GoogleMap to the callback on the main thread.
 */
public class SupportMapFragment extends Fragment {

    private final GoogleMap map = new GoogleMap();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public SupportMapFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = new MapView(inflater.getContext(), map);
        map.attach(view);
        return view;
    }

    public void getMapAsync(final OnMapReadyCallback callback) {
        // This stub has no main-thread check, unlike the Maps SDK, which throws if getMapAsync is
        // called off the main thread; the callback is posted even before onCreateView has run.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }

    private static final class MapView extends View {
        private final GoogleMap map;

        MapView(Context context, GoogleMap map) {
            super(context);
            this.map = map;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            map.draw(canvas, getWidth(), getHeight());
        }
    }
}
