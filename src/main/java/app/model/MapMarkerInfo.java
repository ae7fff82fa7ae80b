package app.model;

import com.google.android.gms.maps.model.Marker;

/**
 * The marker stays null until one is attached; the coordinates start at 0.
 */
public class MapMarkerInfo {
    public int markerType = 0;
    public String markerTitle = "";
    public double markerLat = 0;
    public double markerLng = 0;
    public Marker marker = null;
}
