/*
 * Builds and sends feed-related server requests (friend feed, a member's feed, a single feed by
 * type or id, likes, comments, adding a comment, like/dislike) and parses the JSON reply to
 * whichever request was sent last. Each request method stores a mode in m_nCurrentMode, clears the
 * BaseDTO parameters, adds its own and calls sendRequest with an endpoint name; parseJson branches
 * on that stored mode. Parsed rows go into a caller-supplied LinkedList of FeedWrapper and, for
 * feed entries, photos go into mAlbumPhotoList. A friend-feed query with updateFeedDB set rebuilds
 * the list and writes it and the photos to the local database through MySportActivity.mDBBean.
 */
package com.ixvinix.mhealth.dto;

import com.ixvinix.mhealth.activity.LoginNewActivity;
import com.ixvinix.mhealth.activity.MySportActivity;
import com.ixvinix.mhealth.wrapper.AlbumPhotoWrapper;
import com.ixvinix.mhealth.wrapper.FeedWrapper;

import java.util.ArrayList;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps per-request state in plain fields, so each request call overwrites the mode and flags that
 * parseJson will read for the next reply.
 */
public class FeedsDTO extends BaseDTO{
	/**
	 * Created lazily in parseFeedWrapper and cleared only at the start of feedsQuery, so other
	 * modes keep appending photos to it across calls.
	 */
	private ArrayList<AlbumPhotoWrapper> mAlbumPhotoList = null;//相簿明細
	/**
	 * Owned by the caller and set through setLinkedListFeed; parse methods add to it in place, and
	 * only a friend-feed query with updateFeedDB clears it.
	 */
	private LinkedList<FeedWrapper> m_feedWrapperLinkedList = null;
	private String m_strReturnCode = "";
	/**
	 * Starts at -1, which matches no parseJson branch, so a reply parsed before any request only
	 * sets the return code.
	 */
	private int m_nCurrentMode = -1;
	private long m_lFeedId = 0;
	/**
	 * Holds a count whose meaning depends on the mode: the number of data entries for feed
	 * queries, or the server's dataCount for a comment query.
	 */
	private int m_nCommentTotal = 0;
	private boolean m_bUpdateFeedDB = false;

	/**
	 * These are instance fields rather than static constants, so they are read through an
	 * instance.
	 */
	public final int  FEEDS_QUERY = 0;
	public final int  FEEDS_UPDATE_PREFERENCE = 1;
	public final int  FEEDS_QUERY_BY_MEMBER = 2;
	public final int  FEEDS_QUERY_BY_FEED_TYPE = 3;
	public final int  FEED_LIKE_QUERY = 4;
	public final int  FEED_COMMENTS_QUERY = 5;
	public final int  FEED_COMMENTS_ADD = 6;
	public final int  FEEDS_QUERY_BY_ID = 7;
	/**
	 * True only when a friend-feed query in update-from mode returned at least one entry.
	 */
	private boolean m_bUpdateFeedData = false;

	/**
	 * Set by the caller before a by-type or by-id lookup; parseJson fills the reply's first entry
	 * into this same object.
	 */
	private FeedWrapper mFeedWrapper = null;
	/**
	 * Set by feedsQuery and feedsQueryByMember, read by parseJson and parseFeedMember to decide
	 * between caching and merging.
	 */
	private boolean m_bUpdateFromFeed;

	public void feedsUpdatePreference(long feedId, String strLike,
			boolean bWaitcursor, String strCookie, String strDailogContent)
	{
		m_nCurrentMode = FEEDS_UPDATE_PREFERENCE;
		// Without clearing, parameters left from the previous request would be sent along with
		// these.
		clearParameter();
		addParameter("parameter.feedId", feedId);
		// likeString maps "Y" to LIKE and "N" to DISLIKE; any other value sends an empty action.
		addParameter("parameter.action", likeString(strLike));
		sendRequest("feeds!updatePreference", bWaitcursor, strCookie, strDailogContent);
	}

