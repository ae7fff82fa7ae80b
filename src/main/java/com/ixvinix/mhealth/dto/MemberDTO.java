/*
 * Builds member-account requests for the server and turns their JSON replies into state on one
 * MemberDTO. Each request method clears the inherited parameter list, adds its named fields and
 * calls sendRequest with an action name. Some methods first set m_nCurrentMode. parseJson later
 * reads the reply and branches on that mode, on the return code and on whether "data" is an array
 * or an object. Parsed results go into the wrappers and string fields that the getters return,
 * into the "EMAIL_PREF" preferences, and, for member profiles, into the member database and a
 * cached icon file.
 */
package com.ixvinix.mhealth.dto;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;

import com.ixvinix.mhealth.activity.LoginNewActivity;
import com.ixvinix.mhealth.activity.MySportActivity;
import com.ixvinix.mhealth.util.MySharedPreferences;
import com.ixvinix.mhealth.wrapper.AlbumPhotoWrapper;
import com.ixvinix.mhealth.wrapper.BestRecordWrapper;
import com.ixvinix.mhealth.wrapper.MemberWrapper;
import com.ixvinix.mhealth.wrapper.PrivacyWrapper;

import java.io.File;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance carries one request at a time: m_nCurrentMode and the parameter list are
 * overwritten by every call, so parseJson must see the reply to the last request sent on this
 * object.
 */
public class MemberDTO extends BaseDTO {
    /**
     * Static, so it is shared by every MemberDTO. It is set to true by token login and by an
     * object-shaped login reply, and nothing in this class sets it back to false.
     */
    public static boolean m_boolean_isAutoLogin = false;
    private String m_strAutoFacebookShare = "";
    private String m_strReturnCode = "";
    private String m_strGuid = "";
    private PrivacyWrapper mPrivacyWrapper = null;
    private MemberWrapper mMemberWrapper = null;
    private String m_strState = "";
    private String m_strTK = "";
    /**
     * Both storage strings start as "0". parseJson overwrites them only on a RET_OK reply that
     * carries a guid, so other replies keep the previous values.
     */
    private String m_strStorageAvailable = "0";
    private String m_strStorageUsage = "0";
    private String m_strExternalAccount = "";
    /**
     * Stays null until setBestRecordLinkedList is called. While it is null, a sport-best reply is
     * not parsed at all.
     */
    private LinkedList<BestRecordWrapper> m_bestRecordLinkedList = null;
    /**
     * -1 matches no mode constant, so a reply parsed before any mode-setting call falls through to
     * the branches chosen by the shape of "data".
     */
    private int m_nCurrentMode = -1;
    /**
     * These mode codes are instance fields, not static, so they can only be read through an
     * object. Several request methods never set a mode and keep the one left by the previous call.
     */
    public final int MEMBER_PERPREFERENCE_QUERY = 0;
    public final int MEMBER_PERPREFERENCE_UPDATE = 1;
    public final int MEMBER_PRIVACY_UPDATE = 2;
    public final int MEMBER_QUERY_SPOERT_BEST = 3;
    public final int MEMBER_ALBUM_PHOTO_GUID = 4;
    public final int MEMBER_CLEAR_ALBUM_PHOTO = 5;
    public final int MEMBER_RESET_PASSWORD = 6;
    public final int MEMBER_PERPREFERENCE_FACEBOOK = 7;
    public final int MEMBER_ACCOUNT_LOGIN = 8;
    public final int MEMBER_REGISTER = 9;
    public final int MEMBER_LOGIN = 10;
    public final int MEMBER_LOGOUT = 11;
    public final int MEMBER_PREFERENCE = 12;
    public final int MEMBER_UPDATE_EMAIL = 13;
    public final int MEMBER_CHECK_MEMBER = 14;
    public final int MEMBER_LOGIN_TK = 15;
    public final int MEMBER_QUERY = 16;
    /**
     * Written only when a reply is parsed in MEMBER_CHECK_MEMBER mode, from the boolean "data" of
     * that reply.
     */
    public boolean isMember = false;
    /**
     * Chooses what parseMemberJson does with a profile: true writes the database and then
     * downloads the icon, false only downloads the icon. cls_setUpdateBoolen changes it.
     */
    public boolean m_boolean_upData = true;

    /**
     * The member wrapper exists from construction, so parseMemberPreferenceJson and
     * getMemberWrapper normally find it already set.
     */
    public MemberDTO() {
        this.mMemberWrapper = new MemberWrapper();
    }

    /**
     * Email login with "rememberMe" fixed to "Y". The shorter overload below passes 30000 as the
     * timeout.
     */
    public void loginEmail(String userEmail, String userPassword, boolean bWaitcursor, String strDailogContent, int timeout) {
        this.m_nCurrentMode = MEMBER_LOGIN;
        clearParameter();
        addParameter("parameter.email", userEmail);
        addParameter("parameter.password", userPassword);
        addParameter("parameter.rememberMe", "Y");
        sendRequest("member!login", bWaitcursor, null, strDailogContent, timeout);
    }

