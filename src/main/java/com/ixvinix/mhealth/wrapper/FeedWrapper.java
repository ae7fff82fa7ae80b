/*
 * Holds one feed entry, filled mainly from a database cursor whose first twenty columns map by
 * position to the public fields. A cursor with more than twenty columns also supplies a photo
 * count and a sport start time. It then triggers a second query through MySportActivity.mDBBean,
 * which appends each album photo URL to a list created on first use. Two helpers turn a privacy
 * code into a drawable id and format distance and duration as display text.
 */
package com.ixvinix.mhealth.wrapper;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.ixvinix.mhealth.R;
import com.ixvinix.mhealth.activity.MySportActivity;

import java.util.ArrayList;

public class FeedWrapper {
	private static final long serialVersionUID = 1L;
	public long feedId = 0;
	public String type = "";
	public String guid = "";
	public String parentId = "";
	public String memberId = "";
	public String createMemberId = "";
	public String createMemberNickname = "";
	public String createMemberPhoto = "";
	public String privacy = "";
	
	public String caption = "";
	public String description = "";
	public String message = "";
	public String picture = "";
	
	public int likeCount = 0;
	public int commentCount = 0;
	public String commentData = "";
	public String isLike = "";
	public long createTime = 0;
	public long updateTime = 0;

	public long sportTypeId  = -1;
	public int duration = 0;
	public int distance = 0;

	private long photoCount = 0;
	private long startSportTime = 0;
	private ArrayList<String> photoArrayList = null;

	public BitmapDrawable photoDrawable = null;
	public BitmapDrawable pictureDrawable = null;
	public BitmapDrawable articleDrawable = null;

	// local field
	public String friendship = "N";
	public Bitmap bitmap = null;
	public String pathIcon = "";
	public String checkinPlace = "";

	// article field
	public String summary = "";
	public String icon = "";
	public String title = "";
	public String articlepicture = "";
	public String link = "";
	public String articleId = "";
	public String targetType = "";
	// challenge related data
	public String m_String_challengeId = "";
	public String m_String_participantType = "";
	public String m_string_sport = "";
	public String m_String_photoUrl = "";

	/**
	 * Columns are read by index, so the query must return them in exactly this order, and the
	 * cursor must already sit on a row. A null cursor leaves every field unchanged.
	 */
	public void setDBFeedWrapper(Cursor cursor) {
		if (cursor != null) {
			this.feedId = cursor.getLong(0);
			this.type = cursor.getString(1);
			this.guid = cursor.getString(2);
			this.memberId = cursor.getString(3);
			this.createMemberId = cursor.getString(4);
			this.createMemberNickname = cursor.getString(5);
			this.createMemberPhoto = cursor.getString(6);
			this.privacy = cursor.getString(7);
			this.caption = cursor.getString(8);
			this.description = cursor.getString(9);
			this.message = cursor.getString(10);
			this.picture = cursor.getString(11);
			this.likeCount = cursor.getInt(12);
			this.commentCount = cursor.getInt(13);
			this.isLike = cursor.getString(14);
			this.createTime = cursor.getLong(15);
			this.updateTime = cursor.getLong(16);
			this.sportTypeId = cursor.getLong(17);
			this.duration = cursor.getInt(18);
			this.distance = cursor.getInt(19);
			
			// Columns 20 and 21 are read only when the cursor has them. The album lookup uses the
			// memberId and feedId set just above, so it has to run after them.
			if (cursor.getColumnCount() > 20) {
				this.photoCount = cursor.getLong(20);
				this.startSportTime = cursor.getLong(21);
				this.getAlbumPhotoDB(this.memberId, this.feedId);
			}
		}
	}

	/**
	 * Appends the URL from column 6 of each returned row to any photos already in the list, so
	 * running this twice for one wrapper repeats entries; the cursor is closed before returning.
	 */
	private void getAlbumPhotoDB(String memberId, long feedId) {
		String url;
		Cursor cursor = MySportActivity.mDBBean.queryAlbumPhoto(memberId, feedId);
		if (cursor != null) {
			// load item from cursor database
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				do {
					url = cursor.getString(6);
					this.addPhotoArrayList(url);
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
	}

	/**
	 * Maps "S", "F" and "P" to drawable ids and returns 0 for any other code; a null strPrivacy
	 * throws NullPointerException.
	 */
	public int getPrivacyValue(Context ctx, String strPrivacy) {
		int iconResId = 0;

		if (strPrivacy.equals("S"))
			iconResId = R.drawable.privacy_feed_own;
		else if (strPrivacy.equals("F"))
			iconResId = R.drawable.privacy_feed_friend;
		else if (strPrivacy.equals("P"))
			iconResId = R.drawable.privacy_feed_all;

		return iconResId;
	}
	
	/**
	 * Formats the wrapper passed in, not this one. Distance is divided by 1000 and shown to one
	 * decimal, and duration is split into hours, minutes and seconds. For example, distance 5230
	 * and duration 3725 give "5.2" and "01:02:05". Both use the default locale, so the decimal
	 * separator can vary.
	 */
	public String getContent(Context ctx, FeedWrapper mFeedWrapper) {
		String formet = ctx.getString(R.string.feed_content_formet_1);
		String distance = String.format("%.1f", mFeedWrapper.distance/1000f);
		String time = String.format("%02d:%02d:%02d", mFeedWrapper.duration/3600, 
				(mFeedWrapper.duration/60)%60, (mFeedWrapper.duration)%60);
		return String.format(formet, distance, time);
	}

	public long getPhotoCount() {
		return photoCount;
	}

	public void setPhotoCount(long photoCount) {
		this.photoCount = photoCount;
	}

	public long getStartSportTime() {
		return startSportTime;
	}

	public void setStartSportTime(long startSportTime) {
		this.startSportTime = startSportTime;
	}

	public ArrayList<String> getPhotoArrayList() {
		return photoArrayList;
	}

	/**
	 * Creates the list on first use, so getPhotoArrayList returns null until a photo has been
	 * added.
	 */
	public void addPhotoArrayList(String strPhotoUrl) {
		if (null == this.photoArrayList)
			this.photoArrayList = new ArrayList<String>();

		this.photoArrayList.add(strPhotoUrl);
	}
}
