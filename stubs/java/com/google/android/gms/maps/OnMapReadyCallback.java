// Stand-in for Google Maps Android API v2 (com.google.android.gms.maps.OnMapReadyCallback), which
// no registry reachable here serves.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
