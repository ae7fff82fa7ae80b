/*
 * Caches feed entries in one SQLite table, one row per feed and owning member, with counts,
 * creator details, sport data and article fields. The constructor must run before other calls: it
 * drops the table when the stored database version is below VERSION, then creates it if absent.
 * insertFeedDB writes a full row from a FeedWrapper. The update methods change like and comment
 * counts for one member's copy of a feed, or rename a creator across all rows. The queries return
 * cursors that the caller must close.
 */
package com.ixvinix.mhealth.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.ixvinix.mhealth.wrapper.FeedWrapper;

public class FeedDAO extends BaseDAO{
	private final String TABLE_NAME="MH_TB_FEED";
	/**
	 * No primary key is declared, so the same feed_id may appear once per member_id, and repeated
	 * inserts for one member create duplicate rows.
	 */
	private final String DATABASE_CREATE_TABLE=
		"create table "+TABLE_NAME+" ("+
		"feed_id  BIGINT  NOT NULL,"+
		"type   VARCHAR( 32 )  NOT NULL,"+
		"parent_id CHAR( 22 )  NOT NULL,"+
		"member_id CHAR( 22 )  NOT NULL,"+
		"create_member_id CHAR( 22 )  NOT NULL,"+
		"create_member_nickname VARCHAR( 128 )  NOT NULL,"+
		"create_member_photo  VARCHAR( 128 ),"+
		"privacy   VARCHAR( 32 )  NOT NULL,"+
		"caption  VARCHAR( 256 ),"+
		"description  TEXT,"+
		"message TEXT,"+
		"picture TEXT,"+
		"like_count  INT  NOT NULL,"+
		"comment_count INT  NOT NULL,"+
		"is_like  CHAR( 1 )  NOT NULL,"+
		"create_time LONG VARCHAR  NOT NULL,"+
		"update_time LONG VARCHAR  NOT NULL,"+
		"sport_type_id BIGINT,"+
		"duration INT,"+
		"distance INT,"+
		"participantType TEXT,"+
		"sportString TEXT,"+
		"parentGuid TEXT,"+
		"link TEXT,"+
		"guid TEXT,"+
		"location TEXT,"+
		"beginDatetime LONG VARCHAR  NOT NULL,"+
		"summary TEXT,"+
		"icon TEXT,"+
		"title TEXT,"+
		"articleId TEXT,"+
		"targetType TEXT,"+
		"photo_count  INT  NOT NULL,"+
		"photo_url TEXT,"+
		"parentID CHAR( 22 )  NOT NULL"+
		");";
	
	public FeedDAO(SQLiteDatabase myDatabase){
		createFeedDB(myDatabase);
	}
	
	private void createFeedDB(SQLiteDatabase myDatabase){
		
		// VERSION is 15, so a database reporting 14 or lower loses all cached feeds and gets an
		// empty table. Failures in the drop or the create are caught and not rethrown.
		try
		{
			//drop the table when the database is older than VERSION
			if(myDatabase.getVersion()< VERSION)
				myDatabase.execSQL("DROP TABLE IF EXISTS "+TABLE_NAME);
			if(!tabbleIsExist(TABLE_NAME, myDatabase)){
				myDatabase.execSQL(DATABASE_CREATE_TABLE);
			}
		}catch (Exception e) {
			e.getMessage();
		}
	}
	
