/*
 * Stores the groups of one challenge in a local SQLite table and reads them back. Each row is
 * keyed by the challenge id, an underscore and the group id, so saving the same pair again
 * replaces the earlier row instead of adding a second one. The data methods work on the handle
 * taken from the helper in the constructor or in cls_OpenDB, while CreateTable and onUpgrade act
 * on a database passed in by the caller. After cls_closeDb the handle is null, so cls_OpenDB must
 * run before any further data call. Failures are logged through Util.cls_showLog rather than
 * thrown.
 */
package com.solnonia.challenge.sql;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solnonia.challenge.Challenge_Group_Struct;
import com.solnonia.datamodel.Util;

public class SqlTable_Challenge_Group 
{
	//===Table Name===
	static public String TABLE_CHALLENGE       = "table_challenge_group";
	//===Column Names===
	private static final String ITEM_CHALLENGEPRIMARYKEY    		= "challenge_primary_key";
	private static final String ITEM_CHALLENGEID    		        = "challenge_id";
	private static final String ITEM_CHALLENGEGROUPID    		    = "challenge_group_id";
	private static final String ITEM_CHALLENGEGROUPNAME    		    = "challenge_group_name";
	private static final String ITEM_CHALLENGEREMAINDER    		    = "challenge_remainder";
	private static final String ITEM_CHALLENGELIMIT    		        = "challenge_limit";
	//===DB===
	private SQLiteDatabase m_DB  = null;
	//===Create Table===
	private static final String CREATE_TABLE = 
			"CREATE TABLE " + TABLE_CHALLENGE + 
			"(" +
			ITEM_CHALLENGEPRIMARYKEY                 + " TEXT PRIMARY KEY NOT NULL, " + 
			ITEM_CHALLENGEID                         + " TEXT NOT NULL, " + 
		    ITEM_CHALLENGEGROUPID                    + " INTEGER NOT NULL, " + 
		    ITEM_CHALLENGEGROUPNAME                  + " TEXT NOT NULL, " +
			ITEM_CHALLENGEREMAINDER                  + " INTEGER NOT_NULL, " + 
			ITEM_CHALLENGELIMIT                      + " INTEGER NOT NULL" + ")" ;
	
