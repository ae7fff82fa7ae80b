package friend

import android.app.Activity
import app.network.OkHttpManager
import app.sync.ApiEndpoints
import org.json.JSONObject

/**
 * Joins the member to an action: stores the preference member.preference.archievement.ID = Y.
 * The listener hears true when the server answers RET_OK, false when the request fails.
 */
class AddFriendHelper(private val activity: Activity?, private val listener: PersonActionListener) {

    fun addFriend(guid: String?, actionId: String?) {
        Thread {
            val ok = try {
                val params = JSONObject()
                    .put("memberGuid", guid)
                    .put("name", "member.preference.archievement.$actionId")
                    .put("data", "Y")
                JSONObject(OkHttpManager.postForm(ApiEndpoints.memberPreferenceAddUrl(), params)).getString("resultCode") == "RET_OK"
            } catch (e: Exception) {
                false
            }
            activity?.runOnUiThread { listener.onLoadingStateChanged(ok) }
        }.start()
    }
}
