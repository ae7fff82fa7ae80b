/*
 * Caches route summaries in an SQLite table. A row is identified by route_type_id, member_id and
 * route_id together, though the table declares no key. The constructor creates the table, dropping
 * it first when the database version is below 4. Lists are read per type and member, and single
 * rows per full triple. Updates rewrite every non-key column of the matched triple. Deletion
 * clears all of a member's routes, and returned Cursors belong to the caller.
 */
package com.ixvinix.mhealth.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.ixvinix.mhealth.wrapper.RouteWrapper;

public class RouteDAO extends BaseDAO{

private final String TABLE_NAME = "MH_TB_ROUTE";
	
	private final String DATABASE_CREATE_TABLE = "create table "
				+ TABLE_NAME + " (" 
				+ "route_id  CHAR( 22 )  NOT NULL,"
				+ "route_type_id   CHAR( 1 )  NOT NULL,"
				+ "member_id CHAR( 22 )  NOT NULL,"
				+ "create_member_id CHAR( 22 )  NOT NULL,"
				+ "create_member_nickname VARCHAR( 128 ),"
				+ "sport_type_id  BIGINT  NOT NULL,"
				+ "album_photo_id   CHAR( 22 ),"
				+ "name  VARCHAR( 256 ),"
				+ "distance  INT  NOT NULL,"
				+ "ascent INT  NOT NULL,"
				+ "descent INT  NOT NULL,"
				+ "description TEXT,"
				+ "best_record_time INT,"
				+ "like_count  INT  NOT NULL,"
				+ "comment_count INT  NOT NULL,"
				+ "is_like CHAR( 1 )  NOT NULL,"
				+ "create_time LONG NOT NULL"
				+ ");";
	
	public RouteDAO(SQLiteDatabase myDatabase){
		//建立DB
		createRoutesDB(myDatabase);
	}
	
	private void createRoutesDB(SQLiteDatabase myDatabase){
		//建立table
		try{
			// At version 3 or lower the existing routes are dropped. At version 4 or higher they
			// are kept.
			if(myDatabase.getVersion()<4){
				String sql = "DROP TABLE IF EXISTS "+TABLE_NAME;
				myDatabase.execSQL(sql);
			}
			if(!tabbleIsExist(TABLE_NAME,myDatabase))
				myDatabase.execSQL(DATABASE_CREATE_TABLE);
		}catch(Exception e){
			e.getMessage();
		}
	}
	
	public void insertRoutesDB(SQLiteDatabase myDatabase, RouteWrapper routeWrapper){
		//insert into db
		String INSERT_STATMENT = "INSERT INTO MH_TB_ROUTE (route_id,route_type_id,member_id,create_member_id,create_member_nickname,sport_type_id,album_photo_id,name,distance,ascent,descent,description,best_record_time,like_count,comment_count,is_like,create_time)"
				+"VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
		SQLiteStatement myInsertStatement = myDatabase.compileStatement(INSERT_STATMENT);
		try{
		// Every string field must be non-null, including name and description whose columns allow
		// NULL, because bindString throws on null. With no key, inserting the same triple twice
		// stores two rows.
		myInsertStatement.bindString(1, routeWrapper.routeId);
		myInsertStatement.bindString(2, routeWrapper.routeTypeId);
		myInsertStatement.bindString(3, routeWrapper.memberId);
		myInsertStatement.bindString(4, routeWrapper.createMemberId);
		myInsertStatement.bindString(5, routeWrapper.createMemberNickname);
		myInsertStatement.bindLong(6, routeWrapper.sportTypeId);
		myInsertStatement.bindString(7, routeWrapper.albumPhotoId);
		myInsertStatement.bindString(8, routeWrapper.name);
		myInsertStatement.bindLong(9, routeWrapper.distance);
		myInsertStatement.bindLong(10, routeWrapper.ascent);
		myInsertStatement.bindLong(11, routeWrapper.descent);
		myInsertStatement.bindString(12, routeWrapper.description);
		myInsertStatement.bindLong(13, routeWrapper.bestRecordTime);
		myInsertStatement.bindLong(14, routeWrapper.likeCount);
		myInsertStatement.bindLong(15, routeWrapper.commentCount);
		myInsertStatement.bindString(16, routeWrapper.isLike);
		myInsertStatement.bindLong(17, routeWrapper.createTime);
		myInsertStatement.execute();
		}finally{
			// The finally block releases the compiled statement even when a bind or the insert
			// throws.
			myInsertStatement.close();
		}
	}