    public void loginEmail(String userEmail, String userPassword, boolean bWaitcursor, String strDailogContent) {
        loginEmail(userEmail, userPassword, bWaitcursor, strDailogContent, 30000);
    }

    /**
     * Logs in with a stored token through "member!me" and marks auto-login before the request is
     * sent. The reply is parsed in MEMBER_LOGIN mode, like an email login.
     */
    public void cls_loginEmail_tk(String p_String_tk, boolean bWaitcursor, String strDailogContent, int timeout) {
        this.m_nCurrentMode = MEMBER_LOGIN;
        m_boolean_isAutoLogin = true;
        clearParameter();
        addParameter("tk", p_String_tk);
        sendRequest("member!me", bWaitcursor, null, strDailogContent, timeout);
    }

    public void cls_loginEmail_tk(String p_String_tk, boolean bWaitcursor, String strDailogContent) {
        cls_loginEmail_tk(p_String_tk, bWaitcursor, strDailogContent, 30000);
    }

    /**
     * Like newArticle, resendVerifyMail, getMemberInfo, updateMember, changePassword,
     * updateMemberPreference and memberQuery, this leaves m_nCurrentMode unchanged. parseJson
     * therefore dispatches on whatever mode an earlier call set.
     */
    public void connectToInternet(boolean bWaitcursor, String strDailogContent) {
        clearParameter();
        sendRequest("system!serverDateTime", bWaitcursor, null, strDailogContent);
    }

    public void newArticle(String strISOdate, boolean bWaitcursor, String strDailogContent) {
        clearParameter();
        addParameter("parameter.updateDatetime", strISOdate);
        sendRequest("articles!checkNewArticle", bWaitcursor, null, strDailogContent);
    }

    public void resendVerifyMail(String strEmail, boolean bWaitcursor, String strDailogContent) throws JSONException {
        clearParameter();
        addParameter("parameter.email", strEmail);
        sendRequest("member!resendVerifyMail", bWaitcursor, null, strDailogContent);
    }

    /**
     * Registration uses "member." field names, not the "parameter." names used by login.
     */
    public void createEmail(String strEmail, String strPassword, boolean bWaitcursor, String strDailogContent) {
        this.m_nCurrentMode = MEMBER_REGISTER;
        clearParameter();
        addParameter("member.email", strEmail);
        addParameter("member.password", strPassword);
        addParameter("parameter.rememberMe", "Y");
        sendRequest("member!register", bWaitcursor, null, strDailogContent);
    }

    /**
     * Sends the same "member!resetPassword" action as memberResetPassword, but without a cookie.
     */
    public void sendEmail(String strEmail, boolean bWaitcursor, String strDailogContent) {
        this.m_nCurrentMode = MEMBER_RESET_PASSWORD;
        clearParameter();
        addParameter("parameter.email", strEmail);
        sendRequest("member!resetPassword", bWaitcursor, null, strDailogContent);
    }

    /**
     * Facebook login goes through the shared "memberaccount!login" action with type "FB". loginTWM
     * uses the same action with type "TWM".
     */
    public void loginFacebook(String fbId, String fbToken, boolean bWaitcursor, String strDailogContent, int timeout) {
        this.m_nCurrentMode = MEMBER_ACCOUNT_LOGIN;
        clearParameter();
        addParameter("parameter.type", "FB");
        addParameter("parameter.id", fbId);
        addParameter("parameter.token", fbToken);
        addParameter("parameter.rememberMe", "Y");
        sendRequest("memberaccount!login", bWaitcursor, null, strDailogContent, timeout);
    }

    public void loginFacebook(String fbId, String fbToken, boolean bWaitcursor, String strDailogContent) {
        loginFacebook(fbId, fbToken, bWaitcursor, strDailogContent, 30000);
    }

    /**
     * Sends the Facebook profile fields in place of a token, in the same account-login mode.
     */
    public void loginFacebookInfo(String fbId, String fbEmail, String fbName, String fbBirthday, String fbGender, boolean bWaitcursor, String strDailogContent) {
        this.m_nCurrentMode = MEMBER_ACCOUNT_LOGIN;
        clearParameter();
        addParameter("parameter.type", "FB");
        addParameter("parameter.id", fbId);
        addParameter("parameter.email", fbEmail);
        addParameter("parameter.name", fbName);
        addParameter("parameter.birthday", fbBirthday);
        addParameter("parameter.gender", fbGender);
        addParameter("parameter.rememberMe", "Y");
        sendRequest("memberaccount!login", bWaitcursor, null, strDailogContent);
    }

    public void checkIsMember(String type, String userID, String token, boolean bWaitcursor, String strDailogContent) {
        this.m_nCurrentMode = MEMBER_CHECK_MEMBER;
        clearParameter();
        addParameter("parameter.type", type);
        addParameter("parameter.id", userID);
        addParameter("parameter.token", token);
        addParameter("parameter.rememberMe", "Y");
        sendRequest("memberaccount!checkIsMember", bWaitcursor, null, strDailogContent);
    }

