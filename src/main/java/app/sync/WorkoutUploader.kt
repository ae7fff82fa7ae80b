/*
 * Builds form requests for a remote workout service and posts them on the IO dispatcher: a full
 * workout upload with its track points, a workout delete, a location upload and a workout status
 * notice. Each public method fills a JSONObject, sends it through OkHttpManager.postForm to a URL
 * from ApiEndpoints, and passes the response to parseResponse, or passes null when anything
 * throws. Once the IO block ends, the method copies the instance's returnCode, description,
 * secondaryMessage, parsedData and dataArray into a new app.api.ApiResponse. The result therefore
 * depends on parseResponse having set those fields first. Track points become an array string
 * through pointsToJson, which calls formatPoint for each kept point.
 */
package app.sync

import app.model.TrackPoint
import app.model.Workout
import app.network.OkHttpManager
import app.util2.AppUtils
import com.view.LoginNewActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.util.LinkedList

class WorkoutUploader : app.sync.ApiResponse() {
    
    /**
     * Most fields are always sent. The guid, goalRouteId, endDatetime and stepCount are added only
     * when their conditions below hold, and the calorie key depends on the sport id.
     */
    suspend fun uploadWorkout(workout: Workout, points: LinkedList<TrackPoint>?, startIndex: Int, endIndex: Int): app.api.ApiResponse {
        withContext(Dispatchers.IO) {
            try {
                val request = JSONObject()
                
                // Sport id 46 sends no workoutGuid at all. For other sports, an empty memberId
                // gets a generated device id in place of the prefixed guid.
                if (workout.sportTypeId != 46) {
                    if (workout.memberId.equals("")) {
                        request.put("parameter.workoutGuid", AppUtils.generateDeviceId())
                    } else {
                        // The GUID is the prefix followed by the member id without its first 13 characters
                        request.put("parameter.workoutGuid", workout.guid + workout.memberId.substring(13, workout.memberId.length))
                    }
                }
                request.put("parameter.data", pointsToJson(points, startIndex, endIndex))
                request.put("parameter.location", workout.address)
                request.put("workout.beginDatetime", AppUtils.formatUtcTime(workout.startTime))
                request.put("workout.sportId", workout.sportTypeId)
                request.put("workout.duration", workout.duration)
                request.put("workout.pausedTime", workout.pausedTime)
                request.put("workout.distance", workout.distance)
                request.put("workout.ascent", workout.ascent.toInt())
                request.put("workout.descent", workout.descent.toInt())
                request.put("workout.avgSpeed", workout.avgSpeed)
                request.put("workout.maxSpeed", workout.maxSpeed)
                request.put("workout.avgHRM", workout.avgHrm)
                request.put("workout.maxHRM", workout.maxHrm)
                request.put("workout.avgCad", workout.avgCad)
                request.put("workout.maxCad", workout.maxCad)
                request.put("workout.timePrivacy", "F")
                request.put("workout.hrmPrivacy", "F")
                request.put("workout.timezone", workout.timezone)
                request.put("workout.workoutPrivacy", workout.workoutPrivacy)
                request.put("workout.mapPrivacy", workout.mapPrivacy)
                
                // For sport ids 45 and 46 the calorie value is sent as stepCalorie, and for all
                // other ids as calorie.
                if (workout.sportTypeId == 45 || workout.sportTypeId == 46) {
                    request.put("workout.stepCalorie", workout.calorie)
                } else {
                    request.put("workout.calorie", workout.calorie)
                }
                
                if (!workout.goalRouteId.equals("")) {
                    request.put("workout.goalRouteId", workout.goalRouteId)
                }
                request.put("workout.description", workout.description)
                request.put("workout.maxAltitude", workout.maxAltitude)
                request.put("workout.minAltitude", workout.minAltitude)
                request.put("workout.complete", workout.complete)
                
                // An empty lastPauseTime leaves endDatetime out of the request.
                if (workout.lastPauseTime.length > 0) {
                    request.put("workout.endDatetime", workout.lastPauseTime)
                }
                
                // The manually flag is the reverse of the guid rule: sport id 46 sends N, and
                // every other id sends Y.
                if (workout.sportTypeId == 46) {
                    request.put("workout.manually", "N")
                } else {
                    request.put("workout.manually", "Y")
                }
                
                request.put("workout.UpdateSuccess", "Y")
                request.put("workout.mobileType", AppUtils.getDeviceModel())
                request.put("workout.appVersion", LoginNewActivity.appVersion)
                request.put("workout.importType", workout.importType)
                
                // stepCount is sent only for sport ids 45, 46, 10, 11 and 13.
                if (workout.sportTypeId == 45 || workout.sportTypeId == 46 || workout.sportTypeId == 10 || workout.sportTypeId == 11 || workout.sportTypeId == 13) {
                    request.put("workout.stepCount", workout.stepCount)
                }
                
                val response = OkHttpManager.postForm(ApiEndpoints.getWorkoutUploadUrl(), request)
                parseResponse(response)
            } catch (e: Exception) {
                // Any exception ends here, including substring throwing for a non-empty memberId
                // shorter than 13 characters. In that case parseResponse receives null in place of
                // a response.
                e.printStackTrace()
                parseResponse(null)
            }
        }
        // Built from inherited fields; if the request threw, the catch set the failure code "4444".
        return app.api.ApiResponse(returnCode, description, secondaryMessage, parsedData, dataArray = dataArray)
    }

