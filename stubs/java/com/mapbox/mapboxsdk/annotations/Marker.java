// Stand-in for the Mapbox Android SDK 4.2 Marker: the SDK's map renderer can't load on the JVM;
// a marker is its data (position, icon, title, snippet) on the MapboxMap that holds it.
package com.mapbox.mapboxsdk.annotations;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapboxMap;

public class Marker {

    private LatLng position;
    private Icon icon;
    private final String title;
    private final String snippet;
    private MapboxMap mapboxMap;

    public Marker(MarkerOptions markerOptions) {
        position = markerOptions.getPosition();
        icon = markerOptions.getIcon();
        title = markerOptions.getTitle();
        snippet = markerOptions.getSnippet();
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public Icon getIcon() {
        return icon;
    }

    public void setIcon(Icon icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setMapboxMap(MapboxMap mapboxMap) {
        this.mapboxMap = mapboxMap;
    }

    /** Takes the marker off the map it was added to. */
    public void remove() {
        if (mapboxMap != null) {
            mapboxMap.removeMarker(this);
        }
    }
}
