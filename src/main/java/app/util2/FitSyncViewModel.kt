/*
 * Turns daily Health Connect step totals into workout records and uploads one per day.
 * syncDailyRecords picks a time window, either 30 days or from the last stored sync time, and asks
 * HealthConnectManager.readDailySteps for per-day totals. It then calls buildWorkout and
 * uploadWorkout for each map entry in turn. Calories come from calculateIntensity, which uses
 * minHeartRate and maxHeartRate; only loadTodayStepCount and loadTodayDistance fill these, so they
 * stay 0 unless those run before syncing. The shared daysToSync and the per-instance uploadCount
 * decide when a successful upload stores the sync time under KEY_FIT_DATE.
 */
package app.util2

import androidx.health.connect.client.permission.HealthPermission
import androidx.health.connect.client.records.StepsRecord
import androidx.lifecycle.ViewModel
import api.WorkoutApiClient
import app.api.AppLog
import app.api.SportTracker
import valrario.util.Calorie
import app.healthconnect.HealthConnectManager
import app.model.Workout
import app.sync.WorkoutUploader
import androidx.health.connect.client.records.HeightRecord
import androidx.health.connect.client.records.WeightRecord
import com.MySportsApplication
import com.view.LoginNewActivity
import java.text.SimpleDateFormat
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.Calendar
import java.util.TimeZone

/**
 * Daily step sync ViewModel
 * Depends on HealthConnectManager for data read operations
 */

