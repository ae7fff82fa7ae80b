/*
 * Stores the groups of each race, one row per group, with the race id and the race's sport_list
 * value copied onto every row. cls_insertData flattens races and their groups inside a single
 * transaction. The two cls_selectRceGroup overloads rebuild clsGroups objects onto each race's
 * m_groups by race id. cls_upData overwrites sport_list for all rows of a race, with the race's
 * own value or with "2" for a favourite. cls_deleteData clears only rows whose value is "0" or
 * "1", so rows set to "2" stay. closeDb nulls the handle and cls_OpenDB fetches a new one.
 */
package com.solnonia.sportbank.sql;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solnonia.datamodel.SportsBankData;
import com.solnonia.datamodel.Util;

import java.util.ArrayList;

/*
 * SqlTable_SportBank_RaceGroup.java
 *  . class create Race_Group database table control
 */
public class SqlTable_SportBank_RaceGroup {
	
	/**
	 * Shared by every instance method; it is null after closeDb until cls_OpenDB runs.
	 */
	private SQLiteDatabase m_DB = null;
	
	public static String TABLE_RACEGROUP = "table_racegroup";	 	// table name
	public static String ITEM_RACEID = "race_Id";					// field
	public static String ITEM_NAME = "name";						// name
	public static String ITEM_DISTANCE = "distance";				// distance
	public static String ITEM_STARTDATETIME = "start_date_time";	// date
	public static String ITEM_FEE = "fee";							// cost
	public static String ITEM_GOODS = "goods";						// goods
	public static String ITEM_OBJECTIVE = "objective";				// objective
	/**
	 * Written on insert and by cls_upData, but neither select method reads it back.
	 */
	public static String ITEM_SPORTLIST = "sport_list";
	
	
	/**
	 * Uses the caller's handle as it is, without going through the helper.
	 */
	public SqlTable_SportBank_RaceGroup(SQLiteDatabase p_DB2) {
		m_DB = p_DB2;
	}

	public SqlTable_SportBank_RaceGroup(SportBank_Sql p_sportBank_Sql) {
		m_DB = p_sportBank_Sql.getReadableDatabase();
		
	}

	// Create Table
	public static synchronized void CreateTable(SQLiteDatabase p_db) {

		try {
			// Every column is TEXT with no key or constraint, so the same group can be stored any
			// number of times.
			String sql = "CREATE TABLE " + TABLE_RACEGROUP + " ( " 
							+ ITEM_RACEID + " TEXT , " 
							+ ITEM_NAME + " TEXT , " 
							+ ITEM_DISTANCE + " TEXT , " 
							+ ITEM_STARTDATETIME + " TEXT , " 
							+ ITEM_FEE + " TEXT , "							
							+ ITEM_GOODS + " TEXT , " 
							+ ITEM_OBJECTIVE + " TEXT , " 
							+ ITEM_SPORTLIST + " TEXT" 
							+ ");";

			p_db.execSQL("" + sql);
		} catch (Exception e) {
			Util.cls_showLog( Thread.currentThread().getStackTrace()[2],
					"e == " + e.getMessage().toString(), Util.LogRed, false);
		}
	}

	// database update process
	public static synchronized void onUpgrade(SQLiteDatabase p_db, int p_oldVersion, int p_newVersion) {

		try {
			// Upgrading drops and recreates the table, which discards all stored groups.
			String sql1 = String.format("DROP TABLE IF EXISTS %s", TABLE_RACEGROUP);

			p_db.execSQL(sql1);
			CreateTable(p_db);
		} catch (Exception e) {
			Util.cls_showLog(Thread.currentThread().getStackTrace()[2],
					"e == " + e.getMessage().toString(), Util.LogRed, false);
		}
	}
	