	public SqlTable_Challenge_Group()
	{
		
	}
	public SqlTable_Challenge_Group(Challenge_Group_Sql sqlHelper)
	{
		m_DB = sqlHelper.getReadableDatabase();
	}
	public synchronized void CreateTable(SQLiteDatabase db)
	{
		try
    	{
			db.execSQL(CREATE_TABLE);
    	}
	    catch(Exception e)
	    {
	    	// Index 2 skips the frames of getStackTrace and of this method, so the log names the
	    	// method that called this one.
	    	Util.cls_showLog( Thread.currentThread().getStackTrace()[2] , "e == " + e.getMessage().toString() , Util.LogRed , false );  
	    }	
		
	}
	public synchronized void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		try
		{
			//===drop table
			String sql1 = String.format("DROP TABLE IF EXISTS %s", TABLE_CHALLENGE);
			// Dropping and recreating discards every stored row whatever oldVersion and newVersion
			// are.
			db.execSQL(sql1);
			//===create table
			CreateTable(db);
		}
	    catch(Exception e)
	    {
	    	Util.cls_showLog( Thread.currentThread().getStackTrace()[2] , "e == " + e.getMessage().toString() , Util.LogRed , false );  
	    }		
	}
	
	public void cls_insertData(Challenge_Group_Struct p_groupSturct)
	{
		try
		{ 
			// The group count is read once, before the loop starts.
			int i_int_size = p_groupSturct.getGroup().size();
			// All rows go in one transaction, so the batch costs a single commit rather than one
			// per row.
			m_DB.beginTransaction();
			   for( int i = 0 ; i < i_int_size ; i++ )
				{
				 Challenge_Group_Struct.ChallengeGroup groupItem = p_groupSturct.getGroup().get(i);
				 // The key joins challenge and group, e.g. challenge "C1" with group 3 gives
				 // "C1_3". INSERT OR REPLACE then overwrites any row with that key. Numbers are
				 // bound as text and stored through the INTEGER columns' affinity.
				 m_DB.execSQL("INSERT OR REPLACE INTO " + TABLE_CHALLENGE + " ( "                            + 
						                                 ITEM_CHALLENGEPRIMARYKEY                   + "," + 
		             		                             ITEM_CHALLENGEID                          + "," + 
		            		                             ITEM_CHALLENGEGROUPID                 + "," + 
		            		                             ITEM_CHALLENGEGROUPNAME              + "," +
		             		                             ITEM_CHALLENGEREMAINDER                          + "," + 
	                                                     ITEM_CHALLENGELIMIT                                       + 
		                                                 ") values (?,?,?,?,?,?)",
		                                                 new Object[] {
		                                                 p_groupSturct.getChallengeId() + "_"  + groupItem.getGroupId(),
		                                                 String.valueOf(p_groupSturct.getChallengeId()),
		                                                 String.valueOf(groupItem.getGroupId()),
		                                                 String.valueOf(groupItem.getGroupName()),
		                                                 String.valueOf(groupItem.getRemainder()),
		                                                 String.valueOf(groupItem.getLimit())
		                                                 });
				} 
		}
		catch(Exception e)
	    {
	    	Util.cls_showLog( Thread.currentThread().getStackTrace()[2] , "e == " + e.getMessage().toString() , Util.LogRed , false );  
	    }	
		 // This runs both after the loop and after a logged exception, and marks the transaction
		 // successful, so any rows inserted before a failure are committed.
		 if (m_DB != null)
			{
			 m_DB.setTransactionSuccessful();
			 m_DB.endTransaction();	 
			}	
	}
	
	public void cls_deletSql()
    {
		try
		{
		   // Removes the rows of every challenge; the table itself stays.
		   m_DB.execSQL("delete from " + TABLE_CHALLENGE);
		}
		catch(Exception e)
	    {
	    	Util.cls_showLog( Thread.currentThread().getStackTrace()[2] , "e == " + e.getMessage().toString() , Util.LogRed , false );  
	    }	
    }
	
	public void cls_closeDb()
    {	
    	if( m_DB != null )
    	{
    		try	
    		{
    			m_DB.close();
    			// Nulling the handle makes a second cls_closeDb call do nothing.
    			m_DB = null;
    		}
    		catch(Exception e)
    	    {
    	    	Util.cls_showLog( Thread.currentThread().getStackTrace()[2] , "e == " + e.getMessage().toString() , Util.LogRed , false );  
    	    }	
    	}   
    }
	
	public boolean cls_isOpen()
	{
		return m_DB.isOpen();
	}
	
	public void cls_OpenDB(Challenge_Group_Sql sqlHelper)
	{
		m_DB = sqlHelper.getReadableDatabase();
	}
	public void cls_getAllData(Challenge_Group_Struct p_AOut_Structs   , String challengepId)
	{
		 String allTable =
				 		  "SELECT * FROM " + TABLE_CHALLENGE + " WHERE " + ITEM_CHALLENGEID + " =?"  ;
		 
		 // The id is bound as a query parameter rather than joined into the SQL text.
		 Cursor cursor = m_DB.rawQuery(allTable, new String[] { String.valueOf(challengepId) });
		 if (cursor != null)
			{
				cursor.moveToFirst();
			 	// With no matching rows the cursor is closed and p_AOut_Structs is left untouched.
			 	if (cursor.getCount() == 0)
				{
			 		cursor.close();
				}
			 	else 
			 	{		
			 		// The WHERE clause makes every row share one challenge id, so reading it from
			 		// the first row is enough. Groups are appended to the existing list without
			 		// clearing it, so a caller that reloads must clear it first.
			 		p_AOut_Structs.setChallengeId(cursor.getString(cursor.getColumnIndex(ITEM_CHALLENGEID))); 
				 	  do
				 	  	{	
				 		    Challenge_Group_Struct.ChallengeGroup groupItem = p_AOut_Structs.new ChallengeGroup();
				 		    groupItem.setGroupId(cursor.getInt(cursor.getColumnIndex(ITEM_CHALLENGEGROUPID))); 
					 	  	groupItem.setGroupName(cursor.getString(cursor.getColumnIndex(ITEM_CHALLENGEGROUPNAME))); 
					 	  	groupItem.setRemainder(cursor.getInt(cursor.getColumnIndex(ITEM_CHALLENGEREMAINDER))); 
					 	  	groupItem.setLimit(cursor.getInt(cursor.getColumnIndex(ITEM_CHALLENGELIMIT))); 
					 	  	
					 	  	p_AOut_Structs.getGroup().add(groupItem); 
		              }while (cursor.moveToNext());
				 	  
                  cursor.close();		 
			 }
		 }	 
	}

}