class FitSyncViewModel(
    healthConnectManager: HealthConnectManager
) : ViewModel() {
    private val healthConnectManager: HealthConnectManager = healthConnectManager

    /**
     * Holds the rounded height from readTodayStepCount, and is 0 until loadTodayStepCount runs.
     */
    private var minHeartRate = 0
    /**
     * Holds the rounded weight from readTodayDistance, and is 0 until loadTodayDistance runs.
     */
    private var maxHeartRate = 0
    /**
     * Set by buildWorkout when SportTracker.flagUnused is true. Once it is non-null,
     * syncDailyRecords resets uploadCount.
     */
    private var workoutData: WorkoutApiClient? = null
    /**
     * Counts successful uploads. uploadWorkout compares it with daysToSync to decide when to store
     * the sync time.
     */
    private var uploadCount = 0

    /**
     * Build workout data object from step data
     */
    private fun buildWorkout(
        startTimeMillis: Long,
        stepCount: Long,
        workoutType: Int,
        isIitLab: Boolean
    ): Workout {
        val timezone = TimeZone.getDefault()
        // rawOffset is in milliseconds and excludes daylight saving, so 28800000 ms gives 480
        // minutes.
        val timezoneOffsetMins = timezone.rawOffset / 1000 / 60

        val workout = Workout().apply {
            memberId = LoginNewActivity.resolveUserGuid()
            sportTypeId = workoutType
            goalRouteId = "-1"
            startTime = startTimeMillis.toLong()
            this.timezone = timezoneOffsetMins
            // The guid is the day's start millis, so each day's workout gets the same guid on
            // every sync.
            guid = startTimeMillis.toString()
            workoutPrivacy = MySportsApplication.getOrCreate().serviceManager!!.getWorkoutPrivacy(workoutType)
            mapPrivacy =
                MySportsApplication.getOrCreate().serviceManager!!.getTrackPrivacy(workoutType)
            this.stepCount = stepCount.toString()

            // Only type 46 sets the route type, completion rate, calories and description.
            if (workoutType == 46) {
                goalRouteType = 0
                avgCompleteRate = 0
                calorie = calculateIntensity(stepCount)
                description = ""
            }

            // When the flag is set, the workout is marked complete and transmitted. workoutData
            // also becomes non-null, which makes the next syncDailyRecords reset uploadCount.
            if (SportTracker.flagUnused) {
                isComplete = "Y"
                isTransmitted = "Y"
                workoutData = WorkoutApiClient()
                if (LoginNewActivity.DEBUG_MODE) {
                    AppLog.log("WorkoutManualInputActivity -> guid:" + memberId)
                }
            }
        }
        return workout
    }

    /**
     * Upload workout data
     */
    private suspend fun uploadWorkout(workout: Workout, isIitLab: Boolean) {
        val recordingRepo = WorkoutUploader()
        val upload = recordingRepo.uploadWorkout(workout, null, 0, 0)

        // Only the RET_OK return code counts as success. Any other code leaves uploadCount
        // unchanged.
        val isOk = upload.returnCode == "RET_OK"
        if (!isIitLab && isOk) {
            uploadCount++
            if (uploadCount == daysToSync) {
                // When the count reaches daysToSync, the current local time is stored as
                // KEY_FIT_DATE in the per-user prefs. The next sync that is not on the metric
                // branch reads it as its start.
                PrefsHelper.initPrefs(
                    MySportsApplication.getOrCreate(),
                    "mySports${LoginNewActivity.resolveUserGuid()}"
                )
                PrefsHelper.putString(
                    "KEY_FIT_DATE",
                    SimpleDateFormat("yyyy/MM/dd HH:mm")
                        .format(Calendar.getInstance().time)
                )
            }
        }
    }

    /**
     * Calculate calories based on daily step count
     */
    private fun calculateIntensity(steps: Long): Int {
        // Lower step counts use a higher per-step factor. For example, 6200 steps falls in the
        // under-6500 band, and 6200 * 0.55 = 3410, truncated by toInt.
        val factor = when {
            steps < 5000L -> 0.59
            steps < 5400L -> 0.58
            steps < 6000L -> 0.57
            steps < 6500L -> 0.55
            steps < 7000L -> 0.52
            else -> 0.5
        }

        val totalCalories = (steps * factor).toInt()
        // When Calorie.fBMR is still 0.0f, the body profile is refreshed from the location
        // manager's sportsRecord, if there is one, before GetCalorie runs.
        if (Calorie.fBMR == 0.0f) {
            val locationManager = MySportsApplication.getOrCreate().locationManager!!
            if (locationManager.sportsRecord != null) {
                val pm = MySportsApplication.getOrCreate().locationManager!!
                LoginNewActivity.updateBodyProfile(pm.sportsRecord)
            }
        }
        // GetCalorie receives maxHeartRate and minHeartRate, which hold the values loaded by
        // loadTodayDistance and loadTodayStepCount.
        return Calorie.GetCalorie(
            maxHeartRate,
            minHeartRate.toFloat(),
            totalCalories.toFloat()
        ).toInt()
    }

    companion object {
        /**
         * It lives in the companion object, so every instance shares it. syncDailyRecords sets it
         * before any upload reads it.
         */
        private var daysToSync = 0

        private val dateFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy/MM/dd")
        private val dateTimeFormatter: DateTimeFormatter =
            DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm")

        const val DATE_PATTERN = "yyyy/MM/dd"
        const val MONTH_PATTERN = "yyyy/MM"

        /**
         * Grants read access to height, weight and steps, the three record types that
         * HealthConnectManager reads.
         */
        val PERMISSIONS: Set<String> = setOf(
            HealthPermission.getReadPermission(HeightRecord::class),
            HealthPermission.getReadPermission(WeightRecord::class),
            HealthPermission.getReadPermission(StepsRecord::class)
        )
    }

    suspend fun loadTodayStepCount() {
        val count = healthConnectManager.readTodayStepCount()
        this.minHeartRate = count
    }

    suspend fun syncDailyRecords() {
        // If an earlier buildWorkout set workoutData, the counter is reset here; otherwise
        // uploadCount carries over from previous syncs on this instance.
        workoutData?.let {
            it.setContext(null)
            uploadCount = 0
        }

        // The window ends at 23:59:59 local time today, so today's steps so far are included.
        val endTime = LocalDate.now().atTime(23, 59, 59).atZone(ZoneId.systemDefault()).toInstant()
        var startTime: Instant
        Instant.now()

        val display = AppSettings.isUnitsMetric()
        if (display) {
            // When isUnitsMetric() is true, the window is always the 30 days (2592000 s) before
            // endTime, and daysToSync is 30.
            startTime = endTime.minusSeconds(2592000L)
            daysToSync = 30
        } else {
            val suffix = "mySports${LoginNewActivity.resolveUserGuid()}"
            PrefsHelper.initPrefs(
                MySportsApplication.getOrCreate(),
                suffix
            )

            val getString =
                PrefsHelper.getString("KEY_FIT_DATE", "")!!
            // With no stored sync time the window starts 30 days back; otherwise it starts at the
            // stored yyyy/MM/dd HH:mm time.
            if (getString.isEmpty()) {
                startTime = endTime.minusSeconds(2592000L)
            } else {
                startTime = HepRecord.toT(
                    text = getString,
                    formatter = dateTimeFormatter,
                    date = ZoneId.systemDefault()
                )
            }

            // DAYS.between counts whole 24-hour spans, so a last sync 3 days ago at 10:00 gives 3
            // and daysToSync becomes 4. More than 30 falls back to a 30-day window. A value of 1
            // or fewer widens the read to 7 days (604800 s), while daysToSync stays 1 or 2.
            val days = ChronoUnit.DAYS.between(startTime, endTime)
            daysToSync = AppUtils.addToIntClamped(days, 1)
            val i = daysToSync
            if (i > 30) {
                startTime = endTime.minusSeconds(2592000L)
                daysToSync = 30
            } else if (days <= 1) {
                startTime = endTime.minusSeconds(604800L)
            }
        }

        val dailyMap = healthConnectManager.readDailySteps(
            start = startTime,
            end = endTime,
            daysCount = daysToSync
        )

        // Entries are uploaded one at a time in map insertion order, with the pre-filled keys from
        // today backward first. Each becomes a type 46 workout, and days with 0 steps are uploaded
        // too.
        dailyMap.forEach { (startTimeMillis, stepCount) ->
            val workout = buildWorkout(
                startTimeMillis,
                stepCount,
                46,
                false
            )
            uploadWorkout(workout, false)
        }
        dailyMap.toString()
    }

    suspend fun loadTodayDistance() {
        val count = healthConnectManager.readTodayDistance()
        this.maxHeartRate = count
    }
}
