/*
 * Builds the server addresses that the sync code posts to or opens, by appending a fixed path to a
 * base URL from ServerUrls. The three static page fields are joined once, during class
 * initialization, and keep the webUrl of that moment. The OAuth getters and every service method
 * re-read their base on each call, so they follow later changes. The OAuth and account-link
 * getters are instance methods, reached through INSTANCE, and all service paths go through
 * service().
 */
package app.sync;

import app.util2.ServerUrls;

/**
 * The server addresses of the sync classes: each call is a path under ServerUrls.serviceUrl, in
 * the service's "entity!method" and "module/method.action" styles; the pages opened in a browser
 * or web view are under ServerUrls.webUrl. The page addresses are read once, when the class is
 * first used, which is after the application has set the server URLs.
 */
public final class ApiEndpoints {
    /**
     * Shared instance for the non-static getters; the static members need no instance.
     */
    public static final ApiEndpoints INSTANCE = new ApiEndpoints();

    /**
     * A static final field joined from a non-constant value, so it is computed when the class
     * initializes and is not recomputed if ServerUrls.webUrl changes afterwards.
     */
    public static final String bindUrl = ServerUrls.webUrl + "memberBind";
    public static final String helpUrl = ServerUrls.webUrl + "help";
    public static final String CHANGE_PASSWORD_URL = ServerUrls.webUrl + "changePassword";

    // OAuth sign-in in the web view: the start page, the redirect carrying "code", and the success
    // page carrying "token" and "email".
    public final String getStartUrl() { return ServerUrls.webUrl + "oauthLogin"; }
    /**
     * Built from the current webUrl on each call, unlike the static page fields above.
     */
    public final String getRedirectUrl() { return ServerUrls.webUrl + "oauthRedirect"; }
    public final String getSuccessUrl() { return ServerUrls.webUrl + "oauthSuccess"; }
    // The web page that links the signed-in member to an account of the given login type.
    public final String getAccountLinkUrl(String loginType, String accountId) { return ServerUrls.webUrl + "accountLink?type=" + loginType + "&accountId=" + accountId; }

    /**
     * The path is appended with no separator added, so serviceUrl must already end with the one
     * the paths need: a base ending in a slash plus "workouts!add" gives a URL ending in
     * /workouts!add. Changing serviceUrl at runtime moves every endpoint below at once.
     */
    private static String service(String path) { return ServerUrls.serviceUrl + path; }

    // account
    public static String getLoginUrl() { return service("memberaccount!login"); }
    public static String getAccessCodeUrl() { return service("memberaccount!queryAccessCode"); }
    public static String getLinkUrl() { return service("memberaccount!link"); }

    // challenges
    public static String loadPage() { return service("challenges!queryForRoute"); }
    /**
     * Slash-style path with no .action suffix, unlike the newSystem, newPlan and partner-account
     * paths; each string is sent exactly as written.
     */
    public static String submitGuidList() { return service("newChallenge/queryChallengeAttendance"); }
    public static String fetchByGuid() { return service("newChallenge/queryGroup"); }
    public static String setMemberType() { return service("newChallenge/queryRank"); }
    public static String loadMembers() { return service("newChallenge/queryScore"); }
    public static String submitChallenge() { return service("challengeParticipants!add"); }
    /**
     * Posts to challengeParticipants!delete; throughout this class the path, not the method name,
     * decides which server action runs.
     */
    public static String notifyChallenge() { return service("challengeParticipants!delete"); }
    public static String inviteMembers() { return service("challengeParticipants!invite"); }
    public static String groupList() { return service("challenges!query"); }
    public static String removeByGuid() { return service("challenges!queryChallenge"); }

    public static String clientInfo() { return service("appVersion!query"); }

    // feeds and notifications
    public static String postCommentUrl() { return service("feedComments!add"); }
    public static String commentListUrl() { return service("feedComments!query"); }
    public static String feedLikeListUrl() { return service("feedLikes!query"); }
    public static String friendFeedUrl() { return service("feeds!query"); }
    public static String memberFeedUrl() { return service("feeds!queryByMember"); }
    public static String feedByTypeUrl() { return service("feeds!queryByFeedType"); }
    public static String feedDetailUrl() { return service("feeds!queryById"); }
    /**
     * The only feeds action here that is not a query.
     */
    public static String feedLikeUrl() { return service("feeds!updatePreference"); }
    /**
     * The notification methods map onto notifies paths whose action differs from the method name:
     * query, queryUnreadCount, setAsRead and update, in that order.
     */
    public static String feedQueryUrl() { return service("notifies!query"); }
    public static String feedTypeUrl() { return service("notifies!queryUnreadCount"); }
    public static String feedSinceUrl() { return service("notifies!setAsRead"); }
    public static String notificationReadUrl() { return service("notifies!update"); }

