// Stand-in for the Mapbox Android SDK 4.2 IconFactory: the SDK's map renderer can't load on the JVM;
// turns drawables into marker icons (bitmaps).
package com.mapbox.mapboxsdk.annotations;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public final class IconFactory {

    private final Context context;

    private IconFactory(Context context) {
        this.context = context;
    }

    public static IconFactory getInstance(Context context) {
        return new IconFactory(context.getApplicationContext());
    }

    /** Returns null when the drawable has no intrinsic size. */
    public Icon fromDrawable(Drawable drawable) {
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        if (width < 0 || height < 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return new Icon(bitmap);
    }

    public Icon fromResource(int resourceId) {
        Drawable drawable = context.getResources().getDrawable(resourceId, context.getTheme());
        if (drawable instanceof BitmapDrawable) {
            return new Icon(((BitmapDrawable) drawable).getBitmap());
        }
        Icon icon = fromDrawable(drawable);
        if (icon == null) {
            throw new IllegalArgumentException("Drawable has no intrinsic size: " + resourceId);
        }
        return icon;
    }
}
