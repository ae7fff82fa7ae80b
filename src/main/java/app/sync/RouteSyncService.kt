/*
 * Wraps six route and member endpoints in suspend functions. Each builds form parameters under
 * "parameter."-prefixed keys, posts them with OkHttpManager.postForm on the IO dispatcher and
 * hands the reply to the inherited parseResponse. parseResponse writes into inherited fields such
 * as returnCode, description, secondaryMessage, parsedData, dataObject and dataArray. Each
 * function then copies those fields into a new app.api.ApiResponse. That copy has to come after
 * withContext returns, since only then has parseResponse run on this instance.
 */
package app.sync

import app.network.OkHttpManager
import app.util2.AppUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Extends the ApiResponse in the sync package, not app.api.ApiResponse, to get parseResponse and
 * the fields it fills, while every method returns the app.api type.
 */
class RouteSyncService : app.sync.ApiResponse() {
    suspend fun loadRoute(routeGuid: String): app.api.ApiResponse {
        // The block's value is discarded, so results reach the return statement only through the
        // inherited fields.
        withContext(Dispatchers.IO) {
            try {
                val request = JSONObject().apply { put("parameter.routeGuid", routeGuid) }
                val response = OkHttpManager.postForm(ApiEndpoints.routeUrl(), request)
                parseResponse(response)
            } catch (e: Exception) {
                // Any Exception from building, posting or parsing is caught here and followed by
                // parseResponse(null), so the caller gets a response object instead of the
                // exception.
                e.printStackTrace()
                parseResponse(null)
            }
        }
        // Passes parsedData as the fourth argument, as setRouteFavorite does; the other four
        // methods pass dataArray there.
        return app.api.ApiResponse(returnCode, description, secondaryMessage, parsedData, dataObject = dataObject, dataArray = dataArray)
    }

    suspend fun loadRouteSummary(routeGuid: String): app.api.ApiResponse {
        withContext(Dispatchers.IO) {
            try {
                val request = JSONObject().apply { put("parameter.routeGuid", routeGuid) }
                val response = OkHttpManager.postForm(ApiEndpoints.routeSummaryUrl(), request)
                parseResponse(response)
            } catch (e: Exception) {
                e.printStackTrace()
                parseResponse(null)
            }
        }
        // The fourth argument is dataArray, so the summary list appears both in that position and
        // as the named dataArray.
        return app.api.ApiResponse(returnCode, description, secondaryMessage, dataArray, dataObject = dataObject, dataArray = dataArray)
    }

    suspend fun setRouteFavorite(routeGuid: String, favorite: Boolean): app.api.ApiResponse {
        withContext(Dispatchers.IO) {
            try {
                val request = JSONObject().apply {
                    put("parameter.routeGuid", routeGuid)
                    // The flag is sent as text: true becomes "Y" and false becomes "N".
                    put("parameter.favorite", if (favorite) "Y" else "N")
                }
                val response = OkHttpManager.postForm(ApiEndpoints.favoriteUrl(), request)
                parseResponse(response)
            } catch (e: Exception) {
                e.printStackTrace()
                parseResponse(null)
            }
        }
        return app.api.ApiResponse(returnCode, description, secondaryMessage, parsedData, dataObject = dataObject, dataArray = dataArray)
    }

    suspend fun loadNearbyRoutes(lat: Double, lng: Double, distanceFrom: Long): app.api.ApiResponse {
        withContext(Dispatchers.IO) {
            try {
                val request = JSONObject().apply {
                    put("parameter.lat", lat)
                    put("parameter.lng", lng)
                    // Latitude, longitude and distance are sent as numbers, while the flag in
                    // setRouteFavorite is sent as a string.
                    put("parameter.distanceFrom", distanceFrom)
                }
                val response = OkHttpManager.postForm(ApiEndpoints.nearbyRoutesUrl(), request)
                parseResponse(response)
            } catch (e: Exception) {
                e.printStackTrace()
                parseResponse(null)
            }
        }
        return app.api.ApiResponse(returnCode, description, secondaryMessage, dataArray, dataObject = dataObject, dataArray = dataArray)
    }

    suspend fun syncMember(memberGuid: String, updateFrom: Long?): app.api.ApiResponse {
        withContext(Dispatchers.IO) {
            try {
                val request = JSONObject().apply {
                    put("parameter.memberGuid", memberGuid)
                    // updateFrom is sent only when it is positive. With null or 0 the request
                    // holds just memberGuid, and a value such as 5 is formatted with
                    // AppUtils.formatUtcTime before it is added.
                    if (updateFrom != null && updateFrom > 0L) {
                        put("parameter.updateFrom", AppUtils.formatUtcTime(updateFrom))
                    }
                }
                val response = OkHttpManager.postForm(ApiEndpoints.memberSyncUrl(), request)
                parseResponse(response)
            } catch (e: Exception) {
                e.printStackTrace()
                parseResponse(null)
            }
        }
        return app.api.ApiResponse(returnCode, description, secondaryMessage, dataArray, dataObject = dataObject, dataArray = dataArray)
    }

    suspend fun loadRouteTrack(routeGuid: String): app.api.ApiResponse {
        withContext(Dispatchers.IO) {
            try {
                val request = JSONObject().apply { put("parameter.routeGuid", routeGuid) }
                val response = OkHttpManager.postForm(ApiEndpoints.routeTrackUrl(), request)
                parseResponse(response)
            } catch (e: Exception) {
                e.printStackTrace()
                parseResponse(null)
            }
        }
        // Like loadRouteSummary, this returns dataArray in the fourth position.
        return app.api.ApiResponse(returnCode, description, secondaryMessage, dataArray, dataObject = dataObject, dataArray = dataArray)
    }
}
