/*
 * Posts four form fields to the step-list endpoint on the IO dispatcher and hands the reply to the
 * inherited parseResponse. It then copies the fields that parsing left on this object into a new
 * app.api.ApiResponse.
 */
package app.sync

import unnamed.FitStepList
import app.network.OkHttpManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Loads a member's daily step records around a date; the reply's list comes back as a
 * FitStepList in the result's data.
 */
class MemberQueryClient : app.sync.ApiResponse() {

    suspend fun queryMemberData(sessionId: String, memberId: String, date: String, type: String): app.api.ApiResponse {
        withContext(Dispatchers.IO) {
            try {
                val params = JSONObject().apply {
                    put("parameter.sessionId", sessionId)
                    put("parameter.memberId", memberId)
                    put("parameter.date", date)
                    put("parameter.type", type)
                }
                val body = OkHttpManager.postForm(ApiEndpoints.stepListUrl(), params)
                parseResponse(body, FitStepList::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
                // The failure is routed through parseResponse(null), so the return below still
                // builds a response from whatever that call sets, instead of the exception
                // reaching the caller.
                parseResponse(null)
            }
        }
        return app.api.ApiResponse(returnCode, description, secondaryMessage, parsedData)
    }
}