	/**
	 * Each time argument is converted with getUtcToISO8601 and sent only when above 0; paging is
	 * sent only when count is above 0. For example feedsQuery(0, 0, 0, true, 0, 20, ...) sends
	 * filter, sIndex 0, count 20, type and location, and the all-zero rule sets update-from mode,
	 * so parseJson records the first entry's time and then, because updateFeedDB is true, rebuilds
	 * the list and writes the database.
	 */
	public void feedsQuery(long updateFrom, long createForm, long createAfter, boolean updateFeedDB,
			int sIndex, int count,
			boolean bWaitcursor, String strCookie, String strDailogContent)
	{
		// Clearing here means writeDB stores only the photos parsed from this reply.
		if (mAlbumPhotoList != null)
			mAlbumPhotoList.clear();
		m_nCurrentMode = FEEDS_QUERY;
		clearParameter();
		addParameter("parameter.filter", "FRIENDS");
		if(count > 0)
		{
			addParameter("parameter.sIndex", sIndex);
			addParameter("parameter.count", count);
		}
		m_bUpdateFeedDB = updateFeedDB;
		// Reset on every call so a flag from an earlier query cannot carry over.
		m_bUpdateFromFeed = false;
		if(updateFrom > 0)
		{
			m_bUpdateFromFeed = true;
			addParameter("parameter.updateFrom", getUtcToISO8601(updateFrom));
		}
		if(createForm > 0)
			addParameter("parameter.createFrom", getUtcToISO8601(createForm));
		if(createAfter > 0)
			addParameter("parameter.createAfter", getUtcToISO8601(createAfter));
		if(updateFrom == 0 && createForm == 0 && createAfter == 0)//進入我的運動 第一次連線為0 快取第一筆
		{
			m_bUpdateFromFeed = true;
		}
		addParameter("parameter.type", "WORKOUT,ARTICLE_COMMENT_FEED,ARTICLE_FEED,ARTICLE_LIKE,MEMBER_PARTICIPANT,CHALLENGE_FINISH");//這幾種type的推播才快取
		addParameter("parameter.location", "FRIENDS");
		sendRequest("feeds!query", bWaitcursor, strCookie, strDailogContent);
	}

	/**
	 * Unlike feedsQuery it always sends sIndex and count, has no filter or location, and a
	 * positive updateForm switches parseFeedMember into merge mode.
	 */
	public void feedsQueryByMember(String strGuid, int sIndex, int count, long updateForm, long createForm,
			boolean bWaitcursor, String strCookie, String strDailogContent){
		m_nCurrentMode = FEEDS_QUERY_BY_MEMBER;
		clearParameter();
		addParameter("parameter.memberGuid", strGuid);
		addParameter("parameter.sIndex", sIndex);
		addParameter("parameter.count", count);
		m_bUpdateFromFeed = false;
		if(updateForm > 0)
		{
			m_bUpdateFromFeed = true;
			addParameter("parameter.updateFrom", getUtcToISO8601(updateForm));
		}
		if(createForm > 0)
			addParameter("parameter.createFrom", getUtcToISO8601(createForm));
		addParameter("parameter.type", "WORKOUT,ARTICLE,ARTICLE_FEED,ARTICLE_LIKE,MEMBER_PARTICIPANT,CHALLENGE_FINISH");
		sendRequest("feeds!queryByMember", bWaitcursor, strCookie, strDailogContent);
	}

	/**
	 * parseJson handles this reply together with feedsQueryById and reads only its first data
	 * entry.
	 */
	public void feedsQueryByFeedType(String feedType, String guid,
			boolean bWaitcursor, String strCookie, String strDailogContent)
	{
		m_nCurrentMode = FEEDS_QUERY_BY_FEED_TYPE;
		clearParameter();
		addParameter("parameter.feedType", feedType);
		addParameter("parameter.guid", guid);
		sendRequest("feeds!queryByFeedType", bWaitcursor, strCookie, strDailogContent);
	}

	public void feedsQueryById(long feedId,
			boolean bWaitcursor, String strCookie, String strDailogContent)
	{
		m_nCurrentMode = FEEDS_QUERY_BY_ID;
		clearParameter();
		addParameter("parameter.feedId", feedId);
		sendRequest("feeds!queryById", bWaitcursor, strCookie, strDailogContent);
	}

	/**
	 * Each member in the reply becomes a FeedWrapper appended to the caller's list by parseLike.
	 */
	public void feedLikesQuery(long feedId, int sIndex, int count,
			boolean bWaitcursor, String strCookie, String strDailogContent)
	{
		m_nCurrentMode = FEED_LIKE_QUERY;
		clearParameter();
		addParameter("parameter.feedId", feedId);
		addParameter("parameter.sIndex", sIndex);
		addParameter("parameter.count", count);
		sendRequest("feedLikes!query", bWaitcursor, strCookie, strDailogContent);
	}

