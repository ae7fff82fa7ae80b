/*
 * Posts a settings lookup to one of two endpoints, keyed by kind or by name, and returns an
 * app.api.ApiResponse. The response is built from the instance's returnCode, description,
 * secondaryMessage, parsedData and dataObject, after parseResponse has handled the reply. Both
 * fetches read those fields only once the IO block has returned. The companion methods read one
 * settings JSON object and store matching values in the "mySports" shared preferences.
 */
package app.sync

import android.content.Context
import com.MySportsApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.network.OkHttpManager
import org.json.JSONException
import org.json.JSONObject

class SettingsFetcher : app.sync.ApiResponse() {
    suspend fun fetchByKind(state: String): app.api.ApiResponse {
        // The request runs on the IO dispatcher. Errors are printed and reported as code "4444",
        // so the caller still receives a response.
        withContext(Dispatchers.IO) {
            try {
                val json = JSONObject()
                json.put("kind", state)
                this@SettingsFetcher.parseResponse(OkHttpManager.postForm(ApiEndpoints.kindSettings(), json))
            } catch (e: Exception) {
                e.printStackTrace()
                this@SettingsFetcher.parseResponse(null)
            }
        }
        // Built after the IO block finishes, from fields set by handleResponse. If the request
        // threw, they hold the failure code "4444".
        return app.api.ApiResponse(returnCode, description, secondaryMessage, parsedData, dataObject = dataObject)
    }

    /**
     * Same flow as fetchByKind, but the value goes under "name" to the name endpoint, with the
     * same printed-error fallback to parseResponse(null).
     */
    suspend fun fetchByName(state: String): app.api.ApiResponse {
        withContext(Dispatchers.IO) {
            try {
                val json = JSONObject()
                json.put("name", state)
                this@SettingsFetcher.parseResponse(OkHttpManager.postForm(ApiEndpoints.nameSettings(), json))
            } catch (e: Exception) {
                e.printStackTrace()
                this@SettingsFetcher.parseResponse(null)
            }
        }
        return app.api.ApiResponse(returnCode, description, secondaryMessage, parsedData, dataObject = dataObject)
    }

    companion object {
        // Returns whether the value at key equals the given text (case-insensitive) and optionally copies the value into result.
        fun checkField(jsonData: JSONObject, key: String, equal: String?, result: StringBuilder?): Boolean {
            // A missing key or a JSON null returns false and leaves result unchanged.
            if (!jsonData.isNull(key)) {
                val ret =
                    if (equal != null) jsonData.getString(key).equals(equal, ignoreCase = true) else false
                if (result != null) {
                    // Clearing first means result holds only this key's value, not text from
                    // earlier calls.
                    result.delete(0, result.length)
                    result.append(jsonData.getString(key))
                }
                return ret
            }
            return false
        }

        fun saveSettings(jsonData: JSONObject?) {
            val data = StringBuilder()
            try {
                if (jsonData != null) {
                    // The name match ignores case. The "data" value is parsed as an Int, so "25"
                    // is stored as 25 under keyCellsiteUploadLimit, and commit writes it before
                    // returning.
                    if (checkField(jsonData, "name", "tg.cellsite.upload.limit", null)) {
                        checkField(jsonData, "data", null, data)
                        MySportsApplication.getAppInstance().getSharedPreferences(
                            "mySports",
                            Context.MODE_PRIVATE
                        ).edit()
                            .putInt("keyCellsiteUploadLimit", data.toString().toInt()).commit()
                    } else if (checkField(jsonData, "name", "beacon.event.setting", null)) {
                        // The whole object's JSON text is stored, not just its "data" field.
                        data.append(jsonData.toString())
                        MySportsApplication.getAppInstance().getSharedPreferences(
                            "mySports",
                            Context.MODE_PRIVATE
                        ).edit()
                            .putString("keyBeaconEventSetting", data.toString()).commit()
                    }
                }
            } catch (e1: JSONException) {
                // A JSON read error is printed, and nothing further is saved for this object.
                e1.printStackTrace()
            }
            data.delete(0, data.length)
        }
    }
}
