/*
 * Creates and accesses MH_TB_SETTING_PARAMS, which holds one row per member_id and key. The
 * constructor drops the table, and with it every stored setting, when the database version is
 * below SETTING_PARAMS_VERSION, and then creates the table if it is missing. The schema has no
 * unique key, so the caller must query first and then pick insert or update to avoid duplicate
 * rows.
 */
package com.ixvinix.mhealth.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixvinix.mhealth.wrapper.SettingParamsWrapper;

/**
 * The member's settings, one value per member_id and key; value is the third column, where
 * SettingParamsWrapper.getSettingParams reads it.
 */
public class SettingParamsDAO extends BaseDAO {

	private final String TABLE_NAME = "MH_TB_SETTING_PARAMS";

	private final String DATABASE_CREATE_TABLE = "create table "
				+ TABLE_NAME + " ("
				+ "member_id CHAR( 22 ) NOT NULL,"
				+ "key VARCHAR( 64 ) NOT NULL,"
				+ "value TEXT NOT NULL,"
				+ "description TEXT"
				+ ");";

	public SettingParamsDAO(SQLiteDatabase myDatabase){
		try{
			if(myDatabase.getVersion() < SETTING_PARAMS_VERSION){
				myDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
			}
			if(!tabbleIsExist(TABLE_NAME, myDatabase))
				myDatabase.execSQL(DATABASE_CREATE_TABLE);
		}catch(Exception e){
			e.getMessage();
		}
	}

	public void insertSettingParamsDB(SQLiteDatabase myDatabase, SettingParamsWrapper settingParamsWrapper){
		myDatabase.execSQL("INSERT INTO " + TABLE_NAME + " (member_id,key,value,description) VALUES(?,?,?,?)",
				new Object[]{settingParamsWrapper.memberId, settingParamsWrapper.key, settingParamsWrapper.value, settingParamsWrapper.description});
	}

	public Cursor querySettingParams(SQLiteDatabase myDatabase, String strMemberId, String strKey){
		// Columns come back in the order member_id, key, value, description, and the cursor is
		// left to the caller to close. An empty cursor means the setting was never stored.
		return myDatabase.rawQuery("SELECT member_id,key,value,description FROM " + TABLE_NAME + " WHERE member_id=? AND key=?",
				new String[]{strMemberId, strKey});
	}

	public void updateSettingParamsDB(SQLiteDatabase myDatabase, SettingParamsWrapper settingParamsWrapper){
		// Changes nothing when no row matches the member_id and key; it does not insert a missing
		// row.
		myDatabase.execSQL("UPDATE " + TABLE_NAME + " SET value=?, description=? WHERE member_id=? AND key=?",
				new Object[]{settingParamsWrapper.value, settingParamsWrapper.description, settingParamsWrapper.memberId, settingParamsWrapper.key});
	}
}
