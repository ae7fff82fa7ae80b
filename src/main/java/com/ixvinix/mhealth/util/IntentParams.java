/*
 * Shared string constants used as Intent extra keys, broadcast and action names, and values
 * carried in extras. They keep senders and receivers in step. A key matches only on the exact,
 * case-sensitive string, so both sides should use these constants rather than literals. Every
 * value in the class is distinct, so no two of these keys collide inside one Intent or Bundle.
 * Changing a value is harmless only while every sender and receiver refers to the constant.
 */
package com.ixvinix.mhealth.util;

public class IntentParams {
    /**
     * Key of the extra that carries a reason string. It has the same spelling as the reason extra
     * on system-dialog broadcasts.
     */
    public static final String SYSTEM_DIALOG_REASON_KEY = "reason";

    public static final String INTENT_KEY_TITLE = "title";
    /**
     * The uppercase values "URL", "PNG" and "PIN" differ from their lowercase forms, because key
     * lookup is case-sensitive.
     */
    public static final String INTENT_KEY_URL ="URL";
    public static final String INTENT_KEY_PNG = "PNG";
    public static final String INTENT_KEY_PIN = "PIN";
    public static final String INTENT_KEY_RETURN_CODE = "ReturnCode";
    public static final String INTENT_KEY_SUB_ID = "SubId";
    public static final String INTENT_KEY_USER_ID = "UserId";
    public static final String INTENT_KEY_TYPE = "type";
    public static final String INTENT_KEY_NAME = "name";
    public static final String INTENT_KEY_EMAIL = "email";
    public static final String INTENT_KEY_SELMODE = "selMode";
    public static final String INTENT_KEY_DUPLICATE = "duplicate";
    public static final String INTENT_KEY_FRIEND_ID = "friendId";
    public static final String INTENT_KEY_CLOSE_ACTIVITY = "closeActivity";
    public static final String INTENT_KEY_NICKNAME = "nickname";
    public static final String INTENT_KEY_ADDRESS = "AddressBook";
    public static final String INTENT_KEY_SELTAG_ADD = "selTagAdd";
    public static final String INTENT_KEY_VISITOR_REG = "visitor_reg";
    /**
     * The keys from here on carry route, heart-rate, challenge and workout identifiers between
     * screens.
     */
    public static final String INTENT_KEY_ROUTEID = "routeId";
    public static final String INTENT_KEY_HRM = "hrm";
    public static final String INTENT_KEY_CHALLENGEID = "challengeId";
    public static final String INTENT_KEY_CHALLENGE = "challenge";
    public static final String INTENT_KEY_CHALLENGEGROUPID = "challengeGroupId";
    public static final String INTENT_KEY_CHALLENGEGROUPNAME = "challengeGroupName";
    public static final String INTENT_KEY_BEST_RECORD_TIME = "bestRecordTime";
    public static final String INTENT_KEY_IS_FINISHED = "isfinished";
    public static final String INTENT_KEY_WORKOUT_GUID = "workoutGuid";
    public static final String INTENT_KEY_FEEDID = "feedId";
    public static final String INTENT_KEY_FEED_TYPE = "feedType";
    public static final String INTENT_KEY_LIKE_COUNT = "likeCount";
    public static final String INTENT_KEY_COMMENT_COUNT = "commentCount";
    public static final String INTENT_KEY_MODE = "mode";
    /**
     * Some values contain spaces, such as "sport type index". Extra keys accept any string, so the
     * spaces are part of the key.
     */
    public static final String INTENT_KEY_SPORT_TYPE_INDEX = "sport type index";
    public static final String INTENT_KEY_EDIT_REMARKS = "edit Remarks";
    public static final String INTENT_KEY_POSITION = "position";
    public static final String INTENT_KEY_MYSPORTS = "mySportsFriends";
    public static final String INTENT_KEY_MEMBER_PREFERENCE_QUERY = "MemberPreferenceQuery";
    public static final String INTENT_KEY_SYNCHRONIZED = "isSynchronized";
    public static final String INTENT_KEY_CONTENT = "content";
    public static final String INTENT_KEY_REQUEST_CODE = "requestCode";
    /**
     * Values here and below may differ only by a suffix, such as "album photo list" and "album
     * photo list to album". They are still separate keys.
     */
    public static final String INTENT_KEY_ALBUM_START_TIME = "album start time";
    public static final String INTENT_KEY_ALBUM_PHOTO_LIAT = "album photo list";
    public static final String INTENT_KEY_ALBUM_PHOTO_LIAT_TO_COMMENT = "album photo list to album";
    public static final String INTENT_KEY_ALBUM_START_TIME_TO_COMMENT = "album start time to album";
    /**
     * These four album keys use underscores, unlike the spaced album keys above, so they must be
     * spelled exactly as written.
     */
    public static final String INTENT_KEY_ALBUM_PHOTO_PATHNAME_LIST = "album_photo_path_name";
    public static final String INTENT_KEY_ALBUM_PHOTO_PATHNAME_TITLE = "album_photo_path_title";
    public static final String INTENT_KEY_ALBUM_PHOTO_PATHNAME_COUNT = "album_photo_path_count";
    public static final String INTENT_KEY_ALBUM_PHOTO_PATHNAME_SELECT = "album_photo_path_select";
    /**
     * sportFinish is named as a bundle key rather than an extra key, but it is the same kind of
     * plain string.
     */
    public static final String INTENT_BUNDLE_SPORTFINISH = "sportFinish";
    /**
     * Three extra keys for GCM messages sent to a notification, a dialog or a broadcast.
     * INTENT_BROADCAST_GCM_NOTIFY is the broadcast name paired with them.
     */
    public static final String INTENT_KEY_GCM_NOTIFY = "gcmToNotify";
    public static final String INTENT_KEY_GCM_DIALOG = "gcmToDialog";
    public static final String INTENT_KEY_GCM_BROADCAST = "gcmToBroadcast";
    public static final String INTENT_BROADCAST_GCM_NOTIFY = "gcmBroadCastNotify";

