/*
 * Holds one comment on a feed. setCommentData copies fields from a JSON object, and the getters
 * and setters expose them. JSON keys do not always match field names: nickname, createDatetime,
 * memberId, icon, source and picture map to authorNickname, createDate, authorMemberId,
 * smallPhotoLink, largePhotoLink and photoLink. bitmap is never filled from JSON and must be set
 * separately.
 */
package com.ixvinix.mhealth.wrapper;

import android.graphics.Bitmap;

import org.json.JSONException;
import org.json.JSONObject;

public class ArticleCommentWrapper {
	private String feedCommentId; // 留言編號
	private String authorGuid;// 留言作者
	private String authorMemberId;// 留言作者
	private String authorNickname;// 留言作者
	private String largePhotoLink;
	private String smallPhotoLink;
	private String photoLink;
	private String message;// 留言內容
	private String createDate;// 留言日期
	private Bitmap bitmap = null;

	/**
	 * Each key is copied only when present, so a missing key leaves the field as it was, which is
	 * null for a new object. A JSONException from getString propagates and stops the copying
	 * part-way, leaving earlier fields set.
	 */
	public void setCommentData(JSONObject item) throws JSONException {

		if (item.has("feedCommentId")) {
			setFeedCommentId(item.getString("feedCommentId"));
		}

		if (item.has("nickname")) {
			setNickname(item.getString("nickname"));
		}

		if (item.has("message")) {
			setMessage(item.getString("message"));
		}

		if (item.has("createDatetime")) {
			setCreateDate(item.getString("createDatetime"));
		}

		if (item.has("memberId")) {
			setAuthorMemberId(item.getString("memberId"));
		}

		// Three image sizes come from three keys: icon fills the small link, source the large one
		// and picture the plain photo link.
		if (item.has("icon")) {
			setSmallPhotoLink(item.getString("icon"));
		}
		
		if(item.has("source")){
			setLargePhotoLink(item.getString("source"));
		}

		if(item.has("picture")) {
			setPhotoLink(item.getString("picture"));
		}
		
		// Stored into authorGuid through setAuthorGid, which is also the getter pair's name.
		if(item.has("authorGuid")) {
			setAuthorGid(item.getString("authorGuid"));
		}
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public String getFeedCommentId() {
		return feedCommentId;
	}

	public void setFeedCommentId(String feedCommentId) {
		this.feedCommentId = feedCommentId;
	}

	public String getAuthorGid() {
		return authorGuid;
	}

	public void setAuthorGid(String authorGid) {
		this.authorGuid = authorGid;
	}

	public String getAuthorMemberId() {
		return authorMemberId;
	}

	public void setAuthorMemberId(String authorMemberId) {
		this.authorMemberId = authorMemberId;
	}

	public String getNickname() {
		return authorNickname;
	}

	public void setNickname(String Nickname) {
		this.authorNickname = Nickname;
	}

	public String getPhotoLink() {
		return photoLink;
	}

	public void setPhotoLink(String photoLink) {
		this.photoLink = photoLink;
	}

	public String getSmallPhotoLink() {
		return smallPhotoLink;
	}

	public void setSmallPhotoLink(String smallPhotoLink) {
		this.smallPhotoLink = smallPhotoLink;
	}

	public String getLargePhotoLink() {
		return largePhotoLink;
	}

	public void setLargePhotoLink(String largePhotoLink) {
		this.largePhotoLink = largePhotoLink;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
}