	public void feedCommentsQuery(long feedId, int sIndex, int count,
			long updateFrom,
			boolean bWaitcursor, String strCookie, String strDailogContent)
	{
		m_nCurrentMode = FEED_COMMENTS_QUERY;
		clearParameter();
		addParameter("parameter.feedId", feedId);
		addParameter("parameter.sIndex", sIndex);
		// The count parameter is always sent here, even when updateFrom is 0.
		addParameter("parameter.count", count);
		//可設updateFrom搭配count來限制要回傳的評論數
		if(updateFrom > 0)
			addParameter("parameter.updateFrom", getUtcToISO8601(updateFrom));
		sendRequest("feedComments!query", bWaitcursor, strCookie, strDailogContent);
	}

	/**
	 * Uses the feedComment prefix instead of parameter, and the message goes through
	 * transformUTF8; parseJson has no branch for this mode, so only the return code is kept.
	 */
	public void feedCommentsAdd(long feedId, String message,
			boolean bWaitcursor, String strCookie, String strDailogContent)
	{
		m_nCurrentMode = FEED_COMMENTS_ADD;
		clearParameter();
		addParameter("feedComment.feedId", feedId);
		addParameter("feedComment.message", transformUTF8(message));
		sendRequest("feedComments!add", bWaitcursor, strCookie, strDailogContent);
	}
	/**
	 * Lets a caller choose which parseJson branch the next reply goes through without issuing a
	 * request.
	 */
	public void cls_setfeedCurrentMode(int mode){
		m_nCurrentMode = mode;
	}