	/* insert data in table */
	synchronized public void cls_insertData(ArrayList<SportsBankData.clsNewRaceQuery> p_ArrayList) {
		
		// The method is synchronized on the instance, so two threads sharing one object cannot
		// interleave their transactions here.
		try {
			int i_int_size = p_ArrayList.size();
			
			m_DB.beginTransaction();
			
			for (int i = 0; i < i_int_size; i++) {
				
				// A race with null m_groups adds no rows. For example, a race with 3 groups plus a
				// race with null groups gives 3 rows, each carrying its own race's id and
				// sport_list.
				if ( p_ArrayList.get(i).m_groups != null ){
					
					int i_int_sizeG = p_ArrayList.get(i).m_groups.size();
					
					for (int j = 0; j < i_int_sizeG; j++) {				
						m_DB.execSQL( "INSERT INTO " + TABLE_RACEGROUP 
										+ " ( " 
										+ ITEM_RACEID + "," 
										+ ITEM_NAME + ","						
										+ ITEM_DISTANCE + ","
										+ ITEM_STARTDATETIME + ","						
										+ ITEM_FEE + ","
										+ ITEM_GOODS + "," 
										+ ITEM_OBJECTIVE + "," 
										+ ITEM_SPORTLIST + ") "
										+ "values (?,?,?,?,?,?,?,?)",
										new Object[] {
											p_ArrayList.get(i).m_raceId,
											p_ArrayList.get(i).m_groups.get(j).name,
											p_ArrayList.get(i).m_groups.get(j).distance,
											p_ArrayList.get(i).m_groups.get(j).startDatetime,
											p_ArrayList.get(i).m_groups.get(j).fee,
											p_ArrayList.get(i).m_groups.get(j).goods,
											p_ArrayList.get(i).m_groups.get(j).objective,
											p_ArrayList.get(i).m_sport_list });
					}
				}
			}
			// Reached only when every insert succeeded; otherwise endTransaction below rolls back
			// all rows of this call.
			m_DB.setTransactionSuccessful();
		} catch (Exception e) {
			Util.cls_showLog( Thread.currentThread().getStackTrace()[2],
					"e == " + e.getMessage().toString(), Util.LogRed, false);
		}
		
		if( m_DB != null ) {
			m_DB.endTransaction();	
		}
	}

	/* Select race group data */
	public void cls_selectRceGroup(SportsBankData.clsNewRaceQuery p_list ) {
		
		// The query is not wrapped in a try, so a query failure reaches the caller.
		Cursor cursor =  m_DB.rawQuery("SELECT * FROM " + TABLE_RACEGROUP
											+" WHERE "+ ITEM_RACEID +"=?",
											new String[] { String.valueOf(p_list.m_raceId) });
		if ( cursor != null && cursor.moveToFirst()) {
			do {
				try {
					// m_groups is created only when a matching row exists, so with no rows it
					// stays as it was, possibly null. Found groups are appended, so a second call
					// adds them again.
					if (p_list.m_groups == null) {
						p_list.m_groups = new ArrayList<SportsBankData.clsGroups>();
					}

					SportsBankData.clsGroups i_groups = new SportsBankData.clsGroups();

					i_groups.name = cursor.getString(cursor.getColumnIndex(ITEM_NAME));
					i_groups.distance = cursor.getString(cursor.getColumnIndex(ITEM_DISTANCE));
					i_groups.startDatetime = cursor.getString(cursor.getColumnIndex(ITEM_STARTDATETIME));
					i_groups.fee = cursor.getString(cursor.getColumnIndex(ITEM_FEE));
					i_groups.goods = cursor.getString(cursor.getColumnIndex(ITEM_GOODS));
					i_groups.objective = cursor.getString(cursor.getColumnIndex(ITEM_OBJECTIVE));

					p_list.m_groups.add(i_groups);

				} catch (Exception e) {
					Util.cls_showLog( Thread.currentThread().getStackTrace()[2],
							"e == " + e.getMessage().toString(), Util.LogRed, false);
				}
			} while (cursor.moveToNext());
		}
		
		if(cursor != null) {
			cursor.close();
		}	
	}
	
