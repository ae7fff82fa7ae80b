/*
 * Stores album photos in SQLite, one row per album_photo_id, holding local file paths, icon,
 * picture and source values, and the member and feed each photo belongs to. The constructor must
 * run first: it drops the table when the stored database version is below ALBUM_PHOTO_VERSION,
 * then creates it if it is absent. Deleting one photo reads its row through queryAlbumPhoto and
 * removes the local files that row names before removing the row. The bulk deletes remove rows
 * only.
 */
package com.ixvinix.mhealth.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.ixvinix.mhealth.wrapper.AlbumPhotoWrapper;

import java.io.File;

public class AlbumPhotoDAO extends BaseDAO{
	private final String TABLE_NAME="MH_TB_ALBUM_PHOTO";
	/**
	 * Column order matters here: delPhoto reads columns 1 to 3 of SELECT * by position, and those
	 * are path_icon, path_picture and path_source.
	 */
	private final String DATABASE_CREATE_TABLE=
		"create table "+TABLE_NAME+" ("+
		"album_photo_id  CHAR( 22 )  NOT NULL primary key,"+
		"path_icon VARCHAR( 128 ),"+
		"path_picture  VARCHAR( 128 ),"+
		"path_source  VARCHAR( 128 ),"+
		"icon VARCHAR( 128 ),"+
		"picture VARCHAR( 128 ),"+
		"source VARCHAR( 128 ),"+
		"member_id CHAR( 22 ),"+
		"feed_id  BIGINT"+
	");";
	
	public AlbumPhotoDAO(SQLiteDatabase myDatabase){
		createAlbumPhotoDB(myDatabase);
	}
	
	private void createAlbumPhotoDB(SQLiteDatabase myDatabase){
		// ALBUM_PHOTO_VERSION is 0, so the drop runs only for a stored version below 0. Exceptions
		// from the drop or the create are caught and not rethrown.
		try
		{
			//drop the table when the database is older than the table version
			if(myDatabase.getVersion()<ALBUM_PHOTO_VERSION)
				myDatabase.execSQL("DROP TABLE IF EXISTS "+TABLE_NAME);
			if(!tabbleIsExist(TABLE_NAME, myDatabase)){
				myDatabase.execSQL(DATABASE_CREATE_TABLE);
			}
		}catch (Exception e) {
			e.getMessage();
		}
	}

	public void insertAlbumPhotoDB(SQLiteDatabase myDatabase,AlbumPhotoWrapper albumPhotoWrapper)
	{
		SQLiteStatement myInsertStatement = myDatabase.compileStatement(
				"INSERT INTO "+TABLE_NAME+" (album_photo_id,path_icon,path_picture,path_source,icon,picture,source,member_id,feed_id)"+
				"VALUES(?,?,?,?,?,?,?,?,?)");
		try {
		
		// bindString rejects null, so every string field must be set. A duplicate albumPhotoId
		// breaks the primary key and makes execute throw, and finally still closes the statement.
		myInsertStatement.bindString(1, albumPhotoWrapper.albumPhotoId);
		myInsertStatement.bindString(2, albumPhotoWrapper.pathIcon);
		myInsertStatement.bindString(3, albumPhotoWrapper.pathPicture);
		myInsertStatement.bindString(4, albumPhotoWrapper.pathSource);
		myInsertStatement.bindString(5, albumPhotoWrapper.icon);
		myInsertStatement.bindString(6, albumPhotoWrapper.picture);
		myInsertStatement.bindString(7, albumPhotoWrapper.source);
		myInsertStatement.bindString(8, albumPhotoWrapper.getMemberId());
		myInsertStatement.bindLong(9, albumPhotoWrapper.getFeedId());
		
		myInsertStatement.execute();
		} finally {
			myInsertStatement.close();
		}
	}
	
	public void delAlbumPhoto(SQLiteDatabase myDatabase,String albumPhotoId)
	{
		//删除本地图片
		delPhoto(myDatabase,albumPhotoId);
		
		// The files are deleted first because their paths are read from this row, which is gone
		// once the delete runs.
		String sql = "delete from "+TABLE_NAME+" where album_photo_id=?";
		myDatabase.execSQL(sql, new Object[]{String.valueOf(albumPhotoId)});
	}
	
	private void delPhoto(SQLiteDatabase myDatabase,String albumPhotoId)
	{
		
		Cursor Result = queryAlbumPhoto(myDatabase,albumPhotoId);
		
		if(Result != null){
			// album_photo_id is the primary key, so at most one row exists; with none, no file is
			// touched.
			if(Result.getCount()>0){
				Result.moveToFirst();
				//columns 1..3 hold the local icon, picture and source paths
				for(int i=1;i<4;i++){
					
					String strURL = Result.getString(i);
					if(!strURL.equals("")){
						File file = new File(strURL);
						if(file.exists()){
							file.delete();
						}
					}
				}
				
			}
			
			Result.close();
		}
	}
	
	public Cursor queryAlbumPhoto(SQLiteDatabase myDatabase,String albumPhotoId)
	{
		Cursor result = myDatabase.rawQuery("SELECT * FROM "+TABLE_NAME+" where album_photo_id=?", new String[]{String.valueOf(albumPhotoId)});
		return result;
	}
	
	/**
	 * An unknown id updates zero rows and inserts nothing, and member_id and feed_id stay
	 * unchanged.
	 */
	public void updateAlbumPhotoDB(SQLiteDatabase myDatabase,AlbumPhotoWrapper albumPhotoWrapper){
		if(albumPhotoWrapper!=null){

			ContentValues val=new ContentValues();
			
			val.put("path_icon", albumPhotoWrapper.pathIcon);
			val.put("path_picture", albumPhotoWrapper.pathPicture);
			val.put("path_source", albumPhotoWrapper.pathSource);
			val.put("icon", albumPhotoWrapper.icon);
			val.put("picture", albumPhotoWrapper.picture);
			val.put("source", albumPhotoWrapper.source);
			
			myDatabase.update(
					TABLE_NAME,
					val, 
					"album_photo_id=?",
					new String[]{String.valueOf(albumPhotoWrapper.albumPhotoId)});
		}
	}
	
	//根据member_id和feedId get相册照片
	public Cursor queryAlbumPhoto(SQLiteDatabase myDatabase,String member_id,long feedId)
	{
		Cursor result = myDatabase.rawQuery("SELECT * FROM "+TABLE_NAME+" where member_id=? AND feed_id ="+feedId, new String[]{String.valueOf(member_id)});
		return result;
	}
	//根据feedId或member_id delete相册照片
	public void delAlbumPhoto(SQLiteDatabase myDatabase,String member_id,long feedId)
	{
		// Only one filter applies. An empty member_id deletes by feed_id, so "" with 42 clears
		// feed 42. Otherwise a feedId of -1 deletes all of that member's rows, and any other pair
		// deletes nothing. Files stay on disk.
		if(member_id.length()==0){
			String sql = "delete from "+TABLE_NAME+" where feed_id ="+feedId;
			myDatabase.execSQL(sql);
		}else if(feedId==-1){
			String sql = "delete from "+TABLE_NAME+" where member_id=?";
			myDatabase.execSQL(sql, new Object[]{member_id});
		}
	}
	
	public void delAlbumPhoto(SQLiteDatabase myDatabase)
	{
		String sql = "delete from "+TABLE_NAME;
		myDatabase.execSQL(sql);
	}
}
