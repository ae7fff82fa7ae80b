/*
 * Holds one member's profile, filled from a database row by setDBMemberWrapper or field by field,
 * and saved by insertMembersDB for the logged-in user.
 */
package com.ixvinix.mhealth.wrapper;

import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;

import com.ixvinix.mhealth.activity.LoginNewActivity;
import com.ixvinix.mhealth.activity.MySportActivity;

public class MemberWrapper {
	public String	memberId			= "";
	public String	nickname			= "";
	public String	gender				= "M";
	public String	birthday			= "";
	public int		height				= 170;
	public int		weight				= 75;
	public String	albumPhotoId		= "";
	public int		restHrm				= 72;
	public int		stepDistance		= 0;
	public String	contactEmail		= "";

	public String	icon 				= "";
	public BitmapDrawable	iconDrawable = null;
	public String pathIcon 				= "";

	public void setGender(boolean bMale)
	{
		if(bMale) gender = "M";
		else gender = "F";
	}
	
	private boolean getGender() 
	{
		if(gender.equals("F")) return false;
		else return true;
	}
	
	public void setHeight(int nHeight)
	{
		height = nHeight;
	}
	
	public void setWeight(int nWeight)
	{
		weight = nWeight;
	}
	
	
	/**
	 * Any gender other than "F" takes the male factor; the product is truncated to a whole number
	 * and then divided by 100, so height 170 with "M" gives 70.55, then 70, then 0.7.
	 */
	public float getStepDistance() 
	{
		int nStepDistance = 0;
		if(getGender()) nStepDistance = (int)(height * 0.415);
		else nStepDistance = (int)(height * 0.413);
		
		return nStepDistance/100f;

	}
	
	/**
	 * Reads the row the cursor already points at, so the caller must position it first; a null or
	 * empty cursor leaves every field unchanged.
	 */
	public void setDBMemberWrapper(Cursor cursor)
	{
		if(cursor == null || cursor.getCount() == 0)
			return;
		
		int index = 0;
		memberId	 	= cursor.getString(index++);
		nickname		= cursor.getString(index++);
		gender			= cursor.getString(index++);
		birthday		= cursor.getString(index++);
		height			= cursor.getInt(index++);
		weight			= cursor.getInt(index++);
		albumPhotoId	= cursor.getString(index++);
		restHrm			= cursor.getInt(index++);
		stepDistance	= cursor.getInt(index++);
		contactEmail	= cursor.getString(index++);
										  
		// The icon path and icon are read only when the cursor has more than 10 columns, from
		// indexes 10 and 11.
		if(cursor.getColumnCount() > 10)
		{
			pathIcon			= cursor.getString(index++);
			icon				= cursor.getString(index++);

		}
	}
	
	public void insertMembersDB(MemberWrapper memberWrapper) 
	{
		if(LoginNewActivity.m_strUserGuid.equals("")) return;
		Cursor cursor = MySportActivity.mDBBean.queryMember(LoginNewActivity.m_strUserGuid);
		if(cursor == null) return;
		
		// An existing row for the user guid is updated with the given wrapper; otherwise the
		// wrapper is inserted as a new row.
		if(cursor.getCount() > 0) MySportActivity.mDBBean.updateMemberDB(memberWrapper);
		else MySportActivity.mDBBean.insertMembersDB(memberWrapper);
		
		cursor.close();
	}
}
