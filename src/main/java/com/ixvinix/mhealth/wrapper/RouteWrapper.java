/*
 * Holds one route's details; setDBRouteWrapper fills the first sixteen fields from a database row,
 * and getFavorite reads userFavorite as a flag.
 */
package com.ixvinix.mhealth.wrapper;

import android.database.Cursor;
import android.graphics.Bitmap;

public class RouteWrapper {
	public String routeId = "";
	public String routeTypeId = "";
	public String memberId = "";
	public String createMemberId = "";
	public String createMemberNickname = "";
	public long sportTypeId = 0;
	public String albumPhotoId = "";
	public String name = "";
	public int distance = 0;
	public int ascent = 0;
	public int descent = 0;
	public String description = "";
	public int bestRecordTime = 0;
	public int likeCount = 0;
	public int commentCount = 0;
	public String isLike = "";
	public long createTime = 0;

	public String icon = "";
	public Bitmap bitmap = null;
	
	/**
	 * Defaults to "N", so a new route is not a favorite until this is set.
	 */
	public String userFavorite = "N";
	
	public long feedId = 0;

	public String pathPicture = "";
	
	public RouteWrapper() {

	}

	/**
	 * Reads the cursor's current row in column order; createTime, icon, bitmap, userFavorite,
	 * feedId and pathPicture are not touched, and a null cursor changes nothing.
	 */
	public void setDBRouteWrapper(Cursor cursor) {
		if (cursor == null)
			return;
		int index = 0;
		routeId = cursor.getString(index++);
		routeTypeId = cursor.getString(index++);
		memberId = cursor.getString(index++);
		createMemberId = cursor.getString(index++);
		createMemberNickname = cursor.getString(index++);
		sportTypeId = cursor.getLong(index++);
		albumPhotoId = cursor.getString(index++);
		name = cursor.getString(index++);
		distance = cursor.getInt(index++);
		ascent = cursor.getInt(index++);
		descent = cursor.getInt(index++);
		description = cursor.getString(index++);
		bestRecordTime = cursor.getInt(index++);
		likeCount = cursor.getInt(index++);
		commentCount = cursor.getInt(index++);
		isLike = cursor.getString(index++);
	}
	
	public boolean getFavorite()
	{
		
		// Only the exact string "N" means not favorite, so an empty or any other value returns
		// true.
		if(userFavorite.equals("N")) return false;
		
		return true;
	}
}
