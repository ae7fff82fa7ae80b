// Stand-in for the old Google Maps add-on (com.google.android.maps.Overlay), an SDK add-on that no
// registry serves. The app's overlays override draw.
package com.google.android.maps;

import android.graphics.Canvas;

public abstract class Overlay {
    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
    }

    /** Returns whether the overlay wants to be drawn again (animation); the base does not. */
    public boolean draw(Canvas canvas, MapView mapView, boolean shadow, long when) {
        draw(canvas, mapView, shadow);
        return false;
    }
}
