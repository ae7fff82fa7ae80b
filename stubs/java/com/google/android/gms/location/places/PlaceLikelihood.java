// Stand-in for the old Places API (com.google.android.gms.location.places.PlaceLikelihood,
// play-services-places), which no registry reachable here serves.
package com.google.android.gms.location.places;

public interface PlaceLikelihood {
    Place getPlace();

    float getLikelihood();
}
