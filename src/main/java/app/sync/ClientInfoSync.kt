package app.sync

import unnamed.VersionInfo
import app.network.OkHttpManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

class ClientInfoSync : app.sync.ApiResponse() {

    suspend fun sendClientInfo(mobileType: String): app.api.ApiResponse {
        withContext(Dispatchers.IO) {
            try {
                val params = JSONObject().apply {
                    put("parameter.packageName", "com.example.wellness")
                    put("parameter.osType",      "GOOGLE")
                    put("parameter.mobileType",  mobileType)
                    put("parameter.appVersion",  "6.2.2a")
                }
                val body = OkHttpManager.postForm(ApiEndpoints.clientInfo(), params)
                parseResponse(body, VersionInfo::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
                parseResponse(null)
            }
        }
        // Read after the IO block ends, from inherited fields that parseResponse fills. If posting
        // or parsing throws, the exception is printed and parseResponse(null) sets the failure
        // code "4444".
        return app.api.ApiResponse(returnCode, description, data = parsedData)
    }
}