	/**
	 * Deletes the member's routes of every route type, not a single route.
	 */
	public void delRoutes(SQLiteDatabase myDatabase, String memberId){
		//delete db
		String sql = "delete from "+TABLE_NAME +" where member_id=?";
		myDatabase.execSQL(sql, new Object[]{String.valueOf(memberId)});
	}
	
	/**
	 * String.valueOf turns a null argument into the text "null", so a null routeTypeId or memberId
	 * matches rows holding that literal text instead of failing. Results come newest first by
	 * create_time.
	 */
	public Cursor queryRoutes(SQLiteDatabase myDatabase, String routeTypeId, String memberId){
		//select db
		String SELECT_STATEMENT = "SELECT * FROM MH_TB_ROUTE where route_type_id=? AND member_id=? order by create_time DESC";
		return myDatabase.rawQuery(SELECT_STATEMENT, new String[]{String.valueOf(routeTypeId), String.valueOf(memberId)});
	}
	
	/**
	 * Fetches the rows for one full triple. If the triple was inserted twice, both rows come back.
	 */
	public Cursor queryRoutes(SQLiteDatabase myDatabase, RouteWrapper routeWrapper){
		//select db
		String SELECT_STATEMENT = "SELECT * FROM MH_TB_ROUTE where route_type_id=? AND member_id=? AND route_id=?";
		return myDatabase.rawQuery(SELECT_STATEMENT, new String[]{String.valueOf(routeWrapper.routeTypeId),
				String.valueOf(routeWrapper.memberId), String.valueOf(routeWrapper.routeId)});
	}

	/**
	 * Rewrites every column except the three matching keys, so the wrapper must carry current
	 * values for all of them. A zero or null field overwrites what was stored.
	 */
	public void updateRoutesDB(SQLiteDatabase myDatabase, RouteWrapper routeWrapper){
		//update db
		if(routeWrapper != null){
			ContentValues tmpUpdtValues = new ContentValues();
			//updt
			tmpUpdtValues.put("create_member_id", routeWrapper.createMemberId);
			tmpUpdtValues.put("create_member_nickname", routeWrapper.createMemberNickname);
			tmpUpdtValues.put("sport_type_id", routeWrapper.sportTypeId);
			tmpUpdtValues.put("album_photo_id", routeWrapper.albumPhotoId);
			tmpUpdtValues.put("name", routeWrapper.name);
			
			tmpUpdtValues.put("distance", routeWrapper.distance);
			tmpUpdtValues.put("ascent", routeWrapper.ascent);
			tmpUpdtValues.put("descent", routeWrapper.descent);
			tmpUpdtValues.put("description", routeWrapper.description);
			tmpUpdtValues.put("best_record_time", routeWrapper.bestRecordTime);
			
			tmpUpdtValues.put("like_count", routeWrapper.likeCount);
			tmpUpdtValues.put("comment_count", routeWrapper.commentCount);
			tmpUpdtValues.put("is_like", routeWrapper.isLike);
			tmpUpdtValues.put("create_time", routeWrapper.createTime);
			
			// When no row matches the triple, nothing changes, and update does not insert a
			// missing route.
			String strWhere="route_type_id=? AND member_id=? AND route_id=?";
			myDatabase.update(TABLE_NAME, tmpUpdtValues, strWhere, new String[]{String.valueOf(routeWrapper.routeTypeId),
					String.valueOf(routeWrapper.memberId), String.valueOf(routeWrapper.routeId)});
		}
	}
	
}