    /**
     * Builds the array from the inclusive index range. For example, start 0, end 2 and two valid
     * points gives "[p0,p1]", because index 2 is past the list and is skipped. An end index equal
     * to or below the start gives "[]".
     */
    private fun pointsToJson(points: LinkedList<TrackPoint>?, startIndex: Int, endIndex: Int): String {
        val result = StringBuilder("[")
        if (endIndex <= startIndex) {
            result.append("]")
        } else if (points != null) {
            // A list holding a single point at 0,0 yields an empty string, not an array.
            if (points.size == 1 && points[0].latitude == 0.0 && points[0].longitude == 0.0) {
                result.delete(0, result.length)
            } else {
                for (i in startIndex..endIndex) {
                    // Points with a zero latitude or a zero longitude are dropped, and the size
                    // check lets the range run past the last point.
                    if (points.size > i && points[i].latitude != 0.0 && points[i].longitude != 0.0) {
                        result.append(formatPoint(points[i])).append(",")
                    }
                }
                // Removes the comma after the last kept point. If no point was kept, nothing is
                // removed and the result is "[]".
                if (result.endsWith(",")) result.setLength(result.length - 1)
                result.append("]")
            }
        }
        return result.toString()
    }

    suspend fun deleteWorkout(guid: String): app.api.ApiResponse {
        withContext(Dispatchers.IO) {
            try {
                val request = JSONObject()
                request.put("parameter.workoutGuid", guid)
                val response = OkHttpManager.postForm(ApiEndpoints.getWorkoutDeleteUrl(), request)
                parseResponse(response)
            } catch (e: Exception) {
                e.printStackTrace()
                parseResponse(null)
            }
        }
        return app.api.ApiResponse(returnCode, description, secondaryMessage, parsedData, dataArray = dataArray)
    }

    suspend fun uploadLocation(location: String): app.api.ApiResponse {
        withContext(Dispatchers.IO) {
            try {
                val request = JSONObject()
                request.put("parameter.location", location)
                val response = OkHttpManager.postForm(ApiEndpoints.getLocationUploadUrl(), request)
                parseResponse(response)
            } catch (e: Exception) {
                e.printStackTrace()
                parseResponse(null)
            }
        }
        // Unlike the other three methods, this one also copies dataObject into the result.
        return app.api.ApiResponse(returnCode, description, secondaryMessage, parsedData, dataArray = dataArray, dataObject = dataObject)
    }

    suspend fun sendWorkoutStatus(guid: String): app.api.ApiResponse {
        withContext(Dispatchers.IO) {
            try {
                val request = JSONObject()
                request.put("parameter.workoutGuid", guid)
                val response = OkHttpManager.postForm(ApiEndpoints.getWorkoutStatusUrl(), request)
                parseResponse(response)
            } catch (e: Exception) {
                e.printStackTrace()
                parseResponse(null)
            }
        }
        return app.api.ApiResponse(returnCode, description, secondaryMessage, parsedData, dataArray = dataArray)
    }

    // Mode "2" marks a pause point
    fun formatPoint(point: TrackPoint): String {
        // Both templates hold eight placeholders, filled by position from the eight arguments
        // below. A pause point only adds the pausePoint entry before T, and Temp is always the
        // fixed value 20.
        val pointTemplate = "{'LAT':%s,'LNG':%s,'SPD':%d,'DIS':%f,'HRM':%d,'CAD':%d,'ALT':%d," + 
                if (point.mode == "2") "'Temp':20,'pausePoint':'1','T':%d}" else "'Temp':20,'T':%d}"
        return String.format(pointTemplate,
                point.latitude.toString(), point.longitude.toString(), point.heartRate,
                point.altitude, point.power, point.calories,
                point.cadence, point.lapIndex)
    }
}
