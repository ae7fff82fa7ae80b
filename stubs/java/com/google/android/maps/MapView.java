// Stand-in for the old Google Maps add-on (com.google.android.maps.MapView), an SDK add-on that no
// registry serves. An empty view, centred on 0,0 at zoom 15, whose Projection places points by
// Web Mercator with 256 px tiles; it draws no tiles.
package com.google.android.maps;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final GeoPoint center = new GeoPoint(0, 0);
    private final int zoomLevel = 15;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Projection getProjection() {
        return new Projection() {
            private double worldSize() {
                return 256.0 * Math.pow(2, zoomLevel);
            }

            private double x(GeoPoint p) {
                return (p.getLongitudeE6() / 1e6 + 180.0) / 360.0 * worldSize();
            }

            private double y(GeoPoint p) {
                double lat = Math.toRadians(p.getLatitudeE6() / 1e6);
                return (1 - Math.log(Math.tan(lat) + 1 / Math.cos(lat)) / Math.PI) / 2 * worldSize();
            }

            @Override
            public Point toPixels(GeoPoint in, Point out) {
                if (out == null) out = new Point();
                out.x = (int) Math.round(x(in) - x(center) + getWidth() / 2.0);
                out.y = (int) Math.round(y(in) - y(center) + getHeight() / 2.0);
                return out;
            }

            @Override
            public float metersToEquatorPixels(float meters) {
                return (float) (meters / (40075016.686 / worldSize()));
            }
        };
    }
}