    /**
     * Parameters are cleared, but the request runs on a new thread with a full Graph API URL and
     * GET, so this method returns before any reply arrives. It does not set a mode.
     */
    public void getFacebookId(final String strToken) {
        clearParameter();
        Thread SendCommandToSericeThread = new Thread(new Runnable() {
            @Override
            public void run() {
                MemberDTO.this.sendRequest("https://graph.facebook.com/me?access_token=" + strToken, "GET", null);
            }
        });
        SendCommandToSericeThread.start();
    }

    /**
     * The sub-id is sent in the "parameter.token" slot.
     */
    public void loginTWM(String strId, String strSubId, boolean bWaitcursor, String strDailogContent, int timeout) {
        this.m_nCurrentMode = MEMBER_ACCOUNT_LOGIN;
        clearParameter();
        addParameter("parameter.type", "TWM");
        addParameter("parameter.id", strId);
        addParameter("parameter.token", strSubId);
        addParameter("parameter.rememberMe", "Y");
        sendRequest("memberaccount!login", bWaitcursor, null, strDailogContent, timeout);
    }

    public void loginTWM(String strId, String strSubId, boolean bWaitcursor, String strDailogContent) {
        loginTWM(strId, strSubId, bWaitcursor, strDailogContent, 30000);
    }

    /**
     * Only this profile query sets MEMBER_QUERY. getMemberInfo sends the same guid to another
     * action and keeps the previous mode.
     */
    public void getMember(String strGuid, boolean bWaitcursor, String strCookie, String strDailogContent) {
        this.m_nCurrentMode = MEMBER_QUERY;
        clearParameter();
        addParameter("parameter.guid", strGuid);
        sendRequest("member!queryMember", bWaitcursor, strCookie, strDailogContent);
    }

    public void getMemberInfo(String strGuid, boolean bWaitcursor, String strCookie, String strDailogContent) {
        clearParameter();
        addParameter("parameter.guid", strGuid);
        sendRequest("member!queryMemberInfo", bWaitcursor, strCookie, strDailogContent);
    }

    /**
     * Only the nickname passes through transformUTF8. memberUpdateEmail sends its nickname
     * unchanged.
     */
    public void updateMember(MemberWrapper memberWrapper, boolean bWaitcursor, String strCookie) {
        clearParameter();
        addParameter("member.nickname", transformUTF8(memberWrapper.nickname));
        addParameter("member.contactEmail.data", memberWrapper.contactEmail);
        addParameter("member.gender.data", memberWrapper.gender);
        addParameter("member.height.data", memberWrapper.height);
        addParameter("member.weight.data", memberWrapper.weight);
        addParameter("member.birthday.data", memberWrapper.birthday);
        sendRequest("member!update", bWaitcursor, strCookie, "");
    }

    /**
     * Reuses the "member!update" action but sends only the album photo guid.
     */
    public void uploadMemberPhoto(String albumPhotoGuid, boolean bWaitcursor, String strCookie) {
        this.m_nCurrentMode = MEMBER_ALBUM_PHOTO_GUID;
        clearParameter();
        addParameter("member.albumPhotoGuid", albumPhotoGuid);
        sendRequest("member!update", bWaitcursor, strCookie, "");
    }

    public void clearAlbumPhoto(boolean bWaitcursor, String strCookie) {
        this.m_nCurrentMode = MEMBER_CLEAR_ALBUM_PHOTO;
        sendRequest("member!clearAlbumPhoto", bWaitcursor, strCookie, "");
    }

    /**
     * Parameters are cleared first. Mode 11 makes parseJson clear the stored guid and tk on
     * RET_OK.
     */
    public void logout(boolean bWaitcursor, String strCookie) {
        this.m_nCurrentMode = MEMBER_LOGOUT;
        clearParameter();
        sendRequest("member!logout", bWaitcursor, strCookie, "");
    }

    public void changePassword(String strEmail, String strNewPassword, String strOldPassword, boolean bWaitcursor, String strCookie) {
        clearParameter();
        addParameter("parameter.email", strEmail);
        addParameter("parameter.password", strNewPassword);
        addParameter("parameter.oldPassword", strOldPassword);
        sendRequest("member!changePassword", bWaitcursor, strCookie, "");
    }

    /**
     * Asks for two preference names in a fixed order. The reply's first entry is read as resting
     * heart rate and the second as step distance, by position (see parseMemberPreferenceJson).
     */
    public void memberPreference(boolean bWaitcursor, String strCookie) {
        this.m_nCurrentMode = MEMBER_PREFERENCE;
        clearParameter();
        addParameter("parameter[0].name", "member.preference.restHRM");
        addParameter("parameter[1].name", "member.preference.stepDistance");
        sendRequest("memberPreference!query", bWaitcursor, strCookie, "");
    }

    /**
     * Each "memberPreference[i].data" value is paired with the name at the same index i.
     */
    public void updateMemberPreference(MemberWrapper memberWrapper, boolean bWaitcursor, String strCookie) {
        clearParameter();
        addParameter("memberPreference[0].name", "member.preference.restHRM");
        addParameter("memberPreference[0].data", memberWrapper.restHrm);
        addParameter("memberPreference[1].name", "member.preference.stepDistance");
        addParameter("memberPreference[1].data", memberWrapper.stepDistance);
        sendRequest("memberPreference!update", bWaitcursor, strCookie, "");
    }

