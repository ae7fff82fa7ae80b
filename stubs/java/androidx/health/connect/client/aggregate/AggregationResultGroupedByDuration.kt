// Stand-in for Health Connect (androidx.health.connect.client.aggregate.AggregationResultGroupedByDuration;
// connect-client is served only by Google's repository, not reachable here).
package androidx.health.connect.client.aggregate

import java.time.Instant
import java.time.ZoneOffset

class AggregationResultGroupedByDuration internal constructor(
    val result: AggregationResult,
    val startTime: Instant,
    val endTime: Instant,
    val zoneOffset: ZoneOffset
)
