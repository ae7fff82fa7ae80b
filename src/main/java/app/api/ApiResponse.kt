package app.api

import org.json.JSONArray
import org.json.JSONObject

/**
 * What one server call of the app.sync clients hands back: the envelope's return code and texts
 * and the data that app.sync.ApiResponse.parseResponse took out of the body.
 */
class ApiResponse(
    val returnCode: String? = null,
    message: String? = null,
    val secondaryMessage: String? = null,
    val data: Any? = null,
    val mergeData: Any? = null,
    val dataArray: JSONArray? = null,
    val dataObject: JSONObject? = null,
) {
    /** The envelope's description ("" when there is none). */
    val message: String = message ?: ""

    val code: String?
        get() = returnCode
}
