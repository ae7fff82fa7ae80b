/*
 * Reads and writes sport tracks in Firebase Realtime Database through one shared root reference.
 * Two single-read queries register listeners that report back through a MutableLiveData the caller
 * supplies. Points under track/<id>/gps are turned into LocationSample rows and replace that
 * track's rows in the local database. Entries under track_header are turned into display strings.
 * uploadLocations writes a batch of samples in one multi-path update and, for the "track" node,
 * also writes a header entry.
 */
package app.util2

import androidx.lifecycle.MutableLiveData
import com.MySportsApplication
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.mineren.dao.SportsDatabase
import app.model.LocationSample
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LocationUploader private constructor() {
    private var databaseRef = FirebaseDatabase.getInstance().reference
    /**
     * These node keys are shared by the write path in uploadLocations and by
     * TrackHeaderQueryListener, so changing one changes both sides.
     */
    private val gpsNode = "gps"
    private val timeNode = "time"
    private val remarkNode = "remark"

    // Holds the lazily created singleton.
    private object InstanceHolder {
        val instance = LocationUploader()
    }

    companion object {
        val instance: LocationUploader
            get() = InstanceHolder.instance
    }

    private class TrackQueryListener(
        private val uploadLiveData: MutableLiveData<Int>,
        private val database: SportsDatabase,
        private val trackId: String
    ) : ValueEventListener {

        override fun onDataChange(dataSnapshot: DataSnapshot) {
            val list: ArrayList<LocationSample> = ArrayList()
            for (childSnapshot in dataSnapshot.children) {
                // Each child key is the formatted time that uploadLocations uses as the last path
                // segment, parsed back to milliseconds.
                val timestamp = AppUtils.parseDateTimeMillis(childSnapshot.key)
                val locationSample = childSnapshot.getValue(LocationSample::class.java) as LocationSample
                locationSample.timestamp = timestamp
                // Every sample gets trackId as its provider, so list[0].provider below always
                // equals trackId.
                locationSample.provider = trackId
                list.add(locationSample)
            }
            // An empty or missing node still posts 2, so the observer sees the query finish
            // without any change to local rows.
            if (list.isEmpty()) {
                uploadLiveData.value = 2
                return
            }
            // deleteByMember gets the track id before insertAll, so a repeated download does not
            // stack copies.
            database.feedQueryDao().deleteByMember(list[0].provider)
            database.feedQueryDao().insertList(list)
            // The downloaded track id becomes the session token only when at least one point
            // arrived.
            AppSettings.sessionToken = list[0].provider
            uploadLiveData.value = 2
        }

        override fun onCancelled(databaseError: DatabaseError) {
            // Posts the same 2 as success, so an observer cannot tell a cancelled read from a
            // completed one.
            uploadLiveData.value = 2
        }
    }

    /**
     * Builds one line per header child as "time | remark\ntrackId". For example, key "42_run" with
     * time T and an empty remark gives "T | \n42_run". A missing time or remark child becomes "".
     */
    private class TrackHeaderQueryListener(
        private val uploadLiveData: MutableLiveData<ArrayList<String>>,
        private val uploader: LocationUploader
    ) : ValueEventListener {

        override fun onDataChange(dataSnapshot: DataSnapshot) {
            val list = ArrayList<String>()
            for (childSnapshot in dataSnapshot.children) {
                val trackId = childSnapshot.key as String
                val timeText = childSnapshot.child(uploader.timeNode).value ?: ""
                val remarkText = childSnapshot.child(uploader.remarkNode).value ?: ""
                val item = "$timeText | $remarkText\n$trackId"
                list.add(item)
            }
            uploadLiveData.value = list
        }

        /**
         * A cancelled read posts nothing, so observers keep their previous list.
         */
        override fun onCancelled(databaseError: DatabaseError) = Unit
    }

    suspend fun uploadTrackPoints(trackId: String, database: SportsDatabase,
        uploadLiveData: MutableLiveData<Int>) = withContext(Dispatchers.IO) {
        databaseRef.child("track").child(trackId).child(gpsNode).addListenerForSingleValueEvent(TrackQueryListener(uploadLiveData, database, trackId))
    }

    suspend fun uploadTrackHeader(uploadLiveData: MutableLiveData<ArrayList<String>>) = withContext(Dispatchers.IO) {
        databaseRef.child("track_header").addListenerForSingleValueEvent(TrackHeaderQueryListener(uploadLiveData, this@LocationUploader))
    }

    /**
     * Builds paths as node/<memberId>_<provider>/gps/<formatted time>. For example, member "m1",
     * provider "p" and node "track" give track/m1_p/gps/<time>. Samples with the same provider and
     * formatted time overwrite each other in the map.
     */
    fun uploadLocations(locationList: List<LocationSample>, uploadLiveData: MutableLiveData<Boolean>, node: String) {
        val updates: MutableMap<String, Any?> = HashMap()
        for (index in locationList.indices) {
            PrefsHelper.initPrefs(MySportsApplication.getOrCreate(), "EMAIL_PREF")
            // With no stored member id the prefix is empty, giving "_p" for provider "p".
            val sessionId = PrefsHelper.getString("Member id", "") + "_" + locationList[index].provider
            val locationMap = locationList[index].toMap()
            val timestamp = AppUtils.formatDateTime(locationList[index].timestamp)
            updates["$node/$sessionId/$gpsNode/$timestamp"] = locationMap

            // Only the first sample's time becomes the header time, and the remark is reset to "".
            // This header write is a separate call whose result is not reported.
            if (node == "track" && index == 0) {
                val headerUpdates: MutableMap<String, Any> = HashMap()
                val timePath = "track_header/$sessionId/$timeNode"
                headerUpdates[timePath] = timestamp!!
                val remarkPath = "track_header/$sessionId/$remarkNode"
                headerUpdates[remarkPath] = ""
                databaseRef.updateChildren(headerUpdates)
            }
        }
        // All point paths go in one updateChildren call, so they are applied together. Success
        // posts true and failure posts false.
        val updateRef = databaseRef.updateChildren(updates)
        updateRef
            .addOnSuccessListener { uploadLiveData.value = true }
            .addOnFailureListener { uploadLiveData.value = false }
    }
}
