/*
 * Builds form requests for a feed's comments, likes and activity lists, posts them through
 * OkHttpManager on the IO dispatcher and wraps the result in an app.api.ApiResponse. Every method
 * follows one path: it fills a JSONObject with "feedComment." or "parameter." keys, sends it to a
 * URL from ApiEndpoints, hands the body to the inherited parseResponse, and then builds the
 * response from returnCode, description, secondaryMessage, parsedData and dataArray. Those values
 * are inherited members rather than locals, so each method depends on the parse finishing before
 * they are read.
 */
package app.sync

import unnamed.FeedLikeDataList
import app.network.OkHttpManager
import app.util2.AppUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Extends app.sync.ApiResponse, which supplies parseResponse and the result members;
 * app.api.ApiResponse is a different type, used only as each method's return value.
 */
class FeedService : app.sync.ApiResponse() {

    suspend fun postComment(feedId: String?, comment: String?, commentId: String?): app.api.ApiResponse {
        withContext(Dispatchers.IO) {
            try {
                // org.json drops a key when put is given a null value, so a null feedId or comment
                // leaves that field out of the form entirely.
                val json = JSONObject().apply {
                    put("feedComment.feedId", feedId)
                    put("feedComment.message", comment)
                    // A null commentId and an empty one are treated alike: parentCommentId is sent
                    // only for a non-empty id.
                    if (!commentId.isNullOrEmpty()) {
                        put("feedComment.parentCommentId", commentId)
                    }
                }
                val body = OkHttpManager.postForm(ApiEndpoints.postCommentUrl(), json)
                parseResponse(body)
            } catch (ex: Exception) { ex.printStackTrace(); parseResponse(null) }
        }
        // withContext suspends until the request finishes, so these fields are read only after the
        // parse. A caught exception is printed and sets the failure code "4444".
        return app.api.ApiResponse(returnCode, description, secondaryMessage, parsedData, dataArray = dataArray)
    }

    /**
     * Unlike the friend and member feeds, sIndex and count are sent on every call, even when count
     * is zero or negative.
     */
    suspend fun getComments(feedId: String?, commentId: String?, index: Int, count: Int, replies: Boolean): app.api.ApiResponse {
        withContext(Dispatchers.IO) {
            try {
                val json = JSONObject().apply {
                    put("parameter.feedId", feedId)
                    put("parameter.sIndex", index)
                    put("parameter.count", count)
                    // The order is fixed at ascending; no caller value can change it.
                    put("parameter.order", "ASC")
                    if (!commentId.isNullOrEmpty()) {
                        put("parameter.parentCommentId", commentId)
                    }
                    // The replies flag only ever adds showParentComment "Y"; passing false omits
                    // the key rather than sending "N".
                    if (replies) {
                        put("parameter.showParentComment", "Y")
                    }
                }
                val body = OkHttpManager.postForm(ApiEndpoints.commentListUrl(), json)
                parseResponse(body)
            } catch (ex: Exception) { ex.printStackTrace(); parseResponse(null) }
        }
        return app.api.ApiResponse(returnCode, description, secondaryMessage, parsedData, dataArray = dataArray)
    }

    /**
     * Despite its name, this posts to feedLikeListUrl. It is the only method that passes a target
     * class, FeedLikeDataList, to parseResponse.
     */
    suspend fun getFeedPage(feedId: Long, startIndex: Int, numberOfRows: Int): app.api.ApiResponse {
        withContext(Dispatchers.IO) {
            try {
                val json = JSONObject().apply {
                    put("parameter.feedId", feedId)
                    put("parameter.sIndex", startIndex)
                    put("parameter.count", numberOfRows)
                }
                val body = OkHttpManager.postForm(ApiEndpoints.feedLikeListUrl(), json)
                parseResponse(body, FeedLikeDataList::class.java)
            } catch (ex: Exception) { ex.printStackTrace(); parseResponse(null) }
        }
        return app.api.ApiResponse(returnCode, description, secondaryMessage, parsedData, dataArray = dataArray)
    }

