// Stand-in for Health Connect (androidx.health.connect.client.records.StepsRecord; connect-client
// is served only by Google's repository, not reachable here). Steps taken over an interval.
package androidx.health.connect.client.records

import androidx.health.connect.client.aggregate.AggregateMetric
import java.time.Instant
import java.time.ZoneOffset

class StepsRecord(
    val startTime: Instant,
    val startZoneOffset: ZoneOffset?,
    val endTime: Instant,
    val endZoneOffset: ZoneOffset?,
    val count: Long
) : Record {
    companion object {
        /** The total of the steps of the records aggregated. */
        @JvmField
        val COUNT_TOTAL: AggregateMetric<Long> = AggregateMetric("Steps_count_total")
    }
}
