// Stand-in for Google Maps Android API v2 (com.google.android.gms.maps.model.Polyline), which no
// registry reachable here serves. A line that the stand-in GoogleMap keeps until it is removed.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
    private final List<Polyline> owner;
    private final String id;
    private List<LatLng> points;
    private float width;
    private int color;
    private boolean geodesic;

    /** Made by the stand-in GoogleMap.addPolyline, which passes the list that holds its lines. */
    public Polyline(List<Polyline> owner, String id, PolylineOptions options) {
        this.owner = owner;
        this.id = id;
        this.points = new ArrayList<>(options.points);
        this.width = options.width;
        this.color = options.color;
        this.geodesic = options.geodesic;
    }

    public String getId() {
        return id;
    }

    public void remove() {
        owner.remove(this);
    }

    /** A copy, as in the real API: changing it does not change the line. */
    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    public void setPoints(List<LatLng> points) {
        this.points = new ArrayList<>(points);
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setGeodesic(boolean geodesic) {
        this.geodesic = geodesic;
    }

}
