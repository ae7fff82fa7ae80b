/*
 * Keeps the recording state of the app in one process-wide object. Some of that state lives in
 * private flags here, and many settings are forwarded to fields of the application's
 * serviceManager and sensorManager. Several members are aliases of each other: setPaused and
 * setPausedFlag write the same flag, setRunning and setRunningFlag write running, and isTracking
 * returns the same value as isRunning. Most forwarding accessors dereference serviceManager with
 * !!, so it must be set before they are called. The object also manages a screen wake lock, tears
 * down a session in stopTracking, and provides helpers for photo paths and date parsing.
 */
package app.util2

import android.content.Context
import android.os.PowerManager
import com.MySportsApplication
import com.mineren.dao.SportsDatabase
import com.ixvinix.mhealth.R
import com.view.MainActivity
import com.view.MainScreen
import com.view.SportStartFragment
import java.io.File
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.concurrent.ExecutorService

object RecordingManager {
    private var running: Boolean = false
    private var wakeLockEnabled: Boolean = false
    private var pending: Boolean = false
    private var paused: Boolean = false
    /**
     * Replaced by each enabling call to updateWakeLock when no held lock exists.
     */
    @JvmField var wakeLock: PowerManager.WakeLock? = null
    @JvmField var active: Boolean = false

    val isRunning get() = running
    val isPending get() = pending
    val isWakeLockEnabled get() = wakeLockEnabled
    val isPausedValue get() = paused
    val isPausedFlag get() = paused

    /**
     * Records the setting and acquires or releases the lock. setWakeLockEnabled only records the
     * setting.
     */
    fun applyWakeLock(enable: Boolean) {
        wakeLockEnabled = enable
        updateWakeLock(enable)
    }

    fun setRunningFlag(value: Boolean) {
        running = value
    }

    fun setPending(value: Boolean) {
        pending = value
    }

    fun setWakeLockEnabled(value: Boolean) {
        wakeLockEnabled = value
    }

    fun setPaused(value: Boolean) {
        paused = value
    }

    fun setPausedFlag(value: Boolean) {
        paused = value
    }

    fun setTrackSaved(value: Boolean) {
        // The track-saved state is stored in serviceManager.pauseCount, and isTrackSaved reads it
        // back.
        MySportsApplication.getOrCreate().serviceManager!!.pauseCount = value
    }

    val isTrackSaved get() = MySportsApplication.getOrCreate().serviceManager!!.pauseCount

    fun setPauseOnStop(value: Boolean) {
        MySportsApplication.getOrCreate().serviceManager!!.isStarted = value
    }

    fun setCounting(value: Boolean) {
        MySportsApplication.getOrCreate().serviceManager!!.hasLap = value
    }

    val isCounting get() = MySportsApplication.getOrCreate().serviceManager!!.hasLap

    val isTracking get() = running

    @JvmStatic
    fun setSportStatus(type: Int){
        // Returns only when there is no application and type <= 0. A positive type is still
        // written even with no application.
        if(MySportsApplication.getOrCreate() == null && type <= 0) return
        MySportsApplication.buildNumber = type
    }

    fun setTargetDistance(distance: Float){
        // Multiplies by 1000 before storing in averageSpeed, so 5.0 is stored as 5000.0.
        MySportsApplication.getOrCreate().serviceManager!!.averageSpeed = distance * 1000
    }

    fun setAutoPause(value: Boolean){
        MySportsApplication.getOrCreate().serviceManager!!.tempBool = value
    }

    @JvmStatic
    fun setRunning(value: Boolean){
        running = value
    }

    val isKeepScreenOn get() = MySportsApplication.getOrCreate().sensorManager!!.enabled

    fun setKeepScreenOn(value: Boolean){
        MySportsApplication.getOrCreate().sensorManager!!.enabled = value
    }

    val isAutoPause get() = MySportsApplication.getOrCreate().serviceManager!!.tempBool

    @JvmStatic
    val sportStatus get(): Int {
        // Returns -1 without an application instance. Otherwise it returns the value last stored
        // by setSportStatus.
        if(MySportsApplication.getOrCreate() == null) return -1
        return MySportsApplication.buildNumber
    }

    @JvmStatic
    val isAutoPaused get() = MySportsApplication.getOrCreate().serviceManager!!.gpsFixed

    @JvmStatic
    val overTargetText get(): String {
        return MySportsApplication.getOrCreate().serviceManager!!.m_strOverTarget
    }

    fun setOverTargetText(text: String){
        MySportsApplication.getOrCreate().serviceManager!!.m_strOverTarget = text
    }

    val segmentIndex get() = MySportsApplication.getOrCreate().serviceManager!!.countdownLength

    @JvmStatic
    val isTimerRunning get() = MySportsApplication.getOrCreate().serviceManager!!.countdownActive

