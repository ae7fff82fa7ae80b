/*
 * Builds member-account requests and turns the server's JSON replies into fields on this object.
 * Each request method records a request kind in requestType and posts form parameters through the
 * inherited ApiClient helpers. parseResponse later sets returnCode and message, then uses that
 * recorded kind to pick a parser that fills privacy slots, the timeline value, the sport list,
 * guid, token, storage figures or the profile. Parsed member data is written to shared
 * preferences, the SportsDatabase DAOs and the image directory. Each instance tracks one request
 * at a time, so requestType must be set before parseResponse runs; loginFlag is static and shared
 * by all instances.
 */
package api;

import android.content.Context;
import com.mineren.dao.SportsDatabase;
import com.view.LoginNewActivity;
import com.view.MainScreen;

import app.api.AppLog;
import app.model.PhotoInfo;
import app.model.SportRecord;
import app.model.StateSlots;
import app.model.UserSettings;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import app.util2.AppSettings;
import app.util2.AppUtils;
import app.util2.PrefsHelper;

import java.io.File;
import java.io.IOException;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MemberApi extends ApiClient{
	/**
	 * Set only for TYPE_FLAG_CHECK replies, straight from the boolean "data" value; an absent or
	 * non-boolean value makes getBoolean throw JSONException.
	 */
	public boolean resultFlag;
	/**
	 * Selects the branch parseResponse takes; -1 until a request method runs, and -1 matches none
	 * of the TYPE_ constants, so replies then go to the member/login branch.
	 */
	public int requestType;
	
	public final int TYPE_PRIVACY = 0;
	public final int TYPE_QUERY_DISPLAY_PREFERENCE = 1;
	public final int TYPE_QUERY_BASESET_PREFERENCE = 2;
	public final int TYPE_SPORT_LIST = 3;
	public final int TYPE_FB_TIMELINE = 7;
	public final int TYPE_LOGIN = 8;
	public final int TYPE_RESERVED_9 = 9;
	public final int TYPE_MEMBER_ME = 10;
	public final int TYPE_LOGOUT = 11;
	public final int TYPE_PREFERENCE = 12;
	public final int TYPE_UPDATE_INFO = 13;
	public final int TYPE_FLAG_CHECK = 14;
	public final int TYPE_RESERVED_15 = 15;
	public final int TYPE_QUERY_MEMBER = 16;
	public final int TYPE_CHANGE_PASSWORD = 17;
	public final int TYPE_RESERVED_18 = 18;

	public String fbTimeline;
	public String returnCode;
	public String guid;
	public String message;
	public StateSlots privacy;

	public UserSettings profile;
	public String state;
	public String token;
	public String storageAvailable;
	public String storageUsage;
	public String externalAccount;
	public LinkedList sportList;
	/**
	 * Static, so a value set by one instance is seen by every other; fetchMeWithTimeout and the
	 * guid branch of parseResponse set it to true, and nothing here clears it.
	 */
	public static boolean loginFlag;
	/**
	 * Read by saveMember: true stores the member and photo in the database, false only downloads
	 * the photo file.
	 */
	public boolean saveToDb;

	/**
	 * Strings start empty and storage figures start at "0", so getters return non-null values
	 * before any reply is parsed; sportList stays null, which makes the TYPE_SPORT_LIST branch of
	 * parseResponse skip parsing until a caller assigns a list.
	 */
	public MemberApi() {
		resultFlag = false;
		fbTimeline = "";
		returnCode = "";
		guid = "";
		message = "";
		privacy = null;
		profile = null;
		// The profile always starts non-null, so getProfile returns an empty UserSettings rather
		// than null before any reply arrives.
		this.profile = new UserSettings();
		state = "";
		token = "";
		storageAvailable = "0";
		storageUsage = "0";
		externalAccount = "";
		sportList = null;
		requestType = -1;
		saveToDb = true;
	}

	/**
	 * commit() writes synchronously, so the guid is on disk before parsing continues; an empty
	 * string clears it on logout.
	 */
	private void saveGuid(String guid) {
		android.content.Context context = getActiveContext();
		context.getSharedPreferences("EMAIL_PREF", Context.MODE_PRIVATE).edit().putString("User guid", guid).commit();
	}

	public final void saveToken(String token) {
		// initPrefs selects the "EMAIL_PREF" file each time, so the token lands in the same
		// preference file that saveGuid uses.
		PrefsHelper.initPrefs(ApiClient.getActiveContext(), "EMAIL_PREF");
		PrefsHelper.putSecureString("User TK", token);
	}

	public int getRequestType() {
		return requestType;
	}

	public String getMessage() {
		return message;
	}

	public String getExternalAccount() {
		return externalAccount;
	}

	public String getFbTimeline() {
		return fbTimeline;
	}

	public String getGuid() {
		return guid;
	}

	public void queryMember(String guid, boolean isAsync, String sessionCookie, String token) {
		// requestType is assigned before reset() and the post, so the reply is parsed under this
		// request's kind; every request method below follows the same order.
		requestType = TYPE_QUERY_MEMBER;
		reset();
		StringBuilder postParameter = new StringBuilder();
		addParam("parameter.guid", guid, postParameter);
		postAsync("member!queryMember", isAsync, sessionCookie, token, postParameter);
	}

	public UserSettings getProfile() {
		if (profile == null) {
			profile = new UserSettings();
		}
		return this.profile;
	}

	public StateSlots getPrivacy() {
		return privacy;
	}

	public String getReturnCode() {
		return returnCode;
	}

	public String getState() {
		return state;
	}

	public String getStorageAvailable() {
		return storageAvailable;
	}

	public String getStorageUsage() {
		return storageUsage;
	}

	/**
	 * Sends the same memberaccount!login request as the other external logins, differing only in
	 * the "parameter.type" tag; rememberMe is always "Y" and no token argument is passed to
	 * postInThread.
	 */
	public void loginWithApple(String id, String idToken, boolean isAsync, String sessionCookie, int timeoutMs) {
		requestType = TYPE_LOGIN;
		reset();
		StringBuilder postParameter = new StringBuilder();
		addParam("parameter.type", "APPLE", postParameter);
		addParam("parameter.id", id, postParameter);
		addParam("parameter.token", idToken, postParameter);
		addParam("parameter.rememberMe", "Y", postParameter);
		postInThread("memberaccount!login", isAsync, null, sessionCookie, timeoutMs, postParameter);

	}

	public void loginWithEmail(String email, String password, boolean isAsync, String sessionCookie) {
		// Uses a default timeout of 30000 ms, that is 30 seconds, as do the other no-timeout
		// overloads.
		loginWithEmailTimeout(email, password, isAsync, sessionCookie, 30000);
	}

	public void loginWithEmailTimeout(String email, String password, boolean isAsync, String sessionCookie, int timeoutMs) {
		// Email login is tagged TYPE_MEMBER_ME, not TYPE_LOGIN, but both fall into the same
		// default branch of parseResponse.
		requestType = TYPE_MEMBER_ME;
		reset();
		StringBuilder postParameter = new StringBuilder();
		addParam("parameter.email", email, postParameter);
		addParam("parameter.password", password, postParameter);
		addParam("parameter.rememberMe", "Y", postParameter);
		postInThread("member!login", isAsync, null, sessionCookie, timeoutMs, postParameter);
	}

	public void loginWithFacebook(String id, String token, boolean isAsync, String sessionCookie) {
		loginWithFacebookTimeout(id, token, isAsync, sessionCookie, 30000);
	}

	public void loginWithFacebookTimeout(String id, String token, boolean isAsync, String sessionCookie, int timeoutMs) {
		requestType = TYPE_LOGIN;
		reset();
		StringBuilder postParameter = new StringBuilder();
		addParam("parameter.type", "FB", postParameter);
		addParam("parameter.id", id, postParameter);
		addParam("parameter.token", token, postParameter);
		addParam("parameter.rememberMe", "Y", postParameter);
		postInThread("memberaccount!login", isAsync, null, sessionCookie, timeoutMs, postParameter);
	}

	public void loginWithTwm(String id, String token, boolean isAsync, String sessionCookie) {
		loginWithTwmTimeout(id, token, isAsync, sessionCookie, 30000);
	}

	public void loginWithTwmTimeout(String id, String token, boolean isAsync, String sessionCookie, int timeoutMs) {
		requestType = TYPE_LOGIN;
		reset();
		StringBuilder postParameter = new StringBuilder();
		addParam("parameter.type", "TWM", postParameter);
		addParam("parameter.id", id, postParameter);
		addParam("parameter.token", token, postParameter);
		addParam("parameter.rememberMe", "Y", postParameter);
		postInThread("memberaccount!login", isAsync, null, sessionCookie, timeoutMs, postParameter);
	}

	/* query rest HRM and step distance preferences */
	public void queryPreferences(boolean isAsync, String sessionCookie) {
		requestType = TYPE_PREFERENCE;
		reset();
		StringBuilder postParameter = new StringBuilder();
		// The preference names are sent as an indexed list, parameter[0].name and
		// parameter[1].name; the reply for this kind is handled by the default branch, where an
		// array whose first entry has a "name" goes to saveBodyMetrics.
		addParam("parameter[0].name", "member.preference.restHRM", postParameter);
		addParam("parameter[1].name", "member.preference.stepDistance", postParameter);
		postAsync("memberPreference!query", isAsync, sessionCookie, "", postParameter);
	}

	public void queryPrivacySettings(boolean isAsync, String sessionCookie, String token) {
		requestType = TYPE_PRIVACY;
		reset();
		StringBuilder postParameter = new StringBuilder();
		// The indexes fix the order of the eight names; parsePrivacyList stores reply entry i in
		// slot i, so slots match these names only when the server keeps the request order.
		addParam("parameter[0].name", "member.preference.personalBest.privacy", postParameter);
		addParam("parameter[1].name", "member.preference.states.privacy", postParameter);
		addParam("parameter[2].name", "member.preference.hrm.privacy", postParameter);
		addParam("parameter[3].name", "member.preference.workoutTimeSpeed.privacy", postParameter);
		addParam("parameter[4].name", "member.preference.comment.privacy", postParameter);
		addParam("parameter[5].name", "member.preference.workoutGPX.privacy", postParameter);
		addParam("parameter[6].name", "member.preference.workoutG2.privacy", postParameter);
		addParam("parameter[7].name", "member.preference.workoutG1.privacy", postParameter);
		postAsync("memberPreference!query", isAsync, sessionCookie, token, postParameter);
	}

	public void queryFbTimeline(boolean isAsync, String sessionCookie, String token) {
		requestType = TYPE_FB_TIMELINE;
		reset();
		StringBuilder postParameter = new StringBuilder();
		addParam("parameter[0].name", "member.preference.fbTimeline", postParameter);
		postAsync("memberPreference!query", isAsync, sessionCookie, token, postParameter);
	}

	public void updateMemberInfo(String contactEmail, String nickname, boolean isAsync, String sessionCookie, String token) {
		requestType = TYPE_UPDATE_INFO;
		reset();
		StringBuilder postParameter = new StringBuilder();
		addParam("member.nickname", nickname, postParameter);
		addParam("member.email", contactEmail, postParameter);
		postAsync("member!updateMemberInfo", isAsync, sessionCookie, token, postParameter);
	}

	public void updateMemberPassword(boolean isAsync, String sessionCookie, String token) {
		requestType = TYPE_CHANGE_PASSWORD;
		reset();
		StringBuilder postParameter = new StringBuilder();
		addParam("member.cpw", "Y", postParameter);
		postAsync("member!updateMemberInfo", isAsync, sessionCookie, token, postParameter);
	}

	/**
	 * Sends the stored token as "tk" to member!me.
	 */
	public void fetchMe(String tk, boolean isAsync, String sessionCookie) {
		fetchMeWithTimeout(tk, isAsync, sessionCookie, 30000);
	}

	public void fetchMeWithTimeout(String tk, boolean isAsync, String sessionCookie, int timeoutMs) {
		requestType = TYPE_MEMBER_ME;
		// loginFlag is raised as soon as the request is sent, before any reply confirms it.
		loginFlag = true;
		reset();
		StringBuilder postParameter = new StringBuilder();
		addParam("tk", tk, postParameter);
		postInThread("member!me", isAsync, null, sessionCookie, timeoutMs, postParameter);
	}


	/**
	 * Builds a fresh StateSlots rather than filling the privacy field; entries whose "data" is
	 * null leave their slot at the StateSlots default.
	 */
	public StateSlots parsePrivacyArray(JSONArray jsonArray) {
		StateSlots stateSlots = new StateSlots();
		try {
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObj = jsonArray.getJSONObject(i);
				if(jsonObj.isNull("data") == false){
					stateSlots.setState(i, getString3(jsonObj, "data") );
				}
			}
		} catch (JSONException e) {
			// The JSONException escapes unchecked, so callers need no try block but can still
			// receive it.
			throw sneakyThrow(e);
		}

		return stateSlots;
	}

	/**
	 * Writes into the privacy field, so privacy must be non-null first; parseResponse creates it
	 * before calling.
	 */
	public final void parsePrivacyList(JSONArray jsonArray) throws JSONException {
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jsonObj = jsonArray.getJSONObject(i);
			if (jsonObj.isNull("data") == false) {
				privacy.setState(i, getString3(jsonObj, "data"));
			}
		}
		return;

	}
	/* parse privacy setting json to object */
	public final void parsePrivacy(JSONObject json) throws JSONException {
		// Here the reply's "data" is an object, not an array, holding birthday and gender entries
		// whose "privacy" values are copied when present.
		JSONObject data = json.getJSONObject("data");
		JSONObject birthday = getJsonObject(data, "birthday");
		if (birthday.isNull("privacy") == false) {
			privacy.birthdayPrivacy = getString3(birthday, "privacy");
		}
		JSONObject gender = getJsonObject(data, "gender");
		if (gender.isNull("privacy") == false) {
			privacy.genderPrivacy = getString3(gender, "privacy");
		}

	}

	/**
	 * Takes the data object itself rather than the full reply, mutates the StateSlots passed in
	 * and returns that same instance.
	 */
	public StateSlots parsePrivacyInto(JSONObject json, StateSlots privacy) {
		JSONObject birthday = getJsonObject(json, "birthday");
		if (birthday.isNull("privacy") == false) {
			privacy.birthdayPrivacy = getString3(birthday, "privacy");
		}
		JSONObject gender = getJsonObject(json, "gender");
		if (gender.isNull("privacy") == false) {
			privacy.genderPrivacy = getString3(gender, "privacy");
		}

		return privacy;
	}

	/* parse fb timeline json to object */
	public String parseFbTimeline(JSONArray data) {
		try {
			// A null array gives an empty string; an empty array makes getJSONObject(0) throw
			// JSONException, which is rethrown unchecked.
			if (data == null) {
				return "";
			}
			JSONObject item = data.getJSONObject(0);
			if (item.isNull("data") == false) {
				return getString3(item, "data");
			} else {
				return "";
			}

		} catch (JSONException e) {
			throw sneakyThrow(e);
		}
	}

	/* parse sport list json to object */
	public final void parseSportList(JSONArray data) throws JSONException {
		// Produces a flat list: each sport record is followed by its best-item records, so two
		// sports with 2 and 1 best items add five entries in the order S1, B, B, S2, B. Needs
		// sportList to be non-null.
		for (int i = 0; i < data.length(); i++) {
			JSONObject sportObj = data.getJSONObject(i);
			SportRecord sport = new SportRecord();
			if (sportObj.isNull("stringName") == false) {
				sport.sectionTitle = getString3(sportObj, "stringName");
			}
			if (sportObj.isNull("sportId") == false) {
				sport.sportType = getInt(sportObj, "sportId");
			}
			sportList.add(sport);
			if (sportObj.isNull("sportBestItem") == false) {
				parseSportBestItems(sportObj.optJSONArray("sportBestItem"));
			}

		}
	}
	public LinkedList parseSports(JSONArray data){
		try {
			// Replaces the field with a new list, so earlier entries are dropped and the same list
			// is both returned and kept on this object.
			sportList = new LinkedList();
			for (int i = 0; i < data.length(); i++) {
				JSONObject sportObj = data.getJSONObject(i);
				SportRecord sport = new SportRecord();
				if (sportObj.isNull("stringName") == false) {
					sport.sectionTitle = getString3(sportObj, "stringName");
				}
				if (sportObj.isNull("sportId") == false) {
					sport.sportType = getInt(sportObj, "sportId");
				}
				sportList.add(sport);
				if (sportObj.isNull("sportBestItem") == false) {
					parseSportBestItems(sportObj.optJSONArray("sportBestItem"));
				}
			}
			return sportList;
		} catch (JSONException e) {
			throw sneakyThrow(e);
		}
	}
	/* parse the sport best json to object */
	public final void parseSportBestItems(JSONArray data) throws JSONException {
		// optJSONArray returns null when "sportBestItem" is not an array, so such entries add
		// nothing.
		if (data == null) {
			return;
		}
		for (int i = 0; i < data.length(); i++) {
			JSONObject sportBestObj = data.getJSONObject(i);
			SportRecord sportBest = new SportRecord();
			if (sportBestObj.isNull("description") == false) {
				sportBest.name = getString3(sportBestObj, "description");
			}
			if (sportBestObj.isNull("score") == false) {
				sportBest.value = getInt(sportBestObj, "score");
			}
			if (sportBestObj.isNull("scoreColumn") == false) {
				sportBest.displayType = getString3(sportBestObj, "scoreColumn");
			}

			if (sportBestObj.isNull("targetUnit") == false) {
				sportBest.secondaryValue = getInt(sportBestObj, "targetUnit");
			}
			if (sportBestObj.isNull("targetColumn") == false) {
				sportBest.targetType = getString3(sportBestObj, "targetColumn");
			}
			if (sportBestObj.isNull("sportId") == false) {
				sportBest.sportType = getInt(sportBestObj, "sportId");
			}
			// Best items go into the same sportList as the sport headers, right after their sport.
			sportList.add(sportBest);
		}

	}

	public void parseResponse(String jsonString) throws JSONException {
		returnCode = "";
		// An empty body is treated as no connection, and returns before any JSON parsing.
		if (jsonString.equals("")) {
			returnCode = "RET_NO_NETWORK";
			return;
		}
		JSONObject json = parseJson(jsonString);
		// parseJson yields null for a body it cannot parse, which is reported as a server error.
		if (json == null) {
			returnCode = "RET_SERVER_ERR";
			return;
		}

		JSONObject ret = getJsonObject(json, "ret");
		returnCode = getString3(ret, "returnCode");
		// Only a RET_OK reply to a logout clears the saved guid and token; other codes fall
		// through to the data handling below.
		if (returnCode.equals("RET_OK")) {
			if (requestType == TYPE_LOGOUT) {
				saveGuid("");
				saveToken("");
			}
		} else if (returnCode.equals("RET_ACCESS_DENY")) {
			returnCode = "RET_ACCESS_DENY";
			return;
		}
		if (ret.isNull("description") == false) {
			message = getString3(ret, "description");
		}
		if (json.isNull("data") == false) {
			// optJSONArray gives null when "data" is an object, and the branches below use that
			// null to tell the two reply shapes apart.
			JSONArray data = json.optJSONArray("data");
			if(requestType == TYPE_PRIVACY){
				// Created lazily so parsePrivacy and parsePrivacyList always have a target; an
				// existing object is reused, so slots not present in this reply keep old values.
				if(privacy == null)
					privacy = new StateSlots();
				if (data == null) {
					parsePrivacy(json);
				}else{
					parsePrivacyList(data);
				}
				

			}
			else if (requestType == TYPE_FB_TIMELINE) {
				if (data != null) {
					// Only the first array entry is read; an empty array throws JSONException.
					JSONObject item = data.getJSONObject(0);
					if (item.isNull("data") == false) {
						fbTimeline = getString3(item, "data");
					}

				}

			} else if (requestType == TYPE_SPORT_LIST) {
				// Skips silently when no list was assigned, so callers must set sportList before a
				// sport-list reply is parsed.
				if (sportList == null || data == null) {
					return;
				}
				parseSportList(data);
			} else if (returnCode.equals("RET_NO_PASSWORD")) {
				if (data != null) {
					JSONObject item = data.getJSONObject(0);
					if (item.isNull("externalAccount") == false) {
						externalAccount = getString3(item, "externalAccount");
					}
				}

			} else if (requestType == TYPE_FLAG_CHECK) {
				resultFlag = json.getBoolean("data");
			} else {
				// Object-shaped data: a "member" key means a full profile; otherwise a "guid" key
				// means a login result.
				if (data == null) {
					JSONObject dataJson = json.getJSONObject("data");
					if (dataJson.isNull("member") == false) {
						saveMember(dataJson);
					}
					else {
						loginFlag = true;
	
						if (dataJson.isNull("guid") == false) {
							// Only the first 22 characters are kept and saved; a shorter guid
							// makes substring throw StringIndexOutOfBoundsException.
							guid = getString3(dataJson, "guid").substring(0, 22);
							saveGuid(guid);
							state = getString3(dataJson, "state");
							// Storage figures are taken only on RET_OK, and fall back to "0" when
							// the reply has no storage object.
							if ((returnCode.equals("RET_OK"))) {
								if (dataJson.isNull("storage") == false) {
									JSONObject storageJson = dataJson.getJSONObject("storage");
									storageAvailable = getString3(storageJson, "available");
									storageUsage = getString3(storageJson, "usage");
								} else {
									storageAvailable = "0";
									storageUsage = "0";
								}
							}
						}
						else if (dataJson.isNull("name") == false) {
							saveBodyMetrics(data);
						}
					}
				} else {
					// Array-shaped data: only the first entry is read, and unlike the object shape
					// it may carry a "tk" token that is saved.
					JSONObject dataJson = data.getJSONObject(0);
					if (dataJson.isNull("guid") == false) {
						guid = getString3(dataJson, "guid").substring(0, 22);
						saveGuid(guid);
						state = getString3(dataJson, "state");

						if (dataJson.isNull("tk") == false) {
							token = getString3(dataJson, "tk");
							saveToken(token);
						}
						if ((returnCode.equals("RET_OK"))) {
							if (dataJson.isNull("storage") == false) {
								JSONObject storageJson = dataJson.getJSONObject("storage");
								storageAvailable = getString3(storageJson, "available");
								storageUsage = getString3(storageJson, "usage");
							} else {
								storageAvailable = "0";
								storageUsage = "0";
							}

						}
					} else if (dataJson.isNull("name") == false) {
						saveBodyMetrics(data);
					}
				}
			}

		}
		return;
	}

	/**
	 * Copies a "photo" object into the profile and a PhotoInfo, then stores both; backslashes are
	 * stripped from the icon, picture and source strings.
	 */
	public void savePhoto(JSONObject jObject) {
		if (profile == null) {
			this.profile = new UserSettings();
		}
		if (jObject.isNull("photo") == false) {
			PhotoInfo wrapper = null;
			JSONObject photo = getJsonObject(jObject, "photo");
			if (photo != null) {
				photo.toString();
				if (photo.isNull("guid") == false) {
					String picUrl = getString3(photo, "guid");
					// The photo's guid, not a URL field, is what becomes the avatar value.
					profile.setAvatarUrl(picUrl);
				}
				wrapper = new PhotoInfo();

				if (photo.isNull("guid") == false) {
					wrapper.guid = getString3(photo, "guid");
				}

				if (photo.isNull("icon") == false) {
					wrapper.icon = getString3(photo, "icon").replace("\\", "");
				}
				if (photo.isNull("picture") == false) {
					wrapper.picture = getString3(photo, "picture").replace("\\", "");
				}
				if (photo.isNull("source") == false) {
					wrapper.source = getString3(photo, "source").replace("\\", "");
				}
				// The photo source is kept through setCity, and saveDownloadedPhoto later reads it
				// back through getCity as the download URL.
				profile.setCity(wrapper.source);

				// The local file name is the image directory, a separator, the photo guid, and the
				// extension AppUtils.getFileExtension derives from the source.
				wrapper.pathIcon = AppSettings.getImageDir() + File.separator + wrapper.guid + AppUtils.getFileExtension(profile.getCity());
			}
			// Runs even when wrapper is null, in which case only the member row is saved.
			saveMemberAndPhoto(wrapper);
		}

	}

	public void saveMemberAndPhoto(PhotoInfo wrapper) {
		String url = profile.getAvatarUrl();
		// Looks up the member by the guid from LoginNewActivity; an existing row gets only email,
		// phone and avatar updated, otherwise the whole profile is inserted.
		UserSettings profileFromDb = SportsDatabase.getInstance(getActiveContext()).getDao17().findMember(LoginNewActivity.resolveUserGuid());
		if (profileFromDb != null) {
			// update the stored member
			SportsDatabase.getInstance(getActiveContext()).getDao17().updateNicknameAndAlbum(profile.getEmail(),profile.getPhone(),profile.getAvatarUrl());
		} else {
			// insert a new member
			SportsDatabase.getInstance(getActiveContext()).getDao17().insertAll(profile);
		}

		// The profile is pushed to LoginNewActivity after the database write, whichever path was
		// taken.
		LoginNewActivity.applyUserProfile(profile);
		if (wrapper != null) {
			SportsDatabase.getInstance(getActiveContext()).getDao9().insert(wrapper);
			saveDownloadedPhoto(wrapper);
		}
	}

	public final void saveDownloadedPhoto(PhotoInfo wrapper) {
		if (LoginNewActivity.DEBUG_MODE)
			AppLog.debug("MemberDTO -> saveDownload() albumPhotoWrapper.pathIcon : " + wrapper.pathIcon);
		// Refuses any path that resolves outside the image directory before a file is created.
		if (!isInImageDir(wrapper.pathIcon)) {
			return;
		}
		File file = new File(wrapper.pathIcon);
		// Downloads only when the file is not already cached and the stored source contains
		// "http", so a relative or empty source is never fetched.
		if (file.exists() == false && profile.getCity().indexOf("http") >= 0) {
			boolean bSaveOk = AppUtils.saveBitmapToFile(loadBitmap(profile.getCity()), wrapper.pathIcon);
			if (LoginNewActivity.DEBUG_MODE)
				AppLog.debug("MemberDTO -> saveDownload() bSaveOk : " + bSaveOk);
		}
	}

	private static boolean isInImageDir(String path) {
		try {
			// Canonical paths resolve ".." and symbolic links, so "<imageDir>/../x.png" resolves
			// outside the directory and fails the check.
			String base = new File(String.valueOf(AppSettings.getImageDir()) + File.separator).getCanonicalPath();
			// The trailing separator stops a sibling such as "/data/img2/a.png" from matching a
			// base of "/data/img".
			String prefix = base.endsWith(File.separator) ? base : base + File.separator;
			return new File(path).getCanonicalPath().startsWith(prefix);
		} catch (IOException e) {
			// A path that cannot be resolved counts as outside the directory.
			return false;
		}
	}

	public void saveMember(JSONObject data) throws JSONException {
		if (profile == null) {
			this.profile = new UserSettings();
		}
		if (data.isNull("member") == false) {

		// The profile's email field is set to the current user guid from LoginNewActivity, not to
		// a value from the reply.
		profile.setEmail(LoginNewActivity.resolveUserGuid());
		JSONObject member = data.getJSONObject("member");
			if (member.isNull("memberId") == false) {
				// The member id is saved under "Member id" in the same preference file as the
				// guid, then logged to Crashlytics; a Crashlytics failure is printed and does not
				// stop parsing.
				getActiveContext().getSharedPreferences("EMAIL_PREF", Context.MODE_PRIVATE).edit().putString("Member id", getString3(member, "memberId")).commit();
				try {
					FirebaseCrashlytics.getInstance().log("UID=" + getString3(member,"memberId"));
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}

			if (member.isNull("nickname") == false) {
				// The nickname is stored through setPhone, and saveMemberAndPhoto later passes
				// getPhone as the second update argument.
				profile.setPhone(getString3(member, "nickname"));
			}
			if (member.isNull("cpw") == false) {
				profile.setShareFlag(getString3(member, "cpw"));
			}
			if (data.isNull("gender") == false) {
				JSONObject gender = getJsonObject(data, "gender");
				if (gender.isNull("data") == false) {
					profile.setGender(getString3(gender, "data"));
				}
				if (gender.isNull("privacy") == false) {
					// Privacy values are copied only when a privacy object already exists; this
					// method never creates one.
					if (privacy != null) {
						privacy.genderPrivacy = getString3(gender, "privacy");
					}
				}
			}
			if (data.isNull("birthday") == false) {
				JSONObject birthday = getJsonObject(data, "birthday");
				if (birthday.isNull("data") == false) {
					profile.setBirthday(getString3(birthday, "data"));
				}
				if (birthday.isNull("privacy") == false) {
					if (privacy != null) {
						privacy.birthdayPrivacy = getString3(birthday, "privacy");
					}
				}
			}

			if (data.isNull("height") == false) {
				JSONObject height = getJsonObject(data, "height");
				if (height.isNull("data") == false) {
					// Height and weight are read as integers and stored through setDistanceUnit
					// and setSpeedUnit.
					profile.setDistanceUnit(getInt(height, "data"));
				}
			}
			if (data.isNull("weight") == false) {
				JSONObject weight = getJsonObject(data, "weight");
				if (weight.isNull("data") == false) {
					profile.setSpeedUnit(getInt(weight, "data"));
				}
			}
			if (data.isNull("contactEmail") == false) {
				JSONObject contactEmail = getJsonObject(data, "contactEmail");
				if (contactEmail.isNull("data") == false) {
					String nickname = getString3(contactEmail, "data");
					// A literal "null" string from the server is turned into an empty nickname.
					if (nickname.equals("null")) {
						nickname = "";
					}
					profile.setNickname(nickname);
				}
			}

			if (data.isNull("bannerFilter") == false) {
				JSONObject bannerFilter = getJsonObject(data, "bannerFilter");
				// Each banner flag is true only for the value "Y"; a missing key leaves the static
				// MainScreen flag at its earlier value.
				if (bannerFilter.has("TAM-U-02"))
					MainScreen.bannerTamU02 = bannerFilter.getString("TAM-U-02").equals("Y");
				if (bannerFilter.has("TAM-D-01"))
					MainScreen.bannerTamD01 = bannerFilter.getString("TAM-D-01").equals("Y");
				if (bannerFilter.has("TAM-M-02"))
					MainScreen.bannerTamM02 = bannerFilter.getString("TAM-M-02").equals("Y");
			}

			PhotoInfo wrapper = null;
			if (data.isNull("photo") == false) {
				JSONObject photo = getJsonObject(data, "photo");
				if (photo != null) {
					photo.toString();
					if (photo.isNull("guid") == false) {
						String picUrl = getString3(photo, "guid");
						profile.setAvatarUrl(picUrl);
					}

					wrapper = new PhotoInfo();

					if (photo.isNull("guid") == false) {
						wrapper.guid = getString3(photo, "guid");
					}

					if (photo.isNull("icon") == false) {
						wrapper.icon = getString3(photo, "icon").replace("\\", "");
					}
					if (photo.isNull("picture") == false) {
						wrapper.picture = getString3(photo, "picture").replace("\\", "");
					}
					if (photo.isNull("source") == false) {
						wrapper.source = getString3(photo, "source").replace("\\", "");
					}
					profile.setCity(wrapper.source);

					wrapper.pathIcon = AppSettings.getImageDir() + File.separator + wrapper.guid + AppUtils.getFileExtension(profile.getCity());
				}
				// With saveToDb false only the image file is fetched; the profile and photo rows
				// are not written.
				if (saveToDb == true) {
					saveMemberAndPhoto(wrapper);
				} else {
					saveDownloadedPhoto(wrapper);
				}
			}
		}
	}

	/**
	 * reads the first two entries of the array into the profile's heart rate values
	 */

	public void saveBodyMetrics(JSONArray data) throws JSONException {
		// Fewer than two array entries make getJSONObject(1) throw JSONException before either
		// value is set.
		if (profile == null) {
			this.profile = new UserSettings();
		}
		JSONObject restingHeartRateObj = data.getJSONObject(0);
		JSONObject targetHeartRateObj = data.getJSONObject(1);
		profile.setRestingHeartRate(getInt(restingHeartRateObj, "data"));
		profile.setTargetHeartRate(getInt(targetHeartRateObj, "data"));
	}

	// rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
		// At call sites E is inferred as RuntimeException and the cast is erased, so the original
		// checked exception propagates unchanged; the RuntimeException return type lets callers
		// write "throw sneakyThrow(e)" so the compiler sees the branch end.
		throw (E) thrown;
	}

}