	public void cls_selectRceGroup(ArrayList<SportsBankData.clsNewRaceQuery> p_list ) {
		
		Cursor cursor = null;
		
		int i_int_size = p_list.size();
		
		// Runs one query per race; an empty list runs none.
		for (int i = 0; i < i_int_size; i++) {
			// Closes the previous race's cursor before the variable is reused; the last cursor is
			// closed after the loop.
			if(cursor != null) {
				cursor.close();
			}	
			cursor =  m_DB.rawQuery("SELECT * FROM " + TABLE_RACEGROUP
					+" WHERE "+ ITEM_RACEID +"=?",
					new String[] { String.valueOf(p_list.get(i).m_raceId) });
			
			if ( cursor != null && cursor.moveToFirst()) {
				do {
					try {
						if (p_list.get(i).m_groups == null) {
							p_list.get(i).m_groups = new ArrayList<SportsBankData.clsGroups>();
						}

						SportsBankData.clsGroups i_groups = new SportsBankData.clsGroups();

						i_groups.name = cursor.getString(cursor.getColumnIndex(ITEM_NAME));
						i_groups.distance = cursor.getString(cursor.getColumnIndex(ITEM_DISTANCE));
						i_groups.startDatetime = cursor.getString(cursor.getColumnIndex(ITEM_STARTDATETIME));
						i_groups.fee = cursor.getString(cursor.getColumnIndex(ITEM_FEE));
						i_groups.goods = cursor.getString(cursor.getColumnIndex(ITEM_GOODS));
						i_groups.objective = cursor.getString(cursor.getColumnIndex(ITEM_OBJECTIVE));

						p_list.get(i).m_groups.add(i_groups);

					} catch (Exception e) {
						
						Util.cls_showLog( Thread.currentThread().getStackTrace()[2],
								"e == " + e.getMessage().toString(), Util.LogRed, false);
					}
				} while (cursor.moveToNext());
			}			
		}
		if(cursor != null) {
			cursor.close();
		}
	}


	/* delete race group data whose sport list is '0' or '1' */
	public void cls_deleteData() {
		try {
			// The condition is literal SQL with no arguments, so rows whose sport_list is "2" or
			// any other value are kept.
			m_DB.delete(TABLE_RACEGROUP, ITEM_SPORTLIST+"='0'" +" OR "+ ITEM_SPORTLIST+"='1'", null);
		} catch (Exception e) {
			Util.cls_showLog( Thread.currentThread().getStackTrace()[2],
					"e == " + e.getMessage().toString(), Util.LogRed, false);
		}
	}
	
	public void closeDb() {
		if (m_DB != null) {

			try {
				m_DB.close();
				m_DB = null;
			} catch (Exception e) {
				Util.cls_showLog( Thread.currentThread().getStackTrace()[2],
						"e == " + e.getMessage().toString(), Util.LogRed, false);
			}
		}
	}	
	
	public boolean cls_isOpen() {
		return m_DB.isOpen();
	}	
	
	public void cls_OpenDB(SportBank_Sql p_sportBank_Sql) {
		
		m_DB = p_sportBank_Sql.getReadableDatabase();
	}
	
	/* change data */
	public void cls_upData( SportsBankData.clsNewRaceQuery p_clsNewRaceQuery ) {
		
		ContentValues ContentValues=new ContentValues();
		
		ContentValues.put( ITEM_SPORTLIST, p_clsNewRaceQuery.m_sport_list);
		// Every group row of the race is updated, because rows are matched by race id alone.
		m_DB.update(TABLE_RACEGROUP, ContentValues, ITEM_RACEID+"=?",
				new String[] { String.valueOf(p_clsNewRaceQuery.m_raceId) });
	}
	
	/* change data */
	public void cls_upData( SportsBankData.clsMyFavorite p_clsNewRaceQuery ) {
		
		ContentValues ContentValues=new ContentValues();
		
		// The fixed "2" marks all groups of the favourite's race, which keeps them out of
		// cls_deleteData.
		ContentValues.put( ITEM_SPORTLIST, "2");
		m_DB.update(TABLE_RACEGROUP, ContentValues, ITEM_RACEID+"=?",
				new String[] { String.valueOf(p_clsNewRaceQuery.raceID) });
	}
	
}
