// Stand-in for Health Connect (androidx.health.connect.client.time.TimeRangeFilter; connect-client
// is served only by Google's repository, not reachable here). Start inclusive, end exclusive.
package androidx.health.connect.client.time

import java.time.Instant

class TimeRangeFilter private constructor(val startTime: Instant?, val endTime: Instant?) {
    internal fun contains(time: Instant): Boolean =
        (startTime == null || !time.isBefore(startTime)) && (endTime == null || time.isBefore(endTime))

    companion object {
        @JvmStatic
        fun between(startTime: Instant, endTime: Instant): TimeRangeFilter = TimeRangeFilter(startTime, endTime)

        @JvmStatic
        fun before(endTime: Instant): TimeRangeFilter = TimeRangeFilter(null, endTime)
    }
}
