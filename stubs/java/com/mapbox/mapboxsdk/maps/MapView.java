// Stand-in for the Mapbox Android SDK 4.2 MapView: the native renderer can't load on the JVM. A plain
// view that draws nothing; its MapboxMap keeps markers and camera as data.
package com.mapbox.mapboxsdk.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.mapbox.mapboxsdk.MapboxAccountManager;

public class MapView extends FrameLayout {

    private final MapboxMap mapboxMap;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean destroyed;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mapboxMap = new MapboxMap(this);
    }

    public void onCreate(Bundle savedInstanceState) {
        // The access token must be set before the map starts.
        MapboxAccountManager.getInstance();
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        destroyed = true;
    }

    public void onLowMemory() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Hands the map to the callback later on the main thread, as the map does once it has loaded;
     * a destroyed view never delivers it.
     */
    public void getMapAsync(final OnMapReadyCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed) {
                    callback.onMapReady(mapboxMap);
                }
            }
        });
    }
}
