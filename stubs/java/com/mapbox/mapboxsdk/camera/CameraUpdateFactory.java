// Stand-in for the Mapbox Android SDK 4.2 CameraUpdateFactory: the SDK's map renderer can't load on
// the JVM. newLatLngBounds works out the camera (centre and zoom) that fits the bounds into the map
// view, on the Web Mercator projection with the SDK's 512-pixel tiles.
package com.mapbox.mapboxsdk.camera;

import android.content.res.Resources;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.maps.MapboxMap;

public final class CameraUpdateFactory {

    private static final double TILE_SIZE = 512;
    private static final double MIN_ZOOM = 0;
    private static final double MAX_ZOOM = 20;

    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        return new CameraUpdate() {
            @Override
            public CameraPosition getCameraPosition(MapboxMap mapboxMap) {
                double west = mercatorX(bounds.getLonWest());
                double east = mercatorX(bounds.getLonEast());
                double north = mercatorY(bounds.getLatNorth());
                double south = mercatorY(bounds.getLatSouth());

                float density = Resources.getSystem().getDisplayMetrics().density;
                double width = Math.max(mapboxMap.getWidth() - 2 * padding, 1) / density;
                double height = Math.max(mapboxMap.getHeight() - 2 * padding, 1) / density;
                double zoom = Math.min(log2(width / (TILE_SIZE * (east - west))),
                        log2(height / (TILE_SIZE * (south - north))));
                zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));

                LatLng center = new LatLng(latitude((north + south) / 2), longitude((west + east) / 2));
                return new CameraPosition(center, zoom);
            }
        };
    }

    // Web Mercator, as fractions of the world's width: x from the west, y from the north.
    private static double mercatorX(double longitude) {
        return (longitude + 180) / 360;
    }

    private static double mercatorY(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    private static double longitude(double x) {
        return x * 360 - 180;
    }

    private static double latitude(double y) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2);
    }
}
