/*
 * Describes one map marker by type, title and coordinates, and can hold the live Google Maps
 * Marker once it has been placed; accessors cover every field except that marker.
 */
package app.model;

import com.google.android.gms.maps.model.Marker;

public class MapMarkerInfo {
    public int markerType = 0;
    public String markerTitle = "";
    public double markerLat = 0;
    public double markerLng = 0;
    /**
     * Stays null until a marker is assigned; nothing here creates or removes one.
     */
    public Marker marker = null;

    public int getMarkerType() { return markerType; }
    public void setMarkerType(int markerType) { this.markerType = markerType; }
    public String getMarkerTitle() { return markerTitle; }
    public void setMarkerTitle(String markerTitle) { this.markerTitle = markerTitle; }
    public double getMarkerLat() { return markerLat; }
    public void setMarkerLat(double markerLat) { this.markerLat = markerLat; }
    public double getMarkerLng() { return markerLng; }
    public void setMarkerLng(double markerLng) { this.markerLng = markerLng; }
}
