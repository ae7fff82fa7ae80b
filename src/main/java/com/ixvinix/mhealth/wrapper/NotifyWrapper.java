/*
 * Holds one notification, either filled column by column from a database row or given its publish
 * time as a UTC timestamp string. setPublishTime stores that string as epoch milliseconds, and
 * getPublishTime turns the stored value back into display text in the device's local time zone.
 */
package com.ixvinix.mhealth.wrapper;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.graphics.Bitmap;

import com.solnonia.challenge.Challenge_Out_Struct;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class NotifyWrapper {
	public long		notifyId		= 0;
	public long		senderId		= 0;
	public String	memberId		= "";
	public String	action			= "";
	public String	message			= "";
	public String	parentId		= "";
	public String	isRead			= "";
	public long		publishTime		= 0;
	
	public String	senderName		= "";
	public String	senderIcon		= "";
	
	/**
	 * Stays -1 until setDBNotifyWrapper reads it from the last column.
	 */
	public int		isParticipant	= -1;  
	
	public Bitmap	bitmap			= null;
	public Challenge_Out_Struct m_COut_Struct;
	public String	friendship		= "";

	public String	icon			= "";
	public String	pathIcon		= "";

	public String	title			= "";
	public String	pic				= "";
	
	public final String FRIEND_INVITE = "FRIEND_INVITE";
	public final String WORKOUT_COMMENT = "WORKOUT_COMMENT";
	public final String FRIEND_ACCEPT = "FRIEND_ACCEPT";
	public final String CHALLENGE_INVITE = "CHALLENGE_INVITE";

	public String	parentType		= "";
	public String	link			= "";
	
	/**
	 * Only the exact string "Y" counts as read; an empty or any other value means unread.
	 */
	public boolean getIsRead() {
		boolean bIsRead = false;
		if( isRead.equals("Y") ) bIsRead = true;
		return bIsRead;
	}
	
	@SuppressLint("SimpleDateFormat")
	public void setPublishTime(String strPublishTime) {
		
		// The pattern below needs a literal trailing Z, so one is added first when it is missing.
		strPublishTime = parsePublishTime(strPublishTime);
		DateFormat format  = new SimpleDateFormat( "yyyy-MM-dd'T'HH:mm:ss'Z'" );
		Date date;		
		try {
			// The string is read as GMT; if parsing fails, publishTime keeps its previous value.
			format.setTimeZone(TimeZone.getTimeZone("GMT"));
			date = format.parse(strPublishTime);
			publishTime = date.getTime();
		} catch (ParseException e) {}
	}
	
	@SuppressLint("SimpleDateFormat")
	public String getPublishTime() {
		String strValue = "";
		// Zero means unset and yields an empty string.
		if( publishTime != 0 ){
			// set current date 
			Calendar calendarCurrent = Calendar.getInstance();
			Date dateCurrent = new Date();
			// Both formatters and both calendars use the device's default time zone, so the day
			// comparison and the shown time follow local time while publishTime itself stays
			// UTC-based.
			DateFormat formatCurrent  = new SimpleDateFormat( "HH:mm" );
			DateFormat formatOther  = new SimpleDateFormat( "yyyy/MM/dd HH:mm" );

			dateCurrent.setTime( publishTime );
			// set publish date
			Calendar calendarPublish = Calendar.getInstance();
			calendarPublish.setTimeInMillis( publishTime );
			
			// only the time for today's notifications, the full date otherwise
			if( calendarCurrent.get( Calendar.YEAR  ) == calendarPublish.get( Calendar.YEAR ) )
			{
				if( calendarCurrent.get( Calendar.MONTH ) == calendarPublish.get( Calendar.MONTH ) )
				{ 
					if( calendarCurrent.get( Calendar.DAY_OF_MONTH ) == calendarPublish.get( Calendar.DAY_OF_MONTH ) )
					{
						strValue = formatCurrent.format( dateCurrent );
					}
					else
					{
						strValue = formatOther.format( dateCurrent );
					}
				}
				else
					strValue = formatOther.format( dateCurrent );
			}			
			else
				strValue = formatOther.format( dateCurrent );			
		}
		return strValue;		
	}
	private String parsePublishTime(String strPublishTime)
	{
		// A Z anywhere in the string counts as present, so input that already ends in Z is
		// returned unchanged.
		if( strPublishTime.indexOf( "Z" ) < 0 )
			strPublishTime += "Z";
		return strPublishTime;
	}
	
	public void setDBNotifyWrapper(Cursor cursor)
	{
		// Expects the cursor on a row with these 16 columns in this order; only a null cursor
		// returns early.
		if(cursor == null) return;
		
		int index = 0;
		notifyId		= cursor.getLong(index++);
		senderId		= cursor.getLong(index++);
		memberId		= cursor.getString(index++);
		action			= cursor.getString(index++);
		message			= cursor.getString(index++);
		parentId		= cursor.getString(index++);
		isRead			= cursor.getString(index++);
		// Stored as epoch milliseconds, the same form setPublishTime produces.
		publishTime		= cursor.getLong(index++);
		
		senderName		= cursor.getString(index++);
		senderIcon		= cursor.getString(index++);
		friendship		= cursor.getString(index++);
		
		parentType		= cursor.getString(index++);
		link			= cursor.getString(index++);
		title			= cursor.getString(index++);
		pic				= cursor.getString(index++);
		
		isParticipant	= cursor.getInt(index++);
		
	}
}