    public void memberQuery(String queryString, boolean bWaitcursor, String strCookie) {
        clearParameter();
        addParameter("parameter.queryString", queryString);
        addParameter("parameter.needMailInvite", "Y");
        sendRequest("member!query", bWaitcursor, strCookie, "");
    }

    /**
     * parsePrivacy hands each reply entry's index to setPrivacy, so the order of these eight names
     * decides which index each privacy value arrives under.
     */
    public void memberPreferenceQuery(boolean bWaitcursor, String strCookie, String strDailogContent) {
        this.m_nCurrentMode = MEMBER_PERPREFERENCE_QUERY;
        clearParameter();
        addParameter("parameter[0].name", "member.preference.personalBest.privacy");
        addParameter("parameter[1].name", "member.preference.states.privacy");
        addParameter("parameter[2].name", "member.preference.hrm.privacy");
        addParameter("parameter[3].name", "member.preference.workoutTimeSpeed.privacy");
        addParameter("parameter[4].name", "member.preference.comment.privacy");
        addParameter("parameter[5].name", "member.preference.workoutGPX.privacy");
        addParameter("parameter[6].name", "member.preference.workoutG2.privacy");
        addParameter("parameter[7].name", "member.preference.workoutG1.privacy");
        sendRequest("memberPreference!query", bWaitcursor, strCookie, strDailogContent);
    }

    /**
     * This update lists the same eight names in a different order from the query above, with hrm
     * last. Every value is sent beside its own name.
     */
    public void memberPreferenceUpdate(PrivacyWrapper privacyWrapper, boolean bWaitcursor, String strCookie, String strDailogContent) {
        this.m_nCurrentMode = MEMBER_PERPREFERENCE_UPDATE;
        clearParameter();
        addParameter("memberPreference[0].name", "member.preference.personalBest.privacy");
        addParameter("memberPreference[0].data", privacyWrapper.privacyPersonalBest);
        addParameter("memberPreference[1].name", "member.preference.states.privacy");
        addParameter("memberPreference[1].data", privacyWrapper.privacyStates);
        addParameter("memberPreference[2].name", "member.preference.workoutTimeSpeed.privacy");
        addParameter("memberPreference[2].data", privacyWrapper.privacyWorkoutTimeSpeed);
        addParameter("memberPreference[3].name", "member.preference.comment.privacy");
        addParameter("memberPreference[3].data", privacyWrapper.privacyComment);
        addParameter("memberPreference[4].name", "member.preference.workoutGPX.privacy");
        addParameter("memberPreference[4].data", privacyWrapper.privacyGPSTrack);
        addParameter("memberPreference[5].name", "member.preference.workoutG2.privacy");
        addParameter("memberPreference[5].data", privacyWrapper.privacyWorkoutContent);
        addParameter("memberPreference[6].name", "member.preference.workoutG1.privacy");
        addParameter("memberPreference[6].data", privacyWrapper.privacyWorkoutWalkBike);
        addParameter("memberPreference[7].name", "member.preference.hrm.privacy");
        addParameter("memberPreference[7].data", privacyWrapper.privacyHrm);
        sendRequest("memberPreference!update", bWaitcursor, strCookie, strDailogContent);
    }

    /**
     * The query and the update for the timeline setting share MEMBER_PERPREFERENCE_FACEBOOK, so
     * either reply refreshes getFacebookSetting.
     */
    public void memberPreferenceQueryFacebook(boolean bWaitcursor, String strCookie, String strDailogContent) {
        this.m_nCurrentMode = MEMBER_PERPREFERENCE_FACEBOOK;
        clearParameter();
        addParameter("parameter[0].name", "member.preference.fbTimeline");
        sendRequest("memberPreference!query", bWaitcursor, strCookie, strDailogContent);
    }

    public void memberPreferenceUpdateFacebook(String FacebookData, boolean bWaitcursor, String strCookie, String strDailogContent) {
        this.m_nCurrentMode = MEMBER_PERPREFERENCE_FACEBOOK;
        clearParameter();
        addParameter("memberPreference[0].name", "member.preference.fbTimeline");
        addParameter("memberPreference[0].data", FacebookData);
        sendRequest("memberPreference!update", bWaitcursor, strCookie, strDailogContent);
    }

    /**
     * Sends only the birthday and gender privacy through "member!update". Mode 2 has no branch of
     * its own in parseJson.
     */
    public void updateMemberPrivacy(PrivacyWrapper privacyWrapper, boolean bWaitcursor, String strCookie, String strDailogContent) {
        this.m_nCurrentMode = MEMBER_PRIVACY_UPDATE;
        clearParameter();
        addParameter("member.birthday.privacy", privacyWrapper.privacyBirthday);
        addParameter("member.gender.privacy", privacyWrapper.privacyGender);
        sendRequest("member!update", bWaitcursor, strCookie, strDailogContent);
    }

