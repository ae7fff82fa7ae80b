/*
 * Records favourite races as race id and tag rows in a two-column table, where the tag is the
 * race's name. Writes depend on the race's m_sport_list: an insert runs only when it is not "0",
 * and the per-race deletes run only when it is "0". cls_findData tells whether a race id is
 * already stored. Nearly all exceptions are swallowed without a trace; only cls_deleteAllData
 * logs.
 */
package com.solnonia.sportbank.sql;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solnonia.datamodel.SportsBankData;
import com.solnonia.datamodel.Util;

import java.util.ArrayList;

/*
 * SqlTable_SportBank_MyFavorite.java
 * . class create SportBank_MyFavorite Field
 */

public class SqlTable_SportBank_MyFavorite {
	
	/**
	 * The constructor sets this from the helper. closeDb sets it to null, and this class has no
	 * method that opens it again.
	 */
	private SQLiteDatabase m_DB = null;
	
	public static String TABLE_MYFAVORITE = "table_myfavorite";	 // table name	
	public static String ITEM_RACEID = "race_Id";				 // field
	public static String ITEM_TAG = "tag";	
	
	
	public SqlTable_SportBank_MyFavorite(SportBank_Sql p_sportBank_Sql) {
		m_DB = p_sportBank_Sql.getReadableDatabase();
	}
	
	// Create Table
	public static synchronized void CreateTable(SQLiteDatabase p_db) {

		try {
			String sql = "CREATE TABLE " + TABLE_MYFAVORITE + " ( " + ITEM_RACEID + " TEXT , "+ ITEM_TAG + " TEXT);";

			p_db.execSQL("" + sql);
		} catch (Exception e) {
		}
	}

	// database update process
	public static synchronized void onUpgrade(SQLiteDatabase p_db, int p_oldVersion, int p_newVersion) {

		try {
			String sql1 = String.format("DROP TABLE IF EXISTS %s", TABLE_MYFAVORITE);

			p_db.execSQL(sql1);
			CreateTable(p_db);
		} catch (Exception e) {
		}
	}
	
	public void cls_insertData(SportsBankData.clsNewRaceQuery p_ArrayList) {
		
		try {
			// A null m_sport_list throws here, and the catch drops the error, so nothing is
			// inserted. No duplicate check is made; cls_findData can show whether the race is
			// already stored.
			if ( !p_ArrayList.m_sport_list.equals("0") ) {
				m_DB.execSQL( "INSERT INTO " + TABLE_MYFAVORITE + " ( "
								+ ITEM_RACEID + ","					
								+ ITEM_TAG + ") " + "values (?,?)",
								new Object[] { p_ArrayList.m_raceId, p_ArrayList.m_name });
			}	
		} catch (Exception e) {
		}
	}
	
	public void cls_selectMyFavorite(ArrayList<SportsBankData.clsMyFavorite> m_ArrayList_Favorite) {

		// The query is not inside a try, so a failure reaches the caller. Results are appended to
		// the given list.
		Cursor cursor = m_DB.rawQuery("SELECT * FROM " + TABLE_MYFAVORITE, null);

		if (cursor != null && cursor.moveToFirst()) {
			do {
				try {
					SportsBankData.clsMyFavorite i_qurery = new SportsBankData.clsMyFavorite();

					i_qurery.raceID = cursor.getString(cursor.getColumnIndex(ITEM_RACEID));
					i_qurery.tag = cursor.getString(cursor.getColumnIndex(ITEM_TAG));					

					m_ArrayList_Favorite.add(i_qurery);
				} catch (Exception e) {
				}

			} while (cursor.moveToNext());
		}
		if (cursor != null) {
			cursor.close();
		}
	}
	
	public void cls_deleteData( SportsBankData.clsNewRaceQuery p_clsNewRaceQuery) {
		
		try {
			// Only a race whose m_sport_list equals "0" is removed, and then every row holding its
			// race id goes.
			if ( p_clsNewRaceQuery.m_sport_list.equals("0") ) {
				m_DB.delete( TABLE_MYFAVORITE, ITEM_RACEID +"=?",
						new String[] { String.valueOf(p_clsNewRaceQuery.m_raceId) });
			}	
		} catch (Exception e) {
		}
		
	}
	
	public void cls_deleteAllData() {
		try {
				m_DB.execSQL("delete from " + TABLE_MYFAVORITE);
		} catch (Exception e) {
			Util.cls_showLog( Thread.currentThread().getStackTrace()[2],
					"test=" + e.toString(), Util.LogRed, false);
		}
	}

	
	/**
	 * Uses the same condition and delete as cls_deleteData.
	 */
	public void cls_deleteDataALL( SportsBankData.clsNewRaceQuery p_clsNewRaceQuery) {
		
		try {
			if ( p_clsNewRaceQuery.m_sport_list.equals("0") ) {
				m_DB.delete(TABLE_MYFAVORITE,
						ITEM_RACEID +"=?", new String[] { String.valueOf(p_clsNewRaceQuery.m_raceId) });
			}	
		} catch (Exception e) {
		}
		
	}
	
	public void closeDb() {
		
		if (m_DB != null) {

			try {
				m_DB.close();
				m_DB = null;
			} catch (Exception e) {
			}
		}
	}
	
	public boolean cls_findData(SportsBankData.clsNewRaceQuery p_clsNewRaceQuery) {
		
		boolean find = false;
		
		try {
			Cursor cursor = m_DB.rawQuery("SELECT * FROM " 
					+ TABLE_MYFAVORITE + " WHERE "+ITEM_RACEID+"=?",
					new String[] { String.valueOf(p_clsNewRaceQuery.m_raceId) });

			// The WHERE clause already limits rows to this id. The loop compares again, closes the
			// cursor and returns true at the first match.
			if (cursor != null && cursor.moveToFirst()) {
				do {
					try {
						if(p_clsNewRaceQuery.m_raceId.equals(cursor.getString(cursor.getColumnIndex(ITEM_RACEID)	))) {

							cursor.close();
							return true;
						}
					} catch (Exception e) {
					}
				} while (cursor.moveToNext());
			}			
			if (cursor != null) {
				cursor.close();
			}
		} catch (Exception e) {
		}		
		// find is never changed, so false covers no match, an empty table and any exception.
		return find;		
	}
}
