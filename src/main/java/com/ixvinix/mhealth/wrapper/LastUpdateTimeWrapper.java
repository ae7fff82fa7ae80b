/*
 * Reads and writes per-user timestamps stored under a key name, using the current user id from
 * LoginNewActivity and the database helper held by MySportActivity. The string constants are the
 * key names.
 */
package com.ixvinix.mhealth.wrapper;

import android.database.Cursor;

import com.ixvinix.mhealth.activity.LoginNewActivity;
import com.ixvinix.mhealth.activity.MySportActivity;

public class LastUpdateTimeWrapper {
	//NOTIFY,WORKOUT,MEMBER_FRIENDSHIP,FRIEND,FAVORITE_ROUTE,CHALLENGE_ROUTE
	public final String NOTIFY = "NOTIFY";
	public final String WORKOUT = "WORKOUT";
	public final String MEMBER_FRIENDSHIP = "MEMBER_FRIENDSHIP";
	public final String FRIEND = "FRIEND";
	public final String FAVORITE_ROUTE = "FAVORITE_ROUTE";
	public final String CHALLENGE_ROUTE = "CHALLENGE_ROUTE";
	
	public String memberId = "";
	public String key = "";
	public long value = 0L;
	public String description = "";
	
	
	/**
	 * Returns column 2 of the first matching row, or 0 when the query finds no row or returns
	 * null; the key parameter hides the field of the same name.
	 */
	public long getLastUpdateTime(String key) {
		long lastUpdateTime = 0L;

		Cursor cursor = MySportActivity.mDBBean.queryLastUpdateTime(LoginNewActivity.m_strUserGuid, key);
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				lastUpdateTime = cursor.getLong(2);
			}
			cursor.close();
		}
		
		return lastUpdateTime;
	}
	
	/**
	 * Fills the wrapper passed in, not this one. It inserts a row when lastUpdateTime is 0 and
	 * updates one otherwise, so the choice depends on the value passed, not on whether a row
	 * already exists.
	 */
	public void setLastUpdateTime(LastUpdateTimeWrapper lastUpdateTimeWrapper, long lastUpdateTime, String key) {
		lastUpdateTimeWrapper.memberId = LoginNewActivity.m_strUserGuid;
		lastUpdateTimeWrapper.key = key;
		lastUpdateTimeWrapper.value = lastUpdateTime;
		if (lastUpdateTime == 0L) {
			MySportActivity.mDBBean.insertLastUpdateTimeDB(lastUpdateTimeWrapper);
		} else {
			MySportActivity.mDBBean.updateLastUpdateTimeDB(lastUpdateTimeWrapper);
		}
	}
}
