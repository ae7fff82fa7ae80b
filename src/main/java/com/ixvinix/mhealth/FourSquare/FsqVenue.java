/*
 * Holds one place's name, address and distance in meters for the place list; the JSON constructor
 * reads only "address" and "distance", leaving null and 0 when absent.
 */
package com.ixvinix.mhealth.FourSquare;

import android.location.Location;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FsqVenue {
    public String id;
    public String name;
    public String address;
    public int distance;
    public Location location;
    public int herenow;
    public int direction;
    public String type;

    public FsqVenue(String name, String id, JSONObject location, JSONArray categories) throws JSONException {
        this.name = name;
        this.id = id;

        if (location.has("address"))
            this.address = location.getString("address");
        // The text is parsed as an int, so a value such as "12.5" throws NumberFormatException.
        if (location.has("distance"))
            this.distance = Integer.parseInt(location.getString("distance"));
    }

    public FsqVenue() {
    }
}
