// Stand-in for the old Places API (com.google.android.gms.location.places.Places,
// play-services-places), which no registry reachable here serves. There is no place detection
// service here: getCurrentPlace answers at once with no places and a failed status.
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Status;

import java.util.Collections;

public final class Places {
    public static final PlaceDetectionApi PlaceDetectionApi = (client, filter) ->
            PendingResults.immediatePendingResult(new PlaceLikelihoodBuffer(
                    new Status(CommonStatusCodes.API_NOT_CONNECTED, "Place detection is not available here"),
                    Collections.<PlaceLikelihood>emptyList()));

    private Places() {
    }
}