    // members
    public static String memberByGuidUrl() { return service("friendinvite!hide"); }
    public static String memberByEmailUrl() { return service("friendinvite!send"); }
    /**
     * Same path as friendAddUrl, and memberStatusUrl matches friendDeleteUrl, so either name
     * reaches the same action.
     */
    public static String memberProfileUrl() { return service("friends!add"); }
    public static String memberStatusUrl() { return service("friends!delete"); }
    public static String memberRelationshipsUrl() { return service("friends!query"); }
    public static String guidInfoUrl() { return service("member!queryMember"); }
    public static String guidDetailUrl() { return service("member!queryMemberInfo"); }
    public static String guidTypeUrl() { return service("member!querySportSummary"); }
    public static String sportBestUrl() { return service("member!querySportBest"); }
    public static String emailRequestUrl() { return service("member!resetPassword"); }
    public static String memberUpdateUrl() { return service("member!update"); }
    public static String versionUrl() { return service("member!updateVersion"); }
    public static String termsUrl() { return service("system!queryTerms"); }
    public static String faqUrl() { return service("faq!query"); }
    /**
     * A slash-style .action path inside the member group, while its neighbours use entity!method.
     */
    public static String stepListUrl() { return service("newStep/queryStepList.action"); }
    public static String photoUploadUrl() { return service("albumphotos!add"); }
    public static String currentGuidUrl() { return service("member!applyDelete"); }
    public static String changePasswordUrl() { return service("member!changePassword"); }
    public static String defaultPhotoUrl() { return service("member!clearAlbumPhoto"); }
    public static String defaultGuidUrl() { return service("member!logout"); }
    public static String parameterListUrl() { return service("memberPreference!query"); }
    public static String memberPreferenceUrl() { return service("memberPreference!update"); }
    public static String queryStringUrl() { return service("member!query"); }
    public static String sendGuidUrl() { return service("member!queryMember"); }
    public static String friendDeleteUrl() { return service("friends!delete"); }
    public static String friendAddUrl() { return service("friends!add"); }
    public static String achievementListUrl() { return service("archievement/query"); }
    /**
     * Uses the newMember module in entity!method style, whereas the partner-account paths below
     * reach newMember through slash-style .action paths.
     */
    public static String memberPreferenceAddUrl() { return service("newMember!addMemberPreference"); }

    // partner accounts
    public static String profileSummary() { return service("newMember/queryGarminBind.action"); }
    public static String accountDetails() { return service("newMember/unBindMember.action"); }
    public static String notices() { return service("newMember/queryGarminGuid.action"); }
    public static String registerGuid() { return service("newMember/queryBindList.action"); }

    // plans
    public static String savePlanUrl() { return service("newPlan/save.action"); }
    public static String resetPlanUrl() { return service("newPlan/reset.action"); }
    public static String planListUrl() { return service("newPlan/query.action"); }
    public static String planHistoryUrl() { return service("newPlan/queryHistory.action"); }

    // routes
    public static String routeUrl() { return service("routes!queryRoute"); }
    public static String routeSummaryUrl() { return service("routeData!querySmartsign"); }
    public static String routeTrackUrl() { return service("routeData!queryGPX"); }
    public static String favoriteUrl() { return service("routeFavorites!add"); }
    public static String nearbyRoutesUrl() { return service("routeNeighbor!query"); }
    public static String memberSyncUrl() { return service("routes!query"); }

    // settings
    public static String kindSettings() { return service("newSystem/querySystemParameterByKind.action"); }
    public static String nameSettings() { return service("newSystem/querySystemParameter.action"); }
    public static String bannerUrl() { return service("newSystem/queryBanner.action"); }

    // workouts
    public static String getWorkoutUploadUrl() { return service("workouts!add"); }
    public static String getWorkoutDeleteUrl() { return service("workouts!delete"); }
    /**
     * Posts to member!updateLocation, in the member module although grouped with the workout
     * calls.
     */
    public static String getLocationUploadUrl() { return service("member!updateLocation"); }
    public static String getWorkoutStatusUrl() { return service("workouts!queryStatus"); }
}
