package app.ui.viewmodel

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.model.TrackPoint
import app.model.Workout
import app.network.OkHttpManager
import app.sync.ApiResponse
import app.sync.WorkoutUploader
import app.util2.ServerUrls
import app.sync2.SyncManager2
import app.util2.AppExecutors
import com.mineren.dao.SportsDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.util.LinkedList
import java.util.Queue

/**
 * The workout list's view model: local rows and their sync go through SyncManager2, single server
 * calls through WorkoutUploader. Built with a null context when only the server calls are used.
 */
class WorkoutRepository(private val context: Context?) : ViewModel() {

    /** The markers that syncStatus() carries; SyncManager2 posts "CLOSE" and "EXCEPTION" itself. */
    val statusLoading = "LOADING"
    val statusUploading = "UPLOADING"
    val statusDone = "CLOSE"

    private val status = MutableLiveData<String>()

    private val syncManager by lazy { SyncManager2(SportsDatabase.getInstance(context!!.applicationContext)) }

    fun syncStatus(): LiveData<String> = status

    fun lastSyncTime(): Long = syncManager.lastWorkoutTime

    fun countWorkouts(userGuid: String?): Int = syncManager.countRecords(userGuid)

    /** Drops the user's local workouts with their points, photos, tags and feedback rows. */
    fun resetWorkouts(userGuid: String?) = syncManager.deleteRecordsFor(userGuid)

    fun loadLocalWorkouts(userGuid: String?): LiveData<List<Workout>>? =
        @Suppress("UNCHECKED_CAST")
        (syncManager.observeRecords(userGuid, status) as LiveData<List<Workout>>?)

    /** Workouts changed on the server since anchorDate. */
    fun syncFrom(anchorDate: Long) {
        status.postValue(statusLoading)
        syncManager.requestFeedDetail(anchorDate, status)
    }

    /** One page of the user's workouts created before syncDate. */
    fun loadWorkouts(syncDate: Long, page: Int, hasNewData: Boolean) {
        if (hasNewData) {
            status.postValue(statusLoading)
        }
        syncManager.requestFeedPage(syncDate, page, status)
    }

    /** Asks for the like and comment counts of the feeds whose ids are listed, comma-separated. */
    fun markSynced(epochIds: String) = syncManager.requestFeedList(epochIds)

    /** Uploads the queued workout guids one after another; the live data carries how many are left. */
    fun uploadWorkouts(queue: Queue<String?>): LiveData<Int> {
        val remaining = MutableLiveData<Int>()
        status.postValue(statusUploading)
        AppExecutors.getInstance().diskIO().execute {
            try {
                syncManager.beginSync(queue, remaining, status)
            } catch (e: Exception) {
                status.postValue("EXCEPTION")
            }
        }
        return remaining
    }

    fun cancelUpload() = syncManager.clearPending()

    /** At logout: every local table is emptied. */
    fun clearLocalData() {
        AppExecutors.getInstance().diskIO().execute {
            SportsDatabase.getInstance(context!!.applicationContext).clearAllTables()
        }
    }

    suspend fun uploadWorkout(workout: Workout, points: LinkedList<TrackPoint>?, startIndex: Int, endIndex: Int): app.api.ApiResponse =
        WorkoutUploader().uploadWorkout(workout, points, startIndex, endIndex)

    suspend fun findWorkouts(location: String?): app.api.ApiResponse = WorkoutUploader().uploadLocation(location ?: "")

    /** The workout's route points: data is the array of {LAT, LNG, ...} rows. */
    suspend fun queryTrackPoints(workoutGuid: String?): app.api.ApiResponse = queryByWorkoutGuid("workouts!queryGPX", workoutGuid)

    /** The workout's details: data is an array whose first row is the workout. */
    suspend fun queryFeedItem(workoutGuid: String?): app.api.ApiResponse = queryByWorkoutGuid("workouts!queryWorkout", workoutGuid)

    private suspend fun queryByWorkoutGuid(path: String, workoutGuid: String?): app.api.ApiResponse {
        val response = ApiResponse()
        withContext(Dispatchers.IO) {
            try {
                val request = JSONObject()
                request.put("parameter.workoutGuid", workoutGuid)
                response.parseResponse(OkHttpManager.postForm(ServerUrls.serviceUrl + path, request))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return app.api.ApiResponse(response.returnCode, response.description, response.secondaryMessage, response.dataArray, dataArray = response.dataArray)
    }
}