    suspend fun getFriendFeed(
        updateFrom: Long,
        createFrom: Long,
        createAfter: Long,
        filterLocation: Boolean,
        index: Int,
        count: Int,
        includeChildren: Boolean,
        filterFeedHuaweiTrophies: String?,
        feedTypes: String?
    ): app.api.ApiResponse {
        withContext(Dispatchers.IO) {
            try {
                val json = JSONObject().apply {
                    put("parameter.filter", "FRIENDS")
                    // Paging keys go out only together and only for a positive count: index 20
                    // with count 0 sends neither key, while index 20 with count 10 sends sIndex 20
                    // and count 10.
                    if (count > 0) {
                        put("parameter.sIndex", index)
                        put("parameter.count", count)
                    }
                    // Each timestamp filter is sent only when it is positive; zero or a negative
                    // value omits it. A sent value is first converted to text by
                    // AppUtils.formatUtcTime.
                    if (updateFrom > 0) {
                        put("parameter.updateFrom", AppUtils.formatUtcTime(updateFrom))
                    }
                    if (createFrom > 0) {
                        put("parameter.createFrom", AppUtils.formatUtcTime(createFrom))
                    }
                    if (createAfter > 0) {
                        put("parameter.createAfter", AppUtils.formatUtcTime(createAfter))
                    }
                    // The type list and the location are fixed, whatever arguments are passed.
                    put("parameter.type", "WORKOUT,MEMBER_PARTICIPANT,CHALLENGE_FINISH")
                    put("parameter.location", "FRIENDS")
                }
                val body = OkHttpManager.postForm(ApiEndpoints.friendFeedUrl(), json)
                parseResponse(body)
            } catch (ex: Exception) { ex.printStackTrace(); parseResponse(null) }
        }
        return app.api.ApiResponse(returnCode, description, secondaryMessage, parsedData, dataArray = dataArray)
    }

    suspend fun getMemberFeed(
        memberId: String?,
        updateFrom: Long,
        createFrom: Long,
        index: Int,
        count: Int,
        filterFeedType: String?
    ): app.api.ApiResponse {
        withContext(Dispatchers.IO) {
            try {
                val json = JSONObject().apply {
                    // A null memberId is dropped by put, so the request then carries no
                    // memberGuid.
                    put("parameter.memberGuid", memberId)
                    // This uses the same gate as getFriendFeed: with count at zero or below, index
                    // is ignored and no paging keys are sent.
                    if (count > 0) {
                        put("parameter.sIndex", index)
                        put("parameter.count", count)
                    }
                    // Only updateFrom and createFrom are available here. Each is sent only when
                    // positive and is formatted by AppUtils.formatUtcTime.
                    if (updateFrom > 0) {
                        put("parameter.updateFrom", AppUtils.formatUtcTime(updateFrom))
                    }
                    if (createFrom > 0) {
                        put("parameter.createFrom", AppUtils.formatUtcTime(createFrom))
                    }
                    put("parameter.type", "WORKOUT,MEMBER_PARTICIPANT,CHALLENGE_FINISH")
                }
                val body = OkHttpManager.postForm(ApiEndpoints.memberFeedUrl(), json)
                parseResponse(body)
            } catch (ex: Exception) { ex.printStackTrace(); parseResponse(null) }
        }
        return app.api.ApiResponse(returnCode, description, secondaryMessage, parsedData, dataArray = dataArray)
    }

    suspend fun getFeedByType(feedType: String?, guid: String?): app.api.ApiResponse {
        withContext(Dispatchers.IO) {
            try {
                val json = JSONObject().apply {
                    // Either value being null removes its key, so the request can reach
                    // feedByTypeUrl with only one parameter or with none.
                    put("parameter.feedType", feedType)
                    put("parameter.guid", guid)
                }
                val body = OkHttpManager.postForm(ApiEndpoints.feedByTypeUrl(), json)
                parseResponse(body)
            } catch (ex: Exception) { ex.printStackTrace(); parseResponse(null) }
        }
        return app.api.ApiResponse(returnCode, description, secondaryMessage, parsedData, dataArray = dataArray)
    }

    suspend fun getFeedById(feedId: String?): app.api.ApiResponse {
        withContext(Dispatchers.IO) {
            try {
                val json = JSONObject().apply {
                    put("parameter.feedId", feedId)
                }
                val body = OkHttpManager.postForm(ApiEndpoints.feedDetailUrl(), json)
                parseResponse(body)
            } catch (ex: Exception) { ex.printStackTrace(); parseResponse(null) }
        }
        return app.api.ApiResponse(returnCode, description, secondaryMessage, parsedData, dataArray = dataArray)
    }

    /**
     * A null feedId is dropped by put, so the like request then carries only the action.
     */
    suspend fun rateFeed(feedId: Long?, rating: String?): app.api.ApiResponse {
        withContext(Dispatchers.IO) {
            try {
                val json = JSONObject().apply {
                    put("parameter.feedId", feedId)
                    // Only "Y" and "N" map to LIKE and DISLIKE. Any other rating, null included,
                    // falls to the else branch.
                    val action = when (rating) {
                        "Y" -> "LIKE"
                        "N" -> "DISLIKE"
                        else -> ""
                    }
                    put("parameter.action", action)
                }
                val body = OkHttpManager.postForm(ApiEndpoints.feedLikeUrl(), json)
                parseResponse(body)
            } catch (ex: Exception) { ex.printStackTrace(); parseResponse(null) }
        }
        return app.api.ApiResponse(returnCode, description, secondaryMessage, parsedData, dataArray = dataArray)
    }
}
