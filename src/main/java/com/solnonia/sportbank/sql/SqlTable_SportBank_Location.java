/*
 * Keeps country and city pairs in a two-column SQLite table. The static CreateTable and onUpgrade
 * work on a database handed in by the open helper. Each instance takes the helper's readable
 * database when it is built and uses it to clear, bulk-insert and read rows. Reads fill a list
 * supplied by the caller through private parsing helpers. Failures inside the try blocks are
 * logged through Util.cls_showLog and not rethrown, so callers get no error from them.
 */
package com.solnonia.sportbank.sql;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solnonia.datamodel.SportsBankData;
import com.solnonia.datamodel.Util;

import java.util.ArrayList;

/*
 *  SqlTable_SportBank_Location.java
 *  . class create Location database table control
 */

public class SqlTable_SportBank_Location {
		
	/**
	 * Handle used by every instance method; the constructor sets it and cls_OpenDB replaces it.
	 */
	private SQLiteDatabase m_DB = null;
	
	public  static String TABLE_LOCATION = "table_location";	 	// table name		
	public  static String ITEM_COUNTRY = "country";					// country name
	public  static String ITEM_CITY = "city";						// city name						
	
	// Constructor
	public SqlTable_SportBank_Location(SportBank_Sql p_sportBank_Sql) {
		m_DB = p_sportBank_Sql.getReadableDatabase();
	}
	
	// Create Table
	public static synchronized void CreateTable(SQLiteDatabase p_db) {
		
		try {
			// This is a plain CREATE TABLE, so on a database that already has the table execSQL
			// throws, and the catch below only logs it.
			String sql = "CREATE TABLE " + TABLE_LOCATION + " ( " 
				+ ITEM_COUNTRY + " TEXT , " 
				+ ITEM_CITY  + " TEXT" 
				+ ");";
				p_db.execSQL("" + sql);
				
		} catch (Exception e) {
			Util.cls_showLog(Thread.currentThread().getStackTrace()[2],
					"e == " + e.getMessage().toString(), Util.LogRed, false);
		}
	}
	
	// Table update data or table rebulid
	public static synchronized void onUpgrade(SQLiteDatabase p_db, int p_oldVersion, int p_newVersion) {
		
		try {
			// Dropping before recreating means an upgrade discards every stored location row.
			String sql1 = String.format("DROP TABLE IF EXISTS %s", TABLE_LOCATION);
			
			p_db.execSQL(sql1);	
			CreateTable(p_db);
		} catch (Exception e) {
			Util.cls_showLog( Thread.currentThread().getStackTrace()[2],
					"e == " + e.getMessage().toString(), Util.LogRed, false);
		}
	}

	// delete table data
	public void cls_deleteData() {
		try {
			m_DB.execSQL("delete from " + TABLE_LOCATION);
		} catch (Exception e) {
			Util.cls_showLog( Thread.currentThread().getStackTrace()[2],
					"e == " + e.getMessage().toString(), Util.LogRed, false);
		}
	}
	
	// insert data in table
	public void cls_insertData(ArrayList<SportsBankData.clsAdministrative> p_ArrayList) {
		
		try {
			int i_int_size = p_ArrayList.size();
			
			// All inserts share one transaction. setTransactionSuccessful is reached only if every
			// row went in, so a failure on the third of five rows makes endTransaction roll back
			// the two already inserted.
			m_DB.beginTransaction();
			
			for (int i = 0; i < i_int_size; i++) {
								
				// Values are bound as ? arguments, so country and city text is not spliced into
				// the SQL string.
				m_DB.execSQL( "INSERT INTO " + TABLE_LOCATION 
								+ " ( " + ITEM_COUNTRY + "," + ITEM_CITY + ") "
								+ "values (?,?)",
								new Object[] { p_ArrayList.get(i).country, p_ArrayList.get(i).city });					
			}
			m_DB.setTransactionSuccessful();
		} catch (Exception e) {
			Util.cls_showLog(Thread.currentThread().getStackTrace()[2],
					"e == " + e.getMessage().toString(), Util.LogRed, false);			
		}
		
		if(m_DB != null) {
			m_DB.endTransaction();	
		}
	}
	
	// Select location data
	public void cls_selectLocation(ArrayList<SportsBankData.clsAdministrative> p_list) {
		
		// Rows are appended to p_list without clearing it first, so entries already in the list
		// are kept.
		Cursor cursor =  m_DB.rawQuery("SELECT * FROM " + TABLE_LOCATION , null);				
		
		// DB Parsing
		cls_parseLocation(cursor, p_list);
		
		if(cursor != null) {
			cursor.close();
		}		
	}
	
	// Select city data, filtered by country when one is given
	public void cls_selectLocationCity(ArrayList<String> p_list, String p_String_Country) {
		
		Cursor cursor ;
		// p_String_Country must not be null. An empty string skips the filter and returns the city
		// of every row, with repeated cities kept once per row.
		if( p_String_Country.length() > 0 ) {
			cursor =  m_DB.rawQuery("SELECT * FROM " + TABLE_LOCATION + " WHERE " + ITEM_COUNTRY + "=?",
					new String[] { p_String_Country });
		}else{
			cursor =  m_DB.rawQuery("SELECT * FROM " + TABLE_LOCATION, null);
		}												
		cls_parseLocationCity(cursor, p_list);		
		if(cursor != null) {
			cursor.close();
		}		
	}
	
	// City parsing
		private void cls_parseLocationCity(Cursor cursor, ArrayList<String> p_list){
			
			// On an empty result moveToFirst returns false, so the list is left untouched.
			if ( cursor != null && cursor.moveToFirst()) {
				do {					
					// A row that fails to read is logged and skipped, and the loop goes on to the
					// next row.
					try {
						p_list.add(cursor.getString(cursor.getColumnIndex(ITEM_CITY)));
					} catch (Exception e) {
						Util.cls_showLog(Thread.currentThread().getStackTrace()[2],
								"e == " + e.getMessage().toString(), Util.LogRed, false);						
					}
		
					
				}while (cursor.moveToNext());
			}
			
		}
	
	// Location parsing
	private void cls_parseLocation(Cursor cursor, ArrayList<SportsBankData.clsAdministrative> p_list){
		
		if ( cursor != null && cursor.moveToFirst()) {
			do {					
				try {
					SportsBankData.clsAdministrative i_qurery = new SportsBankData.clsAdministrative();
					
					i_qurery.country = cursor.getString(cursor.getColumnIndex(ITEM_COUNTRY));
					i_qurery.city = cursor.getString(cursor.getColumnIndex(ITEM_CITY));					
					
					p_list.add(i_qurery);
				} catch (Exception e) {
					Util.cls_showLog(Thread.currentThread().getStackTrace()[2],
							"e == " + e.getMessage().toString(), Util.LogRed, false);						
				}
	
				
			}while (cursor.moveToNext());
		}
		
	}
	
	public boolean cls_isOpen() {
		return m_DB.isOpen();
	}	
	
	/**
	 * Overwrites m_DB with the helper's readable database; cls_isOpen can tell whether the current
	 * handle is still open.
	 */
	public void cls_OpenDB(SportBank_Sql p_sportBank_Sql) {
		
		m_DB = p_sportBank_Sql.getReadableDatabase();
	}
}
