// Stand-in for the Mapbox Android SDK 4.2 Icon: the SDK's map renderer can't load on the JVM;
// the bitmap a marker would be drawn with.
package com.mapbox.mapboxsdk.annotations;

import android.graphics.Bitmap;

public class Icon {

    private final Bitmap bitmap;

    Icon(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
