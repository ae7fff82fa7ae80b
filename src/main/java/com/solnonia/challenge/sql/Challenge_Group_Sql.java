/*
 * Opens the challenge-group SQLite database at schema version 2 and passes table creation and
 * upgrades to a SqlTable_Challenge_Group. Every constructor ends in the four-argument one, which
 * creates that delegate, so onCreate and onUpgrade always have it.
 */
package com.solnonia.challenge.sql;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class Challenge_Group_Sql extends SQLiteOpenHelper 
{
	/**
	 * Passed to SQLiteOpenHelper as the database file name, not as a table name.
	 */
	private static final String TABLE_NAME = "challenge_group"; 
	/**
	 * Raising it makes SQLiteOpenHelper run onUpgrade on databases stored at a lower version.
	 */
	private static final int VERSION = 2;	   
	private SqlTable_Challenge_Group m_sqlTable;
	
	public Challenge_Group_Sql(final Context context) 
	{
	    this(context, TABLE_NAME, null, VERSION);
	    
	    if( m_sqlTable==null ){
	    	m_sqlTable = new SqlTable_Challenge_Group();
	    }
	}
	
	public Challenge_Group_Sql(Context m_context, String name) 
	{
	    this(m_context, name, null, VERSION);
	    
	    if( m_sqlTable==null ){
	    	m_sqlTable = new SqlTable_Challenge_Group();
	    }
	}

	public Challenge_Group_Sql(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) 
	{
	    super(context, name, factory, version);
	    m_sqlTable = new SqlTable_Challenge_Group();
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		m_sqlTable.CreateTable(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		m_sqlTable.onUpgrade(db, oldVersion, newVersion);
	}
}