    /**
     * The reply is appended to the list set by setBestRecordLinkedList, so that list must be set
     * before this reply is parsed.
     */
    public void memberQuerySportBest(String memberGuid, boolean bWaitcursor, String strCookie, String strDailogContent) {
        this.m_nCurrentMode = MEMBER_QUERY_SPOERT_BEST;
        clearParameter();
        addParameter("parameter.guid", memberGuid);
        sendRequest("member!querySportBest", bWaitcursor, strCookie, strDailogContent);
    }

    public void memberResetPassword(String strEmail, boolean bWaitcursor, String strCookie, String strDailogContent) {
        this.m_nCurrentMode = MEMBER_RESET_PASSWORD;
        clearParameter();
        addParameter("parameter.email", strEmail);
        sendRequest("member!resetPassword", bWaitcursor, strCookie, strDailogContent);
    }

    /**
     * Uses "member!updateMemberInfo" and sets mode 13, which parseJson does not treat specially.
     */
    public void memberUpdateEmail(String strEmail, String strNickName, boolean bWaitcursor, String strCookie, String strDailogContent) {
        this.m_nCurrentMode = MEMBER_UPDATE_EMAIL;
        clearParameter();
        addParameter("member.nickname", strNickName);
        addParameter("member.email", strEmail);
        sendRequest("member!updateMemberInfo", bWaitcursor, strCookie, strDailogContent);
    }

    /**
     * Order of checks: an empty reply, an unparsable reply and an access-denied code each return
     * early. Any other code goes on to read "data", so non-OK replies can still update fields.
     * Modes 0, 7 and 3 are tested before the RET_NO_CODE code, which is tested before mode 14 and
     * before the shape of "data".
     */
    public void parseJson(String p_String) throws JSONException {
        JSONObject accountData;
        JSONObject fbTimelineData;
        this.m_strReturnCode = "";
        // An empty body is treated as no network. Its return code is set without any JSON being
        // read.
        if (p_String.equals("")) {
            this.m_strReturnCode = "RET_NO_NETWORK";
            return;
        }
        JSONObject person = getOpenJson(p_String);
        if (person == null) {
            this.m_strReturnCode = "RET_SERVER_ERR";
            return;
        }
        // The return code is reset at the start of each parse, so a getter never reports the code
        // from an earlier reply.
        JSONObject ret = getJSONObject(person, "ret");
        this.m_strReturnCode = getJsonStringValue(ret, "returnCode");
        if (this.m_strReturnCode.equals("RET_OK")) {
            // The logout guid and token are cleared only on RET_OK, before any data handling.
            // Parsing then goes on in case "data" is present.
            if (this.m_nCurrentMode == MEMBER_LOGOUT) {
                setGuidPre("");
                cls_setTkPre("");
            }
        } else if (this.m_strReturnCode.equals("RET_ACCESS_DENY")) {
            this.m_strReturnCode = "RET_ACCESS_DENY";
            return;
        }
        // A missing or JSON-null "data" ends the parse here, leaving all fields except the return
        // code unchanged.
        if (!person.isNull("data")) {
            JSONArray data = person.optJSONArray("data");
            // The same mode reads two reply shapes: an array of preference entries from
            // memberPreferenceQuery, or an object carrying birthday and gender privacy.
            if (this.m_nCurrentMode == MEMBER_PERPREFERENCE_QUERY) {
                if (this.mPrivacyWrapper == null) {
                    this.mPrivacyWrapper = new PrivacyWrapper();
                }
                if (data == null) {
                    parseMemberPrivacy(person);
                } else {
                    parsePrivacy(data);
                }
            } else if (this.m_nCurrentMode == MEMBER_PERPREFERENCE_FACEBOOK) {
                // org.json getJSONObject(0) throws JSONException on an empty array, so an empty
                // timeline reply ends the parse with that exception.
                if (data != null && (fbTimelineData = data.getJSONObject(0)) != null && !fbTimelineData.isNull("data")) {
                    this.m_strAutoFacebookShare = getJsonStringValue(fbTimelineData, "data");
                }
            } else if (this.m_nCurrentMode == MEMBER_QUERY_SPOERT_BEST) {
                if (this.m_bestRecordLinkedList != null && data != null) {
                    parseBestRecord(data);
                }
            } else if (this.m_strReturnCode.equals("RET_NO_CODE")) {
                if (data != null && (accountData = data.getJSONObject(0)) != null && !accountData.isNull("externalAccount")) {
                    this.m_strExternalAccount = getJsonStringValue(accountData, "externalAccount");
                }
            } else if (this.m_nCurrentMode == MEMBER_CHECK_MEMBER) {
                // org.json getBoolean accepts true, false or their string forms, and throws
                // JSONException for any other value.
                this.isMember = person.getBoolean("data");
            } else if (data == null) {
                JSONObject dataObject = person.getJSONObject("data");
                if (!dataObject.isNull("member")) {
                    parseMemberJson(dataObject);
                } else {
                    m_boolean_isAutoLogin = true;
                    if (!dataObject.isNull("guid")) {
                        // Only the first 22 characters of the guid are kept and stored. A shorter
                        // guid makes substring throw StringIndexOutOfBoundsException.
                        this.m_strGuid = getJsonStringValue(dataObject, "guid").substring(0, 22);
                        setGuidPre(this.m_strGuid);
                        this.m_strState = getJsonStringValue(dataObject, "state");
                        // Storage figures are read only on RET_OK. A RET_OK reply without
                        // "storage" resets both to "0".
                        if (this.m_strReturnCode.equals("RET_OK")) {
                            if (!dataObject.isNull("storage")) {
                                JSONObject storage = dataObject.getJSONObject("storage");
                                this.m_strStorageAvailable = getJsonStringValue(storage, "available");
                                this.m_strStorageUsage = getJsonStringValue(storage, "usage");
                            } else {
                                this.m_strStorageAvailable = "0";
                                this.m_strStorageUsage = "0";
                            }
                        }
                    } else if (!dataObject.isNull("name")) {
                        // The object is one preference entry: it is read as a list of that entry,
                        // so fewer entries than asked for throw JSONException, as an array would.
                        parseMemberPreferenceJson(new JSONArray().put(dataObject));
                    }
                }
            } else {
                // An array reply is judged by its first element alone. A guid there is handled as
                // a login, and unlike the object form it may also carry a token, which is saved.
                JSONObject firstData = data.getJSONObject(0);
                if (!firstData.isNull("guid")) {
                    this.m_strGuid = getJsonStringValue(firstData, "guid").substring(0, 22);
                    setGuidPre(this.m_strGuid);
                    this.m_strState = getJsonStringValue(firstData, "state");
                    if (!firstData.isNull("tk")) {
                        this.m_strTK = getJsonStringValue(firstData, "tk");
                        cls_setTkPre(this.m_strTK);
                    }
                    // For example, a RET_OK reply whose first element has storage {available:
                    // "500", usage: "20"} sets the two getters to "500" and "20".
                    if (this.m_strReturnCode.equals("RET_OK")) {
                        if (!firstData.isNull("storage")) {
                            JSONObject storage = firstData.getJSONObject("storage");
                            this.m_strStorageAvailable = getJsonStringValue(storage, "available");
                            this.m_strStorageUsage = getJsonStringValue(storage, "usage");
                        } else {
                            this.m_strStorageAvailable = "0";
                            this.m_strStorageUsage = "0";
                        }
                    }
                } else if (!firstData.isNull("name")) {
                    parseMemberPreferenceJson(data);
                }
            }
        }
    }

