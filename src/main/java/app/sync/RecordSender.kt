package app.sync

import app.model.ChangedTag
import app.network.OkHttpManager
import app.util2.ServerUrls
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Sends the friend tags of a workout: the list holds ChangedTag rows of one workout, whose
 * members go out together, comma-separated, as in the workout sync.
 */
class RecordSender : app.sync.ApiResponse() {

    suspend fun sendRecords(records: List<*>): app.api.ApiResponse {
        withContext(Dispatchers.IO) {
            try {
                val tags = records.filterIsInstance<ChangedTag>()
                val params = JSONObject().apply {
                    put("parameter.workoutGuid", tags.firstOrNull()?.guid ?: "")
                    put("parameter.memberGuids", tags.joinToString(",") { it.memberId })
                }
                parseResponse(OkHttpManager.postForm(ServerUrls.serviceUrl + "workouts!addTag", params))
            } catch (e: Exception) {
                e.printStackTrace()
                parseResponse(null)
            }
        }
        return app.api.ApiResponse(returnCode, description, secondaryMessage, parsedData)
    }
}
