/*
 * Sends a member guid to the add-friend or delete-friend endpoint on the IO dispatcher, and copies
 * the parsed reply into an app.api.ApiResponse for the caller.
 */
package viewmodel

import androidx.lifecycle.ViewModel
import app.network.OkHttpManager
import app.sync.ApiEndpoints
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/** Friend requests of the person page: invite a member as a friend, or end a friendship. */
class FriendViewModel : ViewModel() {

    suspend fun inviteFriend(guid: String?): app.api.ApiResponse = post(ApiEndpoints.friendAddUrl(), guid)

    suspend fun removeFriend(guid: String?): app.api.ApiResponse = post(ApiEndpoints.friendDeleteUrl(), guid)

    private suspend fun post(url: String, guid: String?): app.api.ApiResponse {
        val result = app.sync.ApiResponse()
        withContext(Dispatchers.IO) {
            try {
                // With a null guid, JSONObject.put removes the key, so params then holds no
                // memberGuid.
                val params = JSONObject().apply { put("parameter.memberGuid", guid) }
                result.parseResponse(OkHttpManager.postForm(url, params))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return app.api.ApiResponse(result.getReturnCode(), result.getDescription(), result.getSecondaryMessage(), result.getParsedData(), dataArray = result.getDataArray())
    }
}
