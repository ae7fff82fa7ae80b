/*
 * Fetches member data from a remote API, with one suspend method per endpoint. Each method puts
 * its arguments into a JSONObject under "parameter."-prefixed keys, posts them as a form through
 * OkHttpManager on the IO dispatcher, and passes the raw result to the inherited parseResponse.
 * The parsed values are then read back through the inherited getters into a new
 * app.api.ApiResponse. Between the parse and that copy, the values are held in this instance's
 * inherited state.
 */
package app.sync

import app.network.OkHttpManager
import app.util2.AppUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * The superclass is app.sync.ApiResponse, which supplies parseResponse and the getters. The
 * methods return the separate app.api.ApiResponse type.
 */
class MemberSync : app.sync.ApiResponse() {

    suspend fun fetchMemberByGuid(memberGuid: String): app.api.ApiResponse {
        // The request runs on the IO dispatcher. Exceptions are printed and set the failure code
        // "4444", so the returned response then reports the failure.
        return withContext(Dispatchers.IO) {
            try {
                val params = JSONObject().apply {
                    put("parameter.memberGuid", memberGuid)
                }
                // The let block ignores this value and builds its result from the state that
                // parseResponse leaves behind.
                parseResponse(OkHttpManager.postForm(ApiEndpoints.memberByGuidUrl(), params))
            } catch (e: Exception) { e.printStackTrace(); parseResponse(null) }
        }.let { app.api.ApiResponse(getReturnCode(), getDescription(), getSecondaryMessage(), getParsedData(), dataArray = getDataArray()) }
    }

    /**
     * Sends the email instead of a GUID and follows the same post, parse and copy steps.
     */
    suspend fun fetchMemberByEmail(email: String): app.api.ApiResponse {
        return withContext(Dispatchers.IO) {
            try {
                val params = JSONObject().apply {
                    put("parameter.email", email)
                }
                parseResponse(OkHttpManager.postForm(ApiEndpoints.memberByEmailUrl(), params))
            } catch (e: Exception) { e.printStackTrace(); parseResponse(null) }
        }.let { app.api.ApiResponse(getReturnCode(), getDescription(), getSecondaryMessage(), getParsedData(), dataArray = getDataArray()) }
    }

    /**
     * Takes the same single memberGuid parameter as fetchMemberByGuid but posts to the profile
     * URL.
     */
    suspend fun fetchMemberProfile(memberGuid: String): app.api.ApiResponse {
        return withContext(Dispatchers.IO) {
            try {
                val params = JSONObject().apply {
                    put("parameter.memberGuid", memberGuid)
                }
                parseResponse(OkHttpManager.postForm(ApiEndpoints.memberProfileUrl(), params))
            } catch (e: Exception) { e.printStackTrace(); parseResponse(null) }
        }.let { app.api.ApiResponse(getReturnCode(), getDescription(), getSecondaryMessage(), getParsedData(), dataArray = getDataArray()) }
    }

    suspend fun fetchMemberStatus(memberGuid: String): app.api.ApiResponse {
        return withContext(Dispatchers.IO) {
            try {
                val params = JSONObject().apply {
                    put("parameter.memberGuid", memberGuid)
                }
                parseResponse(OkHttpManager.postForm(ApiEndpoints.memberStatusUrl(), params))
            } catch (e: Exception) { e.printStackTrace(); parseResponse(null) }
        }.let { app.api.ApiResponse(getReturnCode(), getDescription(), getSecondaryMessage(), getParsedData(), dataArray = getDataArray()) }
    }

    /**
     * Adds count, relationship and an optional updateFrom to the memberGuid parameter.
     */
    suspend fun fetchMemberRelationships(memberGuid: String, relationship: String, updateFrom: Long): app.api.ApiResponse {
        return withContext(Dispatchers.IO) {
            try {
                val params = JSONObject().apply {
                    put("parameter.memberGuid", memberGuid)
                    // The match is exact. "F" and "I,H" send count "0", while any other value,
                    // such as "H,I" or "I", sends an empty count.
                    if (relationship == "F" || relationship == "I,H") {
                        put("parameter.count", "0")
                    } else {
                        put("parameter.count", "")
                    }
                    put("parameter.relationship", relationship)
                    // With updateFrom at zero or below, the updateFrom field is left out of the
                    // request.
                    if (updateFrom > 0) {
                        put("parameter.updateFrom", AppUtils.formatUtcTime(updateFrom))
                    }
                }
                parseResponse(OkHttpManager.postForm(ApiEndpoints.memberRelationshipsUrl(), params))
            } catch (e: Exception) { e.printStackTrace(); parseResponse(null) }
        }.let { app.api.ApiResponse(getReturnCode(), getDescription(), getSecondaryMessage(), getParsedData(), dataArray = getDataArray()) }
    }
}
