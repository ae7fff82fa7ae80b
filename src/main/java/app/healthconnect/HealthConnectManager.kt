/*
 * Wraps a lazily created Health Connect client to check granted permissions, read the newest
 * height and weight records, aggregate daily step totals and revoke every permission the app
 * holds. The two single-record readers ask for all records before the current instant, newest
 * first, and round the first one, returning 0 when none exist. The step reader first puts a zero
 * under each requested day and then overwrites the days that have aggregated data. The client is
 * built on first use and shared by every method.
 */
package app.healthconnect

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import androidx.health.connect.client.HealthConnectClient
import androidx.health.connect.client.records.StepsRecord
import androidx.health.connect.client.request.AggregateGroupByDurationRequest
import androidx.health.connect.client.request.ReadRecordsRequest
import androidx.health.connect.client.time.TimeRangeFilter
import androidx.health.connect.client.records.HeightRecord
import androidx.health.connect.client.records.WeightRecord
import java.time.Duration
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import kotlin.math.roundToInt

/**
 * HealthConnectManager - Health Connect integration manager
 */
class HealthConnectManager(private val context: Context) {

    companion object {
        private const val TAG = "HealthConnectManager"
    }

    /**
     * Created on first access, so constructing the manager does not contact Health Connect.
     */
    private val client by lazy {
        HealthConnectClient.getOrCreate(context)
    }

    /**
     * Lists the activities that handle the Health Connect permission rationale intent. Android 13
     * (TIRAMISU) and later need the ResolveInfoFlags overload; earlier versions use the deprecated
     * int-flag overload.
     */
    private val rationaleActivities by lazy {
        val intent = Intent("androidx.health.ACTION_SHOW_PERMISSIONS_RATIONALE")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.packageManager.queryIntentActivities(
                intent,
                PackageManager.ResolveInfoFlags.of(PackageManager.MATCH_ALL.toLong())
            )
        } else {
            @Suppress("DEPRECATION")
            context.packageManager.queryIntentActivities(intent, PackageManager.MATCH_ALL)
        }
    }

    /**
     * Check if all given permissions are already granted
     */
    suspend fun hasPermissions(permissions: Set<String>): Boolean {
        // Any exception from the permission controller is reported as not granted. An empty set
        // yields true once the granted set has been read.
        return try {
            val granted = client.permissionController.getGrantedPermissions()
            granted.containsAll(permissions)
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Read the latest [HeightRecord] record up to now
     * @return 记录值（四舍五入），无记录时返回0
     */
    suspend fun readTodayStepCount(): Int {
        val now = Instant.now()

        // Descending order over everything before now puts the newest height record first.
        val request = ReadRecordsRequest(
            recordType = HeightRecord::class,
            timeRangeFilter = TimeRangeFilter.before(now),
            ascendingOrder = false
        )

        val response = client.readRecords(request)
        return if (response.records.isNotEmpty()) {
            // Meters are rounded to a whole number, so 1.75 m returns 2. Errors from readRecords
            // are not caught here.
            response.records.first().height.inMeters.roundToInt()
        } else {
            0
        }
    }

    /**
     * Read step counts for the past multiple days
     * Returns a map of each day's steps (Key: startOfDay, Value: steps)
     */
    suspend fun readDailySteps(start: Instant, end: Instant, daysCount: Int): Map<Long, Long> {
        val zoneId = ZoneId.systemDefault()
        val resultMap = mutableMapOf<Long, Long>()
        
        // 1. 先构建全时间段的空 Map (确保没有数据的日子显示为 0)
        val today = LocalDate.now(zoneId)
        // Keys are local start-of-day millis for today and the previous daysCount - 1 days, so
        // days without buckets still appear as 0. A daysCount of 0 leaves the map empty at this
        // point.
        for (i in 0 until daysCount) {
            val date = today.minusDays(i.toLong())
            val startOfDay = date.atStartOfDay(zoneId).toInstant().toEpochMilli()
            resultMap[startOfDay] = 0L
        }

        try {
            // 2. 使用聚合请求 (Aggregate)
            val response = client.aggregateGroupByDuration(
                AggregateGroupByDurationRequest(
                    setOf(StepsRecord.COUNT_TOTAL),
                    TimeRangeFilter.between(start, end),
                    Duration.ofDays(1)
                )
            )

            // 3. 更新 Map 中的步数数据
            response.forEach { bucket ->
                val count = bucket.result[StepsRecord.COUNT_TOTAL] ?: 0L
                // 取区间中较晚的时刻所在日期作为当天的键
                val bucketTime = maxOf(bucket.startTime, bucket.endTime)
                
                // The later bucket bound picks the day: a bucket from day D 23:59:59 to day D+1
                // 23:59:59 is stored under D+1 00:00 local. A key outside the pre-filled range is
                // added, and a repeated key keeps the last bucket's count.
                val correctedDate = bucketTime.atZone(zoneId).toLocalDate()
                val bucketStartDate = bucket.startTime.atZone(zoneId).toLocalDate()
                val bucketEndDate = bucket.endTime.atZone(zoneId).toLocalDate()
                val dayKey = correctedDate
                    .atStartOfDay(zoneId).toInstant().toEpochMilli()
                
                resultMap[dayKey] = count
                Unit
            }

        } catch (e: Exception) {
        }
        // If the aggregate call throws, the exception is swallowed and the zero-filled map from
        // the first loop is returned.
        return resultMap
    }

    /**
     * Read the latest [WeightRecord] record up to now
     * @return 记录值（四舍五入），无记录时返回0
     */
    suspend fun readTodayDistance(): Int {
        val now = Instant.now()

        val request = ReadRecordsRequest(
            recordType = WeightRecord::class,
            timeRangeFilter = TimeRangeFilter.before(now),
            ascendingOrder = false
        )

        val response = client.readRecords(request)
        return if (response.records.isNotEmpty()) {
            // Kilograms are rounded to a whole number, so 72.6 kg returns 73. Errors from
            // readRecords propagate to the caller.
            response.records.first().weight.inKilograms.roundToInt()
        } else {
            0
        }
    }

    /**
     * Revoke all Health Connect permissions granted to the app
     */
    suspend fun checkAvailability() {
        client.permissionController.revokeAllPermissions()
    }
}
