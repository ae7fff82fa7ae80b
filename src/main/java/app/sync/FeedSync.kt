/*
 * Sends feed and notification requests to a remote API. Each method builds a JSONObject of
 * "parameter." form fields on the IO dispatcher, posts it with OkHttpManager.postForm and passes
 * the reply to the inherited parseResponse. An exception is printed and replaced by
 * parseResponse(null), so every call reaches its return. Each return copies the inherited result
 * fields into a new app.api.ApiResponse, so calls that share one instance must not overlap.
 */
package app.sync

import app.network.OkHttpManager
import app.util2.AppUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * 活动动态同步
 * 支持分页加载、增量同步、按类型筛选
 */
class FeedSync : app.sync.ApiResponse {

    constructor() : super()

    /**
     * 加载Feed动态列表
     */
    suspend fun loadFeed(updateFrom:Long, createFrom:Long,sIndex: Int, count: Int): app.api.ApiResponse {
        withContext(Dispatchers.IO) {
            try {
                var params=JSONObject()
                // The type filter is a fixed comma-separated list, so this call always asks for
                // the same set of kinds; loadFeedByType sends a caller's type string instead.
                params.put("parameter.type", "WORKOUT_TAG,FRIEND_ACCEPT,WORKOUT_FEED_COMMENT,FRIEND_INVITE,WORKOUT_FEED_LIKE,CHALLENGE_INVITE,OFFICAL_CHALLENGE_INVITE,CHALLENGE_FINISH,MEMBER_PARTICIPANT_FEED,CHALLENGE_FEED_COMMENT,FEED_COMMENT_BEFORE,FEED_COMMENT_REPLY,NONARTICLE")
                params.put("parameter.sIndex", sIndex)
                params.put("parameter.count", count)
                params.put("parameter.needTopSys","Y")
                if (updateFrom > 0) params.put("parameter.updateFrom", AppUtils.formatUtcTime(updateFrom))
                if (createFrom > 0) params.put("parameter.createFrom", AppUtils.formatUtcTime(createFrom))
                val json = OkHttpManager.postForm(ApiEndpoints.feedQueryUrl(), params)
                parseResponse(json)
            } catch (e: Exception) {
                e.printStackTrace()
                // Parsing null keeps the failure on the normal path, so the return below still
                // builds a response from whatever that parse set.
                parseResponse(null)
            }
        }
        // Built after the IO block from fields that handleResponse sets on this instance; a call
        // that throws sets the failure code "4444".
        return app.api.ApiResponse(returnCode, description, secondaryMessage, parsedData, dataArray = dataArray)
    }

    /**
     * 按类型加载Feed
     */
    suspend fun loadFeedByType(type: String, updateFrom: Long): app.api.ApiResponse {
        withContext(Dispatchers.IO) {
            try {
                var params=JSONObject()
                params.put("parameter.type", type)
                // As in loadFeed, an updateFrom of 0 or below omits the time filter, so only the
                // type narrows the request.
                if (updateFrom > 0) params.put("parameter.updateFrom", AppUtils.formatUtcTime(updateFrom))
                val json = OkHttpManager.postForm(ApiEndpoints.feedTypeUrl(), params)
                parseResponse(json)
            } catch (e: Exception) {
                e.printStackTrace()
                parseResponse(null)
            }
        }
        // This call returns dataObject, while the other three return dataArray.
        return app.api.ApiResponse(returnCode, description, secondaryMessage, parsedData, dataObject = dataObject)
    }

    /**
     * 加载指定时间之后的新Feed
     */
    suspend fun loadFeedSince(createFrom: Long): app.api.ApiResponse {
        withContext(Dispatchers.IO) {
            try {
                var params=JSONObject()
                // createFrom is always sent here, even when it is 0 or below, unlike the guarded
                // filters in loadFeed.
                params.put("parameter.createFrom", AppUtils.formatUtcTime(createFrom))
                val json =  OkHttpManager.postForm(ApiEndpoints.feedSinceUrl(), params)
                parseResponse(json)
            } catch (e: Exception) {
                e.printStackTrace()
                parseResponse(null)
            }
        }
        return app.api.ApiResponse(returnCode, description, secondaryMessage, parsedData, dataArray = dataArray)
    }

    /**
     * 设置通知的已读状态
     */
    suspend fun markNotificationsRead(notifyIds: String, isRead: String): app.api.ApiResponse {
        withContext(Dispatchers.IO) {
            try {
                var params=JSONObject()
                // Both values go to the server as the given strings; nothing here splits notifyIds
                // or checks isRead.
                params.put("parameter.notifyIds", notifyIds)
                params.put("parameter.isRead", isRead)
                val json = OkHttpManager.postForm(ApiEndpoints.notificationReadUrl(), params)
                parseResponse(json)
            } catch (e: Exception) {
                e.printStackTrace()
                parseResponse(null)
            }
        }
        return app.api.ApiResponse(returnCode, description, secondaryMessage, parsedData, dataArray = dataArray)
    }

    companion object
}
