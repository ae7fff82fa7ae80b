// Stand-in for Health Connect (androidx.health.connect.client.request.ReadRecordsRequest;
// connect-client is served only by Google's repository, not reachable here).
package androidx.health.connect.client.request

import androidx.health.connect.client.records.Record
import androidx.health.connect.client.time.TimeRangeFilter
import kotlin.reflect.KClass

class ReadRecordsRequest<T : Record>(
    val recordType: KClass<T>,
    val timeRangeFilter: TimeRangeFilter,
    val ascendingOrder: Boolean = true
)
