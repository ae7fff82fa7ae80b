/*
 * Wraps a set of challenge-related form POSTs behind suspend functions that all follow one
 * pattern: build a JSONObject of form fields, send it with OkHttpManager.postForm to an
 * ApiEndpoints URL, hand the reply to the inherited parseResponse, then copy the resulting
 * instance fields into a new app.api.ApiResponse. Because those fields live on the instance rather
 * than in each call, the returned object reflects whatever parseResponse last wrote on this
 * object, so the build step has to come after the withContext block. Three calls, setMemberType,
 * submitChallenge and notifyChallenge, add the signed-in user's guid from
 * LoginNewActivity.resolveUserGuid().
 */
package app.sync

import app.network.OkHttpManager
import com.view.LoginNewActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Every call runs its request on Dispatchers.IO, and parseResponse fills the inherited success,
 * message, code, rawResult, dataObject and dataArray fields that the returned app.api.ApiResponse is built
 * from.
 */
class ChallengeApi : app.sync.ApiResponse() {
    
    /**
     * These are plain String values compared with == in loadMembers, where only SCOPE_FRIEND and
     * SCOPE_IN_GROUP change which fields are sent; any other value is forwarded unchanged as the
     * type field.
     */
    companion object {
        val SCOPE_FRIEND = "FRIEND"
        val SCOPE_ALL = "ALL"
        val SCOPE_IN_GROUP = "IN_GROUP"
        val SCOPE_GROUPS = "GROUPS"
    }
    
    /**
     * Sends sIndex and count as Int values under the parameter. prefix, unlike loadGroups, which
     * sends its numbers as strings. No range check is made, so zero or negative values go to the
     * server as given.
     */
    suspend fun loadPage(sIndex: Int, count: Int): app.api.ApiResponse {
        withContext(Dispatchers.IO) {
            try {
                val postData = JSONObject().apply {
                    put("parameter.sIndex", sIndex)
                    put("parameter.count", count)
                }
                // An exception from building the form, from the request or from parseResponse
                // itself lands in the catch, which logs the stack trace and calls
                // parseResponse(null) so the fields are still set before the result is built.
                parseResponse(OkHttpManager.postForm(ApiEndpoints.loadPage(), postData))
            } catch (e: Exception) {
                e.printStackTrace()
                parseResponse(null)
            }
        }
        // This is built after withContext returns, so it reads the fields parseResponse just set.
        // If an exception skips parseResponse, the catch sets the failure code "4444" instead.
        return app.api.ApiResponse(returnCode, description, secondaryMessage, parsedData, dataObject = dataObject, dataArray = dataArray)
    }
    
    /**
     * Joins the list into one comma-separated guidStr. Each element is rendered through its string
     * template, so a null element becomes the text null.
     */
    suspend fun submitGuidList(guidList: ArrayList<*>): app.api.ApiResponse {
        withContext(Dispatchers.IO) {
            try {
                val postData = JSONObject().apply {
                    var guidStr = ""
                    if (guidList.size > 0) {
                        for (i in 0 until guidList.size) {
                            guidStr += "${guidList[i]},"
                        }
                        // Drops the trailing comma left by the loop, so for the list [a, b] the
                        // loop builds "a,b," and this yields "a,b". The size check guards this
                        // step, so an empty list sends an empty guidStr instead of failing on
                        // substring(0, -1).
                        guidStr = guidStr.substring(0, guidStr.length - 1)
                    }
                    put("guidStr", guidStr)
                }
                parseResponse(OkHttpManager.postForm(ApiEndpoints.submitGuidList(), postData))
            } catch (e: Exception) {
                e.printStackTrace()
                parseResponse(null)
            }
        }
        return app.api.ApiResponse(returnCode, description, secondaryMessage, parsedData, dataObject = dataObject, dataArray = dataArray)
    }
    
    /**
     * Posts a single guid field with no parameter. prefix, like setMemberType and loadMembers but
     * unlike the other calls.
     */
    suspend fun fetchByGuid(guid: String): app.api.ApiResponse {
        withContext(Dispatchers.IO) {
            try {
                val postData = JSONObject().apply {
                    put("guid", guid)
                }
                parseResponse(OkHttpManager.postForm(ApiEndpoints.fetchByGuid(), postData))
            } catch (e: Exception) {
                e.printStackTrace()
                parseResponse(null)
            }
        }
        return app.api.ApiResponse(returnCode, description, secondaryMessage, parsedData, dataObject = dataObject, dataArray = dataArray)
    }
    
    suspend fun setMemberType(guid: String, type: String): app.api.ApiResponse {
        withContext(Dispatchers.IO) {
            try {
                val postData = JSONObject().apply {
                    put("guid", guid)
                    // memberGuid is the current user from LoginNewActivity rather than an
                    // argument, so the caller only chooses the target guid and the type.
                    put("memberGuid", LoginNewActivity.resolveUserGuid())
                    put("type", type)
                }
                parseResponse(OkHttpManager.postForm(ApiEndpoints.setMemberType(), postData))
            } catch (e: Exception) {
                e.printStackTrace()
                parseResponse(null)
            }
        }
        return app.api.ApiResponse(returnCode, description, secondaryMessage, parsedData, dataObject = dataObject, dataArray = dataArray)
    }
    