    private void setGuidPre(String guid) {
        // commit() writes synchronously before returning.
        SharedPreferences settings = getContext().getSharedPreferences("EMAIL_PREF", Context.MODE_PRIVATE);
        settings.edit().putString("User guid", guid).commit();
    }

    /**
     * Writes the token under "User TK" in the same "EMAIL_PREF" file as the guid, through
     * MySharedPreferences and not a direct edit, and calls init each time before writing.
     */
    private void cls_setTkPre(String p_String_tk) {
        MySharedPreferences.init(getContext(), "EMAIL_PREF");
        MySharedPreferences.setSafeString("User TK", p_String_tk);
    }

    /**
     * Flattens the reply into one list. Each sport adds a header entry with its name and id,
     * followed by one entry per best item. Two sports with three items each add eight entries.
     */
    private void parseBestRecord(JSONArray data) throws JSONException {
        for (int i = 0; i < data.length(); i++) {
            JSONObject bestRecord = data.getJSONObject(i);
            BestRecordWrapper bestRecordWrapper = new BestRecordWrapper();
            if (!bestRecord.isNull("stringName")) {
                bestRecordWrapper.sportType = getJsonStringValue(bestRecord, "stringName");
            }
            if (!bestRecord.isNull("sportId")) {
                bestRecordWrapper.sportId = getJsonIntegerValue(bestRecord, "sportId");
            }
            this.m_bestRecordLinkedList.add(bestRecordWrapper);
            if (!bestRecord.isNull("sportBestItem")) {
                // A "sportBestItem" that is not an array gives null from optJSONArray, so
                // parseSportBestItem adds nothing for that sport.
                JSONArray sportBestItem = bestRecord.optJSONArray("sportBestItem");
                parseSportBestItem(sportBestItem);
            }
        }
    }

