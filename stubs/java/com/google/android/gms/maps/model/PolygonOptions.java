// Stand-in for Google Maps Android API v2 (com.google.android.gms.maps.model.PolygonOptions),
// which no registry reachable here serves. Holds only what the app's code uses.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class PolygonOptions {
    final List<LatLng> points = new ArrayList<>();

    public PolygonOptions add(LatLng point) {
        points.add(point);
        return this;
    }
}
