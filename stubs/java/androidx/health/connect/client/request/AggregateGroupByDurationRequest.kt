// Stand-in for Health Connect (androidx.health.connect.client.request.AggregateGroupByDurationRequest;
// connect-client is served only by Google's repository, not reachable here).
package androidx.health.connect.client.request

import androidx.health.connect.client.aggregate.AggregateMetric
import androidx.health.connect.client.time.TimeRangeFilter
import java.time.Duration

class AggregateGroupByDurationRequest(
    val metrics: Set<AggregateMetric<*>>,
    val timeRangeFilter: TimeRangeFilter,
    val timeRangeSlicer: Duration
)
