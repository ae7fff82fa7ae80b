// Stand-in for the old Places API (com.google.android.gms.location.places.PlaceFilter,
// play-services-places), which no registry reachable here serves. The app passes null.
package com.google.android.gms.location.places;

public final class PlaceFilter {
    private PlaceFilter() {
    }
}
