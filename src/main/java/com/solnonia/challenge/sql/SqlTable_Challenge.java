/*
 * Defines the table_challenge schema of 29 TEXT columns and copies lists of Challenge_Out_Struct
 * into and out of it. An instance made with no arguments only serves Challenge_Sql's onCreate and
 * onUpgrade, working on the database they pass in. One built from a Challenge_Sql, or reopened
 * with cls_OpenDB, keeps that helper's database in m_DB for the insert, read, delete and update
 * methods, which need it open. Every value is stored as text, and reading parses the numeric
 * columns back with Integer.parseInt. Exceptions caught in the try blocks are only logged through
 * Util.cls_showLog.
 */
package com.solnonia.challenge.sql;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixvinix.mhealth.activity.LoginNewActivity;
import com.solnonia.challenge.Challenge_Out_Struct;
import com.solnonia.datamodel.Util;

import java.util.ArrayList;

public class SqlTable_Challenge 
{
	/**
	 * Table name used by every statement here, inside the database file that Challenge_Sql opens.
	 */
	public String TABLE_CHALLENGE = "table_challenge";//挑戦的表
	
	//--------------------------------------------------------------Item for Challenge
	private final String ITEM_USERGUID = "userGuid";
	/**
	 * Holds Challenge_Out_Struct.m_String_titleBar; together with challenge_guid it forms the row
	 * match in every update method.
	 */
	private final String ITEM_CHALLENGEGROUP = "challenge_group";
	private final String ITEM_CHALLENGENAME = "challenge_name";
	private final String ITEM_CHALLENGEPIC = "challenge_pic";					//挑戦照片
	private final String ITEM_CHALLENGESPORTINDEX = "challenge_sportIndex";		//運動項目
	private final String ITEM_CHALLENGETARGET = "challenge_target";				//挑戰目標
	private final String ITEM_CHALLENGEJOINPERSON = "challenge_joinPerson";		//參加人次
	private final String ITEM_CHALLENGEENDTIME = "challenge_endTime";
	/**
	 * Holds "y" or "n" when written by cls_updataForJoinAndQuiet; on reading only "y", in any
	 * case, counts as joined.
	 */
	private final String ITEM_CHALLENGEJOIN = "challenge_join";
	private final String ITEM_CHALLENGEPRIVACY = "challenge_privacy";			//公開 or 私人
	private final String ITEM_CHALLENGEGUID = "challenge_guid";					//挑戦的guid
	private final String ITEM_CHALLENGECREATENAME = "challenge_createName";		//建立者的名字
	private final String ITEM_CHALLENGEDESCRIPTION = "challenge_description";	//挑戰描述
	private final String ITEM_CHALLENGEPRIZE = "challenge_prize";				//獎勵
	private final String ITEM_CHALLENGECREATEICON = "challenge_createion";		//建立者的照片
	private final String ITEM_CHALLENGEFEEDID= "challenge_feedId";				//如果有報名加入个挑戦就會有個feedID
	private final String ITEM_CHALLENGESTARTTIME = "challenge_startTime";		//开始时间
	private final String ITEM_CHALLENGE_SELFSCROE = "challenge_selfScroe";		//加入酒已经跑了/骑了 (公里)
	private final String ITEM_CHALLENGEFEEDLIKE = "challenge_feedLike";			//赞(好棒棒)数量
	private final String ITEM_CHALLENGEROUTEID = "challenge_routeId";
	/**
	 * Filled from m_string_userLink, both on insert and in cls_updataForFeed.
	 */
	private final String ITEM_CHALLENGEUSERLIKE = "challenge_userLike";			//存下來的栏位
	private final String ITEM_CHALLENGETARGETTYPEID = "challenge_targetTypeId";			//存下來的栏位
	private final String ITEM_CHALLENGESHAREURL = "challenge_shareUrl";			//FB的分享網址
	private final String ITEM_CHALLENGETYPEISSPLTETIMEUSE = "challenge_TypeIsSplteTimeUse";
	private final String ITEM_CHALLENGEACCVALUE = "challenge_accValue";			//時間
	private final String ITEM_CHALLENGEPE = "challenge_pe";						//排名
	
