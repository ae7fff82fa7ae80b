/*
 * Holds one album photo's id, file paths and links, and writes a record to the database held in
 * the static MySportActivity.mDBBean. The write replaces any existing row with the same id.
 * memberId and feedId are kept apart from the public fields and survive clear().
 */
package com.ixvinix.mhealth.wrapper;

import android.database.Cursor;

import com.ixvinix.mhealth.activity.MySportActivity;

public class AlbumPhotoWrapper {
	public String albumPhotoId = "";
	public String pathIcon = "";
	public String pathPicture = "";
	public String pathSource = "";
	public String icon = "";
	public String picture = "";
	public String source = "";
	
	private String memberId = "";	
	private long feedId = 0;
	

	public void clear(){
		albumPhotoId = "";
		pathIcon = "";
		pathPicture = "";
		pathSource = "";
		icon = "";
		picture = "";
		source = "";
	}
	
	/**
	 * Works on the argument, not on this object. It queries by id, deletes existing rows, then
	 * inserts. If the query returns a null cursor, nothing is inserted.
	 */
	public void insertAlbumPhotoDB(AlbumPhotoWrapper albumWrapper) {

		Cursor cursor = MySportActivity.mDBBean
				.queryAlbumPhoto(albumWrapper.albumPhotoId);
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				MySportActivity.mDBBean
						.delAlbumPhoto(albumWrapper.albumPhotoId);
			}

			MySportActivity.mDBBean.insertAlbumPhotoDB(albumWrapper);
			cursor.close();
		}
	}
	
	public String getMemberId(){
		return memberId;
	}
	public void setMemberId(String memberId){
		this.memberId = memberId;
	}
	
	public long getFeedId(){
		return feedId ;
	}
	public void setFeedId(long feedId){
		this.feedId = feedId;
	}	
}
