/*
 * Loads a profile summary, account details and notices, and registers a GUID. Each method posts
 * form parameters to its own endpoint on the IO dispatcher and hands the reply body to the
 * inherited parseResponse. parseResponse stores the code, messages and payload in fields of this
 * instance. Once the IO block ends, the method copies those fields into a new app.api.ApiResponse.
 * Each call overwrites the fields left by the call before it.
 */
package app.sync

import unnamed.BindInfoDataList
import app.network.OkHttpManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

class ProfileSync : app.sync.ApiResponse() {

    suspend fun loadProfileSummary(): app.api.ApiResponse {
        withContext(Dispatchers.IO) {
            try {
                // The summary request sends an empty form with no parameters.
                val params = JSONObject()
                val body = OkHttpManager.postForm(ApiEndpoints.profileSummary(), params)
                parseResponse(body)
            } catch (e: Exception) {
                e.printStackTrace()
                parseResponse(null)
            }
        }
        // Read only after the IO block returns. A request or parse that throws is printed and
        // sets the failure code "4444" in these inherited fields.
        return app.api.ApiResponse(returnCode, description, secondaryMessage, dataObject = dataObject)
    }

    /**
     * This follows the same flow as loadProfileSummary, but the reply is returned through the
     * array field dataArray rather than dataObject.
     */
    suspend fun loadAccountDetails(): app.api.ApiResponse {
        withContext(Dispatchers.IO) {
            try {
                val params = JSONObject()
                val body = OkHttpManager.postForm(ApiEndpoints.accountDetails(), params)
                parseResponse(body)
            } catch (e: Exception) {
                e.printStackTrace()
                parseResponse(null)
            }
        }
        return app.api.ApiResponse(returnCode, description, secondaryMessage, dataArray = dataArray)
    }

    suspend fun loadNotices(): app.api.ApiResponse {
        withContext(Dispatchers.IO) {
            try {
                val params = JSONObject()
                val body = OkHttpManager.postForm(ApiEndpoints.notices(), params)
                parseResponse(body)
            } catch (e: Exception) {
                e.printStackTrace()
                parseResponse(null)
            }
        }
        return app.api.ApiResponse(returnCode, description, secondaryMessage, dataObject = dataObject)
    }

    suspend fun registerGuid(guid: String): app.api.ApiResponse {
        withContext(Dispatchers.IO) {
            try {
                val params = JSONObject().apply {
                    put("parameter.guid", guid)
                    put("parameter.deviceType", "APP")
                }
                val body = OkHttpManager.postForm(ApiEndpoints.registerGuid(), params)
                // The reply is parsed into BindInfoDataList, so the payload is read back from
                // parsedData.
                parseResponse(body, BindInfoDataList::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
                parseResponse(null)
            }
        }
        // Unlike the loaders above, this passes returnMsg instead of secondaryMessage, and it
        // passes parsedData by position rather than by name.
        return app.api.ApiResponse(returnCode, description, returnMsg, parsedData)
    }
}
