package com.ixvinix.mhealth.bfo;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;

/**
 * Gives each smartsign marker on a route map its colour, one per smartsign id.
 */
public class SmartsignBFO {
	public void setMarkerIcon(Marker marker, int smartsignId) {
		if (marker != null)
			marker.setIcon(BitmapDescriptorFactory.defaultMarker((smartsignId * 36) % 360));
	}
}