	public void insertFeedDB(SQLiteDatabase myDatabase,FeedWrapper feedWrapper){
		// The 35 placeholders match the 35 listed columns in order, so adding a column needs one
		// more placeholder and one more bind at the same position.
		SQLiteStatement myInsertStatement = myDatabase.compileStatement(
				"INSERT INTO "+TABLE_NAME+" (feed_id,type,parent_id,member_id,create_member_id,create_member_nickname,create_member_photo,"+
				"privacy,caption,description,message,picture,like_count,comment_count,is_like,create_time,update_time,"+
				"sport_type_id,duration,distance,"+
				"participantType,sportString,parentGuid,link,guid,location,beginDatetime,summary,icon,title,articleId,targetType,"+
				"photo_count,photo_url,parentID)"+
				"VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
		try {
		// bindString rejects null, so every string field bound below must be non-null; empty
		// strings are accepted.
		myInsertStatement.bindLong(1, feedWrapper.feedId);
		myInsertStatement.bindString(2, feedWrapper.type);
		myInsertStatement.bindString(3, feedWrapper.guid);//parent_id=guid
		myInsertStatement.bindString(4, feedWrapper.memberId);
		myInsertStatement.bindString(5, feedWrapper.createMemberId);
		myInsertStatement.bindString(6, feedWrapper.createMemberNickname);
		myInsertStatement.bindString(7, feedWrapper.createMemberPhoto);
		
		myInsertStatement.bindString(8, feedWrapper.privacy);
		myInsertStatement.bindString(9, feedWrapper.caption);
		myInsertStatement.bindString(10, feedWrapper.description);
		myInsertStatement.bindString(11, feedWrapper.message);
		myInsertStatement.bindString(12, feedWrapper.picture);
		
		myInsertStatement.bindLong(13, feedWrapper.likeCount);
		myInsertStatement.bindLong(14, feedWrapper.commentCount);
		myInsertStatement.bindString(15, feedWrapper.isLike);
		myInsertStatement.bindLong(16, feedWrapper.createTime);
		myInsertStatement.bindLong(17, feedWrapper.updateTime);
		
		myInsertStatement.bindLong(18, feedWrapper.sportTypeId);
		myInsertStatement.bindLong(19, feedWrapper.duration);
		myInsertStatement.bindLong(20, feedWrapper.distance);
		
		// Some columns take fields with different names: parentGuid gets m_String_challengeId,
		// location gets checkinPlace and beginDatetime gets getStartSportTime().
		myInsertStatement.bindString(21, feedWrapper.m_String_participantType);
		myInsertStatement.bindString(22, feedWrapper.m_string_sport);
		myInsertStatement.bindString(23, feedWrapper.m_String_challengeId);
		myInsertStatement.bindString(24, feedWrapper.link);
		myInsertStatement.bindString(25, feedWrapper.guid);
		
		myInsertStatement.bindString(26, feedWrapper.checkinPlace);
		myInsertStatement.bindLong(27, feedWrapper.getStartSportTime());
		myInsertStatement.bindString(28, feedWrapper.summary);
		myInsertStatement.bindString(29, feedWrapper.icon);
		myInsertStatement.bindString(30, feedWrapper.title);
		
		myInsertStatement.bindString(31, feedWrapper.articleId);
		myInsertStatement.bindString(32, feedWrapper.targetType);
		myInsertStatement.bindLong(33, feedWrapper.getPhotoCount());
		myInsertStatement.bindString(34, feedWrapper.m_String_photoUrl);
		// The parentID column, declared NOT NULL, is filled from parentId and is separate from
		// parent_id, which holds guid.
		myInsertStatement.bindString(35, feedWrapper.parentId);
		
		myInsertStatement.execute();
		} finally {
			myInsertStatement.close();
		}
	}
	
	
	public void delFeed(SQLiteDatabase myDatabase,String member_id)
	{
		// Removes every feed cached for that member; other members' copies of the same feed stay.
		String sql = "delete from "+TABLE_NAME+" where member_id=?";
		myDatabase.execSQL(sql, new Object[]{String.valueOf(member_id)});
	}
	
	public void delFeed(SQLiteDatabase myDatabase)
	{
		String sql = "delete from "+TABLE_NAME;
		myDatabase.execSQL(sql);
	}
	
	public void delFeed(SQLiteDatabase myDatabase,long feed_id)
	{
		// feed_id is concatenated as a number, so 42 yields where feed_id=42 and removes that feed
		// for every member.
		String sql = "delete from "+TABLE_NAME +" where feed_id="+feed_id;
		myDatabase.execSQL(sql);
	}
	
	public Cursor queryFeed(SQLiteDatabase myDatabase,String member_id){
		// The caller must close the returned cursor; an unknown member yields an empty cursor.
		String sql = "SELECT * FROM "+TABLE_NAME+" where member_id=? order by create_time DESC"; 
		Cursor result = myDatabase.rawQuery(sql, new String[]{String.valueOf(member_id)});
		return result;
	}
	public Cursor queryFeed_update_time(SQLiteDatabase myDatabase){
		// Returns the rows of all members, with the newest update_time first.
		String sql = "SELECT * FROM "+TABLE_NAME+" order by update_time DESC"; 
		Cursor result = myDatabase.rawQuery(sql, null);
		return result;
	}
	
	/**
	 * update is_like & like_count
	 * like or dis_like
	 * @param myDatabase
	 * @param like
	 * @param like_count
	 * @param feed_id
	 * @param member_id
	 */
	public void updateFeedDB(SQLiteDatabase myDatabase,String like,int like_count,long feed_id,String member_id){
		
		// Only the row for this member and feed changes. With no match, zero rows are updated and
		// nothing is inserted. For example, member "m1" with feed 42 sets is_like and like_count
		// in that single row.
		ContentValues val=new ContentValues();
		
		val.put("is_like", like);
		val.put("like_count", like_count);
		
		myDatabase.update(
				TABLE_NAME,
				val, 
				"member_id=? AND feed_id=?",
				new String[]{member_id,String.valueOf(feed_id)});
	}
	
	/**
	 * update is_like & like_count & comment_count
	 * @param myDatabase
	 * @param is_like
	 * @param like_count
	 * @param comment_count
	 * @param feed_id
	 * @param member_id
	 */
	public void updateFeedDB(SQLiteDatabase myDatabase,String is_like,int like_count,int comment_count,long feed_id,String member_id){
		
		// Uses the same match as the two-column version and also sets comment_count.
		ContentValues val=new ContentValues();
		
		val.put("is_like", is_like);
		val.put("like_count", like_count);
		val.put("comment_count", comment_count);
		
		myDatabase.update(
				TABLE_NAME,
				val, 
				"member_id=? AND feed_id=?",
				new String[]{member_id,String.valueOf(feed_id)});
	}
	
	//nickname of feed need to update when modify nickname of member
	public void updateFeedNickNameDB(SQLiteDatabase myDatabase,String create_member_id,String nickname){
		
		// Matches on create_member_id rather than member_id, so every cached row of that creator's
		// feeds is renamed, whichever member's list holds it.
		ContentValues val=new ContentValues();
		
		val.put("create_member_nickname", nickname);
		
		myDatabase.update(
				TABLE_NAME,
				val, 
				"create_member_id=?",
				new String[]{String.valueOf(create_member_id)});
		
	}
	
}
