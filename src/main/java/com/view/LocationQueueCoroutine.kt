/*
 * Replays stored location samples through the application's service manager, one loop step at a
 * time, for batchSize steps. The first step that finds GpsTracker.gpsState not equal to 1 loads
 * the samples into mainScreen.locationQueue, switches on restore mode and sets gpsState to 1.
 * Later steps each take one sample from the queue. They feed it to the service manager as a
 * Location, update the counters, refresh the main screen and report the end of replay.
 */
package com.view

import android.location.Location
import com.MySportsApplication
import com.mineren.dao.SportsDatabase
import app.model.LocationSample
import app.location.GpsTracker
import java.util.concurrent.LinkedBlockingQueue
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.api.SportTracker
import app.util2.AppSettings

class LocationQueueCoroutine(private val batchSize: Int, private val mainScreen: MainScreen) {
    suspend operator fun invoke(): Unit {
        // Loads the stored points once, then replays at most one point per step
        for (i in 0 until batchSize) {
            if (GpsTracker.gpsState != 1) {
                val db = SportsDatabase.getInstance(mainScreen.activity)
                // Samples are loaded for the member given by AppSettings.getMockGuid(). If none
                // are stored, gpsState stays unchanged and the next step queries the database
                // again.
                val queue = LinkedBlockingQueue<LocationSample>(db.getDao16().getByMember(AppSettings.getMockGuid()) as List<LocationSample>)
                mainScreen.locationQueue = queue
                if (mainScreen.locationQueue.size > 0) {
                    // maxSegment starts at the first sample's update time; replayed samples can
                    // only raise it.
                    MySportsApplication.getOrCreate().serviceManager?.maxSegment = mainScreen.locationQueue.peek().getUpdateTime().toLong()
                    mainScreen.lifecycleScope.launch(Dispatchers.Main) {
                        ProgressUpdateCoroutine().invoke()
                    }
                    // From now on, later steps and later calls take the replay branch below.
                    GpsTracker.gpsState = 1
                }
            } else if (mainScreen.locationQueue.size > 0) {
                // Only steps 0 and 1 wait 800 ms. For example, with batchSize 3 and nothing
                // loaded: step 0 loads, step 1 waits and then replays, and step 2 replays at once.
                if (i < 2) {
                    delay(800L)
                }
                val dataBase: LocationSample = mainScreen.locationQueue.remove()
                val location = Location("").apply {
                    accuracy = dataBase.getAccuracy()
                    altitude = dataBase.getAltitude()
                    latitude = dataBase.getLatitude()
                    longitude = dataBase.getLongitude()
                    speed = dataBase.getSpeed()
                    time = dataBase.getTimestamp()
                }
                // The sample's heart-rate value, scaled by 1000, becomes elapsedCounter; for
                // example, 42 gives 42000.
                MySportsApplication.getOrCreate().serviceManager?.elapsedCounter = dataBase.getHeartRate() * 1000L
                // A sample with the g-sensor stopped pushes badFixCount up to badFixLimit; any
                // other sample resets it to 0.
                if (!dataBase.isGsensorStop()) {
                    MySportsApplication.getOrCreate().serviceManager?.badFixCount = 0
                } else {
                    MySportsApplication.getOrCreate().serviceManager?.badFixCount = MySportsApplication.getOrCreate().serviceManager!!.badFixLimit
                }
                // Paused samples feed no location, but they still refresh the views and count
                // toward maxSegment.
                if (!dataBase.isPaused()) {
                    MySportsApplication.getOrCreate().serviceManager?.updateLocation(location)
                }
                mainScreen.lifecycleScope.launch(Dispatchers.Main) {
                    RefreshTrackingCoroutine().invoke()
                }
                val app = MySportsApplication.getOrCreate()
                // maxSegment keeps the latest update time seen so far.
                if (app.serviceManager!!.maxSegment < dataBase.getUpdateTime()) {
                    MySportsApplication.getOrCreate().serviceManager?.maxSegment = dataBase.getUpdateTime().toLong()
                }
                // Replay is reported finished once this sample's raw heart-rate value is at least
                // maxSegment.
                if (dataBase.getHeartRate() >= app.serviceManager!!.maxSegment) {
                    MySportsApplication.getOrCreate().serviceManager?.onReplayFinished()
                }
            }
        }
    }
}
