package app.sync

import app.network.OkHttpManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Loads the FAQ (questions and answers) of the settings screen. The reply's body comes back as
 * the result's data, for FaqStore to cache and parse.
 */
class StatusSender : app.sync.ApiResponse() {

    suspend fun sendStatus(): app.api.ApiResponse {
        withContext(Dispatchers.IO) {
            try {
                val body = OkHttpManager.postForm(ApiEndpoints.faqUrl(), JSONObject())
                parseResponse(body)
            } catch (e: Exception) {
                e.printStackTrace()
                parseResponse(null)
            }
        }
        return app.api.ApiResponse(returnCode, description, secondaryMessage, rawJson)
    }
}
