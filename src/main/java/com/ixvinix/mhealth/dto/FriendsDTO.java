/*
 * Sends friend-related requests to the server and turns the replies into friendship data. Each
 * request method records a mode, resets the parameters, adds its own and calls sendRequest.
 * parseJson then reads the reply according to that recorded mode. It always sets a return code,
 * fills the caller-supplied friendship list or, for an "F" friends query, writes rows to the app
 * database and prunes stale ones. Mode, list and database flag are shared between request and
 * parse, so parseJson must run on the same instance after the request whose reply it receives, and
 * setLinkedListFriendship must be called first or the parse helpers do nothing.
 */
package com.ixvinix.mhealth.dto;

import android.database.Cursor;

import com.ixvinix.mhealth.activity.LoginNewActivity;
import com.ixvinix.mhealth.activity.MySportActivity;
import com.ixvinix.mhealth.wrapper.AlbumPhotoWrapper;
import com.ixvinix.mhealth.wrapper.MemberFriendshipWrapper;

import java.io.File;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FriendsDTO extends BaseDTO {

	/**
	 * Reassigned on every comparison in parseMemberFriendshipJson, so after a parse it holds the
	 * last list entry visited, whether or not it matched.
	 */
	private MemberFriendshipWrapper mMemberFriendshipWrapper = null;
	
	/**
	 * "RET_SERVER_ERR" for a null or unparseable reply or a failed database write,
	 * "RET_NO_NETWORK" for an empty reply, otherwise the server's returnCode.
	 */
	private String m_strReturnCode = "";
	/**
	 * Owned by the caller through setLinkedListFriendship; while it is null every parse helper
	 * returns at once and nothing is stored.
	 */
	private LinkedList<MemberFriendshipWrapper> m_friendshipLinkedList = null;
	/**
	 * Starts at -1, which equals FRIEND_QUERY. No request method sets that mode, so the
	 * email-matching parse is reached only through this initial value or
	 * setCurrentMode(FRIEND_QUERY).
	 */
	private int m_nCurrentMode = -1;
	/**
	 * These mode values are instance fields, not static, so callers need an instance to read them.
	 */
	public final int FRIEND_QUERY	= -1;
	public final int FRIEND_FB		= 0;
	public final int FRIEND_ADD		= 1;
	public final int FRIEND_DELETE	= 2;
	public final int FRIEND_INVITE	= 3;
	public final int FRIENDS_QUERY	= 4;
	public final int FRIENDS_HIDE	= 5;
	public final int MEMBER_LOCATION_QUERY	= 6;
	private boolean m_bFriendDB = false;
	/**
	 * Overwritten by each reply entry that carries dataCount, so the last such entry wins. It is
	 * never reset, so it keeps an older value when a reply has none.
	 */
	private int m_nDataCount = 0;
	
	/**
	 * sindex and count page through the candidates linked to the given Facebook token.
	 */
	public void friendsCandidateByFB(int sindex, int count, String fbToken,
			boolean bWaitcursor, String strCookie, String strDailogContent) {
		m_nCurrentMode = FRIEND_FB;
		clearParameter();
		addParameter("parameter.sindex", sindex);
		addParameter("parameter.count", count);
		addParameter("parameter.fbToken", fbToken);
		sendRequest("friends!candidateByFB", bWaitcursor, strCookie, strDailogContent);
	}

	public void friendsAdd(String memberGuid, boolean bWaitcursor,
			String strCookie, String strDailogContent) {
		m_nCurrentMode = FRIEND_ADD;
		clearParameter();
		addParameter("parameter.memberGuid", memberGuid);
		sendRequest("friends!add", bWaitcursor, strCookie, strDailogContent);
	}

	public void friendsDelete(String memberGuid, boolean bWaitcursor,
			String strCookie, String strDailogContent) {
		m_nCurrentMode = FRIEND_DELETE;
		clearParameter();
		addParameter("parameter.memberGuid", memberGuid);
		sendRequest("friends!delete", bWaitcursor, strCookie, strDailogContent);
	}
	
	public void memberLocationQuery(String location, boolean bWaitCursor, String strCookie) {
		m_nCurrentMode = MEMBER_LOCATION_QUERY;
		clearParameter();
		addParameter("parameter.location", location);
		sendRequest("workouts!queryLocation", bWaitCursor, strCookie, "");
	}
	
	/**
	 * Same request as memberLocationQuery but with paging parameters added.
	 */
	public void updatememberLocationQuery(String location, boolean bWaitCursor, String strCookie, int nIndex, int nCount) {
		m_nCurrentMode = MEMBER_LOCATION_QUERY;
		clearParameter();
		addParameter("parameter.location", location);
		addParameter("parameter.sIndex", nIndex);
		addParameter("parameter.count", nCount);
		sendRequest("workouts!queryLocation", bWaitCursor, strCookie, "");
	}

	public void friendinviteSend(String strEmail, boolean bWaitcursor,
			String strCookie, String strDailogContent) {
		m_nCurrentMode = FRIEND_INVITE;
		clearParameter();
		addParameter("parameter.email", strEmail);
		sendRequest("friendinvite!send", bWaitcursor, strCookie, strDailogContent);
	}
	
	/**
	 * relationship must not be null, since equals is called on it. Any value other than "F" fills
	 * the list instead of the database.
	 */
	public void friendsQuery(String memberGuid, String relationship, long updateFrom,
			boolean bWaitcursor, String strCookie, String strDailogContent) {
		
		m_nCurrentMode = FRIENDS_QUERY;
		clearParameter();
		addParameter("parameter.memberGuid", memberGuid);
		// The count is sent as the string "0", unlike the int counts of the other requests.
		addParameter("parameter.count", "0");
		addParameter("parameter.relationship", relationship);
		// Only the "F" relationship sends the reply to the database. The flag is set again on each
		// query, so later queries on this instance follow their own relationship.
		m_bFriendDB = relationship.equals("F");
		// Zero or a negative time sends no updateFrom, so the server is asked without that filter.
		if(updateFrom > 0)
			addParameter("parameter.updateFrom", getUtcToISO8601(updateFrom));
		
		sendRequest("friends!query", bWaitcursor, strCookie, strDailogContent);
	}

	public void friendInviteHide(String memberGuid, boolean bWaitcursor,
			String strCookie, String strDailogContent) {
		m_nCurrentMode = FRIENDS_HIDE;
		clearParameter();
		addParameter("parameter.memberGuid", memberGuid);
		sendRequest("friendinvite!hide", bWaitcursor, strCookie, strDailogContent);
	}

	/**
	 * The null test must come before equals, or a null reply would throw instead of becoming
	 * RET_SERVER_ERR.
	 */
	public void parseJson(String strResult, String strGuid) throws JSONException {
		if (strResult == null) {
			m_strReturnCode = "RET_SERVER_ERR";
			return;
		}

		if (strResult.equals("")) {
			m_strReturnCode = "RET_NO_NETWORK";
			return;
		}
		JSONObject person = getOpenJson(strResult);
		if (person == null) {
			m_strReturnCode = "RET_SERVER_ERR";
			return;
		}
		JSONObject ret = getJSONObject(person, "ret");
		m_strReturnCode = getJsonStringValue(ret, "returnCode");
		JSONArray data = null;
		// Add, delete, invite and hide replies only set the return code.
		if (m_nCurrentMode == FRIEND_FB || m_nCurrentMode == FRIEND_QUERY || m_nCurrentMode == FRIENDS_QUERY || m_nCurrentMode == MEMBER_LOCATION_QUERY) {
			if (!person.isNull("data")) {
				// For a location query "data" is an object whose locationMembers array is parsed.
				// optJSONArray then returns null for that object, so the array branches below are
				// skipped.
				if (m_nCurrentMode == MEMBER_LOCATION_QUERY) {
					JSONObject jObject = person.getJSONObject("data");
					if (jObject != null) {
						if (m_nCurrentMode == MEMBER_LOCATION_QUERY) {
							if (!jObject.isNull("locationMembers")) {
								JSONArray jsonArray = jObject.getJSONArray("locationMembers");
								parseLocationMemberFriendshipJson(jsonArray, strGuid);
							}
						}
					}
				}
				data = person.optJSONArray("data");
				if (data != null) {
					if (m_nCurrentMode == FRIEND_QUERY) {
						parseMemberFriendshipJson(data, strGuid);						
					}
				}
				if (data != null) {
					if (m_nCurrentMode == FRIENDS_QUERY) {
						// All inserts, updates and deletes of one reply share one transaction. Any
						// exception skips setTransactionSuccessful, so endTransaction rolls
						// everything back. The exception is not rethrown; it only shows up as
						// RET_SERVER_ERR.
						MySportActivity.mDBBean.myDatabase.beginTransaction();
						try {
							memberFriendshipJson(data, strGuid);
							MySportActivity.mDBBean.myDatabase.setTransactionSuccessful();
						} catch (Exception e) {
							e.getMessage();
							m_strReturnCode = "RET_SERVER_ERR";
						} finally {
							MySportActivity.mDBBean.myDatabase.endTransaction();
						}
					} else if (data != null && m_nCurrentMode == FRIEND_FB) {
						parseFBMemberFriendshipJson(data, strGuid);
					}
				}
			}
		}
	}

	/**
	 * The list is cleared even in database mode. There, entries go to a temporary list used only
	 * for pruning, so the caller's list stays empty.
	 */
	public void memberFriendshipJson(JSONArray data, String strGuid) throws JSONException {
		if(m_friendshipLinkedList == null)
			return;		
		m_friendshipLinkedList.clear();

		LinkedList<MemberFriendshipWrapper> m_tempFriendshipLinkedList = new LinkedList<MemberFriendshipWrapper>();		
		for (int i = 0; i < data.length(); i++) {
			JSONObject friend = data.getJSONObject(i);
			MemberFriendshipWrapper memberFriendshipWrapper = new MemberFriendshipWrapper();
						
			memberFriendshipWrapper.memberId = strGuid;
			if (!friend.isNull("guid"))
				memberFriendshipWrapper.friendId = getJsonStringValue(friend, "guid").substring(0, 22);
			if (!friend.isNull("friendship"))
				memberFriendshipWrapper.friendship = getJsonStringValue(friend, "friendship");
			if (!friend.isNull("nickname"))
				memberFriendshipWrapper.nickname = getJsonStringValue(friend, "nickname");
			if (!friend.isNull("source"))
				memberFriendshipWrapper.icon = getJsonStringValue(friend, "source");
			if (!friend.isNull("updateDatetime"))
				memberFriendshipWrapper.updateDatetime = getISO8601ToUtc(getJsonStringValue(friend, "updateDatetime"));
			if (!friend.isNull("dataCount"))
				m_nDataCount = getJsonIntegerValue(friend, "dataCount");
			if (!friend.isNull("notify")) {
				JSONObject notify = friend.getJSONObject("notify");
				if (!notify.isNull("notifyId"))
					memberFriendshipWrapper.notifyId = getJsonIntegerValue(notify, "notifyId");
				if (!notify.isNull("isRead"))
					memberFriendshipWrapper.isRead = getJsonStringValue(notify, "isRead");
			}
						
			// With a screenshot, its source URL replaces the friend's icon and backslashes are
			// stripped, so "a\/b.jpg" becomes "a/b.jpg". Without one, the photo id falls back to
			// the friend id and the icon to the friend's source.
			AlbumPhotoWrapper albumPhotoWrapper = new AlbumPhotoWrapper();
			if (!friend.isNull("screenshot")) {
				JSONObject screenshoot = friend.getJSONObject("screenshot");
				if (!screenshoot.isNull("guid"))
					albumPhotoWrapper.albumPhotoId = getJsonStringValue(screenshoot, "guid");
				if (!screenshoot.isNull("icon"))
					albumPhotoWrapper.icon = getJsonStringValue(screenshoot, "icon").replace("\\", "");
				if (!screenshoot.isNull("picture"))
					albumPhotoWrapper.picture = getJsonStringValue(screenshoot, "picture").replace("\\", "");
				if (!screenshoot.isNull("source"))
					albumPhotoWrapper.source = getJsonStringValue(screenshoot, "source").replace("\\", "");
				memberFriendshipWrapper.icon = albumPhotoWrapper.source;
			}else{
				albumPhotoWrapper.albumPhotoId = memberFriendshipWrapper.friendId;
				albumPhotoWrapper.icon = memberFriendshipWrapper.icon;
			}
			memberFriendshipWrapper.albumPhotoId = albumPhotoWrapper.albumPhotoId;
			if(m_bFriendDB == true){
				m_tempFriendshipLinkedList.add(memberFriendshipWrapper);
				insertMemberFriendshipDB(memberFriendshipWrapper);
				
				// The local icon path is IMAGE_PATH, a separator, the photo id and a suffix taken
				// from the icon by getIcomType. For example, IMAGE_PATH "/img" and id "abc" give
				// "/img/abc" plus that suffix.
				albumPhotoWrapper.pathIcon = MySportActivity.IMAGE_PATH + File.separator + albumPhotoWrapper.albumPhotoId + getIcomType(memberFriendshipWrapper.icon);
				albumPhotoWrapper.insertAlbumPhotoDB(albumPhotoWrapper);
			}else{
				memberFriendshipWrapper.pathIcon = MySportActivity.IMAGE_PATH + File.separator + memberFriendshipWrapper.albumPhotoId + getIcomType(memberFriendshipWrapper.icon);
				m_friendshipLinkedList.add(memberFriendshipWrapper);
			}
		}
		// Pruning runs only after every entry is stored, so it compares against the complete
		// reply.
		if(m_bFriendDB == true)
			cls_checkFriend(m_tempFriendshipLinkedList);
	}
	
	/**
	 * Upserts one friendship. If a stored row exists, the album photo whose id is in its column 3
	 * is deleted before the row is updated, so the photo can be stored again afterwards.
	 */
	private void insertMemberFriendshipDB(MemberFriendshipWrapper memberFriendshipWrapper){
		Cursor cursor = MySportActivity.mDBBean.queryMemberFriendship(memberFriendshipWrapper);
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();				
			MySportActivity.mDBBean.delAlbumPhoto(cursor.getString(3));
			MySportActivity.mDBBean.updateMemberFriendshipDB(memberFriendshipWrapper);
		} else {
			MySportActivity.mDBBean.insertMemberFriendshipDB(memberFriendshipWrapper);
		}
		cursor.close();
	}
	
	/**
	 * Updates existing list entries in place without clearing the list. Each reply entry is
	 * compared with every entry, so a stored friendId ending with the reply's email matches, and
	 * several entries can match one email.
	 */
	public void parseMemberFriendshipJson(JSONArray data, String strGuid) throws JSONException {
		if(m_friendshipLinkedList == null)
			return;
		for (int i = 0; i < data.length(); i++) {
			JSONObject friend = data.getJSONObject(i);
			for(int k=0; k < m_friendshipLinkedList.size(); k++){
				mMemberFriendshipWrapper = m_friendshipLinkedList.get(k);
				if(mMemberFriendshipWrapper.friendId.endsWith(getJsonStringValue(friend, "email"))){
					parseFriendJSON(friend, mMemberFriendshipWrapper, strGuid);
				}
			}
		}
	}

	/**
	 * Rebuilds the list from scratch, one new wrapper per location member, in reply order.
	 */
	public void parseLocationMemberFriendshipJson(JSONArray data, String strGuid) throws JSONException {
		if(m_friendshipLinkedList == null)
			return;
		m_friendshipLinkedList.clear();
		for (int i = 0; i < data.length(); i++) {
			JSONObject friend = data.getJSONObject(i);
			MemberFriendshipWrapper memberFriendShip = new MemberFriendshipWrapper();
			parseFriendJSON(friend, memberFriendShip, strGuid);
			m_friendshipLinkedList.add(memberFriendShip);
		}
	}
	
	public void parseFBMemberFriendshipJson(JSONArray data, String strGuid) throws JSONException {
		if(m_friendshipLinkedList == null)
			return;
		m_friendshipLinkedList.clear();
		for (int i = 0; i < data.length(); i++) {
			JSONObject friend = data.getJSONObject(i);
			MemberFriendshipWrapper memberFriendShip = new MemberFriendshipWrapper();
			parseFriendJSON(friend, memberFriendShip, strGuid);
			m_friendshipLinkedList.add(memberFriendShip);
		}
	}

	/**
	 * Friendship defaults to "N" when the reply omits it. Unlike memberFriendshipJson, this sets
	 * no updateDatetime, notify fields or icon path, and the screenshot source overrides the
	 * friend's own source without backslash stripping.
	 */
	private void parseFriendJSON(final JSONObject friend, 
			final MemberFriendshipWrapper memberFriendshipWrapper, final String strGuid)
			throws JSONException {
		memberFriendshipWrapper.memberId = strGuid;
		memberFriendshipWrapper.friendship = "N";
		if (!friend.isNull("guid"))
			memberFriendshipWrapper.friendId = getJsonStringValue(friend, "guid").substring(0, 22);
		if (!friend.isNull("friendship"))
			memberFriendshipWrapper.friendship = getJsonStringValue(friend, "friendship");
		if (!friend.isNull("nickname"))
			memberFriendshipWrapper.nickname = getJsonStringValue(friend, "nickname");
		if (!friend.isNull("source"))
			memberFriendshipWrapper.icon = getJsonStringValue(friend, "source");
		if (!friend.isNull("dataCount"))
			m_nDataCount = getJsonIntegerValue(friend, "dataCount");
		if (!friend.isNull("screenshot")) {
			JSONObject screenshoot = friend.getJSONObject("screenshot");
			if (!screenshoot.isNull("guid"))
				memberFriendshipWrapper.albumPhotoId = getJsonStringValue(screenshoot, "guid");
			if (!screenshoot.isNull("source"))
				memberFriendshipWrapper.icon = getJsonStringValue(screenshoot, "source");
		}
	}
	
	/**
	 * Removes stored friendships of the current user that are no longer in the given list.
	 */
	private void cls_checkFriend(LinkedList<MemberFriendshipWrapper> friendshipList) {
		// Stored rows are looked up by the logged-in user's guid, not by the strGuid passed to
		// parseJson. Column 1 is compared with each friendId.
		Cursor cursor = MySportActivity.mDBBean.queryMemberFriendship(LoginNewActivity.m_strUserGuid);
		if (cursor != null) {
			cursor.moveToFirst();
			// If the reply held no friends, every stored row of this user fails to match and is
			// deleted.
			if (cursor.getCount() != 0) {
				do {
					String friendshipID = cursor.getString(1);
					boolean isMatch = false;
					String memberID = "";
					for (int i = 0; i < friendshipList.size(); i++) {
						if (friendshipList.get(i).friendId.equals(friendshipID)) {
		    				isMatch = true;
		    				memberID = friendshipList.get(i).memberId;
		    			}
		    		}
					if (!isMatch) {
						MySportActivity.mDBBean.deleteMemberFriendshipDB(friendshipID);
						MySportActivity.mDBBean.delFeed(memberID);
					}
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
	}
    
    public String getReturnCode() {
		return m_strReturnCode;
	}
    
    /**
     * Meaningful only after a FRIEND_QUERY parse; it is null until the first comparison.
     */
    public MemberFriendshipWrapper getMemberFriendshipWrapper() {
		return mMemberFriendshipWrapper;
	}
    
    public LinkedList<MemberFriendshipWrapper> getLinkedListFriendship(){
    	return m_friendshipLinkedList;
    }
    
    public void setLinkedListFriendship(LinkedList<MemberFriendshipWrapper> friendshipLinkedList){
    	m_friendshipLinkedList = friendshipLinkedList;
    }
    
    public int getCurrentMode(){
    	return m_nCurrentMode;
    }
    
    public int getDataCount(){
    	return m_nDataCount;
    }
    
    /**
     * Lets a caller choose a mode, such as FRIEND_QUERY, that no request method sets, before
     * calling parseJson.
     */
    public void setCurrentMode(int nMode){
    	m_nCurrentMode = nMode;
    }	
}
