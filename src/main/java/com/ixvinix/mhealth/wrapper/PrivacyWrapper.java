/*
 * Holds per-item privacy values, all starting as "P", and sets eight of them by numeric index
 * through setPrivacy.
 */
package com.ixvinix.mhealth.wrapper;

public class PrivacyWrapper {
	public String	privacyBirthday			= "P";
	public String	privacyGender			= "P";
	public String	privacyPersonalBest		= "P";
	public String	privacyStates			= "P";
	public String	privacyHrm				= "P";
	public String	privacyWorkoutTimeSpeed	= "P";
	public String	privacyComment			= "P";
	public String	privacyWorkoutSummary	= "P";
	public String	privacyGPSTrack			= "P";
	public String	privacyWorkoutContent	= "P";
	public String	privacyWorkoutWalkBike	= "P";

	public void setPrivacy(int nPrivacyItem, String strValue)
	{
		// Indexes 0 to 7 map to the fields below; birthday, gender and workout summary have no
		// index, and any other number changes nothing.
		switch(nPrivacyItem)
		{
		case 0: privacyPersonalBest		= strValue; break;
		case 1: privacyStates			= strValue; break;
		case 2: privacyHrm				= strValue; break;
		case 3: privacyWorkoutTimeSpeed	= strValue; break;
		case 4: privacyComment			= strValue; break;
		case 5: privacyGPSTrack			= strValue; break;
		case 6: privacyWorkoutContent	= strValue; break;
		case 7: privacyWorkoutWalkBike	= strValue; break;
		
		}
		
	}
	
}
