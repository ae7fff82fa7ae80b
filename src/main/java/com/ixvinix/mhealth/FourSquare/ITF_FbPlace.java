/*
 * Receives the list of places found by a place query.
 */
package com.ixvinix.mhealth.FourSquare;

import java.util.ArrayList;

public interface ITF_FbPlace {
    public void itf_GooglePlace(ArrayList<FsqVenue> placeList);
}