    public static final String INTENT_KEY_ADD_FRIEND = "addFriend";
    public static final String INTENT_KEY_ICON_URL = "iconURL";
    public static final String INTENT_KEY_PARENT_TYPE = "parentType";
    public static final String INTENT_KEY_UPDATE_FEED = "updateFeed";
    public static final String INTENT_KEY_FEEDCOMMENT_MODE = "feedCommentMode";
    public static final String INTENT_KEY_NOTIFY_BACK = "NotifyBack";
    public static final String INTENT_KEY_UPDATE_MODE = "updateMode";

    //for 功能選單
    public static final String INTENT_BROADCAST_UI_UPDATE= "UIBroadCastUpdate";
    public static final String INTENT_BROADCAST_UI_UPDATE_TYPE= "UIUpdateType";
    public static final String INTENT_BROADCAST_UI_UPDATE_MENULOGINVIEW= "MenuLoginViewUpdate";

    //for 意標籤
    public static final String INTENT_ACTION_ADD_FAVORITE_BTN = "com.ixvinix.mhealth.activity.addFavoriateRoute";
    public static final String INTENT_ACTION_CHALLENGES_ROUTE_BTN = "com.ixvinix.mhealth.activity.ChallengesRoute";

    /* for 朋友圈 - 櫃窗介面
     */
    public static final String INTENT_KEY_ARTICLE_ID = "article_id";
    public static final String INTENT_KEY_ARTICLE_TITLE = "article_title";
    public static final String INTENT_KEY_ARTICLE_SUMMARY = "article_summary";
    public static final String INTENT_KEY_ARTICLE_CONTENT = "article_content";
    public static final String INTENT_KEY_ARTICLE_INPUT_TYPE = "article_input_type";
    public static final String INTENT_KEY_ARTICLE_DATASOURCE = "article_data_source";
    public static final String INTENT_KEY_ARTICLE_LINK = "article_link";
    public static final String INTENT_KEY_ARTICLE_PHOTO_LINK = "article_photo_link";
    public static final String INTENT_KEY_ARTICLE_LARGE_PHOTO_LINK = "article_large_photo_link";
    public static final String INTENT_KEY_ARTICLE_SMALL_PHOTO_LINK = "article_small_photo_link";
    public static final String INTENT_KEY_ARTICLE_CALLER_TAB = "article_caller_tab";
    public static final String INTENT_KEY_ARTICLE_AUTHOR_ID = "article_author_id";
    public static final String INTENT_KEY_ARTICLE_AUTHOR_NAME = "article_author_name";
    public static final String INTENT_KEY_ARTICLE_AUTHOR_PHOTO_ID = "article_author_photo_id";
    public static final String INTENT_KEY_ARTICLE_CATEGORY_NAME = "article_category_name";
    public static final String INTENT_KEY_ARTICLE_CATEGORY_ID = "article_category_id";
    public static final String INTENT_KEY_ARTICLE_CALLER_TYPE = "article_caller_type";
    public static final String INTENT_KEY_ARTICLE_CREATEDATE = "article_create_date";
    public static final String INTENT_KEY_ARTICLE_TARGET_ID = "article_target_id";
    public static final String INTENT_KEY_ARTICLE_LIKES = "article_likes";
    public static final String INTENT_KEY_ARTICLE_PARENT_ID = "parent_id";
}
