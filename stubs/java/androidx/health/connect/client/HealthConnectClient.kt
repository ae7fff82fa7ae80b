// Stand-in for Health Connect (androidx.health.connect.client.HealthConnectClient; connect-client
// is served only by Google's repository, not reachable here). The health data store is kept in
// this process: records inserted are what reads and aggregations answer from. A read needs the
// read permission of its record type, granted to the app as a platform permission
// ("android.permission.health.READ_STEPS", ...; under Robolectric, grant it through
// ShadowApplication.grantPermissions) and not revoked through this client.
package androidx.health.connect.client

import android.content.Context
import android.content.pm.PackageManager
import androidx.health.connect.client.aggregate.AggregationResult
import androidx.health.connect.client.aggregate.AggregationResultGroupedByDuration
import androidx.health.connect.client.permission.HealthPermission
import androidx.health.connect.client.records.HeightRecord
import androidx.health.connect.client.records.Record
import androidx.health.connect.client.records.StepsRecord
import androidx.health.connect.client.records.WeightRecord
import androidx.health.connect.client.request.AggregateGroupByDurationRequest
import androidx.health.connect.client.request.ReadRecordsRequest
import androidx.health.connect.client.response.InsertRecordsResponse
import androidx.health.connect.client.response.ReadRecordsResponse
import java.time.Instant
import java.time.ZoneId

class HealthConnectClient private constructor(private val context: Context) {
    private val records = mutableListOf<Record>()
    private val revoked = mutableSetOf<String>()

    val permissionController: PermissionController = object : PermissionController {
        override suspend fun getGrantedPermissions(): Set<String> = granted()

        override suspend fun revokeAllPermissions() {
            synchronized(revoked) { revoked.addAll(granted()) }
        }
    }

    private fun granted(): Set<String> = synchronized(revoked) {
        KNOWN_TYPES.flatMap { listOf(HealthPermission.getReadPermission(it), HealthPermission.getWritePermission(it)) }
            .filter { it !in revoked && context.checkSelfPermission(it) == PackageManager.PERMISSION_GRANTED }
            .toSet()
    }

    private fun time(record: Record): Instant = when (record) {
        is StepsRecord -> record.startTime
        is HeightRecord -> record.time
        is WeightRecord -> record.time
        else -> throw IllegalArgumentException("Unknown record " + record.javaClass.name)
    }

    /**
     * Health Connect needs the write permission of each record type and throws SecurityException
     * without it, but this stub inserts without any permission check. The ids it returns are list
     * positions ("0", "1", ...) rather than UUIDs assigned by the platform.
     */
    suspend fun insertRecords(records: List<Record>): InsertRecordsResponse {
        val ids = synchronized(this.records) {
            records.map { this.records.add(it); (this.records.size - 1).toString() }
        }
        return InsertRecordsResponse(ids)
    }

    suspend fun <T : Record> readRecords(request: ReadRecordsRequest<T>): ReadRecordsResponse<T> {
        val permission = HealthPermission.getReadPermission(request.recordType)
        if (permission !in granted()) throw SecurityException("Caller doesn't have $permission")
        // All matching records come back in one response. Unlike Health Connect, which pages its
        // results, this stub ignores the request's page size, page token and data origin filter,
        // and passes no page token.
        val found = synchronized(records) {
            records.filter { request.recordType.isInstance(it) && request.timeRangeFilter.contains(time(it)) }
        }.sortedBy { time(it) }
        @Suppress("UNCHECKED_CAST")
        val ordered = (if (request.ascendingOrder) found else found.reversed()) as List<T>
        return ReadRecordsResponse(ordered)
    }

    /**
     * One group for each slice of the time range, each with the steps of the records that start
     * within it (none counted: no value).
     */
    suspend fun aggregateGroupByDuration(request: AggregateGroupByDurationRequest): List<AggregationResultGroupedByDuration> {
        val permission = HealthPermission.getReadPermission(StepsRecord::class)
        if (StepsRecord.COUNT_TOTAL in request.metrics && permission !in granted()) {
            throw SecurityException("Caller doesn't have $permission")
        }
        val start = request.timeRangeFilter.startTime ?: throw IllegalArgumentException("start time is required")
        val end = request.timeRangeFilter.endTime ?: throw IllegalArgumentException("end time is required")
        val steps = synchronized(records) { records.filterIsInstance<StepsRecord>() }
        val groups = mutableListOf<AggregationResultGroupedByDuration>()
        var sliceStart = start
        while (sliceStart.isBefore(end)) {
            val next = sliceStart.plus(request.timeRangeSlicer)
            val sliceEnd = if (next.isAfter(end)) end else next
            val values = mutableMapOf<String, Any>()
            if (StepsRecord.COUNT_TOTAL in request.metrics) {
                val inSlice = steps.filter { !it.startTime.isBefore(sliceStart) && it.startTime.isBefore(sliceEnd) }
                if (inSlice.isNotEmpty()) values[StepsRecord.COUNT_TOTAL.metricKey] = inSlice.sumOf { it.count }
            }
            groups.add(
                AggregationResultGroupedByDuration(
                    AggregationResult(values), sliceStart, sliceEnd,
                    ZoneId.systemDefault().rules.getOffset(sliceStart)
                )
            )
            sliceStart = sliceEnd
        }
        return groups
    }

    companion object {
        private val KNOWN_TYPES = listOf(StepsRecord::class, HeightRecord::class, WeightRecord::class)
        private var client: HealthConnectClient? = null

        @JvmStatic
        @Synchronized
        fun getOrCreate(context: Context): HealthConnectClient =
            client ?: HealthConnectClient(context.applicationContext ?: context).also { client = it }
    }
}