    // Returns the album photo path as .jpg or .png, or an empty string if neither file exists.
    fun findPhotoPath(strAlbumPhotoId: String): String {
        // Tries imageDir/<id>.jpg first and then imageDir/<id>.png, so when both exist the .jpg
        // path wins.
        val separator = File.separator
        val jpgPath = AppSettings.imageDir + separator + strAlbumPhotoId + ".jpg"
        if (File(jpgPath).exists()) return jpgPath
        val pngPath = AppSettings.imageDir + separator + strAlbumPhotoId + ".png"
        if (File(pngPath).exists()) return pngPath
        return ""
    }

    fun setMoving(value: Boolean){
        MySportsApplication.getOrCreate().serviceManager!!.gpsFixed = value
    }

    @JvmStatic
    fun resumeIfActive()
    {
        // The null check keeps a missing serviceManager from throwing here. The countdown is reset
        // only while it is active.
        if(MySportsApplication.getOrCreate().serviceManager != null) {
            if (MySportsApplication.getOrCreate().serviceManager!!.countdownActive) {
                MySportsApplication.getOrCreate().serviceManager!!.resetCountdown()
            }
        }
    }

    /**
     * A call with true creates and acquires a new lock with no timeout, unless one is already
     * held. It stays held until a call with false.
     */
    fun updateWakeLock(enable: Boolean) {
        if (enable) {
            // Returns early so that repeated enabling never creates a second lock while one is
            // held.
            if (wakeLock?.isHeld == true) return
            val powerManager = MySportsApplication.getOrCreate()
                .getSystemService(Context.POWER_SERVICE) as PowerManager
            // A screen-bright lock keeps the display on at full brightness while recording.
            wakeLock = powerManager.newWakeLock(
                PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "mySports:My Tag"
            )
            if (wakeLock != null) {
                wakeLock!!.acquire()
            }
        } else if (wakeLock != null) {
            // Releases only a held lock and prints any exception instead of rethrowing. The
            // released object is kept, and its isHeld becoming false lets the next enable create a
            // new lock.
            if (wakeLock!!.isHeld) {
                try {
                    wakeLock!!.release()
                } catch (e: ArithmeticException) {
                    e.printStackTrace()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    fun stopTracking() {
        // The clear is queued on diskIO, which is not shut down here. backgroundIO is stopped with
        // shutdownNow, which interrupts running tasks and drops queued ones.
        AppExecutors.getInstance().diskIO.execute { clearAllData() }
        (AppExecutors.getInstance().backgroundIO as ExecutorService).shutdownNow()
        AppExecutors.resetInstance()

        PrefsHelper.logout(MySportsApplication.getOrCreate())
        // Finishing the recording, resetting the sport mode and resetting the countdown happen
        // only when a MainScreen instance exists.
        if (MainScreen.instance != null) {
            MainScreen.instance!!.finishRecording()
            saveSportMode()
            resumeIfActive()
        }
        // Runs on every stop and needs serviceManager, unlike resumeIfActive.
        setOverTargetText("")

        val sportStartFragment = SportStartFragment.instance
        if(sportStartFragment != null){
            sportStartFragment.loadSportType()
        }

        clearTargetRoute()
        MainScreen.screenFlag = false
        if (MainActivity.instance != null) {
            MainActivity.instance!!.refreshPersonal()
        }
    }

    @JvmStatic
    fun clearAllData() {
        AppUtils.clearSearchHistory(MySportsApplication.getOrCreate())
        SportsDatabase.getInstance(MySportsApplication.getOrCreate()).feedDao().clearAll()
    }

    @Synchronized
    fun saveSummaries() {
        // Crosses the two label sets: labelIndex receives labelTextsB and labelIndexB receives
        // labelTexts. @Synchronized on this object keeps concurrent calls from interleaving the
        // two writes.
        MySportsApplication.getOrCreate().serviceManager!!.setLabelText(MySportsApplication.getOrCreate().serviceManager!!.labelIndex, MySportsApplication.getOrCreate().serviceManager!!.labelTextsB)
        MySportsApplication.getOrCreate().serviceManager!!.setLabelText(MySportsApplication.getOrCreate().serviceManager!!.labelIndexB, MySportsApplication.getOrCreate().serviceManager!!.labelTexts)
    }

    fun saveSportMode() {
        val sportPref = MySportsApplication.getOrCreate().getSharedPreferences("Sport_Type_PREF", Context.MODE_PRIVATE).edit()
        // commit writes synchronously on the calling thread. The stored mode is the sport_mode_1
        // string resource.
        sportPref.putString("sport mode", MySportsApplication.getOrCreate().getString(R.string.sport_mode_1)).commit()
    }

    fun clearTargetRoute() {
        val pref = MySportsApplication.getOrCreate().getSharedPreferences("Target_PREF", Context.MODE_PRIVATE).edit()
        // An empty id is the cleared value.
        pref.putString("Target Route id", "").commit()
    }

    fun parseInstant(dateString: String, formatter: DateTimeFormatter, zoneId: ZoneId): Instant {
        // Throws DateTimeParseException if the text does not match the formatter. Any time fields
        // are dropped, and the result is the start of that day in zoneId.
        val localDate = LocalDate.parse(dateString, formatter)
        return localDate.atStartOfDay(zoneId).toInstant()
    }
}
