package com.solnonia.sportbank.sql;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

/*
 * SportBank_Sql.java
 * . SPortBank database create, update
 */

public class SportBank_Sql extends SQLiteOpenHelper {
	
	private final static String TABLE_NAME_SPORTBANK = "MH_TB_SPORTBANK";
	
	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade on existing databases, and the
	 * table upgrades below drop and recreate their tables, so stored rows are lost.
	 */
	private final static int VERSION = 4;
	
	public SportBank_Sql(Context p_Context) {
		// The table-name constant is also used as the database file name.
		this(p_Context, TABLE_NAME_SPORTBANK, null, VERSION);
	}

	/**
	 * p_String is ignored, so this opens the same database as the one-argument constructor.
	 */
	public SportBank_Sql(Context p_Context, String p_String) {
		this(p_Context, TABLE_NAME_SPORTBANK, null, VERSION);
		
	}
	
	public SportBank_Sql(Context p_Context, String p_name, SQLiteDatabase.CursorFactory p_factory, int p_version) {
		super(p_Context, p_name, p_factory, p_version);
	}
	
	// create db * table 
	@Override
	public void onCreate(SQLiteDatabase p_db) {
		// SportBankRace table Create
		SqlTable_SportBank_Race.CreateTable(p_db);
		// SportBankRaceGroup table Create
		SqlTable_SportBank_RaceGroup.CreateTable(p_db);
		// SportBankMyFavorite table create
		SqlTable_SportBank_MyFavorite.CreateTable(p_db);
		// SportBank Location table create
		SqlTable_SportBank_Location.CreateTable(p_db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase p_db, int p_oldVersion, int p_newVersion) {
		// SportBankRace table Upgrade
		SqlTable_SportBank_Race.onUpgrade(p_db, p_oldVersion, p_newVersion);
		// SportBankRaceGroup table Upgrade
		SqlTable_SportBank_RaceGroup.onUpgrade(p_db, p_oldVersion, p_newVersion);
		// SportBankMyFavorite table upgrade
		SqlTable_SportBank_MyFavorite.onUpgrade(p_db, p_oldVersion, p_newVersion);
		// SportBank Location table create, for databases made before it existed
		try {
			SqlTable_SportBank_Location.CreateTable(p_db);
		} catch (SQLiteException e) {
			// location table is already present
		}

	}
	
}