	private final String ITEM_CHALLENGEPE_ISGROUP = "challenge_isGroup";		//是否為團體
	/**
	 * Together with the group name, also part of the row match in cls_updataForJoinAndQuiet.
	 */
	private final String ITEM_CHALLENGEPE_GROUPID = "challenge_GroupId";		//團體id
	private final String ITEM_CHALLENGEPE_GROUPNAME = "challenge_GroupName";	//團體名字
	
	/**
	 * Null for instances made with the no-argument constructor and after cls_closeDb; it must be
	 * opened before the insert, read, delete or update methods are called.
	 */
	private SQLiteDatabase m_DB = null;
	
	/**
	 * 挑戰對應的資料表(不開啟資料庫,供建立與升級表格使用)
	 * */
	public SqlTable_Challenge()
	{	
		
	}

	/**
	 * 给定一个Challenge_Sql,並開啟資料庫
	 * @param :  要开启的资料库实例
	 * */
	public SqlTable_Challenge(final Challenge_Sql sqlHelper)
	{
		// getReadableDatabase normally returns the same writable handle as getWritableDatabase,
		// which is what lets the insert, delete and update methods write through it.
		m_DB = sqlHelper.getReadableDatabase();
	}
	
	//加入挑戦的表
	public synchronized void CreateTable(final SQLiteDatabase db)
	{
		try
		{
			// Plain CREATE TABLE with no IF NOT EXISTS, so a call on a database that already has
			// the table throws and is only logged. The column order here need not match
			// cls_insertData, because that insert names its columns.
			String CREATE_Challenge = "CREATE TABLE " + TABLE_CHALLENGE + " ( " +
					ITEM_USERGUID + " TEXT , " +
					ITEM_CHALLENGEGROUP + " TEXT , " +
					ITEM_CHALLENGENAME + " TEXT , " +
					ITEM_CHALLENGEPIC + " TEXT , " +
					ITEM_CHALLENGESPORTINDEX + " TEXT , " +
					ITEM_CHALLENGETARGET + " TEXT , " +
					ITEM_CHALLENGEJOINPERSON + " TEXT , " +
					ITEM_CHALLENGEENDTIME + " TEXT , " +
					ITEM_CHALLENGEJOIN + " TEXT , " +
					ITEM_CHALLENGEPRIVACY + " TEXT , " +
					ITEM_CHALLENGEGUID + " TEXT , " +
					
					ITEM_CHALLENGECREATENAME + " TEXT , " +
					ITEM_CHALLENGEDESCRIPTION + " TEXT , " +
					ITEM_CHALLENGEPRIZE + " TEXT , " +
					ITEM_CHALLENGECREATEICON + " TEXT , " +
					ITEM_CHALLENGEFEEDID + " TEXT , " +
					ITEM_CHALLENGESTARTTIME + " TEXT , " +
					ITEM_CHALLENGE_SELFSCROE + " TEXT , " +
					ITEM_CHALLENGEFEEDLIKE + " TEXT , " +
					ITEM_CHALLENGEROUTEID + " TEXT , " +
					ITEM_CHALLENGEUSERLIKE + " TEXT , " +
					ITEM_CHALLENGESHAREURL + " TEXT , " +
					ITEM_CHALLENGETYPEISSPLTETIMEUSE + " TEXT , " +
					ITEM_CHALLENGEACCVALUE + " TEXT , " +
					ITEM_CHALLENGEPE + " TEXT ," +
					
					ITEM_CHALLENGEPE_ISGROUP + " TEXT ," +		//是否為團體
					ITEM_CHALLENGEPE_GROUPID + " TEXT ," +		//團體id
					ITEM_CHALLENGEPE_GROUPNAME + " TEXT ," +	//團體名字
					ITEM_CHALLENGETARGETTYPEID + " TEXT" +
					");";

			db.execSQL(CREATE_Challenge);
		}
		catch(Exception e)
		{
			Util.cls_showLog(Thread.currentThread().getStackTrace()[2], "e == " + e.getMessage().toString(),Util.LogRed,false);
		}
	}
	
