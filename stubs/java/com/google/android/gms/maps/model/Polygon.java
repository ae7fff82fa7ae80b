// Stand-in for Google Maps Android API v2 (com.google.android.gms.maps.model.Polygon), which no
// registry reachable here serves. The app's code only declares and clears a field of this type.
package com.google.android.gms.maps.model;

public final class Polygon {
    private Polygon() {
    }
}
