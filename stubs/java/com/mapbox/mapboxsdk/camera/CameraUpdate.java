// Stand-in for the Mapbox Android SDK 4.2 CameraUpdate: the SDK's map renderer can't load on the
// JVM; an update works out the camera position that MapboxMap.animateCamera moves to.
package com.mapbox.mapboxsdk.camera;

import com.mapbox.mapboxsdk.maps.MapboxMap;

public interface CameraUpdate {
    CameraPosition getCameraPosition(MapboxMap mapboxMap);
}
