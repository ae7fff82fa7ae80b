// Stand-in for Google Maps Android API v2 (com.google.android.gms.maps.model.Polygon), which no
// registry reachable here serves. A shape that the stand-in GoogleMap keeps until it is removed.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polygon {
    private final List<Polygon> owner;
    private final List<LatLng> points;
    private float strokeWidth;
    private int strokeColor;

    /** Made by the stand-in GoogleMap.addPolygon, which passes the list that holds its shapes. */
    public Polygon(List<Polygon> owner, PolygonOptions options) {
        this.owner = owner;
        this.points = new ArrayList<>(options.points);
    }

    public void remove() {
        owner.remove(this);
    }

    /** A copy, as in the real API. */
    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    public void setStrokeWidth(float width) {
        strokeWidth = width;
    }

    public void setStrokeColor(int color) {
        strokeColor = color;
    }
}
