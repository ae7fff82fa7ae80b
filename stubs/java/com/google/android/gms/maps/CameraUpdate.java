// Stand-in for Google Maps Android API v2 (com.google.android.gms.maps.CameraUpdate), which no
// registry reachable here serves. A change of the camera that the stand-in GoogleMap applies.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {
    interface Change {
        CameraPosition apply(CameraPosition current);
    }

    final Change change;

    CameraUpdate(Change change) {
        this.change = change;
    }
}
