/*
 * Plain data holder for a named map point with its coordinates and the map Marker shown for it.
 */
package com.ixvinix.mhealth.wrapper;

import com.google.android.gms.maps.model.Marker;

public class SmartsignWrapper {

	public int smartsignId = 0;
	public String stringName = "";
	public double lng= 0;
	public double lat= 0;
	public Marker marker = null ;
	
	public SmartsignWrapper()
	{
	}
	
}
