// Stand-in for the Mapbox Android SDK 4.2 MapboxAccountManager: the SDK's map renderer can't load on
// the JVM. Keeps the access token that MapView.onCreate requires.
package com.mapbox.mapboxsdk;

import android.content.Context;

public class MapboxAccountManager {

    private static MapboxAccountManager mapboxAccountManager;

    private final String accessToken;

    private MapboxAccountManager(String accessToken) {
        this.accessToken = accessToken;
    }

    public static MapboxAccountManager start(Context context, String accessToken) {
        if (accessToken == null || !(accessToken.startsWith("pk.") || accessToken.startsWith("sk."))) {
            throw new IllegalArgumentException("Using MapView requires setting a valid access token.");
        }
        mapboxAccountManager = new MapboxAccountManager(accessToken);
        return mapboxAccountManager;
    }

    public static MapboxAccountManager getInstance() {
        if (mapboxAccountManager == null) {
            throw new IllegalStateException("MapboxAccountManager.start() was not called before using the map.");
        }
        return mapboxAccountManager;
    }
}
