// Stand-in for the Mapbox Android SDK 4.2 MapboxMap: the native renderer can't load on the JVM.
// Keeps the markers and the camera position as data, readable through getMarkers and
// getCameraPosition.
package com.mapbox.mapboxsdk.maps;

import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.annotations.MarkerOptions;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MapboxMap {

    private final MapView mapView;
    private final List<Marker> markers = new ArrayList<>();
    private CameraPosition cameraPosition = new CameraPosition.Builder().build();
    private OnMarkerClickListener onMarkerClickListener;

    MapboxMap(MapView mapView) {
        this.mapView = mapView;
    }

    public Marker addMarker(MarkerOptions markerOptions) {
        Marker marker = new Marker(markerOptions);
        marker.setMapboxMap(this);
        markers.add(marker);
        return marker;
    }

    public void removeMarker(Marker marker) {
        markers.remove(marker);
        marker.setMapboxMap(null);
    }

    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(markers);
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public void setCameraPosition(CameraPosition cameraPosition) {
        this.cameraPosition = cameraPosition;
    }

    public void animateCamera(CameraUpdate update) {
        cameraPosition = update.getCameraPosition(this);
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    /** The map's width in pixels, for camera updates that fit bounds into the view. */
    public int getWidth() {
        return mapView.getWidth();
    }

    /** The map's height in pixels, for camera updates that fit bounds into the view. */
    public int getHeight() {
        return mapView.getHeight();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }
}
