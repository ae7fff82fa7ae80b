/*
 * Reads and writes per-user setting values by key through MySportActivity.mDBBean, with the key
 * strings held as constants. Both directions go through getUserGuid, so when no user is logged in,
 * settings are read and stored under the member id "0".
 */
package com.ixvinix.mhealth.wrapper;

import android.database.Cursor;

import com.ixvinix.mhealth.activity.LoginNewActivity;
import com.ixvinix.mhealth.activity.MySportActivity;

public class SettingParamsWrapper {
	public final String DISTANCE_RANGE 			= "distance_range";
	public final String AUTO_SHARE_ON_FACEBOOK 	= "auto_share_on_facebook";
	public final String INSTANT_UPLOAD_TRACK_POINT = "instant_upload_track_point";
	public final String AUTO_COUNTDOWN_VALUE	= "auto_countdown_value";
	public final String AUTO_PAUSE				= "auto_pause";
	public final String POWER_SAVING			= "power_saving";
	public final String GPS_STOP_NOTIFY			= "gps_stop_notify";
	public final String SCREEN_ALWAYS_ON		= "screen_always_on";
	public final String VOICE_BROADCAST			= "voice_broadcast";
	public final String VOICE_SPEC_BROADCAST	= "voice_spec_broadcast";
	public final String NOTIFY_RING				= "notify_ring";
	public final String NOTIFY_SHOOK			= "notify_shock";
	public final String WORKOUT_GPX 			= "workout_GPX";
	public final String WORKOUT_SUMMARY_1 		= "workout_summary_1";
	public final String WORKOUT_SUMMARY_2 		= "workout_summary_2";
	
	public String	memberId						= "";
	public String	key								= "";
	public String	value							= "";
	public String	description						= "";
	
	public SettingParamsWrapper ()
	{
		
	}
	
	/**
	 * The key parameter hides the field of the same name; the value comes from column index 2 of
	 * the first row, and an empty string is returned when the cursor is null or has no rows.
	 */
	public String getSettingParams(String key)
	{
		String strSettingParams = "";
		Cursor cursor = MySportActivity.mDBBean.querySettingParams(getUserGuid(), key);
		if(cursor == null)
			return strSettingParams;

		if(cursor.getCount() > 0)
		{
			cursor.moveToFirst();
			strSettingParams = cursor.getString(2); 
		}
		
		cursor.close();
		
		return strSettingParams;
	}
	
	/**
	 * Fills the given wrapper's member id, key and value and passes it to the database update;
	 * this instance's own fields are left as they are.
	 */
	public void setSettingParams (SettingParamsWrapper settingParamsWrapper, String key, String value)
	{
		settingParamsWrapper.memberId	= getUserGuid();
		settingParamsWrapper.key		= key;
		settingParamsWrapper.value		= value;
		
		MySportActivity.mDBBean.updateSettingParamsDB(settingParamsWrapper);	
	}
	
	public void setSettingParams (SettingParamsWrapper settingParamsWrapper, String key, boolean value)
	{
		settingParamsWrapper.memberId	= getUserGuid();
		settingParamsWrapper.key		= key;
		// Booleans are stored as "Y" or "N".
		if(value)
			settingParamsWrapper.value	= "Y";
		else
			settingParamsWrapper.value	= "N";
		
		MySportActivity.mDBBean.updateSettingParamsDB(settingParamsWrapper);	
	}
	
	private String getUserGuid() {
		String strGuid = LoginNewActivity.m_strUserGuid;
		if( strGuid.equals("") )
			strGuid = "0";
		return strGuid;
	}

}