	/**
	 * A null reply gives RET_SERVER_ERR, an empty one RET_NO_NETWORK and an unparsable one
	 * RET_SERVER_ERR; otherwise returnCode comes from the ret object, and data is only read when
	 * it is RET_OK for the current mode.
	 */
	public void parseJson(String strResult, String strGuid) throws JSONException{
		if(strResult == null)
		{
			m_strReturnCode = "RET_SERVER_ERR";
		}
		else if(strResult.equals(""))
		{
			m_strReturnCode = "RET_NO_NETWORK";
		}
		else
		{
			JSONObject person = getOpenJson(strResult);
			if(person == null)
				m_strReturnCode = "RET_SERVER_ERR";
			else
			{
				JSONObject ret = getJSONObject(person, "ret");
				m_strReturnCode = getJsonStringValue(ret, "returnCode");
				if(m_nCurrentMode == FEEDS_QUERY && m_strReturnCode.equals("RET_OK"))
				{
					if(!person.isNull("data"))
					{
						JSONArray data = person.optJSONArray("data");
						if(m_feedWrapperLinkedList != null && data != null)
						{
							m_bUpdateFeedData = false;
							// In update-from mode the first entry's publish time and the entry
							// count are recorded; without DB update it returns here and the list
							// is untouched. Example: three entries with updateFeedDB false give
							// m_bUpdateFeedData true, m_nCommentTotal 3 and an unchanged list.
							if (m_bUpdateFromFeed){
								if(data.length()>0){
									m_bUpdateFeedData = true;
									JSONObject feed = data.getJSONObject(0);
									if(!feed.isNull("publishDatetime"))
									{
										publishDatetime = getISO8601ToUtc(getJsonStringValue(feed, "publishDatetime"));
									}
								}
								m_nCommentTotal = data.length();
								if (!m_bUpdateFeedDB){
									return;
								}
							}
							// With DB update on, the list is emptied so it and the database hold
							// exactly this reply; otherwise entries are appended after what the
							// list already holds.
							if (m_bUpdateFeedDB){
								m_feedWrapperLinkedList.clear();
							}
							parseFeeds(data, strGuid);
							if (m_bUpdateFeedDB){
								writeDB();
							}
						}
					}
				}
				else if(m_nCurrentMode == FEEDS_QUERY_BY_MEMBER && m_strReturnCode.equals("RET_OK"))
				{
					JSONArray data = person.optJSONArray("data");
					if(m_feedWrapperLinkedList != null && data != null)
					{
						m_nCommentTotal = data.length();
						parseFeedMember(data, strGuid);
					}
				}
				else if((m_nCurrentMode == FEEDS_QUERY_BY_FEED_TYPE || m_nCurrentMode == FEEDS_QUERY_BY_ID) && m_strReturnCode.equals("RET_OK"))
				{
					JSONArray data = person.optJSONArray("data");
					if(data != null)
					{
						// Only the first entry is read for by-type and by-id lookups.
						JSONObject feed = data.getJSONObject(0);
						if(feed != null)
						{
							if(!feed.isNull("feedId"))
								m_lFeedId = getJsonIntegerValue(feed, "feedId");
							if(mFeedWrapper != null)
								mFeedWrapper = parseFeedWrapper(feed, mFeedWrapper, "");

						}
					}
				}
				else if(m_nCurrentMode == FEED_LIKE_QUERY && m_strReturnCode.equals("RET_OK"))
				{
					JSONArray data = person.optJSONArray("data");
					parseLike(data);
				}
				else if(m_nCurrentMode == FEED_COMMENTS_QUERY && m_strReturnCode.equals("RET_OK"))
				{
					if(m_feedWrapperLinkedList != null)
					{
						// dataCount is read only when the top-level reply has a from key;
						// otherwise m_nCommentTotal keeps its earlier value.
						if(!person.isNull("from"))
						{
							m_nCommentTotal = getJsonIntegerValue(person, "dataCount");
						}
						JSONArray data = person.optJSONArray("data");
						parseComments(data);
					}
				}
			}
		}
	}
	/**
	 * Walks the array from last to first, so a reply [a, b, c] is appended as c, b, a; only the
	 * author, message and time are filled in.
	 */
	private void parseComments(JSONArray data) throws JSONException{
		
		if(data != null)
		{
			for(int i = data.length() - 1;i >= 0;i--)
			{
				FeedWrapper feedWrapper = new FeedWrapper();
				JSONObject feed = data.getJSONObject(i);
				if(!feed.isNull("from"))
				{
					JSONObject from = feed.getJSONObject("from");
					if(!from.isNull("guid"))
						feedWrapper.createMemberId = getJsonStringValue(from, "guid").substring(0, 22);
					if(!from.isNull("nickname"))
						feedWrapper.createMemberNickname = getJsonStringValue(from, "nickname");
					if(!from.isNull("source"))
						feedWrapper.createMemberPhoto = getJsonStringValue(from, "source");
				}
				if(!feed.isNull("message"))
					feedWrapper.message = getJsonStringValue(feed, "message");
				if(!feed.isNull("publishDatetime"))
					feedWrapper.createTime = getISO8601ToUtc(getJsonStringValue(feed, "publishDatetime"));
				m_feedWrapperLinkedList.add(feedWrapper);
			}
		}
		
	}
	/**
	 * Each entry is itself the member object with top-level fields, not nested under from, and its
	 * guid is kept whole.
	 */
	private void parseLike(JSONArray data) throws JSONException{
		if(data != null)
		{
			for(int i = 0;i < data.length();i++)
			{
				FeedWrapper feedWrapper = new FeedWrapper();
				JSONObject feed = data.getJSONObject(i);
				if(!feed.isNull("guid"))
					feedWrapper.createMemberId = getJsonStringValue(feed, "guid");
				if(!feed.isNull("nickname"))
					feedWrapper.createMemberNickname = getJsonStringValue(feed, "nickname");
				if(!feed.isNull("source"))
					feedWrapper.createMemberPhoto = getJsonStringValue(feed, "source");
				if(!feed.isNull("friendship"))
					feedWrapper.friendship = getJsonStringValue(feed, "friendship");
				m_feedWrapperLinkedList.add(feedWrapper);
			}
		}
	}
	/**
	 * Merges when update-from mode is on and the list already has entries; otherwise appends in
	 * reply order. Example: with the head's createTime at 100, an entry at 150 goes to the front,
	 * while an entry at 90 replaces the list item with the same feedId, or goes to the front if
	 * none matches.
	 */
	private void parseFeedMember(JSONArray data, String strGuid) throws JSONException{
		if (m_bUpdateFromFeed && m_feedWrapperLinkedList.size()>0){
			// Walking backwards means the reply's first entry is the last one placed at the front.
			for(int i = data.length() - 1;i >= 0;i--)
			{
				int nIdx=0;
				FeedWrapper feedWrapper = new FeedWrapper();
				JSONObject feed = data.getJSONObject(i);
				feedWrapper = parseFeedWrapper(feed, feedWrapper, strGuid);
				if(feedWrapper.createTime > m_feedWrapperLinkedList.getFirst().createTime)
					m_feedWrapperLinkedList.addFirst(feedWrapper);
				else
				{
					while(nIdx < m_feedWrapperLinkedList.size())
					{
						// Matching is by feedId only, so a refreshed entry keeps its old position
						// in the list.
						if(feedWrapper.feedId == m_feedWrapperLinkedList.get(nIdx).feedId)
						{
							m_feedWrapperLinkedList.set(nIdx, feedWrapper);
							break;
						}
						nIdx++;
					}
					if(nIdx == m_feedWrapperLinkedList.size())
						m_feedWrapperLinkedList.addFirst(feedWrapper);
				}
				//repeat to limit the number of cached feeds
				while(m_feedWrapperLinkedList.size() > 40){
					m_feedWrapperLinkedList.removeLast();
				}
			}
		}
		else{
			for(int i = 0;i < data.length();i++)
			{
				FeedWrapper feedWrapper = new FeedWrapper();
				JSONObject feed = data.getJSONObject(i);
				feedWrapper = parseFeedWrapper(feed, feedWrapper, strGuid);
				m_feedWrapperLinkedList.add(feedWrapper);
			}
		}
}
	/**
	 * Appends every entry in reply order, with strGuid as each wrapper's memberId.
	 */
	private void parseFeeds(JSONArray data, String strGuid) throws JSONException{
		for(int i = 0;i < data.length();i++)
		{
			FeedWrapper feedWrapper = new FeedWrapper();
			JSONObject feed = data.getJSONObject(i);
			feedWrapper = parseFeedWrapper(feed, feedWrapper, strGuid);
			m_feedWrapperLinkedList.add(feedWrapper);
		}
	}
	/**
	 * Runs two separate transactions: the logged-in user's feed rows are deleted and the whole
	 * list inserted, then that user's album photos are deleted and mAlbumPhotoList inserted.
	 * setTransactionSuccessful is only reached when the delete and every insert finish, and
	 * endTransaction in finally closes each transaction either way; the second runs whatever the
	 * first did.
	 */
	private void writeDB(){
		if(MySportActivity.mDBBean != null){
			MySportActivity.mDBBean.myDatabase.beginTransaction();
			try{
				MySportActivity.mDBBean.delFeed(LoginNewActivity.m_strUserGuid);
				for (int i=0;i<m_feedWrapperLinkedList.size();i++){
					MySportActivity.mDBBean.insertFeedDB(m_feedWrapperLinkedList.get(i));
				}
				MySportActivity.mDBBean.myDatabase.setTransactionSuccessful();
			}catch (Exception e) {
				e.getMessage();
			}finally{
				MySportActivity.mDBBean.myDatabase.endTransaction();
			}
			
			MySportActivity.mDBBean.myDatabase.beginTransaction();
			try{
				MySportActivity.mDBBean.delAlbumPhoto(LoginNewActivity.m_strUserGuid);
				//寫入FEED旗下附帶的相簿
				if (mAlbumPhotoList != null){
					for (int i=0;i<mAlbumPhotoList.size();i++){
						AlbumPhotoWrapper mAlbumPhotoWrapper = mAlbumPhotoList.get(i);
						mAlbumPhotoWrapper.insertAlbumPhotoDB(mAlbumPhotoWrapper);
					}
				}
				MySportActivity.mDBBean.myDatabase.setTransactionSuccessful();
			}catch (Exception e) {
				e.getMessage();
			}finally{
				MySportActivity.mDBBean.myDatabase.endTransaction();
			}
		}
	}
	/**
	 * Copies each present field of one feed JSON object into the given wrapper and returns that
	 * same wrapper; fields absent or null in the JSON keep their earlier values. memberId is
	 * always set to strGuid, and the feed's photos are also added to the shared mAlbumPhotoList.
	 */
	public FeedWrapper parseFeedWrapper(JSONObject feed, FeedWrapper feedWrapper, String strGuid) throws JSONException
	{
		if(!feed.isNull("feedId"))
			feedWrapper.feedId = getJsonIntegerValue(feed, "feedId");
		if(!feed.isNull("type"))
			feedWrapper.type = getJsonStringValue(feed, "type");
		if(!feed.isNull("participantType"))
			feedWrapper.m_String_participantType = getJsonStringValue(feed, "participantType");
		if(!feed.isNull("parentId"))
			feedWrapper.parentId = getJsonStringValue(feed, "parentId");	
		if(!feed.isNull("sportString")) //運動型態
			feedWrapper.m_string_sport = getJsonStringValue(feed, "sportString");
		//challenge guid
		if(!feed.isNull("parentGuid"))
			feedWrapper.m_String_challengeId = getJsonStringValue(feed, "parentGuid");

		feedWrapper.memberId = strGuid;
		if(!feed.isNull("from"))
		{
			JSONObject from = feed.getJSONObject("from");
			if(!from.isNull("guid"))
				feedWrapper.createMemberId = getJsonStringValue(from, "guid").substring(0, 22);  //從server過來的feed，可能是動態、或徽章、或是挑戰，但不一定是登入帳號的

			if(!from.isNull("nickname"))
				feedWrapper.createMemberNickname = getJsonStringValue(from, "nickname");
			if(!from.isNull("source"))
				feedWrapper.createMemberPhoto = getJsonStringValue(from, "source");
		}
		if(!feed.isNull("privacy"))
			feedWrapper.privacy = getJsonStringValue(feed, "privacy");
		if(!feed.isNull("caption"))
			feedWrapper.caption = getJsonStringValue(feed, "caption");
		if(!feed.isNull("description"))
			feedWrapper.description = getJsonStringValue(feed, "description");
		if(!feed.isNull("message"))
			feedWrapper.message = getJsonStringValue(feed, "message");
		if(!feed.isNull("pic"))
			feedWrapper.picture = getJsonStringValue(feed, "pic");
		if(!feed.isNull("likes"))
			feedWrapper.likeCount = getJsonIntegerValue(feed, "likes");
		if(!feed.isNull("comments"))
		{
			JSONObject comments = feed.getJSONObject("comments");
			if(!comments.isNull("count"))
				feedWrapper.commentCount = getJsonIntegerValue(comments, "count");
			// The raw comments object is kept as a string in commentData, while count is extracted
			// separately.
			feedWrapper.commentData = getJsonStringValue(feed, "comments");
		}
		if(!feed.isNull("userLike"))
			feedWrapper.isLike = getJsonStringValue(feed, "userLike");
		if(!feed.isNull("publishDatetime"))
			feedWrapper.createTime = getISO8601ToUtc(getJsonStringValue(feed, "publishDatetime"));
		if(!feed.isNull("updatedDatetime"))
			feedWrapper.updateTime = getISO8601ToUtc(getJsonStringValue(feed, "updatedDatetime"));
		if(!feed.isNull("link"))
			feedWrapper.link = getJsonStringValue(feed, "link");
		if(!feed.isNull("parentObject"))
		{
			JSONObject parentObject = feed.getJSONObject("parentObject");
			if(!parentObject.isNull("sportId")){
				feedWrapper.sportTypeId = getJsonIntegerValue(parentObject, "sportId");
			}
			if(!parentObject.isNull("duration"))
				feedWrapper.duration = getJsonIntegerValue(parentObject, "duration");
			if(!parentObject.isNull("distance"))
				feedWrapper.distance = getJsonIntegerValue(parentObject, "distance");
			if(!parentObject.isNull("guid"))
				feedWrapper.guid = getJsonStringValue(parentObject, "guid");
			if(!parentObject.isNull("location"))
				feedWrapper.checkinPlace = getJsonStringValue(parentObject, "location");
			if(!parentObject.isNull("beginDatetime"))
			{
				feedWrapper.setStartSportTime(getISO8601ToUtc(getJsonStringValue(parentObject, "beginDatetime")));
				if(feedWrapper.getStartSportTime() == 0){
					feedWrapper.setStartSportTime(System.currentTimeMillis());  //如果beginDatetime沒有值，設定為目前本機時間
				}
			}
			if(!parentObject.isNull("summary"))
				feedWrapper.summary = getJsonStringValue(parentObject, "summary");
			if(!parentObject.isNull("icon"))
				feedWrapper.icon = getJsonStringValue(parentObject, "icon");
			if(!parentObject.isNull("picture"))
				feedWrapper.articlepicture = getJsonStringValue(parentObject, "picture");
			if(!parentObject.isNull("title"))
				feedWrapper.title = getJsonStringValue(parentObject, "title");
			if(!parentObject.isNull("articleId"))
				feedWrapper.articleId = getJsonStringValue(parentObject, "articleId");
			if(!parentObject.isNull("targetType"))
				feedWrapper.targetType = getJsonStringValue(parentObject, "targetType");
		}

		//photos
		if(!feed.isNull("photos"))
		{
			// Photo count is taken from the array length, whether or not each photo has a source.
			JSONArray photos = feed.optJSONArray("photos");
			int nPhotoCount = photos.length();
			feedWrapper.setPhotoCount(nPhotoCount);

			if(mAlbumPhotoList == null)
				mAlbumPhotoList = new ArrayList<AlbumPhotoWrapper>();
			String photoUrl = "";
			for(int i = 0;i < nPhotoCount;i++)
			{
				JSONObject child = photos.getJSONObject(i);
				AlbumPhotoWrapper albumPhotoWrapper = new AlbumPhotoWrapper();
				if(!child.isNull("guid"))
					albumPhotoWrapper.albumPhotoId = getJsonStringValue(child, "guid");
				if(!child.isNull("icon"))
					albumPhotoWrapper.icon = getJsonStringValue(child, "icon");
				if(!child.isNull("picture"))
					albumPhotoWrapper.pathPicture = getJsonStringValue(child, "picture");
				if(!child.isNull("source"))
				{
					photoUrl = getJsonStringValue(child, "source");
					feedWrapper.addPhotoArrayList(photoUrl);
					// Sources are joined with commas, with none after the last index; for sources
					// u1 and u2 the text "u1,u2" is added to whatever m_String_photoUrl already
					// held.
					if(i < nPhotoCount - 1)
						feedWrapper.m_String_photoUrl += photoUrl + ",";
					else
						feedWrapper.m_String_photoUrl += photoUrl;
					albumPhotoWrapper.source = getJsonStringValue(child, "source");
				}

				// feedId and memberId are set near the top of this method, so each album photo is
				// linked to this feed and member before the database write.
				albumPhotoWrapper.setFeedId(feedWrapper.feedId);
				albumPhotoWrapper.setMemberId(feedWrapper.memberId);
				mAlbumPhotoList.add(albumPhotoWrapper);
			}
			return feedWrapper;
		}
		return feedWrapper;
	}