    /**
     * Each item gets a new wrapper and only the keys present are filled in, so absent keys keep
     * MemberWrapper-independent BestRecordWrapper defaults.
     */
    private void parseSportBestItem(JSONArray data) throws JSONException {
        if (data != null) {
            for (int i = 0; i < data.length(); i++) {
                JSONObject bestItem = data.getJSONObject(i);
                BestRecordWrapper bestRecordWrapper = new BestRecordWrapper();
                if (!bestItem.isNull("description")) {
                    bestRecordWrapper.description = getJsonStringValue(bestItem, "description");
                }
                if (!bestItem.isNull("score")) {
                    bestRecordWrapper.score = getJsonIntegerValue(bestItem, "score");
                }
                if (!bestItem.isNull("scoreColumn")) {
                    bestRecordWrapper.scoreColumn = getJsonStringValue(bestItem, "scoreColumn");
                }
                if (!bestItem.isNull("targetUnit")) {
                    bestRecordWrapper.targetUnit = getJsonIntegerValue(bestItem, "targetUnit");
                }
                if (!bestItem.isNull("targetColumn")) {
                    bestRecordWrapper.targetColumn = getJsonStringValue(bestItem, "targetColumn");
                }
                if (!bestItem.isNull("sportId")) {
                    bestRecordWrapper.sportId = getJsonIntegerValue(bestItem, "sportId");
                }
                this.m_bestRecordLinkedList.add(bestRecordWrapper);
            }
        }
    }

    /**
     * Entries without a "data" value are skipped but still use up their index, so later entries
     * keep their positions.
     */
    private void parsePrivacy(JSONArray data) throws JSONException {
        for (int i = 0; i < data.length(); i++) {
            JSONObject Privacy = data.getJSONObject(i);
            if (!Privacy.isNull("data")) {
                this.mPrivacyWrapper.setPrivacy(i, getJsonStringValue(Privacy, "data"));
            }
        }
    }

    /**
     * Reads the object-shaped privacy reply: the "privacy" field of the "birthday" and "gender"
     * objects inside "data".
     */
    private void parseMemberPrivacy(JSONObject person) throws JSONException {
        JSONObject data = person.getJSONObject("data");
        JSONObject birthday = getJSONObject(data, "birthday");
        if (!birthday.isNull("privacy")) {
            this.mPrivacyWrapper.privacyBirthday = getJsonStringValue(birthday, "privacy");
        }
        JSONObject gender = getJSONObject(data, "gender");
        if (!gender.isNull("privacy")) {
            this.mPrivacyWrapper.privacyGender = getJsonStringValue(gender, "privacy");
        }
    }

    /**
     * The nickname comes from data.member. Gender, birthday, height, weight, contact email and
     * photo come from sibling objects of "member", each holding its value under "data" or its own
     * keys.
     */
    private void parseMemberJson(JSONObject person) throws JSONException {
        if (this.mMemberWrapper == null) {
            this.mMemberWrapper = new MemberWrapper();
        }
        if (!person.isNull("member")) {
            // The member id is copied from LoginNewActivity.m_strUserGuid, not taken from the
            // reply.
            this.mMemberWrapper.memberId = LoginNewActivity.m_strUserGuid;
            JSONObject member = person.getJSONObject("member");
            if (!member.isNull("nickname")) {
                this.mMemberWrapper.nickname = getJsonStringValue(member, "nickname");
            }
            JSONObject gender = getJSONObject(person, "gender");
            if (!gender.isNull("data")) {
                this.mMemberWrapper.gender = getJsonStringValue(gender, "data");
            }
            JSONObject birthday = getJSONObject(person, "birthday");
            if (!birthday.isNull("data")) {
                this.mMemberWrapper.birthday = getJsonStringValue(birthday, "data");
            }
            JSONObject height = getJSONObject(person, "height");
            if (!height.isNull("data")) {
                this.mMemberWrapper.height = getJsonIntegerValue(height, "data");
            }
            JSONObject weight = getJSONObject(person, "weight");
            if (!weight.isNull("data")) {
                this.mMemberWrapper.weight = getJsonIntegerValue(weight, "data");
            }
            JSONObject contactEmail = getJSONObject(person, "contactEmail");
            if (!contactEmail.isNull("data")) {
                String strValue = getJsonStringValue(contactEmail, "data");
                // A contact email that arrives as the text "null" is stored as an empty string.
                if (strValue.equals("null")) {
                    strValue = "";
                }
                this.mMemberWrapper.contactEmail = strValue;
            }
            JSONObject photo = getJSONObject(person, "photo");
            AlbumPhotoWrapper albumPhotoWrapper = null;
            // Without a photo object the photo fields are skipped and albumPhotoWrapper stays null
            // when it is passed to the database or download step.
            if (photo != null) {
                if (!photo.isNull("guid")) {
                    this.mMemberWrapper.albumPhotoId = getJsonStringValue(photo, "guid");
                }
                albumPhotoWrapper = new AlbumPhotoWrapper();
                if (!photo.isNull("guid")) {
                    albumPhotoWrapper.albumPhotoId = getJsonStringValue(photo, "guid");
                }
                if (!photo.isNull("icon")) {
                    // Backslashes are removed from each URL, turning escaped slashes such as "\/"
                    // into "/".
                    albumPhotoWrapper.icon = getJsonStringValue(photo, "icon").replace("\\", "");
                }
                if (!photo.isNull("picture")) {
                    albumPhotoWrapper.picture = getJsonStringValue(photo, "picture").replace("\\", "");
                }
                if (!photo.isNull("source")) {
                    albumPhotoWrapper.source = getJsonStringValue(photo, "source").replace("\\", "");
                }
                // The member icon is set to the photo's source URL. saveDownload later fetches
                // that URL when it contains "http".
                this.mMemberWrapper.icon = albumPhotoWrapper.source;
                // The cache path is the image folder, the photo guid and the suffix that
                // getIcomType derives from the icon URL, so a new photo guid gives a new file
                // name.
                albumPhotoWrapper.pathIcon = MySportActivity.IMAGE_PATH + File.separator + albumPhotoWrapper.albumPhotoId + getIcomType(this.mMemberWrapper.icon);
            }
            if (this.m_boolean_upData) {
                updateMemberDB(albumPhotoWrapper);
            } else {
                saveDownload(albumPhotoWrapper);
            }
        }
    }

