package friend

import android.app.Activity
import app.model2.ListResponse
import app.network.OkHttpManager
import app.sync.ApiEndpoints
import org.json.JSONArray
import org.json.JSONObject

/**
 * Loads a member's actions (achievements with their missions) from the server and hands the list to
 * the listener on the UI thread. A reply other than RET_OK, or one that fails to parse, gives an
 * empty list.
 */
class FriendHelper(private val activity: Activity?, private val listener: FriendActionListener) {

    fun loadActions(guid: String?) {
        Thread {
            val actions = ArrayList<ListResponse>()
            try {
                val reply = JSONObject(OkHttpManager.postForm(ApiEndpoints.achievementListUrl(), JSONObject().put("memberGuid", guid)))
                if (reply.getString("resultCode") == "RET_OK") {
                    val data = JSONArray(reply.getString("archievements"))
                    for (i in 0 until data.length()) {
                        val item = data.getJSONObject(i)
                        val action = ListResponse()
                        action.title = item.getString("title")
                        action.url = item.getString("ruleLink")
                        action.status = item.getString("archievementId")
                        action.message = item.getString("image")
                        // Only the exact value Y counts as joined.
                        action.hasMore = item.getString("participant") == "Y"
                        val groups = JSONArray(item.getString("groups"))
                        action.items = Array(groups.length()) { j ->
                            val group = groups.getJSONObject(j)
                            action.ListItem().apply {
                                count = group.getInt("status")
                                name = group.getString("title")
                                id = group.getString("text")
                                // the mission's picture for its status
                                value = JSONArray(group.getString("images")).getString(count)
                            }
                        }
                        actions.add(action)
                    }
                }
            } catch (e: Exception) {
                actions.clear()
            }
            activity?.runOnUiThread { listener.onPersonActionsLoaded(actions) }
        }.start()
    }
}
