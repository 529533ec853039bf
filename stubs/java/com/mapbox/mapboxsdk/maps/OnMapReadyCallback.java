// Stand-in for the Mapbox Android SDK 4.2 OnMapReadyCallback: the SDK's map renderer can't load on
// the JVM; MapView.getMapAsync hands the map through this callback.
package com.mapbox.mapboxsdk.maps;

public interface OnMapReadyCallback {
    void onMapReady(MapboxMap mapboxMap);
}