    /**
     * The member row is looked up by the logged-in user's guid. An existing row is updated and the
     * photo row is added only if none exists for this photo guid. Otherwise both rows are
     * inserted. If the query cursor is null, nothing is written and no icon is downloaded.
     */
    private void updateMemberDB(AlbumPhotoWrapper albumPhotoWrapper) {
        Cursor cursor = MySportActivity.mDBBean.queryMember(LoginNewActivity.m_strUserGuid);
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                MySportActivity.mDBBean.updateMemberDB(this.mMemberWrapper);
                cursor.moveToFirst();
                Cursor cursorAlbum = MySportActivity.mDBBean.queryAlbumPhoto(this.mMemberWrapper.albumPhotoId);
                if (cursorAlbum != null && cursorAlbum.getCount() == 0) {
                    cursorAlbum.close();
                    albumPhotoWrapper.insertAlbumPhotoDB(albumPhotoWrapper);
                } else if (cursorAlbum != null) {
                    cursorAlbum.close();
                }
            } else {
                // An exception from either insert is caught and its message discarded, so the
                // download below still runs.
                try {
                    MySportActivity.mDBBean.insertMembersDB(this.mMemberWrapper);
                    albumPhotoWrapper.insertAlbumPhotoDB(albumPhotoWrapper);
                } catch (Exception e) {
                    e.getMessage();
                }
            }
            // Runs after both database paths, so a profile saved to the database also has its icon
            // cached.
            saveDownload(albumPhotoWrapper);
            cursor.close();
        }
    }

    /**
     * Downloads only when no file exists yet at pathIcon and the icon contains "http" anywhere. An
     * already cached file is never fetched again.
     */
    private void saveDownload(AlbumPhotoWrapper albumPhotoWrapper) {
        File mFile = new File(albumPhotoWrapper.pathIcon);
        if (!mFile.exists() && this.mMemberWrapper.icon.indexOf("http") >= 0) {
            saveBitmap(downLoadBitMap(this.mMemberWrapper.icon), albumPhotoWrapper.pathIcon);
        }
    }

    /**
     * Reads entries by position, not by name, and expects at least two. A one-entry array makes
     * getJSONObject(1) throw JSONException before either field is set.
     */
    public void parseMemberPreferenceJson(JSONArray data) throws JSONException {
        if (this.mMemberWrapper == null) {
            this.mMemberWrapper = new MemberWrapper();
        }
        JSONObject restHRM = data.getJSONObject(0);
        JSONObject stepDistance = data.getJSONObject(1);
        this.mMemberWrapper.restHrm = getJsonIntegerValue(restHRM, "data");
        this.mMemberWrapper.stepDistance = getJsonIntegerValue(stepDistance, "data");
    }

    public String getGuid() {
        return this.m_strGuid;
    }

    public String getReturnCode() {
        return this.m_strReturnCode;
    }

    /**
     * Never returns null, because a missing wrapper is created on demand.
     */
    public MemberWrapper getMemberWrapper() {
        if (this.mMemberWrapper == null) {
            this.mMemberWrapper = new MemberWrapper();
        }
        return this.mMemberWrapper;
    }

    /**
     * Stays null until a reply is parsed in MEMBER_PERPREFERENCE_QUERY mode.
     */
    public PrivacyWrapper getPrivacyWrapper() {
        return this.mPrivacyWrapper;
    }

    public int getCurrentMode() {
        return this.m_nCurrentMode;
    }

    /**
     * Parsed best records are added to the caller's list as it stands, so the caller owns it and
     * clears it between queries if needed.
     */
    public void setBestRecordLinkedList(LinkedList<BestRecordWrapper> bestRecordLinkedList) {
        this.m_bestRecordLinkedList = bestRecordLinkedList;
    }

    public String getState() {
        return this.m_strState;
    }

    public String getStorageAvailable() {
        return this.m_strStorageAvailable;
    }

    public String getStorageUsage() {
        return this.m_strStorageUsage;
    }

    public String getExternalAccount() {
        return this.m_strExternalAccount;
    }

    public String getFacebookSetting() {
        return this.m_strAutoFacebookShare;
    }

    /**
     * Set this before a profile reply is parsed, because parseMemberJson reads the flag during
     * that parse.
     */
    public void cls_setUpdateBoolen(boolean p_boolean_upData) {
        this.m_boolean_upData = p_boolean_upData;
    }
}
