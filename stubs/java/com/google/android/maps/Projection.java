// Stand-in for the old Google Maps add-on (com.google.android.maps.Projection), an SDK add-on that
// no registry serves. Maps points to the stand-in MapView's pixels (Web Mercator, 256 px tiles).
package com.google.android.maps;

import android.graphics.Point;

public interface Projection {
    Point toPixels(GeoPoint in, Point out);

    float metersToEquatorPixels(float meters);
}
