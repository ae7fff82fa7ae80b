// Stand-in for the old Google Maps add-on (com.google.android.maps.Overlay), an SDK add-on that no
// registry serves. The app's overlays override draw.
package com.google.android.maps;

import android.graphics.Canvas;

public abstract class Overlay {
    /** Returns whether the overlay wants to be drawn again at once; the base draws nothing. */
    public boolean draw(Canvas canvas, MapView mapView, boolean shadow, long when) {
        return false;
    }
}
