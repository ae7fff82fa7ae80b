package app.sync

import app.network.OkHttpManager
import app.model2.LoginData
import app.model2.MergeAccountData
import app.util2.AppUtils

import com.MySportsApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * 帳號 / 同步相關 API 封裝。
 * 提供登入、取得授權碼、帳號合併等功能。
 * 所有網路呼叫在 Dispatchers.IO 執行。
 */
class AccountSyncClient : app.sync.ApiResponse() {

    /**
     * 登入：以 email / id / token 等方式登入後端。
     */
    suspend fun login(type: String, email: String?, password: String?, id: String?, token: String?, carrierAccessCode: String): app.api.ApiResponse {
        // The block's own value is discarded. Its only effect is setting the inherited returnCode,
        // returnMsg, parsedData and mergeAcctData on this instance, which the return line reads
        // once the block has finished. The request and parsing therefore run on the IO dispatcher,
        // and the result is built afterwards back in the caller's context.
        withContext(Dispatchers.IO) {
            // An exception from building the form, posting or parsing is caught here and turned
            // into a failure result by parseResponse(null) instead of reaching the caller.
            try {
                val json = JSONObject()
                // Type, carrier access code, app version, device model and OS version are sent on
                // every login.
                json.put("parameter.type", type)
                json.put("parameter.twmAccessCode", carrierAccessCode)
                json.put("parameter.appVersion", AppUtils.getAppVersionName(MySportsApplication.getAppInstance()))
                json.put("parameter.phoneModel", AppUtils.getDeviceModel())
                json.put("parameter.phoneVersion", AppUtils.getOsVersion())
                // Each credential field is added only when it is non-null and non-empty. A login
                // with only id and token, for example, posts those two keys and no email or
                // password keys.
                if (!email.isNullOrEmpty()) json.put("parameter.email", email)
                if (!password.isNullOrEmpty()) json.put("parameter.password", password)
                if (!id.isNullOrEmpty()) json.put("parameter.id", id)
                if (!token.isNullOrEmpty()) json.put("parameter.token", token)
                val response = OkHttpManager.postForm(ApiEndpoints.getLoginUrl(), json)
                parseResponse(response, LoginData::class.java)
                // Both parses read the same response. parseMergeAcct fills mergeAcctData, which
                // the return passes as the fifth constructor argument.
                parseMergeAcct(response, MergeAccountData::class.java) // 登入可能附帶合併帳號資訊
            } catch (e: Exception) {
                e.printStackTrace()
                parseResponse(null)
            }
        }
        // The result is read from fields inherited from ApiClient, which the parse calls fill in.
        // If the request or parsing throws, the exception is printed and parseResponse(null) sets
        // the failure code "4444" and the network-failure text.
        return app.api.ApiResponse(returnCode, returnMsg, null, parsedData, mergeAcctData)
    }

    /**
     * 取得授權碼 (AccessCode)。
     */
    suspend fun requestAccessCode(type: String, id: String, carrierAccessCode: String): app.api.ApiResponse {
        withContext(Dispatchers.IO) {
            try {
                val json = JSONObject()
                json.put("parameter.type", type)
                // Unlike login, id is a non-null String here and is left out only when it is
                // empty.
                if (id.isNotEmpty()) json.put("parameter.id", id)
                json.put("parameter.twmAccessCode", carrierAccessCode)
                json.put("parameter.appVersion", AppUtils.getAppVersionName(MySportsApplication.getAppInstance()))
                json.put("parameter.phoneModel", AppUtils.getDeviceModel())
                json.put("parameter.phoneVersion", AppUtils.getOsVersion())
                val response = OkHttpManager.postForm(ApiEndpoints.getAccessCodeUrl(), json)
                parseResponse(response, LoginData::class.java)
                // This uses the same two parses as login, so an access-code result can also carry
                // merge-account data alongside parsedData.
                parseMergeAcct(response, MergeAccountData::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
                parseResponse(null)
            }
        }
        return app.api.ApiResponse(returnCode, returnMsg, null, parsedData, mergeAcctData)
    }

    /**
     * 帳號連結 / 合併。
     */
    suspend fun linkAccount(guid: String, mergeToken: String, fromGuid: String, toGuid: String, linkType: String, linkId: String, linkMcId: String): app.api.ApiResponse {
        withContext(Dispatchers.IO) {
            try {
                val json = JSONObject()
                // All seven link parameters are sent unconditionally, even when they are empty
                // strings.
                json.put("parameter.guid", guid)
                json.put("parameter.mergeToken", mergeToken)
                json.put("parameter.fromGUID", fromGuid)
                json.put("parameter.toGUID", toGuid)
                json.put("parameter.linkType", linkType)
                json.put("parameter.linkId", linkId)
                json.put("parameter.linkMcId", linkMcId)
                json.put("parameter.appVersion", AppUtils.getAppVersionName(MySportsApplication.getAppInstance()))
                json.put("parameter.phoneModel", AppUtils.getDeviceModel())
                json.put("parameter.phoneVersion", AppUtils.getOsVersion())
                val response = OkHttpManager.postForm(ApiEndpoints.getLinkUrl(), json)
                // Only parseResponse runs here, with LoginData as the target type. No
                // merge-account data is parsed from the link response.
                parseResponse(response, LoginData::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
                parseResponse(null)
            }
        }
        // The four-argument constructor passes no merge-account data. Any value that mergeAcctData
        // still holds from an earlier call on this instance is left out of this result.
        return app.api.ApiResponse(returnCode, returnMsg, null, parsedData)
    }
}