	/**
	 * Any value other than "Y" or "N" gives an empty string.
	 */
	private String likeString(String strLike){
		String strValue = "";
		if(strLike.equals("Y"))
			strValue = "LIKE";
		else if(strLike.equals("N"))
			strValue = "DISLIKE";
		return strValue;
	} 

	public String getReturnCode(){
		return m_strReturnCode;
	}

	/**
	 * Stores the caller's list reference, so parse results appear directly in the caller's list.
	 */
	public void setLinkedListFeed(LinkedList<FeedWrapper> feedWrapperLinkedList){
		m_feedWrapperLinkedList = feedWrapperLinkedList;
	}

	public int getCurrentMode(){
		return m_nCurrentMode;
	}

	public long getFeedId(){
		return m_lFeedId;
	}

	/**
	 * Meaning depends on the last parsed mode, as described on m_nCommentTotal.
	 */
	public int getCommentTotal(){
		return m_nCommentTotal;
	}

	public FeedWrapper getFeedWrapper(){
		return mFeedWrapper;
	}
	public void setFeedWrapper(FeedWrapper feedWrapper){
		mFeedWrapper = feedWrapper;
	}

	/**
	 * Set only in the friend-feed update-from branch of parseJson, from the first entry's
	 * publishDatetime.
	 */
	private long publishDatetime;

	public boolean getUpdateFeedData(){
		return m_bUpdateFeedData;
	}
	/**
	 * Returns the publish time recorded by the last friend-feed update-from reply, or 0 if none
	 * has been recorded.
	 */
	public long getCreateTime(){
		return publishDatetime;
	}
}