    suspend fun loadMembers(guid: String, groupId: String, type: String): app.api.ApiResponse {
        withContext(Dispatchers.IO) {
            try {
                val postData = JSONObject().apply {
                    put("guid", guid)
                    // FRIEND sends only guid and friendOnly=Y, with no limit or type, while every
                    // other scope sends limit=30 and the scope string as type. For example, type
                    // IN_GROUP with groupId g1 posts guid, limit=30, type=IN_GROUP and groupId=g1.
                    if (type == SCOPE_FRIEND) {
                        put("friendOnly", "Y")
                    } else {
                        put("limit", "30")
                        put("type", type)
                    }
                    // groupId is read only for IN_GROUP, so for every other scope the argument is
                    // ignored.
                    if (type == SCOPE_IN_GROUP) {
                        put("groupId", groupId)
                    }
                }
                parseResponse(OkHttpManager.postForm(ApiEndpoints.loadMembers(), postData))
            } catch (e: Exception) {
                e.printStackTrace()
                parseResponse(null)
            }
        }
        return app.api.ApiResponse(returnCode, description, secondaryMessage, parsedData, dataObject = dataObject, dataArray = dataArray)
    }
    
    suspend fun submitChallenge(challengeGuid: String, groupId: String?): app.api.ApiResponse {
        withContext(Dispatchers.IO) {
            try {
                val postData = JSONObject().apply {
                    put("parameter.challengeGuid", challengeGuid)
                    put("parameter.memberGuid", LoginNewActivity.resolveUserGuid())
                    // A null or empty groupId leaves parameter.groupId out of the form entirely
                    // rather than sending an empty value.
                    if (!groupId.isNullOrEmpty()) {
                        put("parameter.groupId", groupId)
                    }
                }
                parseResponse(OkHttpManager.postForm(ApiEndpoints.submitChallenge(), postData))
            } catch (e: Exception) {
                e.printStackTrace()
                parseResponse(null)
            }
        }
        return app.api.ApiResponse(returnCode, description, secondaryMessage, parsedData, dataObject = dataObject, dataArray = dataArray)
    }
    
    /**
     * Sends the same fields as submitChallenge minus the group, and the member is again the
     * signed-in user.
     */
    suspend fun notifyChallenge(challengeGuid: String): app.api.ApiResponse {
        withContext(Dispatchers.IO) {
            try {
                val postData = JSONObject().apply {
                    put("parameter.challengeGuid", challengeGuid)
                    put("parameter.memberGuid", LoginNewActivity.resolveUserGuid())
                }
                parseResponse(OkHttpManager.postForm(ApiEndpoints.notifyChallenge(), postData))
            } catch (e: Exception) {
                e.printStackTrace()
                parseResponse(null)
            }
        }
        return app.api.ApiResponse(returnCode, description, secondaryMessage, parsedData, dataObject = dataObject, dataArray = dataArray)
    }
    
    suspend fun inviteMembers(challengeGuid: String, memberGuids: String): app.api.ApiResponse {
        withContext(Dispatchers.IO) {
            try {
                val postData = JSONObject().apply {
                    put("parameter.challengeGuid", challengeGuid)
                    // memberGuids goes out as one string exactly as given. Unlike submitGuidList,
                    // nothing is joined here, so combining several guids is left to the caller.
                    put("parameter.memberGuids", memberGuids)
                }
                parseResponse(OkHttpManager.postForm(ApiEndpoints.inviteMembers(), postData))
            } catch (e: Exception) {
                e.printStackTrace()
                parseResponse(null)
            }
        }
        return app.api.ApiResponse(returnCode, description, secondaryMessage, parsedData, dataObject = dataObject, dataArray = dataArray)
    }
    
    /**
     * Takes no arguments because all four form fields are fixed strings, so every call posts the
     * identical request.
     */
    suspend fun loadGroups(): app.api.ApiResponse {
        withContext(Dispatchers.IO) {
            try {
                val postData = JSONObject().apply {
                    put("parameter.finished", "Y")
                    put("parameter.sIndex", "0")
                    put("parameter.count", "9999")
                    put("parameter.getGroup", "Y")
                }
                parseResponse(OkHttpManager.postForm(ApiEndpoints.groupList(), postData))
            } catch (e: Exception) {
                e.printStackTrace()
                parseResponse(null)
            }
        }
        return app.api.ApiResponse(returnCode, description, secondaryMessage, parsedData, dataObject = dataObject, dataArray = dataArray)
    }
    
    suspend fun removeByGuid(guid: String): app.api.ApiResponse {
        withContext(Dispatchers.IO) {
            try {
                val postData = JSONObject().apply {
                    // Uses the parameter.guid key, while fetchByGuid sends its guid under the
                    // plain guid key.
                    put("parameter.guid", guid)
                }
                parseResponse(OkHttpManager.postForm(ApiEndpoints.removeByGuid(), postData))
            } catch (e: Exception) {
                e.printStackTrace()
                parseResponse(null)
            }
        }
        return app.api.ApiResponse(returnCode, description, secondaryMessage, parsedData, dataObject = dataObject, dataArray = dataArray)
    }
}
