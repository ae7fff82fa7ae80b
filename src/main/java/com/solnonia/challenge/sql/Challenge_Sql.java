/*
 * Opens the challenge SQLite database at schema version 3 and hands creating and rebuilding its
 * table to a SqlTable_Challenge. That delegate is built without a database handle and works only
 * on the SQLiteDatabase passed into onCreate or onUpgrade. Separate SqlTable_Challenge instances
 * built from this helper take its database through getReadableDatabase for data access, which is
 * also what makes SQLiteOpenHelper run onCreate or onUpgrade when needed.
 */
package com.solnonia.challenge.sql;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class Challenge_Sql extends SQLiteOpenHelper
{
	/**
	 * Used as the database file name; the table inside it is named table_challenge.
	 */
	private static final String TABLE_NAME_SPORTBANK = "MH_TB_CHALLENGE"; 

	// 資料庫版本唯一需要配置的
	private static final int VERSION = 3;
	
	private SqlTable_Challenge m_SqlTable_Challenge;				//挑戰sql

	/**
	 * 建立挑戰資料庫的實例
	 * 
	 * @param context
	 *            :     资料库建立所需内容
	 * */
	public Challenge_Sql(final Context context)
	{
		this(context,TABLE_NAME_SPORTBANK, null, VERSION);
		
		if( m_SqlTable_Challenge==null ){
	    	m_SqlTable_Challenge = new SqlTable_Challenge();
	    }
	}
	
	public Challenge_Sql(final Context context, String name)
	{
		this(context,name, null, VERSION);
		
		if( m_SqlTable_Challenge==null ){
	    	m_SqlTable_Challenge = new SqlTable_Challenge();
	    }
	}

	/**
	 * 提供(Challenge_Sql(Context))
	 * */
	public Challenge_Sql(final Context context, final String name,final SQLiteDatabase.CursorFactory factory, final int version)
	{
		super(context, name, factory,version);
		m_SqlTable_Challenge = new SqlTable_Challenge();
	}

	/**
	 * 只会被执行一次
	 * 
	 * @param :       资料库建立所需内容
	 * */
	@Override
	public void onCreate(SQLiteDatabase db)
	{ 
		m_SqlTable_Challenge.CreateTable(db);
	}

	/**
	 * 升级时重建挑戰表格
	 * */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		m_SqlTable_Challenge.onUpgrade(db, oldVersion, newVersion);
	}
}