	/**
	 * 挑戰表格升级时,刪除後重建.
	 * @param :          资料库建立所需内容
	 * */
	public synchronized void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion)
	{
		try
		{
			// Drops and recreates whatever oldVersion and newVersion are, so every cached
			// challenge row is lost on any version change.
			String sql = String.format("DROP TABLE IF EXISTS %s", TABLE_CHALLENGE);
			
			db.execSQL(sql);
			// CreateTable catches its own errors, so a failed re-create leaves no table and
			// nothing reaches the catch below.
			CreateTable(db);
		}
		catch(Exception e)
		{
			Util.cls_showLog(Thread.currentThread().getStackTrace()[2], "e == " + e.getMessage().toString(),Util.LogRed,false);
		}
	}
	
	/**
	 * Appends one row per list element and keeps the rows already stored; the table has no key, so
	 * inserting the same challenge again gives a duplicate row.
	 */
	public void cls_insertData( ArrayList<Challenge_Out_Struct> p_ArrayList )
	{
		try
		{
			Challenge_Out_Struct i_COut_Struct;
			int i_int_size = p_ArrayList.size();
			
			// One transaction for the whole list makes the inserts a single commit instead of one
			// per row.
			m_DB.beginTransaction();
			for( int i=0 ; i<i_int_size ; i++ ){
				// Each row is tagged with the logged-in user's guid from
				// LoginNewActivity.m_strUserGuid rather than a value from the struct, and numbers
				// go in as decimal text, e.g. a sport type of 3 is stored as "3".
				i_COut_Struct = p_ArrayList.get(i);
				// 以參數綁定寫入,null 欄位仍存成 "null" 字串
				m_DB.execSQL("INSERT INTO " + TABLE_CHALLENGE + " ( userGuid,challenge_group,challenge_name,challenge_pic,challenge_sportIndex,challenge_target,challenge_joinPerson,challenge_endTime,challenge_join,challenge_privacy,challenge_guid,challenge_createName,challenge_description,challenge_prize,challenge_createion,challenge_feedId,challenge_startTime,challenge_selfScroe,challenge_feedLike,challenge_routeId,challenge_userLike,challenge_shareUrl,challenge_TypeIsSplteTimeUse,challenge_accValue,challenge_pe,challenge_isGroup,challenge_GroupId,challenge_GroupName,challenge_targetTypeId) values " +
							"(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
							new Object[]{
								 String.valueOf(LoginNewActivity.m_strUserGuid),
								 String.valueOf(i_COut_Struct.m_String_titleBar),
								 String.valueOf(i_COut_Struct.m_String_challengeName),
								 String.valueOf(i_COut_Struct.m_String_challengeIcon),
								 String.valueOf(i_COut_Struct.m_int_sportType),
								 String.valueOf(i_COut_Struct.m_String_Target),
								 String.valueOf(i_COut_Struct.m_int_joinPersonSize),
								 String.valueOf(i_COut_Struct.m_String_finishTime),
								 String.valueOf(i_COut_Struct.m_String_join),
								 String.valueOf(i_COut_Struct.m_String_privacy),
								 String.valueOf(i_COut_Struct.m_String_challengeGuid),
								 
								 String.valueOf(i_COut_Struct.m_String_createName),
								 String.valueOf(i_COut_Struct.m_String_description),
								 String.valueOf(i_COut_Struct.m_String_prize),
								 String.valueOf(i_COut_Struct.m_String_createIcon),
								 String.valueOf(i_COut_Struct.m_String_FeedID),
								 String.valueOf(i_COut_Struct.m_String_startTime),
								 String.valueOf(i_COut_Struct.m_String_selfScroe),
								 String.valueOf(i_COut_Struct.m_int_feedLike),
								 String.valueOf(i_COut_Struct.m_String_routeID),
								 String.valueOf(i_COut_Struct.m_string_userLink),
								 String.valueOf(i_COut_Struct.m_String_shareUrl),
								 String.valueOf(i_COut_Struct.m_String_challengeTypeIsSplteTimeUse),
								 String.valueOf(i_COut_Struct.m_int_accValue),
								 String.valueOf(i_COut_Struct.m_String_challengePe),
								 
								 String.valueOf(i_COut_Struct.m_String_isGroup),
								 String.valueOf(i_COut_Struct.m_String_groupId),
								 String.valueOf(i_COut_Struct.m_String_groupName),
								 
								 String.valueOf(i_COut_Struct.m_String_challengeTypeId)
							}
				);
			}
		}
		catch(Exception e)
		{
			Util.cls_showLog(Thread.currentThread().getStackTrace()[2], "e == " + e.getMessage().toString(),Util.LogRed,false);
		}
		
		if( m_DB!=null ){
			// Runs even when an element failed part way, so the rows inserted before the exception
			// are committed; with 5 elements and a failure on the third, the first two are kept.
			m_DB.setTransactionSuccessful();
			m_DB.endTransaction();
		}
	}
	
	/**
	 * Closes the handle and sets m_DB to null, so cls_isOpen reports false until cls_OpenDB gives
	 * a handle again.
	 */
	public void cls_closeDb()
	{
		if( m_DB!=null )
		{
			try
			{
				m_DB.close();
				m_DB = null;
			}
			catch(Exception e)
			{
				Util.cls_showLog(Thread.currentThread().getStackTrace()[2], "e == " + e.getMessage().toString(),Util.LogRed,false);
			}
		}
	}
	
	public boolean cls_isOpen(){
		// False when this instance was never opened, was closed here, or holds a handle closed
		// elsewhere.
		return m_DB != null && m_DB.isOpen();
	}
	
	/**
	 * 重新开启DB
	 * @param :  要开启的资料库实例(Challenge_Sql(Context))
	 * */
	public void cls_OpenDB(final Challenge_Sql sqlHelper)
	{
		// Gives a closed or never-opened instance a live handle for the data methods.
		m_DB = sqlHelper.getReadableDatabase();
	}

	/**
	 * 取出所有挑戰資料
	 * 
	 * @param p_AOut_Structs 讀出的資料會加入此列表
	 * */
	public void cls_getAllData( ArrayList<Challenge_Out_Struct> p_AOut_Structs )
	{
		// Reads the whole table with no filter or ORDER BY, so rows stored under every user come
		// back. Results are appended to the given list rather than replacing its contents.
		Cursor cursor = m_DB.rawQuery("SELECT * FROM " + SqlTable_Challenge.this.TABLE_CHALLENGE, null);
		cls_getAllChallenge(cursor,p_AOut_Structs);
		if(cursor != null)
		{
			cursor.close();
		}
	}

	/**
	 * Builds a new Challenge_Out_Struct from each cursor row; a row that fails to map is logged
	 * and skipped while later rows still load.
	 */
	private void cls_getAllChallenge(final Cursor cursor, ArrayList<Challenge_Out_Struct> p_AOut_Structs )
	{
		// moveToFirst is false on an empty table, so nothing is added to the list.
		if(cursor != null && cursor.moveToFirst())
		{
			do
			{
				try
				{
					Challenge_Out_Struct i_COut_Struct = new Challenge_Out_Struct();
					i_COut_Struct.m_String_userGuid = cursor.getString(cursor.getColumnIndex(ITEM_USERGUID));
					i_COut_Struct.m_String_titleBar = cursor.getString(cursor.getColumnIndex(ITEM_CHALLENGEGROUP));
					i_COut_Struct.m_String_challengeName = cursor.getString(cursor.getColumnIndex(ITEM_CHALLENGENAME));
					i_COut_Struct.m_String_challengeIcon = cursor.getString(cursor.getColumnIndex(ITEM_CHALLENGEPIC));
					// Numbers come back as text, so "3" parses to 3. Text such as "abc" throws
					// NumberFormatException, which drops the whole row.
					i_COut_Struct.m_int_sportType = Integer.parseInt(cursor.getString(cursor.getColumnIndex(ITEM_CHALLENGESPORTINDEX)));
					i_COut_Struct.m_String_Target = cursor.getString(cursor.getColumnIndex(ITEM_CHALLENGETARGET));
					i_COut_Struct.m_int_joinPersonSize = Integer.parseInt(cursor.getString(cursor.getColumnIndex(ITEM_CHALLENGEJOINPERSON)));
					i_COut_Struct.m_String_finishTime = cursor.getString(cursor.getColumnIndex(ITEM_CHALLENGEENDTIME));
					i_COut_Struct.m_String_join = cursor.getString(cursor.getColumnIndex(ITEM_CHALLENGEJOIN));
					i_COut_Struct.m_String_privacy = cursor.getString(cursor.getColumnIndex(ITEM_CHALLENGEPRIVACY));
					i_COut_Struct.m_String_challengeGuid = cursor.getString(cursor.getColumnIndex(ITEM_CHALLENGEGUID));

					i_COut_Struct.m_String_createName = cursor.getString(cursor.getColumnIndex(ITEM_CHALLENGECREATENAME));
					i_COut_Struct.m_String_description = cursor.getString(cursor.getColumnIndex(ITEM_CHALLENGEDESCRIPTION));
					i_COut_Struct.m_String_prize = cursor.getString(cursor.getColumnIndex(ITEM_CHALLENGEPRIZE));
					i_COut_Struct.m_String_createIcon = cursor.getString(cursor.getColumnIndex(ITEM_CHALLENGECREATEICON));
					i_COut_Struct.m_String_FeedID = cursor.getString(cursor.getColumnIndex(ITEM_CHALLENGEFEEDID));
					i_COut_Struct.m_String_startTime = cursor.getString(cursor.getColumnIndex(ITEM_CHALLENGESTARTTIME));
					i_COut_Struct.m_String_selfScroe = cursor.getString(cursor.getColumnIndex(ITEM_CHALLENGE_SELFSCROE));
					// cls_updataForFeed writes this column as an int, but the column's TEXT
					// affinity stores it as text, so it parses the same way.
					i_COut_Struct.m_int_feedLike = Integer.parseInt(cursor.getString(cursor.getColumnIndex(ITEM_CHALLENGEFEEDLIKE)));
					i_COut_Struct.m_String_routeID = cursor.getString(cursor.getColumnIndex(ITEM_CHALLENGEROUTEID));
					i_COut_Struct.m_string_userLink = cursor.getString(cursor.getColumnIndex(ITEM_CHALLENGEUSERLIKE));
					i_COut_Struct.m_String_shareUrl = cursor.getString(cursor.getColumnIndex(ITEM_CHALLENGESHAREURL));
					i_COut_Struct.m_String_challengeTypeIsSplteTimeUse = cursor.getString(cursor.getColumnIndex(ITEM_CHALLENGETYPEISSPLTETIMEUSE));
					i_COut_Struct.m_String_challengeTypeId = cursor.getString(cursor.getColumnIndex(ITEM_CHALLENGETARGETTYPEID));
					i_COut_Struct.m_String_challengePe = cursor.getString(cursor.getColumnIndex(ITEM_CHALLENGEPE));
					i_COut_Struct.m_int_accValue = Integer.parseInt(cursor.getString(cursor.getColumnIndex(ITEM_CHALLENGEACCVALUE)));
					
					//避免userid错乱，囧
					if( !i_COut_Struct.m_String_userGuid.equals(LoginNewActivity.m_strUserGuid) ){
						// Rows saved under another user's guid read as not joined: a stored "y"
						// written for user A and read while user B is logged in becomes "n", with
						// m_boolean_join false.
						i_COut_Struct.m_String_join = "n";
						i_COut_Struct.m_boolean_join = false;
					}
					
					// Runs after the user check, so only the current user's rows can set
					// m_boolean_join true; "Y" counts as well as "y".
					if( i_COut_Struct.m_String_join.equalsIgnoreCase("y") ){
						i_COut_Struct.m_boolean_join = true;
					}
					
					i_COut_Struct.m_String_isGroup = cursor.getString(cursor.getColumnIndex(ITEM_CHALLENGEPE_ISGROUP));
					i_COut_Struct.m_String_groupId = cursor.getString(cursor.getColumnIndex(ITEM_CHALLENGEPE_GROUPID));
					i_COut_Struct.m_String_groupName = cursor.getString(cursor.getColumnIndex(ITEM_CHALLENGEPE_GROUPNAME));
					
					// Reached only if every column above mapped without an exception.
					p_AOut_Structs.add( i_COut_Struct );
				}
				catch(Exception e)
				{
					Util.cls_showLog(Thread.currentThread().getStackTrace()[2], "e == " + e.getMessage().toString(),Util.LogRed,false);
				}
			} while(cursor.moveToNext());
		}
	}
	
	/**
	 * Removes every row of every user but keeps the table itself.
	 */
	public void cls_deletSql(){
		try
		{
			m_DB.execSQL("delete from " + TABLE_CHALLENGE);
		}
		catch(Exception e)
		{
			Util.cls_showLog(Thread.currentThread().getStackTrace()[2], "e == " + e.getMessage().toString(),Util.LogRed,false);
		}
	}
	
	/**
	 * Writes only the two like columns. It matches on challenge_group and challenge_guid, so every
	 * row with that pair changes, whatever user or group it was stored under; no match updates
	 * nothing and raises no error.
	 */
	public void cls_updataForFeed( Challenge_Out_Struct p_COut_Struct )
	{
		try
		{
			ContentValues m_ContentValues = new ContentValues();
			
			m_ContentValues.put(ITEM_CHALLENGEUSERLIKE, p_COut_Struct.m_string_userLink);
			m_ContentValues.put(ITEM_CHALLENGEFEEDLIKE, p_COut_Struct.m_int_feedLike);
			
			// String.valueOf turns a null field into "null", which matches rows whose value
			// cls_insertData also stored as "null".
			m_DB.update( TABLE_CHALLENGE, 
						 m_ContentValues, 
						 ITEM_CHALLENGEGROUP + "=? AND " +
						 ITEM_CHALLENGEGUID + "=?",
						 new String[]{ String.valueOf(p_COut_Struct.m_String_titleBar),
									   String.valueOf(p_COut_Struct.m_String_challengeGuid) }
			);
		}
		catch(Exception e)
		{
			Util.cls_showLog(Thread.currentThread().getStackTrace()[2], "e == " + e.getMessage().toString(),Util.LogRed,false);
		}
	}
	
	public void cls_updataForJoinAndQuiet( final int i_int_challenge , Challenge_Out_Struct p_COut_Struct )
	{
		try
		{
			ContentValues m_ContentValues = new ContentValues();
			
			// 1 marks the challenge as joined ("y"); any other value, 0 or 2 alike, marks it not
			// joined ("n").
			if(i_int_challenge==1){
				m_ContentValues.put(ITEM_CHALLENGEJOIN, "y");
			}else{
				m_ContentValues.put(ITEM_CHALLENGEJOIN, "n");
			}
			
			// Matches on four columns, so a struct whose group id or name differs from the stored
			// row, e.g. "null" stored against a real id, updates nothing.
			m_DB.update( TABLE_CHALLENGE, 
						 m_ContentValues, 
						 ITEM_CHALLENGEGROUP + "=? AND " +
						 ITEM_CHALLENGEGUID + "=? AND " +
						 ITEM_CHALLENGEPE_GROUPID + "=? AND " +
						 ITEM_CHALLENGEPE_GROUPNAME + "=?",
						 new String[]{ String.valueOf(p_COut_Struct.m_String_titleBar),
									   String.valueOf(p_COut_Struct.m_String_challengeGuid),
									   String.valueOf(p_COut_Struct.m_String_groupId),
									   String.valueOf(p_COut_Struct.m_String_groupName) }
			);
		}
		catch(Exception e)
		{
			Util.cls_showLog(Thread.currentThread().getStackTrace()[2], "e == " + e.getMessage().toString(),Util.LogRed,false);
		}
	}
	
	/**
	 * Only non-null fields are written, so a null share URL keeps the stored one. If both are null
	 * the ContentValues is empty, SQLiteDatabase.update rejects it with IllegalArgumentException,
	 * and the catch logs that.
	 */
	public void cls_upDataShare_TimeUse( final Challenge_Out_Struct p_COut_Struct )
	{
		try
		{
			ContentValues m_ContentValues = new ContentValues();
			
			if(p_COut_Struct.m_String_shareUrl!=null){
				m_ContentValues.put( ITEM_CHALLENGESHAREURL, p_COut_Struct.m_String_shareUrl );
			}
			
			if(p_COut_Struct.m_String_challengeTypeIsSplteTimeUse!=null){
				m_ContentValues.put( ITEM_CHALLENGETYPEISSPLTETIMEUSE, p_COut_Struct.m_String_challengeTypeIsSplteTimeUse );
			}
			
			// Same two-column match as cls_updataForFeed, so the user and group columns do not
			// narrow it.
			m_DB.update( TABLE_CHALLENGE, 
						 m_ContentValues, 
						 
						 ITEM_CHALLENGEGROUP + "=? AND " +
						 ITEM_CHALLENGEGUID + "=?",
						  
						 new String[]{ String.valueOf(p_COut_Struct.m_String_titleBar),
									   String.valueOf(p_COut_Struct.m_String_challengeGuid) }
			);
		}
		catch(Exception e)
		{
			Util.cls_showLog(Thread.currentThread().getStackTrace()[2], "e == " + e.getMessage().toString(),Util.LogRed,false);
		}
	}
}
